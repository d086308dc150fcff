/*
 * Shows one doctor as a row with an avatar, a name, a tag line, a consult button and a separator
 * line, filled from either a DoctorInfo or a MyLikeDoctorInfo. The constructor inflates the row
 * layout into this view and caches its children, so either setter can run at any time after
 * construction. Both setters write to the same views, so whichever is called last decides what is
 * shown. The click handler for the button is supplied from outside through setQuestionBtnListener.
 */
package com.zalberex.www.bgi.Inquiry.View;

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
import com.zalberex.www.bgi.Inquiry.Model.DoctorInfo;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.Model.MyLikeDoctorInfo;
import com.zalberex.www.bgi.Util.GlideRoundTransform;

public class DoctorCell extends RelativeLayout {

    ImageView avatar;
    TextView name;
    TextView title;
    ImageView separateLine;
    Button questionBtn;

    private DoctorInfo info;
    private MyLikeDoctorInfo likeDoctorInfo;

    public DoctorCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(context).inflate(R.layout.doctor_item,this);
        avatar = (ImageView) inflate.findViewById(R.id.avatar);
        name = (TextView) inflate.findViewById(R.id.name);
        title = (TextView) inflate.findViewById(R.id.title);
        questionBtn = (Button) inflate.findViewById(R.id.questionBtn);
        separateLine = (ImageView) inflate.findViewById(R.id.separateLine);
    }

    /**
     * True gives INVISIBLE rather than GONE, which keeps the line's space so hiding it does not
     * change the row's height.
     */
    public void isHideLine(Boolean isHide){
        separateLine.setVisibility(isHide?INVISIBLE:VISIBLE);
    }

    public DoctorInfo getInfo() {
        return info;
    }

    public void setInfo(DoctorInfo info) {
        this.info = info;
        // CenterCrop is listed before GlideRoundTransform, so the round transform works on the
        // already cropped bitmap; the load is asynchronous, so the image can appear after the
        // texts.
        Glide.with(getContext()).load(info.getAvatar()).transform(new CenterCrop(),new GlideRoundTransform(getContext())).into(avatar);
        String realname = info.getRealname();
        // A missing name is turned into an empty string so the row never keeps text from an
        // earlier doctor; tags get the same treatment below.
        if (realname == null){
            realname = "";
        }
        name.setText(realname);

        String tags = info.getTags();
        if (tags == null){
            tags = "";
        }
        title.setText(tags);
        questionBtn.setText("点击咨询");
    }

    /**
     * Uses the nickname instead of a real name and leaves the info field untouched, so getInfo can
     * still return a DoctorInfo set earlier.
     */
    public void setLikeDoctorInfo(MyLikeDoctorInfo likeDoctorInfo) {
        this.likeDoctorInfo = likeDoctorInfo;
        Glide.with(getContext()).load(likeDoctorInfo.getAvatar()).transform(new CenterCrop(),new GlideRoundTransform(getContext())).into(avatar);
        String realname = likeDoctorInfo.getNickname();
        if (realname == null){
            realname = "";
        }
        name.setText(realname);

        String tags = likeDoctorInfo.getTags();
        if (tags == null){
            tags = "";
        }
        title.setText(tags);
        questionBtn.setText("点击咨询");
    }

    public void setQuestionBtnListener(OnClickListener listener){
        questionBtn.setOnClickListener(listener);
    }
}
