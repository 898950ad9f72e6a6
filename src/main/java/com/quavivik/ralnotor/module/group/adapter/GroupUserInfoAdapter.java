/*
 * Backs a member list that shows one round avatar and one role badge per row. Rows are inflated
 * once and then reused through a ViewHolder kept in the row's tag. Each bind records the current
 * item on the holder, so an avatar lookup that finishes after its row was rebound to another
 * member is dropped. An item with identity -1 shows an add-user image and never triggers an avatar
 * lookup.
 */
package com.quavivik.ralnotor.module.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class GroupUserInfoAdapter extends BaseAdapter {

    private Context				context;
    private LayoutInflater 		mInflater;
    /**
     * The empty list here is replaced by the constructor argument, so a null argument makes
     * getCount throw.
     */
    private List<TGroupUserListItemVo> mUserList	= new ArrayList<TGroupUserListItemVo>();

	/**
	 * Round-cropped options with the default icon as placeholder, built once and shared by every
	 * avatar load.
	 */
	private DisplayImageOptions circleImageLoadOptions = null;

    public GroupUserInfoAdapter(Context ctx,List<TGroupUserListItemVo> userList) {
        context 	= ctx;
        mInflater	= LayoutInflater.from(context);
		circleImageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithRound(R.drawable.c_default_icon);
        mUserList	= userList;
    }

    @Override
    public int getCount() {
        return mUserList.size();
    }

    @Override
    public TGroupUserListItemVo getItem(int position)
    {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if ( convertView == null ) {
			convertView = mInflater.inflate(R.layout.list_item_group_card_userinfo, null);
			viewHolder = new ViewHolder();
			viewHolder.userAvatarImageView = (ImageView) convertView.findViewById(R.id.userAvatarImageView);
			viewHolder.userIdentityImageView = (ImageView) convertView.findViewById(R.id.identity);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        
		final TGroupUserListItemVo item = getItem(position);
		// Records which item this row shows now, so the async callback can tell whether the row
		// was reused meanwhile.
		viewHolder.boundItem = item;

		if ( item.getIdentity() == -1 ) {
			viewHolder.userAvatarImageView.setImageResource(R.drawable.add_user);
		} else {
			// A local copy, because the anonymous callback needs a variable it can capture.
			ViewHolder finalViewHolder = viewHolder;
			// Resetting to the default first stops a recycled row from showing the previous
			// member's avatar while the lookup runs.
			viewHolder.userAvatarImageView.setImageResource(R.drawable.c_default_icon);
			ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(item.getUserId(), false, new ProxyCallBack<UserHeadInfoVo>() {
				@Override
				public void onSuccess(UserHeadInfoVo userHeadInfoVo) {
					// A null result or a failure leaves the default image in place, and a row
					// rebound to another item ignores this result.
					if (userHeadInfoVo != null && finalViewHolder.boundItem == item) {
						HJImageLoader.getInstance_v1().displayImage(userHeadInfoVo.getAvatarUrl(), finalViewHolder.userAvatarImageView, circleImageLoadOptions);
					}
				}

				@Override
				public void onFailure(Integer errorCode, String message) {

				}
			});
		}

		// The badge is made visible again because a reused row may have hidden it.
		viewHolder.userIdentityImageView.setVisibility(View.VISIBLE);
		// Identities 2, 1, 4 and 5 each pick a badge; any other value, such as 3 or the add-user
		// -1, hides it.
		if ( item.getIdentity() == 2 ) {
			viewHolder.userIdentityImageView.setBackgroundResource(R.drawable.group_owner);
		} else if ( item.getIdentity() == 1 ) {
			viewHolder.userIdentityImageView.setBackgroundResource(R.drawable.group_manager);
		} else if ( item.getIdentity() == 4 ) {
			viewHolder.userIdentityImageView.setBackgroundResource(R.drawable.group_temp_manager);
		} else if ( item.getIdentity() == 5 ) {
			viewHolder.userIdentityImageView.setBackgroundResource(R.drawable.group_guest);
		} else {
			viewHolder.userIdentityImageView.setVisibility(View.GONE);
		}
		
        return convertView;
    }

	static class ViewHolder {
    	ImageView					userAvatarImageView;
    	ImageView					userIdentityImageView;
    	TGroupUserListItemVo		boundItem;
    }
	
}
