/*
 * Builds the top section of the home page: a card-framed banner image above a function grid, with
 * taps on either reported to a listener as URLs. Both constructors inflate the same layout and
 * start the grid with FuncModel.defaultList. The constructor that takes data, or setData, then
 * replaces the banner and the function models. Banner taps are ignored until both a listener and a
 * banner are set, and function taps pass the tapped model's URL.
 */
package com.zalberex.www.bgi.Homepage.View;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zalberex.www.bgi.Homepage.Model.FuncItemOnClickListener;
import com.zalberex.www.bgi.Homepage.Model.FuncModel;
import com.zalberex.www.bgi.Homepage.Model.HomepageTopBanner;
import com.zalberex.www.bgi.Homepage.View.layoutmanager.FunctionAdapter;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.view.FunctionView;
import com.zalberex.www.bgi.Util.GlideRoundTransform;

import java.util.ArrayList;

public class HomepageTopCell extends RelativeLayout {

    ImageView topView;
    CardView topCard;
    FunctionView functionView;
    HomepageTopCellListener listener;
    /**
     * The last banner given to setBanner; the card click handler reads its href.
     */
    HomepageTopBanner banner;
    ArrayList<FuncModel> models;
    RecyclerView.LayoutManager layoutManager;
    FunctionAdapter adapter;

    public HomepageTopCell(Context context, HomepageTopBanner banner,ArrayList<FuncModel> models) {
        super(context);
        initView(context);
        setBanner(banner);
        functionView.setModels(models);
    }

    public void setData(HomepageTopBanner banner,ArrayList<FuncModel> models) {
        setBanner(banner);
        functionView.setModels(models);
    }

    /**
     * Inflation constructor: it shows the default functions and no banner until setData or
     * setBanner is called.
     */
    public HomepageTopCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.homepage_top_view, this);
        topView = view.findViewById(R.id.topIcon);
        topCard = view.findViewById(R.id.topImg);
        functionView = view.findViewById(R.id.functionView);
        topCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && banner != null) {
                    listener.checkBanner(banner.getHref());
                }
            }
        });
        functionView.setListener(new FuncItemOnClickListener() {
            @Override
            public void funcItemClicked(FuncModel model) {
                if (listener != null) {
                    listener.checkFunc(model.getUrl());
                }
            }
        });
        // The defaults keep the grid filled even when no models are ever supplied.
        functionView.setModels(FuncModel.defaultList());
    }

    public HomepageTopCellListener getLister() {
        return listener;
    }

    /**
     * Listener for banner and function taps; null silences both.
     */
    public void setLister(HomepageTopCellListener lister) {
        this.listener = lister;
    }

    public HomepageTopBanner getBanner() {
        return banner;
    }

    public void setBanner(HomepageTopBanner banner) {
        this.banner = banner;
        // A null banner is stored but leaves the image already shown in place.
        if (banner != null) {
            // Below API 21, the card's compat padding and corner-overlap inset are turned off and
            // Glide centre-crops and rounds the image with radius 10. From API 21 on, the image is
            // loaded with no transform.
            if (Build.VERSION.SDK_INT < 21) {
                topCard.setUseCompatPadding(false);
                topCard.setPreventCornerOverlap(false);
                GlideRoundTransform roundTransform = new GlideRoundTransform(getContext(),10);
                Glide.with(getContext()).load(banner.getImg()).transform(new CenterCrop(),roundTransform).into(topView);
            } else {
                Glide.with(getContext()).load(banner.getImg()).into(topView);

            }
        }
    }


    public interface HomepageTopCellListener{
        void  checkBanner(String url);
        void checkFunc(String url);
    }
}
