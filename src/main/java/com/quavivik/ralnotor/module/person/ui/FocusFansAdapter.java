/*
 * Backs a list view of following or fans users, drawing each entry of a shared List either as a
 * user row or as a no-more-data row, chosen by the entry's tag. User rows reuse views through
 * ViewHolder and show the nickname or user name. The avatar is loaded by URL or fetched by user
 * id, and a class-reminder icon appears only after setAdapterType and setAdapterTag enable it.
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
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.person.object.FocusFansUserInfoVo;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/** 粉丝、关注列表适配器 **/
public class FocusFansAdapter extends BaseAdapter {

	/**
	 * Row kinds returned by getItemViewType; a ListView needs every type to lie in 0 to
	 * getViewTypeCount() - 1, so TYPE_COUNT covers both.
	 */
	private static final int TYPE_USER = 0;
	private static final int TYPE_NO_DATA = 1;
	private static final int TYPE_COUNT = 2;

	// 列表数组
	private List<FocusFansUserInfoVo> mList;
	// 页面输入布局
	private LayoutInflater mInflater;
	
	/** 头像加载设置 */
	private DisplayImageOptions mCircleImageLoadOptions;

	public FocusFansAdapter(Context context, List<FocusFansUserInfoVo> list) {
		// 初始化加载头像使用对象
		mCircleImageLoadOptions = HJImageLoader.getInstance_v1()
				.getDisplayImageOptionsWithRound(R.drawable.c_default_icon);
		
		// 初始化页面布局输入
		mInflater = LayoutInflater.from(context);
		// The caller's list is kept by reference, so its later changes show up after
		// notifyDataSetChanged.
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list yields an empty view instead of an error.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
    @Override
    public int getItemViewType(int position) {
        // The entry's tag is used directly as the view type, so it must be TYPE_USER or
        // TYPE_NO_DATA; any other value matches no case in getView, which then returns convertView
        // as it was.
        return mList.get(position).getTag();
    }
    
    /**
     * 关注列表/粉丝列表
     */
    private int mAdapterType;
    /**
     * 关注列表/粉丝列表 下标tag
     */
    private int mAdapterTag;
    
    /**
     * Takes FocusFansActivity.VALUE_FOCUS or VALUE_FANS; both fields default to 0, which matches
     * neither constant, so the reminder icon stays hidden until they are set.
     */
    public void setAdapterType(int adapterType) {
        this.mAdapterType = adapterType;
    }

    /**
     * Takes FocusFansActivity.VALUE_FOCUS_FROM_SELF or VALUE_FOCUS_FROM_OTHER.
     */
    public void setAdapterTag(int adapterTag) {
        this.mAdapterTag = adapterTag;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		FocusFansUserInfoVo vo = mList.get(position);
		
		int viewType = getItemViewType(position);
	    ViewHolder holder = null;
	    
		switch (viewType) {
		case TYPE_USER:
			// A layout is inflated only when there is no recycled view; a recycled user row
			// carries its ViewHolder as its tag.
			if (view == null) {
				view = mInflater.inflate(
						R.layout.item_focus_fans, null);
				holder = new ViewHolder();
				// 获取界面元素
				holder.imageHead = (ImageView) view
						.findViewById(R.id.image_head);
				holder.imageRemind = (ImageView) view
						.findViewById(R.id.image_class_remind);
				holder.textName = (TextView) view.findViewById(R.id.text_name);
				holder.line = view.findViewById(R.id.view_line);
                holder.lineBottom = view.findViewById(R.id.view_line_bottom);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// 用户名处理
			if(!TextUtils.isEmpty(vo.getNickName())) {
				// The nickname wins; a null or empty nickname falls back to the user name.
				holder.textName.setText(vo.getNickName());
			} else {
				holder.textName.setText(vo.getUserName());
			}

            // 开课提醒功能
            if (mAdapterType == FocusFansActivity.VALUE_FOCUS && mAdapterTag == FocusFansActivity.VALUE_FOCUS_FROM_SELF) {
                // The icon shows when the entry's live alert is not open. Every branch sets
                // visibility because a recycled row would otherwise keep the previous row's state.
                if (!vo.isOpenLiveAlert()) {
                    holder.imageRemind.setVisibility(View.VISIBLE);
                } else {
                    holder.imageRemind.setVisibility(View.GONE);
                }
            } else {
                holder.imageRemind.setVisibility(View.GONE);
            }

			// Set on every bind so a recycled row never keeps other values.
			holder.line.setVisibility(View.VISIBLE);
			holder.lineBottom.setVisibility(View.GONE);
			
			String urlImage = vo.getAvatar();
			// With no avatar URL the image is cleared and the small head info is fetched by user id;
			// it is set on the holder captured when the request was made, if that still shows the user.
			final int userId = vo.getUserId();
			// The user id is stored under the image_head key so the reply below can tell whether
			// the row was reused; e.g. a request made for user 5 whose row is rebound to user 9 is
			// ignored, since 9 is not 5.
			holder.imageHead.setTag(R.id.image_head, userId);
			if (TextUtils.isEmpty(urlImage)) {
			    final ViewHolder viewHolder = holder;
			    // Clearing first stops a reused row from showing the previous user's avatar while
			    // the request runs.
			    viewHolder.imageHead.setImageDrawable(null);
				ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(userId, false, new ProxyCallBack<UserHeadInfoVo>() {
					
					@Override
					public void onSuccess(UserHeadInfoVo info) {
						if (info != null && Integer.valueOf(userId).equals(viewHolder.imageHead.getTag(R.id.image_head))) {
						    HJImageLoader.getInstance_v1().displayImage(info.getAvatarUrl(), viewHolder.imageHead, mCircleImageLoadOptions);
						}
					}
					
					// On failure the avatar stays empty.
					@Override
					public void onFailure(Integer value, String error) {
						
					}
				});
			} else {
				// The tag set above still changes on this path, so a pending reply for an earlier
				// user of this row is dropped.
				HJImageLoader.getInstance_v1().displayImage(urlImage,
						holder.imageHead, mCircleImageLoadOptions);
			}
			break;
		case TYPE_NO_DATA:
			// No-data rows are inflated fresh every time and never reuse convertView.
			view = mInflater.inflate(R.layout.item_focus_fans_no_more, null);
			break;
		}
		return view;
	}

	/**
	 * Cached child views of a user row, stored as the row view's tag.
	 */
	static class ViewHolder {
		ImageView imageHead;
		TextView textName;

		ImageView imageRemind;
		View line;
		View lineBottom;
	}
}
