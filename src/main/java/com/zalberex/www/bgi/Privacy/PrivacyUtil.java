/*
 * Lazily creates one shared instance whose signAgreement builds a PrivacyDialog, forwards agree
 * taps to the caller's listener, stops taps outside from closing it and shows it.
 */
package com.zalberex.www.bgi.Privacy;

import android.content.Context;
import android.view.View;

public class PrivacyUtil {

    private static PrivacyUtil instance;

    public static PrivacyUtil getInstance() {
        if (instance == null) {
            // The second null test inside the lock keeps two threads that both saw null from each
            // creating an instance.
            synchronized (PrivacyUtil.class) {
                if (instance == null) {
                    instance = new PrivacyUtil();
                }
            }
        }
        return instance;
    }

    public void signAgreement(Context context, View.OnClickListener onClickListener) {
        PrivacyDialog privacyDialog = new PrivacyDialog(context);
        privacyDialog.setAgreeBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
            }
        });
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
    }

}
