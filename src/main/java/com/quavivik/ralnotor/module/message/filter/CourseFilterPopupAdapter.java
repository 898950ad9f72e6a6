/*
 * Builds each row of a popup filter list from the CourseFilterPopupWindowItem entries held by the
 * base adapter. A row shows the item's text, marks selection with a visible dot and the selected
 * text state, and draws a bottom divider on every row except the last.
 */
package com.quavivik.ralnotor.module.message.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.widget.popwindow.ListPopWindowAdapter;

public class CourseFilterPopupAdapter extends ListPopWindowAdapter {


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused through a ViewHolder stored as the view tag, so findViewById runs only
        // when a row is first inflated.
        ViewHolder holder = null;
        View rowView = convertView;
        if (rowView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout params from the row layout's root element are
            // not applied.
            rowView = LayoutInflater.from(context).inflate(R.layout.item_popup_course_filter, null);
            holder.countText = (TextView) rowView.findViewById(R.id.course_filter_item_count);
            holder.dotView = (ImageView) rowView.findViewById(R.id.course_filter_item_dot);
            holder.bottomLine = (View) rowView.findViewById(R.id.course_filter_item_line);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // Items are cast to CourseFilterPopupWindowItem; any other item type in the list throws.
        CourseFilterPopupWindowItem popWindowItem = (CourseFilterPopupWindowItem) popWindowItemList.get(position);
        holder.dotView.setVisibility(popWindowItem.getSelected()?View.VISIBLE:View.GONE);
        holder.countText.setSelected(popWindowItem.getSelected());
        holder.countText.setText(popWindowItem.getText(context));
        // With 3 items, positions 0 and 1 show the divider and position 2 hides it.
        holder.bottomLine.setVisibility(position == (popWindowItemList.size() - 1)? View.GONE:View.VISIBLE);
        return rowView;
    }




    static class ViewHolder {
        TextView countText = null; // 学员人数
        ImageView dotView = null; // 选中点
        View bottomLine = null;
    }

}
