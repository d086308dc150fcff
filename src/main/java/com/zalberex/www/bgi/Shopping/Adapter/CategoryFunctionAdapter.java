/*
 * Shows a list of FuncModel entries as fixed-size cells and passes a tapped cell's model to a
 * FuncItemOnClickListener. setFuncModels replaces the whole list and redraws every row. Each cell
 * is a quarter of the window width and 100 dp tall. While the listener field is null, taps do
 * nothing.
 */
package com.zalberex.www.bgi.Shopping.Adapter;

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

public class CategoryFunctionAdapter extends RecyclerView.Adapter<HomepageFuncItem> {

    /**
     * Held by reference, not copied, so the adapter reads whatever list was last passed to
     * setFuncModels, both when binding and when a click fires.
     */
    ArrayList<FuncModel> funcModels;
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
        // Null and empty lists both give zero rows.
        if(funcModels != null && !funcModels.isEmpty()){
            return funcModels.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull HomepageFuncItem homepageFuncItem, int position) {
        if(funcModels != null && !funcModels.isEmpty()){
            // The modulo keeps the index inside the list even if position reaches the size; for
            // example, position 5 with 4 models binds model 1. While getItemCount equals the size,
            // position is left unchanged.
            position = position % funcModels.size();
            homepageFuncItem.setInfo(funcModels.get(position));
            // A separate copy is needed because position was reassigned above, and the anonymous
            // listener can only capture an effectively final variable.
            int finalPosition = position;
            homepageFuncItem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The model is read from the current list at click time, not stored at
                        // bind time.
                        FuncModel funcModel = funcModels.get(finalPosition);
                        listener.funcItemClicked(funcModel);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public HomepageFuncItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.homepage_func_item,
                parent,
                false
        );
        // Four cells fill one window width; a 1080 px window gives cells 270 px wide.
        int width = Utility.getWindowWidth();
        int height = Utility.dp2px(100);
        view.setLayoutParams(new LinearLayout.LayoutParams(width/4, height));
        return new HomepageFuncItem(view);
    }
}
