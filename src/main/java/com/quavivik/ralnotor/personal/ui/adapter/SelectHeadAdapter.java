/*
 * Shows one avatar per SendVO, choosing the personal or the group avatar display from the item's
 * type.
 */
package com.quavivik.ralnotor.personal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.personal.vo.SendVO;

import java.util.List;

public class SelectHeadAdapter extends BaseAdapter {
    /**
     * Must be non-null, since getCount reads its size directly.
     */
    private List<SendVO> mList;

    private LayoutInflater mInflater;

    /**
     * コンストラクター
     */
    public SelectHeadAdapter(Context cxt, List<SendVO> data) {
        this.mInflater = LayoutInflater.from(cxt);
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the SendVO.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Viewモデルを定義する
        if (view == null) {
            holder = new ViewHolder();
            // Passing the parent with attach set to false applies the layout's root parameters
            // without adding the row to the parent.
            view = mInflater.inflate(R.layout.cc_personal_item_select_fans_head, parent, false);
            holder.userHeadIcon = (ImageView) view.findViewById(R.id.iv_icon_head);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null entry keeps these defaults and is shown through the personal path with an empty
        // URL.
        String url = "";
        int type = 1; //个人 2群
        SendVO vo = mList.get(position);
        if (vo != null) {
            url = vo.getAvatar();
            type = vo.getType();
        }
        // Type 1 uses the personal avatar display; any other value, such as 2 for a group, uses
        // the group avatar display.
        if (type == 1) {
            CCImageViewDisplayExtKt.displayAvatarImage(holder.userHeadIcon, url);
        } else {
            CCImageViewDisplayExtKt.displayGroupAvatarImage(holder.userHeadIcon, url);
        }

        return view;
    }

    private class ViewHolder {
        ImageView userHeadIcon;

    }

}
