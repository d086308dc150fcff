/*
 * Lists question categories as fixed-size tiles and tracks one selected index. A tap records the
 * position, reports that category to the delegate and rebinds every tile, so only the tapped one
 * is drawn as selected.
 */
package com.zalberex.www.bgi.Inquiry.InquiryDoctor.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.CategoryItemView;
import com.zalberex.www.bgi.Inquiry.InquiryDoctor.view.QuestionCategoryItem;
import com.zalberex.www.bgi.Util.Utility;

import java.util.ArrayList;

public class QuestionCategoryAdapter extends RecyclerView.Adapter<QuestionCategoryItem> {

    ArrayList<QuestionCategoryInfo> categoryInfos;

    public void setDelegate(QuestionCategoryItemDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Must be set before any tile is tapped, because the click handler calls it directly.
     */
    public QuestionCategoryItemDelegate delegate;

    public ArrayList<QuestionCategoryInfo> getCategoryInfos() {
        return categoryInfos;
    }

    public void setCategoryInfos(ArrayList<QuestionCategoryInfo> categoryInfos) {
        this.categoryInfos = categoryInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public QuestionCategoryItem onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        CategoryItemView view = new CategoryItemView(viewGroup.getContext(), null);
        // Three tiles share the window width minus 60 dp: with a 1080 px window and dp2px(60)
        // giving 180 px, each tile is 300 px wide and 40 dp tall.
        int width = Utility.getWindowWidth() - Utility.dp2px(60);
        view.setLayoutParams(new LinearLayout.LayoutParams(width/3, Utility.dp2px(40)));
        QuestionCategoryItem item = new QuestionCategoryItem(view);
        return item;
    }
    /**
     * -1 means no tile is selected; setCategoryInfos does not reset it, so a new list keeps
     * highlighting the old position.
     */
    private int selectedIndex = -1;
    @Override
    public void onBindViewHolder(@NonNull QuestionCategoryItem questionCategoryItem, int i) {
        if (categoryInfos != null) {
            QuestionCategoryInfo info = categoryInfos.get(i);
            questionCategoryItem.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // i is the position captured at bind time; every tap triggers a full rebind,
                    // so each handler is refreshed with current positions.
                    selectedIndex = i;
                    delegate.selectedCategory(categoryInfos.get(i));
                    notifyDataSetChanged();
                }
            });
            questionCategoryItem.setInfo(info.getTitle(), i == selectedIndex);
        }
    }

    @Override
    public int getItemCount() {
        if (categoryInfos == null)
            return 0;
        return categoryInfos.size();
    }

    public interface QuestionCategoryItemDelegate
    {
        void selectedCategory(QuestionCategoryInfo info);
    }
}
