/*
 * A RecyclerView adapter that shows ProductDetail entries in ProductCollectionItem cells. Each
 * cell gets a visible choose button and an ad image sized to a square of about half the window
 * width. Tapping a cell toggles its chosen state and reports the product to the listener when it
 * is now chosen, or null when it is not. setDetailArrayList keeps the caller's list by reference
 * and redraws every cell.
 */
package com.zalberex.www.bgi.Inquiry.searchGood;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Homepage.View.ProductCollectionItem;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.model.ProductDetail;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;

public class SearchGoodAdapter extends RecyclerView.Adapter<ProductCollectionItem> {

    ArrayList<ProductDetail> detailArrayList;

    public SearchGoodDelegate getListener() {
        return listener;
    }

    SearchGoodDelegate listener;

    public interface SearchGoodDelegate{
        void itemSelected(ProductDetail goodModel);
    }

    public void setListener(SearchGoodDelegate listener) {
        this.listener = listener;
    }

    /**
     * The fragment passes the same list object again after appending a page, so
     * notifyDataSetChanged redraws all rows, including the new ones.
     */
    public void setDetailArrayList(ArrayList<ProductDetail> detailArrayList) {
        this.detailArrayList = detailArrayList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ProductCollectionItem productCollectionItem, final int position) {
        // getItemCount returns 0 for a null or empty list, so this guard only stops a bind that
        // happens while the list is empty.
        if(detailArrayList == null || detailArrayList.isEmpty())
            return ;

        ProductCollectionItem item = productCollectionItem;
        item.setInfo(detailArrayList.get(position));

        // The click listener is replaced on every bind and keeps the position from that bind.
        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen state is toggled first and read back next, so a second tap on a
                // chosen cell reports null.
                item.changeChooseBtn();
                if(listener!= null)
                {
                    if(item.getChoosen())
                    {
                        listener.itemSelected(detailArrayList.get(position));
                    }
                    else {
                        listener.itemSelected(null);
                    }
                }
            }
        });
    }

    @Override
    public ProductCollectionItem onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_item, viewGroup,false);
        ImageView btn = (ImageView)view.findViewById(R.id.chooseBtn);
        btn.setVisibility(View.VISIBLE);

        ImageView ad = view.findViewById(R.id.productAds);
        setImageView(ad);
        ProductCollectionItem productCollectionItem = new ProductCollectionItem(view);
        return productCollectionItem;
    }

    @Override
    public int getItemCount() {
        return detailArrayList!= null ? detailArrayList.size() : 0;
    }

    void setImageView(ImageView image)
    {
        image.setAdjustViewBounds(true);
        ViewGroup.LayoutParams lp = image.getLayoutParams();
        // Width and height are the same value: with a window width of 1080, each side is 1080/2 -
        // 10 = 530, which leaves a gap between the two grid columns.
        lp.width = Utility.getWindowWidth()/2  - 10;
        lp.height = Utility.getWindowWidth()/2  - 10 ; // 设置高

        image.setLayoutParams(lp);
    }


}
