/*
 * Row holding the phone and tuwen inquiry buttons. The constructor sizes both buttons to half the
 * window width less 50. setInfo then colours the labels with spans and shows the credit price on
 * both. It also disables the phone button when the doctor has no phone and attaches the click
 * handlers passed in.
 */
package com.zalberex.www.bgi.Inquiry.DoctorDetail;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalberex.www.bgi.Inquiry.Model.DoctorInfo;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

public class InquiryBtnView extends RelativeLayout
{
    Button tuwenBtn;
    Button phoneBtn;

    public InquiryBtnView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sample_inquiry_btn_view,this);
        tuwenBtn = view.findViewById(R.id.tuwenInquiry);
        phoneBtn = view.findViewById(R.id.phoneInquiry);

        ViewGroup.LayoutParams phoneParams = phoneBtn.getLayoutParams();
        // For a window 1080 wide, each button is 1080/2 - 50 = 490 wide.
        phoneParams.width = Utility.getWindowWidth()/2 - 50;
        phoneBtn.setLayoutParams(phoneParams);

        ViewGroup.LayoutParams tuwenParams = tuwenBtn.getLayoutParams();
        tuwenParams.width =  Utility.getWindowWidth()/2 - 50;
        tuwenBtn.setLayoutParams(tuwenParams);
    }

    public void setInfo(DoctorInfo doctor, OnClickListener phoneClick, OnClickListener tuwenClick)
    {
        // A null or empty phone counts as no phone service: the button is greyed out, disabled,
        // and given a single-colour label.
        if(doctor.getPhone() == null || doctor.getPhone().isEmpty()) {
            SpannableString spannableString = new SpannableString("未开通电话咨询");
            // The span end of 7 equals the length of this seven-character text, so the whole label
            // is greyed.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorc2c5ce)), 0, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            phoneBtn.setText(spannableString);
            phoneBtn.setBackground(getResources().getDrawable(R.drawable.border_corner18_disable));
            phoneBtn.setEnabled(false);
        }
        else
        {
            // The label is four characters followed by the price, so the spans split at index 4.
            // With credit 20 the text is 11 long, with 0 to 4 in color393c41 and 4 to 11 in
            // color6dbbfe.
            String title = "电话咨询"+"(" +doctor.getCredit()+"善问币"+")";
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color393c41)),0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color6dbbfe)),4,title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            phoneBtn.setText(spannableString);
            phoneBtn.setBackground(getResources().getDrawable(R.drawable.border_corner18));
            phoneBtn.setEnabled(true);
        }

        String tuwenTitle = "图文问诊"+"(" +doctor.getCredit()+"善问币"+")";
        SpannableString  tuwenTitleString = new SpannableString(tuwenTitle);
        tuwenTitleString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color393c41)),0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tuwenTitleString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color6dbbfe)),4,tuwenTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tuwenBtn.setText(tuwenTitleString);
        tuwenBtn.setOnClickListener(tuwenClick);
        // The phone handler is attached even when the button is disabled, and a disabled button
        // does not deliver clicks.
        phoneBtn.setOnClickListener(phoneClick);
    }
}
