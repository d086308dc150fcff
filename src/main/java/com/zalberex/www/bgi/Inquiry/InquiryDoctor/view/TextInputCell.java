/*
 * Holds a free-text input row. getContent returns the field's current text as a string, which is
 * empty when nothing has been typed.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

public class TextInputCell extends RecyclerView.ViewHolder {

    EditText input;

    public TextInputCell(@NonNull View itemView) {
        super(itemView);
        input = itemView.findViewById(R.id.input);
    }

    public String getContent(){
        return input.getText().toString();
    }
}
