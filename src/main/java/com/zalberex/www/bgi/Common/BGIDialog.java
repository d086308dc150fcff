/*
 * Centred alert dialog that shows an HTML message under a title, with a positive and a negative
 * button. Both constructors run initDialog. It inflates the layout, fills in the texts and sizes
 * the window from the measured width of the message. The negative button only dismisses.
 * setPostiveBtnListener adds an action that runs after dismissing.
 */
package com.zalberex.www.bgi.Common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

public class BGIDialog extends Dialog {

    private String msg;
    private String title;
    private Context cnt;

    Button positiveBtn;
    Button negativeBtn;
    TextView tip;
    TextView content;

    public BGIDialog(Context context, String msg) {
        super(context, R.style.DialogTheme);
        this.cnt = context;
        this.msg = msg;
        this.title = "温馨提示";
        initDialog(msg,context);
    }

    private void initDialog(String msg,Context context) {
        View view = LayoutInflater.from(cnt).inflate(R.layout.alert, null);
        view.setBackgroundResource(R.drawable.dialog_bg);

        positiveBtn = (Button)view.findViewById(R.id.positiveBtn);
        negativeBtn = (Button)view.findViewById(R.id.negativeBtn);
        content = (TextView)view.findViewById(R.id.content);
        tip = (TextView)view.findViewById(R.id.tip);

        content.setText(Html.fromHtml(this.msg));
        tip.setText(title);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Measures msg as a single line with the content view's paint, HTML tags included, so the
        // result can be wider than the text shown.
        Rect rect = getTextWidth(msg);
        Log.i("DialogAlert", "initDialog ----width: " + rect.width()+"windowWidth:"+Utility.getWindowWidth());
        // The window width is the text width plus 40 dp, capped at the window width minus 40 dp.
        // If dp2px(40) is 120 on a window 1080 wide, text 500 wide gives 620 and text 1200 wide
        // gives 960.
        lp.width = Math.min(Utility.getWindowWidth() - Utility.dp2px(40), rect.width() + Utility.dp2px(40));

        window.setAttributes(lp);
        // Installs the dismiss-only handler. The listener argument is ignored, so the negative
        // button always just closes the dialog.
        setNegativeBtnListener(null);

    }

    private Rect getTextWidth(String str) {
        Rect bounds = new Rect();
        content.getPaint().getTextBounds(str, 0, str.length(), bounds);

        return bounds;
    }

    public BGIDialog(Context context, String title,String msg) {
        super(context, R.style.DialogTheme);
        this.cnt = context;
        this.msg = msg;
        this.title = title;
        initDialog(msg,context);
    }

    public void setPostiveBtnListener(final View.OnClickListener listener) {
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before running the listener, which must not be null.
                BGIDialog.this.dismiss();
                listener.onClick(view);
            }
        });
    }

    public void setNegativeBtnListener(final View.OnClickListener listener) {
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BGIDialog.this.dismiss();
            }
        });
    }

}
