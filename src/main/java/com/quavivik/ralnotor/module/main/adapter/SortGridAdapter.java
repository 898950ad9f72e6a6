/*
 * Supplies a grid with at most eight category cells, each showing a name and a circular icon.
 * Cells are recycled by keeping a ViewHolder in the view's tag, so the child lookups happen once
 * per inflated view. The icon address is the category's base URL joined to a size-keyed entry from
 * its image map. That entry is chosen by screen width, with "default" as the fallback.
 */
package com.quavivik.ralnotor.module.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.module.main.object.CategoryVO;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SortGridAdapter extends BaseAdapter
{
	/**
	 * Screens at least 1080 wide use "w120" and narrower ones use "w80", chosen once in the
	 * constructor.
	 */
	private static final String ICON_TAG_1080_HIGH = "w120";

	private static final String ICON_TAG_1080_LOW = "w80";

	private static final String ICON_TAG_DEFAULT = "default";

	private DisplayImageOptions imageLoadOptions = null;

	private LayoutInflater inflater;

	private List<CategoryVO> mCategoryList;

	private String mIconSizeTag;

	public SortGridAdapter(Context context, List<CategoryVO> list)
	{
		inflater = LayoutInflater.from(context);
		// Circle-cropped options with the category placeholder are shared by every cell.
		this.imageLoadOptions = HJImageLoader.getInstance_v2().getDisplayImageOptionsWithCircle(
				R.drawable.default_main_category);

		this.mCategoryList = list;

		int width = SystemContext.getInstance().getWidth();
		if (width >= 1080)
		{
			mIconSizeTag = ICON_TAG_1080_HIGH;
		}
		else
		{
			mIconSizeTag = ICON_TAG_1080_LOW;
		}
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// Only a new view is inflated and looked up. A recycled one already carries its holder in
		// its tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_frag_main_gridview, parent, false);
			holder.textName = (TextView) convertView.findViewById(R.id.text_frag_main_gridview);
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.image_frag_main_gridview);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// position stays below getCount, which never exceeds the list size, so this get stays in
		// range.
		CategoryVO temp = this.mCategoryList.get(position);
		holder.textName.setText(temp.getReferName());
		if (temp.getImgUrlDic() != null)
		{
			// For example, a map with no "w80" entry on a 720-wide screen loads base plus the
			// "default" value.
			if (!TextUtils.isEmpty(temp.getImgUrlDic().get(mIconSizeTag)))
			{
				HJImageLoader.getInstance_v2().displayImage(
						temp.getImgUrlBase() + temp.getImgUrlDic().get(mIconSizeTag), holder.imageIcon,
						imageLoadOptions);
			}
			else
			{
				HJImageLoader.getInstance_v2().displayImage(
						temp.getImgUrlBase() + temp.getImgUrlDic().get(ICON_TAG_DEFAULT), holder.imageIcon,
						imageLoadOptions);
			}
		}
		else
		{
			HJImageLoader.getInstance_v2().displayImage("", holder.imageIcon, imageLoadOptions);
		}

		return convertView;
	}

	// The grid shows at most 8 categories
	@Override
	public int getCount()
	{
		// A list of 12 gives 8 cells and a list of 5 gives 5.
		return this.mCategoryList.size() > 8 ? 8 : this.mCategoryList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	/**
	 * Caches the two child views of one cell so that rebinding a recycled view skips findViewById.
	 */
	class ViewHolder
	{
		ImageView imageIcon;

		TextView textName;
	}

}
