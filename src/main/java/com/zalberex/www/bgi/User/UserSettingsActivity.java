/*
 * Shows the account settings screen: a five-row list for password, cache, privacy policy, user
 * agreement and account cancellation, plus a logout button. Row taps are routed by position in the
 * click listener that initAdapter sets up. Cancelling the account sends a request with the stored
 * token. On a success status it reuses the logout path, which wipes the token, mobile number, auth
 * code and user info held in MyApplication and preferences, then returns to the login flow.
 */
package com.zalberex.www.bgi.User;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.Login.ForgetPasswordActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.Model.CancelAccount;
import com.zalberex.www.bgi.User.View.LogoffDialog;
import com.zalberex.www.bgi.User.View.UserSettingsCell;
import com.zalberex.www.bgi.Util.DataCleanManager;
import com.zalberex.www.bgi.Util.Enums;
import com.zalberex.www.bgi.Util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

//用户设置
public class UserSettingsActivity extends CommonBaseActivity {
    ListView listView;
    Button logoutBtn;
    BaseAdapter adapter;
    LogoffDialog dialog;
    /**
     * The order here is the position order that getView and the click listener test by index, and
     * the cancellation entry is found as the last row, so any new row has to fit those index
     * checks.
     */
    private String[] titles = new String[]{"修改密码", "清除缓存","隐私政策","用户协议", "注销账号"};
    String TAG = "bgi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        listView = findViewById(R.id.listView);
        logoutBtn = findViewById(R.id.logoutBtn);
        // initAdapter builds the adapter and also sets the item click listener, so it has to run
        // before listView.setAdapter.
        initAdapter();
        listView.setAdapter(adapter);
        setTitle("账号设置");

        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutBtnClicked();
            }
        });

    }

    public void initAdapter() {
        adapter = new BaseAdapter() {

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Each row is inflated fresh rather than reusing the recycled view, so the cache
                // size on row 1 is measured again every time the row is drawn.
                if (i < titles.length) {
                    LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
                    View v = layoutInflater.inflate(R.layout.user_setting_item, viewGroup, false);
                    UserSettingsCell cell = new UserSettingsCell(v);
                    String info_string = "";
                    // Row 0 shows the account mobile and row 1 the total cache size; if measuring
                    // the cache throws, the row keeps an empty info string.
                    if (i == 0) {
                        info_string = MyApplication.getUserInfo().getMobile();
                    } else if (i == 1) {
                        try {
                            info_string = DataCleanManager.getTotalCacheSize(getBaseContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the last row hides its divider line.
                    if (i == titles.length - 1)
                        cell.hideLine(true);
                    else
                        cell.hideLine(false);
                    cell.setInfo(titles[i], info_string);
                    return cell.itemView;
                }

                return view;
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        };


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 0) {
                    ForgetPasswordActivity.startAction(UserSettingsActivity.this, MyApplication.getUserInfo().getMobile(), Enums.SETPWDTYPE.RESET_PWD);
                } else if (position == 1) {
                    // After clearing, notifyDataSetChanged redraws the rows so that row 1 shows
                    // the new cache size.
                    DataCleanManager.clearAllCache(getBaseContext());
                    adapter.notifyDataSetChanged();
                } else if (position == 2) {
                    UserWebActivity.startAction(UserSettingsActivity.this, "https://smjs.app.example/app/index.php?i=3&c=entry&sectionid=788&fromtopic=topic&do=sdetail&m=zb_xwzx","隐私政策");
                } else if (position == 3) {
                    UserWebActivity.startAction(UserSettingsActivity.this, "https://smjs.app.example/app/index.php?i=3&c=entry&sectionid=862&fromtopic=topic&do=sdetail&m=zb_xwzx","用户协议");
                } else if (position == titles.length - 1) {
                    dialog = new LogoffDialog(UserSettingsActivity.this, "申请注销账号", "申请注销示例科技账号，示例科技将进行以下验证，以保证您的账号、财产安全：\n" +
                            "1、账号当前为有效状态\n" +
                            "2、账号内无未完成状态订单和咨询\n" +
                            "注销账号后，您的账号将：\n" +
                            "1、无法登录，账号无法恢复\n" +
                            "2、无法再次通过此手机号注册新的账号\n" +
                            "3、账号所有涉及的资金权益视为自动放弃");

                    // Confirm sends the cancellation request and closes the dialog at once,
                    // without waiting for the reply.
                    dialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                          logoff();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    void logoff() {
        Log.i(TAG, "logoff: ");
        // The token is reloaded from preferences before the request is built.
        MyApplication.setCurrentToken(Utility.getPreferences(Utility.TOKENKEY));
        Retrofit retrofit = HTTPClient.newRetrofit();
        CancelAccount request = retrofit.create(CancelAccount.class);
        Call<BaseResponseModel<String>> httpCall = request.getCall(MyApplication.getCurrentToken());
        httpCall.enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                if (response.body() == null) {
                    return;
                }
               BaseResponseModel<String> baseResponseModel= response.body();
                Log.i(TAG, "onResponse: "+baseResponseModel.getStatus()+baseResponseModel.getMsg());
                // On success the same teardown as the logout button runs; any other status shows
                // the server's message, while an empty body or a network failure only writes a log
                // line.
                if (baseResponseModel.getStatus()==Code.SUCCESS){
                    logoutBtnClicked();
                }else{
                    showToast(baseResponseModel.getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                Log.i(TAG, "onFailure: logoff failured");
            }
        });
    }

    public void logoutBtnClicked() {
        // Clears the session in memory and in preferences, then finishes this screen and opens the
        // login flow on MyApplication.mainActivity, because this activity is already closing.
        MyApplication.setCurrentToken("");
        Utility.save(Utility.TOKENKEY, "");
        Utility.save(Utility.MOBILE, "");
        MyApplication.setWxAuthCode("");
        MyApplication.setUserInfo(null);
        finish();
        AutoLoginUtils.getInstance().showAutoLogin(MyApplication.mainActivity);
    }
    /**
     * 打开当前activity
     */
    public static void startAction(Context context, String url, String title) {
        // Starts this screen from any context, passing url and title as extras.
        Intent intent = new Intent(context, UserSettingsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
