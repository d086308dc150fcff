/*
 * Bottom action bar of the news detail screen. It inflates back, share, comment and like cards and
 * forwards each card's click to its matching NewsDetailBottomDelegate method, ignoring clicks
 * while no delegate is set. The like state is not stored here: the owner pushes it in through
 * isLike, which restyles the icon and the card.
 */
package com.zalberex.www.bgi.News.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.zalberex.www.bgi.R;

public class NewsDetailBottom extends RelativeLayout {
    CardView backBtn;
    CardView shareBtn;
    CardView commentBtn;
    CardView likeBtn;
    ImageView likeView;

    /**
     * Set after construction. Clicks that arrive before setDelegate are dropped by the null checks
     * below.
     */
    NewsDetailBottomDelegate delegate;
    public void setDelegate(NewsDetailBottomDelegate delegate) {
        this.delegate = delegate;
    }

    public NewsDetailBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.news_bottom, this);
        this.backBtn = (CardView) view.findViewById(R.id.backBtnCard);
        this.shareBtn = (CardView) view.findViewById(R.id.shareCard);
        this.commentBtn = (CardView) view.findViewById(R.id.commentCard);
        this.likeBtn = (CardView) view.findViewById(R.id.likeCard);
        // likeView is the icon shown inside likeCard, and isLike restyles the two together.
        this.likeView = (ImageView) view.findViewById(R.id.like);

        this.backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.backBtnClicked();
                }
            }
        });

        this.shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.shareBtnClicked();
                }
            }
        });

        this.commentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.commentBtnClicked();
                }
            }
        });

        this.likeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.likeBtnClicked();
                }
            }
        });
    }

    /**
     * like must not be null, because the ternaries unbox it. true gives the like44 icon on a
     * color339FEF card, and false gives the normal icon on a white card.
     */
    public void isLike(Boolean like) {
        likeView.setImageResource(like ? R.mipmap.like44 : R.mipmap.newsdetail_like_normal);
        likeBtn.setCardBackgroundColor(getResources().getColor(like ? R.color.color339FEF : R.color.white));
    }
}
