/*
 * Receives results the WeChat SDK sends back for login, payment and sharing. onStart creates the
 * SDK handle with the app id and passes the launching intent to handleIntent, which calls back
 * onResp. onResp picks a message from the error code and the command type and, after a successful
 * login, stores the authorization code in MyApplication. It then shows the message as a toast and
 * closes the activity.
 */
package com.zalberex.www.bgi.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalberex.www.bgi.Common.MyApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onStart() {
        super.onStart();
        // The last argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        // If handleIntent throws, the stack trace is printed and the activity stays open, since
        // finish is only reached from onResp.
        try{
            Intent intent = getIntent();
            api.handleIntent(intent,this);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // A command type other than the three checked leaves this empty, so the toast shows no
        // text.
        String result = "";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    result = "微信授权成功";
                    // The type check ensures resp is a SendAuth.Resp, so the cast yields the login
                    // code.
                    MyApplication.setWxAuthCode(((SendAuth.Resp)resp).code);
                }
                else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    result = "支付成功";
                }
                else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    result = "分享成功";
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
                {
                    result = "取消登录";
                }
                else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    result = "取消支付";
                }
                else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    result = "取消分享";
                }
                break;
            // Every other error code, such as a denied or failed request, is reported as a failure
            // for its command type.
            default:
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
                {
                    result = "登录失败";
                }
                else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    result = "支付失败";
                }
                else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    result = "分享失败";
                }
                break;
        }

        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
        this.finish();
    }

}
