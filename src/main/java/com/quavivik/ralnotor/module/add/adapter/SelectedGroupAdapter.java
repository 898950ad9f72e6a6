/*
 * Backs a single-column list of buddy groups. Each row shows the group name, and a group whose
 * selected flag is set gets a visible check image and the app colour on its name. Rows are
 * recycled through a ViewHolder kept in the view's tag. getItem returns null and getItemId returns
 * 0, so callers read the backing list themselves rather than going through the adapter.
 */
package com.quavivik.ralnotor.module.add.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.model.business.BuddyGroupInfo;

import java.util.List;

/**
 * Description: 选择分组的adapter
 */
public class SelectedGroupAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    // 好友分组列表
    private List<BuddyGroupInfo> mList;

    private Context mcontext;

    public SelectedGroupAdapter(Context context, List<BuddyGroupInfo> list) {
        mInflater = LayoutInflater.from(context);
        this.mcontext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // Precondition: the list passed to the constructor is non-null, since its size is read
        // here with no check.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_select_group, parent, false);
            holder.textName = convertView.findViewById(R.id.text_name_select_group);
            holder.imageSelected = convertView.findViewById(R.id.image_select_group);
            holder.line = convertView.findViewById(R.id.view_line_margin_select_group);
            holder.lineNoMargin = convertView.findViewById(R.id.view_line_no_margin_select_group);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups on
            // later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BuddyGroupInfo info = (BuddyGroupInfo) mList.get(position);

        holder.textName.setText(info.getName());

        // Only the last row swaps the inset divider for the one without margin. For example, with
        // 5 groups only position 4 takes the first branch.
        if (position == mList.size() - 1) {
            holder.line.setVisibility(View.GONE);
            holder.lineNoMargin.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.lineNoMargin.setVisibility(View.GONE);
        }
        // Selection is read from the model on every bind. Both branches set the image visibility
        // and the text colour, so a recycled row never keeps the previous row's look.
        if(info.isSelected()){
            holder.imageSelected.setVisibility(View.VISIBLE);
            holder.textName.setTextColor(mcontext.getResources().getColor(R.color.app_color));
        }else{
            holder.imageSelected.setVisibility(View.GONE);
            holder.textName.setTextColor(mcontext.getResources().getColor(R.color.me_item_name));
        }
        return convertView;
    }

    class ViewHolder {
        TextView textName;
        ImageView imageSelected;
        View line;
        View lineNoMargin;
    }
}
