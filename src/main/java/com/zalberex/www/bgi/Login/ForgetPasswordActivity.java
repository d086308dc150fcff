/*
 * Runs the first step of recovering or resetting a password. The user enters a mobile number and
 * the four-character code shown in an image fetched from the server. If the server accepts the
 * pair, both values are handed on to SetPasswordActivity. Launch extras set the flow type and can
 * prefill and lock the mobile field. The shared textWatcher keeps the submit button grey and
 * unclickable until both fields hold text. The submit button and the code field's Done key both
 * run getSMSCode, and tapping the image reloads it.
 */
package com.zalberex.www.bgi.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.zalberex.www.bgi.Login.Model.GetSMSCodeRequest;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Enums;
import com.zalberex.www.bgi.Util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ForgetPasswordActivity extends CommonBaseActivity {

    /**
     * Extra key for the Enums.SETPWDTYPE value; startAction writes it and getBundleInfo reads it
     * back, so both must use the same key.
     */
    public static String TYPEARGUMENT = "type";
    public static String MOBILEARGUMENT = "mobile";

    ImageView mobileIcon;
    EditText mobile;
    ImageView mobileLine;

    ImageView codeIcon;
    EditText code;
    ImageView codeLine;

    ImageButton codeImg;

    AnimatedButton submitBtn;

    /**
     * Stays FORGET_PWD unless a type extra arrives; it sets the action bar title and picks the SMS
     * code type sent to the server.
     */
    private Enums.SETPWDTYPE setpwdtype = Enums.SETPWDTYPE.FORGET_PWD;
    /**
     * Empty means the user types the number; a non-empty value prefills the mobile field and locks
     * it.
     */
    private String mobileNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Must run before the title and view setup, because both read the setpwdtype and mobileNum
        // values filled in here.
        getBundleInfo();
        setActionTitle(setpwdtype.toString());
        getUIInfo();
        // Listeners attach to the views found by getUIInfo, so this call has to come after it.
        setListener();
        // Loads the first code image as soon as the screen opens.
        setcode();
    }
    private void getUIInfo(){
        mobileIcon = (ImageView) findViewById(R.id.tfl_1);
        mobile = (EditText) findViewById(R.id.tf_1);
        // A number passed in by the caller is shown read-only, so the code is requested for
        // exactly that number.
        if (!mobileNum.equals("")){
            mobile.setText(mobileNum);
            mobile.setFocusable(false);//设置输入框不可聚焦
            mobile.setCursorVisible(false);//设置光标不可见
            mobile.setFocusableInTouchMode(false);//设置触摸不聚焦
        }
        mobileLine = (ImageView) findViewById(R.id.tfline_1);

        codeIcon = (ImageView) findViewById(R.id.tfl_2);
        code = (EditText) findViewById(R.id.tf_2);
        codeLine = (ImageView) findViewById(R.id.tfline_2);

        codeImg = (ImageButton) findViewById(R.id.imgCode);

        submitBtn = (AnimatedButton) findViewById(R.id.submit_btn);
        // The button starts grey; textWatcher switches it to the highlight colour once both fields
        // have text.
        submitBtn.setBackgroundColor(this.getResources().getColor(R.color.colorNomalline));
    }

    private void getBundleInfo(){
        Bundle bundle = this.getIntent().getExtras();
        // The mobile extra is read only when a type extra is present; a bundle with only a mobile
        // leaves both defaults in place.
        if (bundle != null && bundle.get(TYPEARGUMENT) != null)
        {
            // The enum travels as a Serializable extra, which is why a plain cast recovers it.
            setpwdtype = (Enums.SETPWDTYPE) bundle.get(TYPEARGUMENT);
            mobileNum = bundle.getString(MOBILEARGUMENT);
        }
    }
    private void setListener(){

        codeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setcode();
            }
        });
        // Both fields share one watcher, because the button state depends on both lengths
        // together.
        mobile.addTextChangedListener(textWatcher);
        code.addTextChangedListener(textWatcher);
        mobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mobileLine.setBackgroundColor(getResources().getColor(R.color.colorSelectedLine));
                    mobileIcon.setImageResource(R.mipmap.new_mobile_highlighted);
                }else{
                    mobileLine.setBackgroundColor(getResources().getColor(R.color.colorNomalline));
                    mobileIcon.setImageResource(R.mipmap.mobile_normal);
                }
            }
        });
        code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    codeLine.setBackgroundColor(getResources().getColor(R.color.colorSelectedLine));
                    codeIcon.setImageResource(R.mipmap.new_password_highlighted);
                }else{
                    codeLine.setBackgroundColor(getResources().getColor(R.color.colorNomalline));
                    codeIcon.setImageResource(R.mipmap.password_normal);
                }
            }
        });
        mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the mobile field moves focus and the keyboard to the code field instead
                // of submitting.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    code.setFocusable(true);
                    code.requestFocus();
                    code.setFocusableInTouchMode(true);
                    showInputKeyboard(code);
                    return true;
                }
                return false;
            }
        });
        code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the code field submits exactly as the button does.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getSMSCode();
                    return true;
                }
                return false;
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSMSCode();
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: an 11-digit mobile with an empty code gives false, so the button stays grey
            // and ignores taps. Typing one code character makes it true.
            Boolean enable = mobile.length() > 0 && code.length() > 0;
            submitBtn.setBackgroundColor(enable?getResources().getColor(R.color.colorSelectedLine):getResources().getColor(R.color.colorNomalline));
            submitBtn.setClickable(enable);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void setcode(){
        // Skipping both Glide's memory cache and its disk cache forces a network fetch from the
        // same URL each time; with caching, a refresh would show the old image again.
        Glide.with(this).load(URL.getImgCode).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(codeImg);
    }

    private void getSMSCode(){
        final String mobileStr = mobile.getText().toString();
        final String codeStr = code.getText().toString();
        // Format checks run before any network work, so bad input only shows a toast and leaves
        // the button idle.
        if (!mobileStr.matches(CommonRegex.mobileRegex)){
            Utility.showToast("请输入正确的手机号码");
            return;
        }
        // The code must be exactly four characters long; "123" or "12345" is rejected here.
        if (codeStr.length() != 4){
            Utility.showToast("请输入正确的验证码");
            return;
        }
        // The animation keeps running until a callback stops it; each exit path of both callbacks
        // calls stopAnimation.
        submitBtn.startAnimation();
        Retrofit retrofit = HTTPClient.newRetrofit();
        GetSMSCodeRequest request = retrofit.create(GetSMSCodeRequest.class);
        // Only RESET_PWD maps to the REST_PWD SMS type; FORGET_PWD and any other value fall back
        // to FORGET_PWD.
        Enums.SMSCODETYPE type = setpwdtype == Enums.SETPWDTYPE.RESET_PWD?Enums.SMSCODETYPE.REST_PWD:Enums.SMSCODETYPE.FORGET_PWD;
        // Sends the mobile number, the typed image code and the type's name.
        Call<BaseResponseModel<String>> call = request.getCall(mobileStr,codeStr,type.toString());
        call.enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                // An empty body ends the request silently: the animation stops and no toast is
                // shown.
                if (response.body() == null) {
                    submitBtn.stopAnimation();
                    return;
                }
                BaseResponseModel<String> bodyModel = response.body();
                submitBtn.stopAnimation();
                // On success it passes on mobileStr and codeStr, captured before the call, so
                // edits made while waiting are ignored.
                if (bodyModel.getStatus() == Code.SUCCESS){
                    setPwd(mobileStr,codeStr);
                }else {
                    Toast.makeText(ForgetPasswordActivity.this.getBaseContext(), bodyModel.getMsg(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                Utility.showToast("似乎与网络断开了连接");
                submitBtn.stopAnimation();
            }
        });
    }
    private void setPwd(String mobile,String code){
        // Carries the flow type and the verified code forward; the last argument is passed as null
        // here.
        SetPasswordActivity.startAction(this,mobile,setpwdtype,code,null);
    }

    @Override
    public void actionBarBackClicked(View v) {
        this.finish();
    }

    /**
     * Static entry point that puts the mobile number and flow type under the two extra keys read
     * back by getBundleInfo.
     */
    public static void startAction(Context context, String mobileNum,Enums.SETPWDTYPE type){
        Intent intent = new Intent(context,ForgetPasswordActivity.class);
        intent.putExtra(TYPEARGUMENT,type);
        intent.putExtra(MOBILEARGUMENT,mobileNum);
        context.startActivity(intent);
    }
}
