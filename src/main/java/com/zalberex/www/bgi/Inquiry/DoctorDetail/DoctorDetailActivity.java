/*
 * Shows one doctor's profile and answered questions in a single ListView backed by
 * DoctorDetailAdapter. The doctor's openid arrives as an intent extra in onCreate and is sent with
 * every request. Each onStart resets the page to 1 and fires two independent Retrofit calls, one
 * for the doctor's info and one for the answer list. Whichever call returns first updates the
 * adapter, and the header rows stay blank until the info arrives. Button taps in the rows come
 * back here through listeners set on the adapter: the follow button posts a follow toggle, the two
 * inquiry buttons open InformedConsentActivity, and answer rows open the question detail.
 */
package com.zalberex.www.bgi.Inquiry.DoctorDetail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Inquiry.Flutter.QuestionDetailActivity;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.InformedConsentActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorDetailActivity extends CommonBaseActivity
{
    ListView list;
    /**
     * Doctor whose page this is; stays null when the intent has no extras.
     */
    String openid;
    int currentPage;
    DoctorDetailAdapter adapter;
    /**
     * Latest doctor info from getDoctorInfo; null until that call succeeds, and read by
     * likeBtnClicked to choose between follow and unfollow.
     */
    MyDoctorInfo info;

    public MyDoctorInfo getInfo() {
        return info;
    }

    public void setInfo(MyDoctorInfo info) {
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);

        if(getIntent().getExtras()!=null)
        {
            openid = getIntent().getExtras().getString("openid");
        }

        list = findViewById(R.id.list);
        setTitle("专家简介");
        adapter = new DoctorDetailAdapter();
        adapter.setLikeBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeBtnClicked();
            }
        });
        // The phone and tuwen handlers differ only in the type extra, which tells
        // InformedConsentActivity which kind of inquiry to start for this openid.
        adapter.setPhoneInquiryBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent  viewIntent = new Intent(getBaseContext(), InformedConsentActivity.class);
                viewIntent.putExtra("openid",openid);
                viewIntent.putExtra("type",InformedConsentActivity.PHONE_INQUIRY);
                startActivity(viewIntent);
            }
        });
        adapter.setTuwenInquiryBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent  viewIntent = new Intent(getBaseContext(), InformedConsentActivity.class);
                viewIntent.putExtra("openid",openid);
                viewIntent.putExtra("type",InformedConsentActivity.TUWEN_INQUIRY);
                startActivity(viewIntent);
            }
        });
        // Tapping an answer row opens the question detail for that answer's id.
        adapter.setListener(new DoctorAnswerListCell.DoctorAnswerListCellListener() {
            @Override
            public void cellSelected(DoctorAnswerDetail info) {
                String id  = info.getId();
                QuestionDetailActivity.openFlutter(DoctorDetailActivity.this,id);
            }
        });
        list.setAdapter(adapter);
    }

    /**
     * Runs on every return to this screen, not only the first, so coming back from the consent or
     * question screens refetches both the follow state and the answers. The page is reset to 1
     * first because getDoctorQuestionList reads it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        currentPage = 1;
        getDoctorInfo();
        getDoctorQuestionList();
    }

    public void getDoctorInfo()
    {
        GetDoctorInfo getDoctorInfo = HTTPClient.newRetrofit().create(GetDoctorInfo.class);
        getDoctorInfo.getCall(openid).enqueue(new Callback<BaseResponseModel<MyDoctorInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<MyDoctorInfo>> call, Response<BaseResponseModel<MyDoctorInfo>> response)
            {
                // Retrofit gives a null body for a non-2xx reply, and then the callback ends with
                // no toast and the view unchanged.
                if (response.body() == null) {
                    return;
                }
                // Retrofit runs these callbacks on the main thread on Android, so the adapter is
                // updated directly; its setInfo redraws the header rows.
                if(response.body().getStatus() == Code.SUCCESS) {
                    setInfo(response.body().getData());
                    Log.i("info", "onResponse: "+response.body().getData());
                    adapter.setInfo(getInfo());
                }
                else
                {
                    Utility.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<MyDoctorInfo>> call, Throwable t) {
                // A network or conversion error shows a generic failure string, and nothing is
                // retried.
                Utility.showToast(getResources().getString(R.string.failure));
            }
        });
    }

    public void likeBtnClicked()
    {
        LikeDoctor likeDoctor = HTTPClient.newRetrofit().create(LikeDoctor.class);
        // type 2 unfollows, type 1 follows
        final Boolean isFollow = getInfo().getIsfollow();
        Call<BaseResponseModel> call  = likeDoctor.getCall(openid,isFollow ? 2 : 1,MyApplication.getCurrentToken());
        call.enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                if (response.body() == null) {
                    return;
                }
                // 1001 is accepted the same as 1. In both cases the local flag is set to what was
                // sent without refetching the doctor info.
                if(response.body().getStatus() == Code.SUCCESS || response.body().getStatus() == 1001) {
                    // The flag is the one read when the button was tapped.
                    Utility.showToast(isFollow ? "取消关注" : "关注成功");
                    // Flipping the stored object in place and handing it back to the adapter makes
                    // the list redraw, so row 0 rebuilds its button with the new follow text.
                    getInfo().setIsfollow(!isFollow);
                    setInfo(getInfo());
                    adapter.setInfo(getInfo());
                }
                else
                {
                    Utility.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                Utility.showToast(getResources().getString(R.string.failure));
            }
        });
    }

    public void getDoctorQuestionList()
    {
        GetDoctorAnswerList api = HTTPClient.newRetrofit().create(GetDoctorAnswerList.class);
        api.getCall(openid,currentPage).enqueue(new Callback<BaseResponseModel<ArrayList<DoctorAnswerDetail>>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<ArrayList<DoctorAnswerDetail>>> call, Response<BaseResponseModel<ArrayList<DoctorAnswerDetail>>> response) {
                if (response.body() == null) {
                    return;
                }
                if(response.body().getStatus() == Code.SUCCESS)
                {
                    // Replaces the adapter's list with this page's answers rather than appending
                    // to it. A null data value leaves only the four top rows.
                    adapter.setList(response.body().getData());
                }
                else
                {
                    Utility.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<ArrayList<DoctorAnswerDetail>>> call, Throwable t) {
                Utility.showToast(getResources().getString(R.string.failure));
            }
        });
    }
}
