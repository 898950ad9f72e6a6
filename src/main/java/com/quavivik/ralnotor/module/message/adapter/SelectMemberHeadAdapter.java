/*
 * Adapter that shows a head image for each selected buddy, loading the avatar URL or falling back
 * to the default avatar.
 */
package com.quavivik.ralnotor.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.BuddyVo;

import java.util.List;

public class SelectMemberHeadAdapter extends BaseAdapter {

    private List<BuddyVo> mBuddyList;
    private LayoutInflater inflater;

    public SelectMemberHeadAdapter(Context context, List<BuddyVo> list) {
        this.inflater = LayoutInflater.from(context);
        this.mBuddyList = list;
    }

    @Override
    public int getCount() {
        // Unlike the other adapters here, a null list is not guarded, so the caller must pass a
        // non-null list.
        return mBuddyList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the BuddyVo. Callers that need the buddy must index
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_select_member_head, null);
            holder.userHeadIcon = (ImageView) convertView.findViewById(R.id.iv_icon_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BuddyVo buddyVo = mBuddyList.get(position);
        // An empty avatar URL shows the default avatar, which also replaces any image left on a
        // recycled row.
        if (!TextUtils.isEmpty(buddyVo.getAvatar())) {
            CCImageViewDisplayExtKt.displayAvatarImage(holder.userHeadIcon, buddyVo.getAvatar());
        } else {
            holder.userHeadIcon.setImageResource(R.drawable.cc_core_avatar_default_icon);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView userHeadIcon;
    }
}
