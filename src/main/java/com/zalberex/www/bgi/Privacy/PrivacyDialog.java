/*
 * Shows a full-width, centred consent dialog whose HTML text carries two tappable links. The
 * cancel button ends the app process. Agreeing dismisses the dialog, stores true under
 * SIGN_AGREEMENT in the AGREEMENT preferences file, then runs the caller's listener. The agree
 * button has no action until setAgreeBtnClickListener is called, so callers set it before showing
 * the dialog.
 */
package com.zalberex.www.bgi.Privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.R;

public class PrivacyDialog extends Dialog {
    /**
     * AGREEMENT names the SharedPreferences file and SIGN_AGREEMENT the boolean key inside it; any
     * code checking consent must read both names.
     */
    public static final String AGREEMENT = "agreement";
    public static final String SIGN_AGREEMENT = "signAgreement";
    Button agreeBtn;// 同意
    Button cancelBtn;// 取消
    TextView content;

    public PrivacyDialog(Context context) {
        super(context, R.style.DialogTheme);

        View view = View.inflate(context, R.layout.privacypolicy_agreement, null);

        agreeBtn = view.findViewById(R.id.agreeBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        content = view.findViewById(R.id.content);

        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.gravity = Gravity.CENTER;

        getWindow().setAttributes(params);

        String html = "尊敬的用户 您好！<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;欢迎使用示例健康客户端APP,此APP由示例健康科技服务公司开发、拥有和运营.为了加强对您个人信息的保护,请您仔细阅读并确认<font color='#6dbbfe'><a href = \"https://smjs.vendor.example/app/index.php?i=3&c=entry&sectionid=788&fromtopic=topic&do=sdetail&m=zb_xwzx\">隐私政策</a></font>和<font color='#6dbbfe'><a href = \"https://smjs.vendor.example/app/index.php?i=3&c=entry&sectionid=862&fromtopic=topic&do=sdetail&m=zb_xwzx\" >用户协议</a></font>,我们将严格按照政策内容使用和保护您的个人信息,为您提供更好的服务,感谢您的信任。";
        // Html.fromHtml turns the markup into styled spans, so the coloured anchor tags become
        // clickable link spans once the movement method below is set.
        content.setText(Html.fromHtml(html));

        // 使超链接生效
        content.setMovementMethod(LinkMovementMethod.getInstance());

        // 取消事件
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Kills the app's own process, so declining ends the app rather than only closing
                // the dialog.
                Process.killProcess(Process.myPid());
            }
        });

    }

    void setAgreeBtnClickListener(View.OnClickListener listener) {
        agreeBtn.setOnClickListener(new View.OnClickListener() {//同意事件
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the flag is written with apply, which updates
                // the in-memory preferences at once, so the caller's listener already sees the
                // agreement as signed.
                dismiss();
                SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(AGREEMENT, Context.MODE_PRIVATE)
                        .edit();
                editor.putBoolean(SIGN_AGREEMENT, true);
                editor.apply();

                listener.onClick(v);
            }
        });
    }

    @Override
    public void show() {
        // The width is set after super.show() so it applies to the window as shown; it takes the
        // display's full pixel width and keeps the window's current height.
        super.show();
        //本页面展示时，设置为屏幕宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getWindow().setLayout(metrics.widthPixels, getWindow().getAttributes().height);
    }
}
