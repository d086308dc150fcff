// Stand-in for the HiPermission library on the platform's permission calls: checks each permission, reports
// every granted one (onGuarantee) and denied one (onDeny), then onFinish; when the context is an Activity
// the denied ones are requested from the platform.
package me.weyye.hipermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {
    private static final int REQUEST_CODE = 1001;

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

    public void checkMutiPermission(PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i).permission;
            if (checkPermission(context, permission)) {
                callback.onGuarantee(permission, i);
            } else {
                denied.add(permission);
                callback.onDeny(permission, i);
            }
        }
        if (!denied.isEmpty() && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), REQUEST_CODE);
        }
        callback.onFinish();
    }
}
