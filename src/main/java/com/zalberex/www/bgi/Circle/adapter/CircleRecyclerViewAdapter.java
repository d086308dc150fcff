/*
 * Binds a list of circle category details to recycler rows. The owner supplies the data through
 * setCircleCategoryList, which swaps the list and redraws every row. It supplies a click callback
 * through setListener. Each bound row shows one detail and sends its button press back through the
 * callback with that same detail.
 */
package com.zalberex.www.bgi.Circle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Circle.model.CircleCategoryDetail;
import com.zalberex.www.bgi.Circle.view.CircleItem;
import com.zalberex.www.bgi.R;

import java.util.ArrayList;

public class CircleRecyclerViewAdapter extends RecyclerView.Adapter<CircleItem> {

    ArrayList<CircleCategoryDetail> circleCategoryList;

    CircleItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull CircleItem circleItem, int i) {
        // Skips binding when the list is null or empty. getItemCount reports 0 in both cases, so
        // the adapter normally requests no rows then.
        if (circleCategoryList != null && !circleCategoryList.isEmpty()) {
            CircleCategoryDetail detail = circleCategoryList.get(i);
            circleItem.setInfo(detail);
            // A new click handler is set on every bind, so a recycled row reports the detail it
            // shows now and not one from an earlier position. The listener field is read at click
            // time, so a callback set after binding still takes effect.
            circleItem.setQuestionBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.circleItemClicked(detail);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public CircleItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater  = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.sample_circle_item,viewGroup,false);
        return  new CircleItem(view);
    }

    @Override
    public int getItemCount() {
        return circleCategoryList != null ? circleCategoryList.size() : 0;
    }

    public void setCircleCategoryList(ArrayList<CircleCategoryDetail> list) {
        this.circleCategoryList = list;
        // Keeps the caller's list reference and redraws all rows. Later changes made directly to
        // that list show only after another notify call.
        notifyDataSetChanged();
    }

    public void setListener(CircleItemClickListener listener) {
        this.listener = listener;
    }


}
