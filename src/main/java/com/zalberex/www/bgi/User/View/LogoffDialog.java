/*
 * A centered dialog built from the alert_logoff layout that shows a caller-supplied title and
 * message. The cancel button only dismisses the dialog. confirmBtn is public, so the caller
 * attaches whatever the confirm action should do. Touches outside the dialog are ignored.
 */
package com.zalberex.www.bgi.User.View;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

public class LogoffDialog extends Dialog {
    TextView title,content;
    Button cancelBtn;
    public Button confirmBtn;
    public LogoffDialog(@NonNull Context context,String titleStr, String message) {
        super(context, R.style.DialogTheme);
        View mView = View.inflate(context,R.layout.alert_logoff,null);


        cancelBtn = (Button) mView.findViewById(R.id.cancelBtn);
        confirmBtn = (Button) mView.findViewById(R.id.logoffBtn);
        title = (TextView) mView.findViewById(R.id.tip);
        content = (TextView) mView.findViewById(R.id.content);

        // The content asks for full width, but the window width set just below is what limits it.
        addContentView(mView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Width is whatever Utility.getWindowWidth() returns minus 100, so 1080 becomes 980 and
        // leaves a margin on both sides.
        layoutParams.width = Utility.getWindowWidth() - 100;
        getWindow().setAttributes(layoutParams);

        title.setText(titleStr);
        content.setText(message);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only this line turns off tapping outside to close, so an outside tap cannot dismiss the
        // dialog by accident.
        this.setCanceledOnTouchOutside(false);

    }

}
