/*
 * Shows the users currently holding the microphone as avatar cells with names; the local user,
 * matched by myUserID, gets a border and a fixed label and colour. setUserData replaces the list
 * object itself, so later edits to that list are seen by the next getView. Each cell sizes its
 * avatar from a border drawable, which is chosen by the total user count. It also loads the avatar
 * image asynchronously and skips drawing if the cell has been rebound in the meantime.
 */
package com.quavivik.ralnotor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.model.MicUserVO;
import com.quavivik.ralnotor.module.person.ui.PersonCardActivity;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.widget.CircleImageView;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedList;

import toast.ToastHelper;

/**
 * 话筒使用者adapter
 */
public class MicUserListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount returns 0 until setUserData is called.
	 */
	private LinkedList<MicUserVO> listUserVOs = new LinkedList<MicUserVO>();

	/**
	 * Shared with setHeadBorder, which reads this field instead of taking a parameter, so getView
	 * must assign it from the row tag before calling that method.
	 */
	private Holder holder = null;
	private LayoutInflater mInflater;
	private DisplayImageOptions imageLoadOptions = null;

	private Context mContext = null;
	//我的id
	private int myUserID = 0;

	public MicUserListAdapter(Context context, int myID) {
		myUserID = myID;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		imageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptions(R.drawable.c_default_icon_room);
	}

	public void setUserData (LinkedList<MicUserVO> listData) {
		this.listUserVOs = listData;
	}

	@Override
	public boolean isEnabled(int position) {
		// No row is enabled, so the list ignores item clicks and only the avatar listener reacts.
		return false;
	}

	@Override
	public int getCount() {
		return listUserVOs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { // 对应每个listview内部的控件
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.mic_user_item,	null);

			holder.imgUserAvatar = (CircleImageView) convertView.findViewById(R.id.imgHeadIcon);
			holder.txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
			// The layout's own colours are saved once per inflated view, so a reused row that
			// showed the local user can go back to them.
			holder.defaultNameColors = holder.txtUserName.getTextColors();
			holder.ivUserBorder = (ImageView) convertView.findViewById(R.id.iv_head_border);

			convertView.setTag(holder);
		}

		MicUserVO vo = listUserVOs.get(position);
		// Read after the inflate branch, so both new and reused views use their own holder.
		holder = (Holder) convertView.getTag();

		ViewGroup.LayoutParams layoutParams = holder.imgUserAvatar.getLayoutParams();

		// The local user's row gets the visible border, the R.string.me text and a fixed colour.
		// Every other row hides the border and restores the saved colours.
		if (vo.getUserID() == myUserID) {
			holder.ivUserBorder.setVisibility(View.VISIBLE);
			holder.txtUserName.setText(mContext.getResources().getString(R.string.me));
			holder.txtUserName.setTextColor(mContext.getResources().getColor(R.color.share_txt_color3));
		} else {
			holder.ivUserBorder.setVisibility(View.GONE);
			holder.txtUserName.setText(vo.getUserNickName());
			holder.txtUserName.setTextColor(holder.defaultNameColors);
		}

		//设置头像外边框，并且设置头像大小
		setHeadBorder();
		Drawable drawable = holder.ivUserBorder.getDrawable();
		// The avatar is sized to the border drawable's minimum width minus 7 in both directions,
		// so a 100 px border gives a 93 by 93 avatar.
		layoutParams.height = drawable.getMinimumWidth() - 7;
		layoutParams.width = drawable.getMinimumWidth() - 7;

		// Read by the click listener below, and by the avatar lookup to skip a row reused since;
		// mContext is cast to Activity there.
		holder.imgUserAvatar.setTag(vo);
		final CircleImageView avatarView = holder.imgUserAvatar;
		final MicUserVO user = vo;
		ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(vo.getUserID(),
				0, false, new ProxyCallBack<UserHeadInfoVo>() {
					@Override
					public void onSuccess(UserHeadInfoVo vo) {
						if (vo != null && avatarView.getTag() == user) {
							HJImageLoader.getInstance_v1().displayImage(
									vo.getAvatarUrl(), avatarView,
									imageLoadOptions);
						}
					}

					@Override
					public void onFailure(Integer p, String m) {

					}
				});

		holder.imgUserAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MicUserVO itemvo = (MicUserVO)v.getTag();
				if (DeviceUtils.isNetwork(mContext)) {
					PersonCardActivity.startActivity((Activity) mContext,
							itemvo.getUserID(),
							false, 3);
				} else {
					ToastHelper.makeText(mContext, mContext
							.getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}

	private void setHeadBorder() {
		// More than 3 users selects the small border, so 4 users give small and 3 give big. Since
		// the choice depends on the whole count, rows bound with the same count get the same size.
		if (getCount() > 3) {
			holder.ivUserBorder.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mic_head_small));
		} else {
			holder.ivUserBorder.setImageDrawable(mContext.getResources().getDrawable(R.drawable.mic_head_big));
		}
	}

	private class Holder {
		CircleImageView imgUserAvatar;
		TextView txtUserName;
		ColorStateList defaultNameColors;
		ImageView ivUserBorder;
	}
}
