/*
 * Holds the views of one product row in a RecyclerView: the image, the name, the current price,
 * the struck-through original price and a choose icon. Either setInfo overload fills the row from
 * a GoodModel or a ProductDetail. changeChooseBtn flips a local selected flag and swaps the icon
 * to match, and getChoosen reports that flag.
 */
package com.zalberex.www.bgi.Homepage.View;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalberex.www.bgi.Common.MyApplication;
import com.zalberex.www.bgi.Homepage.Model.GoodModel;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.model.ProductDetail;

public class ProductCollectionItem extends RecyclerView.ViewHolder {

    ImageView productImg;
    TextView productName;
    TextView productPrice;
    TextView originalPrice;
    ImageView chooseBtn;
    /**
     * Selection state of this holder; it starts false and changes only through changeChooseBtn.
     */
    private Boolean isChoosen = false;

    public ProductCollectionItem(View itemView) {
        super(itemView);
        productImg = itemView.findViewById(R.id.productAds);
        productName = itemView.findViewById(R.id.productName);
        productPrice = itemView.findViewById(R.id.price);
        originalPrice = itemView.findViewById(R.id.originalprice);
        chooseBtn = itemView.findViewById(R.id.chooseBtn);
        // setFlags replaces the paint's flags, so anti-aliasing is listed along with
        // strike-through to keep it on.
        originalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public Boolean getChoosen() {
        return isChoosen;
    }

    public void setInfo(GoodModel model) {
        // Glide uses the application context here, while the ProductDetail overload uses the item
        // view's context.
        Glide.with(MyApplication.getContext()).load(model.getThumb()).placeholder(R.mipmap.default_small).into(productImg);
        productName.setText(model.getTitle());
        // Market price is shown as the current price and product price as the crossed-out one; for
        // example, 9.9 becomes ¥ 9.9.
        String priceTxt = "¥ " + model.getMarketprice();
        productPrice.setText(priceTxt);
        String originalPriceTxt = "¥ " + model.getProductprice();
        originalPrice.setText(originalPriceTxt);

    }
    public void setInfo(ProductDetail detail) {
        Glide.with(itemView.getContext()).load(detail.getThumb()).placeholder(R.mipmap.default_small).into(productImg);
        productName.setText(detail.getTitle());
        String priceTxt = "¥ " + detail.getMarketprice();
        productPrice.setText(priceTxt);
        String originalPriceTxt = "¥ " + detail.getProductprice();
        originalPrice.setText(originalPriceTxt);
    }

    public void changeChooseBtn() {
        // Toggles the flag first, then picks the checked or unchecked icon from the new value.
        isChoosen = !isChoosen;
        @DrawableRes int resourceId = isChoosen? R.mipmap.icon_checked : R.mipmap.icon_uncheck;
        chooseBtn.setImageResource(resourceId);

    }


}
