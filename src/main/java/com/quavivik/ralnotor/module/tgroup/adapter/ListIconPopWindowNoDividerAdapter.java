/*
 * Draws pop-window menu rows of icon items, using the context and itemConfiguration that it
 * inherits from ListPopWindowAdapter. Each row gets its text, icon and an optional point marker.
 * The row background depends on where the row sits, with separate single, first, last and middle
 * backgrounds, and the last row hides its bottom line. The layout comes from the configuration, so
 * it has to provide the pop_text, pop_image, pop_point and pop_line views.
 */
package com.quavivik.ralnotor.module.tgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.widget.popwindow.ListPopWindowAdapter;
import com.quavivik.ralnotor.widget.popwindow.PopWindowIconItem;

public class ListIconPopWindowNoDividerAdapter extends ListPopWindowAdapter {
    static class ViewHolder {
        TextView textName;
        ImageView imageIcon;
        View bottomLine;
        View pointView;
    }

    public ListIconPopWindowNoDividerAdapter() {
    }

    @Override
    public PopWindowIconItem getItem(int position) {
        // Narrows the base item by cast, so every item given to this adapter has to be a
        // PopWindowIconItem.
        return (PopWindowIconItem)super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater mInflaterl = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout resource is taken from itemConfiguration, not fixed here, and is inflated
            // without a parent.
            convertView = mInflaterl.inflate(itemConfiguration.getLayoutResId(), null);
            viewHolder.textName = (TextView)convertView.findViewById(R.id.pop_text);
            viewHolder.imageIcon = (ImageView)convertView.findViewById(R.id.pop_image);
            viewHolder.pointView = (View) convertView.findViewById(R.id.pop_point);
            viewHolder.bottomLine = convertView.findViewById(R.id.pop_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The single-item case is tested first: with one item, position 0 is both first and last,
        // and it has to get the single background.
        if (getCount() == 1) {
            convertView.setBackgroundResource(R.drawable.list_item_selector_pop_single);
        } else if(position==0){
            convertView.setBackgroundResource(R.drawable.list_item_selector_pop_first);
        } else if (position == getCount()-1) {
            convertView.setBackgroundResource(R.drawable.list_item_selector_pop_last);
        } else {
            convertView.setBackgroundResource(R.drawable.list_item_selecter_pop_chat);
        }

        // With 4 items, only position 3 hides its line.
        if (position == getCount()-1) {
            viewHolder.bottomLine.setVisibility(View.GONE);
        }
        else {
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }

        PopWindowIconItem item = getItem(position);
        viewHolder.textName.setText(item.getText());
        viewHolder.imageIcon.setImageResource(item.getDrawableResId());
        if (item.isShowPoint()) {
            viewHolder.pointView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.pointView.setVisibility(View.GONE);
        }

        // A color id of 0 means none is configured, and the layout's own text color stays.
        if (itemConfiguration.getTextColorResId() != 0) {
            viewHolder.textName.setTextColor(context.getResources().getColor(itemConfiguration.getTextColorResId()));
        }

        return convertView;
    }
}
