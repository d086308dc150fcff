/*
 * Binds GoodModel entries to product cards for a RecyclerView, two cards per window width at a
 * fixed height. When a card is tapped, the product's id goes to the ProductItemClickDelegate set
 * with setOnClickLister. The list can be given to the constructor or set later through
 * setGoodModelArrayList, which redraws all cards. A null or empty list shows no cards.
 */
package com.zalberex.www.bgi.Homepage.View.layoutmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Homepage.Model.GoodModel;
import com.zalberex.www.bgi.Homepage.View.ProductCollectionItem;
import com.zalberex.www.bgi.Homepage.View.ProductItemClickDelegate;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductCollectionItem> {
    Context context;
    ArrayList<GoodModel> goodModelArrayList;

    public ArrayList<GoodModel> getGoodModelArrayList() {
        return goodModelArrayList;
    }

    public void setGoodModelArrayList(ArrayList<GoodModel> goodModelArrayList) {
        this.goodModelArrayList = goodModelArrayList;
        this.notifyDataSetChanged();
    }

    public ProductAdapter(Context context, ArrayList<GoodModel> goodModelArrayList) {
        this.context = context;
        this.goodModelArrayList = goodModelArrayList;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductCollectionItem productCollectionItem, final int i) {
        if (goodModelArrayList != null && !goodModelArrayList.isEmpty()) {
            // i comes from the adapter and is below getItemCount, so get(i) stays within the list.
            productCollectionItem.setInfo(goodModelArrayList.get(i));
            productCollectionItem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delegate is read at tap time, so taps made before setOnClickLister do
                    // nothing and do not fail.
                    if (null != onClickLister) {
                        // Only the product id is passed on. Because i is below the list size, i %
                        // size equals i; for example, 3 % 10 = 3.
                        onClickLister.productItemClicked(goodModelArrayList.get(i % goodModelArrayList.size()).getId());
                    }

                }
            });
        }
    }

    @NonNull
    @Override
    public ProductCollectionItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_item, viewGroup, false);
        int width = Utility.getWindowWidth();
        // Each card is half the window width (for example 1080 / 2 = 540) and 300 dp tall after
        // conversion through Utility.dp2px, replacing the inflated layout's own parameters.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 2, Utility.dp2px(300));
        view.setLayoutParams(layoutParams);
        ProductCollectionItem itemView = new ProductCollectionItem(view);
        return itemView;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0, so onBindViewHolder is never called for them.
        if (goodModelArrayList != null && !goodModelArrayList.isEmpty()) {
            return goodModelArrayList.size();
        } else
            return 0;
    }

    ProductItemClickDelegate onClickLister;

    public ProductItemClickDelegate getOnClickLister() {
        return onClickLister;
    }

    public void setOnClickLister(ProductItemClickDelegate onClickLister) {
        this.onClickLister = onClickLister;
    }

}
