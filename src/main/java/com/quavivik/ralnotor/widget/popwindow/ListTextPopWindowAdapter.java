/*
 * Builds text-only rows for a list popup from PopWindowTextItem entries. getView inflates or
 * reuses a row, picks its background by position and sets the label. It shows the bottom line only
 * under the first row and applies the configured text and line colors when their ids are non-zero.
 * Context, configuration and items are inherited from the base adapter, which ListPopWindow fills
 * in.
 */
package com.quavivik.ralnotor.widget.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.ralnotor.uikit.R;

/**
 * popwindow列表适配器
 *
 */
public class ListTextPopWindowAdapter extends ListPopWindowAdapter {
    private int textIdResId;
    private int lineIdResId;

    public ListTextPopWindowAdapter(int textIdResId, int lineIdResId) {
        this.textIdResId = textIdResId;
        this.lineIdResId = lineIdResId;
    }

    @Override
    public PopWindowTextItem getItem(int position) {
        // PopWindowIconItem extends PopWindowTextItem, so icon items also pass this cast; other
        // types throw.
        return (PopWindowTextItem) super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(itemConfiguration.getLayoutResId(), null);
            vh.textName = (TextView) convertView.findViewById(textIdResId);
            vh.bottomLine = convertView.findViewById(lineIdResId);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A lone row gets the single background; otherwise it is first, middle or last by
        // position, e.g. positions 0, 1, 2 for three rows.
        if (getCount() == 1) {
            convertView.setBackgroundResource(R.drawable.cc_uikit_list_item_selector_pop_single);
        } else if (position == 0) {
            convertView.setBackgroundResource(R.drawable.cc_uikit_list_item_selector_pop_first);
        } else if (position == getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.cc_uikit_list_item_selector_pop_last);
        } else {
            convertView.setBackgroundResource(R.drawable.cc_uikit_list_item_selecter_pop_middle);
        }

        PopWindowTextItem item = getItem(position);
        vh.textName.setText(item.getText());

        // Unlike the icon adapters, the line shows only under row 0, so with three rows only the
        // first has it. Both states are set so that reused rows come out right.
        if (position == 0) {
            vh.bottomLine.setVisibility(View.VISIBLE);
        } else {
            vh.bottomLine.setVisibility(View.GONE);
        }

        if (itemConfiguration.getTextColorResId() != 0) {
            vh.textName.setTextColor(context.getResources().getColor(itemConfiguration.getTextColorResId()));
        }

        if (itemConfiguration.getLineColorResId() != 0) {
            vh.bottomLine.setBackgroundColor(context.getResources().getColor(itemConfiguration.getLineColorResId()));
        }

        return convertView;
    }

    static class ViewHolder {
        TextView textName;
        View bottomLine;
    }

}
