/*
 * Shows a consent text fetched from the server and, once the user agrees, opens the matching
 * inquiry form. The "type" extra picks both the endpoint to load (phone or tuwen) and the activity
 * to open. The agree button only becomes visible after a successful load. Clicking it forwards the
 * "openid" extra to the next screen and closes this one.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.PhoneInquiryInform;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.TuwenInquiryInformed;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InformedConsentActivity extends CommonBaseActivity {


    TextView content;
    Button agreeBtn;
    /**
     * Defaults to 0 (PHONE_INQUIRY) when the intent has no extras or no "type" key, because the
     * field starts at 0 and Bundle.getInt returns 0 for a missing key.
     */
    int type;// 0:电话咨询  1: 图文咨询
    /**
     * Never read here except to pass on unchanged to the next activity; it stays null when there
     * are no extras.
     */
    String openid;

    public static final int PHONE_INQUIRY = 0;
    public static final int TUWEN_INQUIRY = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informed_consent);
        setTitle("知情同意书");
        agreeBtn = (Button)findViewById(R.id.agreeBtn);
        // Stays invisible unless a load callback gets a success status; on an error status, a null
        // body or a network failure nobody can reach the next screen from here.
        agreeBtn.setVisibility(View.INVISIBLE);
        content = (TextView)findViewById(R.id.content);
        if(getIntent().getExtras() != null) {
            openid = getIntent().getExtras().getString("openid");
            type = getIntent().getExtras().getInt("type");
        }
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any type other than PHONE_INQUIRY or TUWEN_INQUIRY makes the click do nothing;
                // finish() drops this screen so Back from the form skips the consent page.
                if(type == PHONE_INQUIRY) {
                    Intent intent = new Intent(getBaseContext(), PhoneInquiryActivity.class);
                    intent.putExtra("openid",openid);
                    startActivity(intent);
                    finish();
                } else if(type == TUWEN_INQUIRY) {
                    Intent intent = new Intent(getBaseContext(), TuwenInquiryActivity.class);
                    intent.putExtra("openid",openid);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Two separate checks: type 0 loads only the phone text, 1 only the tuwen text, and any
        // other value loads nothing and leaves the button hidden.
        if(type == PHONE_INQUIRY) {
            getPhoneInquiryInform();
        }
        if(type == TUWEN_INQUIRY) {
            getTuwenInquiryInform();
        }




    }



    /**
     * Shows a loading dialog, then sends the current token asynchronously; both callbacks dismiss
     * the dialog first, so it closes on every outcome.
     */
    void getPhoneInquiryInform() {
        showDialog("加载中");
        Retrofit retrofit = HTTPClient.newRetrofit();
        PhoneInquiryInform api = retrofit.create(PhoneInquiryInform.class);
        api.getCall(MyApplication.getCurrentToken())
                .enqueue(new Callback<BaseResponseModel<Map<String, String>>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<Map<String, String>>> call, Response<BaseResponseModel<Map<String, String>>> response) {
                dismissDialog();
                // Retrofit gives a null body for non-2xx responses; this returns without a toast
                // and the button stays hidden.
                if (response.body() == null) return;
                if (response.body().getStatus() == Code.SUCCESS) {
                    // The consent markup is expected under the "content" key of the returned map
                    // and is rendered as styled text by Html.fromHtml.
                    String html = response.body().getData().get("content");
                    content.setText(Html.fromHtml(html));
                    agreeBtn.setVisibility(View.VISIBLE);
                }else {
                    Utility.showToast(response.body().getMsg());
                }
            }
            @Override
            public void onFailure(Call<BaseResponseModel<Map<String, String>>> call, Throwable t) {
                dismissDialog();
                Utility.showToast(getResources().getString(R.string.failure));
            }
        });



    }

    /**
     * Same flow as getPhoneInquiryInform, with the same handling of every outcome, but it calls
     * the tuwen consent endpoint.
     */
    void getTuwenInquiryInform() {
        showDialog("加载中");
        Retrofit retrofit = HTTPClient.newRetrofit();
        TuwenInquiryInformed api = retrofit.create(TuwenInquiryInformed.class);
        api.getCall(MyApplication.getCurrentToken())
                .enqueue(new Callback<BaseResponseModel<Map<String, String>>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<Map<String, String>>> call, Response<BaseResponseModel<Map<String, String>>> response) {
                        dismissDialog();
                        if (response.body() == null) return;
                        if (response.body().getStatus() == Code.SUCCESS) {
                            String html = response.body().getData().get("content");
                            content.setText(Html.fromHtml(html));
                            agreeBtn.setVisibility(View.VISIBLE);
                        }else {
                            Utility.showToast(response.body().getMsg());
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseResponseModel<Map<String, String>>> call, Throwable t) {
                        dismissDialog();
                        Utility.showToast(getResources().getString(R.string.failure));
                    }
                });



    }

}
