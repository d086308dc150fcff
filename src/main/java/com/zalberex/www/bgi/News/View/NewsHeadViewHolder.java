/*
 * Holds the views of the header news row and fills them from a NewsInfo, as the default row holder
 * does. Counts are shown as decimal text and the date is the part of the add time before the first
 * space. setInfo differs only in showing the large default placeholder while Glide loads the
 * image.
 */
package com.zalberex.www.bgi.News.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.News.Model.NewsInfo;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideRoundTransform;

public class NewsHeadViewHolder extends RecyclerView.ViewHolder{

    ImageView icon;
    TextView titleTV;
    TextView scanNum;
    TextView replyNum;
    TextView likeNum;
    TextView time;
    public NewsHeadViewHolder(@NonNull View itemView) {
        super(itemView);
        this.titleTV = (TextView)itemView.findViewById(R.id.title);
        this.icon = (ImageView) itemView.findViewById(R.id.img);
        this.scanNum   = (TextView) itemView.findViewById(R.id.scanSum);
        this.replyNum  = (TextView) itemView.findViewById(R.id.replySum);
        this.likeNum   = (TextView) itemView.findViewById(R.id.likeSum);
        this.time      = (TextView) itemView.findViewById(R.id.time);
    }


    public void setInfo(NewsInfo info) {
        this.titleTV.setText(info.getSharetitle());
        this.scanNum.setText(String.valueOf(info.getScansum()));
        this.replyNum.setText(String.valueOf(info.getReplysum()));
        this.likeNum.setText(String.valueOf(info.getLikesum()));
        // A value like a date, a space and a time keeps only the date. Without a space, the whole
        // string is shown.
        String dateString = info.getAddtime().split(" ")[0];
        this.time.setText(dateString);
        // The large placeholder stays until the image loads, then center-crop and a corner radius
        // argument of 6 are applied.
        Glide.with(this.itemView.getContext())
                .load(info.getSection_attach())
                .placeholder(R.mipmap.default_large)
                .transform(new CenterCrop(), new GlideRoundTransform(this.itemView.getContext(), 6))
                .into(icon);
    }
}
