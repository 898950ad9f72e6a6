/*
 * ListView adapter that shows public accounts from search results. Each row shows a circle-cropped
 * avatar loaded with Glide, the account name and the intro text.
 */
package com.quavivik.ralnotor.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavivik.ralnotor.model.search.PublicAccountVo;
import com.quavivik.ralnotor.search.R;

import java.util.List;

/**
 * 公众号结果项
 */
public class PublicAccountAdapter extends BaseAdapter {

    private List<PublicAccountVo> mList;
    private LayoutInflater mInflater;
    private Context context;

    public PublicAccountAdapter(Context context, List<PublicAccountVo> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        // The list is held by reference and must be non-null, because getCount calls size on it.
        this.mList = data;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed; callers read from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // This inflates with a null parent, so the item root's XML layout parameters are
            // ignored.
            convertView = mInflater.inflate(R.layout.cc_search_public_account_item, null);
            holder.ivHeader = (ImageView) convertView.findViewById(R.id.iv_public_account_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_public_account_name);
            holder.tvIntro = (TextView) convertView.findViewById(R.id.tv_public_account_intro);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PublicAccountVo vo = mList.get(position);

        // Loading into a recycled ImageView replaces Glide's earlier request for that view, so an
        // old avatar is not shown in the wrong row.
        Glide.with(context).load(vo.getAvatar()).apply(new RequestOptions().circleCrop()).into(holder.ivHeader);
        holder.tvName.setText(vo.getName());
        holder.tvIntro.setText(vo.getIntro());

        return convertView;
    }

    private static class ViewHolder {
        ImageView ivHeader;
        TextView  tvName;
        TextView tvIntro;
    }
}
