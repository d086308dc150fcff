/*
 * Screen for composing a picture-and-text question to the doctor named by the openid extra. On
 * creation it starts two independent requests, one for the doctor's profile and one for the
 * question category list. Whichever answers second filters the categories down to the doctor's
 * labels and hands both to the adapter, so the form is not filled unless both succeed. The adapter
 * calls back through the delegate methods to pick images, delete images and submit. Picked images
 * are uploaded through OssService, whose callbacks count down pending uploads and collect the
 * resulting URLs in images, which the submit request sends with the title and chosen category.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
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
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.QuestionCategoryInfo;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.TuwenInquiryAdapter;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.TuwenInquiryDoctor;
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

public class TuwenInquiryActivity extends CommonBaseActivity implements PhoneInquiryAdapter.InquiryAdapterDelegate, UploadCallBack {
    RecyclerView listView;
    TuwenInquiryAdapter adapter;
    MyDoctorInfo info;
    /**
     * Doctor key read from the launching intent; stays null when the intent has no extras, and is
     * then passed as is to the profile request.
     */
    String openid;
    /**
     * Full category list from the server; null until getCategory succeeds, which getDoctorInfo
     * checks to tell whether the list has arrived.
     */
    ArrayList<QuestionCategoryInfo> categoryInfos;
    /**
     * Uploaded image URLs in the order their uploads finished; handed to the adapter by reference,
     * and addImage keeps the total at six or fewer.
     */
    ArrayList<String> images = new ArrayList<>();
    private OssService service;
    /**
     * Uploads still pending in the current batch; reset to the batch size on each gallery result
     * and decremented by every upload callback, and the loading dialog closes when it reaches
     * zero.
     */
    private int uploadImageCount = 1;
    public MyDoctorInfo getInfo() {
        return info;
    }

    public void setInfo(MyDoctorInfo info) {
        this.info = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuwen_inquiry);
        setTitle("图文咨询");
        if (this.getIntent().getExtras() != null) {
            openid = this.getIntent().getExtras().getString("openid");
        }
        listView = (RecyclerView)findViewById(R.id.list);
        adapter = new TuwenInquiryAdapter();
        adapter.setDelegate(this);
        // One span, with every item taking one span, so each row is full width and the grid
        // behaves as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(getBaseContext(),1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 1;
            }
        });
        manager.setOrientation(GridLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        // Both requests run concurrently and may finish in either order, so each response handler
        // checks whether the other's data is already present.
        getDoctorInfo();
        getCategory();
        // Created after the requests start; uploads begin only from onActivityResult, so it exists
        // before any image can be picked.
        service = new OssService(getBaseContext(), this);
    }

    /**
     * Fetches the doctor's profile for openid; on success it stores the profile and, if the
     * categories are already loaded, builds the doctor's category list. An empty body is ignored
     * without any message.
     */
    void getDoctorInfo()
    {
        Retrofit retrofit = HTTPClient.newRetrofit();
        GetDoctorInfo api = retrofit.create(GetDoctorInfo.class);
        Call<BaseResponseModel<MyDoctorInfo>> call = api.getCall(openid);
        call.enqueue(new Callback<BaseResponseModel<MyDoctorInfo>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<MyDoctorInfo>> call, Response<BaseResponseModel<MyDoctorInfo>> response) {
                if (response.body() == null)
                {
                    return;
                }
                if (response.body().getStatus() == Code.SUCCESS)
                {
                    setInfo(response.body().getData());
                    // Null means getCategory has not answered yet; its handler then builds the
                    // list once the categories arrive.
                    if (categoryInfos != null)
                    {
                        ArrayList<QuestionCategoryInfo> listCategory = new ArrayList<>();
                        // Labels are a comma-separated list of category ids, and the result
                        // follows label order, not server order: labels "7,3" against categories
                        // with ids 3, 5 and 7 give [7, 3]. A label with no matching id is skipped,
                        // a repeated label adds its category twice, and labels are not trimmed, so
                        // "7, 3" would not match id 3.
                        String[] labels = info.getMember().getLabels().split(",");
                        for (int i = 0; i < labels.length; i++)
                        {
                            String label = labels[i];
                            for (int j = 0; j < categoryInfos.size(); j++)
                            {
                                QuestionCategoryInfo categoryInfo = categoryInfos.get(j);
                                if (categoryInfo.getId().equals(label))
                                {
                                    listCategory.add(categoryInfo);
                                }
                            }
                        }
                        adapter.prepareData(getInfo().getMember(), listCategory);
                    }
                }else
                {
                    Utility.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel<MyDoctorInfo>> call, Throwable t) {
                Utility.showToast(getResources().getString(R.string.failure));
            }
        });
    }

    /**
     * Loads all question categories with the current user token; the mirror of getDoctorInfo,
     * building the filtered list only if the profile has already arrived.
     */
    void getCategory()
    {
        Retrofit retrofit = HTTPClient.newRetrofit();
        GetCategoryList api = retrofit.create(GetCategoryList.class);
        Call<BaseResponseModel<ArrayList<QuestionCategoryInfo>>> call = api.getCall(MyApplication.getCurrentToken());
        call.enqueue(new Callback<BaseResponseModel<ArrayList<QuestionCategoryInfo>>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<ArrayList<QuestionCategoryInfo>>> call, Response<BaseResponseModel<ArrayList<QuestionCategoryInfo>>> response) {
                if (response.body() == null)
                {
                    return;
                }
                if (response.body().getStatus() == Code.SUCCESS)
                {
                    categoryInfos = response.body().getData();
                    // Same label filtering as in getDoctorInfo; the two copies must stay in step
                    // so either arrival order gives the same list.
                    if (info != null)
                    {
                        ArrayList<QuestionCategoryInfo> listCategory = new ArrayList<>();
                        String[] labels = info.getMember().getLabels().split(",");
                        for (int i = 0; i < labels.length; i++)
                        {
                            String label = labels[i];
                            for (int j = 0; j < categoryInfos.size(); j++)
                            {
                                QuestionCategoryInfo categoryInfo = categoryInfos.get(j);
                                if (categoryInfo.getId().equals(label))
                                {
                                    listCategory.add(categoryInfo);
                                }
                            }
                        }
                        adapter.prepareData(getInfo().getMember(), listCategory);
                    }
                }else
                {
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
     * Validates and sends a picture-and-text question to the doctor held in info. Title and
     * category id must be non-null, and an empty one only shows a prompt. info must already be
     * loaded, since the doctor's credit and openid are read from it.
     */
    void tuwenInquiry(String title, String category_id, Boolean isAnonymous, Boolean isPrivate)
    {
        if (title.isEmpty())
        {
            showToast("请输入要咨询的问题");
            return;
        }
        if (category_id.isEmpty())
        {
            showToast("请选择您要咨询的问题分类");
            return;
        }

        // Submit is disabled while the request is in flight and re-enabled once any response or a
        // failure comes back.
        adapter.setSubmitEnable(false);

        // 图片
        String image = Utility.getImageStr(images);
        Retrofit retrofit = HTTPClient.newRetrofit();
        TuwenInquiryDoctor api = retrofit.create(TuwenInquiryDoctor.class);
        DoctorInfo doctorInfo = getInfo().getMember();
        // isPrivate is negated before it is sent, while isAnonymous is passed as is. The inquiry is
        // charged against the doctor's credit value.
        Call<BaseResponseModel<String>> call = api.getCall(MyApplication.getCurrentToken(), doctorInfo.getCredit(),title, image,category_id, isAnonymous, !isPrivate, doctorInfo.getOpenid(), "app");
        call.enqueue(new Callback<BaseResponseModel<String>>() {
            @Override
            public void onResponse(Call<BaseResponseModel<String>> call, Response<BaseResponseModel<String>> response) {
                // An empty body re-enables submit without showing any message.
                if (response.body() == null)
                {
                    adapter.setSubmitEnable(true);
                    return;
                }
                // Status 2 offers a recharge, 3 rejects a question to oneself, and any other
                // non-success status shows the server's message.
                if (response.body().getStatus() == Code.SUCCESS)
                {
                    showToast("提交成功");

                    InquiryWebActivity.startAction(TuwenInquiryActivity.this, "https://www.app-host.example/app/index.php?i=3&c=entry&do=new_question&m=yukiho_zvoice", "问题列表");
                    finish();
                }else if (response.body().getStatus() == 2)
                {
                    // Confirming the dialog only opens the recharge page; the question is not
                    // resent, so the user has to submit again afterwards.
                    Utility.alertDialog(TuwenInquiryActivity.this, "余额不足，是否进行充值？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            InquiryRechargeActivity.startAction(TuwenInquiryActivity.this, "https://www.app-host.example/app/index.php?i=3&c=entry&do=exchange&m=yukiho_zvoice", "充值");
                        }
                    });
                }
                else if (response.body().getStatus() == 3){
                    Utility.showToast("不能向自己提问哦！");
                }
                else {
                    Log.i("TuwenInquiryActivity", "onResponse: " + response.body());
                    Utility.showToast(response.body().getMsg());
                }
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
    public void phoneInquirySubmit(String title, String category_id, String phone) {

    }

    @Override
    public void tuwenInquirySubmit(String title, String category_id, Boolean isAnonymous, Boolean isPrivate) {
        tuwenInquiry(title, category_id, isAnonymous, isPrivate);
    }

    @Override
    public void addImage() {
        // The picker limit keeps the total at six: with 2 images already uploaded, at most 4 more
        // can be chosen. The selection comes back in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(6 - images.size())
                .isWeChatStyle(true)
                .maxVideoSelectNum(0)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void deleteImage(int i) {
        // Index i comes from the adapter's image cell and must lie within images; the same list
        // object is handed back so the cell redraws.
        images.remove(i);
        adapter.setImageList(images);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled or failed picks return here before super, so the base class never receives
        // them.
        if (resultCode != RESULT_OK)
        {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST)
        {
            showDialog("上传中");
            List<LocalMedia> results = PictureSelector.obtainMultipleResult(data);
            // The counter covers only this batch: picking 3 images sets it to 3, and the dialog
            // closes after the third callback of either kind.
            uploadImageCount = results.size();
            for (int i = 0; i < results.size(); i++)
            {
                LocalMedia media = results.get(i);
                // Each upload runs on its own, so completion order, and thus the order in images,
                // can differ from the selection order.
                service.uploadImage(media.getRealPath());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs once per finished upload. The URL is appended before the count check, so the list shown
     * after the last callback includes every success of the batch.
     */
    @Override
    public void onSuccess(String url) {
        uploadImageCount--;
        // The url from the upload is appended to the OSS host prefix built by
        // CommonRequestParam.server to form the stored address.
        images.add(CommonRequestParam.server("https://oss.app-host.example/") + url);
        if (uploadImageCount <= 0)
        {
            dismissDialog();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setImageList(images);
                }
            });
        }
    }

    /**
     * A failed upload still counts toward the batch so the dialog can close, but adds nothing to
     * images.
     */
    @Override
    public void onFailure(String errMsg) {
        uploadImageCount--;
        if (uploadImageCount <= 0)
        {
            dismissDialog();
        }
        // OssService calls back on the OSS SDK's thread: the toast is shown on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(errMsg);
                adapter.setImageList(images);
            }
        });
    }
}
