// Stand-in for the HiPermission library on the platform's permission calls: from any context, reports at once
// (onGuarantee for each, then onFinish) when every permission is granted; else starts its permission screen,
// which asks the platform for the missing ones and reports the results.
package me.weyye.hipermission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {
    private final Context context;
    private List<PermissionItem> permissions = new ArrayList<>();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Title of the library's explanation dialog; this stand-in shows no dialog. */
    public HiPermission title(String title) {
        return this;
    }

    /** Message of the library's explanation dialog; this stand-in shows no dialog. */
    public HiPermission msg(String msg) {
        return this;
    }

    /** Style of the library's explanation dialog; this stand-in shows no dialog. */
    public HiPermission style(int style) {
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        permissions = permissionItems;
        return this;
    }

    /** Reports at once when everything is granted; else the permission screen asks for the missing ones. */
    public void checkMutiPermission(PermissionCallback callback) {
        String[] all = new String[permissions.size()];
        for (int i = 0; i < all.length; i++) {
            all[i] = permissions.get(i).permission;
        }
        if (missing(context, all).isEmpty()) {
            for (int i = 0; i < all.length; i++) {
                callback.onGuarantee(all[i], i);
            }
            callback.onFinish();
            return;
        }
        PermissionActivity.callback = callback;
        context.startActivity(new Intent(context, PermissionActivity.class)
                .putExtra(PermissionActivity.EXTRA_PERMISSIONS, all)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    static List<String> missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
