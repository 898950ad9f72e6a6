/*
 * Lists StudyVo entries, each row showing a name and an avatar loaded through the shared image
 * extension. Row views are reused through a holder kept in the view tag. A null list counts as
 * zero rows. getItem returns the entry itself, and ids are positions.
 */
package com.quavivik.ralnotor.module.addressbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.StudyVo;

import java.util.List;

/**
 * Description: 学习列表的adapter
 */
public class StudyListAdapter extends BaseAdapter {

    private List<StudyVo> mList;
    private LayoutInflater mInflater;

    public StudyListAdapter(Context context, List<StudyVo> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public StudyVo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The item is read before view setup. This is reached only for positions below getCount,
        // so the list is non-null here.
        StudyVo item = mList.get(position);

        if (convertView == null) {
            // Inflating with a null root means the row's own root layout attributes are not
            // resolved against the list as parent.
            convertView = mInflater.inflate(R.layout.study_list_item, null);
            holder = new ViewHolder();
            holder.imageIcon = convertView.findViewById(R.id.iv_group_discuss_icon);
            holder.textName = convertView.findViewById(R.id.tv_group_discuss_name);
            holder.line = convertView.findViewById(R.id.view_line);
            holder.lineBottom = convertView.findViewById(R.id.view_line_bottom);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textName.setText(item.getStudyName());
        CCImageViewDisplayExtKt.displayAvatarImage(holder.imageIcon, item.getStudyAvatar());

        // The last row shows the bottom line instead of the inner divider. For example, with 3
        // items, positions 0 and 1 show the divider and position 2 shows the bottom line.
        if (position == mList.size() - 1) {
            holder.lineBottom.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.lineBottom.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }
        // Both lines' visibility is reset on every bind, so a recycled former last row loses its
        // bottom line.
        return convertView;
    }

    static class ViewHolder {
        TextView textName;
        ImageView imageIcon;
        View line;
        View lineBottom;
    }
}
