package com.zalberex.www.bgi.Shopping.Adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;
import com.zalberex.www.bgi.R;

/**
 * Loads banner pictures with Glide: a URL or a resource id.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).placeholder(R.mipmap.default_small).into(imageView);
    }
}
