/*
 * Holds the submit button row, forwarding taps to a settable click listener and switching the
 * button between enabled and disabled looks.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

public class InquiryButtonView extends RecyclerView.ViewHolder {

    Button submit;
    View.OnClickListener listener;

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public InquiryButtonView(@NonNull View itemView) {
        super(itemView);
        submit = (Button) itemView.findViewById(R.id.subBtn);
        // The wrapper reads the field at tap time, so the listener may be set after construction.
        // It must be set before the button is tapped.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }

    /**
     * Enabled state and background change together: true gives corner25, and false gives
     * corner25_disable.
     */
    public void setEnable(Boolean enable){
        submit.setEnabled(enable);
        submit.setBackgroundResource(enable ? R.drawable.corner25: R.drawable.corner25_disable);
    }
}
