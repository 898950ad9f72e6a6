/*
 * Lists filter option strings, highlighting the row at currGroupIndex with the app color and a
 * check image, while every other row gets dark text and no image. The last row shows its bottom
 * divider in place of the middle one. Rows are recycled through a ViewHolder in the view's tag, so
 * each bind sets both the color and the image.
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

import java.util.List;

public class GroupMemberFilterAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;
    /**
     * Starts at 0, so the first option is selected until setCurrGroupIndex changes it. The setter
     * does not redraw by itself.
     */
    private int currGroupIndex = 0;
    /**
     * Opaque ARGB color for rows that are not selected.
     */
    private int mNormalConditionColor = 0xff333333;
    /**
     * Filled from R.color.app_color in the constructor and used for the selected row's text.
     */
    private int mSelectedConditionColor = 0;

    public GroupMemberFilterAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        mSelectedConditionColor = context.getResources().getColor(R.color.app_color);
    }

    @Override
    public int getCount() {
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

    public void setCurrGroupIndex(int currGroupIndex) {
        this.currGroupIndex = currGroupIndex;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_member_filter_item, null);
            viewHolder.textName = (TextView) convertView.findViewById(R.id.tv_filter_name);
            viewHolder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
            viewHolder.middleLine = convertView.findViewById(R.id.group_member_middle_line);
            viewHolder.botttomLine = convertView.findViewById(R.id.group_member_bottom_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textName.setText(data.get(position));
        // Both branches set color and image, so a recycled row cannot keep an old check mark.
        if (currGroupIndex == position) {
            viewHolder.textName.setTextColor(mSelectedConditionColor);
            viewHolder.ivChoose.setImageDrawable(context.getResources().getDrawable(R.drawable.course_category_choose));
        } else {
            viewHolder.textName.setTextColor(mNormalConditionColor);
            viewHolder.ivChoose.setImageDrawable(null);
        }

        // With 3 options, rows 0 and 1 show the middle line and row 2 shows the bottom line.
        if (position == data.size() - 1) {
            viewHolder.botttomLine.setVisibility(View.VISIBLE);
            viewHolder.middleLine.setVisibility(View.GONE);
        }
        else {
            viewHolder.middleLine.setVisibility(View.VISIBLE);
            viewHolder.botttomLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView textName;
        ImageView ivChoose;
        View middleLine;
        View botttomLine;
    }
}
