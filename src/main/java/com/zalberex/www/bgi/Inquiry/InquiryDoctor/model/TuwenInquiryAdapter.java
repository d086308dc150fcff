/*
 * Drives a fixed eight-row form for sending a text-and-image inquiry to a doctor: a doctor card, a
 * text box, an image uploader, a category header and picker, two switch rows and a submit button.
 * Each row position is also its view type, and most row holders are created once and cached in
 * fields so later calls can reach the visible instance directly. The child views report choices
 * back through callbacks that store the selected category and both switch states in fields. The
 * submit tap gathers the text, category id and both flags and hands them to the delegate, and
 * image changes arrive through setImageList.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.InquiryButtonView;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.InquiryDoctorCell;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.QuestionCategoryView;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.SectionHeaderView;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.SwitchSectionHeaderView;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.TextInputCell;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.UploadImageCell;
import com.zalberex.www.bgi.Inquiry.Model.DoctorInfo;
import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class TuwenInquiryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements UploadImageRecycleAdapter.UploadImageRecycleAdapterDelegate, QuestionCategoryAdapter.QuestionCategoryItemDelegate {

    /**
     * Each TYPE_ constant is both a view type and the row position it occupies, because
     * getItemViewType returns the position unchanged.
     */
    static final int TYPE_DOCTORINFO = 0;
    static final int TYPE_TEXTINPUT = 1;
    static final int TYPE_IMGUPLOAD = 2;
    static final int TYPE_CATEGORY_TITLE = 3;
    static final int TYPE_CATEGORY = 4;
    static final int TYPE_ANONYMOUS = 5;
    static final int TYPE_CLOSE = 6;
    static final int TYPE_SUBMIT = 7;


    /**
     * Receives image add/delete requests and the final submit; calls reach it without a null
     * check, so it must be set before the user taps add, delete or submit.
     */
    PhoneInquiryAdapter.InquiryAdapterDelegate delegate;
    DoctorInfo info;
    private void setCategoryInfos(ArrayList<QuestionCategoryInfo> categoryInfos) {
        this.categoryInfos = categoryInfos;
    }
    private ArrayList<QuestionCategoryInfo> categoryInfos;

    /**
     * Holds the last checked state of the anonymous switch and stays false until the user toggles
     * it.
     */
    Boolean isAnonymous = false;
    Boolean isPrivate = false;


    private QuestionCategoryView categoryView;
    private SwitchSectionHeaderView anonymous;
    private SwitchSectionHeaderView openInquiry;
    private UploadImageCell uploadImageCell;
    private TextInputCell textInputCell;
    private InquiryButtonView submit;

    /**
     * Starts empty so the upload row can bind before any images exist; setImageList replaces it
     * wholesale.
     */
    ArrayList<String> imageList = new ArrayList<>();

    /**
     * Holds the category last chosen in the picker and is null until selectedCategory runs.
     */
    QuestionCategoryInfo categoryInfo;



    public void setDelegate(PhoneInquiryAdapter.InquiryAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public DoctorInfo getInfo() {
        return info;
    }

    public void setInfo(DoctorInfo info) {
        this.info = info;
    }

    /**
     * Stores both inputs and rebinds every row; the doctor card and the category picker skip
     * binding while their data is still null.
     */
    public void prepareData(DoctorInfo info, ArrayList<QuestionCategoryInfo> infos) {
        setCategoryInfos(infos);
        setInfo(info);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The form always has exactly eight rows, one per TYPE_ constant.
        return 8;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The doctor card and the category header are inflated fresh on each request, while the
        // other rows reuse a cached holder so that fields such as textInputCell and submit point
        // at the instance on screen.
        if (viewType == TYPE_DOCTORINFO) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_inquiry_doctor_cell, parent, false);
            InquiryDoctorCell cell = new InquiryDoctorCell(itemView);
            return cell;
        }
        else if (viewType == TYPE_TEXTINPUT) {

            if (textInputCell == null) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_text_input_cell, parent, false);
                textInputCell = new TextInputCell(itemView);
            }
            return textInputCell;
        }
        else if (viewType == TYPE_IMGUPLOAD) {

            if (uploadImageCell == null) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_image_cell, parent, false);

                uploadImageCell = new UploadImageCell(itemView);
                // The adapter registers itself so that add and delete taps in the upload row reach
                // addImage and deleteImage below.
                uploadImageCell.setDelegate(this);
            }
            return uploadImageCell;
        }
        else if (viewType == TYPE_CATEGORY_TITLE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_section_header_view, parent, false);
            SectionHeaderView headerView = new SectionHeaderView(itemView);
            headerView.setHeader("问题分类");
            return headerView;
        }
        else if (viewType == TYPE_CATEGORY) {
            if (categoryView == null) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_question_category_view, parent, false);
                categoryView = new QuestionCategoryView(itemView);
                // Category taps come back through selectedCategory, which records the choice for
                // submit.
                categoryView.setDelegate(this);

            }
            return categoryView;
        }
        else if (viewType == TYPE_ANONYMOUS) {

            if (anonymous == null) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_switch_section_header_view, parent, false);
                anonymous = new SwitchSectionHeaderView(itemView);
            }
            return anonymous;
        }
        else if (viewType == TYPE_CLOSE) {
            if (openInquiry == null) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_switch_section_header_view, parent, false);
                openInquiry = new SwitchSectionHeaderView(itemView);
            }
            return openInquiry;
        }
        else if (viewType == TYPE_SUBMIT) {
            if (submit == null) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sample_inquiry_button_view, parent, false);
                submit = new InquiryButtonView(itemView);
            }
            return submit;
        }
        // No valid position reaches this, since all eight types are handled above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof InquiryButtonView) {
            InquiryButtonView buttonView = (InquiryButtonView)viewHolder;
            buttonView.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the text at tap time from the cached input cell rather than from a
                    // stored copy.
                    String title = textInputCell.getContent();
                    String categoryId = "";
                    // Falls back to an empty id when no category has been selected.
                    if (categoryInfo != null) {
                        categoryId = categoryInfo.getId();
                    }
                    delegate.tuwenInquirySubmit(title, categoryId, isAnonymous, isPrivate);

                }
            });
        }
        else if (viewHolder instanceof InquiryDoctorCell) {
            InquiryDoctorCell cell = (InquiryDoctorCell)viewHolder;
            if (info != null) {
                cell.setInfo(info);
            }
        }
        else if (viewHolder instanceof UploadImageCell) {
            UploadImageCell uploadImageCell = (UploadImageCell)viewHolder;
            uploadImageCell.setImageList(imageList);
        }
        else if (viewHolder instanceof QuestionCategoryView) {
            QuestionCategoryView categoryView = (QuestionCategoryView)viewHolder;
            if (categoryInfos != null) {
                categoryView.setCategoryInfos(categoryInfos);
            }
        }
        else if (viewHolder instanceof SwitchSectionHeaderView) {
            // Both switch rows share this holder class, so the row position decides which label is
            // shown and which flag the listener updates.
            SwitchSectionHeaderView headerView = (SwitchSectionHeaderView)viewHolder;
            if (position == TYPE_ANONYMOUS) {
                headerView.prepareData("匿名提问", new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        isAnonymous = isChecked;
                    }
                });
            }
            else if (position == TYPE_CLOSE) {
                headerView.prepareData("不公开提问", new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // isPrivate stores the checked state of the "不公开提问" switch in the
                        // TYPE_CLOSE row.
                        isPrivate = isChecked;
                    }
                });
            }

        }
    }

    @Override
    public void addImage() {
        // Forwards the tap unchanged; the images shown change only when setImageList is called.
        delegate.addImage();

    }

    @Override
    public void deleteImage(int position) {
        // The position is the image's index in the upload row's list, as captured when that tile
        // was bound.
        delegate.deleteImage(position);
    }

    @Override
    public void selectedCategory(QuestionCategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public void setImageList(ArrayList<String> imageList) {
        // Stores the new list so later binds of the upload row use it.
        this.imageList = imageList;
        // Pushes the list into the cached upload row holder, which onCreateViewHolder assigns the
        // first time the image row is built.
        uploadImageCell.setImageList(imageList);
    }

    public void setSubmitEnable(Boolean isEnable) {
        // Uses the cached submit holder, so the submit row must already have been created.
        submit.setEnable(isEnable);
    }

}
