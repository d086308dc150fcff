/*
 * Builds a mixed shopping list in one RecyclerView. Row 0 is an auto-playing banner, row 1 is a
 * row of function shortcuts, row 2 is a flash-sale block when flash-sale products exist, and the
 * remaining rows are products. Data arrives through the setters, and each one redraws every row.
 * getItemCount, getItemViewType and onBindViewHolder all work out the product index from the same
 * offset of 2 or 3 rows, so they must change together. Clicks go to the listeners the caller sets,
 * and resume and stop control the banner's autoplay.
 */
package com.zalberex.www.bgi.Shopping.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Homepage.Model.BannerInfo;
import com.zalberex.www.bgi.Homepage.Model.FuncItemOnClickListener;
import com.zalberex.www.bgi.Homepage.Model.FuncModel;
import com.zalberex.www.bgi.Homepage.View.ProductCollectionItem;
import com.zalberex.www.bgi.Homepage.View.ProductItemClickDelegate;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.model.ProductDetail;
import com.zalberex.www.bgi.Shopping.model.SecondKillProduct;
import com.zalberex.www.bgi.Shopping.view.FuncViewHolder;
import com.zalberex.www.bgi.Shopping.view.FunctionView;
import com.zalberex.www.bgi.Shopping.view.SecondKillView;
import com.zalberex.www.bgi.Shopping.view.ShoppingBannerViewHolder;
import com.zalberex.www.bgi.Util.Utility;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

public class ShoppingProductListAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {
    private static final String TAG = "ShoppingProductListAdapter";
    private ArrayList<BannerInfo> bannerInfos;
    /**
     * The single banner view is created in onCreateViewHolder and kept here so that startBanner,
     * resume and stop can reach it. It is null until the banner row has been created.
     */
    private Banner shopBanner;
    private FuncItemOnClickListener bannerClickListener;
    private ArrayList<FuncModel> mFuncModels;
    private ArrayList<ProductDetail> productList;
    private ArrayList<SecondKillProduct> mSecondKillProductArrayList;
    private ProductItemClickDelegate productItemClickListener;
    private SecondKillView.SecondKillOnClickListener secondKillClickListener;
    private FuncItemOnClickListener itemClickListener;
    /**
     * The function row view is created in onCreateViewHolder and filled directly on bind, not
     * through its holder.
     */
    private FunctionView functionView;
    /**
     * Passed unchanged to SecondKillView. Only setSecondKillInfo sets it, so it keeps its default
     * of 0 until that method is called.
     */
    private int countdown;

    /**
     * View type codes. TYPE_KILL can appear only at position 2, and only while the flash-sale list
     * is non-empty.
     */
    final static int TYPE_BANNER = 1;
    final static int TYPE_FUNC = 2;
    final static int TYPE_PRODUCT = 3;
    final static int TYPE_KILL = 4;

