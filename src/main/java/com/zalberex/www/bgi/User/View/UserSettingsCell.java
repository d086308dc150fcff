/*
 * A RecyclerView ViewHolder for a settings row with a title, a detail text and a separator line.
 * setInfo fills the texts, and two methods hide the separator differently.
 */
package com.zalberex.www.bgi.User.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

public class UserSettingsCell extends RecyclerView.ViewHolder {
    ImageView line;
    TextView titleTV, detailTV;

    public UserSettingsCell(View view){
        super(view);
        titleTV = view.findViewById(R.id.title);
        line = view.findViewById(R.id.line);
        detailTV = view.findViewById(R.id.detail);


    }

    public void hideLine(Boolean hide){
        // INVISIBLE keeps the line's space. A null hide throws when unboxed.
        line.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    public void setInfo(String title, String detail){
        titleTV.setText(title);
        detailTV.setText(detail);
    }
    public void setLineVisible(boolean b){
        // GONE removes the line from layout, unlike hideLine, so the row height can change.
        line.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
