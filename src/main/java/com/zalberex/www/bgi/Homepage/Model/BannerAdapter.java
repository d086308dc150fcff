/*
 * Feeds a RecyclerView of banner images: each row inflates homepage_banner_item, and Glide loads
 * the banner's thumb address into its ImageView. The list can be supplied at construction or
 * replaced later through the setter.
 */
package com.zalberex.www.bgi.Homepage.Model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.bannerViewHolder> {

    public ArrayList<BannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    /**
     * Only swaps the reference; the RecyclerView shows the new list after the caller notifies the
     * adapter.
     */
    public void setBannerInfos(ArrayList<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    ArrayList<BannerInfo> bannerInfos;

    Context context;

    public BannerAdapter(Context context){
        this.context = context;
        bannerInfos = new ArrayList<BannerInfo>();
    }
    public BannerAdapter(Context context, ArrayList<BannerInfo> bannerInfos){
        this.context = context;
        this.bannerInfos = bannerInfos;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return bannerInfos != null ? bannerInfos.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerAdapter.bannerViewHolder holder, int position) {

        // This guard also keeps the modulo below from dividing by zero.
        if (bannerInfos == null || bannerInfos.isEmpty()) {
            return;
        }
        // Wraps the position onto the list: with 3 banners, position 4 shows index 1.
        int newPosition = position % bannerInfos.size();
        String url = bannerInfos.get(newPosition).thumb;

        ImageView image = holder.imageView;

        Glide.with(context)
                .load(url).into(image);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @NonNull
    @Override
    public BannerAdapter.bannerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching, since RecyclerView adds the row itself.
        return new BannerAdapter.bannerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homepage_banner_item, viewGroup, false));

    }

    class  bannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        bannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }

}
