/*
 * Lists search-result ProductDetail items in product_item cells and reports the id of a tapped
 * product to a ProductItemClickDelegate. The caller supplies results through setDetailArrayList,
 * which redraws all rows, and supplies the delegate through setListener. Each product image is
 * made a square of half the window width minus 10 px. Without a delegate, taps are ignored.
 */
package com.zalberex.www.bgi.Shopping.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Homepage.View.ProductCollectionItem;
import com.zalberex.www.bgi.Homepage.View.ProductItemClickDelegate;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.model.ProductDetail;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;

public class ShopSearchAdapter extends RecyclerView.Adapter<ProductCollectionItem> {
    ArrayList<ProductDetail> detailArrayList;
    ProductItemClickDelegate listener;

    public void setListener(ProductItemClickDelegate listener) {
        this.listener = listener;
    }

    public void setDetailArrayList(ArrayList<ProductDetail> detailArrayList) {
        this.detailArrayList = detailArrayList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductCollectionItem productCollectionItem, int position) {
        if(detailArrayList != null && !detailArrayList.isEmpty()){
            // The position parameter is captured by the click handler, and the list is read again
            // when the tap happens, so the id comes from the list that is current at click time.
            productCollectionItem.setInfo(detailArrayList.get(position));
            productCollectionItem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.productItemClicked(detailArrayList.get(position).getId());
                    }
                }
            });
        }

    }

    @NonNull
    @Override
    public ProductCollectionItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.product_item, viewGroup, false);
        // The image is sized once per created holder, not on every bind, because every cell gets
        // the same size.
        setImageView((ImageView) view.findViewById(R.id.productAds));
        return new ProductCollectionItem(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows; an empty list gives zero through size().
        return detailArrayList != null ? detailArrayList.size() : 0;
    }
    /**
     * Turns the product image into a square of half the window width minus 10 px; a 1080 px window
     * gives 530 x 530 px. It edits the layout params the view got when it was inflated against its
     * parent, instead of creating new ones.
     */
    void setImageView(ImageView img){
        img.setAdjustViewBounds(true);
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = Utility.getWindowWidth()/2 - 10;
        lp.height = Utility.getWindowWidth()/2 - 10;
        img.setLayoutParams(lp);
    }
}
