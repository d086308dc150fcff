/*
 * Supplies the grid of image tiles inside the upload row: one edit tile per image path, then one
 * add tile while there are fewer than MAX_SELECT_PIC_NUM images. Tile taps go to the delegate,
 * which receives add requests and the index of the tile to delete. The list itself changes only
 * when setImageList replaces it and rebinds every tile.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.model;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.AddImageCollectionItem;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.AddImageView;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.EditImageCollectionItem;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.EditImageView;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;

public class UploadImageRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface UploadImageRecycleAdapterDelegate {
        public void addImage();
        public void deleteImage(int position);
    }
    static final int TYPE_ADD = 1;
    static final int TYPE_EDIT = 2;

    /**
     * Maximum number of images; once the list reaches it, the trailing add tile is dropped.
     */
    static int MAX_SELECT_PIC_NUM = 6;
    ArrayList<String> imageList;
    UploadImageRecycleAdapterDelegate delegate;

    public void setDelegate(UploadImageRecycleAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }



    /**
     * Starts with an empty list so getItemCount reports a single add tile before setImageList is
     * called.
     */
    public UploadImageRecycleAdapter() {
        imageList = new ArrayList<String>();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public int getItemViewType(int position) {
        Log.v("getItemViewType","uploadImageRecycle");

        if (imageList == null) {
            return TYPE_ADD;
        }
        // With six or more images every position is an edit tile, which matches getItemCount
        // dropping the add tile at that size.
        if (imageList.size() >= MAX_SELECT_PIC_NUM) {
            return TYPE_EDIT;
        }
        else if (position >= imageList.size()){
            return TYPE_ADD;
        }
        else {
            return TYPE_EDIT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            AddImageView addImageView = new AddImageView(parent.getContext(),null);
            // Three square tiles share the window width left after subtracting Utility.dp2px(60);
            // if the window is 1080 and dp2px(60) returns 180, each tile is 300 wide, with a
            // Utility.dp2px(15) margin on every side.
            int width = (Utility.getWindowWidth() - Utility.dp2px(60))/3;
            int margin = Utility.dp2px(15);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);

            layoutParams.setMargins(margin, margin, margin, margin);
            addImageView.setLayoutParams(layoutParams);

            AddImageCollectionItem item = new AddImageCollectionItem(addImageView);


            return item;
        }
        if (viewType == TYPE_EDIT) {
            EditImageView editImageView = new EditImageView(parent.getContext(),null);

            int width = (Utility.getWindowWidth() - Utility.dp2px(60))/3;
            int margin = Utility.dp2px(15);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);

            layoutParams.setMargins(margin, margin, margin, margin);
            editImageView.setLayoutParams(layoutParams);

            EditImageCollectionItem item = new EditImageCollectionItem(editImageView);

            return item;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        String image = "";
        if (viewHolder instanceof EditImageCollectionItem) {
            // Edit tiles occur only at positions below imageList.size(), so this index is in
            // range.
            image = imageList.get(position);

            EditImageCollectionItem editImageCollectionItem = (EditImageCollectionItem)viewHolder;

            // The delete callback captures the bind position, and the full rebind in setImageList
            // refreshes it after the list changes.
            editImageCollectionItem.setImage(image, new EditImageCollectionItem.EditImageViewListener() {
                @Override
                public void deleteImage() {
                    if (delegate != null) {
                        delegate.deleteImage(position);
                    }
                }
            });
        }

        if (viewHolder instanceof AddImageCollectionItem) {
            AddImageCollectionItem addImageCollectionItem = (AddImageCollectionItem) viewHolder;
            addImageCollectionItem.setListener(new AddImageCollectionItem.AddImageViewListener() {
                @Override
                public void addImage() {
                    if (delegate != null) {
                        delegate.addImage();
                    }

                }
            });
        }



    }



    @Override
    public int getItemCount() {
        // Counts one slot for the add tile plus one per image; 3 images give 4 rows, while 6
        // images give 7, which exceeds the limit, so only the 6 image tiles are shown.
        int count  = 1;

        if (imageList != null) {
            count += imageList.size();
        }

        if (count > MAX_SELECT_PIC_NUM) {
            return imageList.size();
        }
        else {
            return count;
        }

    }
}
