/*
 * Drives a RecyclerView of user-center menu rows from two parallel arrays, titles and icon
 * resource ids, which are supplied together through setTitleArr. A click on a row reports its
 * position to an optional RecycleViewItemDelegate. The last row hides its divider line.
 */
package com.zalberex.www.bgi.User.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.View.UserListViewItem;

import java.util.ArrayList;

public class UserCenterAdapter extends RecyclerView.Adapter<UserListViewItem> {

    ArrayList<String> titleArr;
    /**
     * Indexed by the same position as titleArr, so it needs at least as many entries as there are
     * titles.
     */
    int[] iconArr;
    RecycleViewItemDelegate delegate;


    @NonNull
    @Override
    public UserListViewItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View convertView = LayoutInflater.from(context).inflate(R.layout.user_item, parent, false);
        return new UserListViewItem(convertView);

    }

    @Override
    public void onBindViewHolder(@NonNull UserListViewItem holder, int position) {
        // Skips binding while no titles are set.
        if (this.titleArr == null || this.titleArr.size() <= 0) {
            return;
        }
        holder.setInfo(this.iconArr[position], this.titleArr.get(position), null);
        // For example, with 6 titles only position 5 hides its line.
        holder.hideLine(position == this.titleArr.size() - 1);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserCenterAdapter.this.delegate != null) {
                    // position is the value captured at bind time, not the holder's current
                    // adapter position.
                    UserCenterAdapter.this.delegate.itemClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // This method has no null check, so setTitleArr must run before the RecyclerView asks for
        // a count.
        return titleArr.size();
    }

    /**
     * Both arrays are replaced together, and the whole list is redrawn.
     */
    public void setTitleArr(ArrayList<String> titleArr, int[] iconArr) {
        this.titleArr = titleArr;
        this.iconArr = iconArr;
        this.notifyDataSetChanged();
    }

    public RecycleViewItemDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(RecycleViewItemDelegate delegate) {
        this.delegate = delegate;
    }
}
