/*
 * Feeds a list of NewsInfo items to a RecyclerView, choosing one of two row layouts for each item
 * by its p_type and binding the item into a matching view holder. getItemViewType picks the type,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills the holder and
 * attaches a click listener that reports the row position to the delegate. The list comes from
 * outside through setNewsInfos, and the adapter keeps that same list object, so the caller and the
 * adapter index the same items.
 */
package com.zalberex.www.bgi.News.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.News.Model.NewsInfo;
import com.zalberex.www.bgi.News.View.NewsDefaultViewHolder;
import com.zalberex.www.bgi.News.View.NewsHeadViewHolder;
import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: getItemViewType returns one of these two, and onCreateViewHolder maps each
     * one to its layout.
     */
    static final int TYPE_Head = 1;
    static final int TYPE_Default = 2;
    /**
     * Null until setNewsInfos is called; getItemCount then reports 0, so RecyclerView never asks
     * for a type or a binding while it is null.
     */
    ArrayList<NewsInfo> newsInfos;
    /**
     * Receives row clicks; it may stay null, and then clicks do nothing.
     */
    NewsAdapterDelegate delegate;

    public void setDelegate(NewsAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public ArrayList<NewsInfo> getNewsInfos() {
        return newsInfos;
    }

    public void setNewsInfos(ArrayList<NewsInfo> newsInfos) {
        this.newsInfos = newsInfos;
        // Redraws every row, since the new list may differ at any position.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        NewsInfo newsInfo = newsInfos.get(position);
        // items with p_type 2 use the head layout
        if (newsInfo.getP_type() == 2) {
            return TYPE_Head;
        } else {
            // Every other p_type value, such as 0 or 1, gets the default layout.
            return TYPE_Default;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, fixed by onCreateViewHolder from the view type, decides which
        // binding runs.
        if (holder instanceof NewsDefaultViewHolder) {
            NewsDefaultViewHolder defaultHolder = (NewsDefaultViewHolder) holder;
            NewsInfo newsInfo = newsInfos.get(position);
            defaultHolder.setInfo(newsInfo);

            // A recycled holder still carries the listener from its previous binding; it is
            // replaced here with one that captures this position.
            defaultHolder.itemView.setOnClickListener(null);
            defaultHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        // Reports the position captured at bind time, which the delegate uses as
                        // an index into the list.
                        delegate.itemSelected(v, position);
                    }
                }
            });

        } else if (holder instanceof NewsHeadViewHolder) {
            NewsHeadViewHolder headHolder = (NewsHeadViewHolder) holder;
            headHolder.itemView.setOnClickListener(null);
            headHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.itemSelected(v, position);
                    }
                }
            });
            NewsInfo newsInfo = newsInfos.get(position);
            headHolder.setInfo(newsInfo);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_Head) {
            // attachToRoot is false because RecyclerView adds the view to the parent itself; the
            // parent is passed only for its layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_newshead, parent, false);
            NewsHeadViewHolder holder = new NewsHeadViewHolder(view);
            return holder;
        } else if (viewType == TYPE_Default) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_newsdefault, parent, false);
            NewsDefaultViewHolder holder = new NewsDefaultViewHolder(view);
            return holder;
        }
        // Reached only for a view type other than the two constants, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        if (newsInfos == null || newsInfos.isEmpty()) {
            return 0;
        }
        return newsInfos.size();
    }
}
