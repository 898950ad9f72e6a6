/*
 * Renders sort options in a popup list, caching each row's name, index marker and bottom line in a
 * tag holder, looked up by the ids given to the constructor. The first row gets the configured up
 * background and the others the down background. A selected item gets the selected color and a
 * visible index marker. The last row hides its bottom line.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.ralnotor.group.space.view.PopWindowSortItem;
import com.quavivik.ralnotor.widget.popwindow.ListPopWindowAdapter;

public class SortPopWindowAdapter extends ListPopWindowAdapter {

    /**
     * View ids inside the item layout, looked up once per inflated row.
     */
    private int textIdResId;

    private int lineIdResId;

    private int textIndexIdResId;

    public SortPopWindowAdapter(int textIdResId, int textIndexIdResId, int lineIdResId) {
        this.textIdResId = textIdResId;
        this.textIndexIdResId = textIndexIdResId;
        this.lineIdResId = lineIdResId;
    }

    /**
     * Narrows the base item type, so every item in the list must be a PopWindowSortItem or the
     * cast fails.
     */
    @Override
    public PopWindowSortItem getItem(int position) {
        return (PopWindowSortItem) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // context and itemConfiguration come from the base class and must be set before the list
        // is shown.
        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(itemConfiguration.getLayoutResId(), null);
            holder.textName = (TextView) view.findViewById(textIdResId);
            holder.textIndex = (TextView) view.findViewById(textIndexIdResId);
            holder.bottomLine = view.findViewById(lineIdResId);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background depends only on position, so it is reapplied on every call, including for
        // recycled rows.
        if (position == 0) {
            view.setBackgroundResource(itemConfiguration.getUpDrawableIdResId());
        } else {
            view.setBackgroundResource(itemConfiguration.getDownDrawableIdResId());
        }
        PopWindowSortItem item = getItem(position);
        holder.textName.setText(item.getText());
        if (item.isSelected()) {
            holder.textName.setTextColor(context.getResources().getColor(itemConfiguration.getSelectedColorIdResTd()));
            holder.textIndex.setVisibility(View.VISIBLE);
        } else {
            holder.textName.setTextColor(context.getResources().getColor(itemConfiguration.getTextColorResId()));
            // INVISIBLE keeps the index marker's space, so unselected names line up with the
            // selected one.
            holder.textIndex.setVisibility(View.INVISIBLE);
        }

        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // A zero line color resource leaves the layout's own line color in place.
        if (itemConfiguration.getLineColorResId() != 0) {
            holder.bottomLine.setBackgroundColor(context.getResources().getColor(itemConfiguration
                    .getLineColorResId()));
        }

        return view;
    }

    static class ViewHolder {
        TextView textName;
        TextView textIndex;
        View bottomLine;
    }

}
