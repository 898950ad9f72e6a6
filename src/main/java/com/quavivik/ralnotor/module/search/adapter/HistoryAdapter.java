/*
 * Feeds a list view with search-history rows, one per SearchHistoryVo, each showing the entry's
 * content text. Rows are reused through a ViewHolder kept as the view's tag. The last row swaps
 * its divider for the one without margin.
 */
package com.quavivik.ralnotor.module.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.vo.SearchHistoryVo;

import java.util.List;

public class HistoryAdapter extends BaseAdapter
{

	/**
	 * 成员变量
	 */

	private static final int NUMBER = 1;
	
	
	private LayoutInflater mInflater;
	private List<SearchHistoryVo> mList;
	private Context mContext;
	
	
	public HistoryAdapter(Context context,List<SearchHistoryVo> list)
	{
		mInflater = LayoutInflater.from(context);
		mList = list;
		mContext = context;
	}
	
	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		
		if(convertView == null)
		{
			holder = new ViewHolder();
			// Inflated without a parent, so the root's layout parameters are not resolved against
			// the list at this point.
			convertView = mInflater.inflate(R.layout.search_history_item, null);
			
			holder.textName		= 	(TextView) convertView.findViewById(R.id.search_history_text);
			holder.view = convertView.findViewById(R.id.search_history_line);
			holder.viewNoMargin = convertView.findViewById(R.id.search_history_line_no_margin);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.textName.setText((mList.get(position)).getContent());
		
		// Both divider views are set on every call because a recycled row may still carry the
		// divider state of the row it showed before.
		if((mList.size() - NUMBER) == position)
		{
			holder.view.setVisibility(View.GONE);
			holder.viewNoMargin.setVisibility(View.VISIBLE);
		}
		
		else
		{
			holder.viewNoMargin.setVisibility(View.GONE);
			holder.view.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	class ViewHolder
	{
		public TextView textName;
		public View view;
		public View viewNoMargin;
	}
}
