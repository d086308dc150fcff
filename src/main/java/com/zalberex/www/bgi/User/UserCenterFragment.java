/*
 * Builds the user-center tab: a header view for avatar, login and check-in, and a list of eight
 * entries whose taps open web pages or native screens. Entry taps and check-in require a login;
 * without one, a dialog offers the auto-login flow. Changing the avatar runs as a chain. The image
 * picker returns through onActivityResult and the chosen file is uploaded by OssService, which
 * calls back onSuccess or onFailure here. A successful upload is then saved to the profile through
 * a Retrofit call, and only after that is the header refreshed. The header is also redrawn on
 * resume and whenever the tab becomes visible again.
 */
package com.zalberex.www.bgi.User;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Common.CommonBaseFagment;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Common.UploadCenter.OssService;
import com.zalberex.www.bgi.Common.UploadCenter.UploadCallBack;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.CommonRequestParam;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.Adapter.RecycleViewItemDelegate;
import com.zalberex.www.bgi.User.Adapter.UserCenterAdapter;
import com.zalberex.www.bgi.User.AndroidToJs.MyCovidReportWebActivity;
import com.zalberex.www.bgi.User.Model.ChangeUserInfo;
import com.zalberex.www.bgi.User.Songjian.GeneTestInfoInputActivity;
import com.zalberex.www.bgi.User.View.UserTopView;
import com.zalberex.www.bgi.User.report.GeneReportActivity;
import com.zalberex.www.bgi.Util.GlideEngine;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

//用户中心 页面
public class UserCenterFragment extends CommonBaseFagment implements UserTopView.UserTopViewDelegate, RecycleViewItemDelegate, UploadCallBack {
    RecyclerView listView;
    UserCenterAdapter adapter;
    UserTopView topView;
    ImageView topBg;
    RelativeLayout top;
    private final int PERMISSIONCODE = 1001;

    public static final int ALBUM_REQUEST_CODE = 1;
    public static final int CAMERA_REQUEST_CODE = 2;
    public static final int CROP_REQUEST_CODE = 3;

    /**
     * Row labels in display order. The images array, and for the first four rows webUrls and
     * webTitles, are matched to these by index, so reordering one array means reordering all of
     * them.
     */
    private ArrayList<String> titles = new ArrayList<>(Arrays.asList("我的咨询", "我的商城", "我的检测报告", "新冠检测查询", "检测信息录入", "账号设置", "帮助中心", "关于我们"));
    private int[] images = new int[]{R.mipmap.lmy_inquiry, R.mipmap.lmy_shop, R.mipmap.lmy_report, R.mipmap.user_covid19report, R.mipmap.genetestinfo, R.mipmap.lmy_info, R.mipmap.lmy_help, R.mipmap.lmy_aboutus};

