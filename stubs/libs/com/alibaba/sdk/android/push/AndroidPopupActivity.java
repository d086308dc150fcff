// Stand-in for the push service's AndroidPopupActivity (plain stand-in): the screen a tapped notification
// opens. It reads the notice from the opening intent ("title", "summary", the other string extras as the
// map) and hands it to onSysNoticeOpened once the subclass's onCreate has run.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    private String title;
    private String summary;
    private final Map<String, String> extras = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            summary = bundle.getString("summary");
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!key.equals("title") && !key.equals("summary") && value instanceof String) {
                    extras.put(key, (String) value);
                }
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onSysNoticeOpened(title, summary, extras);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
