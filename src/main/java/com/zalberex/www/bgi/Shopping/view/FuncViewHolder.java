/*
 * Minimal ViewHolder that keeps only the item view; it looks up no child views and binds no data.
 */
package com.zalberex.www.bgi.Shopping.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FuncViewHolder extends RecyclerView.ViewHolder {
    public FuncViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
