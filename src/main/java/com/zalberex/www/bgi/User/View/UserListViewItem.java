/*
 * A RecyclerView ViewHolder for a list row with an icon, a title, a detail text and a separator
 * line. The row content comes from setInfo. The separator is controlled by two methods that hide
 * it in different ways.
 */
package com.zalberex.www.bgi.User.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

public class UserListViewItem extends RecyclerView.ViewHolder{
    ImageView icon,line;
    TextView titleTV, detailTV;

    public UserListViewItem(View view){
        super(view);
        icon = view.findViewById(R.id.icon);
        titleTV = view.findViewById(R.id.title);
        line = view.findViewById(R.id.line);
        detailTV = view.findViewById(R.id.detail);


    }

    public void hideLine(Boolean hide){
        // INVISIBLE keeps the line's space. A null hide throws when unboxed.
        line.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * iconRes is a drawable resource id, not a URL.
     */
    public void setInfo(int iconRes, String title, String detail){
        icon.setImageResource(iconRes);
        titleTV.setText(title);
        detailTV.setText(detail);
    }
    public void setLineVisible(boolean b){
        // GONE, unlike hideLine, removes the line from layout, so the row can get shorter.
        line.setVisibility(b ? View.VISIBLE : View.GONE);
    }
}
