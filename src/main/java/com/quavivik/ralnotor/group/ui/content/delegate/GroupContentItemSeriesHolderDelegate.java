/*
 * Renders a spacer row in the group content list whose height comes from its item. isForViewType
 * routes GroupContentItemSeriesHolderVo items here, onCreateViewHolder inflates the holder layout,
 * and onBindViewHolder copies the item's seriesHolderHeight into the layout params of the inner
 * placeholder view.
 */
package com.quavivik.ralnotor.group.ui.content.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseItemDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseViewHolder;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesHolderVo;

import java.util.List;

/**
 * @Description: 占位“课程系列”子标题
 */
public class GroupContentItemSeriesHolderDelegate extends GroupContentBaseItemDelegate {

    public GroupContentItemSeriesHolderDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(GroupContentGroupBaseVo item, int position) {
        return item instanceof GroupContentItemSeriesHolderVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GroupContentItemSeriesHolderViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.cc_group_item_content_series_holder, parent, false));
    }

    @Override
    protected void onBindViewHolder(GroupContentGroupBaseVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        GroupContentItemSeriesHolderVo groupContentItemSeriesHolderVo = (GroupContentItemSeriesHolderVo) item;
        GroupContentItemSeriesHolderViewHolder groupContentItemSeriesHolderViewHolder = (GroupContentItemSeriesHolderViewHolder) holder;

        // The cast requires the placeholder's parent in the layout to be a LinearLayout; any other
        // parent type makes this line throw ClassCastException.
        LinearLayout.LayoutParams mSeriesHolderLayoutParams = (LinearLayout.LayoutParams) groupContentItemSeriesHolderViewHolder.mSeriesHolder.getLayoutParams();
        // The height is in pixels and is set on every bind, so a recycled row never keeps a
        // previous item's height; for example 120 makes the placeholder 120 pixels tall, while -1
        // or -2 would mean match_parent or wrap_content.
        mSeriesHolderLayoutParams.height = groupContentItemSeriesHolderVo.getSeriesHolderHeight();
        // Setting the params back on the view requests a new layout pass, which changing the
        // height field alone would not.
        groupContentItemSeriesHolderViewHolder.mSeriesHolder.setLayoutParams(mSeriesHolderLayoutParams);
    }

    class GroupContentItemSeriesHolderViewHolder extends GroupContentBaseViewHolder {

        private View mSeriesHolder;

        GroupContentItemSeriesHolderViewHolder(View itemView) {
            super(itemView);
            // Only the placeholder child is cached, since it is the sole view this delegate
            // changes.
            mSeriesHolder = itemView.findViewById(R.id.cc_group_content_item_series_holder);
        }
    }
}
