/*
 * Holds a titled header row with a switch. Changes to the switch's checked state are relayed to a
 * listener supplied through prepareData or setListener.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

public class SwitchSectionHeaderView extends RecyclerView.ViewHolder {

    Switch aSwitch;
    TextView titleView;
    CompoundButton.OnCheckedChangeListener listener;

    public CompoundButton.OnCheckedChangeListener getListener() {
        return listener;
    }

    public void setListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the title and swaps in the listener. It leaves the switch's checked state as it was.
     */
    public void prepareData(String title, CompoundButton.OnCheckedChangeListener listener){
        this.titleView.setText(title);
        setListener(listener);
    }
    public SwitchSectionHeaderView(@NonNull View itemView) {
        super(itemView);
        aSwitch = itemView.findViewById(R.id.switchBtn);
        titleView = itemView.findViewById(R.id.title);
        // The relay reads the field when the check changes, so prepareData can replace the
        // listener on a recycled row without registering again on the switch. A listener must be
        // set before the switch can change.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
    }
}
