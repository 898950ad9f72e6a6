/*
 * Fills the footer row at the end of a group's course list with the load-more state held by a
 * GroupContentItemLoadMoreVo. Each bind copies the item's no-more icon flag and series status onto
 * a GroupContentSeriesExceptionView. It also wires the view's retry tap to the listener from
 * setLoadMoreErrorListener.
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
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentCourseLoadMoreErrorListener;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemLoadMoreVo;
import com.quavivik.ralnotor.group.ui.content.widget.GroupContentSeriesExceptionView;

import java.util.List;

public class GroupContentItemLoadMoreDelegate extends GroupContentBaseItemDelegate {

    /**
     * Read at tap time. While it is null, retry taps do nothing.
     */
    private GroupContentCourseLoadMoreErrorListener mLoadMoreErrorListener;

    public GroupContentItemLoadMoreDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(GroupContentGroupBaseVo item, int position) {
        return item instanceof GroupContentItemLoadMoreVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates the series status layout, of which only the status view is used.
        return new GroupContentItemSeriesViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cc_group_item_content_series_empty, parent, false));
    }

    @Override
    protected void onBindViewHolder(GroupContentGroupBaseVo item, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        final GroupContentItemLoadMoreVo itemVo = (GroupContentItemLoadMoreVo) item;
        GroupContentItemSeriesViewHolder holder = (GroupContentItemSeriesViewHolder) viewHolder;
        // Both values come from the item on every bind, so a recycled footer never keeps the
        // previous row's state.
        holder.mSeriesStatusView.updateNoMoreIconShow(itemVo.isShowNoMoreIcon());
        holder.mSeriesStatusView.setGroupContentSeriesStatus(itemVo.getSeriesStatus());
        // Replaced on every bind. The callback reaches the listener only through the field, so a
        // later setLoadMoreErrorListener call also takes effect for rows already bound.
        holder.mSeriesStatusView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (mLoadMoreErrorListener != null) {
                    mLoadMoreErrorListener.onGroupContentLoadMoreRetry();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding of retry taps.
     */
    public void setLoadMoreErrorListener(GroupContentCourseLoadMoreErrorListener listener) {
        this.mLoadMoreErrorListener = listener;
    }

    private class GroupContentItemSeriesViewHolder extends GroupContentBaseViewHolder {

        private GroupContentSeriesExceptionView mSeriesStatusView;

        GroupContentItemSeriesViewHolder(View itemView) {
            super(itemView);
            mSeriesStatusView = itemView.findViewById(R.id.cc_group_content_series_status);
        }
    }
}
