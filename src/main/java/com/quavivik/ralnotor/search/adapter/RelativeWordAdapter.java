/*
 * RecyclerView adapter built on HFRecyclerViewAdapter that lists related words. Only the first
 * word's row shows its tag. Tapping a word passes that word to the click listener, if one is set.
 */
package com.quavivik.ralnotor.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.search.R;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import java.util.List;

/**
 * 相关词适配器
 */
public class RelativeWordAdapter extends HFRecyclerViewAdapter<String> {

    public RelativeWordAdapter(List<String> objects) {
        super(objects);
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_search_relative_word_item, parent, false));
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The position is used directly as an index into mDataList. The tag is shown for index
            // 0 only, and recycled rows are hidden again by the else branch.
            if (position == 0) {
                viewHolder.tvWordTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvWordTag.setVisibility(View.GONE);
            }
            final String word = mDataList.get(position);
            viewHolder.textName.setText(word);
            // A new click listener is created on each bind and captures that row's word, so a
            // recycled holder always reports the word it currently shows.
            viewHolder.textName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so setting it after the rows are
                    // bound still takes effect, and clicks are ignored while it is null.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(word);
                    }
                }
            });
        }
    }

    @Override
    public int getViewType(int position) {
        // Every row uses the same view type, so there is only one holder kind.
        return 0;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textName;
        TextView tvWordTag;

        ViewHolder(View itemView) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.tv_relative_word);
            tvWordTag = (TextView) itemView.findViewById(R.id.tv_word_tag);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String word);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
