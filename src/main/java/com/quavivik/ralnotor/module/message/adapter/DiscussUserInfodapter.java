/*
 * Shows the members of a discussion as avatar-and-name cells, drawing id -1 and -2 entries as the
 * add and remove buttons. getView recycles cells through a ViewHolder, tags the avatar with the
 * user id, and fetches other users' small avatars asynchronously through the user head cache
 * proxy. The callback draws the URL only if the cell still shows that user. Each cell's delete
 * icon carries its UserSimpleInfo in its tag and sends clicks to onClick, which hands the user to
 * the listener given to setOnDelBuddyListener, if one is set.
 */
package com.quavivik.ralnotor.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class DiscussUserInfodapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this empty list with its argument, which must not be null because
	 * getCount reads its size without a check.
	 */
	private List<UserSimpleInfo> mDiscussUserInfoList = new ArrayList<UserSimpleInfo>();
	/** 圆形头像 */
	private DisplayImageOptions circleImageLoadOptions = null;

	public DiscussUserInfodapter(Context context,
			List<UserSimpleInfo> mDiscussUserInfoList) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Uses the v1 loader instance, the same one the avatar callback displays through.
		this.circleImageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithRound(R.drawable.c_default_icon);
		this.mDiscussUserInfoList = mDiscussUserInfoList;
	}

	@Override
	public int getCount() {
		return mDiscussUserInfoList.size();
	}

	@Override
	public UserSimpleInfo getItem(int position) {
		return mDiscussUserInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.list_item_discuss_card_userinfo, null);
			holder = new ViewHolder();
			holder.userAvatar = (ImageView) convertView.findViewById(R.id.iv_icon_head);
			holder.userNickname = (TextView) convertView.findViewById(R.id.tv_member_name);
			holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		UserSimpleInfo userInfo = getItem(position);
		// The boxed id is captured by the callback and compared with the avatar's tag using
		// equals, since two boxed values need not be the same object.
		final Object bindId = userInfo.getId();
		holder.userAvatar.setTag(bindId);
		// -1 and -2 match DISCUSS_ADD_USER and DISCUSS_DEL_USER; these entries get fixed drawables
		// and no avatar fetch.
		if (userInfo.getId() == -1) {
			holder.userAvatar.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.add_user));
		}else if (userInfo.getId() == -2) {
			holder.userAvatar.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.del_user));
		} else {
			// The avatar arrives asynchronously. The callback writes into the holder it captured
			// only if that view is still bound to the same user.
			holder.userAvatar.setImageResource(R.drawable.c_default_icon);
			ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(userInfo.getId(), false, new ProxyCallBack<UserHeadInfoVo>() {

				@Override
				public void onSuccess(UserHeadInfoVo vo) {
					// Example: a cell bound to user 5 and then recycled for user 8 carries tag 8,
					// so user 5's late avatar is dropped instead of overwriting user 8's.
					if(vo != null && bindId.equals(holder.userAvatar.getTag())){
						HJImageLoader.getInstance_v1().displayImage(vo.getAvatarUrl(), holder.userAvatar, circleImageLoadOptions);
					}
				}

				// On failure the row keeps the default image.
				@Override
				public void onFailure(Integer resultCode, String message) {
				}
				
			});
		}
		
		// INVISIBLE rather than GONE keeps the space the name takes in the cell.
		if (!TextUtils.isEmpty(userInfo.getAcc())) {
			holder.userNickname.setText(userInfo.getAcc());
			holder.userNickname.setVisibility(View.VISIBLE);
		}else {

			holder.userNickname.setVisibility(View.INVISIBLE);
		}
		// The delete icon uses GONE, so it takes no space while hidden.
		if(userInfo.getIsDel()){
			holder.ivDel.setVisibility(View.VISIBLE);
		}else {
			holder.ivDel.setVisibility(View.GONE);
		}
		
		// Tag and listener are set again on every bind, so a recycled cell's icon reports the user
		// it now shows, not the one it showed before.
		holder.ivDel.setTag(userInfo);
		holder.ivDel.setOnClickListener(this);
		
		return convertView;
	}

	static class ViewHolder {
		ImageView userAvatar;
		TextView userNickname;
		ImageView ivDel;
	}

	public interface OnDelBuddyListener {

		void delBuddy(UserSimpleInfo userInfo);

	}

	private OnDelBuddyListener mOnDelBuddyListener;

	@Override
	public void onClick(View v) {

		// Only the delete icon is routed here; clicks from other view ids do nothing.
		switch (v.getId()) {
		case R.id.iv_del:
			UserSimpleInfo userInfo = (UserSimpleInfo) v.getTag();
			// Without a listener, a delete tap does nothing.
			if(mOnDelBuddyListener != null){				
				mOnDelBuddyListener.delBuddy(userInfo);
			}
			break;
		}
	}

	
	public void setOnDelBuddyListener(OnDelBuddyListener l) {
		this.mOnDelBuddyListener = l;
	}

}
