/*
 * Renders the load-more footer at the end of the program list: the bound item's load status sets
 * the footer state, and a retry tap asks the shared ProgramViewModel to fetch recommendations
 * again for the item's video.
 */
package com.quavivik.ralnotor.content.ui.content.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemDelegate;
import com.quavivik.ralnotor.content.ui.content.adapter.base.ProgramBaseItemVo;
import com.quavivik.ralnotor.content.ui.content.adapter.model.ProgramNoMoreItemVo;
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView;

import java.util.List;

public class ContentNoMoreItemDelegate extends ProgramBaseItemDelegate {

    public ContentNoMoreItemDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(ProgramBaseItemVo item, int viewType) {
        // Matches only ProgramNoMoreItemVo, so the casts in onBindViewHolder hold.
        return item instanceof ProgramNoMoreItemVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ContentNoMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_content_footer_no_more, parent, false));
    }

    @Override
    protected void onBindViewHolder(ProgramBaseItemVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        ProgramNoMoreItemVo itemVo = (ProgramNoMoreItemVo) item;
        ContentNoMoreViewHolder viewHolder = (ContentNoMoreViewHolder) holder;
        // The state is read from the item on every bind, so the footer always shows whatever load
        // status the bound item carries.
        viewHolder.contentFooter.setFooterStatus(itemVo.getLoadStatus());
        // The listener is replaced on each bind so it captures the current item's videoId; retry
        // calls getRecommend with true and that id.
        viewHolder.contentFooter.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (mViewModel != null) {
                    mViewModel.getRecommend(true,itemVo.getVideoId());
                }
            }
        });
    }

    private class ContentNoMoreViewHolder extends RecyclerView.ViewHolder {
        private LoadMoreFooterView contentFooter;

        public ContentNoMoreViewHolder(View itemView) {
            super(itemView);
            contentFooter = (LoadMoreFooterView) itemView.findViewById(R.id.content_footer);
        }
    }
}
