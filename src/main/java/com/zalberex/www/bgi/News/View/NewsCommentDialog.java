/*
 * Shows comment entry as a bottom sheet. The constructor installs a CommentSendView as the content
 * and forwards the input text to the delegate on each send tap. Each show() schedules the soft
 * keyboard for the input field half a second later.
 */
package com.zalberex.www.bgi.News.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalberex.www.bgi.R;

public class NewsCommentDialog extends BottomSheetDialog {
    CommentSendView commentSendView;
    NewsCommentDelegate newsDelegate;

    public void setDelegate(NewsCommentDelegate delegate) {
        this.newsDelegate = delegate;
    }

    public NewsCommentDialog(final Context context, AttributeSet attrs) {
        super(context, R.style.DialogTheme);
        this.commentSendView = new CommentSendView(context);
        this.setContentView(commentSendView);
        this.setCanceledOnTouchOutside(true);

        commentSendView.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = commentSendView.input.getText().toString();
                // Without a delegate a tap does nothing. The text is passed exactly as typed, even
                // when empty, and the field is not cleared afterwards.
                if (newsDelegate != null) {
                    newsDelegate.sendComment(comment);
                }
            }
        });
    }

    void becomeFirstResponder () {
        // Posting with a 500 ms delay makes the keyboard request run after super.show() has put
        // the sheet on screen, not during the show call itself.
        commentSendView.input.postDelayed(new Runnable() {
            public void run () {
                showInputKeyboard(commentSendView.input);
            }
        }, 500);
    }

    @Override
    public void show() {
        super.show();
        becomeFirstResponder();
    }

    public void showInputKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard with no extra show options.
        imm.showSoftInput(view, 0 );
    }
}
