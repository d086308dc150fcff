/*
 * Builds a loading dialog that shows only a rotating image. The constructor applies the
 * transparent dialog style and then calls initView, which inflates the layout, starts the
 * rotation, installs the container as content and sets the window animation and cancel rules.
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

import com.zalberex.www.bgi.R;

public class IndicatorLoadingDialog extends Dialog {

    private ImageView imageView;

    public IndicatorLoadingDialog(Context context) {
        super(context, R.style.TransDialogStyle);
        initView();
    }

    void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_indicator, null);
        RelativeLayout containerLayout = (RelativeLayout) contentView.findViewById(R.id.dialg_layout);
        imageView = (ImageView) contentView.findViewById(R.id.img);



        Animation rotate = AnimationUtils.loadAnimation(getContext(),
                R.anim.rotate_animation);
        imageView.startAnimation(rotate);

        setContentView(containerLayout);
        setCanceledOnTouchOutside(true);
        // The attributes are read and written back unchanged; only the window animation style is
        // actually set here.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setWindowAnimations(R.style.PopWindowAnimStyle);
        getWindow().setAttributes(layoutParams);
        // Because this comes last and is false, the back key does not cancel the dialog, and the
        // outside-touch flag set above does not either; the caller must dismiss it.
        setCancelable(false);
    }
}
