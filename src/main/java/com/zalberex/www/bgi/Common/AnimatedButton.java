/*
 * Button that morphs into a spinning loader and back again. startAnimation clears the label,
 * shrinks the gradient background from the measured width to a centred circle as wide as the
 * measured height, and starts an endless arc drawn in onDraw. stopAnimation, which
 * setBackgroundColor also reaches, waits one second and then grows the background back to full
 * width. That restores the label saved during measuring and cancels the arc. The state shared
 * across these steps is width and height from onMeasure, the isMorphing flag that gates the
 * drawing, and the arc animator.
 */
package com.zalberex.www.bgi.Common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

import com.zalberex.www.bgi.R;

public class AnimatedButton extends androidx.appcompat.widget.AppCompatButton {
    private int backgroundColor;
    private String titleStr;
    /**
     * Measured height and width in pixels. They are stored only for EXACTLY measure specs, so each
     * keeps its last exact value, or 0 if there was none.
     */
    private int height;
    private int width;
    private GradientDrawable gradientDrawable;
    /**
     * True while the loader shows; onDraw draws the arc only when it is true.
     */
    private Boolean isMorphing = false;
    private static int animatRadius = 100;
    private Paint paint;
    private ValueAnimator animator;
    /**
     * Current arc start in degrees. The arc animator advances it and onDraw reads it.
     */
    private int startAngle;

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public AnimatedButton(Context context) {
        super(context);
        init();
    }

    public AnimatedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        // Stops any morph first, so a colour change on a shrunk button also brings it back after
        // the one-second delay.
        stopAnimation();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(5);
    }

    private void init() {
        gradientDrawable = new GradientDrawable();
        setBackground(gradientDrawable);
        //paint
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        // Stroke style makes drawArc draw an outline instead of a filled wedge.
        paint.setTextSize(14f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
            gradientDrawable.setCornerRadius(5);
        }
        // Saves the latest non-empty label, so it survives setText("") in startAnimation. A
        // measure pass with empty text leaves the saved title unchanged.
        if (getText() != null && getText().length() > 0) {
            setTitleStr(getText().toString());
        }
    }

    public void startAnimation() {
        isMorphing = true;
        setText("");
        // Animates the visible width from full width down to the height. With width 300 and height
        // 60, the value 60 gives left (300-60)/2 = 120 and right 180. That is a 60 by 60 square,
        // and its radius of 30 makes it a circle.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(width, height);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                int left = (width - val) / 2;
                int right = width - left;
                gradientDrawable.setBounds(left, 0, right, height);
                //0.5 times of the height
                gradientDrawable.setCornerRadius(height / 2f);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
        // The arc starts at once, running alongside the 300 ms shrink.
        showArc();
    }

    public void stopAnimation() {
        // A background already at full width means no morph is in progress, so nothing is
        // scheduled. Otherwise the restore runs one second after this call, and repeated calls
        // each post their own restore.
        if (gradientDrawable != null) {
            //if the animation has not completed
            if (gradientDrawable.getBounds().width() < width) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        regainBackground();
                    }
                }, 1000);
            }
        }
    }

    //return to the original appearance
    private void regainBackground() {
        // Reverse of the shrink, growing from height to width about the centre. At full width it
        // restores the corner radius, title, white text and isMorphing, and stops the arc.
        ValueAnimator animation = ValueAnimator.ofInt(height, width);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                int cLeft = width / 2;
                int left = cLeft - val / 2;
                int right = cLeft + val / 2;

                gradientDrawable.setBounds(left, 0, right, height);
                // ofInt ends exactly on width, so this block runs on the final frame at the
                // latest.
                if (val >= width) {
                    gradientDrawable.setCornerRadius(5);
                    setVisibility(VISIBLE);
                    setBackground(gradientDrawable);
                    setText(getTitleStr());
                    setTextColor(getResources().getColor(R.color.white));
                    isMorphing = false;
                    if (animator != null) {
                        animator.cancel();
                    }
                }
            }
        });
        animation.setDuration(300);
        animation.start();
    }

    private void showArc() {
        // startAngle sweeps 0..1000 every 3 s. Angles past 360 simply wrap when drawn. An arc
        // left from an earlier morph stops first.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isMorphing) {
            // Draws the arc inside a square of side height-30, centred across and inset 15 px at
            // top and bottom. With width 300 and height 60 it spans 135..165 across and 15..45
            // down. The 270-degree sweep leaves a quarter gap that rotates as startAngle changes.
            canvas.drawArc(new RectF(width / 2 - (height - 30) / 2, 15,
                    width / 2 + (height - 30) / 2, height - 15), startAngle, 270, false, paint);
        }
    }

}
