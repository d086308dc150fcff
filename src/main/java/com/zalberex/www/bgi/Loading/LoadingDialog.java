/*
 * Builds a loading dialog with a rotating image and a caption taken from the constructor's
 * message. The message is stored first, then initView inflates the layout, starts the rotation,
 * writes the caption, installs the container and sets the window animation and cancel rules.
 */
package com.zalberex.www.bgi.Loading;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalberex.www.bgi.R;

public class LoadingDialog extends Dialog {

    private ImageView imageView;
    private TextView tipTextView;
    private String msg;

    public LoadingDialog(Context context,String msg) {
        super(context, R.style.TransDialogStyle);
        // The message must be stored before initView runs, because initView copies it into the tip
        // text view.
        this.msg =msg;
        initView();
    }

    void initView(){
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
        RelativeLayout containerLayout = (RelativeLayout)contentView.findViewById(R.id.dialg_layout);
        imageView = (ImageView)contentView.findViewById(R.id.img);
        tipTextView = (TextView)contentView.findViewById(R.id.tips);


        Animation rotate = AnimationUtils.loadAnimation(getContext(),
                R.anim.rotate_animation);
        imageView.startAnimation(rotate);

        tipTextView.setText(this.msg);


        setContentView(containerLayout);
        setCanceledOnTouchOutside(true);
        // The attributes are read and written back unchanged; only the window animation style
        // changes.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setWindowAnimations(R.style.PopWindowAnimStyle);
        getWindow().setAttributes(layoutParams);
        // This comes after setCanceledOnTouchOutside, so neither the back key nor an outside touch
        // cancels the dialog; it must be dismissed in code.
        setCancelable(false);
    }
}
