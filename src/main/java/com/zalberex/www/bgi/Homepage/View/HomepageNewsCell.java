/*
 * Shows one news entry: the share title, an image centre-cropped and rounded with radius 10, the
 * add time and the view count. setInfo fills all of them from a NewsModel and also keeps that
 * model for later reads through getNewsModel.
 */
package com.zalberex.www.bgi.Homepage.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.Homepage.Model.NewsModel;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.GlideRoundTransform;

public class HomepageNewsCell extends RelativeLayout {

    TextView title;
    ImageView imageView;
    TextView createtime;
    TextView watchNum;

    NewsModel newsModel;

    public NewsModel getNewsModel() {
        return newsModel;
    }

    /**
     * Only stores the model; the views change only through setInfo.
     */
    public void setNewsModel(NewsModel newsModel) {
        this.newsModel = newsModel;
    }

    public HomepageNewsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.homepage_news_item,this);
        title = view.findViewById(R.id.title);
        imageView = view.findViewById(R.id.img);
        createtime = view.findViewById(R.id.createtime);
        watchNum = view.findViewById(R.id.watchNum);
    }

    public void setInfo(NewsModel model) {
        setNewsModel(model);
        title.setText(model.getSharetitle());
        Glide.with(getContext()).load(model.getSection_attach()).
                transform(
                        new CenterCrop(),
                        new GlideRoundTransform(getContext(), 10)
                ).
                into(imageView);
        createtime.setText(model.getAddtime());
        // The scan count is converted to a string because setText with an int would be read as a
        // resource id.
        watchNum.setText(String.valueOf(model.getScansum()));
    }
}
