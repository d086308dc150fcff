/*
 * Shows one question row: the constructor inflates the cell layout into the view and caches its
 * child views, and setInfo fills them from one TaskQuestionDetail, loading the avatar with Glide
 * and styling the answer button.
 */
package com.zalberex.www.bgi.User.AnswerQuestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.Inquiry.Model.TaskQuestionDetail;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideRoundTransform;

public class MyTreatmentCell extends RelativeLayout {

    TextView question;
    ImageView avatar;
    TextView name;
    TextView answerBtn;

    public MyTreatmentCell(Context context) {
        super(context);
        // Passing this as the root attaches the inflated layout to the cell, so the lookups below
        // search the cell's own children.
        View conView = LayoutInflater.from(context).inflate(R.layout.cell_mytreatment,this);
        this.question =  conView.findViewById(R.id.question);
        this.avatar = conView.findViewById(R.id.doctor_avatar);
        this.name = conView.findViewById(R.id.doctor_name);
        this.answerBtn = conView.findViewById(R.id.unlockBtn);
    }

    public void setInfo(TaskQuestionDetail taskModel)
    {
        question.setText(taskModel.getTitle());
        // A value such as avatar.png gets the fixed attachment prefix, while one starting with
        // http, which also covers https, is loaded unchanged.
        String url;
        // Relative avatar paths are resolved against the attachment host
        if(taskModel.getQ_avatar().startsWith("http"))
        {
            url = taskModel.getQ_avatar();
        }
        else
            url = "https://media.example/attachment/"+taskModel.getQ_avatar();
        // CenterCrop runs before the rounding transform, so the image is first cropped to fill the
        // view and then has its corners rounded.
        Glide.with(this.getContext()).load(url).transform(new CenterCrop(),new GlideRoundTransform(getContext())).into(avatar);
        name.setText(taskModel.getQ_nickname());
        answerBtn.setText("去回答");
        answerBtn.setTextColor(getResources().getColor(R.color.colorff9f4c));
    }
}
