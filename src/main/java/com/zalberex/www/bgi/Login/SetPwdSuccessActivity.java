/*
 * Final screen of the password flows: reads the flow type from its intent, sets the icon, message
 * and button text for that type, and uses the type's toString as the title. Both the button and
 * the action bar back route to the auto-login prompt from AutoLoginUtils instead of closing the
 * screen.
 */
package com.zalberex.www.bgi.Login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Enums;

public class SetPwdSuccessActivity extends CommonBaseActivity {

    private static String TYPE = "type";
    private Enums.SETPWDTYPE setpwdtype;
    ImageView topImg;
    TextView textView;
    Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_pwd_success);
        // Views must be found first, because getInitInfo writes to them per type.
        getUIInfo();
        getInitInfo();
        setActionTitle(setpwdtype.toString());
    }

    public void getUIInfo() {
        topImg = findViewById(R.id.img);
        textView = findViewById(R.id.text1);
        submitBtn = findViewById(R.id.btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button shares the back handling, so both lead to the same prompt.
                actionBarBackClicked(submitBtn);
            }
        });
    }

    public void getInitInfo() {
        Intent intent = getIntent();
        setpwdtype = (Enums.SETPWDTYPE) intent.getExtras().get(TYPE);
        // FORGET_PWD gets a fixed message, while register and reset append a suffix to the type's
        // toString; only the reset case labels the button differently.
        switch (setpwdtype) {
            case FORGET_PWD:
                topImg.setImageResource(R.mipmap.change_pwd_success);
                textView.setText("修改密码成功");
                submitBtn.setText("登录");
                break;
            case REGISTER:
            case WX_REGISTER:
                topImg.setImageResource(R.mipmap.register_success);
                textView.setText(setpwdtype.toString() + "成功");
                submitBtn.setText("登录");
                break;
            case RESET_PWD:
                topImg.setImageResource(R.mipmap.change_pwd_success);
                textView.setText(setpwdtype.toString() + "成功");
                submitBtn.setText("重新登录");
                break;
            default:
                break;
        }
    }

    @Override
    public void actionBarBackClicked(View v) {
        AutoLoginUtils.getInstance().showAutoLogin(this);
    }

    /**
     * The enum goes in as a Serializable extra under the same key getInitInfo reads back.
     */
    public static void startAction(Context context, Enums.SETPWDTYPE type) {
        Intent intent = new Intent(context, SetPwdSuccessActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }
}
