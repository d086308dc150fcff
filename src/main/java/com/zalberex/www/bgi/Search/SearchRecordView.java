/*
 * Holds one grid row of search records: a nested three-column RecyclerView whose
 * SearchRecordAdapter reports taps back to this holder. The holder keeps the same list it gave the
 * adapter. It turns a tapped position into its word and passes that word to the
 * SearchRecordClickListener.
 */
package com.zalberex.www.bgi.Search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class SearchRecordView extends RecyclerView.ViewHolder implements OnItemClickListener {

    RecyclerView recyclerView;
    SearchRecordAdapter adapter;
    ArrayList<String> records;
    SearchRecordClickListener listener;

    public void setListener(SearchRecordClickListener listener) {
        this.listener = listener;
    }

    public SearchRecordView(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.mainView);
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext() , 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchRecordAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

    }

    public void setRecords(ArrayList<String> data)
    {
        records = data;
        adapter.setRecords(records);
    }

    @Override
    public void onItemClick(View view, int position) {
        if(listener != null) {
            // records is the list handed to the adapter, so the adapter position indexes the same
            // word.
            listener.recordClicked(records.get(position));
        }
    }
}
