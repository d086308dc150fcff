/*
 * A block inflated from myshop_product_cell that holds a one-row, horizontally scrolling
 * RecyclerView of products. The constructor installs a ProductAdapter, so the list works without
 * setup. setAdapter swaps both the field and the adapter the RecyclerView shows.
 */
package com.zalberex.www.bgi.User.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Homepage.View.layoutmanager.ProductAdapter;
import com.zalberex.www.bgi.R;

public class ProductsListItem extends  LinearLayout{
    RecyclerView recyclerView;
    ProductAdapter adapter;

    public ProductAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces the adapter the constructor gave the RecyclerView.
     */
    public void setAdapter(ProductAdapter adapter) {
        // The field is updated with the RecyclerView, so getAdapter returns the adapter that is
        // actually displayed.
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public ProductsListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View mContentView = LayoutInflater.from(context)
                .inflate(R.layout.myshop_product_cell, this);
        recyclerView = (RecyclerView)mContentView.findViewById(R.id.products);
        this.adapter = new ProductAdapter(context, null);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation lays the products out in a single row that scrolls sideways
        // instead of stacking.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

}
