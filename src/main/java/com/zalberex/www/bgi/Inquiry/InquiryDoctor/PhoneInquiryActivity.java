/*
 * Phone inquiry form for one doctor: it lists the doctor's question categories, takes up to six
 * attached images and submits the question. onStart sends two requests in parallel, one for the
 * doctor and one for the category list. Whichever answers second filters the categories by the
 * doctor's comma-separated labels and fills the adapter. The adapter reports image add/delete and
 * submit through the delegate methods. Image picks go through PictureSelector, each file is
 * uploaded with OssService, and the resulting URLs are collected in images, joined into one string
 * at submit. Submit results may open the question list or the recharge page.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Common.UploadCenter.OssService;
import com.zalberex.www.bgi.Common.UploadCenter.UploadCallBack;
import com.zalberex.www.bgi.DataCenter.BaseResponseModel;
import com.zalberex.www.bgi.DataCenter.Code;
import com.zalberex.www.bgi.DataCenter.CommonRequestParam;
import com.zalberex.www.bgi.DataCenter.HTTPClient;
import com.zalberex.www.bgi.Inquiry.DoctorDetail.GetDoctorInfo;
import com.zalberex.www.bgi.Inquiry.DoctorDetail.MyDoctorInfo;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.PhoneInquiryAdapter;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.PhoneInquiryDoctor;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.QuestionCategoryInfo;
import com.zalberex.www.bgi.Inquiry.InquiryWebActivity;
import com.zalberex.www.bgi.Inquiry.Model.DoctorInfo;
import com.zalberex.www.bgi.Inquiry.Model.GetCategoryList;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideEngine;
import com.zalberex.www.bgi.Util.Utility;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PhoneInquiryActivity extends CommonBaseActivity implements PhoneInquiryAdapter.InquiryAdapterDelegate, UploadCallBack {
    /**
     * Taken from the intent extras and used only to fetch the doctor; the submit request uses the
     * doctor's own openid from the fetched data instead.
     */
    String openid;
    RecyclerView listView;
    PhoneInquiryAdapter adapter;

    /**
     * categoryInfos and info are null until their responses arrive; each callback checks the other
     * field to know whether it finished second and may build the list.
     */
    ArrayList<QuestionCategoryInfo> categoryInfos;
    MyDoctorInfo info;

    public MyDoctorInfo getInfo() {
        return info;
    }

    public void setInfo(MyDoctorInfo info) {
        this.info = info;
    }

    /**
     * Remote URLs of uploaded images, appended in the order uploads report success; its size also
     * limits how many more can be picked.
     */
    ArrayList<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_inquiry);
        setTitle("电话咨询");

        if(getIntent().getExtras() != null) {
            openid = getIntent().getExtras().getString("openid");
        }

        listView = (RecyclerView)findViewById(R.id.listview);
        // One span with every item taking one span makes this grid a plain single-column vertical
        // list.
        GridLayoutManager manager = new GridLayoutManager(getBaseContext(),1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;//根据item position返回合并个数
            }
        });
        manager.setOrientation(RecyclerView.VERTICAL);
        adapter = new PhoneInquiryAdapter();
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        adapter.setDelegate(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both requests run again on every onStart, e.g. after returning from the picker or the
        // recharge page. Since the fields keep their earlier values, the first response of a new
        // round already filters against the other's previous data.
        getDoctorInfo();
        getCategory();
    }

    void getDoctorInfo() {
        Retrofit retrofit = HTTPClient.newRetrofit();
        GetDoctorInfo api = retrofit.create(GetDoctorInfo.class);
        api.getCall(openid)
                .enqueue(new Callback<BaseResponseModel<MyDoctorInfo>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<MyDoctorInfo>> call, Response<BaseResponseModel<MyDoctorInfo>> response) {
                        if (response.body() == null) return;
                        if (response.body().getStatus() == Code.SUCCESS) {
                            // Stored before filtering so a later getCategory response can see the
                            // doctor.
                            PhoneInquiryActivity.this.setInfo(response.body().getData());
                            if(categoryInfos != null) {
                                // 过滤
                                ArrayList<QuestionCategoryInfo> arrayList = new ArrayList<>();
                                // Each label is matched against every category id without
                                // trimming. For example, labels "3,7" with categories 7,3,5 give
                                // [3,7]: the order follows the labels, 5 is dropped, a repeated
                                // label yields a repeated entry, and "3, 7" would match only 3.
                                String[] labels = PhoneInquiryActivity.this.getInfo().getMember().getLabels().split(",");
                                for (int i = 0; i < labels.length; i++) {
                                    String label = labels[i];
                                    for (int j = 0; j < categoryInfos.size(); j++) {
                                        QuestionCategoryInfo info = categoryInfos.get(j);
                                        if (info.getId().equals(label)) {
                                            arrayList.add(info);
                                        }
                                    }
                                }
                                // The adapter receives the doctor's member data together with the
                                // filtered categories, both taken from the freshly stored info.
                                PhoneInquiryActivity.this.adapter.prepareData(PhoneInquiryActivity.this.getInfo().getMember(),arrayList);
                            }
                        }else {
                            Utility.showToast(response.body().getMsg());
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseResponseModel<MyDoctorInfo>> call, Throwable t) {
                        Utility.showToast(getResources().getString(R.string.failure));
                    }
                });
    }

    void getCategory() {
        Retrofit retrofit = HTTPClient.newRetrofit();
        GetCategoryList api = retrofit.create(GetCategoryList.class);
        api.getCall(MyApplication.getCurrentToken())
                .enqueue(new Callback<BaseResponseModel<ArrayList<QuestionCategoryInfo>>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<ArrayList<QuestionCategoryInfo>>> call, Response<BaseResponseModel<ArrayList<QuestionCategoryInfo>>> response) {
                        if (response.body() == null) return;
                        if (response.body().getStatus() == Code.SUCCESS) {
                            // Stored before the check so a later getDoctorInfo response can filter
                            // against it.
                            categoryInfos = response.body().getData();
                            if(info != null) {

                                // 过滤
                                ArrayList<QuestionCategoryInfo> arrayList = new ArrayList<>();
                                // Same label filter as in getDoctorInfo, run here when the doctor
                                // arrived first.
                                String[] labels = info.getMember().getLabels().split(",");
                                for (int i = 0; i < labels.length; i++) {
                                    String label = labels[i];
                                    for (int j = 0; j < categoryInfos.size(); j++) {
                                        QuestionCategoryInfo questionCategoryInfo = categoryInfos.get(j);
                                        if (questionCategoryInfo.getId().equals(label)) {
                                            arrayList.add(questionCategoryInfo);
                                        }
                                    }
                                }
                                adapter.prepareData(PhoneInquiryActivity.this.getInfo().getMember(),arrayList);

                            }
                        }else {
                            Utility.showToast(response.body().getMsg());
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseResponseModel<ArrayList<QuestionCategoryInfo>>> call, Throwable t) {
                        Utility.showToast(getResources().getString(R.string.failure));
                    }
                });
    }

    /**
     * Joins the image URLs with commas and no trailing comma, e.g. [a,b,c] gives "a,b,c"; an empty
     * list gives an empty string.
     */
    String getImageStr() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            stringBuilder.append(images.get(i));
            if(i != images.size()-1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }



    /**
     * Checks run in the order title, phone number, category; the first empty one shows its toast
     * and nothing is sent.
     */
    void phoneInquiry(String title, String category,String tel) {
        if(title.isEmpty()){
            showToast("请输入要咨询的问题");
            return;
        }
        if(tel.isEmpty()){
            showToast("请输入您要接受咨询的接听号码");
            return;
        }
        if(category.isEmpty()){
            showToast("请选择您要咨询的问题分类");
            return;
        }
        // Disabled for the duration of the request to block repeat submits.
        adapter.setSubmitEnable(false);
        Retrofit retrofit = HTTPClient.newRetrofit();
        PhoneInquiryDoctor api = retrofit.create(PhoneInquiryDoctor.class);
        // Needs getDoctorInfo to have succeeded, since the target doctor's openid comes from the
        // stored info.
        DoctorInfo info = this.getInfo().getMember();
        // Sends token, title, joined image URLs, category, phone number, doctor openid and a fixed
        // "app" value, in that order.
        api.getCall(MyApplication.getCurrentToken(),
                title,
                getImageStr(),
                category,
                tel,
                info.getOpenid(),
                "app"
                )
                .enqueue(new Callback<BaseResponseModel<String>>() {
                    @Override
                    public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                        // A null body (non-2xx) only restores the submit button, with no message.
                        if (response.body() == null) {
                            adapter.setSubmitEnable(true);
                            return;
                        }
                        // On success the question list page opens and this form closes.
                        if (response.body().getStatus() == Code.SUCCESS) {
                            showToast("提交成功");
                            InquiryWebActivity.startAction(PhoneInquiryActivity.this,"https://www.app-host.example/app/index.php?i=3&c=entry&do=new_question&m=yukiho_zvoice","问题列表");
                            finish();
                        }else if(response.body().getStatus() == 2) {
                            Utility.alertDialog(PhoneInquiryActivity.this, "余额不足，是否进行充值？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    InquiryRechargeActivity.startAction(PhoneInquiryActivity.this,"https://www.app-host.example/app/index.php?i=3&c=entry&do=exchange&m=yukiho_zvoice","充值");

                                }
                            });
                        } else if(response.body().getStatus() == 3) {
                            // Status 3 gets a fixed message instead of the server's msg.
                            Utility.showToast("不能向自己提问哦！");
                        }
                        else{
                            Utility.showToast(response.body().getMsg());
                        }
                        // Runs after every status branch, the success one included.
                        adapter.setSubmitEnable(true);
                    }
                    @Override
                    public void onFailure(Call<BaseResponseModel<String>> call, Throwable t) {
                        Utility.showToast(getResources().getString(R.string.failure));
                        adapter.setSubmitEnable(true);
                    }

                });
    }


    @Override
    public void addImage() {
        // Limits the pick to the remaining slots, e.g. with 2 images attached at most 4 more, so
        // the total stays at six.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(6-images.size())// 最大图片选择数量 int
                .isWeChatStyle(true)
                .maxVideoSelectNum(0)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void deleteImage(int index) {
        // Removes by position, then hands the whole list back to the adapter to redraw.
        images.remove(index);
        adapter.setImageList(images);
    }

    @Override
    public void phoneInquirySubmit(String title, String category, String tel) {
        phoneInquiry(title,category,tel);
    }

    @Override
    public void tuwenInquirySubmit(String question, String categoryId, Boolean isAnonymous, Boolean isPrivate) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns here without touching the upload counter or the dialog.
        if (resultCode != RESULT_OK) return;
        if(requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Set to the number of picked files; each upload callback, success or failure,
            // decrements it. For example, three picks that report success, failure and success
            // count 2, 1, 0, and the dialog closes after the third.
            uploadImageCount = selectList.size();
            showDialog("上传中");
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia media = selectList.get(i);
                uploadImage(media.getRealPath());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void uploadImage(String path){
        // A separate OssService per file, each reporting back to this activity through onSuccess
        // or onFailure.
        OssService ossService = new OssService(getBaseContext(),this);
        ossService.uploadImage(path);
    }
    /**
     * Starts at 1 and is reset by onActivityResult before every batch.
     */
    private int uploadImageCount = 1;
    @Override
    public void onSuccess(String file_name) {
        uploadImageCount --;
        // The list is changed on the upload callback thread, while the adapter is refreshed below
        // on the main thread.
        images.add(CommonRequestParam.server("https://media.app-host.example/")+file_name);
        if(uploadImageCount <= 0) {
            dismissDialog();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhoneInquiryActivity.this.adapter.setImageList(images);
            }
        });
    }

    @Override
    public void onFailure(String error_msg) {
        // Failures also count down, so the dialog still closes when some uploads fail.
        uploadImageCount --;
        if(uploadImageCount <= 0) {
            dismissDialog();
        }
        // OssService calls back on the OSS SDK's thread: the toast is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(error_msg);
                PhoneInquiryActivity.this.adapter.setImageList(images);
            }
        });
    }



}
