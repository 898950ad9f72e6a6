/*
 * Lists live classes as rows with a title, a time and a remote icon image, alternating row
 * backgrounds by position. Callers assign the public modelList directly, and a null list means
 * zero rows. Image display options are built once from a default room icon drawable and reused for
 * every row's image load through the shared HJImageLoader instance.
 */
package com.quavivik.ralnotor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.model.LiveClassVO;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
　* @Description: 直播课堂列表适配器
*/
public class ListClassListAdapter extends BaseAdapter {
	private Context context = null;                                   //上下文
	/**
	 * Overwritten on each getView call and only valid within that call.
	 */
	private ListHolder holder = null;                                 //列表中控件定义
	
	/**
	 * getView reads this without a null check; it is only reached for positions below getCount,
	 * which is 0 while the list is null.
	 */
	public List<LiveClassVO> modelList = null;          //课堂列表数据
	
	private DisplayImageOptions imageLoadOptions = null;              //图片加载配置
	
	public ListClassListAdapter(Context context){
		this.context = context;
		imageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptions(R.drawable.c_default_icon_room);
	}
	
	@Override
	public int getCount() {
		if(modelList != null){
			return modelList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if(modelList != null){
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
		// Rows are inflated once and then recycled, with the three child views cached in the
		// tag-held holder.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.frag_live_class_list_item, null);
			holder = new ListHolder();
			holder.txt_LiveTitle = (TextView)convertView.findViewById(R.id.txtLiveTitle);
			holder.img_LiveICON  = (ImageView)convertView.findViewById(R.id.imgLiveICON);
			holder.txt_LiveTime  = (TextView)convertView.findViewById(R.id.txtLiveTime);
			convertView.setTag(holder);
		}else{
			holder = (ListHolder)convertView.getTag();
		}
		
		// Even positions use the normal selector and odd positions the other; it is set every time
		// since a recycled row may carry the other background.
		if(position % 2 == 0){
			convertView.setBackgroundResource(R.drawable.list_item_normal_selecter);
		}else{
			convertView.setBackgroundResource(R.drawable.list_item_click_selecter);
		}
		LiveClassVO model = modelList.get(position);
		
		holder.txt_LiveTitle.setText(model.getLiveTitle());
		
		holder.txt_LiveTime.setText(model.getLiveTime());
		
		// The image is requested on every bind, so a recycled ImageView is pointed at the current
		// row's icon URL instead of keeping the previous row's picture.
		HJImageLoader.getInstance_v2().displayImage(model.getIconUrl(),holder.img_LiveICON,imageLoadOptions);
		return convertView;
	}
	
	private class ListHolder{
		public TextView  txt_LiveTitle;
		public ImageView img_LiveICON;
		public TextView  txt_LiveTime;
	}
}
