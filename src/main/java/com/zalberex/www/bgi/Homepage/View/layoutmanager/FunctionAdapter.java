/*
 * Feeds a row of function entries to a RecyclerView, with pageCount cells sharing the window
 * width. The list set through setFuncModels decides the item count, and each tap passes that
 * cell's FuncModel to the listener set with setLister. A null or empty list shows nothing and
 * binds nothing.
 */
package com.zalberex.www.bgi.Homepage.View.layoutmanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Homepage.Model.FuncItemOnClickListener;
import com.zalberex.www.bgi.Homepage.Model.FuncModel;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.view.HomepageFuncItem;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;

public class FunctionAdapter extends RecyclerView.Adapter<HomepageFuncItem> {

    ArrayList<FuncModel> funcModels;

    public ArrayList<FuncModel> getFuncModels() {
        return funcModels;
    }

    /**
     * Replaces the whole list and redraws every cell. Passing null or an empty list empties the
     * view, because getItemCount then returns 0.
     */
    public void setFuncModels(ArrayList<FuncModel> funcModels) {
        this.funcModels = funcModels;
        this.notifyDataSetChanged();
    }

    /**
     * Number of cells that share the window width. The constructor value replaces this default of
     * 4, and it must not be 0 because onCreateViewHolder divides by it.
     */
    private int pageCount = 4;

    public FunctionAdapter(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public int getItemCount() {
        if (funcModels != null && !funcModels.isEmpty()) {
            return funcModels.size();
        } else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull HomepageFuncItem view, final int position) {
        if (funcModels != null && !funcModels.isEmpty()) {
            // The item count equals the list size, so position is below the size and the modulo
            // leaves it unchanged; for example, position 2 of a 5-item list stays 2.
            int pos = position % funcModels.size();
            view.setInfo(funcModels.get(pos));
            view.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, so a listener set after binding
                    // still receives clicks, and taps before any is set do nothing.
                    if (listener != null) {
                        FuncModel model = funcModels.get(position);
                        listener.funcItemClicked(model);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public HomepageFuncItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homepage_func_item, viewGroup, false);
        int width = Utility.getWindowWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Each cell's width is the window width split pageCount ways, for example 1080 / 4 = 270,
        // with integer division dropping any remainder. The height is taken from the inflated
        // layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width / pageCount, params.height);
        view.setLayoutParams(layoutParams);
        HomepageFuncItem itemView = new HomepageFuncItem(view);
        return itemView;
    }

    FuncItemOnClickListener listener;

    public FuncItemOnClickListener getListener() {
        return listener;
    }

    public void setLister(FuncItemOnClickListener lister) {
        this.listener = lister;
    }

}
