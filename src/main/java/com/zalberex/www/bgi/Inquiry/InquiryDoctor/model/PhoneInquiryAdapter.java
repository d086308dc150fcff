/*
 * Adapter for a fixed eight-row phone inquiry form: doctor card, question text, image uploads,
 * phone header and input, category header and picker, and a submit button, with each row's
 * position doubling as its view type. The input, upload, picker and submit holders are created
 * once and kept in fields so they can be read or updated later, and the submit click reads them
 * directly. It bridges the upload cell's and the category picker's delegates to a single
 * InquiryAdapterDelegate, forwarding image actions and remembering the chosen category.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.InquiryButtonView;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.InquiryDoctorCell;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.PhoneInputView;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.QuestionCategoryView;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.SectionHeaderView;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.TextInputCell;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.UploadImageCell;
import com.zalberex.www.bgi.Inquiry.Model.DoctorInfo;
import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class PhoneInquiryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements UploadImageRecycleAdapter.UploadImageRecycleAdapterDelegate, QuestionCategoryAdapter.QuestionCategoryItemDelegate {
    /**
     * View type constants equal the row positions, since getItemViewType returns the position;
     * reordering rows means renumbering these.
     */
    final static int TYPE_DOCTORINFO = 0;
    final static int TYPE_TEXTINPUT = 1;
    final static int TYPE_IMGUPLOAD = 2;
    final static int TYPE_PHONE_TITLE = 3;
    final static int TYPE_PHONEINPUT = 4;
    final static int TYPE_CATEGORY_TITLE = 5;
    final static int TYPE_CATEGORY = 6;
    final static int TYPE_SUBMIT = 7;
    DoctorInfo info;
    private ArrayList<QuestionCategoryInfo> categoryInfos;
    /**
     * Image URLs shown by the upload cell; setImageList replaces this with the caller's list
     * object.
     */
    ArrayList<String> imageList = new ArrayList<>();
    public ArrayList<String> getImageList() {
        return imageList;
    }

    /**
     * Requires row 2 to have been created already, since it updates the cached upload cell
     * directly.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        this.uploadImageCell.setImageList(imageList);
    }

    public DoctorInfo getInfo() {
        return info;
    }

    public ArrayList<QuestionCategoryInfo> getCategoryInfos() {
        return categoryInfos;
    }

    private void setCategoryInfos(ArrayList<QuestionCategoryInfo> categoryInfos) {
        this.categoryInfos = categoryInfos;
    }

    public void setInfo(DoctorInfo info) {
        this.info = info;
    }

    /**
     * Single cached holders for rows whose content is read at submit time or updated from outside;
     * the same instance is returned each time one of these view types is created.
     */
    private TextInputCell textInputCell;
    private UploadImageCell uploadImageCell;
    private InquiryButtonView submit;
    private QuestionCategoryView questionCategoryView;
    private PhoneInputView phoneInputView;

    /**
     * Stores the doctor and its filtered categories, then rebinds every row, which refreshes the
     * doctor card and the category picker.
     */
    public void prepareData(DoctorInfo info, ArrayList<QuestionCategoryInfo>categoryInfos)
    {
        this.setCategoryInfos(categoryInfos);
        this.setInfo(info);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InquiryButtonView)
        {
            // The click handler is set again on each bind and reads the cached cells at click
            // time, so title and phone are whatever is typed when submit is pressed.
            final InquiryButtonView submit = (InquiryButtonView) holder;
            submit.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = textInputCell.getContent();
                    String phone = phoneInputView.getPhone();
                    // Stays empty when no category has been picked yet; the delegate receives the
                    // empty string in that case.
                    String category_id = "";
                    if (categoryInfo != null)
                        category_id = categoryInfo.getId();
                    delegate.phoneInquirySubmit(title, category_id, phone);
                }
            });
        }else if (holder instanceof InquiryDoctorCell) {
            InquiryDoctorCell docInfo = (InquiryDoctorCell) holder;
            if (info != null)
                docInfo.setInfo(info);
        }else if (holder instanceof UploadImageCell)
        {
            UploadImageCell uploadImage = (UploadImageCell)holder;
            uploadImage.setImageList(imageList);
        }else if (holder instanceof QuestionCategoryView)
        {
            QuestionCategoryView category = (QuestionCategoryView)holder;
            if (categoryInfos != null)
                category.setCategoryInfos(categoryInfos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The doctor card and both section headers are built fresh on every call; the other rows
        // reuse their cached instance.
        if (viewType == TYPE_DOCTORINFO)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_inquiry_doctor_cell, parent, false);
            InquiryDoctorCell docInfo = new InquiryDoctorCell(view);
            if (info != null)
                docInfo.setInfo(info);
            return docInfo;
        } else if (viewType == TYPE_TEXTINPUT)
        {
            if (this.textInputCell == null)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_text_input_cell, parent, false);
                textInputCell = new TextInputCell(view);
            }
            return textInputCell;
        }else if (viewType == TYPE_IMGUPLOAD)
        {
            if (uploadImageCell == null)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_image_cell, parent, false);
                uploadImageCell = new UploadImageCell(view);
                uploadImageCell.setDelegate(this);
            }
            return uploadImageCell;
        }else if (viewType == TYPE_PHONE_TITLE)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_section_header_view, parent, false);
            SectionHeaderView header = new SectionHeaderView(view);
            header.setHeader("填写手机号");
            return header;
        } else if (viewType == TYPE_PHONEINPUT){
            if (phoneInputView == null)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_phone_input_view, parent, false);
                phoneInputView = new PhoneInputView(view);
            }
            return phoneInputView;
        }
        else if (viewType == TYPE_CATEGORY_TITLE)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_section_header_view, parent, false);
            SectionHeaderView header = new SectionHeaderView(view);
            header.setHeader("问题分类");
            return header;
        }else if (viewType == TYPE_CATEGORY)
        {
            if (questionCategoryView == null)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_question_category_view, parent, false);
                questionCategoryView = new QuestionCategoryView(view);
                questionCategoryView.setDelegate(this);
            }
            return questionCategoryView;
        }else if (viewType == TYPE_SUBMIT)
        {
            if (submit == null)
            {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_inquiry_button_view, parent, false);
                submit = new InquiryButtonView(view);
            }
            return submit;
        }
        // Reached only for a view type outside 0 to 7, which getItemCount and getItemViewType
        // never produce.
        return null;
    }

    @Override
    public int getItemCount() {
        // Fixed row count: every row exists even before prepareData, with the doctor card and
        // picker left unfilled until data arrives.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Callbacks to the hosting screen: submit for the phone and the picture-and-text forms, plus
     * requests to add or delete an image.
     */
    public interface InquiryAdapterDelegate
    {
        void phoneInquirySubmit(String title, String category_id, String phone);
        void tuwenInquirySubmit(String title, String category_id, Boolean isAnonymous, Boolean isPrivate);
        void addImage();
        void deleteImage(int i);
    }

    InquiryAdapterDelegate delegate;

    public InquiryAdapterDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(InquiryAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void addImage() {
        delegate.addImage();
    }

    @Override
    public void deleteImage(int i) {
        delegate.deleteImage(i);
    }

    /**
     * Last category picked in the category view; null until the first pick and not cleared by
     * prepareData.
     */
    QuestionCategoryInfo categoryInfo;
    @Override
    public void selectedCategory(QuestionCategoryInfo info) {
        categoryInfo = info;
    }

    /**
     * Requires the submit row to have been created, since it acts on the cached button holder.
     */
    public void setSubmitEnable(Boolean enable)
    {
        this.submit.setEnable(enable);
    }
}
