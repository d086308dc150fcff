/*
 * Handles sign-in by mobile number and password, and by WeChat authorization, and links to the
 * forgot-password and registration screens. Password login validates both fields, clears the
 * current token and posts the credentials. On success it stores the user and calls backBtnClicked.
 * WeChat login runs in stages. The button sends an SDK auth request, and onResume later finds an
 * auth code on MyApplication. That starts three chained calls (code to access token, token to user
 * profile, unionid to the app's own login), with a progress dialog shown throughout. A failed app
 * login sends the profile on to phone binding or to registration.
 */
package com.zalberex.www.bgi.Login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalberex.www.bgi.Common.APPManager;
import com.zalberex.www.bgi.Common.AnimatedButton;
import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.CommonRegex;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Login.Model.GetWXUserInfo;
import com.zalberex.www.bgi.Login.Model.GetWechatAccess;
import com.zalberex.www.bgi.Login.Model.LoginByWXRequest;
import com.zalberex.www.bgi.Login.Model.LoginRequest;
import com.zalberex.www.bgi.Login.Model.UserInfo;
import com.zalberex.www.bgi.Login.Model.WXAccessResponse;
import com.zalberex.www.bgi.Login.Model.WXInfoModel;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginActivity extends CommonBaseActivity {


    private ScrollView loginMain;
    private EditText passwordText;
    private EditText mobileText;
    private AnimatedButton loginBtn;
    private ImageView mobileImg;
    private ImageView passwordImg;
    private Button forgetBtn;
    private Button registerBtn;
    private ImageButton wxBtn;
    private ImageView mobileLine;
    private ImageView passwordLine;

    /**
     * WeChat API handle; it is built in onCreate and rebuilt lazily by getmWxApi if still null.
     */
    private IWXAPI mWxApi; //WX

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        hideActionBar();
        setStatusBarColor(getResources().getColor(R.color.color6dbbfe));
        // init must come before setBtnClick, because setBtnClick attaches listeners to views found
        // in init.
        init();
        setBtnClick();
        mWxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", false);
    }


    private void init(){
        loginMain = (ScrollView) findViewById(R.id.login_main);
        mobileImg = (ImageView) findViewById(R.id.login_mobile);
        mobileLine = (ImageView) findViewById(R.id.mobileLine);
        loginBtn = (AnimatedButton) findViewById(R.id.login);
        loginBtn.setBackgroundColor(this.getResources().getColor(R.color.colorNomalline));
        mobileText = (EditText) findViewById(R.id.mobile);
        // The mobile field's keyboard shows Next and the password field's shows Done; the editor
        // listeners below react to these same actions.
        mobileText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mobileText.setSingleLine();
        passwordText = (EditText) findViewById(R.id.pwd);
        passwordText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordText.setSingleLine();
        // Masks the characters typed into the password field.
        passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordImg = (ImageView) findViewById(R.id.login_pwd);
        passwordLine = (ImageView) findViewById(R.id.pwdLine);
        registerBtn = (Button) findViewById(R.id.register);
        forgetBtn = (Button) findViewById(R.id.forgetPwd);
        wxBtn = (ImageButton) findViewById(R.id.wxicon);

        mobileText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next on the mobile field moves focus and the keyboard to the password field.
                if (actionId == EditorInfo.IME_ACTION_NEXT){
                    passwordText.setFocusable(true);
                    passwordText.requestFocus();
                    passwordText.setFocusableInTouchMode(true);
                    showInputKeyboard(passwordText);
                    return true;
                }
            return false;
            }
        });
        mobileText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mobileImg.setImageResource(R.mipmap.new_mobile_highlighted);
                    mobileLine.setBackgroundColor(getResources().getColor(R.color.colorSelectedLine));
                }else{
                    mobileImg.setImageResource(R.mipmap.mobile_normal);
                    mobileLine.setBackgroundColor(getResources().getColor(R.color.colorNomalline));
                }
            }
        });
        passwordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password field runs the login button's click handler, then hides the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    loginBtn.callOnClick();
                    hideInputKeyboard();
                    return true;
                }
            return false;
            }
        });
        passwordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    passwordImg.setImageResource(R.mipmap.new_password_highlighted);
                    passwordLine.setBackgroundColor(getResources().getColor(R.color.colorSelectedLine));
                }else{
                    passwordImg.setImageResource(R.mipmap.password_normal);
                    passwordLine.setBackgroundColor(getResources().getColor(R.color.colorNomalline));
                }
            }
        });
        // Both fields share one watcher, because the button colour depends on both lengths.
        passwordText.addTextChangedListener(textWatcher);
        mobileText.addTextChangedListener(textWatcher);
        forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.startAction(LoginActivity.this,ForgetPasswordActivity.class);
            }
        });
    }

    private void setBtnClick(){
        loginBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The text is read at click time, so a tap and the Done key both validate the
                // current contents of the fields.
                String unameStr = mobileText.getText().toString();
                String pwdStr = passwordText.getText().toString();
                loginRequest(unameStr,pwdStr);
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Utility.startAction(LoginActivity.this,RegisterActivity.class);
            }
        });
        wxBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                sendWXOauthRequest();
            }
        });
    }
    public void loginRequest(String mobile,String pwd){
        // Checks run in order and stop at the first failure: a bad mobile format shows errorMobile
        // before the password is tested against pwdRegx.
        if(!mobile.matches(CommonRegex.mobileRegex)){
            Utility.showToast(getResources().getString(R.string.errorMobile));
            return;
        }
        if (!pwd.matches(CommonRegex.pwdRegx)){
            Utility.showToast(getResources().getString(R.string.errorPwdSize));
            return;
        }
        // Reached only with valid input; the keyboard is hidden before the request starts.
        hideInputKeyboard();
        // Resets the stored current token to an empty string before the credentials are sent.
        MyApplication.setCurrentToken("");
        loginBtn.startAnimation();
        Retrofit retrofit = HTTPClient.newRetrofit();
        LoginRequest request = retrofit.create(LoginRequest.class);
        // The third argument is sent as an empty string.
        Call<BaseResponseModel<UserInfo>> call = request.getCall(mobile,pwd,"");
        call.enqueue(new Callback<BaseResponseModel<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<UserInfo>> call, Response<BaseResponseModel<UserInfo>> response) {
                // A missing body counts as a failed login: a toast is shown and the animation
                // stops.
                if (response.body() == null){
                    loginBtn.stopAnimation();
                    Utility.showToast("登录失败");
                    return;
                }
                BaseResponseModel<UserInfo> bodyModel = response.body();
                loginBtn.stopAnimation();
                if (bodyModel.getStatus() == Code.SUCCESS) {
                    // The returned user data is stored through UserHelper before leaving through
                    // backBtnClicked.
                    UserHelper.setUserInfo(bodyModel.getData());
                    backBtnClicked();
                    Utility.showToast(getResources().getString(R.string.loginSuccess));
                } else {
                    // A non-success status shows the server's own message.
                    Utility.showToast(bodyModel.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<UserInfo>> call, Throwable t) {
                Utility.showToast(getResources().getString(R.string.loginFailed));
                loginBtn.stopAnimation();
            }
        });
    }
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: password "abc" with an empty mobile gives false, so the button turns grey.
            // This watcher only changes the colour, never clickability, so a tap on an incomplete
            // form is stopped by the checks in loginRequest.
            Boolean isLogin = passwordText.getText().toString().length()>0 && mobileText.getText().toString().length()>0;
            loginBtn.setBackgroundColor(isLogin?getResources().getColor(R.color.colorSelectedLine):getResources().getColor(R.color.colorNomalline));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    @Override
    public void actionBarBackClicked(View v) {
        backBtnClicked();
    }

    private void backBtnClicked(){
        // Leaves the login flow by calling APPManager's finishOtherActivityExcept with
        // MainActivity; both login paths and the action bar back button end here.
        APPManager.getInstance().finishOtherActivityExcept(MainActivity.class);
    }
    private void sendWXOauthRequest(){
        SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope, which the later user-info call relies on; the state
        // string goes out with the request.
        req.scope = "snsapi_userinfo";
        req.state = "bgi";
        // Sending only starts authorization; the resulting code is picked up later in onResume.
        getmWxApi().sendReq(req);
    }

    public IWXAPI getmWxApi() {
        // Creates and registers the API object only when the field is null; otherwise the instance
        // from onCreate is returned unchanged.
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return mWxApi;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty code means no WeChat authorization is pending.
        String wxCode = MyApplication.getWxAuthCode();
        // Returning to this screen with a code starts the token exchange; getAccessToken clears
        // the code in both callbacks, so later resumes do not repeat it.
        if (wxCode != null && wxCode.length() > 0)
        {
            getAccessToken(wxCode);
        }
    }

    private void getAccessToken(String code){
        // The dialog stays up across the whole chain and is dismissed by whichever step ends it
        // with a failure.
        showDialog("加载中");
        Retrofit retrofit = HTTPClient.newRetrofit();
        // Exchanges the authorization code for an access token, using the authorization_code grant
        // with the app id and secret.
        Call<WXAccessResponse> accessResponseCall = retrofit.create(GetWechatAccess.class).getCall("YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET","authorization_code",code);
        accessResponseCall.enqueue(new Callback<WXAccessResponse>() {
            @Override
            public void onResponse(Call<WXAccessResponse> call, Response<WXAccessResponse> response) {
                WXAccessResponse wxResponse = response.body();
                // Cleared on every response, successful or not, so this code is never exchanged
                // again on a later onResume.
                MyApplication.setWxAuthCode("");
                // A response without a unionid counts as a failure, even though only access_token
                // and openid are passed on.
                if (wxResponse != null && wxResponse.getUnionid() != null){
                    getWXUserInfo(wxResponse.getAccess_token(),wxResponse.getOpenid());
                }else{
                    dismissDialog();
                    Utility.showToast("跑丢了,连不上微信了");
                }
            }
            @Override
            public void onFailure(Call<WXAccessResponse> call, Throwable t) {
                Utility.showToast(getResources().getString(R.string.failure));
                MyApplication.setWxAuthCode("");
                dismissDialog();
            }
        });
    }
    private void getWXUserInfo(String accessToken,String openid) {
        Retrofit retrofit = HTTPClient.newRetrofit();
        // Fetches the profile using the access token and openid; the profile carries the unionid
        // used for the app's own login.
        Call<WXInfoModel> infoModelCall = retrofit.create(GetWXUserInfo.class).getCall(accessToken,openid);
        infoModelCall.enqueue(new Callback<WXInfoModel>() {
            @Override
            public void onResponse(Call<WXInfoModel> call, Response<WXInfoModel> response) {
                WXInfoModel model = response.body();
                // A missing body ends the chain with a toast and closes the dialog.
                if (model != null){
                    loginByWX(model.getUnionid(),model);
                }else{
                    dismissDialog();
                    Utility.showToast("获取用户信息失败");
                }
            }
            @Override
            public void onFailure(Call<WXInfoModel> call, Throwable t) {
                Utility.showToast("获取用户信息失败");
                dismissDialog();
            }
        });
    }
    /**
     * Signs in to the app with the WeChat unionid; wxInfoModel is handed to phone binding or to
     * registration when that login fails.
     */
    private void loginByWX(String unionid, final WXInfoModel wxInfoModel){
        Retrofit retrofit = HTTPClient.newRetrofit();
        Call<BaseResponseModel<UserInfo>> baseResponseModelCall = retrofit.create(LoginByWXRequest.class).getCall(unionid);
        baseResponseModelCall.enqueue(new Callback<BaseResponseModel<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<UserInfo>> call, Response<BaseResponseModel<UserInfo>> response) {
                BaseResponseModel<UserInfo> model = response.body();
                if (model != null){
                    // Only Code.FAILURE counts as a failed login; any other status is handled as
                    // success.
                    if (model.getStatus() == Code.FAILURE)
                    {
                        dismissDialog();
                        // The exact server message decides the route: this text leads to
                        // phone-number binding, while any other failure message is shown and leads
                        // to registration.
                        if (model.getMsg().equals("用户不存在")) {
                            //没绑定手机号
                            Utility.showToast("此微信号未绑定手机号码,请绑定手机号码");
                            CheckPhoneNumActivity.startAction(LoginActivity.this,wxInfoModel);
                        }else{
                            Utility.showToast(model.getMsg());
                            RegisterActivity.startAction(LoginActivity.this,wxInfoModel);
                        }
                    }else
                        {
                            // Success stores the returned user and leaves through backBtnClicked,
                            // the same way password login does.
                            UserHelper.setUserInfo(model.getData());
                            LoginActivity.this.backBtnClicked();
                            Utility.showToast(getResources().getString(R.string.loginSuccess));
                        }
                }else{
                    // With no body at all, registration opens without the WeChat profile.
                    Utility.startAction(LoginActivity.this,RegisterActivity.class);
                    Utility.showToast(getResources().getString(R.string.loginFailed));
                    dismissDialog();
                }
            }
            @Override
            public void onFailure(Call<BaseResponseModel<UserInfo>> call, Throwable t) {
                // A network failure only shows a toast and closes the dialog, leaving the user on
                // the login screen.
                Utility.showToast(getResources().getString(R.string.failure));
                dismissDialog();
            }
        });
    }
}
