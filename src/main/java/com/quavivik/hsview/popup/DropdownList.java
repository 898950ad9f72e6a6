/*
 * Shows a wrap-content dropdown popup whose rows display each SettingItem's text in a single
 * TextView. A holder stored in each row's tag lets a recycled row skip the view lookup.
 */
package com.quavivik.hsview.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.hsview.R;

import model.SettingItem;

public class DropdownList extends PopupList {

    public DropdownList(Context context) {
        // Both dimensions are WRAP_CONTENT, so setItems resizes the window to the widest row and
        // to the summed row height.
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View createContentView() {
        // This runs inside the base constructor, and the base class looks up the listView id in
        // the layout it returns.
        return LayoutInflater.from(getContext()).inflate(R.layout.dropdown_list, null);
    }

    @Override
    public View getItemView(int position, Object data, View convertView, ViewGroup parent) {
        // Items must be SettingItem instances, because any other type fails this cast.
        return fillItemView(position, (SettingItem)data, convertView, parent);
    }

    public View fillItemView(int position, SettingItem data, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_list_item, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.textView = (TextView) convertView.findViewById(R.id.textView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves whatever text a reused row already shows.
        if (data != null) {
            holder.textView.setText(data.getText());
        }

        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
