/*
 * Holds one tappable category tag. It keeps a selected flag and restyles the tag whenever that
 * flag changes.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

public class QuestionCategoryItem extends RecyclerView.ViewHolder {

    TextView tag;
    Boolean isSelected = false;
    View.OnClickListener listener;

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    /**
     * The flag and the look change together: selected gives white text on bluebg20, and unselected
     * gives color666666 text on lineborder20.
     */
    void setSelected(Boolean selected) {
        isSelected = selected;
        tag.setTextColor(itemView.getResources().getColor(isSelected ? R.color.white:R.color.color666666));
        tag.setBackground(itemView.getResources().getDrawable(isSelected ? R.drawable.bluebg20:R.drawable.lineborder20));
    }

    public QuestionCategoryItem(@NonNull View itemView) {
        super(itemView);
        tag = (TextView) itemView.findViewById(R.id.tag);
        // A tap only forwards to the listener read at tap time and does not toggle isSelected. The
        // look changes only through setInfo or setSelected.
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }

    /**
     * Call this on every bind. Because holders are recycled, passing the selection each time
     * resets any style left from another tag.
     */
    public void setInfo(String title, Boolean isSelected){
        tag.setText(title);
        setSelected(isSelected);
    }
}
