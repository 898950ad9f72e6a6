/*
 * Base view holder for group content rows, tied to the expandable adapter's group holder type.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.widget.expandablerecyclerview.BaseExpandableRecyclerViewAdapter;

public class GroupContentBaseViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {

    public GroupContentBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Left empty, so expanding or collapsing changes nothing in these rows.
     */
    @Override
    protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {

    }

}
