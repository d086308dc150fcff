// Stand-in for the HiPermission library's own permission screen: requests from the platform the permissions
// still missing, reports each result to the caller's PermissionCallback, then onFinish, and closes.
package me.weyye.hipermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Arrays;

public class PermissionActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1001;

    /** The caller's callback; handed over by HiPermission when it starts this screen. */
    static PermissionCallback callback;

    private String[] permissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        requestPermissions(HiPermission.missing(this, permissions).toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, requested, grantResults);
        PermissionCallback result = callback;
        callback = null;
        if (result != null) {
            for (int i = 0; i < requested.length; i++) {
                int position = Arrays.asList(permissions).indexOf(requested[i]);
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    result.onGuarantee(requested[i], position);
                } else {
                    result.onDeny(requested[i], position);
                }
            }
            result.onFinish();
        }
        finish();
    }
}
