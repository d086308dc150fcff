package com.zalberex.www.bgi.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zalberex.www.bgi.Common.BGIDialog;
import com.zalberex.www.bgi.Common.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Static helpers on the application context: sizes, toasts, dialogs, stored values, URLs, files.
 */
public class Utility {

    /** Keys of the stored login, read back by getPreferences. */
    public static final String TOKENKEY = "token";
    public static final String MOBILE = "mobile";

    private static final String PREFERENCES = "bgi";

    private static DisplayMetrics metrics() {
        return MyApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getWindowWidth() {
        return metrics().widthPixels;
    }

    public static int getWindowHeight() {
        return metrics().heightPixels;
    }

    public static void startAction(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks msg in a BGIDialog; the confirm button dismisses it and calls listener, cancel only
     * dismisses.
     */
    public static void alertDialog(Context context, String msg, View.OnClickListener listener) {
        BGIDialog dialog = new BGIDialog(context, msg);
        dialog.setPostiveBtnListener(listener);
        dialog.show();
    }

    /** The stored value of key, or "" when none was saved. */
    public static String getPreferences(String key) {
        return MyApplication.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void save(String key, String value) {
        MyApplication.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** {@code &key=value} for each entry, values URL-encoded, to append to a URL that has a query. */
    public static String query(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append('&').append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /** A file of that name in the app's files directory. */
    public static File newFilePath(String name) {
        return new File(MyApplication.getContext().getFilesDir(), name);
    }

    /** The uploaded image URLs as one comma-separated string, "" for none. */
    public static String getImageStr(ArrayList<String> images) {
        return TextUtils.join(",", images);
    }

    /** A URL Glide can load for a resource of this app. */
    public static String getImagePath(Context context, int resId) {
        return "android.resource://" + context.getPackageName() + "/" + resId;
    }

    /** Formats a time in milliseconds as yyyy-MM-dd HH:mm. */
    public static String stampToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /** At most two decimals, e.g. 23 gives "23" and 1.456 gives "1.46". */
    public static String format2Str(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    public static void share(Context context, String title, String imageUrl, String text, String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.show(context);
    }

    /** Plays the recording once; the player is released when it ends. */
    public static void playRecord(File file) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getPath());
            player.prepare();
        } catch (IOException e) {
            player.release();
            e.printStackTrace();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    /**
     * A sample number is digits only; GeneInputWebActivity writes it into the page's script
     * unquoted.
     */
    public static boolean isSampleNum(String s) {
        return s != null && s.matches("[0-9]+");
    }
}
