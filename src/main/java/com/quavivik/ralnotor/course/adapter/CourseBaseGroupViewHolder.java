/*
 * Group header holder for course lists; it passes the item view to the base group holder and does
 * nothing when its group expands or collapses.
 */
package com.quavivik.ralnotor.course.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.widget.expandablerecyclerview.BaseExpandableRecyclerViewAdapter;

/**
 * 课程组件分组头
 */
public class CourseBaseGroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {
    public CourseBaseGroupViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean expanded) {

    }
}
