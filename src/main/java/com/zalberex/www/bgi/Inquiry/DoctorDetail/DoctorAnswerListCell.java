/*
 * Inflates doctor_answer_list_cell into itself, keeps four child views and fills them from a
 * DoctorAnswerDetail in setInfo. The nested interface declares the callback through which a tapped
 * cell reports its detail.
 */
package com.zalberex.www.bgi.Inquiry.DoctorDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideRoundTransform;

/**
 * One answered question on the doctor page: the question, its asker and the doctor's answer.
 */
public class DoctorAnswerListCell extends RelativeLayout {

    TextView title;
    ImageView avatar;
    TextView nickname;
    TextView content;

    public DoctorAnswerListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views as children, so the ids below
        // resolve within this cell.
        LayoutInflater.from(context).inflate(R.layout.doctor_answer_list_cell, this);
        title = findViewById(R.id.answerTitle);
        avatar = findViewById(R.id.answerAvatar);
        nickname = findViewById(R.id.answerNickname);
        content = findViewById(R.id.answerContent);
    }

    /**
     * Shows the question title; the asker and the answer where the detail holds them.
     */
    public void setInfo(DoctorAnswerDetail info) {
        title.setText(info.getTitle());
        QUserInfo quser = info.getQuser();
        // With no asker, the nickname and avatar are left as they were. That means old values stay
        // when the cell is reused for another row.
        if (quser != null) {
            nickname.setText(quser.getNickname());
            // CenterCrop runs first and GlideRoundTransform then works on the cropped image.
            Glide.with(getContext()).load(quser.getAvatar())
                    .transform(new CenterCrop(), new GlideRoundTransform(getContext())).into(avatar);
        }
        DoctorAnswerInfo answer = info.getAnswer();
        // An empty string is set when there is no answer, so the content always changes with each
        // call.
        content.setText(answer != null ? answer.getContents() : "");
    }

    public interface DoctorAnswerListCellListener {
        void cellSelected(DoctorAnswerDetail info);
    }
}
