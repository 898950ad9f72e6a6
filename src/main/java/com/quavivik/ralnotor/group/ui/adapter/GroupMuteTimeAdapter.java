/*
 * Backs a list of plain text options, one row per string, shown as a popup-style list. It inflates
 * a row layout only when no recycled view is supplied, caches its three subviews in a ViewHolder
 * stored as the view's tag, and on each getView call sets the text, the divider and a background
 * that depends on the row's position.
 */
package com.quavivik.ralnotor.group.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivik.ralnotor.group.R;

import java.util.List;

public class GroupMuteTimeAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;

    public GroupMuteTimeAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View returnView = view;
        if (view == null) {
            holder = new ViewHolder();
            returnView = LayoutInflater.from(context).inflate(R.layout.cc_group_item_authority_setting, null);
            holder.textName = (TextView) returnView.findViewById(R.id.tv_filter_name);
            holder.lineView = returnView.findViewById(R.id.pop_line);
            holder.parentView = returnView.findViewById(R.id.rl_parent);

            returnView.setTag(holder);
        } else {
            holder = (ViewHolder) returnView.getTag();
        }
        holder.textName.setText(data.get(i));
        // The last row hides its divider and every other row shows it again, because a recycled
        // view may still carry the previous row's visibility.
        if (i == data.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // Backgrounds follow position: top for row 0, bottom for the last row, middle otherwise.
        // With a single item, row 0 is both first and last, and the top check runs first, so it
        // takes the top drawable.
        if (i == 0) {
            holder.parentView.setBackgroundResource(R.drawable.cc_group_item_selecter_pop_top_groupmember);
        } else if (i == data.size() - 1) {
            holder.parentView.setBackgroundResource(R.drawable.cc_group_item_selecter_pop_bottom_groupmember);
        } else {
            holder.parentView.setBackgroundResource(R.drawable.cc_group_item_selecter_pop_groupmember);
        }

        return returnView;
    }

    class ViewHolder {
        TextView textName;
        View lineView;
        View parentView;
    }
}
