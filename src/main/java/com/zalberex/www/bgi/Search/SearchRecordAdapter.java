/*
 * Lays out the words of one record list as fixed-size labels, sized for a three-column grid.
 * setRecords swaps the list and redraws. A tap on a label reports its view and position to the
 * OnItemClickListener, and SearchRecordView maps that position back to the word.
 */
package com.zalberex.www.bgi.Search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;

public class SearchRecordAdapter extends RecyclerView.Adapter<SearchResultLabel> {

    ArrayList<String> records;

    TextView titleLB;

    OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRecords(ArrayList<String> data){
        records = data;
        notifyDataSetChanged();
    }

    @Override
    public SearchResultLabel onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_label,parent,false);
        // Splits the window width minus 30dp into three columns, then subtracts 20dp for each
        // label's left and right 10dp margins. With a 1080px window, where dp2px gives 90 for 30
        // and 60 for 20, the width is (1080 - 90) / 3 - 60 = 270px.
        int width = (Utility.getWindowWidth() -  Utility.dp2px(30.0F)) / 3 - Utility.dp2px(20.0F);
        int height = Utility.dp2px(30.0F);
        int margin = Utility.dp2px(10.0F);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width , height);
        layoutParams.setMargins(margin,margin,margin,0);
        view.setLayoutParams(layoutParams);
        SearchResultLabel label = new SearchResultLabel(view);
        return label;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultLabel holder , int position)
    {
        if(records != null && !records.isEmpty()) {
            holder.setTitle(records.get(position));

            // The position is captured at bind time, and each bind replaces the previous click
            // listener with a new one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onItemClick(holder.itemView,position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if(records != null) {
            return records.size();
        }
        return 0;
    }
}
