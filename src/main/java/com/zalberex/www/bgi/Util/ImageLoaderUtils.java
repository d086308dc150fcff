/*
 * Tells whether a context can still be used for a request: false only when it is, or directly
 * wraps, an Activity that is finishing or destroyed. Any other context, including one wrapped more
 * than one level deep, yields true.
 */
package com.zalberex.www.bgi.Util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ImageLoaderUtils {

    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            // Only one level of wrapping is unwrapped; a wrapper around another wrapper falls
            // through to true.
            if(contextWrapper.getBaseContext() instanceof Activity) {
                   Activity activity = (Activity) contextWrapper.getBaseContext();
                return !isDestroy(activity);
            }
        }
        return true;
    }

    private static boolean isDestroy(Activity activity) {
        if (activity == null) return true;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
