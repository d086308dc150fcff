/*
 * Shows a dialog without a title bar, built from the update_version_dialog layout, and fills its
 * two text views from the constructor's strings. A caller then attaches an action to its button
 * with setUpdateBtnListener.
 */
package com.zalberex.www.bgi.VersionUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalberex.www.bgi.R;

/**
 * Tells of a newer version: its title, what changed and an update button.
 */
public class UpdateVersionDialog extends Dialog {

    TextView title;
    TextView content;
    Button updateBtn;

    public UpdateVersionDialog(Context context, String titleStr, String contentStr) {
        super(context);
        // requestWindowFeature has to run before setContentView, because the platform refuses
        // window features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_version_dialog);
        title = findViewById(R.id.updateTitle);
        content = findViewById(R.id.updateContent);
        updateBtn = findViewById(R.id.updateBtn);
        title.setText(titleStr);
        content.setText(contentStr);
    }

    /**
     * The update button closes the dialog and runs the listener.
     */
    public void setUpdateBtnListener(final View.OnClickListener listener) {
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before calling the listener means the dialog is already closing
                // whatever the listener goes on to do.
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
