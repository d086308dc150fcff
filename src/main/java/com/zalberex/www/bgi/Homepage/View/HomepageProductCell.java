/*
 * Combines an auto-playing image banner with a horizontally scrolling product list, and passes
 * taps on either to a delegate as URLs. The constructor inflates the layout, configures the banner
 * and creates the adapter around the productsList field. setProductBannerList reduces each
 * BannerInfo to its thumbnail and restarts the banner, while setProductsList swaps a new list into
 * the adapter. Banner clicks index back into productBannerList, so the two banner lists have to
 * stay aligned position by position.
 */
package com.zalberex.www.bgi.Homepage.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Homepage.Model.BannerInfo;
import com.zalberex.www.bgi.Homepage.Model.GoodModel;
import com.zalberex.www.bgi.Homepage.View.layoutmanager.ProductAdapter;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.Adapter.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

public class HomepageProductCell extends RelativeLayout {

    Banner banner;
    RecyclerView productView;
    RecyclerView.LayoutManager layoutManager;
    private ProductAdapter productAdapter;
    HomepageProductCellDelegate delegate;

    /**
     * Full banner entries, kept for their links; null until setProductBannerList runs.
     */
    ArrayList<BannerInfo> productBannerList;
    public ArrayList<BannerInfo> getProductBannerList() {
        return productBannerList;
    }

    public void setProductBannerList(ArrayList<BannerInfo> productBannerList) {
        this.productBannerList = productBannerList;
        ArrayList<String> bannerList = new ArrayList<>();
        // Order is kept, so banner image i matches productBannerList entry i; a click at position
        // 2 opens the link of the third entry.
        for (BannerInfo bannerInfo : productBannerList) {
            bannerList.add(bannerInfo.getThumb());
        }
        setBannerList(bannerList);
    }

    /**
     * Field initializers run before the constructor body, so initProductView gives the adapter
     * this empty list instead of null.
     */
    ArrayList<GoodModel> productsList = new ArrayList<>();

    public ArrayList<GoodModel> getProductsList() {
        return productsList;
    }

    public void setProductsList(ArrayList<GoodModel> productsList) {
        this.productsList = productsList;
        this.productAdapter.setGoodModelArrayList(productsList);
    }

    private ArrayList<String> bannerList = new ArrayList<String>();
    private ArrayList<String> getBannerList() {
        return bannerList;
    }

    private void setBannerList(ArrayList<String> bannerList) {
        this.bannerList = bannerList;
        // Images are set before start so the banner starts with the new list.
        this.banner.setImages(bannerList);
        this.banner.start();
    }



    public HomepageProductCell(Context context, AttributeSet attrs) {
        super(context,attrs);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.homepage_product_item, this);
        banner = view.findViewById(R.id.productBanner);
        productView = view.findViewById(R.id.products);
        initBannerView();
        initProductView();
    }

    private void initBannerView() {
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                if (delegate != null) {
                    // The clicked page index is looked up in productBannerList to get the link.
                    delegate.checkBannerDetail(productBannerList.get(i).getLink());
                }
            }
        });
        banner.isAutoPlay(true);
        banner.setImageLoader(new GlideImageLoader());
        // Centre the page indicator
        banner.setIndicatorGravity(6);
    }

    private void initProductView() {
        // A horizontal, non-reversed layout, so products scroll sideways.
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        this.productView.setLayoutManager(layoutManager);
        this.productAdapter = new ProductAdapter(getContext(),productsList);
        // The adapter reports a product URL, which is passed on only when a delegate is set.
        this.productAdapter.setOnClickLister(new ProductItemClickDelegate() {
            @Override
            public void productItemClicked(String url) {
                if (delegate != null) {
                    delegate.checkProductDetail(url);
                }
            }
        });
        this.productView.setAdapter(this.productAdapter);
    }

    public HomepageProductCellDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(HomepageProductCellDelegate delegate) {
        this.delegate = delegate;
    }

    public interface HomepageProductCellDelegate{
        void checkBannerDetail(String url);
        void checkProductDetail(String url);
    }
}
