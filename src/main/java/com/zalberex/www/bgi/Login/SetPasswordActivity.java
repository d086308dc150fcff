/*
 * Second step of registering or resetting a password: the user enters the SMS code, a new password
 * and its repeat, and the screen submits them to the endpoint that fits the flow type. startAction
 * packs the phone number, flow type, image captcha and optional WeChat profile into the intent,
 * and onCreate reads them back before building the UI, since the title and the "sent to" line
 * depend on them. A 60-second countdown starts at once and gates the resend button; resending
 * reuses the stored captcha. A success response opens SetPwdSuccessActivity with the same type.
 */
package com.zalberex.www.bgi.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalberex.www.bgi.Common.AnimatedButton;
import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Login.Model.ChangePasswordRequest;
import com.zalberex.www.bgi.Login.Model.GetSMSCodeRequest;
import com.zalberex.www.bgi.Login.Model.RegisterRequest;
import com.zalberex.www.bgi.Login.Model.WXInfoModel;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Enums;
import com.zalberex.www.bgi.Util.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SetPasswordActivity extends CommonBaseActivity {
    /**
     * Extra keys shared by startAction and getInitInfo; changing one side alone breaks reading the
     * intent.
     */
    private static String PHONENUM = "phonenum";
    private static String TYPE = "type";
    private static String IMGCODE = "imgcode";
    private static String WXINFO = "wxinfo";

    /**
     * Flow type chosen by the previous screen; it sets the title, the request sent in register and
     * the SMS type in sendSMSCode.
     */
    private Enums.SETPWDTYPE type;
    private String phonenum;
    /**
     * Image captcha from the previous screen, sent again with every SMS resend.
     */
    private String imgcode;
    private AnimatedButton submitBtn;
    private TextView mobileDes;

    private WXInfoModel wxInfoModel;
    private EditText smscode;
    private EditText pwd;
    private EditText repeatPwd;
    private Button countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_password);
        getInitInfo();
        // The type's toString serves as the action bar title, so getInitInfo has to run first.
        setActionTitle(this.type.toString());
        initUI();
        // A delay of 0 makes the first tick run right away, and since run decrements before
        // displaying, the button first shows 59 seconds.
        handler.postDelayed(runnable, 0);//每隔1s执行
    }

    /**
     * Assumes the intent came from startAction, which sets all four extras; the enum was stored as
     * a Serializable, so it is read back with get and cast.
     */
    public void getInitInfo() {
        Bundle bundle = getIntent().getExtras();
        this.phonenum = bundle.getString(PHONENUM);
        this.type = (Enums.SETPWDTYPE) bundle.get(TYPE);
        this.imgcode = bundle.getString(IMGCODE);
        this.wxInfoModel = bundle.getParcelable(WXINFO);
    }

    public void initUI() {
        smscode = findViewById(R.id.tf_1);
        pwd = findViewById(R.id.tf_2);
        repeatPwd = findViewById(R.id.tf_3);
        countdown = findViewById(R.id.timeclock);
        mobileDes = findViewById(R.id.mobiledes);
        mobileDes.setText("验证码已发送至" + phonenum + ",");
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setBackgroundColor(getResources().getColor(R.color.colorNomalline));
        // Each IME "next" moves focus and the keyboard to the following field; returning true
        // consumes the action, and any other action returns false so default handling applies.
        smscode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    //获取焦点
                    pwd.setFocusable(true);
                    pwd.requestFocus();
                    pwd.setFocusableInTouchMode(true);
                    //弹出键盘
                    showInputKeyboard(pwd);
                    return true;
                }
                return false;
            }
        });
        pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    //获取焦点
                    repeatPwd.setFocusable(true);
                    repeatPwd.requestFocus();
                    repeatPwd.setFocusableInTouchMode(true);
                    //弹出键盘
                    showInputKeyboard(repeatPwd);
                    return true;
                }
                return false;
            }
        });

        repeatPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // On the last field "next" submits directly, relying on register's own checks
                // because the submit button's state is not consulted here.
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    register();
                    return true;
                }
                return false;
            }
        });
        // The button only becomes clickable once the countdown reaches zero, where recLen was
        // reset to 60, so a tap restarts a full countdown and then requests a new SMS.
        countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.postDelayed(runnable, 0);
                sendSMSCode();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();

            }
        });


        // Final locals so the anonymous focus listeners below can capture them.
        final ImageView codeImg = findViewById(R.id.tfl_1);
        final ImageView codeLine = findViewById(R.id.tfline_1);
        final ImageView pwdImg = findViewById(R.id.tfl_2);
        final ImageView pwdLine = findViewById(R.id.tfline_2);
        final ImageView repeatImg = findViewById(R.id.tfl_3);
        final ImageView repeatLine = findViewById(R.id.tfline_3);


        this.smscode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                codeImg.setImageResource(hasFocus ? R.mipmap.new_sms_code_highlighted : R.mipmap.sms_code_normal);
                codeLine.setBackgroundColor(getResources().getColor(hasFocus ? R.color.colorSelectedLine : R.color.colorNomalline));
            }
        });

        this.pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                pwdImg.setImageResource(hasFocus ? R.mipmap.new_password_highlighted : R.mipmap.password_normal);
                pwdLine.setBackgroundColor(getResources().getColor(hasFocus ? R.color.colorSelectedLine : R.color.colorNomalline));
            }
        });


        this.repeatPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                repeatImg.setImageResource(hasFocus ? R.mipmap.new_password_highlighted : R.mipmap.password_normal);
                repeatLine.setBackgroundColor(getResources().getColor(hasFocus ? R.color.colorSelectedLine : R.color.colorNomalline));

            }
        });
        this.smscode.addTextChangedListener(textWatcher);
        this.pwd.addTextChangedListener(textWatcher);
        this.repeatPwd.addTextChangedListener(textWatcher);
    }

    /**
     * One watcher shared by all three fields; each change re-reads every field instead of using
     * the changed text.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String smscodeStr = smscode.getText().toString();
            String pwdStr = pwd.getText().toString();
            String repeatPwdStr = repeatPwd.getText().toString();
            // The SMS code needs at least 5 characters, the same limit register enforces; for
            // example "1234" with both passwords filled still leaves the button grey and
            // unclickable.
            Boolean flag = (smscodeStr.length() > 4 && pwdStr.length() > 0 && repeatPwdStr.length() > 0);
            submitBtn.setBackgroundColor(getResources().getColor(flag ? R.color.colorSelectedLine : R.color.colorNomalline));
            submitBtn.setClickable(flag);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Checks code length and exact password equality before any network call, so "abc" and "abc "
     * are rejected as different; then the flow type selects which request to build.
     */
    public void register() {

        String smsCodeStr = smscode.getText().toString();
        String pwdStr = pwd.getText().toString();
        String repeatPwdStr = repeatPwd.getText().toString();
        if (smsCodeStr.length() < 5) {
            Utility.showToast("请输入正确的验证码");
            return;
        }
        if (!pwdStr.equals(repeatPwdStr)) {
            Utility.showToast("密码输入不一致,请重新输入");
            return;
        }

        Retrofit retrofit = HTTPClient.newRetrofit();
        Call<BaseResponseModel<String>> call = null;
        switch (type) {
            // Both password flows go to the same change-password endpoint with the same three
            // values.
            case RESET_PWD:
            case FORGET_PWD:
                call = retrofit.create(ChangePasswordRequest.class).getCall(phonenum, smsCodeStr, pwdStr);
                break;
            case REGISTER:
                // A plain register sends an empty map where the WeChat variant sends the profile's
                // fields.
                call = retrofit.create(RegisterRequest.class).getCall(phonenum, smsCodeStr, pwdStr, new HashMap<>());
                break;
            case WX_REGISTER:
                call = retrofit.create(RegisterRequest.class).getCall(phonenum, smsCodeStr, pwdStr, wxInfoModel.getMapFromModel());
                break;
            default:
                break;
        }
        // A type outside the listed cases sends nothing and leaves the button idle.
        if (call == null) return;
        this.submitBtn.startAnimation();
        call.enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                // A null body, as Retrofit gives for a non-2xx reply, is shown as the generic
                // failure text.
                if (response.body() == null) {
                    submitBtn.stopAnimation();
                    Utility.showToast(getResources().getString(R.string.failure));
                    return;
                }
                BaseResponseModel<String> responseModel = response.body();
                submitBtn.stopAnimation();
                if (responseModel.getStatus() == Code.SUCCESS) {
                    setPwdSuccess();
                } else {
                    Utility.showToast(responseModel.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                Utility.showToast(getResources().getString(R.string.failure));
                submitBtn.stopAnimation();
            }
        });
    }

    /**
     * Opens the result screen without finishing this one.
     */
    public void setPwdSuccess() {
        SetPwdSuccessActivity.startAction(this, this.type);
    }

    @Override
    public void actionBarBackClicked(View v) {
        finish();
    }

    public void sendSMSCode() {
        GetSMSCodeRequest getSMSCodeRequest = HTTPClient.newRetrofit().create(GetSMSCodeRequest.class);
        // Resends the SMS type the flow began with: both registers, forgotten or reset password.
        String smstype = (type == Enums.SETPWDTYPE.REGISTER || type == Enums.SETPWDTYPE.WX_REGISTER ? Enums.SMSCODETYPE.REGISTER
                : type == Enums.SETPWDTYPE.RESET_PWD ? Enums.SMSCODETYPE.REST_PWD : Enums.SMSCODETYPE.FORGET_PWD).toString();
        // Results only produce toasts, and a null body is dropped silently; the countdown is not
        // touched here, so it keeps running even if the send fails.
        getSMSCodeRequest.getCall(phonenum, imgcode, smstype).enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                if (response.body() == null) return;
                BaseResponseModel<String> responseModel = response.body();
                if (responseModel.getStatus() == Code.SUCCESS) {
                    Utility.showToast("发送成功");
                } else {
                    Utility.showToast(responseModel.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                Utility.showToast(getResources().getString(R.string.failure));
            }
        });
    }

    public static void startAction(Context context, String phoneNum, Enums.SETPWDTYPE type,
                                   String imgCode, WXInfoModel wxInfoModel) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra(PHONENUM, phoneNum);
        intent.putExtra(TYPE, type);
        intent.putExtra(IMGCODE, imgCode);
        intent.putExtra(WXINFO, wxInfoModel);
        context.startActivity(intent);
    }

    /**
     * Seconds left before resend is allowed; run decrements before showing, so a fresh 60 displays
     * 59 first.
     */
    private int recLen = 60;
    private Handler handler = new Handler();
    /**
     * Each tick reposts itself one second later until recLen hits 0; then it stops, resets recLen
     * to 60 and unlocks the button, so the label counts 3, 2, 1 and then shows the resend prompt.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen == 0) {//倒计时结束
                handler.removeCallbacks(this);
                recLen = 60;
                countdown.setClickable(true);
                countdown.setText("点击重新发送");

            } else {
                String sr = "重新发送(" + recLen + "S)";
                countdown.setText(sr);
                countdown.setClickable(false);
                handler.postDelayed(this, 1000);
            }
        }
    };
}
