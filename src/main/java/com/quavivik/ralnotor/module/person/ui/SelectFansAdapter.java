/*
 * Binds a list of FocusFansUserInfoVo entries to rows for picking fans, with each entry's own tag
 * choosing between a user row and a "no more" row. A user row is inflated once per recycled view
 * and its child views are kept in a ViewHolder tag. Each bind then fills the name, the checkbox
 * image, the mutual-follow badge and a round avatar through HJImageLoader. The adapter reads the
 * caller's list directly rather than its own copy.
 */
package com.quavivik.ralnotor.module.person.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.person.object.FocusFansUserInfoVo;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/** 
 * @ClassName: SelectFansAdapter 
 * @Description:已选好友适配器
 */
public class SelectFansAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;

	private List<FocusFansUserInfoVo> mList;

	public SelectFansAdapter(Context context, List<FocusFansUserInfoVo> list)
	{

		mInflater = LayoutInflater.from(context);

		mList = list;

	}

	@Override
	public int getCount()
	{

		// A null list counts as zero rows, so the ListView asks for no positions then.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{

		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	/**
	 * The entries' getTag values must be 0 or 1 to match these constants; ListView requires view
	 * types in the range 0 to getViewTypeCount() - 1, so TYPE_COUNT of 2 gives it one recycling
	 * pool per row kind.
	 */
	private static final int		TYPE_USER		= 0;

	private static final int		TYPE_NO_DATA	= 1;

	private static final int		TYPE_COUNT		= 2;

	/**
	 * Built once per adapter, with the default icon as the round placeholder.
	 */
	private DisplayImageOptions		mCircleImageLoadOptions	= HJImageLoader.getInstance_v1()
																	.getDisplayImageOptionsWithRound(
																			R.drawable.c_default_icon);

	@Override
	public int getViewTypeCount()
	{

		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position)
	{

		// The row kind is stored on each entry, so the list's owner decides where the no-data row
		// appears.
		return mList.get(position).getTag();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		final View view;

		switch(getItemViewType(position))
		{
			case TYPE_USER:

			{
				final FocusFansUserInfoVo user = mList.get(position);
				final ViewHolder holder;
				// ListView hands back only views of the same type, so a recycled view here already
				// carries a ViewHolder tag.
				if ( convertView == null)
				{
					view = mInflater.inflate(R.layout.item_select_fans, null);
					holder = new ViewHolder();
					holder.ivFansSelect = (ImageView) view.findViewById(R.id.cb_fans_select);
					holder.ivHead = (ImageView) view.findViewById(R.id.iv_user_head);
					holder.tvName = (TextView) view.findViewById(R.id.tv_user_name);
					holder.line = (View) view.findViewById(R.id.view_line);
					holder.ivFansFriend = (ImageView) view.findViewById(R.id.iv_fans_friend);
					view.setTag(holder);
				}
				else
				{
					view = convertView;
					holder = (ViewHolder) convertView.getTag();
				}

				// A null or empty nickname falls back to the user name.
				if ( !TextUtils.isEmpty(user.getNickName()))
					holder.tvName.setText(user.getNickName());
				else
					holder.tvName.setText(user.getUserName());

				holder.line.setVisibility(View.VISIBLE);

				// Every branch sets an image, so a recycled row never keeps a previous entry's
				// checkbox state; any type other than Select or Disable shows the normal box.
				if ( user.getFansType() == FocusFansUserInfoVo.FansType.Select)
				{
					holder.ivFansSelect.setImageResource(R.drawable.checkbox_pressed);
				}
				else if ( user.getFansType() == FocusFansUserInfoVo.FansType.Disable)
				{
					holder.ivFansSelect.setImageResource(R.drawable.checkbox_disable);
				}
				else
					holder.ivFansSelect.setImageResource(R.drawable.checkbox_normal);

				// 2 表示互相关注
				if ( user.getRelationState() == 2)
					holder.ivFansFriend.setVisibility(View.VISIBLE);
				else
					holder.ivFansFriend.setVisibility(View.GONE);
				// 更新头像
				String headUrl = user.getAvatar();
				// With no avatar URL, one is built from the user id as text, e.g. id 42 is passed
				// as "42".
				if ( TextUtils.isEmpty(headUrl))
					headUrl = Utils.parseUserIDtoUrl(user.getUserId() + "");
				HJImageLoader.getInstance_v1().displayImage(headUrl, holder.ivHead, mCircleImageLoadOptions);
			}
				break;
			case TYPE_NO_DATA:
			{

				// Inflated fresh on each call; convertView is not reused for this row kind.
				view = mInflater.inflate(R.layout.item_focus_fans_no_more, null);

			}
				break;
			default:
			{
				// Any other tag value returns convertView unchanged, which may be null.
				view = convertView;
			}
				break;
		}

		return view;
	}

	static class ViewHolder
	{

		ImageView	ivHead;

		TextView	tvName;

		ImageView	ivFansFriend;

		ImageView	ivFansSelect;

		View		line;
	}
}
