/*
 * Shows one round avatar for each entry of the given list. getView inflates item_select_fans_head
 * only when no recycled view is supplied and keeps its image view in a ViewHolder tag. Each bind
 * loads the entry's avatar URL through HJImageLoader with round options built once in the
 * constructor.
 */
package com.quavivik.ralnotor.module.person.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.person.object.FocusFansUserInfoVo;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class SelectFansHeadAdapter extends BaseAdapter
{
	List<FocusFansUserInfoVo>	focusFansUserInfoList	= new ArrayList<FocusFansUserInfoVo>();

	private LayoutInflater		inflater;

	private Context				mContext;

	private DisplayImageOptions	mCircleImageLoadOptions	= null;

	public SelectFansHeadAdapter(Context context, List<FocusFansUserInfoVo> focusFansUserInfoList)
	{
		inflater = LayoutInflater.from(context);
		// Replaces the empty default list with the caller's reference; getCount calls size() on
		// it, so it must be non-null.
		this.focusFansUserInfoList = focusFansUserInfoList;
		mContext = context;

		mCircleImageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithRound(
				R.drawable.c_default_icon);
	}

	@Override
	public int getCount()
	{
		return focusFansUserInfoList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, boxed, not the entry at that position.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ViewHolder holder = null;
		if ( view == null)
		{
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_select_fans_head, null);
			holder.userHeadIcon = (ImageView) view.findViewById(R.id.iv_icon_head);
			view.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) view.getTag();
		}

		// The avatar URL is passed as stored, with no fallback when it is empty.
		HJImageLoader.getInstance_v1().displayImage(focusFansUserInfoList.get(position).getAvatar(),
				holder.userHeadIcon, mCircleImageLoadOptions);

		return view;
	}

	private class ViewHolder
	{
		ImageView userHeadIcon;
	}

}
