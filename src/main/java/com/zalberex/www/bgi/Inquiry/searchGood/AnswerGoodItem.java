/*
 * A compound view that inflates the product row layout into itself and fills it from a
 * ProductDetail: the thumbnail loads through Glide with a small placeholder, and the title and a
 * yuan-prefixed market price are shown. Taps on the close button are passed on to whatever
 * listener the caller stored with setCloseBtnClickedListener. That field is read only at tap time,
 * so it may be set before or after setInfo, but it has to be non-null once the button can be
 * tapped.
 */
package com.zalberex.www.bgi.Inquiry.searchGood;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.model.ProductDetail;

public class AnswerGoodItem extends RelativeLayout {

    ImageView productImg;
    TextView name;
    TextView price;
    ImageView closeBtn;
    View.OnClickListener closeBtnClickedListener;

    public View.OnClickListener getCloseBtnClickedListener() {
        return closeBtnClickedListener;
    }

    public void setCloseBtnClickedListener(View.OnClickListener closeBtnClickedListener) {
        this.closeBtnClickedListener = closeBtnClickedListener;
    }

    public AnswerGoodItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the root attaches the inflated children to this layout, so the returned
        // view is this layout and the lookups below find the child views inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.inquiry_answer_product_item, this);
        productImg = view.findViewById(R.id.productImg);
        name = view.findViewById(R.id.productName);
        price = view.findViewById(R.id.productprice);
        closeBtn = view.findViewById(R.id.closeBtn);


    }

    public void setInfo(ProductDetail model)
    {
        Glide.with(getContext()).load(model.getThumb()).placeholder(R.mipmap.default_small).into(productImg);
        name.setText(model.getTitle());
        // The price is plain string concatenation after the yuan sign, so a market price of 99
        // shows as ¥99.
        price.setText("¥"+model.getMarketprice());

        // The button listener is replaced on each setInfo call, and it reads
        // closeBtnClickedListener when the tap happens, not when it is bound.
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeBtnClickedListener.onClick(view);
            }
        });
    }

}