    //判断当前的Item属于类型
    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_BANNER;
        }
        if(position == 1){
            return TYPE_FUNC;
        }
        // With flash-sale items, position 2 is the flash-sale block and products start at 3.
        // Without them, products start at 2.
        if(position == 2 && (mSecondKillProductArrayList != null && !mSecondKillProductArrayList.isEmpty())){
            return TYPE_KILL;
        }
        return TYPE_PRODUCT;
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Full-width rows apply only under a GridLayoutManager. Other layout managers keep their
        // own item sizing.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // banner、功能区和秒杀占满整行，商品占一半
                    int type = getItemViewType(position);
                    return type == TYPE_BANNER || type == TYPE_FUNC || type == TYPE_KILL ? 2 : 1;
                }
            });
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Nothing is bound, not even the banner or the function row, until the product list has
        // items. Those two rows therefore stay empty while the products are loading.
        if(productList == null || productList.isEmpty()){
            return;
        }
        // The banner is reconfigured and restarted on every bind of row 0, not only when it is
        // created.
        if(viewHolder instanceof ShoppingBannerViewHolder){
            //banner
            startBanner();

        }
        // A new forwarding listener is set on each bind. It reads itemClickListener at click time,
        // so a listener set later is still used.
        if(viewHolder instanceof FuncViewHolder){
            //function items
            functionView.setModels(mFuncModels);
            functionView.setListener(new FuncItemOnClickListener() {
                @Override
                public void funcItemClicked(FuncModel funcModel) {
                    if(itemClickListener != null){
                        itemClickListener.funcItemClicked(funcModel);
                    }
                }
            });
        }
        // The product index is the adapter position minus the rows above it. With flash-sale
        // items, position 3 maps to product 0; without them, position 2 does.
        if(viewHolder instanceof ProductCollectionItem){
            //bind view holder;
            int realPos = (mSecondKillProductArrayList != null && !mSecondKillProductArrayList.isEmpty()) ? position -3:position-2;
            ProductDetail detail = productList.get(realPos);
            ProductCollectionItem item = (ProductCollectionItem) viewHolder;
            item.setInfo(detail);
            // The id is captured at bind time, so a click reports the product bound here even if
            // productList is replaced before the next bind.
            String id = detail.getId();
            item.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(productItemClickListener != null){
                        productItemClickListener.productItemClicked(id);
                    }
                }
            });
        }
        if (viewHolder instanceof SecondKillView){
            SecondKillView secondKillView = (SecondKillView)viewHolder;
            // All flash-sale products and the countdown go into a single block row.
            secondKillView.setInfo(mSecondKillProductArrayList, countdown);
            // One listener serves both the block's inner click hook and the whole row, so a tap on
            // either calls secondKillClicked.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(secondKillClickListener != null){
                        secondKillClickListener.secondKillClicked();
                    }
                }
            };
            secondKillView.setSecondKillOnClickListener(listener);
            secondKillView.itemView.setOnClickListener(listener);
        }
    }
    //启动轮播图
    void startBanner(){
        // Sets the indicator style, image loader, DepthPage transition, autoplay and centred
        // indicator, then starts the banner only when banner data exists. With no bannerInfos, the
        // banner is configured but never started.
        shopBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // imageLoader
        shopBanner.setImageLoader(new GlideImageLoader());
        // 切换动画
        shopBanner.setBannerAnimation(Transformer.DepthPage);
        // 自动轮播
        shopBanner.isAutoPlay(true);
        // 指示器位置
        shopBanner.setIndicatorGravity(BannerConfig.CENTER);
        // 轮播图监听
        shopBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes bannerInfos directly, which matches because
                // setBannerImages adds the URLs in list order. The FuncModel passed on uses
                // default_small as its image resource, along with the banner's thumb, name and
                // link.
                BannerInfo item = bannerInfos.get(position);
                if(bannerClickListener != null){
                    bannerClickListener.funcItemClicked(
                            new FuncModel(R.mipmap.default_small, item.getThumb(), item.getAdvname(), item.getLink()));
                }
            }
        });
        if(bannerInfos != null && !bannerInfos.isEmpty()){
            setBannerImages();
            shopBanner.start();
        }

    }
    //设置轮播图片
    void setBannerImages(){
        // Copies each banner's thumb URL in order, so banner positions line up with bannerInfos
        // indices.
        ArrayList<String> bannerURLs = new ArrayList<>();
        for(int i = 0; i < bannerInfos.size(); i++){
            bannerURLs.add(bannerInfos.get(i).getThumb());
        }
        shopBanner.setImages(bannerURLs);
        shopBanner.startAutoPlay();
    }
    /**
     * resume and stop both do nothing until the banner row has been created.
     */
    public void resume(){
        if(null != shopBanner){
            shopBanner.startAutoPlay();
        }
    }
    public void stop(){
        if(null != shopBanner){
            shopBanner.stopAutoPlay();
        }
    }
    void setImageView(ImageView img){
        img.setAdjustViewBounds(true);
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        // Product images are squares of half the window width minus 40 px; a 1080 px window gives
        // 500 x 500 px.
        lp.width = Utility.getWindowWidth()/2 - 40;
        lp.height = Utility.getWindowWidth()/2 - 40;
        img.setLayoutParams(lp);
    }
    @Override
    public int getItemCount() {
        // The banner and function rows are always counted, so the list has 2 rows even with no
        // data. Products add their count, and a non-empty flash-sale list adds one row.
        int count = 2;
        if(productList != null && !productList.isEmpty()){
            count += productList.size();
        }
        if(mSecondKillProductArrayList != null && !mSecondKillProductArrayList.isEmpty()){
            count +=1;
        }
        return count;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // getItemViewType returns only the four TYPE_ codes, so one case below always sets holder.
        RecyclerView.ViewHolder holder = null;
        int width, height, margin;
        switch (viewType){
            case TYPE_BANNER://1代表 banner
                // Each creation replaces the field, so startBanner, resume and stop act on the
                // most recently created banner.
                shopBanner = new Banner(viewGroup.getContext());
                // 10 dp margins on each side plus a width of the window minus 20 dp fill exactly
                // one window width.
                width = Utility.getWindowWidth() - Utility.dp2px(20);
                height = Utility.dp2px(125);
                margin = Utility.dp2px(10);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(margin, margin, margin, margin);
                shopBanner.setLayoutParams(params);
                holder = new ShoppingBannerViewHolder(shopBanner);
                break;
            case TYPE_FUNC://2代表 function items
                functionView = new FunctionView(viewGroup.getContext(), null, 5);
                width = Utility.getWindowWidth();
                height = Utility.dp2px(100);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, height);
                functionView.setLayoutParams(p);
                holder = new FuncViewHolder(functionView);
                break;
            case TYPE_PRODUCT://3代表 productList
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.product_item, viewGroup, false);
                // Product images are sized once per created holder.
                setImageView((ImageView) view.findViewById(R.id.productAds));
                holder = new ProductCollectionItem(view);
                break;
            case TYPE_KILL:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.view_secondkill, viewGroup, false);
                holder = new SecondKillView(view);
                break;
        }
        return holder;
    }
    public ArrayList<ProductDetail> getProductList() {
        return productList;
    }

    public ProductItemClickDelegate getProductItemClickListener() {
        return productItemClickListener;
    }

    public void setProductItemClickListener(ProductItemClickDelegate productItemClickListener) {
        this.productItemClickListener = productItemClickListener;
    }

    public void setBannerClickListener(FuncItemOnClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    /**
     * Like the other data setters, this replaces the reference and redraws every row.
     */
    public void setBannerInfos(ArrayList<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<FuncModel> items) {
        this.mFuncModels = items;
        notifyDataSetChanged();
    }

    public void setProductList(ArrayList<ProductDetail> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    /**
     * Adding or removing flash-sale items shifts every product row by one, so every row is
     * redrawn. The countdown keeps its previous value.
     */
    public void setSecondKillProductArrayList(ArrayList<SecondKillProduct> secondKillProductArrayList) {
        mSecondKillProductArrayList = secondKillProductArrayList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(FuncItemOnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSecondKillClickListener(SecondKillView.SecondKillOnClickListener secondKillClickListener){
        this.secondKillClickListener = secondKillClickListener;
    }

    /**
     * Sets the flash-sale products and the sale's end time, and redraws the rows (the flash-sale
     * row shifts the products by one).
     */
    public void setSecondKillInfo(ArrayList<SecondKillProduct> array, int time){
        this.mSecondKillProductArrayList = array;
        this.countdown = time;
        notifyDataSetChanged();
    }
}
