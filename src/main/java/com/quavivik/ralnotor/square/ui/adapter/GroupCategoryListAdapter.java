/*
 * Feeds a list view of category names and highlights one row. selectedPosition is kept apart from
 * the data: it starts at 0, setCategories does not reset it, and setSelectedPosition redraws every
 * row so the old highlight clears.
 */
package com.quavivik.ralnotor.square.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.remote.model.CategoryListItemData;

import java.util.List;

public class GroupCategoryListAdapter extends BaseAdapter {

    private Context context;
    private List<CategoryListItemData> categories;
    private int selectedPosition = 0; // 默认第一个选中

    public GroupCategoryListAdapter(Context context) {
        this.context = context;
    }

    public void setCategories(List<CategoryListItemData> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows nothing before setCategories runs.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories == null ? null : categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but their child views are still looked up on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cc_group_item_category_list, parent, false);
        }
        RelativeLayout categoryRoot = convertView.findViewById(R.id.CategoryRoot);
        TextView tvCategory = convertView.findViewById(R.id.tvCategory);
        View vSelectedIndicator = convertView.findViewById(R.id.vSelectedIndicator);

        CategoryListItemData category = categories.get(position);
        tvCategory.setText(category.getCategoryName());

        // 根据选中状态设置样式
        if (position == selectedPosition) {
            categoryRoot.setBackgroundColor(context.getResources().getColor(R.color.ralnotor_app_color_F7F7F7));
            tvCategory.setTypeface(null, Typeface.BOLD);
            vSelectedIndicator.setVisibility(View.VISIBLE);
        } else {
            categoryRoot.setBackgroundColor(context.getResources().getColor(R.color.ralnotor_app_color_ffffff));
            tvCategory.setTypeface(null, Typeface.NORMAL);
            vSelectedIndicator.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * There is no range check: a value such as -1 matches no position and leaves no row
     * highlighted.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}
