/*
 * Shows the entries of a live class as rows with a title, a time, and a small icon to the left of
 * the time that tells recorded videos from live ones. Callers fill the public modelList directly,
 * and while it is null the adapter reports zero rows. Both icons are loaded and sized once in the
 * constructor and shared by every row.
 */
package com.quavivik.ralnotor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.model.LiveClassDetailVO;

import java.util.List;

/** 直播课堂详情适配器  **/
public class ListClassDetailAdapter extends BaseAdapter{
	private Context context = null;								//上下文
	/**
	 * Reassigned on every getView call, so it is only meaningful during that call.
	 */
	private ListHolder holder = null;                           //列表中控件定义

	/**
	 * Public and set from outside; getView reads it without a null check, which relies on getCount
	 * returning 0 while it is null so no row is requested.
	 */
	public List<LiveClassDetailVO> modelList = null;	//课堂数据列表

	private Drawable live_defalutBitmap = null;		            //默认视频类型-直播
	private Drawable mp4_defalutBitmap  = null;		            //默认视频类型-录播
	
	public ListClassDetailAdapter(Context context){
		this.context = context;
		live_defalutBitmap =
				context.getResources().getDrawable(R.drawable.video_online_type);
		// setCompoundDrawables uses the drawable's bounds as they are, so each icon is given its
		// intrinsic minimum size here once instead of on every row.
		live_defalutBitmap.setBounds(0, 0,
				live_defalutBitmap.getMinimumWidth(),
				live_defalutBitmap.getMinimumHeight());
		
		mp4_defalutBitmap =
				context.getResources().getDrawable(R.drawable.video_mp4_type);
		mp4_defalutBitmap.setBounds(0, 0,
				mp4_defalutBitmap.getMinimumWidth(),
				mp4_defalutBitmap.getMinimumHeight());
	}
	
	@Override
	public int getCount() {
		if(modelList !=null){
			return modelList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if(modelList !=null){
			return modelList.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		// A row is inflated only when no recycled view is passed in; otherwise the holder stored
		// in its tag is reused.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.activity_live_detail_list_item, null);
			holder = new ListHolder();
			holder.txt_LiveTitle = (TextView)convertView.findViewById(R.id.txtLiveTitle);
			holder.txt_LiveTime  = (TextView)convertView.findViewById(R.id.txtLiveTime);
			convertView.setTag(holder);
		}else{
			holder = (ListHolder)convertView.getTag();
		}

		// Alternating backgrounds: positions 0, 2, 4 get the normal selector and 1, 3, 5 the other
		// one. The background is set on every call because a recycled row may come from a position
		// of the other parity.
		if(position%2 == 0){
			convertView.setBackgroundResource(R.drawable.list_item_normal_selecter);
		}else{
			convertView.setBackgroundResource(R.drawable.list_item_click_selecter);
		}

		LiveClassDetailVO model = modelList.get(position);

		holder.txt_LiveTitle.setText(model.getCourseName());
		
		holder.txt_LiveTime.setText(model.getTime());
		
		// A video type of 2 selects the recorded-video icon; every other value, including
		// unexpected ones, gets the live icon.
		if(model.getVideoType()== 2){
			holder.txt_LiveTime.setCompoundDrawables(mp4_defalutBitmap, null, null, null);
		}else{
			holder.txt_LiveTime.setCompoundDrawables(live_defalutBitmap, null, null, null);
		}

		return convertView;
	}
	
	
	private class ListHolder{
		public TextView txt_LiveTitle;
		public TextView txt_LiveTime;
	}
	
}
