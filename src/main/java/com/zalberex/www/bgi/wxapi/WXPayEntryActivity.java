/*
 * Receives WeChat payment results. onStart hands the launching intent to the SDK, which calls back
 * onResp. onResp shows a success, cancel or failure toast, broadcasts wxpaySuccess within the app
 * on success, and then finishes the activity.
 */
package com.zalberex.www.bgi.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends CommonBaseActivity implements IWXAPIEventHandler{

	/**
	 * Receivers in the app register for this action to learn that a payment succeeded.
	 */
	public static final String wxpaySuccess = "com.zalberex.WXPaySuccess";
	private IWXAPI api;

	@Override
	protected void onStart() {
		super.onStart();
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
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
		String result = "";
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = "支付成功";
				Intent intent = new Intent(wxpaySuccess);
				// Setting the package limits delivery of the broadcast to receivers inside this
				// app.
				intent.setPackage(getPackageName());
				sendBroadcast(intent);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "取消支付";
				break;
			default:
				result = "支付失败";
				break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		this.finish();
	}
}
