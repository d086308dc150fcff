/*
 * Supplies Glide-based loading for each image slot PictureSelector asks for. Preview images load
 * as they are, while folder covers and grid cells are center-cropped. One shared instance serves
 * every caller.
 */
package com.zalberex.www.bgi.Util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loading, done by Glide.
 */
public class GlideEngine implements ImageEngine {

    /**
     * The engine keeps no state, so one instance can serve every caller.
     */
    private static final GlideEngine instance = new GlideEngine();

    public static GlideEngine createGlideEngine() {
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Long images are shown in the plain image view as well. */
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap decodes a single still frame, so a folder cover shows as a static picture even
        // when the file is animated.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // centerCrop fills the square grid cell by cutting off overflow instead of leaving
        // letterbox gaps.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
