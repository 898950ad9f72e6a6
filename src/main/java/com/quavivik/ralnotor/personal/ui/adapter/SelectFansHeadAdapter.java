/*
 * Shows one avatar image per item of the list given at construction, inflating rows with the
 * parent's context.
 */
package com.quavivik.ralnotor.personal.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.personal.FocusFansUserInfoVo;
import com.quavivik.ralnotor.personal.R;

import java.util.List;

public class SelectFansHeadAdapter extends BaseAdapter {
    /**
     * Kept by reference and must be non-null, since getCount reads its size directly.
     */
    List<FocusFansUserInfoVo> focusFansUserInfoList;


    public SelectFansHeadAdapter(List<FocusFansUserInfoVo> listData) {
        this.focusFansUserInfoList = listData;
    }

    @Override
    public int getCount() {
        return focusFansUserInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the list item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cc_personal_item_select_fans_head, null);
            holder.userHeadIcon = (ImageView) view.findViewById(R.id.iv_icon_head);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null entry or a position past the list's end gets the default icon; a non-null entry
        // with an empty avatar still goes to displayAvatarImage.
        if (focusFansUserInfoList != null && focusFansUserInfoList.size() > position && focusFansUserInfoList.get(position) != null) {
            CCImageViewDisplayExtKt.displayAvatarImage(holder.userHeadIcon, focusFansUserInfoList.get(position).getAvatar());
        } else {
            holder.userHeadIcon.setImageResource(R.drawable.cc_core_avatar_default_icon);
        }
        return view;
    }

    private class ViewHolder {
        ImageView userHeadIcon;

    }
}
