/*
 * Works out how many rows a RecyclerView inquiry homepage has and which kind each row is, from one
 * InquiryHomepage. Rows 0 and 1 are always a banner and a function area. Only when the homepage
 * has members do three headers follow, with doctor rows, question rows and task rows between them.
 * Without data or members the count stays at those two fixed rows. The TYPE_ constants name the
 * row kinds.
 */
package com.zalberex.www.bgi.Inquiry.Adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Inquiry.Model.InquiryHomepage;

public class InquiryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    InquiryHomepage homepageInfo;
    static final int TYPE_BANNER = 1;
    static final int TYPE_FUNC = 2;
    static final int TYPE_HEADER = 3;
    static final int TYPE_DOCTOR = 4;
    static final int TYPE_QUESTION = 5;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Example: 3 members, 4 questions and 2 tasks give 2 + 3 + 4 + 2 + 3 = 14 rows. Once
        // members are non-empty, the question and task lists are expected to be non-null, because
        // size is called on both.
        if(this.homepageInfo != null && this.homepageInfo.getMembers() != null && !this.homepageInfo.getMembers().isEmpty()) {
            int size = 2;//轮播图，功能区
            size += this.homepageInfo.getMembers().size();//医生数量
            size += this.homepageInfo.getQuestion().size();//问题数量
            size += this.homepageInfo.getTask().size();//任务数量
            size += 3;//三个header
            return size;
        }
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return TYPE_BANNER;
        }
        if(position == 1) {
            return TYPE_FUNC;
        }
        if(this.homepageInfo != null && this.homepageInfo.getMembers() != null && !this.homepageInfo.getMembers().isEmpty()) {
            // The 3 counts the banner, the function area and the doctor header at position 2, so
            // the question header comes right after the last doctor.
            int questionTitlePosition = 3 + this.homepageInfo.getMembers().size(); //医生数量
            int taskTitlePosition = questionTitlePosition + 1 + this.homepageInfo.getQuestion().size();//问题数量
            // Header positions are 2, then past the doctor header and doctors, then past the
            // question header and questions. For example, 3 doctors and 4 questions put headers at
            // 2, 6 and 11.
            if(position == 2 || position == questionTitlePosition || position == taskTitlePosition) {
                return TYPE_HEADER;
            }
            // Position 2 already returned a header above, so this range covers only the doctor
            // rows from 3 up to questionTitlePosition - 1.
            if(position >= 2 && position < questionTitlePosition) {
                return TYPE_DOCTOR;
            }
            // Every later row that is not a header gets this type, including task rows. With 3
            // doctors, 4 questions and 2 tasks, questions sit at 7 to 10 and tasks at 12 and 13.
            return TYPE_QUESTION;
        }
        // Reached only when there are no members. Positions 0 and 1 were handled earlier, and
        // getItemCount reports no other rows in that case.
        return 0;
    }

}
