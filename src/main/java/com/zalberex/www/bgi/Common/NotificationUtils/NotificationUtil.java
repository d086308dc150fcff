/*
 * An enum with a single constant, used as a singleton that holds no state. checkNotification
 * returns at once when this app's notifications are enabled. Otherwise it shows a dialog: cancel
 * just closes it, and confirm opens a settings screen through the given activity.
 */
package com.zalberex.www.bgi.Common.NotificationUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

/**
 * Offers the system notification settings when this app's notifications are off.
 */
public enum NotificationUtil {
    INSTANCE;

    public void checkNotification(final Activity activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("通知权限未开启，是否前往设置开启？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        // API 26 added the per-app notification settings screen with
                        // EXTRA_APP_PACKAGE. Older systems get the general app details page,
                        // addressed by a package: URI built from the activity's package name.
                        if (Build.VERSION.SDK_INT >= 26) {
                            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        } else {
                            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                        }
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
