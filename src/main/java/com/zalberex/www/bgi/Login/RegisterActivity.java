/*
 * Registration entry screen: collects a mobile number and an image captcha, and on submit asks the
 * server to send an SMS code of the register type. onCreate reads an optional WeChat profile from
 * the intent, wires the views, then loads the first captcha. Text and focus events from both
 * fields come back to this activity, which restyles the focused field and enables submit once the
 * mobile matches the phone regex and a code is present. A successful SMS request hands the number,
 * the entered image code and the WeChat profile to SetPasswordActivity, choosing its type by
 * whether that profile is present.
 */
package com.zalberex.www.bgi.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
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
import com.zalberex.www.bgi.Homepage.CommonWebActivity;
import com.zalberex.www.bgi.Login.Model.GetSMSCodeRequest;
import com.zalberex.www.bgi.Login.Model.WXInfoModel;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Enums;
import com.zalberex.www.bgi.Util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends CommonBaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
        TextWatcher {
    /**
     * Animated submit button; it spins during the request, and every response path stops it before
     * showing a result.
     */
    AnimatedButton registerBtn;
    EditText mobile;
    ImageButton imgCode;
    EditText code;
    Button loginBtn;
    ImageView mobileImg;
    ImageView codeImg;
    ImageView mobileLine;
    ImageView codeLine;
    TextView protocol;
    TextView privacy;
    CheckBox checkBtn; //确认阅读

    /**
     * Null unless the launching intent carried a WeChat profile; setPwd uses it to choose between
     * the plain and WeChat register types.
     */
    WXInfoModel wxInfoModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        hideActionBar();
        setStatusBarColor(getResources().getColor(R.color.color6dbbfe));
        getExtras();
        // Must run before getImageCode, which loads into the imgCode view found here.
        configUI();
        getImageCode();

    }

    private void getExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The key startAction and the other account screens write.
            wxInfoModel = bundle.getParcelable("wxinfo");
        }
    }

    private void configUI() {
        registerBtn = findViewById(R.id.register_btn);
        registerBtn.setBackgroundColor(getResources().getColor(R.color.colorNomalline));
        mobile = findViewById(R.id.mobile);
        imgCode = findViewById(R.id.imgCode);
        code = findViewById(R.id.code);
        loginBtn = findViewById(R.id.register_login);
        mobileImg = findViewById(R.id.login_mobile);
        mobileLine = findViewById(R.id.mobileLine);
        codeImg = findViewById(R.id.register_code);
        codeLine = findViewById(R.id.codeLine);
        protocol = findViewById(R.id.protocol);
        privacy = findViewById(R.id.privacy);
        checkBtn = findViewById(R.id.checkBtn);
        // The activity is the shared focus and text listener for both inputs, so its callbacks
        // either branch on the view id or re-read both fields.
        mobile.setOnFocusChangeListener(this);
        code.setOnFocusChangeListener(this);
        mobile.addTextChangedListener(this);
        code.addTextChangedListener(this);
        loginBtn.setOnClickListener(this);
        imgCode.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        // Both links open the in-app web screen with a fixed page and a title.
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebActivity.startAction(RegisterActivity.this, "https://portal.example/app/index.php?i=3&c=entry&sectionid=862&fromtopic=topic&do=sdetail&m=zb_xwzx", "用户协议");
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebActivity.startAction(RegisterActivity.this, "https://portal.example/app/index.php?i=3&c=entry&sectionid=788&fromtopic=topic&do=sdetail&m=zb_xwzx", "隐私政策");
            }
        });
        // The checkbox state is only read at submit time in registerBtnClicked.
        checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Swaps the underline color and leading icon of whichever field gained or lost focus; any
     * other view is ignored.
     */
    public void onFocusChange(View v, boolean haseFocus) {
        if (v.getId() == R.id.mobile) {
            mobileLine.setBackgroundColor(getResources().getColor(haseFocus ? R.color.colorSelectedLine : R.color.colorNomalline));
            mobileImg.setImageResource(haseFocus ? R.mipmap.new_mobile_highlighted : R.mipmap.mobile_normal);
        } else if (v.getId() == R.id.code) {
            codeLine.setBackgroundColor(getResources().getColor(haseFocus ? R.color.colorSelectedLine : R.color.colorNomalline));
            codeImg.setImageResource(haseFocus ? R.mipmap.new_password_highlighted : R.mipmap.password_normal);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgCode) {
            getImageCode();
        } else if (v.getId() == R.id.register_btn) {
            // The text is read at tap time and passed as arguments, so the callback works with the
            // same values the request was sent with.
            registerBtnClicked(mobile.getText().toString(), code.getText().toString());
        } else if (v.getId() == R.id.register_login) {
            finish();
        }
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Re-evaluated on every keystroke in either field; matches needs the whole string to fit
        // the regex, so with a code of "7" typed, an incomplete number still leaves the button
        // grey and unclickable.
        Boolean flag = (mobile.getText().toString().matches(CommonRegex.mobileRegex) && code.length() > 0);
        registerBtn.setBackgroundColor(getResources().getColor(flag ? R.color.colorSelectedLine : R.color.colorNomalline));
        registerBtn.setClickable(flag);
    }


    /**
     * Rejects the submit with a toast until the agreement box is ticked. The captcha text goes to
     * the SMS endpoint as the second argument; only a body with the success status moves on to
     * setPwd, any other status toasts the server message.
     */
    public void registerBtnClicked(final String mobile, final String code) {

        if (!checkBtn.isChecked()) {
            showToast("请点击确认阅读同意用户协议和隐私政策");
            return;
        }
        registerBtn.startAnimation();
        HTTPClient.newRetrofit().create(GetSMSCodeRequest.class).getCall(mobile, code, Enums.SMSCODETYPE.REGISTER.toString()).enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                // Retrofit gives a null body for a non-2xx reply, so this reports failure instead
                // of reading a status.
                if (response.body() == null) {
                    registerBtn.stopAnimation();
                    Utility.showToast("注册失败");
                    return;
                }
                BaseResponseModel<String> responseModel = response.body();
                registerBtn.stopAnimation();
                if (responseModel.getStatus() == Code.SUCCESS) {
                    // code here is the image captcha the user typed; the next screen keeps it for
                    // resending the SMS.
                    setPwd(mobile, code);
                } else {
                    Toast.makeText(getBaseContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                Utility.showToast("注册失败");
                registerBtn.stopAnimation();
            }
        });
    }

    public void setPwd(String mobile, String smscode) {
        // Opened after a WeChat login, the account registers with that WeChat info.
        SetPasswordActivity.startAction(this, mobile, wxInfoModel == null ? Enums.SETPWDTYPE.REGISTER : Enums.SETPWDTYPE.WX_REGISTER, smscode, wxInfoModel);
    }

    /**
     * Skipping both the memory and disk caches makes each call fetch a fresh captcha, so tapping
     * the image replaces it instead of showing a cached copy.
     */
    public void getImageCode() {
        Glide.with(this).load(URL.getImgCode).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imgCode);
    }


    /**
     * Back and the login link both just close this screen, returning to whatever launched it.
     */
    @Override
    public void actionBarBackClicked(View v) {
        finish();
    }

    /**
     * Puts wxInfoModel under "wxinfo". A null model is also put as-is.
     */
    public static void startAction(Context context, WXInfoModel wxInfoModel) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("wxinfo", wxInfoModel);
        context.startActivity(intent);
    }


}
