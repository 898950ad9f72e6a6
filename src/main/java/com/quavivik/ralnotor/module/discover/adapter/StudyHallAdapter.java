/*
 * Binds a list of StudyHallVo items to rows built from frag_study_hall_list_item for an Android
 * list view. The constructor keeps the caller's list by reference and builds the image options
 * once, and getCount, getItem and getView all read that list. getView reuses rows through a
 * ViewHolder kept in the row's tag, then fills in the name, user count, description section, live
 * badge, cover icon, group tag and divider style for that position.
 */
package com.quavivik.ralnotor.module.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.module.discover.object.StudyHallVo;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class StudyHallAdapter extends BaseAdapter {

	protected static final String TAG = "StudyHallAdapter";
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions imageLoadOptions;
	/**
	 * This empty list is replaced by the constructor argument, so the adapter works on the
	 * caller's list itself.
	 */
	private List<StudyHallVo> mStudyHallVoList = new ArrayList<StudyHallVo>();

	public StudyHallAdapter(Context context, List<StudyHallVo> list) {
		this.context = context;
		mStudyHallVoList = list;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built once per adapter with c_default_icon and shared by every row's cover image.
		imageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithRound(R.drawable.c_default_icon);
	}

	public int getCount() {
		return mStudyHallVoList.size();
	}

	public Object getItem(int position) {
		return mStudyHallVoList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so an item's id changes whenever items before it are added
		// or removed.
		return position;
	}

	/**
	 * Caches the row's child views so that a recycled row needs no findViewById lookups.
	 */
	private class ViewHolder {
		public TextView txtHallmName;
		public TextView txtUserCountDesc;
		public TextView txtDesc;
		public ImageView imgIcon;
		public ImageView imgGroupTag;
		public ImageView imgLive;
		public View line;
		public View lineNoMargin;
		public View linearDesc;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.frag_study_hall_list_item, null);
			holder.txtHallmName = (TextView) convertView.findViewById(R.id.hall_name);
			holder.txtUserCountDesc = (TextView) convertView.findViewById(R.id.user_count_desc);
			holder.txtDesc = (TextView) convertView.findViewById(R.id.description);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.hall_icon);
			holder.imgGroupTag = (ImageView) convertView.findViewById(R.id.is_group);
			holder.imgLive = (ImageView) convertView.findViewById(R.id.live);
			holder.line = (View) convertView.findViewById(R.id.search_room_line);
			holder.lineNoMargin = (View) convertView.findViewById(R.id.search_room_line_no_margin);
			holder.linearDesc = convertView.findViewById(R.id.description_linear);
			// Storing the holder in the tag lets the else branch below recover it when the list
			// view hands back this row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudyHallVo vo = mStudyHallVoList.get(position);
		holder.txtHallmName.setText(vo.getHallName());
		holder.txtUserCountDesc.setText(vo.getUserCountDesc());

		String description = vo.getDescription();
		// Status 1 is the only value that shows the live badge and forces the description section
		// to stay visible.
		boolean isLive = (vo.getStudyHallStatus() == 1);
		// A null description counts as blank. A live hall keeps the section even with a
		// blank description. Padding is set in both branches because a recycled row keeps the
		// previous row's padding.
		if ((description == null || TextUtils.isEmpty(description.trim())) && !isLive) {// 简介为空，隐藏该部分
			holder.txtUserCountDesc.setPadding(0, DensityUtil.dip2px(context, 5), 0, 0);
			holder.linearDesc.setVisibility(View.GONE);
		} else {
			holder.linearDesc.setVisibility(View.VISIBLE);
			holder.txtDesc.setText(description);
			holder.txtUserCountDesc.setPadding(0, 0, 0, 0);
		}
		holder.imgLive.setVisibility(isLive ? View.VISIBLE : View.GONE);

		// Both branches call displayImage with the same options, so the icon of a recycled row is
		// always rebound, with a null cover passed on as null.
		if (vo.getImgCover() != null) {
			HJImageLoader.getInstance_v2().displayImage(vo.getImgCover(), holder.imgIcon, imageLoadOptions);
		} else {
			HJImageLoader.getInstance_v2().displayImage(null, holder.imgIcon, imageLoadOptions);
		}
		int studyHallType = vo.getStudyHallType();
		// Only types 8 and 16 show the group tag; any other type, such as 4, hides it.
		if (studyHallType == 8 || studyHallType == 16) {
			holder.imgGroupTag.setVisibility(View.VISIBLE);
		} else {
			holder.imgGroupTag.setVisibility(View.GONE);
		}
		
		// With 5 items, position 4 shows lineNoMargin and hides line, while positions 0 to 3 do
		// the reverse; both views are set each time because rows are recycled.
		if (mStudyHallVoList.size() - 1 == position) {
			holder.line.setVisibility(View.GONE);
			holder.lineNoMargin.setVisibility(View.VISIBLE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
			holder.lineNoMargin.setVisibility(View.GONE);
		}
		return convertView;
	}

}
