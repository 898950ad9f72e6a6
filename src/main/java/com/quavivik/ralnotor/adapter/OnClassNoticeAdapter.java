/*
 * Lists plain strings as single-choice rows. The row whose index equals selectedItem gets a check
 * icon and the app color. Rows are recycled through a ViewHolder tag, and each bind resets the
 * dividers, the icon and the text color so reused rows carry nothing over.
 */
package com.quavivik.ralnotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;

import java.util.List;

public class OnClassNoticeAdapter extends BaseAdapter {
    
    private List<String> list;
    private LayoutInflater inflater;
    /**
     * Index of the chosen row. As an int field it starts at 0, so the first row shows as selected
     * until setSelecedItem is called.
     */
    private int selectedItem;
    private Context context;
    
    public OnClassNoticeAdapter(Context ctx, List<String> list) {
        inflater = LayoutInflater.from(ctx);
        this.list = list;
        this.context = ctx;
    }
    
    @Override
    public int getCount() {
        return list.size();
    }
    
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    
    /**
     * 选中某一项
     */
    public void setSelecedItem(int selectedItem) {
        // Only stores the index; the list shows it after the next notifyDataSetChanged or rebind.
        // An index outside the list marks no row.
        this.selectedItem = selectedItem;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        String name = list.get(position);
        
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the row layout's own root layout params are not
            // applied.
            convertView = inflater.inflate(R.layout.onclass_notice_item, null);
            holder.textName = (TextView) convertView.findViewById(R.id.tv_notice_name);
            holder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_notice_choose);
            holder.line = convertView.findViewById(R.id.notice_line);
            holder.line_no_margin = convertView.findViewById(R.id.notice_line_no_margin);
            holder.line_no_margin_top = convertView.findViewById(R.id.notice_line_no_margin_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textName.setText(name);
        
        // The first row shows the top line and the inset divider, the last row the no-margin
        // divider, and middle rows the inset divider. The first-row case is checked first, so a
        // one-item list uses the first-row style.
        if (position == 0) {
            holder.line_no_margin_top.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.line_no_margin.setVisibility(View.GONE);
        } else if ((list.size() - 1) == position) {
            holder.line_no_margin_top.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
            holder.line_no_margin.setVisibility(View.VISIBLE);
        } else {
            holder.line_no_margin_top.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
            holder.line_no_margin.setVisibility(View.GONE);
        }
        
        // Only the selected row shows the check icon. Other rows clear it so recycled rows drop
        // it.
        if (selectedItem == position) {
            holder.ivChoose.setImageDrawable(context.getResources().getDrawable(R.drawable.course_category_choose));
        } else {
            holder.ivChoose.setImageDrawable(null);
        }
        
        if (selectedItem == position) {
            holder.textName.setTextColor(context.getResources().getColor(R.color.app_color));
        } else {
            holder.textName.setTextColor(context.getResources().getColor(R.color.feed_normal));
        }
        
        return convertView;
    }
    
    class ViewHolder {
        public TextView textName;
        public ImageView ivChoose;
        public View line;
        public View line_no_margin;
        public View line_no_margin_top;
    }
    
}
