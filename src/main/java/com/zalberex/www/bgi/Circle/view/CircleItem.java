/*
 * View holder for one circle category row. The constructor looks up the icon, the button and the
 * two text views once. setInfo fills them from a detail object, and the adapter attaches the
 * button's click handler separately.
 */
package com.zalberex.www.bgi.Circle.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.Circle.model.CircleCategoryDetail;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideRoundTransform;

public class CircleItem extends RecyclerView.ViewHolder {

    ImageView icon;
    Button btn;
    TextView titleTV;
    TextView descTV;

    CircleCategoryDetail info;


    public CircleItem(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        btn = itemView.findViewById(R.id.btn);
        titleTV = itemView.findViewById(R.id.title);
        descTV = itemView.findViewById(R.id.desc);
    }

    public void setInfo(CircleCategoryDetail info) {
        this.info = info;
        // Glide loads the logo into the icon asynchronously, applying CenterCrop before
        // GlideRoundTransform in that order.
        Glide.with(itemView.getContext()).load(info.getLogo()).transform(new CenterCrop(),new GlideRoundTransform(itemView.getContext(),6)).into(icon);
        titleTV.setText(info.getTitle());
        // Builds the subtitle from the post and follow counts. For example, 12 and 340 give "12话题
        // 340关注".
        descTV.setText(info.getPostcount() + "话题  " + info.getFollowcount() + "关注");
    }

    public void setQuestionBtnListener(View.OnClickListener clickListener) {
        btn.setOnClickListener(clickListener);
    }

}
