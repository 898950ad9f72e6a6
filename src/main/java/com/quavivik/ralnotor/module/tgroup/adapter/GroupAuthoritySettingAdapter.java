/*
 * List adapter for a menu of group member actions, in which each Integer in data is a code that
 * getView turns into a string label. Rows reuse convertView through a ViewHolder kept in the
 * view's tag, and the row's position decides whether the divider shows and whether the row gets
 * the top, bottom or middle background.
 */
package com.quavivik.ralnotor.module.tgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivik.ralnotor.R;

import java.util.List;

public class GroupAuthoritySettingAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> data;

	public GroupAuthoritySettingAdapter(Context context, List<Integer> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView and getItem are never asked for a row.
		return null == data ? 0 : data.size();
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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolderQn = null;
		if (null == converView) {
			viewHolderQn = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.group_authority_setting_item, null);
			viewHolderQn.textName = (TextView) converView
					.findViewById(R.id.tv_filter_name);
			viewHolderQn.lineView = (View) converView.findViewById(R.id.pop_line);
			viewHolderQn.parentView = (View) converView.findViewById(R.id.rl_parent);
			converView.setTag(viewHolderQn);
		} else {
			viewHolderQn = (ViewHolder) converView.getTag();
		}
		int menu = data.get(position);
		// Codes 15, 16, 17, 18 and 10 each pick their own label; any other code shows the cancel
		// label.
		if(menu == 15){//设置管理员
			viewHolderQn.textName.setText(context.getResources().getString(R.string.setting_group_manager));
		}else if(menu == 16){ //取消管理员
			viewHolderQn.textName.setText(context.getResources().getString(R.string.cancel_group_manager));
		}else if(menu == 17){//设定临时
			viewHolderQn.textName.setText(context.getResources().getString(R.string.setting_group_temp_manager));
		}else if(menu == 18){//取消临时
			viewHolderQn.textName.setText(context.getResources().getString(R.string.cancel_group_temp_manager));
		}else if(menu == 10){
			viewHolderQn.textName.setText(context.getResources().getString(R.string.delete_group_member));
			
		}else{
			viewHolderQn.textName.setText(context.getResources().getString(R.string.cancel));
		}
		// Only the last row hides its divider; the else branch restores it, because a recycled
		// view may have hidden it before.
		if(position == data.size()-1){
			viewHolderQn.lineView.setVisibility(View.GONE);
		} else{
			viewHolderQn.lineView.setVisibility(View.VISIBLE);
		}
		// Position 0 is tested first, so in a one-row list that row gets the top background rather
		// than the bottom one.
		if(position == 0){
			viewHolderQn.parentView.setBackgroundResource(R.drawable.list_item_selecter_pop_top_groupmember);
		}else if(position == data.size()-1){
			viewHolderQn.parentView.setBackgroundResource(R.drawable.list_item_selecter_pop_bottom_groupmember);
		}else{
			viewHolderQn.parentView.setBackgroundResource(R.drawable.list_item_selecter_pop_groupmember);
		}
		return converView;
	}

	class ViewHolder {
		TextView textName;
		View lineView;
		View parentView;
	}

}
