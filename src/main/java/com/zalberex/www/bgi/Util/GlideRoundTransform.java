/*
 * A Glide bitmap transformation that draws the source inside a rounded rectangle on a transparent
 * pooled bitmap. equals, hashCode and updateDiskCacheKey all depend on the ID and the pixel
 * radius, so images rounded with different radii get separate memory and disk cache entries.
 */
package com.zalberex.www.bgi.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the image's corners; the radius is in dp (4 by default).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.zalberex.www.bgi.Util.GlideRoundTransform";
    private final float radius;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, float dp) {
        // Converts dp to pixels once, at construction. For example, 4 dp at density 3.0 gives a
        // radius of 12 px.
        radius = dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source's own size. Taking it from the pool reuses a bitmap of that
        // size instead of allocating a new one.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP shader paints the source pixels only where the rounded rectangle is drawn. The
        // corners stay transparent because the result has alpha.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two transforms are equal only when their pixel radius matches. Glide uses this to decide
        // whether a cached result can be reused.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk cache key is built from the ID and the radius's 4 float bytes. It must change
        // whenever equals and hashCode change, or stale rounded images would be served.
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
