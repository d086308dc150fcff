/*
 * Minimal ViewHolder for the banner row; it only keeps the item view and binds nothing.
 */
package com.zalberex.www.bgi.Shopping.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ShoppingBannerViewHolder extends RecyclerView.ViewHolder {
    public ShoppingBannerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
