/*
 * Shows one question, chosen by the id in the starting intent, and lets the user answer it by
 * voice or by text in two fragments that share one container. onCreate builds the views, fetches
 * the question detail asynchronously and asks for microphone and storage permission. setInfo fills
 * the screen once the detail arrives, and both answer paths refuse to submit until questionInfo is
 * set. A voice answer is uploaded through OssService, whose callbacks return here, and is then
 * posted to the task or ordinary answer endpoint; a text answer is posted directly.
 */
package com.zalberex.www.bgi.Inquiry;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Common.UploadCenter.OssService;
import com.zalberex.www.bgi.Common.UploadCenter.UploadCallBack;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.CommonRequestParam;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Inquiry.Model.AnswerQuestion;
import com.zalberex.www.bgi.Inquiry.Model.AnswerTaskQuestion;
import com.zalberex.www.bgi.Inquiry.Model.AudioInfo;
import com.zalberex.www.bgi.Inquiry.Model.GetQuestionDetail;
import com.zalberex.www.bgi.Inquiry.Model.QuestionInfo;
import com.zalberex.www.bgi.Inquiry.searchGood.SearchGoodActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Enums;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.weyye.hipermission.PermissionItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AnswerQActivity extends CommonBaseActivity implements AudioAnswerFragment.UploadFileToQINIUInterface, UploadCallBack {

    /**
     * Intent extra key for the question id. It must be present in the starting intent's extras,
     * which onCreate reads directly.
     */
    public static final String IDARG = "id";

    ImageButton avatar;
    TextView username;
    TextView status;
    TextView createtime;
    TextView money;
    TextView questiondetail;
    LinearLayout images;
    LinearLayout imageContent;

    /**
     * Thumbnail grid settings used by setInfo: three thumbnails per row width and a 30 px gap.
     */
    int IMG_COLUMNS = 3;
    int MARGIN_WIDTH = 30;
    Button voiceBtn;
    Button textBtn;
    LinearLayout answerContent;
    /**
     * Question id from the intent, sent with the detail request and with every answer.
     */
    String id;
    /**
     * Null until getQuestionDetail succeeds. The submit methods check it before reading the
     * question's task flag.
     */
    QuestionInfo questionInfo;

    private AudioAnswerFragment voicefragment;
    private TextAnswerFragment textfragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_q);
        setActionTitle("问题详情");
        initUI();
        // The id is read after initUI and before getQuestionDetail, which sends it.
        id = getIntent().getExtras().getString(IDARG);
        getQuestionDetail();
        // Permissions are requested on each creation, while the detail request is already running.
        requestPermission();
    }

    private void requestPermission() {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风", R.drawable.permission_ic_micro_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储控件", R.drawable.permission_ic_storage));
        requestPermission(permissionItems);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog that uploadAudioFile may have opened if the activity ends
        // mid-upload.
        dismissDialog();
    }

    private void initUI() {
        avatar = (ImageButton) findViewById(R.id.avatar);
        username = (TextView) findViewById(R.id.name);
        createtime = findViewById(R.id.createtime);
        money = findViewById(R.id.money);
        status = findViewById(R.id.status);
        images = findViewById(R.id.images);
        questiondetail = findViewById(R.id.questionDetail);
        voiceBtn = findViewById(R.id.audioBtn);
        textBtn = findViewById(R.id.textBtn);
        answerContent = findViewById(R.id.answerContent);
        imageContent = findViewById(R.id.imgContent);
        voicefragment = new AudioAnswerFragment();
        textfragment = new TextAnswerFragment();
        // Both fragments are added once to the same answerContent container. After that, switching
        // only hides one and shows the other, so neither is recreated.
        addFragment(voicefragment);
        addFragment(textfragment);
        showFragment(voicefragment);
        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtnUnselected(textBtn);
                setBtnSelected(voiceBtn);
                showFragment(voicefragment);
            }
        });
        textBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtnSelected(textBtn);
                setBtnUnselected(voiceBtn);
                showFragment(textfragment);
            }
        });
    }

    private void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.answerContent, fragment).commit();
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Any fragment other than voicefragment is treated as the text fragment. Each call hides
        // one fragment and shows the other in a single transaction.
        if (fragment.equals(voicefragment)) {
            ft.hide(textfragment).show(voicefragment).commit();
        } else {
            ft.hide(voicefragment).show(textfragment).commit();
        }
    }

    private void setBtnSelected(Button button) {
        button.setBackground(ContextCompat.getDrawable(this, R.drawable.answer_selected));
        button.setTextColor(Color.WHITE);
    }

    private void setBtnUnselected(Button button) {
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(ContextCompat.getColor(this, R.color.color666666));
    }

    /**
     * 设置数据
     */
    private void setInfo() {
        // Anonymous questions show the fixed anonymous label and the default avatar instead of the
        // member's nickname and picture.
        if (!questionInfo.getQuestion().isIsanonymous()) {
            Glide.with(this).load(questionInfo.getMember().getAvatar()).into(avatar);
            username.setText(questionInfo.getMember().getNickname());
        } else {
            username.setText("匿名用户");
            avatar.setImageResource(R.mipmap.user_normal);
        }
        long questiontime = questionInfo.getQuestion().getCreate_time();
        createtime.setText(Utility.stampToDate(questiontime));

        // Only task questions show a reward and a countdown. For other questions both fields are
        // cleared.
        if (questionInfo.getQuestion().isIstask()) {
            money.setText("赏金:" + questionInfo.getQuestion().getCredit() + "元");
            long currenttime = System.currentTimeMillis();
            double remaintime;
            if (questionInfo.getQuestion().isIstask()) {
                // Inside this branch the question is a task, so task_time supplies the starting
                // number of hours.
                remaintime = questionInfo.getTask_time();
            } else {
                remaintime = questionInfo.getQuestion_time();
            }
            // Elapsed time is divided by 3,600,000 with long integer division, so partial hours
            // are dropped. With task_time 24 and a difference of 5,400,000, this gives 24 - 1 = 23
            // hours left.
            remaintime = remaintime - ((currenttime - questiontime) / 60 / 60 / 1000);
            status.setText("还剩:" + Utility.format2Str(remaintime) + "小时");
        } else {
            money.setText("");
            status.setText("");
        }
        questiondetail.setText(questionInfo.getQuestion().getTitle());
        // With no image array, the image row shrinks to a 0-wide, 20-high strip. An empty array
        // returns without changing the layout.
        if (questionInfo.getQuestion().getImages() == null) {
            images.setLayoutParams(new LinearLayout.LayoutParams(0, 20));
            return;
        }
        String[] img = questionInfo.getQuestion().getImages();
        if (img.length <= 0) {
            return;
        }
        // Four 30 px gaps are taken from the window width and the rest is split three ways. For a
        // width of 1080 this gives (1080 - 120) / 3 = 320. Three thumbnails, each with a 30 px
        // left margin, then fill 1050 px and leave the last gap on the right.
        int imgWidth = (Utility.getWindowWidth() - MARGIN_WIDTH * 4) / IMG_COLUMNS;
        // The images row is made one thumbnail high.
        images.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgWidth));
        for (int i = 0; i < img.length; ++i) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
            params.setMargins(MARGIN_WIDTH, 0, 0, 0);
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundColor(Color.GRAY);
            imageView.setLayoutParams(params);

            String imgUrl = String.valueOf(img[i]);
            // Values that do not contain http are treated as relative paths and prefixed with the
            // attachment base address.
            if (imgUrl != null && !imgUrl.contains("http")) {
                imgUrl = "https://files.example/attachment/" + imgUrl;
            }
            Glide.with(this).load(imgUrl).into(imageView);

            // Thumbnails are added in array order, each with only a left margin.
            imageContent.addView(imageView);
        }
    }

    private void getQuestionDetail() {
        Retrofit retrofit = HTTPClient.newRetrofit();
        GetQuestionDetail api = retrofit.create(GetQuestionDetail.class);
        Call<BaseResponseModel<QuestionInfo>> call = api.getCall(id);
        call.enqueue(new Callback<BaseResponseModel<QuestionInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<QuestionInfo>> call, Response<BaseResponseModel<QuestionInfo>> response) {
                // A response without a body is dropped with no message, leaving the question
                // fields empty.
                if (response.body() == null)
                    return;

                if (response.body().getStatus() == Code.SUCCESS) {
                    // Stored before setInfo runs, because setInfo and the submit methods read this
                    // field.
                    questionInfo = response.body().getData();
                    setInfo();
                } else
                    showToast(response.body().getMsg());
            }

            @Override
            public void onFailure(Call<BaseResponseModel<QuestionInfo>> call, Throwable t) {
                showToast(getResources().getString(R.string.failure));
            }
        });
    }

    /**
     * Kept from uploadAudioFile until onSuccess needs its duration for the answer request.
     */
    AudioInfo audioInfo;

    @Override
    public void uploadAudioFile(AudioInfo info) {
        // The endpoint depends on the question, so nothing is sent before its detail has loaded.
        if (questionInfo == null) {
            showToast(getResources().getString(R.string.failure));
            return;
        }
        // The dialog stays up through both the upload and the answer request. onFailure or the
        // answer callbacks dismiss it.
        showDialog("上传中");
        audioInfo = info;
        new OssService(getBaseContext(), this).uploadMp3(audioInfo.getFile().getAbsolutePath());
    }

    @Override
    public void onSuccess(String remoteFile) {
        // The answer's audio address is the configured server base plus the remote file name
        // reported by OssService.
        final String remoteUrl = CommonRequestParam.server("https://storage.example/") + remoteFile;
        // OssService calls back on the OSS SDK's thread; the answer is sent from the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitAudioAnswer(remoteUrl, audioInfo.getTimelong());
            }
        });
    }

    @Override
    public void onFailure(final String clientExcepion) {
        // Upload errors also arrive off the main thread, so the dialog and the toast are handled
        // on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                showToast(clientExcepion);
            }
        });
    }

    private void submitAudioAnswer(String url, int length) {
        // The voice submit button stays disabled until one of the callbacks below re-enables it.
        voicefragment.enableBtn(false);
        Retrofit retrofit = HTTPClient.newRetrofit();
        String openid = MyApplication.getUserInfo().getOpenid();
        Call<BaseResponseModel<String>> call;
        // Task and ordinary questions use different endpoints with the same arguments. A voice
        // answer sends the MP3 mode, the duration as text and the file URL, and leaves content,
        // images and product null.
        if (questionInfo.getQuestion().isIstask()) {
            AnswerTaskQuestion answerQuestion = retrofit.create(AnswerTaskQuestion.class);
            call = answerQuestion.getCall(id, openid, Enums.QINIUFILETYPE.MP3.answerMode(), String.valueOf(length), url, null, null, null);
        } else {
            AnswerQuestion answerQuestion = retrofit.create(AnswerQuestion.class);
            call = answerQuestion.getCall(id, openid, Enums.QINIUFILETYPE.MP3.answerMode(), String.valueOf(length), url, null, null, null);
        }

        call.enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                // Only status 1 is reported as submitted; an HTTP error or another status shows
                // the failure toast or the server's message and keeps the screen open.
                voicefragment.enableBtn(true);
                dismissDialog();
                if (response.body() == null || response.body().getStatus() != Code.SUCCESS) {
                    showToast(response.body() == null ? "提交失败" : response.body().getMsg());
                    return;
                }
                showToast("提交成功");
                // After the success toast, the activity finishes 1000 ms later from a Timer
                // thread.
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        finish();
                    }
                };
                new Timer().schedule(timerTask, 1000);
            }

            @Override
            public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                voicefragment.enableBtn(true);
                dismissDialog();
                showToast("提交失败");
            }
        });
    }

    @Override
    public void submitTextAnswer(String content, String images, String productId) {
        if (questionInfo == null) {
            showToast(getResources().getString(R.string.failure));
            return;
        }
        // A null or empty answer sends nothing and only shows a prompt. Unlike the voice path, no
        // progress dialog is shown; only the submit button is disabled.
        if (content != null && !content.isEmpty()) {
            textfragment.enableSubmitBtn(false);
            Retrofit retrofit = HTTPClient.newRetrofit();
            String openid = MyApplication.getUserInfo().getOpenid();

            Call<BaseResponseModel<String>> call;
            if (questionInfo.getQuestion().isIstask()) {
                AnswerTaskQuestion answerQuestion = retrofit.create(AnswerTaskQuestion.class);
                // Text answers use the JPEG answer mode and send no duration or file URL, only the
                // content, the images string and productId as passed in.
                call = answerQuestion.getCall(id, openid, Enums.QINIUFILETYPE.JPEG.answerMode(), null, null, content, images, productId);
            } else {
                AnswerQuestion answerQuestion = retrofit.create(AnswerQuestion.class);
                call = answerQuestion.getCall(id, openid, Enums.QINIUFILETYPE.JPEG.answerMode(), null, null, content, images, productId);
            }
            call.enqueue(new Callback<BaseResponseModel<String>>() {
                @Override
                public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                    // The button is re-enabled before the status check, so a rejected answer can
                    // be submitted again.
                    textfragment.enableSubmitBtn(true);
                    if (response.body() == null || response.body().getStatus() != Code.SUCCESS) {
                        showToast(response.body() == null ? "提交失败" : response.body().getMsg());
                        return;
                    }
                    showToast("提交成功");
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            finish();
                        }
                    };
                    new Timer().schedule(timerTask, 1000);
                }

                @Override
                public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                    textfragment.enableSubmitBtn(true);
                    showToast("提交失败");
                }
            });
        } else
            showToast("请输入回答的问题");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Product picks from SearchGoodActivity are recognised by their result code, whatever the
        // request code, and passed to the text fragment.
        if (resultCode == SearchGoodActivity.PRODUCTRESULT_CODE) {
            textfragment.activityResult(requestCode, resultCode, data);
        }
        // The base class gets the result only when it is RESULT_OK; other result codes stop here.
        switch (resultCode) {
            case RESULT_OK:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }

    }
}
