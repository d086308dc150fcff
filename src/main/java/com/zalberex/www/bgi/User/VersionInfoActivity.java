/*
 * Shows the about screen with the app's current version name and a row that, when tapped, starts
 * an update check through VersionUtils.
 */
package com.zalberex.www.bgi.User;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.Common.CommonBaseActivity;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.VersionUtils.VersionUtils;

public class VersionInfoActivity extends CommonBaseActivity{

    RelativeLayout updateVersion;
    TextView versionTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        // The action bar is shown before its title is set.
        showActionBar();
        setActionTitle("关于我们");
        versionTV = (TextView)findViewById(R.id.version);
        // The label shows the value from getCurrentVersionName, prefixed with "Version".
        String version = VersionUtils.getInstance().getCurrentVersionName(this);
        versionTV.setText("Version " + version);
        updateVersion = (RelativeLayout)findViewById(R.id.updateVersion);
        // Each tap starts a new check through the shared VersionUtils instance, passing this
        // activity.
        updateVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //检查更新
                VersionUtils.getInstance().checkVersion(VersionInfoActivity.this);
            }
        });
    }
}
