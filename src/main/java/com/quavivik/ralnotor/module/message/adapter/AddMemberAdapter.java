/*
 * Backs a list view with a list of ContactVo objects: getCount reports its size, getItem and
 * getView index into it by position, and getView inflates the row layout for a new row or reuses a
 * recycled one through a ViewHolder kept in the view's tag.
 */
package com.quavivik.ralnotor.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.vo.ContactVo;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class AddMemberAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<ContactVo> mContactVoList;
	/** 圆形头像 */
	private DisplayImageOptions circleImageLoadOptions = null;
	
	public AddMemberAdapter(Context context, List<ContactVo> mContactVoList) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Round display options with the default icon as placeholder, built once per adapter
		// rather than once per row.
		this.circleImageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithRound(
				R.drawable.c_default_icon);
		this.mContactVoList = mContactVoList;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so the list shows empty instead of throwing here.
		return mContactVoList != null ? mContactVoList.size() : 0;
	}
	
	/**
	 * Returns the backing list itself, not a copy, so edits through it change what the adapter
	 * shows after notifyDataSetChanged.
	 */
	public List<ContactVo> getConversationVoList() {
		return mContactVoList;
	}
	
	@Override
	public ContactVo getItem(int position) {
		return mContactVoList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactVo con = mContactVoList.get(position);
		
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row brings its holder in
		// its tag.
		if (convertView == null) {
			// With a null parent the layout root's own layout params are not applied.
			convertView = mInflater.inflate(R.layout.group_discuss_list_item, null);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_group_discuss_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_group_discuss_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
	}
}
