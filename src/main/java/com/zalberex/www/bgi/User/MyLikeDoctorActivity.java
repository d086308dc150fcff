/*
 * Lists the doctors the user follows. In onCreate the adapter gets this activity as its item
 * delegate, and the list is fetched once with the current token. A successful response is stored
 * in likeDoctorInfos and passed to the adapter. cellSelected maps a tapped position back into that
 * same list and opens the doctor's detail screen with the doctor's openid.
 */
package com.zalberex.www.bgi.User;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Inquiry.DoctorDetail.DoctorDetailActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.Adapter.BaseListViewItemDelegate;
import com.zalberex.www.bgi.User.Adapter.MyLikeDoctorListAapter;
import com.zalberex.www.bgi.User.Model.GetMyLikeDoctors;
import com.zalberex.www.bgi.User.Model.MyFollowDoctor;
import com.zalberex.www.bgi.User.Model.MyLikeDoctorInfo;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyLikeDoctorActivity extends CommonBaseActivity implements BaseListViewItemDelegate {
    MyLikeDoctorListAapter adapter;
    ListView listView;
    /**
     * Null until a successful response. The same list reference is handed to the adapter, so
     * adapter positions index straight into it in cellSelected.
     */
    ArrayList<MyLikeDoctorInfo> likeDoctorInfos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like_doctor);
        listView = findViewById(R.id.list);
        adapter = new MyLikeDoctorListAapter();
        adapter.setDelegate(this);
        listView.setAdapter(adapter);
        setTitle("我的关注");
        // Fetched only in onCreate, so the list is not reloaded when the user comes back to this
        // screen.
        getDoctorList();
    }

    void getDoctorList() {
        Retrofit retrofit = HTTPClient.newRetrofit();
        GetMyLikeDoctors request = retrofit.create(GetMyLikeDoctors.class);
        Call<BaseResponseModel<MyFollowDoctor>> call = request.getCall(MyApplication.getCurrentToken());
        call.enqueue(new Callback<BaseResponseModel<MyFollowDoctor>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<MyFollowDoctor>> call, Response<BaseResponseModel<MyFollowDoctor>> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getStatus() == Code.SUCCESS) {
                    // A successful response must contain data, a follow object and its list,
                    // because the chain reads each level in turn.
                    likeDoctorInfos = response.body().getData().getFollow().getList();
                    adapter.setLikeDoctorInfoArrayList(likeDoctorInfos);
                } else {
                    // A non-success status shows the server's message and leaves the list as it
                    // was.
                    Utility.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<MyFollowDoctor>> call, Throwable t) {
                Utility.showToast(getResources().getString(R.string.failure));
            }
        });
    }

    @Override
    public void cellSelected(int position) {
        // The position comes from the adapter's delegate callback and is used as an index into the
        // list received on the last successful response.
        MyLikeDoctorInfo doctorInfo = likeDoctorInfos.get(position);
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        // The chosen doctor is passed to DoctorDetailActivity under the extra key "openid".
        intent.putExtra("openid", doctorInfo.getOpenid());
        startActivity(intent);
    }

    /**
     * Launches this screen from any Context without extras.
     */
    public static void startAction(Context context) {
        context.startActivity(new Intent(context, MyLikeDoctorActivity.class));
    }
}
