/*
 * Shows a list of plain strings as popup-style rows, choosing each row's background and divider by
 * its position so the first, middle and last rows look different.
 */
package com.quavivik.ralnotor.personal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivik.ralnotor.personal.R;

import java.util.List;

public class GroupForbidTimeAdapter extends BaseAdapter {

	private Context context;
	private List<String> data;
	
	public GroupForbidTimeAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.cc_personal_item_forbid_time, null);
			holder.textName = (TextView) view.findViewById(R.id.tv_filter_name);
			holder.lineView = view.findViewById(R.id.pop_line);
			holder.parentView = view.findViewById(R.id.rl_parent);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.textName.setText(data.get(position));
		// Only the last row hides its divider; the visibility is set in both branches because a
		// recycled row may carry the other state.
		if(position==data.size()-1){
			holder.lineView.setVisibility(View.GONE);
		}
		else{
			holder.lineView.setVisibility(View.VISIBLE);
		}
		// Position 0 is checked first, so a one-item list gets the top background while its
		// divider is still hidden as the last row; with three items the rows get top, middle and
		// bottom.
		if(position == 0){
			holder.parentView.setBackgroundResource(R.drawable.cc_personal_item_selecter_pop_top_groupmember);
		}else if(position == data.size() - 1){
			holder.parentView.setBackgroundResource(R.drawable.cc_personal_item_selecter_pop_bottom_groupmember);
		}else {
			holder.parentView.setBackgroundResource(R.drawable.cc_personal_item_selecter_pop_groupmember);
		}
		return view;
	}

	class ViewHolder {
		TextView textName;
		View lineView;
		View parentView;
	}

}
