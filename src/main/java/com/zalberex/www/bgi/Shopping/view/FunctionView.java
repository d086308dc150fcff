/*
 * Horizontal RecyclerView strip of function items, filled through a FunctionAdapter. The layout is
 * inflated in the constructor, but the adapter is created lazily on the first setModels. A click
 * listener set earlier is held in a field and handed to the adapter when it is created. pageCount
 * is read only at that moment.
 */
package com.zalberex.www.bgi.Shopping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Homepage.Model.FuncItemOnClickListener;
import com.zalberex.www.bgi.Homepage.Model.FuncModel;
import com.zalberex.www.bgi.Homepage.View.layoutmanager.FunctionAdapter;
import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class FunctionView extends RelativeLayout {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    FunctionAdapter adapter;
    ArrayList<FuncModel> models;
    FuncItemOnClickListener listener;
    /**
     * Passed to the FunctionAdapter constructor, and it defaults to 4.
     */
    private int pageCount = 4;

    public FunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FunctionView(Context context, AttributeSet attrs, int pageCount) {
        super(context, attrs);
        initView(context);
        // Assigned after initView, which is still in time, because the adapter that reads
        // pageCount is only built in setModels.
        this.pageCount = pageCount;
    }

    /**
     * adapter exists only after setModels has run at least once; until then the listener is kept
     * for setModels to hand over.
     */
    public void setListener(FuncItemOnClickListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setLister(listener);
        }
    }

    public void setModels(ArrayList<FuncModel> models) {
        // Only the first call creates and attaches the adapter and passes on the stored listener.
        // Later calls only replace the list.
        if (adapter == null) {
            adapter = new FunctionAdapter(pageCount);
            recyclerView.setAdapter(adapter);
            adapter.setLister(listener);
        }
        this.models = models;
        adapter.setFuncModels(models);
    }



    public void initView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.function_view, this);
        recyclerView = view.findViewById(R.id.recylerView);
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
    }

}
