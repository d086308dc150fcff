/*
 * A CardView header inflated from user_center_top_card. A single Enums.USERCENTERTYPE value passed
 * to setType chooses its background, slogan image, icon and title together.
 */
package com.zalberex.www.bgi.User.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Enums;

public class MyCircleTopView extends CardView {
    ImageView imageCard,imageSlogon;
    TextView title;
    ImageView imageIcon;
    public MyCircleTopView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate( R.layout.user_center_top_card,this);
        imageCard = (ImageView) view.findViewById(R.id.bgCard);
        imageSlogon  = (ImageView) view.findViewById(R.id.slogon);
        title = (TextView) view.findViewById(R.id.title);
        imageIcon = (ImageView) view.findViewById(R.id.icon);

    }
    /**
     * Each getter on type supplies a drawable resource id, because the set*Resource calls take
     * ids. The title is type.toString(), so it follows the enum constant's name or any toString
     * override.
     */
    public void setType(Enums.USERCENTERTYPE type){
        imageCard.setBackgroundResource(type.getCard());
        imageSlogon.setImageResource(type.getSlogon());
        imageIcon.setImageResource(type.getIcon());
        title.setText(type.toString());

    }
}
