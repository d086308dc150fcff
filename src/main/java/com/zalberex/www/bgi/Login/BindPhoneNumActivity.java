/*
 * Logs in an existing phone account with a password and sends the unionid of the WXInfoModel it
 * received along with it. startAction packs the mobile number and model into extras, and onCreate
 * reads them back through getExtras before filling the locked mobile field. Text, focus and editor
 * callbacks only recolour widgets or move focus. A click validates both fields and enqueues the
 * login call, and a successful reply stores the user through UserHelper and finishes every
 * activity except MainActivity.
 */
package com.zalberex.www.bgi.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalberex.www.bgi.Common.APPManager;
import com.zalberex.www.bgi.Common.AnimatedButton;
import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.CommonRegex;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Login.Model.LoginRequest;
import com.zalberex.www.bgi.Login.Model.UserInfo;
import com.zalberex.www.bgi.Login.Model.WXInfoModel;
import com.zalberex.www.bgi.Main.MainActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.Model.UserInfoRequest;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The activity itself is the text, focus, editor and click listener for both fields, so each
 * callback branches on the view id.
 */
public class BindPhoneNumActivity extends CommonBaseActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * Both extra keys are shared by startAction and getExtras; renaming one on a single side makes
     * that value read back as null.
     */
    private static final String WXINFO = "wxinfo";
    private static final String MOBILEARG = "mobile";

    private ImageView mobileImg, passwordImg;
    private ImageView mobileLine, passwordLine;
    private AnimatedButton loginBtn;
    private EditText mobileText, passwordText;

    /**
     * Filled from the extras and shown read-only; it stays null when the activity starts without
     * extras.
     */
    private String mobileNum;

    /**
     * loginRequest reads its unionid, so it must arrive through the extras set by startAction.
     */
    private WXInfoModel wxInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_num);
        setTitle("登录");
        // Must run before mobileText.setText below, since it fills mobileNum.
        getExtras();
        showBackArrow(true);
        mobileImg = (ImageView) findViewById(R.id.login_mobile);
        mobileLine = (ImageView) findViewById(R.id.mobileLine);
        loginBtn = (AnimatedButton) findViewById(R.id.login);
        // The button starts in the normal colour; onTextChanged switches it to the selected colour
        // once both fields have text.
        loginBtn.setBackgroundColor(getResources().getColor(R.color.colorNomalline));

        mobileText = findViewById(R.id.mobile);
        mobileText.setText(mobileNum);
        // The number from the extras cannot be edited, so the mobile focus and editor branches
        // below only react if focus is given back in code.
        mobileText.setFocusable(false);
        passwordText = findViewById(R.id.pwd);
        // The Done action is what onEditorAction treats as a login request from the password
        // field.
        passwordText.setImeOptions(EditorInfo.IME_ACTION_DONE); //例如密码框显示“完成”
        passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordImg = (ImageView) findViewById(R.id.login_pwd);
        passwordLine = (ImageView) findViewById(R.id.pwdLine);

        mobileText.setOnEditorActionListener(this);
        mobileText.setOnFocusChangeListener(this);
        passwordText.setOnEditorActionListener(this);
        passwordText.setOnFocusChangeListener(this);
        passwordText.addTextChangedListener(this);

        mobileText.addTextChangedListener(this);
        loginBtn.setOnClickListener(this);

    }

    public void getExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mobileNum = bundle.getString(MOBILEARG);
            wxInfoModel = bundle.getParcelable(WXINFO);
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the password field clicks the login button and hides the keyboard, and Next on
        // the mobile field moves focus to the password. It returns true only for these two handled
        // actions, so every other action keeps the default behaviour.
        if (v.getId() == R.id.pwd) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                loginBtn.callOnClick();
                hideInputKeyboard();
                return true;
            }
            return false;
        } else if (v.getId() == R.id.mobile) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // The field is made focusable before requestFocus so that the request can take
                // effect.
                passwordText.setFocusable(true);
                passwordText.requestFocus();
                passwordText.setFocusableInTouchMode(true);
                showInputKeyboard(passwordText);
                return true;
            }
            return false;
        }

        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.pwd) {
            // The focused field gets the highlighted icon and underline colour, and losing focus
            // restores the normal ones.
            passwordImg.setImageResource(hasFocus ? R.mipmap.new_password_highlighted : R.mipmap.password_normal);
            passwordLine.setBackgroundColor(getResources().getColor(hasFocus ? R.color.colorSelectedLine : R.color.colorNomalline));
        } else if (v.getId() == R.id.mobile) {
            mobileImg.setImageResource(hasFocus ? R.mipmap.new_mobile_highlighted : R.mipmap.mobile_normal);
            mobileLine.setBackgroundColor(getResources().getColor(hasFocus ? R.color.colorSelectedLine : R.color.colorNomalline));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login) {
            // The raw text is passed on; every format check happens inside loginRequest.
            loginRequest(mobileText.getText().toString(), passwordText.getText().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only the colour changes here; the button stays clickable, so an empty field is still
        // caught by the regex checks in loginRequest. For example, a prefilled number with an
        // empty password keeps the normal colour.
        Boolean currentButtonIsAvaliable = passwordText.getText().toString().length()>0 && mobileText.getText().toString().length()>0;
        loginBtn.setBackgroundColor(getResources().getColor(currentButtonIsAvaliable?R.color.colorSelectedLine:R.color.colorNomalline ));

    }

    public void loginRequest(final String mobile, final String pwd) {
        // Both fields must match their CommonRegex patterns; the first one that fails shows its
        // toast and returns before any network work.
        if (!mobile.matches(CommonRegex.mobileRegex)) {
            Utility.showToast(getResources().getString(R.string.errorMobile));
            return;
        }
        if (!pwd.matches(CommonRegex.pwdRegx)) {
            Utility.showToast(getResources().getString(R.string.errorPwdSize));
            return;
        }
        // The current token is cleared before the login call is built.
        MyApplication.setCurrentToken("");
        // Every path of the callback below calls stopAnimation, so the button never stays in its
        // busy state.
        loginBtn.startAnimation();
        Retrofit retrofit = HTTPClient.newRetrofit();
        LoginRequest loginRequest = retrofit.create(LoginRequest.class);
        // The password login carries the unionid, which binds the WXInfoModel identity to this
        // phone account.
        Call<BaseResponseModel<UserInfo>> call = loginRequest.getCall(mobile, pwd, wxInfoModel.getUnionid());
        call.enqueue(new Callback<BaseResponseModel<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<UserInfo>> call, Response<BaseResponseModel<UserInfo>> response) {
                // Retrofit gives a null body for non-2xx replies or an empty body, and that case
                // is reported as a generic login failure.
                if (response.body() == null) {
                    loginBtn.stopAnimation();
                    Utility.showToast(BindPhoneNumActivity.this.getResources().getString(R.string.loginFailed));
                    return;
                }
                BaseResponseModel<UserInfo> responseModel = response.body();
                loginBtn.stopAnimation();
                // Only Code.SUCCESS stores the user data and closes the other screens, leaving
                // MainActivity; any other status shows the server's message and keeps this screen
                // open.
                if (responseModel.getStatus() == Code.SUCCESS) {
                    UserHelper.setUserInfo(responseModel.getData());
                    APPManager.getInstance().finishOtherActivityExcept(MainActivity.class);
                    Utility.showToast(BindPhoneNumActivity.this.getResources().getString(R.string.loginSuccess));
                } else {
                    Utility.showToast(responseModel.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<UserInfo>> call, Throwable t) {
                // Network or conversion errors end here, with the same failure toast as a null
                // body.
                Utility.showToast(BindPhoneNumActivity.this.getResources().getString(R.string.loginFailed));
                loginBtn.stopAnimation();
            }
        });
    }

    /**
     * Fetches the profile for a token. On success it keeps the user in MyApplication, makes the
     * returned token current, persists that token and the mobile number through Utility.save, and
     * closes every screen except MainActivity.
     */
    private void getUserInfo(String token) {
        Retrofit retrofit = HTTPClient.newRetrofit();
        UserInfoRequest userInfoRequest = retrofit.create(UserInfoRequest.class);
        Call<BaseResponseModel<UserInfo>> call = userInfoRequest.getCall(token);
        call.enqueue(new Callback<BaseResponseModel<UserInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<UserInfo>> call, Response<BaseResponseModel<UserInfo>> response) {
                if (response.body() == null) {
                    return;
                }
                BaseResponseModel<UserInfo> responseModel = response.body();
                if (responseModel.getStatus() == Code.SUCCESS) {
                    MyApplication.setUserInfo(responseModel.getData());
                    // The token from the response, not the argument, becomes the current and saved
                    // one.
                    String token = responseModel.getData().getToken();
                    MyApplication.setCurrentToken(token);
                    Utility.save(Utility.TOKENKEY, token);
                    Utility.save(Utility.MOBILE, responseModel.getData().getMobile());
                    APPManager.getInstance().finishOtherActivityExcept(MainActivity.class);
                    Utility.showToast(BindPhoneNumActivity.this.getResources().getString(R.string.loginSuccess));
                } else {
                    Utility.showToast(responseModel.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<UserInfo>> call, Throwable t) {
                Utility.showToast(BindPhoneNumActivity.this.getResources().getString(R.string.failure));
            }
        });

    }


    @Override
    public void hideInputKeyboard() {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void showInputKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(v, 0);
    }

    /**
     * The extra keys must match those read in getExtras. wxInfoModel's unionid is bound by the
     * login.
     */
    public static void startAction(Context context, String mobile, WXInfoModel wxInfoModel) {
        // The intent is started from the given context, so the caller's screen stays beneath this
        // one.
        Intent intent = new Intent(context, BindPhoneNumActivity.class);
        intent.putExtra(MOBILEARG, mobile);
        intent.putExtra(WXINFO, wxInfoModel);
        context.startActivity(intent);
    }
}
