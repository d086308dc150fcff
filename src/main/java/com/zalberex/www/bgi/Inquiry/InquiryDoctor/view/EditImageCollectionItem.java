/*
 * Holds one picked image in the upload grid. setImage loads the image into the thumbnail and
 * routes the close button to the given listener's deleteImage.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.R;

public class EditImageCollectionItem extends RecyclerView.ViewHolder {

    ImageButton closeBtn;
    ImageView imageView;
    EditImageViewListener listener;

    public EditImageViewListener getListener() {
        return listener;
    }

    public void setListener(EditImageViewListener listener) {
        this.listener = listener;
    }

    public EditImageCollectionItem(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.img);
        closeBtn = itemView.findViewById(R.id.close);
    }

    /**
     * img goes to Glide as given, so any source Glide's load accepts works here. The load uses the
     * application context rather than the item view's context.
     */
    public void setImage(String img, EditImageViewListener listener){
        Context context = MyApplication.getContext();
        Glide.with(context).load(img).into(imageView);
        // The click goes to the listener passed in this call. Each bind registers a new click
        // handler, which replaces the one left from an earlier item when the holder is recycled.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.deleteImage();
            }
        });
    }

    public interface EditImageViewListener{
        void deleteImage();
    }
}
