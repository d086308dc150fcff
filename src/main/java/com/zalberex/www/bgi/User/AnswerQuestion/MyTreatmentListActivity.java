/*
 * Lists the questions addressed to the current user, one page at a time. onCreate builds the
 * adapter, wires pull-to-refresh and load-more, and requests page 1. requestData fetches the page
 * held in currentPage over Retrofit, and on a success status it replaces or extends
 * taskQuestionDetails and then notifies the adapter. The refresh callbacks and the response
 * handler share currentPage, so its value when the response arrives decides whether rows are
 * replaced or appended. Tapping a row opens the question detail screen for that row's id.
 */
package com.zalberex.www.bgi.User.AnswerQuestion;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Inquiry.Flutter.QuestionDetailActivity;
import com.zalberex.www.bgi.Inquiry.Model.TaskQuestionDetail;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.Model.GetMyTreatmentList;
import com.zalberex.www.bgi.User.Model.TaskQuestionDetailList;
import com.zalberex.www.bgi.Util.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyTreatmentListActivity extends CommonBaseActivity {

    CommonRefreshLayout refreshLayout;
    ListView listView;
    BaseAdapter adapter;
    /**
     * Null until the first successful response, and getCount reports 0 rows while it is null.
     */
    ArrayList<TaskQuestionDetail> taskQuestionDetails;
    /**
     * One-based page index sent with each request: refresh resets it to 1, and each load-more adds
     * one.
     */
    int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_treatment_list);
        setTitle("咨询我的");
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.container);
        listView  = findViewById(R.id.listView);
        initAdapter();
        listView.setAdapter(adapter);
        initPtrRefresh();
        // currentPage starts at 1, so this first response replaces the empty list.
        requestData();
    }

    public void initPtrRefresh()
    {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                                           @Override
                                           public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                                               super.onRefresh(refreshLayout);
                                               // Resetting to page 1 makes the response handler
                                               // replace the list instead of appending to it.
                                               currentPage = 1;
                                               requestData();
                                               // The spinner closes after a fixed 2000 ms, whether
                                               // or not the request has finished by then.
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

                                               // The page advances before the request, for example
                                               // from 1 to 2, so the next call fetches page 2 and
                                               // its rows are appended.
                                               currentPage++;
                                               requestData();

                                               new Handler().postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       refreshLayout.finishLoadmore();
                                                   }
                                               }, 2000);
                                           }
                                       }
        );
    }

    public void initAdapter()
    {
        this.adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                if(taskQuestionDetails!=null)
                    return taskQuestionDetails.size();
                else return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, final ViewGroup parent) {
                // Each call builds a fresh MyTreatmentCell filled from the row at this position;
                // convertView is not reused.
                View cell = getCell(position,parent.getContext());
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is read when the click happens, so it comes from whichever list
                        // is current at that moment.
                        final TaskQuestionDetail taskModel = taskQuestionDetails.get(position);
                        String id = taskModel.getId();
                        QuestionDetailActivity.openFlutter(MyTreatmentListActivity.this,id);
                    }
                });
                return cell;
            }
        };
        listView.setAdapter(adapter);
    }

    View getCell(int index, Context context)
    {
        MyTreatmentCell cell = new MyTreatmentCell(context);
        cell.setInfo(taskQuestionDetails.get(index));
        return cell;
    }

    void requestData(){
        // The token is reloaded from preferences before each request, so the call carries the
        // currently stored value.
        MyApplication.setCurrentToken(Utility.getPreferences(Utility.TOKENKEY));

        Retrofit retrofit = HTTPClient.newRetrofit();
        GetMyTreatmentList getMyTreatmentList = retrofit.create(GetMyTreatmentList.class);
        // currentPage is read here, when the call is built.
        Call<BaseResponseModel<TaskQuestionDetailList>> call = getMyTreatmentList.getCall(MyApplication.getCurrentToken(),currentPage);
        call.enqueue(new Callback<BaseResponseModel<TaskQuestionDetailList>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<TaskQuestionDetailList>> call, Response<BaseResponseModel<TaskQuestionDetailList>> response) {
                // An empty body, a non-success status and onFailure all leave the list and the
                // adapter unchanged.
                if(response.body()==null)return;
                BaseResponseModel<TaskQuestionDetailList> baseResponseModel = response.body();
                if(baseResponseModel.getStatus()==Code.SUCCESS) {
                    // Page 1 replaces the list; load-more pages are appended to it.
                    if (currentPage == 1) {
                        taskQuestionDetails = baseResponseModel.getData().getList();
                    } else {
                        taskQuestionDetails.addAll(baseResponseModel.getData().getList());
                    }
                    // Retrofit on Android delivers callbacks on the main thread, so the adapter is
                    // refreshed on the UI thread.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<TaskQuestionDetailList>> call, Throwable t) {

            }
        });
    }
}
