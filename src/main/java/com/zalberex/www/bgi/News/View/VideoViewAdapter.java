/*
 * Binds a list of VideoInfo records to RecyclerView rows, each inflated from cell_video and
 * holding one VideoJzvdStd player. setVideoList swaps the list and triggers a full rebind, then
 * onBindViewHolder hands each row its item's address and name and loads a cover image into the
 * player's poster view.
 */
package com.zalberex.www.bgi.News.View;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalberex.www.bgi.News.Model.VideoInfo;
import com.zalberex.www.bgi.News.View.Jxvd.VideoJzvdStd;
import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class VideoViewAdapter extends RecyclerView.Adapter<VideoViewAdapter.MyViewHolder> {
    public static final String TAG = "AdapterRecyclerView";
    private ArrayList<VideoInfo> videoList;
    private Context context;

    public ArrayList<VideoInfo> getVideoList() {
        return videoList;
    }

    /**
     * The caller's list object itself is kept, and notifyDataSetChanged makes the RecyclerView
     * rebind every visible row from it.
     */
    public void setVideoList(ArrayList<VideoInfo> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        VideoJzvdStd jzvdStd;
        public MyViewHolder(View itemView) {
            super(itemView);
            jzvdStd = (VideoJzvdStd) itemView.findViewById(R.id.videoplayer);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_video, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder [" + holder.jzvdStd.hashCode() + "] position=" + position);

        VideoInfo info = videoList.get(position);
        holder.jzvdStd.setUp(info.getL_video_address(), info.getVideoname(), 0);
        // Every row gets the same bundled cover image, whatever its position or video.
        Glide.with(holder.jzvdStd.getContext()).load(R.mipmap.video_cover).into(holder.jzvdStd.posterImageView);
    }

    @Override
    public int getItemCount() {
        // A list that is still null, before any setVideoList call, counts as zero rows, so
        // onBindViewHolder is never asked to read it.
        if(videoList == null || videoList.isEmpty()){
            return 0;
        }
        return videoList.size();
    }

}
