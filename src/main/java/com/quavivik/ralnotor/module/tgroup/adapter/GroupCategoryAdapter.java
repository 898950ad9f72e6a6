/*
 * Binds a list of category objects to rows that show the category name, an icon, and a check mark
 * on the row whose category id matches the id given at construction. The constructor picks the
 * icon-map key once, from the screen width, and every row looks up its icon under that key. Row
 * views are recycled through a ViewHolder kept in the view's tag, so each bind must set or clear
 * every image.
 */
package com.quavivik.ralnotor.module.tgroup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.vo.GroupCategoryDetailVo;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GroupCategoryAdapter extends BaseAdapter {
    private Context context;
    private List<GroupCategoryDetailVo> data;
    /**
     * Default options from the loader singleton, shared by every icon load in this adapter.
     */
    private DisplayImageOptions displayImageOptions = null;
    /**
     * Keys into each category's icon map; the constructor picks one of the two.
     */
    private static final String ICON_TAG_1080_HIGH = "h60";
    private static final String ICON_TAG_1080_LOW = "h30";
    /**
     * Fixed at construction: a width of 1080 or more gives "h60", so a 720-wide screen gets "h30".
     */
    private String mIconSizeTag;

    /**
     * Compared with each row's category id in getView; there is no setter, so the selection stays
     * fixed for the life of the adapter.
     */
    private int selectedCategoryId;

    public GroupCategoryAdapter(Context context, List<GroupCategoryDetailVo> data, int selectedCategoryId) {
        this.context = context;
        this.data = data;
        this.displayImageOptions = HJImageLoader.getInstance_v1().getDefaultImageOptions();
        this.selectedCategoryId = selectedCategoryId;
        if (SystemContext.getInstance().getWidth() >= 1080) {
            mIconSizeTag = ICON_TAG_1080_HIGH;
        } else {
            mIconSizeTag = ICON_TAG_1080_LOW;
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list requests no views and getItem and getView are
        // not reached.
        return null == data ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // Only the first use of a row inflates and looks up its views; recycled rows read the
        // cached holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_category_item, null);
            viewHolder.ivCategoryIcon = (ImageView) convertView.findViewById(R.id.iv_group_category_icon);
            viewHolder.tvCategoryName = (TextView) convertView.findViewById(R.id.tv_group_category_name);
            viewHolder.ivCategoryChoose = (ImageView) convertView.findViewById(R.id.iv_category_choose);
            viewHolder.lineView = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GroupCategoryDetailVo vo = data.get(position);
        viewHolder.tvCategoryName.setText(vo.getCategoryName());
        // A missing map or a missing key clears the icon, so a recycled row does not keep the
        // previous category's icon.
        if (vo.getIconList() != null && vo.getIconList().containsKey(mIconSizeTag)) {
            HJImageLoader.getInstance_v1().displayImage(vo.getIconList().get(mIconSizeTag), viewHolder.ivCategoryIcon, displayImageOptions);
        } else {
            viewHolder.ivCategoryIcon.setImageDrawable(null);
        }

        // Both branches set the check image for the same recycling reason.
        if (selectedCategoryId == vo.getCategoryId()) {
            viewHolder.ivCategoryChoose.setImageDrawable(context.getResources().getDrawable(R.drawable.course_category_choose));
        } else {
            viewHolder.ivCategoryChoose.setImageDrawable(null);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView ivCategoryIcon;
        TextView tvCategoryName;
        ImageView ivCategoryChoose;
        View lineView;

    }
}
