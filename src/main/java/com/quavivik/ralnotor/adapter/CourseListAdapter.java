/*
 * Binds a list of course categories to list rows, showing each category's name and marking the one
 * whose id equals the stored selection with a check icon and the accent text color. The caller
 * stores the selection with setSelecedItem, and rows pick it up the next time getView runs. Rows
 * are recycled through a ViewHolder kept in each row's tag.
 */
package com.quavivik.ralnotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.model.BasicCategoryItemVO;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<BasicCategoryItemVO> list;

	/**
	 * Compared against getNavCateID, so it holds a category id rather than a row position; it
	 * starts at 0, so nothing is marked unless some category has id 0.
	 */
	private int selectedItem;
	
	private Context context;

	public CourseListAdapter(Context context, List<BasicCategoryItemVO> list) {// 上下文，数据源
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so item ids do not tell rows apart.
		return 0;
	}

	/**
	 * Only stores the id; visible rows change only when the list redraws and getView runs again.
	 */
	public void setSelecedItem(int selectedItem) {

		this.selectedItem = selectedItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BasicCategoryItemVO tempItem = list.get(position);
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered; its child views are looked
		// up once and kept in the tag so reuse skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.course_category_item, null);
			holder.textName = (TextView) convertView.findViewById(R.id.tv_course_name);
			holder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textName.setText(tempItem.getNavCateName());
		// Both branches set the icon because a recycled row may still show the check icon from an
		// earlier selected item.
		if (selectedItem == tempItem.getNavCateID()) {
			holder.ivChoose.setImageDrawable(context.getResources().getDrawable(R.drawable.course_category_choose));
		} else {
			holder.ivChoose.setImageDrawable(null);
		}

		// The color is reset in both branches for the same reason: a reused row keeps its last
		// text color.
		if (selectedItem == tempItem.getNavCateID()) {
			holder.textName.setTextColor(context.getResources().getColor(R.color.app_color));
		} else {
			holder.textName.setTextColor(context.getResources().getColor(R.color.feed_normal));
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so getView binds data without searching the layout again.
	 */
	class ViewHolder {
		TextView textName;
		ImageView ivChoose;
	}

}
