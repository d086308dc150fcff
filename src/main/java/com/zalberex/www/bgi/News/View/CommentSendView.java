/*
 * Builds the body of the comment bottom sheet. It inflates an input field and a send button into
 * itself and exposes both so that the owning dialog can read the text and wire the click.
 */
package com.zalberex.www.bgi.News.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zalberex.www.bgi.R;

public class CommentSendView extends RelativeLayout {
    EditText input;
    ImageButton send;
    public CommentSendView(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.bottomview_comment, this);
        this.input = (EditText) view.findViewById(R.id.commentInput);
        this.send  = (ImageButton) view.findViewById(R.id.sendBtn);
    }
}
