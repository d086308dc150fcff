/*
 * Shows the home screen list and handles taps from its rows. Each resume and each pull-to-refresh
 * fires two separate Retrofit requests, one for the page data and one for forum posts. Each result
 * is stored in its own field and pushed into the shared HomepageAdapter, which is then redrawn, so
 * the two replies can arrive in either order. The adapter calls back through
 * HomepageAdapterDelegate to open links, share and like posts. A link either switches the host's
 * tab through the delegate or starts a web, report or Flutter activity.
 */
package com.zalberex.www.bgi.Homepage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zalberex.www.bgi.Common.CommonBaseFagment;
import com.zalberex.www.bgi.Common.CommonRefreshLayout;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Homepage.Model.ForumModel;
import com.zalberex.www.bgi.Homepage.Model.GetHomepage;
import com.zalberex.www.bgi.Homepage.Model.GetHomepageForum;
import com.zalberex.www.bgi.Homepage.Model.HomepageForumModel;
import com.zalberex.www.bgi.Homepage.Model.HomepageModel;
import com.zalberex.www.bgi.Homepage.Model.ThumbForumPost;
import com.zalberex.www.bgi.Inquiry.Flutter.QuestionDetailActivity;
import com.zalberex.www.bgi.Inquiry.Flutter.QuestionListActivity;
import com.zalberex.www.bgi.Inquiry.InquiryWebActivity;
import com.zalberex.www.bgi.Login.AutoLogin.AutoLoginUtils;
import com.zalberex.www.bgi.Login.Model.UserInfo;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.AndroidToJs.MyCovidReportWebActivity;
import com.zalberex.www.bgi.Util.Enums;
import com.zalberex.www.bgi.Util.UserHelper;
import com.zalberex.www.bgi.Util.Utility;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomepageFragment extends CommonBaseFagment implements HomepageAdapter.HomepageAdapterDelegate{

    ListView listView;
    HomepageAdapter adapter;
    CommonRefreshLayout refreshLayout;
    /**
     * Page data from the latest successful requestData reply; null until the first one arrives.
     */
    HomepageModel homepageModel;
    /**
     * Forum list from the latest successful forum request, also handed to the adapter.
     */
    ArrayList<ForumModel> forumModels;
    /**
     * Rebuilt on every share call, so each share starts with fresh settings.
     */
    private OnekeyShare oks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_homepage, container, false);
        listView = (ListView)rootView.findViewById(R.id.homepagelist);
        refreshLayout = (CommonRefreshLayout)rootView.findViewById(R.id.ptrFrameLayout);
        adapter = new HomepageAdapter();
        // Registering this fragment before the adapter is bound lets taps on any row reach
        // openWeb, share or thumbForum.
        adapter.setDelegate(this);
        listView.setAdapter(adapter);
        // The listener uses refreshLayout, so this must run after the view lookups above.
        initPtrRefresh();

        return rootView;
    }

    public void initPtrRefresh(){


        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Both requests are only enqueued here and finish later on their own callbacks.
                requestData();
                requestForumInfo();


                // The spinner closes on a fixed 2000 ms timer rather than when the requests
                // return, so a reply may land before or after it disappears.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, including the first display, and each reads the openid
        // afresh.
        requestData();
        requestForumInfo();
    }

    private void requestData(){

        GetHomepage getHomepage = HTTPClient.newRetrofit().create(GetHomepage.class);
        // A missing user and a null openid both end up as an empty string, so the form field is
        // always sent with a value.
        String openid = "";
            UserInfo userinfo = MyApplication.getUserInfo();
            if (userinfo != null) {
                openid = MyApplication.getUserInfo().getOpenid();
            }
        openid = openid != null ? openid:"";
        getHomepage.getCall(openid).enqueue(new Callback<BaseResponseModel<HomepageModel>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<HomepageModel>> call, Response<BaseResponseModel<HomepageModel>> response) {
                // Retrofit leaves the body null for a non-2xx status; the toast is shown and the
                // previously loaded data stays on screen.
                if (response.body() == null) {
                    Utility.showToast(MyApplication.getContext().getResources().getString(R.string.failure));
                    return;
                }
                // Replaces the whole page model; notifyDataSetChanged then makes the ListView
                // rebuild its rows.
                homepageModel = response.body().getData();
                adapter.setHomepageModel(homepageModel);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponseModel<HomepageModel>> call, Throwable t) {
                Utility.showToast(MyApplication.getContext().getResources().getString(R.string.failure));
            }
        });
    }

    private void requestForumInfo(){

        GetHomepageForum getHomepageForum = HTTPClient.newRetrofit().create(GetHomepageForum.class);
        String openid = "";
        UserInfo userInfo = MyApplication.getUserInfo();
        if (userInfo != null) {
          openid = MyApplication.getUserInfo().getOpenid();
        }
        openid = openid != null ? openid:"";
        getHomepageForum.getCall(openid).enqueue(new Callback<BaseResponseModel<HomepageForumModel>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<HomepageForumModel>> call, Response<BaseResponseModel<HomepageForumModel>> response) {
                // Unlike requestData, a null data part also counts as failure here, because
                // getForum is called on it next.
                if (response.body() == null || response.body().getData() == null) {
                    Utility.showToast(MyApplication.getContext().getResources().getString(R.string.failure));
                    return;
                }
                forumModels = response.body().getData().getForum();

                adapter.setForumModels(forumModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponseModel<HomepageForumModel>> call, Throwable t) {
                Utility.showToast(MyApplication.getContext().getResources().getString(R.string.failure));
            }
        });

    }

    @Override
    public void openWeb(String key) {

        // The login prompt takes priority: a guest, or any link containing login, gets only the
        // dialog, whose button starts auto login.
        if(!UserHelper.isLogin() || key.contains("login")){
            Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AutoLoginUtils.getInstance().showAutoLogin(getActivity());
                        }
                    });
            return;
        }

        //判断一下，是否为跳转商城、咨询或社区页面
        if (key.equals("https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=goods")) {
            // Only an exact match switches tabs: the shop address with any extra parameter falls
            // through to the web page branch. Without a delegate the tap does nothing.
            if (delegate != null) {
                delegate.switchToFragment(Enums.TAB.SHOPPING.getIndex());
            }
        } else if (key.contains("d=yukiho&f=main")) {
            // Example: the home inquiry entry ending in md=app&d=yukiho&f=main contains this
            // substring, so it switches to the inquiry tab and no page opens.
            if (delegate != null) {
                delegate.switchToFragment(Enums.TAB.INQUIRY.getIndex());
            }
        }  else if (key.equals("https://www.genehealth.example/app/index.php?i=3&c=entry&m=ewei_shopv2&do=mobile&r=sns")) {
            // Only the exact sns address switches to the news tab.
            if (delegate != null) {
                delegate.switchToFragment(Enums.TAB.NEWS.getIndex());
            }
        }  else if (key.contains("d=report")) {

            // Base64-encodes encodeKeyStart, the user's mobile and encodeKeyEnd joined together,
            // then appends the result. The report entry in FuncModel.defaultList ends in
            // phoneNum=, so the encoded text becomes that parameter's value.
            String encrypt = Base64.encodeToString((Code.encodeKeyStart + MyApplication.getUserInfo().getMobile() + Code.encodeKeyEnd).getBytes(), Base64.DEFAULT);
            key = key + encrypt;



            // Report links open in their own web activity and bypass openWebActivity.
            MyCovidReportWebActivity.startAction(getActivity(), key, "报告查询");
        } else {
            // Every other link, such as the course entry, goes through openWebActivity with a
            // generic detail title.
            openWebActivity(key, "详情");
        }
    }

    @Override
    public void share(String title, String text, String url) {
        oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setUrl(url);
        oks.setTitle(title);
        oks.setTitleUrl(url);

        // Keeps at most 80 characters: a 200-character text keeps its first 80, and a 30-character
        // one stays whole. Math.min prevents an index error on short text.
        oks.setText(text.substring(0, Math.min(80, text.length())));

        // The shared image is always the bundled logo, decoded again on each share.
        Bitmap bitmap  = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.logo_new);
        oks.setImageData(bitmap);

        oks.show(getContext());
    }

    @Override
    public void thumbForum(String pid, String bid) {

        // Liking needs a logged-in user; a guest gets the same login dialog as in openWeb.
        if (!UserHelper.isLogin()) {
            Utility.alertDialog(getContext(), getResources().getString(R.string.loginNotice),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AutoLoginUtils.getInstance().showAutoLogin(getActivity());
                        }
                    });
            return;
        }
        ThumbForumPost thumbForumPost = HTTPClient.newRetrofit().create(ThumbForumPost.class);
        String openid = "";
        UserInfo user = MyApplication.getUserInfo();
        if (user != null) {
            openid = MyApplication.getUserInfo().getOpenid();
        }
        // Any reply with a body counts as success; its content is not checked, and the list is not
        // reloaded afterwards.
        thumbForumPost.getCall(pid, bid, openid).enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                if (response.body() == null) {
                    Utility.showToast(MyApplication.getContext().getResources().getString(R.string.failure));
                    return;
                }
                Utility.showToast("操作成功");
            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                Utility.showToast(MyApplication.getContext().getResources().getString(R.string.failure));
            }
        });
    }

    // 跳转网页
    public void openWebActivity(String url, String title) {

        // This test needs do=question directly, so a do=new_question link does not match it. For
        // example, a link with do=new_question&m=yukiho_zvoice goes to the list screen, and one
        // with do=find&m=yukiho_zvoice falls through to InquiryWebActivity.
        if (url.contains("do=question&m=yukiho_zvoice")) {
            QuestionDetailActivity.openFlutterByUrl(getActivity(), url);
        } else if (url.contains("&do=new_question&m=yukiho_zvoice")) {
            // Opens the question list screen; the link itself is not passed on.
            QuestionListActivity.openFlutter(getActivity());

        } else {
            InquiryWebActivity.startAction(getActivity(), url, title);
        }
    }


}
