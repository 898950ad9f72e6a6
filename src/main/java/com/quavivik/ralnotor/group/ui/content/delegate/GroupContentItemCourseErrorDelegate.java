/*
 * Shows the error row for a group's course list, sized to fill most of the screen, with a retry
 * action that is forwarded to a listener. Its height depends on whether the viewer manages the
 * group, using the same 270 dp and 122 dp allowances as the empty-state row. The status view is
 * always set to the error state. A retry tap goes to whichever GroupContentCourseErrorListener was
 * last passed to setErrorListener.
 */
package com.quavivik.ralnotor.group.ui.content.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.core.widget.LoadMoreFooterView;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseItemDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseViewHolder;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentCourseErrorListener;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemCourseErrorVo;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentSeriesStatus;
import com.quavivik.ralnotor.group.ui.content.widget.GroupContentSeriesExceptionView;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;

import java.util.List;

public class GroupContentItemCourseErrorDelegate extends GroupContentBaseItemDelegate {

    /**
     * Null until setErrorListener is called, and retries are dropped while it is null.
     */
    private GroupContentCourseErrorListener mErrorListener;

    public GroupContentItemCourseErrorDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(GroupContentGroupBaseVo item, int position) {
        return item instanceof GroupContentItemCourseErrorVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GroupContentItemCourseErrorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cc_group_item_content_course_error, parent, false));
    }

    class GroupContentItemCourseErrorViewHolder extends GroupContentBaseViewHolder {

        private GroupContentSeriesExceptionView mErrorView;

        private RelativeLayout mErrorLayout;

        GroupContentItemCourseErrorViewHolder(View itemView) {
            super(itemView);
            mErrorView = itemView.findViewById(R.id.cc_group_content_course_status);
            mErrorLayout = itemView.findViewById(R.id.cc_group_content_course_error_layout);
        }
    }

    @Override
    protected void onBindViewHolder(GroupContentGroupBaseVo item, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        GroupContentItemCourseErrorViewHolder holder = (GroupContentItemCourseErrorViewHolder) viewHolder;
        GroupContentItemCourseErrorVo errorVo = (GroupContentItemCourseErrorVo) item;

        // isManager comes from the base delegate. Managers reserve the larger 270 dp above the row
        // and other members 122 dp.
        if (isManager(errorVo.getGroupId())) {
            // If dp2px converts 270 dp to 810 px, a 1920 px screen gives a row 1110 px tall.
            holder.mErrorLayout.getLayoutParams().height = ScreenUtils.getScreenSize(mContext).y
                    - ScreenUtils.dp2px(mContext, 270);
        } else {
            holder.mErrorLayout.getLayoutParams().height = ScreenUtils.getScreenSize(mContext).y
                    - ScreenUtils.dp2px(mContext, 122);
        }

        // Fixed to the error state whatever the item holds. The item supplies only the group id.
        holder.mErrorView.setGroupContentSeriesStatus(GroupContentSeriesStatus.GROUP_CONTENT_SERIES_STATUS_ERROR);
        // A fresh retry listener is set on every bind. It reads mErrorListener at tap time, so a
        // listener set after binding still receives the tap.
        holder.mErrorView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (mErrorListener != null) {
                    mErrorListener.onGroupContentErrorOnRetryClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding of retries.
     */
    public void setErrorListener(GroupContentCourseErrorListener listener) {
        this.mErrorListener = listener;
    }
}
