/*
 * Renders a doctor list row with an avatar, a name, counts of answers and followers, tags, and two
 * consult buttons, one for phone and one for tuwen consultation. The constructor inflates the
 * layout, caches the children, wires both buttons to the DoctorListCellListener and sets each
 * button to half the window width less 50 px. setInfo then fills the views and decides whether the
 * phone button is enabled. Button clicks pass the current DoctorInfo to the listener, which is
 * called without a null check, so setListener has to run before a click can happen.
 */
package com.zalberex.www.bgi.Inquiry.View;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.Inquiry.Model.DoctorInfo;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideRoundTransform;
import com.zalberex.www.bgi.Util.Utility;

public class DoctorListCell extends RelativeLayout {

    ImageView avatar;
    TextView name;
    TextView desc;
    TextView hospital;
    Button phoneBtn;
    Button tuwenBtn;
    ImageView separateLine;

    DoctorInfo info;

    DoctorListCellListener listener;

    public DoctorInfo getInfo() {
        return info;
    }

    public void setInfo(DoctorInfo info) {
        this.info = info;
        name.setText(info.getRealname());
        // The numbers are joined straight into the text with no separator, e.g. number 12 and
        // follow 30 give "12个回答30个粉丝".
        desc.setText(this.info.getNumber() + "个回答"+this.info.getFollow() + "个粉丝");
        hospital.setText(this.info.getTags());
        Glide.with(getContext()).load(this.info.getAvatar()).transform(new CenterCrop(),new GlideRoundTransform(getContext(),40)).into(avatar);
        // A null or empty phone disables the button, puts it on the disabled background and colors
        // the whole fixed 7-character notice (span 0 to 7) with colorc2c5ce. Any other value
        // enables the button and shows the price.
        if(this.info.getPhone() == null || this.info.getPhone().isEmpty()){
            SpannableString string = new SpannableString("未开通电话咨询");
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorc2c5ce)), 0, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            phoneBtn.setText(string);
            phoneBtn.setBackground(getResources().getDrawable(R.drawable.border_corner18_disable));
            phoneBtn.setEnabled(false);
        }else {
            String phoneTitle = "电话咨询(" + this.info.getCredit() + "善问币)";
            SpannableString string = new SpannableString(phoneTitle);

            // The first 4 characters are the label and get color393c41, and everything from index
            // 4 (the bracket, price and unit) gets color6dbbfe. For example, credit 20 gives an
            // 11-character title split into spans 0–4 and 4–11.
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color393c41)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color6dbbfe)), 4, phoneTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            phoneBtn.setText(string);
            phoneBtn.setBackground(getResources().getDrawable(R.drawable.border_corner18));
            phoneBtn.setEnabled(true);
        }

        // The tuwen title is rebuilt on every call with the same getCredit price and the same
        // 4-character split as the phone title, but this button is never disabled.
        String tuwenTitle = "图文问诊(" + this.info.getCredit() + "善问币)";
        SpannableString string = new SpannableString(tuwenTitle);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color393c41)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color6dbbfe)), 4, tuwenTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tuwenBtn.setText(string);

    }

    public void isHideLine(Boolean isHide){
        separateLine.setVisibility(isHide?INVISIBLE:VISIBLE);
    }

    public DoctorListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(context).inflate(R.layout.sample_doctor_list_cell,this);
        avatar = (ImageView) inflate.findViewById(R.id.avatar);
        name = (TextView) inflate.findViewById(R.id.name);
        desc = (TextView) inflate.findViewById(R.id.desc);
        hospital = (TextView) inflate.findViewById(R.id.hospital);
        phoneBtn = (Button) inflate.findViewById(R.id.phoneInquiry);
        tuwenBtn = (Button) inflate.findViewById(R.id.tuwenInquiry);
        separateLine = (ImageView) inflate.findViewById(R.id.separateLine);

        // info is read when the click happens, not when the handler is created, so a click reports
        // whatever setInfo stored last, or null before the first setInfo.
        tuwenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.tuwenInquiry(info);
            }
        });
        phoneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.phoneInquiry(info);
            }
        });

        // Each button gets half the window width minus 50 px, which overrides the width from the
        // layout file. For example, a 1080 px window gives 1080 / 2 - 50 = 490 px.
        ViewGroup.LayoutParams phoneParams = phoneBtn.getLayoutParams();
        phoneParams.width = Utility.getWindowWidth() / 2 - 50;
        phoneBtn.setLayoutParams(phoneParams);

        ViewGroup.LayoutParams tuwenParams = tuwenBtn.getLayoutParams();
        tuwenParams.width = Utility.getWindowWidth() / 2 - 50;
        tuwenBtn.setLayoutParams(tuwenParams);
    }

    public DoctorListCellListener getListener() {
        return listener;
    }

    public void setListener(DoctorListCellListener listener) {
        this.listener = listener;
    }

    /**
     * The row's buttons call tuwenInquiry and phoneInquiry, each with the DoctorInfo currently
     * shown.
     */
    public interface DoctorListCellListener{
        public void checkDoctorDetail(DoctorInfo doctor);
        public void tuwenInquiry(DoctorInfo doctor);
        public void phoneInquiry(DoctorInfo doctor);
    }
}
