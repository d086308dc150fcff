/*
 * A RecyclerView ViewHolder for a grid tile with an icon and a name. Two setInfo overloads bind
 * either a FuncModel or a ProductCategoryInfo, and both load the image asynchronously through
 * Glide.
 */
package com.zalberex.www.bgi.User.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalberex.www.bgi.Homepage.Model.FuncModel;
import com.zalberex.www.bgi.R;
import com.zalberex.www.bgi.Shopping.model.ProductCategoryInfo;

public class MyShopFunCell extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;

    public MyShopFunCell(View view) {
        super(view);
        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.funcName);
    }

    public void  setInfo(FuncModel funcModel){
        // The thumbnail loads from getThumb(), and the local getIcon() drawable shows while it
        // loads.
        Glide.with(itemView.getContext())
                .load(funcModel.getThumb())
                .placeholder(funcModel.getIcon())
                .into(this.icon);
        title.setText(funcModel.getTitle());
    }

    /**
     * No placeholder is set here, so the tile shows no category image until advimg finishes
     * loading.
     */
    public void  setInfo(ProductCategoryInfo categoryInfo){
        Glide.with(itemView.getContext())//上下文
                .load(categoryInfo.getAdvimg())//传入加载的图片
                .into(icon);//控件

        title.setText(categoryInfo.getName());
    }
}
