/*
 * Header row of the doctor detail page. It inflates its layout into itself, then setInfo fills the
 * avatar, name, tags and follow button from MyDoctorInfo. The follow button forwards taps to
 * whatever likeListener holds at click time.
 */
package com.zalberex.www.bgi.Inquiry.DoctorDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideRoundTransform;

public class DoctorDetailCell extends RelativeLayout
{
    ImageView avatar;
    TextView title;
    TextView desc;
    Button likeBtn;

    public View.OnClickListener getLikeListener() {
        return likeListener;
    }

    public void setLikeListener(View.OnClickListener likeListener) {
        this.likeListener = likeListener;
    }

    View.OnClickListener likeListener;
    public ImageView getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageView avatar) {
        this.avatar = avatar;
    }

    public DoctorDetailCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sample_doctor_detail_cell,this);
        avatar = view.findViewById(R.id.avatar);
        // The name view shows the real name and the hospital view shows the member's tags, as
        // setInfo assigns them.
        title = view.findViewById(R.id.name);
        desc = view.findViewById(R.id.hospital);
        likeBtn = view.findViewById(R.id.likeBtn);
    }

    public void setInfo(MyDoctorInfo info)
    {
        // Glide center-crops the avatar first and then applies the rounded transform, so the
        // rounding is cut on the cropped image.
        Glide.with(getContext()).load(info.getMember().getAvatar()).transform(new CenterCrop(),new GlideRoundTransform(getContext())).into(avatar);
        title.setText(info.getMember().getRealname());
        desc.setText(info.getMember().getTags());

        // The button text follows isfollow, which is unboxed here, so a fresh adapter setInfo call
        // redraws the new state.
        likeBtn.setText(info.getIsfollow() ? "已关注" : "关注TA");

        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeListener.onClick(view);
            }
        });
    }
}
