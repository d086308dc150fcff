/*
 * Shows product search results for a keyword in a two-column grid with pull-to-refresh and
 * load-more paging. The caller sets the keywords and starting page through the setters;
 * onCreateView sends no request itself, so results appear once requestData runs, whether called
 * from outside or by a refresh gesture. requestData captures the page and keywords at send time,
 * and the callback discards replies that no longer match, replaces the list for page 1 and appends
 * for later pages. Product taps go through openUrl, which requires a logged-in user and opens the
 * page in CommonWebActivity.
 */
package com.zalberex.www.bgi.Shopping;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseWebResponseModel;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Homepage.CommonWebActivity;
import com.zalberex.www.bgi.Homepage.View.ProductItemClickDelegate;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.Adapter.ShopSearchAdapter;
import com.zalberex.www.bgi.Shopping.Request.ProductListRequest;
import com.zalberex.www.bgi.Shopping.model.ProductDetail;
import com.zalberex.www.bgi.Shopping.model.ProductResult;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopSearchResultFragment extends Fragment {

    CommonRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ShopSearchAdapter adapter;
    String keywords;

    /**
     * Defaults to 0 until setCurrentPage or a refresh assigns it; the callback treats only page 1
     * as a fresh list.
     */
    int currentPage;

    /**
     * Holds the accumulated results across pages; the server list replaces it on page 1.
     */
    ArrayList<ProductDetail> productList = new ArrayList<>();

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * After a change here, any reply still in flight for the old keywords is discarded by
     * requestData's callback.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shop_result, container, false);

        refreshLayout = view.findViewById(R.id.refresh);
        addRefresh();
        recyclerView = view.findViewById(R.id.content);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShopSearchAdapter();

        recyclerView.setAdapter(adapter);

        adapter.setListener(new ProductItemClickDelegate() {
            @Override
            public void productItemClicked(String productId) {
                // The product id is appended to the fixed detail URL, which opens behind the login
                // check.
                String page = "https://www.store.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods.detail&id=" + productId;
                String title = "商品详情";
                openUrl(page, title);
            }
        });
        return view;
    }



    public void addRefresh(){
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A page-1 request makes the callback replace the list instead of appending to it.
                currentPage = 1;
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
                // The same keywords are sent with the next page number. The response appends to
                // the list.
                currentPage ++;
                requestData();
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
    public void openUrl(String page, String title){
        // A guest gets the login alert whose button starts auto-login, and the page is not opened.
        if(!UserHelper.isLogin()){
            Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AutoLoginUtils.getInstance().showAutoLogin(getActivity());
                }
            });
            return;
        }
        // Search results open in CommonWebActivity directly, passing the page and title.
        CommonWebActivity.startAction(getActivity(), page, title);
    }

    public void requestData(){
        final int page = currentPage;
        // Example: a page-2 request for one keyword is ignored if the keywords change before it
        // returns, or if a refresh set currentPage back to 1, since 2 > 1.
        final String words = keywords;
        // The category filter is always empty here, so results depend on keywords and page only.
        HTTPClient.newRetrofit().create(ProductListRequest.class).getCall(page, words,"", 1).enqueue(new Callback<BaseWebResponseModel<ProductResult>>() {
            @Override
            public void onResponse(Call<BaseWebResponseModel<ProductResult>> call, Response<BaseWebResponseModel<ProductResult>> response) {
                // A missing body is dropped with no toast, and so is a reply sent before a new search
                // or refresh (other keywords, or a later page).
                if(response.body() == null || !TextUtils.equals(words, keywords) || page > currentPage)
                    return;

                BaseWebResponseModel<ProductResult> result = response.body();
                if(result.getStatus() == 1){
                    if(result.getResult() != null){
                        ArrayList<ProductDetail> list = result.getResult().getList();
                        // Page 1 replaces the list, so a new search or refresh starts from fresh
                        // results.
                        if(page == 1){
                            productList = list;
                        } else {
                            productList.addAll(list);
                        }
                        adapter.setDetailArrayList(productList);
                    }
                }else{
                    // Any status other than 1 shows the generic failure toast and leaves the
                    // current list unchanged.
                    Utility.showToast(MyApplication.getContext().getString(R.string.failure));
                }
            }

            @Override
            public void onFailure(Call<BaseWebResponseModel<ProductResult>> call, Throwable t) {
                Utility.showToast(MyApplication.getContext().getString(R.string.failure));
            }
        });
    }


}
