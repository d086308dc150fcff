/*
 * Backs a RecyclerView of function tiles with FuncModel entries, showing each entry in a
 * MyShopFunCell that is a quarter of the window wide and 100 dp tall. A click on a tile passes
 * that tile's FuncModel to an optional FuncItemOnClickListener. Setting a new model list redraws
 * the whole view, and a null or empty list shows no tiles.
 */
package com.zalberex.www.bgi.User.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Homepage.Model.FuncItemOnClickListener;
import com.zalberex.www.bgi.Homepage.Model.FuncModel;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.User.View.MyShopFunCell;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;

public class ShoppingAdapter extends RecyclerView.Adapter<MyShopFunCell>{

    /**
     * Null until setFuncModels is called; the count and bind methods check for null or empty
     * before reading it.
     */
    ArrayList<FuncModel> funcModels;

    public FuncItemOnClickListener getListener() {
        return listener;
    }

    public void setLister(FuncItemOnClickListener listener) {
        this.listener = listener;
    }

    FuncItemOnClickListener listener;

    public ArrayList<FuncModel> getFuncModels() {
        return funcModels;
    }

    public void setFuncModels(ArrayList<FuncModel> funcModels) {
        this.funcModels = funcModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.funcModels == null || this.funcModels.isEmpty()) {
            return 0;
        } else {
            return this.funcModels.size();
        }
    }



    @Override
    public void onBindViewHolder(@NonNull MyShopFunCell myShopFunCell, int position) {
        if (this.funcModels == null || this.funcModels.isEmpty()) {
            return;
        }
        // The modulo maps a position back into list range. Because getItemCount equals the list
        // size, it leaves each position unchanged, for example 3 % 5 = 3.
        position = position % this.funcModels.size();
        final int index = position;
        FuncModel info = this.funcModels.get(position);
        myShopFunCell.setInfo(info);
        myShopFunCell.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ShoppingAdapter.this.listener != null) {
                    // The model is looked up by index in the current list at click time, not
                    // captured at bind time. If the list is swapped after binding, the click
                    // yields the new list's entry at that index.
                    FuncModel model = ShoppingAdapter.this.funcModels.get(index);
                    ShoppingAdapter.this.listener.funcItemClicked(model);
                }
            }
        });
    }

    @NonNull
    @Override
    public MyShopFunCell onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_my_shop, parent, false);
        // Four tiles fill one window width. In a 1080 px window each tile is 270 px wide.
        int itemWidth = (Utility.getWindowWidth()) / 4;
        // The height is fixed at 100 dp, converted to pixels; the width comes from the
        // quarter-window split above.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, Utility.dp2px(100.0f));
        convertView.setLayoutParams(params);
        return new MyShopFunCell(convertView);
    }
}
