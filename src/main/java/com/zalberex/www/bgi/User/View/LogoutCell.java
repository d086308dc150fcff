/*
 * A row inflated from logout_item whose only behavior is forwarding taps on its button to a
 * LogoutCellDelegate. The owner installs the delegate with setDelegate after construction.
 */
package com.zalberex.www.bgi.User.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalberex.www.bgi.R;

public class LogoutCell extends RelativeLayout {
    /**
     * Callback the owner implements; logoutBtnClicked runs once per tap on the button.
     */
    public interface LogoutCellDelegate {
        void logoutBtnClicked();
    }

    public LogoutCellDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(LogoutCellDelegate delegate) {
        this.delegate = delegate;
    }

    LogoutCellDelegate delegate;
    public LogoutCell(final Context context, AttributeSet attrs) {
        super(context, attrs);
        View mContentView = LayoutInflater.from(context)
                .inflate(R.layout.logout_item, this);
        logoutBtn = mContentView.findViewById(R.id.logoutBtn);
        logoutBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is unset until setDelegate is called, so taps before then are
                // dropped instead of throwing.
                if (delegate != null) {
                    delegate.logoutBtnClicked();
                }
            }
        });

    }
    Button logoutBtn;


}
