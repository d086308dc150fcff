/*
 * Shows a list of doctors fetched from the server and routes each row action to the next screen.
 * The list loads in onResume and again on pull-to-refresh, both through getDoctorList, which puts
 * the result into a DoctorListAdapter. The activity registers itself as the cell listener, so row
 * actions come back here. They arrive as callbacks that start other activities keyed by the
 * doctor's openid.
 */
package com.zalberex.www.bgi.Inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Inquiry.Adapter.DoctorListAdapter;
import com.zalberex.www.bgi.Inquiry.DoctorDetail.DoctorDetailActivity;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.InformedConsentActivity;
import com.zalberex.www.bgi.Inquiry.Model.DoctorInfo;
import com.zalberex.www.bgi.Inquiry.Model.DoctorListInfo;
import com.zalberex.www.bgi.Inquiry.Model.GetDoctorList;
import com.zalberex.www.bgi.Inquiry.View.DoctorListCell;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DoctorListActivity extends CommonBaseActivity implements DoctorListCell.DoctorListCellListener {
    ListView listView;
    DoctorListAdapter adapter;
    CommonRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        this.setTitle("专家列表");

        listView = (ListView)findViewById(R.id.list);
        adapter = new DoctorListAdapter();
        adapter.setListener(this);

        listView.setAdapter(adapter);
        refreshLayout = (CommonRefreshLayout)findViewById(R.id.container);
        initPtrRefresh();
    }



    public void initPtrRefresh(){
        // Only pull-down refresh is used; the request has no paging, so the whole list arrives in
        // one reply.
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter(){
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);

                getDoctorList();
                // The spinner closes after a fixed 2 s, not when the request ends, so it may close
                // before the data arrives or linger after a fast reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        refreshLayout.finishRefreshing();

                    }
                }, 2000);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here covers the first load, because onResume follows onCreate. It also reloads
        // the list on return from the consent or detail screens.
        getDoctorList();
    }

    void getDoctorList(){
        // Both callbacks dismiss this dialog, so every way the request can end closes it.
        showDialog("加载中");
        Retrofit retrofit = HTTPClient.newRetrofit();
        // Sends the current user's token as the only parameter.
        Call<BaseResponseModel<DoctorListInfo>> call = retrofit.create(GetDoctorList.class).getCall(MyApplication.getCurrentToken());
        call.enqueue(new Callback<BaseResponseModel<DoctorListInfo>>() {

            @Override
            public void onResponse(Call<BaseResponseModel<DoctorListInfo>> call, Response<BaseResponseModel<DoctorListInfo>> response) {
                dismissDialog();
                // Retrofit leaves the body null for non-2xx replies; the list then stays as it was
                // and no message is shown.
                if (response.body() == null) {

                    return;
                }

                // Status 1 means success and replaces the adapter's list with the returned
                // members; any other status shows the server's message.
                switch (response.body().getStatus()) {
                    case 1:
                        adapter.setDoctorList(response.body().getData().getMembers());
                        break;

                    default:
                        Utility.showToast(response.body().getMsg());
                        break;
                }

            }

            @Override
            public void onFailure(Call<BaseResponseModel<DoctorListInfo>> call, Throwable t) {
                dismissDialog();
                // Network or parse failures show a generic failure string and keep the current
                // list.
                Utility.showToast(getResources().getString(R.string.failure));
            }
        });


    }

    @Override
    public void tuwenInquiry(DoctorInfo info) {
        Intent intent = new Intent(getBaseContext(), InformedConsentActivity.class);
        intent.putExtra("openid",info.getOpenid());
        intent.putExtra("type",InformedConsentActivity.TUWEN_INQUIRY);
        startActivity(intent);
    }

    @Override
    public void phoneInquiry(DoctorInfo info) {
        Intent intent = new Intent(getBaseContext(), InformedConsentActivity.class);
        intent.putExtra("openid",info.getOpenid());
        intent.putExtra("type", InformedConsentActivity.PHONE_INQUIRY);
        startActivity(intent);
    }

    @Override
    public void checkDoctorDetail(DoctorInfo info) {
        // The detail screen needs only the openid.
        Intent intent = new Intent(getBaseContext(), DoctorDetailActivity.class);
        intent.putExtra("openid",info.getOpenid());
        startActivity(intent);
    }

    /**
     * Static launcher, so callers need not build the intent.
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, DoctorListActivity.class);
        context.startActivity(intent);
    }
}
