/*
 * Shows a status row for one series and sends retry taps back to the host with that series id.
 * Each bind pushes the item's status into the exception view and attaches a fresh retry listener.
 * That listener captures the bound item and forwards to the listener set through
 * setSeriesErrorListener. Retries are dropped if no listener has been set.
 */
package com.quavivik.ralnotor.group.ui.content.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.core.widget.LoadMoreFooterView;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseItemDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseViewHolder;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentCourseSeriesErrorListener;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesStatusVo;
import com.quavivik.ralnotor.group.ui.content.widget.GroupContentSeriesExceptionView;

import java.util.List;

public class GroupContentItemSeriesStatusDelegate extends GroupContentBaseItemDelegate {
    private GroupContentCourseSeriesErrorListener mSeriesErrorListener;

    public GroupContentItemSeriesStatusDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(GroupContentGroupBaseVo item, int position) {
        return item instanceof GroupContentItemSeriesStatusVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // A new holder is inflated on every call, so each status row has its own exception view.
        return new GroupContentItemSeriesStatusViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cc_group_item_content_course_error, parent, false));
    }

    @Override
    protected void onBindViewHolder(final GroupContentGroupBaseVo item, final int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        final GroupContentItemSeriesStatusVo seriesVo = (GroupContentItemSeriesStatusVo) item;
        GroupContentItemSeriesStatusViewHolder viewHolder = (GroupContentItemSeriesStatusViewHolder) holder;
        viewHolder.mStatusView.setGroupContentSeriesStatus(seriesVo.getSeriesStatus());
        // The retry listener is replaced on each bind and captures this bind's item, so a recycled
        // view reports the series id of the item it currently shows.
        viewHolder.mStatusView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry() {
                // If no error listener is set, a retry tap does nothing.
                if (mSeriesErrorListener != null) {
                    mSeriesErrorListener.onSeriesErrorRetry(seriesVo.getSeriesId());
                }
            }
        });
    }

    public void setSeriesErrorListener(GroupContentCourseSeriesErrorListener listener) {
        this.mSeriesErrorListener = listener;
    }

    private class GroupContentItemSeriesStatusViewHolder extends GroupContentBaseViewHolder {
        private GroupContentSeriesExceptionView mStatusView;

        GroupContentItemSeriesStatusViewHolder(View itemView) {
            super(itemView);
            mStatusView = itemView.findViewById(R.id.cc_group_content_course_status);
        }
    }
}
