/*
 * ViewHolder for one flash-sale product card. It shows the sale price, the original price struck
 * through, and a thumbnail loaded with Glide.
 */
package com.zalberex.www.bgi.Shopping.view;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.model.SecondKillProduct;

public class SecondKillCollectionItem extends RecyclerView.ViewHolder {

    private ImageView mImageView;
    private TextView price;
    private TextView origin_price;

    public SecondKillCollectionItem(@NonNull View itemView) {
        super(itemView);
        price = itemView.findViewById(R.id.price);
        origin_price = itemView.findViewById(R.id.origin_price);
        mImageView =  itemView.findViewById(R.id.img);
    }

    public void setInfo(SecondKillProduct good) {
        // Both prices go through the same R.string.price format, so they are shown in the same
        // style.
        price.setText(price.getResources().getString(R.string.price, good.getPrice()));
        origin_price.setText(origin_price.getResources().getString(R.string.price, good.getProductprice()));
        // Sets the strike-through paint flag so the original price appears crossed out.
        origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        Glide.with(itemView.getContext()).load(good.getThumb()).into(mImageView);

    }

}
