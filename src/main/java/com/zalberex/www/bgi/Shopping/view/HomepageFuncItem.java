/*
 * ViewHolder for one icon-and-title tile. It can be bound either from a FuncModel or from a
 * ProductCategoryInfo.
 */
package com.zalberex.www.bgi.Shopping.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalberex.www.bgi.Homepage.Model.FuncModel;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.model.ProductCategoryInfo;

public class HomepageFuncItem extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public HomepageFuncItem(@NonNull View view) {
        super(view);
        icon = (ImageView) view.findViewById(R.id.icon);
        title = (TextView) view.findViewById(R.id.funcName);
    }

    public void setInfo(FuncModel funcModel) {
        // The image is loaded from the thumb URL, and getIcon is shown as a placeholder until that
        // load completes.
        Glide.with(itemView.getContext()).load(funcModel.getThumb())
                .placeholder(funcModel.getIcon()).into(icon);
        title.setText(funcModel.getTitle());
    }

    public void setInfo(ProductCategoryInfo category) {
        // Category tiles get no placeholder, so the ImageView has nothing to show until advimg
        // loads.
        Glide.with(itemView.getContext()).load(category.getAdvimg()).into(icon);
        title.setText(category.getName());
    }
}
