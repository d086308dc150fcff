/*
 * A fragment that holds a refreshable two-column grid of products matching a keyword. The host
 * sets keywords and currentPage and then calls requestData, which sends an asynchronous Retrofit
 * request through ProductListRequest. Pull-to-refresh resets the page to 1 and load-more moves to
 * the next page, and both call requestData. The response for page 1 replaces productList, later
 * pages are appended to it, and then the adapter and the empty view are updated. Selections
 * reported by the adapter are kept in choosenGood and passed on to the delegate.
 */
package com.zalberex.www.bgi.Inquiry.searchGood;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseWebResponseModel;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.Request.ProductListRequest;
import com.zalberex.www.bgi.Shopping.model.ProductDetail;
import com.zalberex.www.bgi.Shopping.model.ProductResult;
import com.zalberex.www.bgi.Util.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import retrofit2.Response;

public class SearchGoodFragment extends Fragment {

    CommonRefreshLayout refreshLayout;
    LinearLayout emptyView;
    RecyclerView recyclerView;
    SearchGoodAdapter adapter;
    ArrayList<ProductDetail> productList;
    /**
     * This holds the product from the latest adapter report; it is null after a tap deselected an
     * item.
     */
    ProductDetail choosenGood;
    /**
     * The page number starts at 1. The host and refresh set it to 1, and load-more increases it by
     * one.
     */
    int currentPage;
    /**
     * It starts out empty, so a request made before setKeywords searches with an empty keyword.
     */
    String keywords = "";

    interface SearchGoodFragmentDelegate{
        void goodSelected(ProductDetail good);
    }

    SearchGoodFragmentDelegate mSearchGoodFragmentDelegate;

    public SearchGoodFragmentDelegate getSearchGoodFragmentDelegate() {
        return mSearchGoodFragmentDelegate;
    }

    public void setSearchGoodFragmentDelegate(SearchGoodFragmentDelegate mSearchGoodFragmentDelegate) {
        this.mSearchGoodFragmentDelegate = mSearchGoodFragmentDelegate;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_good, container, false);

        refreshLayout = view.findViewById(R.id.refresh);
        emptyView = view.findViewById(R.id.emptyView);
        // This has to run after refreshLayout is assigned above, because addRefresh puts the
        // listener on that view.
        addRefresh();

        recyclerView = view.findViewById(R.id.content);
        // Two columns match the adapter's image size of half the window width.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);

        adapter = new SearchGoodAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setListener(new SearchGoodAdapter.SearchGoodDelegate() {
            @Override
            public void itemSelected(ProductDetail goodModel) {
                // goodModel is null when the tap deselected the item, and the delegate receives
                // that null as well.
                choosenGood = goodModel;
                if(mSearchGoodFragmentDelegate != null)
                {
                    mSearchGoodFragmentDelegate.goodSelected(goodModel);
                }
            }
        });
        return view;
    }



    public void addRefresh()
    {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                currentPage = 1;
                requestData();

                // The refresh spinner closes after a fixed 2000 ms, whether or not the response
                // has arrived by then.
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
                // Going from page 1 to 2 means the response is appended to the list already shown,
                // not used to replace it.
                currentPage++;
                requestData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });
    }

    public void requestData() {


        ProductListRequest request = HTTPClient.newRetrofit().create(ProductListRequest.class);
        // Only the page and the keyword change between calls; the other two arguments are always
        // the same.
        retrofit2.Call<BaseWebResponseModel<ProductResult>> call = request.getCall(currentPage ,keywords, "", 1);
        // The page and keyword are copied at request time so the response can be matched to them.
        // For example, if a page 2 request is still pending when a new search sets the page back
        // to 1, the page 2 answer no longer matches and is dropped.
        final int page = currentPage;
        final String words = keywords;
        call.enqueue(new retrofit2.Callback<BaseWebResponseModel<ProductResult>>() {
            @Override
            public void onResponse(retrofit2.Call<BaseWebResponseModel<ProductResult>> call, Response<BaseWebResponseModel<ProductResult>> response) {
                // Retrofit gives a null body for unsuccessful responses, and those are dropped
                // with no toast, as is a late answer for another page or keyword than the current.
                if(response.body() == null || page != currentPage || !words.equals(keywords))
                    return;

                BaseWebResponseModel<ProductResult> model= response.body();

                // Only status 1 is handled as success. With status 1 but a null result, nothing
                // changes and no toast is shown.
                if(model.getStatus() == 1)
                {
                    if(model.getResult() != null)
                    {
                        ArrayList<ProductDetail> list = model.getResult().getList();

                        // Page 1, or any page while no list is held, replaces the list. Later
                        // pages append to the list already held; a null page adds nothing.
                        if(currentPage == 1 || productList == null)
                        {
                            // The list from the response is kept by reference, and later pages are
                            // added into that same object, which the adapter also holds.
                            productList = list;
                        }else if(list != null) {
                            productList.addAll(list);
                        }

                        adapter.setDetailArrayList(productList);
                        // The empty view shows when the list is null or has no items, for example
                        // when page 1 returns zero products.
                        emptyView.setVisibility(productList == null || productList.size() <= 0 ? View.VISIBLE : View.GONE);
                    }
                }else{
                    Utility.showToast(MyApplication.getContext().getString(R.string.failure));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BaseWebResponseModel<ProductResult>> call, Throwable t) {
                // A network failure only shows the toast; the held list and the adapter stay as
                // they were.
                Utility.showToast(MyApplication.getContext().getString(R.string.failure));
            }
        });

    }
}
