/*
 * Image tile with a percentage overlay and a delete button, inflated from image_close_view into
 * itself. Callers set the picture from a Bitmap or a URL, pass upload progress as a fraction and
 * attach their own delete handler. code is an integer the caller stores on the tile.
 */
package com.zalberex.www.bgi.Inquiry;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalberex.www.bgi.R;

public class ImageCloseView extends RelativeLayout {

    ImageView imageView;
    TextView progressView;
    ImageButton deleBtn;
    int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ImageCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater lf = LayoutInflater.from(context);
        // Inflating with this as the root puts the layout's views directly under this
        // RelativeLayout.
        View v = lf.inflate(R.layout.image_close_view, this);
        imageView = (ImageView) v.findViewById(R.id.image);
        progressView = (TextView) v.findViewById(R.id.progressText);
        deleBtn = (ImageButton) v.findViewById(R.id.deleBtn);

    }

    public void setProgress(double progress) {
        // The fraction becomes a truncated percent, e.g. 0.456 gives 45 and "45%"; at 1 or above
        // the text is hidden, below 1 it is shown.
        int progressI = (int) (progress * 100);
        String proText = String.valueOf(progressI)+"%";
        progressView.setText(proText);
        if (progress >= 1) {
            progressView.setVisibility(GONE);
        }else {
            progressView.setVisibility(VISIBLE);
        }
    }

    public void setCloseBtnListener(OnClickListener listener) {
        deleBtn.setOnClickListener(listener);
    }

    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImage(String url) {
        // default_small shows until Glide finishes loading the URL.
        Glide.with(getContext()).load(url).placeholder(R.mipmap.default_small).into(imageView);
    }

}
