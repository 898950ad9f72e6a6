/*
 * Lists filter option strings, one row each. The row at currGroupIndex is shown in the app color
 * with a check drawable, and the other rows are dark gray with no check. The last row shows the
 * bottom divider instead of the middle one.
 */
package com.quavivik.ralnotor.group.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.group.R;

import java.util.List;

public class GroupMemberFilterAdapter extends BaseAdapter{

    private Context context;
    private List<String> data;

    /**
     * Index of the highlighted row, so the first row is highlighted by default. An out-of-range
     * index highlights nothing. setCurrGroupIndex does not refresh the list by itself.
     */
    private int currGroupIndex = 0;

    private int mNormalConditionColor = 0xFF333333;
    /**
     * Overwritten in the constructor with the app color resource.
     */
    private int mSelectedConditionColor = 0x00000000;

    public GroupMemberFilterAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;

        mSelectedConditionColor = context.getResources().getColor(R.color.cc_core_app_color);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows. getItem and getView still expect a non-null list.
        return data == null ? 0:data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    public void setCurrGroupIndex(int currGroupIndex){
           this.currGroupIndex = currGroupIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView= LayoutInflater.from(context).inflate(R.layout.cc_group_item_member_filter ,null);
            holder.textName = (TextView) convertView.findViewById(R.id.tv_filter_name);
            holder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
            holder.middleLine = convertView.findViewById(R.id.group_member_middle_line);
            holder.botttomLine = convertView.findViewById(R.id.group_member_bottom_line);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textName.setText(data.get(position));

        if (currGroupIndex == position ){
            holder.textName.setTextColor(mSelectedConditionColor);
            holder.ivChoose.setImageDrawable(context.getResources().getDrawable(R.drawable.cc_group_category_choose));
        } else {
            holder.textName.setTextColor(mNormalConditionColor);
            holder.ivChoose.setImageDrawable(null);
        }

        // Only the final row swaps the middle divider for the bottom one. This is recomputed on
        // every bind because rows are recycled.
        if (position == data.size() -1 ){
            holder.botttomLine.setVisibility(View.VISIBLE);
            holder.middleLine.setVisibility(View.GONE);
        }else {
            holder.middleLine.setVisibility(View.VISIBLE);
            holder.botttomLine.setVisibility(View.GONE);
        }

        return convertView;
    }



    class ViewHolder{
        TextView textName;
        ImageView ivChoose;
        View middleLine;
        View botttomLine;
    }
}
