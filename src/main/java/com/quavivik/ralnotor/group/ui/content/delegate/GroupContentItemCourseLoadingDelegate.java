/*
 * Supplies the loading placeholder row of a group's course list. It matches
 * GroupContentItemCourseLoadingVo items and inflates a static layout into a plain
 * GroupContentBaseViewHolder.
 */
package com.quavivik.ralnotor.group.ui.content.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseItemDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseViewHolder;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemCourseLoadingVo;

import java.util.List;

public class GroupContentItemCourseLoadingDelegate extends GroupContentBaseItemDelegate {

    public GroupContentItemCourseLoadingDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(GroupContentGroupBaseVo item, int position) {
        return item instanceof GroupContentItemCourseLoadingVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // No subclass holder is needed because nothing in this layout is looked up or changed
        // after inflation.
        return new GroupContentBaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cc_group_item_content_course_loading, parent, false));
    }

    /**
     * Left empty because the loading row has no data to show. The item, the position and the
     * payloads are all ignored.
     */
    @Override
    protected void onBindViewHolder(GroupContentGroupBaseVo item, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {

    }
}
