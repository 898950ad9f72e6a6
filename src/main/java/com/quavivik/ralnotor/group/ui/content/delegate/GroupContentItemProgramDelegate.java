/*
 * Supplies the group content list row for one program item. isForViewType routes
 * GroupContentItemProgramVo items here, and onCreateViewHolder inflates one layout per new row. On
 * each bind the item's group id and SeriesVideoItemVo are handed to the embedded
 * GroupContentProgramView, group id first and then the program data, leaving all rendering to that
 * view.
 */
package com.quavivik.ralnotor.group.ui.content.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseItemDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseViewHolder;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemProgramVo;
import com.quavivik.ralnotor.group.ui.content.widget.GroupContentProgramView;

import java.util.List;

/**
 * @Description: 小组活动单节内容
 */
public class GroupContentItemProgramDelegate extends GroupContentBaseItemDelegate {

    public GroupContentItemProgramDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(GroupContentGroupBaseVo item, int position) {
        // Matching by runtime type means a list mixing item kinds sends only program items to this
        // delegate, subclasses of GroupContentItemProgramVo included.
        return item instanceof GroupContentItemProgramVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false so the row gets the parent's layout params without being added to
        // it, because RecyclerView attaches rows itself.
        return new GroupContentProgramViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.cc_group_item_content_program, parent, false));
    }

    @Override
    protected void onBindViewHolder(GroupContentGroupBaseVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // Both casts rely on isForViewType having matched this item and on the holder having come
        // from this delegate's onCreateViewHolder; any other pairing throws ClassCastException.
        GroupContentItemProgramVo groupContentItemProgramVo = (GroupContentItemProgramVo) item;
        SeriesVideoItemVo programItem = groupContentItemProgramVo.getSeriesVideoItemVo();

        GroupContentProgramViewHolder programViewHolder = (GroupContentProgramViewHolder) holder;
        programViewHolder.programView.setGroupId(groupContentItemProgramVo.getGroupId());
        // The program item is passed on without a null check, so a missing SeriesVideoItemVo
        // reaches the view as null.
        programViewHolder.programView.updateProgramData(programItem);
    }

    private class GroupContentProgramViewHolder extends GroupContentBaseViewHolder {

        private GroupContentProgramView programView;

        public GroupContentProgramViewHolder(View itemView) {
            super(itemView);
            // The custom view is found once per holder and reused on every later bind of that
            // recycled row.
            programView = (GroupContentProgramView) itemView.findViewById(R.id.cc_group_content_program_item);
        }
    }
}
