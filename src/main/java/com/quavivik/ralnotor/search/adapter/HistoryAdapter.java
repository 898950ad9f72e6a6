/*
 * ListView adapter that shows the content text of each search-history entry. A margin line is
 * shown only under the last row.
 */
package com.quavivik.ralnotor.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivik.ralnotor.model.business.SearchHistoryVo;
import com.quavivik.ralnotor.search.R;

import java.util.List;

/**
 * 搜索历史适配器
 */
public class HistoryAdapter extends BaseAdapter {

    private List<SearchHistoryVo> mList;
    private LayoutInflater mInflater;

    public HistoryAdapter(Context context, List<SearchHistoryVo> data) {
        this.mInflater = LayoutInflater.from(context);
        // The list is held by reference, so changes the caller makes show up after
        // notifyDataSetChanged. It must not be null, since getCount calls size on it.
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed, so click handlers have to read entries from the list they
        // supplied.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // This inflates with a null parent, so the item root's layout parameters from XML are
            // not applied.
            convertView = mInflater.inflate(R.layout.cc_search_history_item, null);
            holder.textName = (TextView) convertView.findViewById(R.id.search_history_text);
            holder.view = convertView.findViewById(R.id.search_history_line_margin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textName.setText(mList.get(position).getContent());
        // With 3 entries, only position 2 shows the margin line. Recycled rows are reset to GONE
        // by the else branch.
        if (mList.size() - 1 == position) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView textName;
        View view;
    }
}
