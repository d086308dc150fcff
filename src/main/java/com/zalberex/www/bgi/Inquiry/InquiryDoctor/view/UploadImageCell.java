/*
 * Holds the image-upload row, an inner three-column grid of images driven by its own
 * UploadImageRecycleAdapter. The holder acts as that adapter's delegate and relays addImage and
 * deleteImage to an outer delegate, so requests pass from the adapter to the holder to the owner.
 * The image list is kept here and pushed to the adapter through setImageList.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.UploadImageRecycleAdapter;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.UploadImageRecycleAdapter.UploadImageRecycleAdapterDelegate;
import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class UploadImageCell extends RecyclerView.ViewHolder implements UploadImageRecycleAdapterDelegate {
    RecyclerView recyclerView;
    /**
     * Starts empty, so getImageList never returns null before setImageList runs. The adapter is
     * not given this initial list.
     */
    ArrayList<String> imageList = new ArrayList<>();
    UploadImageRecycleAdapterDelegate delegate;
    UploadImageRecycleAdapter adapter;

    public UploadImageCell(@NonNull View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.imgs);
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UploadImageRecycleAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setDelegate(this);
    }

    public void setDelegate(UploadImageRecycleAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * If no outer delegate has been set, the request goes nowhere.
     */
    @Override
    public void addImage() {
        if(delegate != null){
            delegate.addImage();
        }
    }

    @Override
    public void deleteImage(int index) {
        if(delegate != null){
            delegate.deleteImage(index);
        }
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    /**
     * The field keeps the caller's list itself, so getImageList returns that same object.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        adapter.setImageList(imageList);
    }
}
