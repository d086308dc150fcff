/*
 * Holds a row that nests its own RecyclerView of category tags in a three-column vertical grid.
 * The holder owns one QuestionCategoryAdapter, made in the constructor. setCategoryInfos and
 * setDelegate each store the value in a field and also hand it to that adapter, so the owner
 * drives the inner list through this holder.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.QuestionCategoryAdapter;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.model.QuestionCategoryInfo;
import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class QuestionCategoryView extends RecyclerView.ViewHolder {
    RecyclerView recyclerView;
    ArrayList<QuestionCategoryInfo> categoryInfos;
    QuestionCategoryAdapter.QuestionCategoryItemDelegate delegate;
    QuestionCategoryAdapter adapter;

    /**
     * Stores the delegate and hands it to the inner adapter in the same step, so the two always
     * refer to the same delegate.
     */
    public void setDelegate(QuestionCategoryAdapter.QuestionCategoryItemDelegate delegate) {
        this.delegate = delegate;
        adapter.setDelegate(delegate);
    }

    public ArrayList<QuestionCategoryInfo> getCategoryInfos() {
        return categoryInfos;
    }

    public void setCategoryInfos(ArrayList<QuestionCategoryInfo> categoryInfos) {
        this.categoryInfos = categoryInfos;
        adapter.setCategoryInfos(categoryInfos);
    }

    public QuestionCategoryView(@NonNull View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recylerView);
        // A span count of 3 puts three tags in each row. For example, seven categories fill rows
        // of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new QuestionCategoryAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setCategoryInfos(categoryInfos);
    }
}
