/*
 * Shows the default search screen as a flat list of at most four rows. The rows are a header and a
 * grid row for recent searches, then a header and a grid row for hot searches, and each pair
 * appears only when its list is non-empty. The owner passes both lists through setData and sets
 * the listeners first. The record-click listener reaches grid rows when they are created, and the
 * remove listener reaches the recent header on each bind. Each grid row is a SearchRecordView that
 * shows its whole list at once.
 */
package com.zalberex.www.bgi.Search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class SearchDefaultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The values only need to be distinct; getItemViewType places them recent first, then hot.
     */
    private static final int TYPE_RECENT_HEADER = 1;
    private static final int TYPE_RECENT_RECORD = 2;
    private static final int TYPE_HOT_HEADER = 3;
    private static final int TYPE_HOT_RECORD = 4;
    ArrayList<String> recentSearch;
    ArrayList<String> hotSearch;

    View.OnClickListener removeListener;
    SearchRecordClickListener listener;

    @Override
    public int getItemViewType(int position) {

        // Rebuilds the row order on every call. With recent empty and hot holding three words, it
        // gives [TYPE_HOT_HEADER, TYPE_HOT_RECORD], so position 0 is the hot header. With both
        // lists non-empty, positions 0 to 3 are the recent header, recent grid, hot header and hot
        // grid.
        ArrayList<Integer> orderedArr = new ArrayList<>();
        if(recentSearch != null && recentSearch.size() > 0) {
            orderedArr.add(TYPE_RECENT_HEADER);
            orderedArr.add(TYPE_RECENT_RECORD);
        }

        if(hotSearch != null && hotSearch.size() > 0) {
            orderedArr.add(TYPE_HOT_HEADER);
            orderedArr.add(TYPE_HOT_RECORD);
        }

        return orderedArr.get(position);
    }

    @Override
    public int getItemCount() {
        // Two rows per non-empty list, so the count is 0, 2 or 4 and always matches the length of
        // the list built in getItemViewType.
        int count = 0;
        if(recentSearch != null && recentSearch.size() > 0) {
            count += 2;
        }

        if(hotSearch != null && hotSearch.size() > 0) {
            count += 2;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both record types use the same layout and holder class; only the list bound later
        // differs. The click listener is copied in here, so a listener set after a holder exists
        // never reaches that holder.
        switch (viewType) {
            case TYPE_HOT_HEADER:
                View hotHolderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_search_section_header, parent, false);
                HotSearchSectionHeader hotSearchHeaderView = new HotSearchSectionHeader(hotHolderView);
                return hotSearchHeaderView;
            case TYPE_HOT_RECORD:
                View hotSearchRecordView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_record, parent, false);
                SearchRecordView searchRecordView = new SearchRecordView(hotSearchRecordView);
                if(listener != null)
                {
                    searchRecordView.setListener(listener);
                }
                return  searchRecordView;
            case TYPE_RECENT_HEADER:
                View recentHolderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_section_header, parent, false);
                RecentSearchSectionHeader recentSearchHeaderView = new RecentSearchSectionHeader(recentHolderView);
                return recentSearchHeaderView;
            case TYPE_RECENT_RECORD:
                View recentSearchRecordView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_record, parent, false);
                SearchRecordView recentRecordView = new SearchRecordView(recentSearchRecordView);
                if(listener != null)
                {
                    recentRecordView.setListener(listener);
                }
                return recentRecordView;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecentSearchSectionHeader) {
            RecentSearchSectionHeader sectionHeaderHolder = (RecentSearchSectionHeader) holder;
            if(removeListener != null) {
                sectionHeaderHolder.setInfo(removeListener);
            }
        } else if (holder instanceof SearchRecordView) {
            SearchRecordView recordViewHolder = (SearchRecordView) holder;
            // Position 1 is the recent grid only while recent searches exist. Every other grid
            // row, including position 1 when recent is empty, gets the hot list.
            if (recentSearch != null  && recentSearch.size() > 0 && position == 1) {
                recordViewHolder.setRecords(recentSearch);
            } else {
                recordViewHolder.setRecords(hotSearch);
            }
        }
    }

    void setRecentSearch(ArrayList<String> data)
    {
        recentSearch = data;
    }

    void setHotSearch(ArrayList<String> data)
    {
        hotSearch = data;
    }


    public void setData(ArrayList<String> recentSearch , ArrayList<String> hotSearch)
    {
        // Both lists are stored before the single notifyDataSetChanged, so the row count and types
        // are read against the new data together.
        setHotSearch(hotSearch);
        setRecentSearch(recentSearch);
        notifyDataSetChanged();
    }

    public void setRemoveListener(View.OnClickListener removeListener)
    {
        this.removeListener = removeListener;
    }

    public void setListener(SearchRecordClickListener listener)
    {
        this.listener = listener;
    }
}
