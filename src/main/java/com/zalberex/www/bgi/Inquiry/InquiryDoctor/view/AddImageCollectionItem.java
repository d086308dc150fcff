/*
 * Holds the grid tile whose button asks for a new image, and passes each tap to an
 * AddImageViewListener that the owner sets.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

public class AddImageCollectionItem extends RecyclerView.ViewHolder {

    ImageButton addBtn;
    AddImageViewListener listener;

    public AddImageViewListener getListener() {
        return listener;
    }

    public void setListener(AddImageViewListener listener) {
        this.listener = listener;
    }

    public AddImageCollectionItem(@NonNull View itemView) {
        super(itemView);
        addBtn = itemView.findViewById(R.id.addBtn);
        // The wrapper reads the listener field at tap time, so a listener set or replaced after
        // construction still gets the call. One must be set before the tile can be tapped.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.addImage();
            }
        });
    }

    public interface AddImageViewListener{
        void addImage();
    }
}
