/*
 * Checks a phone number for binding to the WXInfoModel it received, using an image captcha.
 * onCreate loads the captcha into the image button, and tapping the button reloads it. A shared
 * text watcher enables the button only when the number matches the mobile pattern and the code is
 * non-empty. A click sends the number, the code and the REGISTER type, and the reply routes the
 * user to setting a password, to password login, or to an error toast, each forward route passing
 * the model on.
 */
package com.zalberex.www.bgi.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalberex.www.bgi.Common.AnimatedButton;
import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.CommonRegex;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.DataCenter.URL;
import com.zalberex.www.bgi.Login.Model.GetSMSCodeRequest;
import com.zalberex.www.bgi.Login.Model.WXInfoModel;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Enums;
import com.zalberex.www.bgi.Util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CheckPhoneNumActivity extends CommonBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * This key must match the one startAction writes; otherwise wxInfoModel is read as null.
     */
    private static final String WXINFO = "wxinfo";
    EditText mobile, code;
    ImageButton imgCode;
    ImageView mobileImg, codeImg;
    ImageView mobileLine, codeLine;
    AnimatedButton registerBtn;
    /**
     * Null when the activity starts without extras; it is passed unchanged to SetPasswordActivity
     * or BindPhoneNumActivity.
     */
    WXInfoModel wxInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone_num);
        setTitle("绑定手机号码");
        if (getIntent().getExtras() != null) {
            wxInfoModel = getIntent().getExtras().getParcelable(WXINFO);
        }
        registerBtn = (AnimatedButton) findViewById(R.id.login);
        // The button starts in the normal colour; the text watcher later sets both its colour and
        // its clickability.
        registerBtn.setBackgroundColor(getResources().getColor(R.color.colorNomalline));
        mobile = (EditText) findViewById(R.id.mobile);
        imgCode = (ImageButton) findViewById(R.id.imgCode);
        code = (EditText) findViewById(R.id.code);
        mobileImg = (ImageView) findViewById(R.id.login_mobile);
        mobileLine = (ImageView) findViewById(R.id.mobileLine);
        codeImg = (ImageView) findViewById(R.id.register_code);
        codeLine = (ImageView) findViewById(R.id.codeLine);
        imgCode.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        mobile.setOnFocusChangeListener(this);
        code.setOnFocusChangeListener(this);
        mobile.addTextChangedListener(textWatcher);
        code.addTextChangedListener(textWatcher);
        // The first captcha is loaded as soon as the views exist.
        getImageCode();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgCode) {
            getImageCode();
        } else if (v.getId() == R.id.login) {
            // The button is clickable only while the watcher's check holds, so no further
            // validation is done before the request.
            registerBtnClicked(mobile.getText().toString(), code.getText().toString());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.code) {
            codeLine.setBackgroundColor(getResources().getColor(hasFocus ? R.color.colorSelectedLine : R.color.colorNomalline));
            codeImg.setImageResource(hasFocus ? R.mipmap.new_password_highlighted : R.mipmap.password_normal);
        } else if (v.getId() == R.id.mobile) {
            mobileLine.setBackgroundColor(getResources().getColor(hasFocus ? R.color.colorSelectedLine : R.color.colorNomalline));
            mobileImg.setImageResource(hasFocus ? R.mipmap.new_mobile_highlighted : R.mipmap.mobile_normal);
        }
    }

    public void getImageCode() {
        // Memory and disk caching are both off, so each call fetches a new image from the same URL
        // instead of showing the cached one.
        Glide.with(this).load(URL.getImgCode).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgCode);
    }

    /**
     * One watcher serves both fields, so an edit to either one re-evaluates the whole condition.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, a number that matches mobileRegex plus the code "ab" gives the selected
            // colour and a clickable button; clearing the code turns both back off.
            Boolean currentButtonIsAvaliable = mobile.getText().toString().matches(CommonRegex.mobileRegex) && code.length() > 0;
            registerBtn.setBackgroundColor(getResources().getColor(currentButtonIsAvaliable ? R.color.colorSelectedLine : R.color.colorNomalline));
            registerBtn.setClickable(currentButtonIsAvaliable);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void registerBtnClicked(final String mobile, final String code) {
        // Every callback path stops this animation, on a reply or on a failure.
        registerBtn.startAnimation();
        Retrofit retrofit = HTTPClient.newRetrofit();
        GetSMSCodeRequest getSMSCodeRequest = retrofit.create(GetSMSCodeRequest.class);
        // The entered image code and the REGISTER type string travel with the number in a single
        // request.
        Call<BaseResponseModel<String>> call = getSMSCodeRequest.getCall(mobile, code, Enums.SMSCODETYPE.REGISTER.toString());
        call.enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                // A null body, as Retrofit gives for non-2xx replies, is shown as a binding
                // failure.
                if (response.body() == null) {
                    registerBtn.stopAnimation();
                    Utility.showToast("绑定失败");
                    return;
                }
                BaseResponseModel<String> responseModel = response.body();
                registerBtn.stopAnimation();
                // Status 1 moves to the password screen with the image code. Status 1001 means the
                // number is already registered and opens password login, which binds wxInfoModel.
                if (responseModel.getStatus() == Code.SUCCESS) {
                    CheckPhoneNumActivity.this.setPwd(mobile, code);
                } else if (responseModel.getStatus() == 1001) {
                    Utility.showToast("用户已存在,请登录");
                    BindPhoneNumActivity.startAction(CheckPhoneNumActivity.this,mobile,wxInfoModel);
                } else {
                    // Any other status shows the server's message as a long toast and stays on
                    // this screen.
                    Toast.makeText(getBaseContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                // Network or conversion errors end here, with the same toast as a null body.
                Utility.showToast("绑定失败");
                registerBtn.stopAnimation();
            }
        });
    }

    public void setPwd(String mobile, String code) {
        // The image code is forwarded as the code argument, together with the WX_REGISTER type and
        // the received model.
        SetPasswordActivity.startAction(this, mobile, Enums.SETPWDTYPE.WX_REGISTER, code,wxInfoModel);
    }

    public static void startAction(Context context,WXInfoModel wxinfo){
        // The model rides under WXINFO, the same key onCreate reads back.
        Intent intent = new Intent(context,CheckPhoneNumActivity.class);
        intent.putExtra(WXINFO,wxinfo);
        context.startActivity(intent);
    }
}
