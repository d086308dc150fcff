/*
 * Lists doctor-question search results for the keyword set by InquirySearchActivity, in a
 * RecyclerView backed by InquiryResultAdapter. requestData sends keywords and currentPage.
 * Pull-to-refresh resets to page 1, and load-more moves on to the next page. Each reply either
 * replaces or extends questionDetailArrayList, which is then handed to the adapter. Opening a
 * result requires login; without it, a notice offers auto-login.
 */
package com.zalberex.www.bgi.Inquiry;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Homepage.View.HomepageInquiryCell;
import com.zalberex.www.bgi.Inquiry.Adapter.InquiryResultAdapter;
import com.zalberex.www.bgi.Inquiry.Flutter.QuestionDetailActivity;
import com.zalberex.www.bgi.Inquiry.Model.DoctorQuestionList;
import com.zalberex.www.bgi.Inquiry.Model.GetDoctorQuestionList;
import com.zalberex.www.bgi.Inquiry.Model.QuestionDetail;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.ShopWebActivity;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InquirySearchResultFragment extends Fragment {
    RecyclerView recyclerView;
    CommonRefreshLayout commonRefreshLayout;
    /**
     * Written by InquirySearchActivity.doSearch before each requestData; empty until the first
     * search.
     */
    String keywords = "";
    /**
     * Null until the first page-1 reply. Later pages are added to this same list, and this list is
     * also the one passed to the adapter.
     */
    ArrayList<QuestionDetail> questionDetailArrayList;
    InquiryResultAdapter adapter;
    /**
     * Page number sent to the server, starting at 1. Refresh and each new search reset it to 1,
     * and load-more increments it.
     */
    int currentPage = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);

        commonRefreshLayout = (CommonRefreshLayout)view.findViewById(R.id.refresh);
        addRefresh();

        recyclerView = (RecyclerView)view.findViewById(R.id.content);
        adapter = new InquiryResultAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The delegate receives a question's detail URL and opens it in the Flutter question
        // screen, but only for a logged-in user.
        adapter.setDelegate(new HomepageInquiryCell.HomepageInquiryCellDelegate() {
            @Override
            public void checkInquiryDetail(String url) {
                if(!UserHelper.isLogin()){
                    Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //登陆
                            AutoLoginUtils.getInstance().showAutoLogin(getActivity());
                        }
                    });
                    return;
                }
                QuestionDetailActivity.openFlutterByUrl(getActivity(),url);
            }
        });

        return view;
    }

    private void addRefresh() {
        commonRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter(){
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting the page makes the reply replace the list rather than append to it.
                currentPage=1;
                requestData();

                // The refresh indicator is closed after a fixed 2000 ms, however long the reply
                // takes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                },2000);

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more asks for the next page; its items are appended to the list.
                currentPage++;
                requestData();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                },2000);
            }
        });
    }

    public void requestData(){
        // The second query argument is always an empty string here; only the keyword and the page
        // vary.
        HTTPClient.newRetrofit().create(GetDoctorQuestionList.class).getCall(keywords,"",currentPage)
                .enqueue(new Callback<BaseResponseModel<DoctorQuestionList>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<DoctorQuestionList>> call, Response<BaseResponseModel<DoctorQuestionList>> response) {
                        // A null body is ignored, leaving the current list untouched.
                        if(response.body()==null) return;
                        if(response.body().getStatus()==Code.SUCCESS){
                            // Page 1 replaces the list; load-more pages are appended to it.
                            if (currentPage == 1) {
                                questionDetailArrayList = response.body().getData().getList();
                            } else {
                                // Precondition: a page-1 reply has already set the list. The new
                                // items are added to that same list object.
                                questionDetailArrayList.addAll(response.body().getData().getList());
                            }
                            // The adapter always gets the whole accumulated list, not just the
                            // newest page.
                            adapter.setQuestionList(questionDetailArrayList);
                        }
                        else{
                            Utility.showToast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponseModel<DoctorQuestionList>> call, Throwable t) {
                        // A failure only shows a toast; the list shown stays as it was.
                        Utility.showToast(getResources().getString(R.string.failure));
                    }
                });
    }

    /**
     * Passes every link through a login check first. Goods-detail URLs then open the shop web
     * screen with the title 商品详情, and every other URL opens InquiryWebActivity with the caller's
     * title.
     */
    public void openUrl(String url,String title) {
        if(!UserHelper.isLogin()){
            Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //登陆
                    AutoLoginUtils.getInstance().showAutoLogin(getActivity());
                }
            });
            return;
        }

        if(url.contains("do=mobile&r=goods.detail")){
            ShopWebActivity.startAction(getActivity(),url,"商品详情");
        }
        else{
            InquiryWebActivity.startAction(getActivity(),url,title);
        }
    }
}
