/*
 * Holds the views of a standard news row and fills them from a NewsInfo. The views are looked up
 * once in the constructor. setInfo then writes the title, the view, reply and like counts as
 * decimal text, the date part of the add time and a Glide-loaded thumbnail, and it may run again
 * whenever the holder is rebound.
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

public class NewsDefaultViewHolder extends RecyclerView.ViewHolder{
    ImageView icon;
    TextView titleTV;
    TextView scanNum;
    TextView replyNum;
    TextView likeNum;
    TextView time;
    public NewsDefaultViewHolder(@NonNull View itemView) {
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
        // Keeps only the text before the first space, so a value with a date, a space and a time
        // shows only the date. A value without a space is shown whole.
        String dateString = info.getAddtime().split(" ")[0];
        this.time.setText(dateString);
        // Shows the small default image while loading, then center-crops and rounds the corners
        // with radius argument 6.
        Glide.with(this.itemView.getContext())
                .load(info.getSection_attach())
                .placeholder(R.mipmap.default_small)
                .transform(new CenterCrop(), new GlideRoundTransform(this.itemView.getContext(), 6))
                .into(icon);
    }
}
