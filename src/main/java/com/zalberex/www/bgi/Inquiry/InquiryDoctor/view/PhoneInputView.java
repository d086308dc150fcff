/*
 * Holds the phone number field. getPhone returns whatever text is typed at that moment, with no
 * checks or trimming, and an empty string if nothing was entered.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

public class PhoneInputView extends RecyclerView.ViewHolder {

    EditText input;

    public PhoneInputView(@NonNull View itemView) {
        super(itemView);
        input = (EditText) itemView.findViewById(R.id.phone);
    }

    public String getPhone(){
        return input.getText().toString();
    }
}
