/*
 * Shows one news article in a web view, with a bottom bar for back, share, comment and like. The
 * article arrives as a parcelable "newsInfo" extra, and its id builds the page URL and keys every
 * request. Like state is fetched on create. A like tap sends a toggle chosen from the current
 * state and, on success, fetches the state again, so the bar always shows what the server reports.
 * Comments are typed in a dialog created on first use, posted here, and the dialog is closed once
 * a reply or failure arrives.
 */
package com.zalberex.www.bgi.News;

import android.os.Bundle;
import android.util.Log;

import com.zalberex.www.bgi.Common.CommonBaseWebActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.News.Model.DoLike;
import com.zalberex.www.bgi.News.Model.GetLikeStatus;
import com.zalberex.www.bgi.News.Model.NewsInfo;
import com.zalberex.www.bgi.News.Model.UploadComment;
import com.zalberex.www.bgi.News.View.NewsCommentDelegate;
import com.zalberex.www.bgi.News.View.NewsCommentDialog;
import com.zalberex.www.bgi.News.View.NewsDetailBottom;
import com.zalberex.www.bgi.News.View.NewsDetailBottomDelegate;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsDetailActivity extends CommonBaseWebActivity implements NewsDetailBottomDelegate,NewsCommentDelegate {

    private NewsDetailBottom bottomView;

    private NewsInfo newsInfo;

    /**
     * Mirrors the server's like state for this article; it is only set from the status request's
     * reply.
     */
    private Boolean isLike = false;

    private NewsCommentDialog commentDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // The findViewById lookups need setContentView to have run first.
        bottomView = findViewById(R.id.bottom);
        bottomView.setDelegate(this);
        addWebView(R.id.webView);
        hideActionBar();
        // requestData uses newsInfo, which only getBundleInfo sets.
        requestData();
    }

    @Override
    public void getBundleInfo() {
        Bundle b = this.getIntent().getExtras();
        if (b != null){
            // Callers must put a NewsInfo under "newsInfo"; getId is called on it straight away.
            newsInfo = b.getParcelable("newsInfo");
            String url = "https://www.app-service.example/app/index.php?i=3&c=entry&do=sdetailapp&m=zb_xwzx&sectionid=" + String.valueOf(newsInfo.getId());
            if (url != null) {
                setUrl(url);
            }
        }
    }

    void requestData() {
        GetLikeStatus helper = HTTPClient.newRetrofit().create(GetLikeStatus.class);
        // Sends the article id and then the current token; UploadComment takes these two in the
        // opposite order.
        Call<BaseResponseModel<String>> call = helper.getCall(newsInfo.getId(),MyApplication.getCurrentToken());
        call.enqueue(new Callback<BaseResponseModel<String>>() {

            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                // Retrofit gives a null body for unsuccessful responses; the previous like state
                // is then kept and no toast is shown.
                if (response.body() == null) {
                    return;
                }
                // A status of 1 marks the article as liked, any other as not liked.
                isLike = response.body().getStatus() == 1;
                bottomView.isLike(isLike);
            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                Utility.showToast(getResources().getString(R.string.failure));
            }
        });
    }

    void doLike() {
        DoLike helper = HTTPClient.newRetrofit().create(DoLike.class);
        // The action code comes from the current state: 2 when the article is liked, 1 when it is
        // not. For example, with isLike true the request sends 2.
        Call<BaseResponseModel<String>> call = helper.getCall(newsInfo.getId(),isLike? 2: 1,MyApplication.getCurrentToken());
        call.enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                if (response.body() == null) {
                    return;
                }
                // The status is fetched again rather than isLike being flipped locally, so the bar
                // matches the server even if the toggle changed nothing.
                if (response.body().getStatus() == Code.SUCCESS) {
                    requestData();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                Utility.showToast(getResources().getString(R.string.failure));
            }
        });
    }

    @Override
    public void sendComment(String message) {
        UploadComment helper = HTTPClient.newRetrofit().create(UploadComment.class);
        Call<BaseResponseModel<String>> call = helper.getCall(MyApplication.getCurrentToken() ,newsInfo.getId(),message);
        call.enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                if (response.body() == null) {
                    return;
                }
                // On success the user is told the comment awaits admin review; on any other status
                // the server's message is shown instead.
                if (response.body().getStatus() == Code.SUCCESS) {
                    showToast("评论提交成功,待管理员审核！");

                } else {
                    showToast(response.body().getMsg());
                }
                // Closes the dialog for both outcomes above; a null body returns earlier and
                // leaves it open.
                commentDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                Utility.showToast(getResources().getString(R.string.failure));
                commentDialog.dismiss();
            }
        });
    }

    @Override
    public void backBtnClicked() {
        finish();
    }

    @Override
    public void shareBtnClicked() {
        Log.v("shareUrl",getUrl());
        // Shares the article's share title, attachment and description together with the URL the
        // web view was given.
        Utility.share(getBaseContext(),newsInfo.getSharetitle(),newsInfo.getSection_attach(),newsInfo.getSharedesc(),getUrl());
    }

    @Override
    public void commentBtnClicked() {
        // The dialog and its delegate are set up only on the first tap; later taps show the same
        // instance again.
        if (commentDialog == null) {
            commentDialog = new NewsCommentDialog(NewsDetailActivity.this,null);
            commentDialog.setDelegate(this);
            commentDialog.show();

        } else {
            commentDialog.show();
        }

    }

    @Override
    public void likeBtnClicked() {
        doLike();
    }
}
