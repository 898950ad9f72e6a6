/*
 * Turns a list of integer action codes into the rows of a plain list. Each row's text is a string
 * resource chosen by the code. For codes 107 and 167, the mute and private flags fixed in the
 * constructor choose between a pair of labels. The row's position decides whether its divider
 * shows and whether it gets the top, middle or bottom background.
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

public class GroupAuthoritySettingAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> data;
	/**
	 * Both flags are set once in the constructor and have no setters, so showing a changed mute or
	 * private state needs a new adapter.
	 */
	private boolean isMute;
	private boolean isPrivate;

	public GroupAuthoritySettingAdapter(Context context, List<Integer> data,boolean isMute,boolean isPrivate) {
		this.context = context;
		this.data = data;
		this.isMute=isMute;
		this.isPrivate=isPrivate;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so neither getItem nor getView is asked for one; otherwise
		// both index data directly.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A recycled row carries its ViewHolder as its tag, so the three findViewById lookups run
		// only when a row is first inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cc_group_item_authority_setting, null);
			viewHolder.textName = (TextView) convertView.findViewById(R.id.tv_filter_name);
			viewHolder.lineView = convertView.findViewById(R.id.pop_line);
			viewHolder.parentView = convertView.findViewById(R.id.rl_parent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// item values are authority action codes
		int info = data.get(position);
		// Exact-match chain on the code. For example, 16 picks the cancel-manager label, and 107
		// and 167 depend on the constructor flags. Any code not listed falls to the final else and
		// shows the cancel-action label.
		if (info== 137) {
			viewHolder.textName.setText(context.getResources().getString(R.string.cc_group_setting_group_card));
		} else if (info==15) {
			viewHolder.textName.setText(context.getResources().getString(R.string.cc_group_setting_group_manager));
		} else if (info==16) {
			viewHolder.textName.setText(context.getResources().getString(R.string.cc_group_cancel_group_manager));
		} else if (info==17) {
			viewHolder.textName.setText(context.getResources().getString(R.string.cc_group_setting_group_temp_manager));
		}		
		else if (info==18) {
									
			viewHolder.textName.setText(context.getResources().getString(R.string.cc_group_cancel_group_temp_manager));
			
		}
		else if (info==10) {
						
			viewHolder.textName.setText(context.getResources().getString(R.string.cc_group_delete_group_member));
			
		}
		else if (info==107) {
			viewHolder.textName.setText(isMute?context.getString(R.string.cc_group_del_mute):context.getString(R.string.cc_group_add_mute));

		}else if (info==167) {
			viewHolder.textName.setText(isPrivate?context.getString(R.string.cc_group_set_public):context.getString(R.string.cc_group_set_private));

		}
		else {
			viewHolder.textName.setText(context.getResources().getString(R.string.cc_pubres_action_cancel));
		}

		// The divider is set both ways on every bind because a recycled view may last have been
		// the final row with its divider hidden.
		if (position == (data.size() - 1)) {
			viewHolder.lineView.setVisibility(View.GONE);
		} else {
			viewHolder.lineView.setVisibility(View.VISIBLE);
		}

		// In a one-row list, position 0 is also the last position; the first branch wins, so that
		// row gets the top background while its divider stays hidden.
		if (position == 0) {
			viewHolder.parentView.setBackgroundResource(R.drawable.cc_group_item_selecter_pop_top_groupmember);
		} else if (position == (data.size() - 1)) {
			viewHolder.parentView.setBackgroundResource(R.drawable.cc_group_item_selecter_pop_bottom_groupmember);
		} else {
			viewHolder.parentView.setBackgroundResource(R.drawable.cc_group_item_selecter_pop_groupmember);
		}

		return convertView;
	}

	/**
	 * Holds the text, divider and parent views of one inflated row, stored in that row's tag.
	 */
	class ViewHolder {

		TextView textName;
		View lineView;
		View parentView;

	}

}
