/*
 * Builds the shop tab: a two-column product grid whose leading full-width rows hold banners,
 * shortcut items and, when the server returns any, a flash-sale strip, followed by paged product
 * cards. requestData sends three asynchronous requests (banners, products, flash sale) and also
 * resets the shortcut items synchronously, and each callback pushes its result into the shared
 * adapter. currentPage and productList are shared between the refresh handlers and the product
 * callback, which uses the page captured at send time to decide between replacing and appending.
 * Web pages opened from this screen go through openUrl, which first requires a logged-in user.
 */
package com.zalberex.www.bgi.Shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.zalberex.www.bgi.Common.CommonBaseFagment;
import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Common.NavSearchBar;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.BaseWebResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Homepage.Model.BannerInfo;
import com.zalberex.www.bgi.Homepage.Model.FuncItemOnClickListener;
import com.zalberex.www.bgi.Homepage.Model.FuncModel;
import com.zalberex.www.bgi.Homepage.View.ProductItemClickDelegate;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.Adapter.ShoppingProductListAdapter;
import com.zalberex.www.bgi.Shopping.Flutter.GoodsCategoryActivity;
import com.zalberex.www.bgi.Shopping.Request.ProductListRequest;
import com.zalberex.www.bgi.Shopping.Request.SecondSkillRequest;
import com.zalberex.www.bgi.Shopping.Request.ShoppingBannerRequest;
import com.zalberex.www.bgi.Shopping.model.ProductDetail;
import com.zalberex.www.bgi.Shopping.model.ProductResult;
import com.zalberex.www.bgi.Shopping.model.SecondKillList;
import com.zalberex.www.bgi.Shopping.model.SecondKillProduct;
import com.zalberex.www.bgi.Shopping.model.ShoppingBanner;
import com.zalberex.www.bgi.Shopping.view.SecondKillView;
import com.zalberex.www.bgi.User.report.GeneReportActivity;
import com.zalberex.www.bgi.Util.Enums;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewShoppingFragment extends CommonBaseFagment {

    private final static String TAG = NewShoppingFragment.class.getSimpleName();
    NavSearchBar searchBar;
    RecyclerView recyclerView;
    ShoppingProductListAdapter adapter;
    CommonRefreshLayout refreshWidget;
    /**
     * Starts empty and is replaced by the server's list object on each page-1 reply; later pages
     * are appended to whichever list it then holds.
     */
    ArrayList<ProductDetail> productList = new ArrayList<>();

    /**
     * Last banner list from a successful banner reply; null until then.
     */
    ArrayList<BannerInfo> bannerList;

    String keywords;
    /**
     * Sent as the category filter on each product request; a pull-to-refresh resets it to an empty
     * string.
     */
    String categoryId;

    /**
     * 1-based page of the product list; load more advances it, and refresh and onResume set it
     * back to 1.
     */
    int currentPage = 1;

    /**
     * Flattened flash-sale products; the span lookup reads this field on every layout, so it
     * decides whether there are two or three full-width rows.
     */
    ArrayList<SecondKillProduct> mSecondKillProducts;

    /**
     * Placeholder shimmer shown over the list from creation until a product reply or failure hides
     * it.
     */
    RecyclerViewSkeletonScreen mSkeletonView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_new_shopping, container, false);

        recyclerView = view.findViewById(R.id.products);
        searchBar = view.findViewById(R.id.searchBar);

        // Tapping the search bar opens ShoppingSearchActivity rather than searching in place.
        searchBar.setInfo(R.mipmap.search_logo, "胎心仪", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.startAction(getActivity(), ShoppingSearchActivity.class);
            }
        });

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // Header rows (and the flash-sale row when present) span the full width
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){

            @Override
            public int getSpanSize(int position) {
                // Example: with no flash-sale products, positions 0 and 1 take both columns and
                // position 2 is the first half-width card; once products arrive, position 2 also
                // spans two and cards start at 3.
                if(mSecondKillProducts == null || mSecondKillProducts.isEmpty()){
                    return position < 2 ? 2 : 1;
                }
                return position < 3 ? 2 : 1;
            }
        });
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ShoppingProductListAdapter();
        // Banner taps open the banner's own URL, behind the login check in openUrl.
        adapter.setBannerClickListener(new FuncItemOnClickListener() {
            @Override
            public void funcItemClicked(FuncModel item) {
                openUrl(item.getUrl(), item.getTitle());

            }
        });
        adapter.setProductItemClickListener(new ProductItemClickDelegate() {
            @Override
            public void productItemClicked(String productId) {
                // The product id is appended, unescaped, as the last query value of the detail
                // URL.
                String page = "https://www.store.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods.detail&id=" + productId;
                String title = "商品详情";
                openUrl(page, title);

            }
        });
        adapter.setItemClickListener(new FuncItemOnClickListener() {
            @Override
            public void funcItemClicked(FuncModel item) {
                // Shortcut items are dispatched by comparing their url field with the enum names;
                // a value matching none of the five branches is ignored.
                String url = item.getUrl();
                if(url.equals(Enums.ShopItems.GENE.toString())){
                    Intent intent = new Intent(getActivity(), ShoppingSearchActivity.class);
                    intent.putExtra(ShoppingSearchActivity.ARG, "基因检测");
                    startActivity(intent);
                }else if(url.equals(Enums.ShopItems.REPORT.toString())){
                    // The report screen is gated like openUrl: a guest sees an alert whose button
                    // starts the auto-login flow, and the report screen is not opened.
                    if(!UserHelper.isLogin()){
                        Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AutoLoginUtils.getInstance().showAutoLogin(getActivity());
                            }
                        });
                        return;
                    }
                    Intent intent = new Intent(getActivity(), GeneReportActivity.class);
                    startActivity(intent);
                }else if(url.equals(Enums.ShopItems.COUPON.toString())){
                    if(!UserHelper.isLogin()){
                        Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AutoLoginUtils.getInstance().showAutoLogin(getActivity());
                            }
                        });
                        return;
                    }
                    String page = "https://www.store.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sale.coupon";
                    String title = "领取优惠券";
                    openUrl(page, title);
                }else if(url.equals(Enums.ShopItems.CATEGORY.toString())){
                    // Category opens a separate Flutter-backed screen, with no login check here.
                    GoodsCategoryActivity.openFlutter(getActivity());
                }else if(url.equals(Enums.ShopItems.YSJ.toString())){
                    Intent intent = new Intent(getActivity(), ShoppingSearchActivity.class);
                    intent.putExtra(ShoppingSearchActivity.ARG, "益生菌");
                    startActivity(intent);
                }
            }
        });
        // The flash-sale callback carries no product, so every tap opens the same fixed sale page.
        adapter.setSecondKillClickListener(new SecondKillView.SecondKillOnClickListener() {
            @Override
            public void secondKillClicked() {
                String page = "https://www.store.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=seckill&roomid=7&mid=1586470&agtype=seckillhome";
                String title = "秒杀";
                openUrl(page, title);
            }
        });
        recyclerView.setAdapter(adapter);

        refreshWidget = view.findViewById(R.id.refresh);
        initPtrRefresh();

        // The skeleton wraps the real adapter and stays up until requestProducts hides it, so a
        // product reply is what reveals the list.
        mSkeletonView = Skeleton.bind(recyclerView)
                .adapter(adapter)
                .load(R.layout.layout_shop_skeleton)
                .shimmer(true)
                .color(R.color.colorf7f7f7)
                .show();
        return view;
    }

    public void initPtrRefresh(){

        refreshWidget.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Reset before requestData so the product request is for page 1 and replaces the
                // list instead of appending.
                currentPage = 1;
                categoryId = "";
                // Unlike load more, a refresh re-requests banners, shortcut items and the flash
                // sale as well as products.
                requestData();
                //延时发送结束刷新消息，实际开发中需要根据拉取网络情况进行处理不能写死时间2000
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }



            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The callback appends unless the request was for page 1.
                currentPage ++;
                // Load more fetches only products; banners and the flash sale keep their last
                // values.
                requestProducts();
                //延时发送结束刷新消息，实际开发中需要根据拉取网络情况进行处理不能写死时间2000
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }


        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back on the tab the list is reloaded from page 1, as a refresh does.
        currentPage = 1;
        // The fragment resumes after onCreateView, so this call also performs the first load;
        // every return to the screen repeats all the requests, while categoryId keeps its value.
        requestData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // adapter.resume and adapter.stop bracket the fragment's visible lifetime, paired in
        // onStart and onStop.
        adapter.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stop();
    }

    public void requestData(){
        // The three network calls run in parallel and their callbacks can land in any order, each
        // updating only its own part of the adapter.
        requestBanner();
        initItems();
        requestProducts();
        requestKillList();
    }

    private void initItems(){
        // Shortcut items come from a local list, so they are reset without a request.
        adapter.setItems(FuncModel.shopItemList());
    }

    public void requestBanner(){
        HTTPClient.newRetrofit().create(ShoppingBannerRequest.class).getCall().enqueue(new Callback<BaseResponseModel<ShoppingBanner>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<ShoppingBanner>> call, Response<BaseResponseModel<ShoppingBanner>> response) {
                // A reply without a body is dropped silently, leaving the previous banners in
                // place.
                if(response.body() == null)
                    return;

                BaseResponseModel<ShoppingBanner> result = response.body();
                // Banners and the flash sale test against Code.SUCCESS, while products compare
                // status with 1.
                if(result.getStatus() == Code.SUCCESS){
                    bannerList = result.getData().getBanner();
                    adapter.setBannerInfos(bannerList);

                }else{
                    // A non-success status shows the server's own message rather than the generic
                    // failure text.
                    Utility.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<ShoppingBanner>> call, Throwable t) {
                Utility.showToast(MyApplication.getContext().getString(R.string.failure));
            }
        });
    }

    public void requestProducts(){
        // The page is captured before the call so the callback judges the reply by the page it
        // asked for, not by whatever currentPage has become.
        final int page = currentPage;
        HTTPClient.newRetrofit().create(ProductListRequest.class).getCall(page, keywords,categoryId, 1).enqueue(new Callback<BaseWebResponseModel<ProductResult>>() {
            @Override
            public void onResponse(Call<BaseWebResponseModel<ProductResult>> call, Response<BaseWebResponseModel<ProductResult>> response) {
                // A later page sent before a refresh back to page 1 is dropped too.
                if(response.body() == null || page > currentPage)
                    return;

                BaseWebResponseModel<ProductResult> result = response.body();
                if(result.getStatus() == 1){
                    if(result.getResult() != null){
                        ArrayList<ProductDetail> list = result.getResult().getList();
                        // Example: pages 1 and 2 of 10 items each give 20 items; a refresh then
                        // brings the list back to the 10 items of the new page 1, with no
                        // duplicates.
                        if(page == 1){
                            productList = list;
                        } else {
                            productList.addAll(list);
                        }
                        adapter.setProductList(productList);
                    }
                }else{
                    Utility.showToast(MyApplication.getContext().getString(R.string.failure));
                }
                // The skeleton is hidden after any reply with a body, including an error status,
                // so the list is revealed even when it is empty.
                mSkeletonView.hide();
            }

            @Override
            public void onFailure(Call<BaseWebResponseModel<ProductResult>> call, Throwable t) {
                Utility.showToast(MyApplication.getContext().getString(R.string.failure));
                mSkeletonView.hide();
            }
        });
    }

    public void requestKillList(){
        HTTPClient.newRetrofit().create(SecondSkillRequest.class).getCall().enqueue(new Callback<BaseResponseModel<SecondKillList>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<SecondKillList>> call, Response<BaseResponseModel<SecondKillList>> response) {
                if(response.body() == null)
                    return;

                BaseResponseModel<SecondKillList> result = response.body();
                Log.i(TAG, "onResponse: " + response.body().getStatus());
                if(result.getStatus() == Code.SUCCESS){
                    if(result.getResult() != null){

                        ArrayList<ArrayList<SecondKillProduct>> goodList = result.getResult().getGood();
                        // Flattening turns a missing group list into an empty list, which the span
                        // lookup treats like no flash sale.
                        mSecondKillProducts = getGoodList(goodList);
                        // Storing a non-empty list here changes position 2 from a half-width card
                        // to a full-width row on the next layout.
                        adapter.setSecondKillInfo(mSecondKillProducts, result.getResult().getEndTime());

                    }
                }else{
                    Utility.showToast(MyApplication.getContext().getString(R.string.failure));
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<SecondKillList>> call, Throwable t) {
                Utility.showToast(MyApplication.getContext().getString(R.string.failure));
            }
        });
    }

    public void openUrl(String page, String title){
        // A guest gets an alert whose button starts auto-login; this method then returns, and the
        // page is not opened by this code.
        if(!UserHelper.isLogin()){
            Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoLoginUtils.getInstance().showAutoLogin(getActivity());
                }
            });
            return;
        }
        // Logged-in users get ShopWebActivity, with the URL and title passed as intent extras.
        ShopWebActivity.startAction(getActivity(), page, title);
    }

    // Flattens the grouped flash-sale products into a single list
    private ArrayList<SecondKillProduct> getGoodList(ArrayList<ArrayList<SecondKillProduct>> good){
        ArrayList<SecondKillProduct> list = new ArrayList<>();
        // Example: groups [[a, b], [c]] give [a, b, c]; null or an empty outer list gives an
        // empty, non-null list.
        if(good != null && good.size() > 0){
            for(int i=0; i<good.size(); i++){
                list.addAll(good.get(i));
            }
        }


        return list;
    }

}
