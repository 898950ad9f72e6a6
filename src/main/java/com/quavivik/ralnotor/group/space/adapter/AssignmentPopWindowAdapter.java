/*
 * Binds the inherited ListPopWindowAdapter items into a pop-up list and shows each item's text in
 * one TextView. The row layout comes from the inherited itemConfiguration and the TextView id
 * comes from the constructor, so any row layout with a text view can be used. getView inflates
 * only when no convertView is offered and caches the TextView in a ViewHolder stored as the view's
 * tag.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.ralnotor.widget.popwindow.ListPopWindowAdapter;
import com.quavivik.ralnotor.widget.popwindow.PopWindowTextItem;

public class AssignmentPopWindowAdapter extends ListPopWindowAdapter {
    static class ViewHolder {
        TextView textName;
    }

    /**
     * Must name a TextView in the configured layout; otherwise textName is null when setText runs.
     */
    private int textIdResId;

    public AssignmentPopWindowAdapter(int textIdResId) {
        super();
        this.textIdResId = textIdResId;
    }

    @Override
    public PopWindowTextItem getItem(int position) {
        // The cast assumes every item in the inherited data is a PopWindowTextItem.
        return (PopWindowTextItem) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(itemConfiguration.getLayoutResId(), null);
            viewHolder.textName = (TextView) convertView.findViewById(textIdResId);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PopWindowTextItem dataItem = getItem(position);
        viewHolder.textName.setText(dataItem.getText());
        return convertView;
    }
}
