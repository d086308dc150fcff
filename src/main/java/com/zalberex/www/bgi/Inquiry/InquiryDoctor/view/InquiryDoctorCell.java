/*
 * Holds one doctor row and fills its name, tags, credit and rounded avatar from a DoctorInfo.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.Inquiry.Model.DoctorInfo;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideRoundTransform;

public class InquiryDoctorCell extends RecyclerView.ViewHolder {
    TextView name;
    ImageView avatar;
    TextView desc;
    TextView credit;

    public InquiryDoctorCell(@NonNull View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.name);
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        desc = (TextView) itemView.findViewById(R.id.desc);
        credit = (TextView) itemView.findViewById(R.id.credit);
    }

    /**
     * All four views are set on every call, so a recycled holder keeps nothing from the doctor it
     * showed before.
     */
    public void setInfo(DoctorInfo info){
        name.setText(info.getRealname());
        desc.setText(info.getTags());
        // Concatenation turns the credit into text with a fixed unit label appended; for example,
        // a credit of 30 shows as 30 followed by the label.
        credit.setText(info.getCredit() + "善问币");
        // Glide applies the transformations in order. CenterCrop first fills the avatar bounds,
        // then GlideRoundTransform with 40.0F runs on the cropped bitmap.
        Glide.with(itemView.getContext())
                .load(info.getAvatar())
                .transform(
                        new CenterCrop(),
                        new GlideRoundTransform(itemView.getContext(), 40.0F))
                .into(avatar);
    }
}