    /**
     * Addresses for rows 0 to 3. itemClicked passes webUrls[i] to openUrl, which compares the
     * string against these exact values to choose a native screen, so editing an entry here also
     * means changing the matching branch in openUrl.
     */
    private String[] webUrls = new String[]{
            "https://www.app.example/app/index.php?i=3&c=entry&do=home&m=yukiho_zvoice",
            "https://www.app.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=member",
            "https://www.app.example/report/?i=3&c=entry&m=nifty&do=mobile&d=reportnew&phoneNum=",
            "https://www.app.example/app/index.php?i=3&c=entry&m=nifty&do=mobile&d=virusOrder&f=applogin"
    };
    private String[] webTitles = new String[]{
            "问诊中心",
            "商城中心",
            "我的报告",
            "新冠查询"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_center, container, false);
        listView = view.findViewById(R.id.userCenterList);
        topView = (UserTopView) view.findViewById(R.id.topUserCenter);
        // The header and the list both report back to this fragment as their delegate, so header
        // taps and row taps arrive in the UserTopViewDelegate and RecycleViewItemDelegate methods
        // below.
        topView.setListener(this);
        adapter = new UserCenterAdapter();
        adapter.setDelegate(this);
        adapter.setTitleArr(titles, images);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));


        topBg = (ImageView) view.findViewById(R.id.user_bg);
        topBg.setBackgroundResource(R.mipmap.usercenter_bg);

        return view;
    }

    /**
     * Reads the platform status_bar_height dimension in pixels; when the lookup returns id 0,
     * meaning the resource was not found, it falls back to 20.
     */
    private int getStatusHeight() {
        int statusBarHeight = 0;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 20;
        }
        return statusBarHeight;
    }

    //签到 检查登录
    @Override
    public void checkInBtnClicked() {
        // Without a login the user first gets a confirmation dialog rather than the login screen;
        // the check-in address matches none of openUrl's branches, so it opens in UserWebActivity.
        if (!UserHelper.isLogin()) {
            alertLoginDialog();
            return;
        }
        openUrl("https://www.app.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sign&mid=161291", "签到中心");
    }

    @Override
    public void login() {
        // Opens the login flow directly, with no dialog, and only when the user is not logged in.
        if (!UserHelper.isLogin())
            AutoLoginUtils.getInstance().showAutoLogin(getActivity());
    }

    @Override
    public void changeAvatar() {
        if (!UserHelper.isLogin()) {
            AutoLoginUtils.getInstance().showAutoLogin(getActivity());
            return;
        }
        //修改头像
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .isWeChatStyle(true)
                .maxVideoSelectNum(0)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks return here, before the super call; only the picker's request
        // code is handled.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST: {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // An empty list leaves the avatar unchanged; getRealPath gives the local file path
                // that OssService uploads.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(0);
                    String path = media.getRealPath();
                    uploadImage(path);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void uploadImage(String path) {
        // Shown before the upload starts, so a quick answer cannot come before the dialog exists.
        showDialog("上传中");
        // This fragment is passed as the UploadCallBack, so the upload result arrives in onSuccess
        // or onFailure below.
        OssService ossService = new OssService(getContext(), this);
        ossService.uploadImage(path);
    }

    @Override
    public void onSuccess(String url) {
        dismissDialog();
        // The value from the upload is appended to the base that CommonRequestParam.server returns
        // for that host, and this full address is what gets saved as the avatar.
        url = CommonRequestParam.server("https://oss.example/") + url;
        changeUserInfo(url);
    }

    void changeUserInfo(String imageUrl) {
        // The token is reloaded from stored preferences into MyApplication before the request, so
        // the call carries the saved token.
        MyApplication.setCurrentToken(Utility.getPreferences(Utility.TOKENKEY));
        Retrofit retrofit = HTTPClient.newRetrofit();
        ChangeUserInfo request = retrofit.create(ChangeUserInfo.class);
        Call<BaseResponseModel<String>> httpCall = request.getCall(MyApplication.getCurrentToken(), imageUrl, "基因科技 造福人类");
        httpCall.enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                // An empty body or a non-success status ends here with no message, leaving the
                // header on the old avatar; a network failure reaches the empty onFailure below
                // with the same result.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getStatus() == Code.SUCCESS) {
                    // The local profile and the header change only after the server accepts the
                    // new avatar; posting to topView runs the update on its UI thread.
                    topView.post(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getUserInfo().setAvatar(imageUrl);
                            topView.setInfo();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
            }
        });
    }

    @Override
    public void onFailure(String msg) {
        dismissDialog();
        // OssService calls back on the OSS SDK's thread; a toast needs the main thread.
        topView.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // table view delegate
    @Override
    public void itemClicked(int index) {
        // The login check comes first, so even the settings, help and about rows need a login.
        if (!UserHelper.isLogin()) {
            alertLoginDialog();
            return;
        }
        // Rows 0 to 3 go through openUrl; for example, index 3 (新冠检测查询) passes webUrls[3] and the
        // title 新冠查询, which openUrl sends to MyCovidReportWebActivity.
        if (index >= 0 && index < webUrls.length) {
            openUrl(webUrls[index], webTitles[index]);
            return;
        }

        // Later rows are matched by their label text, so renaming a title in titles also means
        // renaming its string here.
        if (this.titles.get(index).equals("账号设置")) {
            Utility.startAction(getActivity(), UserSettingsActivity.class);
        } else if (this.titles.get(index).equals("帮助中心")) {
            Utility.startAction(getActivity(), HelpCenterActivity.class);
        } else if (this.titles.get(index).equals("关于我们")) {
            Utility.startAction(getActivity(), VersionInfoActivity.class);
        } else if (this.titles.get(index).equals("检测信息录入")) {
            Utility.startAction(getActivity(), GeneTestInfoInputActivity.class);
        } else {
            Utility.startAction(getActivity(), VersionInfoActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // topView is null until onCreateView has run.
        if (topView != null)
            topView.setInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tabs are shown and hidden, not resumed: a login that arrived meanwhile shows when the tab does.
        if (!hidden && topView != null)
            topView.setInfo();
    }

    public void openUrl(String url, String title) {
        // Exact string matches pick a native screen. Rows 0, 1 and 2 go to MyWenzhenActivity,
        // MyShopActivity and GeneReportActivity without the title, and row 3 goes to the COVID web
        // screen with its title. Any other address, such as the check-in page, opens in
        // UserWebActivity.
        if (url.equals("https://www.app.example/app/index.php?i=3&c=entry&m=nifty&do=mobile&d=virusOrder&f=applogin")) {
            MyCovidReportWebActivity.startAction(getActivity(), url, title);
        } else if (url.equals("https://www.app.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=member")) {
            Utility.startAction(getActivity(), MyShopActivity.class);
        } else if (url.equals("https://www.app.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns.user")) {
            Utility.startAction(getActivity(), MyCircleActivity.class);
        }else if (url.equals("https://www.app.example/app/index.php?i=3&c=entry&do=home&m=yukiho_zvoice")) {
            Utility.startAction(getActivity(), MyWenzhenActivity.class);
        }else if (url.equals("https://www.app.example/report/?i=3&c=entry&m=nifty&do=mobile&d=reportnew&phoneNum=")){
            startActivity(new Intent(getActivity(), GeneReportActivity.class));
        } else {
            UserWebActivity.startAction(getActivity(), url, title);
        }
    }

    public void alertLoginDialog() {
        // The dialog's confirm listener starts the same auto-login flow that login() opens
        // directly.
        Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoLoginUtils.getInstance().showAutoLogin(getActivity());
            }
        });
    }
}
