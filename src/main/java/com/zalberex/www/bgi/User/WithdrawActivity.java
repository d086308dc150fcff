/*
 * Lets the user request a cash withdrawal to an account entered on screen. On creation it fetches
 * WithdrawInfo, shows the withdrawable amount and sets up the fill-all button. The submit button
 * checks the account, real name and amount against that info before sending the withdraw request.
 * While the request runs the button animates, and after a successful request the info is fetched
 * again so the shown amount updates. Both network calls go out asynchronously through Retrofit
 * with the current token.
 */
package com.zalberex.www.bgi.User;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalberex.www.bgi.Common.AnimatedButton;
import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.Model.WithdrawInfo;
import com.zalberex.www.bgi.User.Model.WithdrawInfoRequest;
import com.zalberex.www.bgi.User.Model.WithdrawRequest;
import com.zalberex.www.bgi.Util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WithdrawActivity extends CommonBaseActivity {

    AnimatedButton withdraw;
    TextView availableTV;
    TextView allWithdraw;
    EditText withdrawInput;
    /**
     * Null until the first info request succeeds; while it is null, the submit handler returns
     * without doing anything.
     */
    WithdrawInfo withdrawInfo;
    EditText zhifubaoAccount;
    EditText realName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        withdraw = findViewById(R.id.withdraw);
        availableTV = findViewById(R.id.availableWithdraw);
        allWithdraw = findViewById(R.id.allWithdraw);
        withdrawInput = findViewById(R.id.withdrawInput);
        zhifubaoAccount = findViewById(R.id.zhifubaoAccount);
        realName = findViewById(R.id.realName);
        setActionTitle("提现");

        withdraw.setBackgroundColor(getResources().getColor(R.color.color6dbbfe));
        // The fetch starts before the click listener is set. The handler guards against clicks
        // that arrive before the response.
        getWithdrawInfo();


        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String account = zhifubaoAccount.getText().toString();
                String real_name = realName.getText().toString();
                Double credit;
                try {
                    credit = Double.parseDouble(withdrawInput.getText().toString());
                } catch (NumberFormatException e) {
                    // Empty or invalid amount is treated as zero
                    credit = 0.0;
                }

                // Withdraw info has not been loaded yet
                if (withdrawInfo == null) {
                    return;
                }

                //每次withdraw需要从新判断一次
                Double availableCount = withdrawInfo.getTx() * (1 - withdrawInfo.getWithdraw_deduct()) * withdrawInfo.getExchangeRate();

                // The checks run in order, and only the first one that fails is reported: empty
                // account, empty name, below minimum, not positive, above available. With a
                // minimum of 100 and 90 available, entering 95 reports the minimum message. An
                // unparsable amount becomes 0, so with a positive minimum it fails the minimum
                // check before the zero check.
                if (account.isEmpty()) {
                    Utility.showToast("请输入支付宝账号");
                } else if (real_name.isEmpty()) {
                    Utility.showToast("请输入支付宝账号对应真实姓名");
                } else if (credit < withdrawInfo.getWithdraw_minamount()) {
                    Utility.showToast("满" + withdrawInfo.getWithdraw_minamount() + "元才可以提现");
                } else if (credit <= 0) {
                    Utility.showToast("提现金额需大于0元");
                } else if (credit > availableCount) {
                    Utility.showToast("提现金额不能大于可提现金额");
                } else {
                    // Reached only when every check above passes.
                    withdraw(account, real_name, credit);
                }


            }
        });
    }


    void withdraw(String account, String realName, Double credit) {
        // Both callbacks stop the animation, so it ends however the request completes.
        withdraw.startAnimation();
        Retrofit retrofit = HTTPClient.newRetrofit();
        WithdrawRequest withdrawRequest = retrofit.create(WithdrawRequest.class);
        String openID = null;

        if (MyApplication.getUserInfo() != null) {
            openID = MyApplication.getUserInfo().getOpenid();
        }
        // Sends the current token with the amount, the account and the real name.
        Call<BaseResponseModel<String>> call = withdrawRequest.getCall(MyApplication.getCurrentToken(), credit, account, realName);
        call.enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                Log.v("withdraw", response.message());
                WithdrawActivity.this.withdraw.stopAnimation();
                // A missing body or a status other than SUCCESS counts as failure. The server
                // message is shown when a body exists; otherwise the generic failure string is
                // shown.
                if (response.body() == null || response.body().getStatus() != Code.SUCCESS) {
                    Utility.showToast(response.body() == null ? WithdrawActivity.this.getResources().getString(R.string.failure) : response.body().getMsg());
                    return;
                }
                Utility.showToast("申请成功");
                // Fetching again refreshes withdrawInfo, the available-amount label and the
                // fill-all action from what the server returns.
                getWithdrawInfo();
            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                WithdrawActivity.this.withdraw.stopAnimation();
                Utility.showToast(WithdrawActivity.this.getResources().getString(R.string.failure));
            }
        });
    }

    void getWithdrawInfo() {
        Retrofit retrofit = HTTPClient.newRetrofit();
        WithdrawInfoRequest withdrawInfoRequest = retrofit.create(WithdrawInfoRequest.class);
        String openID = null;

        if (MyApplication.getUserInfo() != null) {
            openID = MyApplication.getUserInfo().getOpenid();
        }
        Call<BaseResponseModel<WithdrawInfo>> call = withdrawInfoRequest.getCall(MyApplication.getCurrentToken());
        call.enqueue(new Callback<BaseResponseModel<WithdrawInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<WithdrawInfo>> call, Response<BaseResponseModel<WithdrawInfo>> response) {
                Log.v("withdraw", response.message());
                // A null body or null data leaves the previous info, label and fill-all action
                // unchanged.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                WithdrawActivity.this.withdrawInfo = response.body().getData();
                // Uses the same formula as the submit check but without the zero clamp used in
                // WenzhenActivity. For example, 200 × (1 − 0.1) × 0.5 gives 90.0.
                Double availableCount = withdrawInfo.getTx() * (1 - withdrawInfo.getWithdraw_deduct()) * withdrawInfo.getExchangeRate();
                // The Double is concatenated in its default form, for example 90.0, not rounded to
                // two decimals.
                availableTV.setText("可提现金额为" + availableCount + "元");
                // The listener is replaced on each successful fetch and captures that fetch's
                // amount.
                allWithdraw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fills the input with the amount captured when this listener was set.
                        withdrawInput.setText(availableCount.toString());
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResponseModel<WithdrawInfo>> call, Throwable t) {
                // A failure only shows a toast, and the available label keeps its earlier text.
                Utility.showToast(WithdrawActivity.this.getResources().getString(R.string.failure));
            }
        });
    }
}
