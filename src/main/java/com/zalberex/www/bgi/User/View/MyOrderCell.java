/*
 * A block inflated from usercenter_myorder that holds a RecyclerView grid of order shortcuts. The
 * constructor creates a ShoppingAdapter, fills it from FuncModel.myOrderList(), binds it and lays
 * it out in four columns.
 */
package com.zalberex.www.bgi.User.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalberex.www.bgi.Homepage.Model.FuncModel;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.Adapter.ShoppingAdapter;

public class MyOrderCell extends LinearLayout {
    RecyclerView recyclerView;
    public ShoppingAdapter adapter;

    public ShoppingAdapter getAdapter() {
        return adapter;
    }

    /**
     * This only replaces the field. The RecyclerView keeps showing the adapter the constructor
     * bound.
     */
    public void setAdapter(ShoppingAdapter adapter) {
        this.adapter = adapter;
    }

    public MyOrderCell(Context context, AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.usercenter_myorder,this);
        recyclerView = (RecyclerView) this.findViewById(R.id.myOrder);
        this.adapter = new ShoppingAdapter();

        adapter.setFuncModels(FuncModel.myOrderList());
        recyclerView.setAdapter(adapter);
        // Four spans, vertical, so six items fill one row of four and a second row of two.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

    }
}
