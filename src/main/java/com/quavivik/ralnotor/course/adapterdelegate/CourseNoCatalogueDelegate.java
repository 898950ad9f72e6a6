/*
 * Supplies a fixed placeholder row for CourseNoCatalogueVo items in the course detail list.
 * Everything shown comes from the inflated layout, because onBindViewHolder writes nothing, so the
 * row looks the same for every item and after recycling.
 */
package com.quavivik.ralnotor.course.adapterdelegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.adapter.CourseBaseGroupViewHolder;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseNoCatalogueVo;

import java.util.List;

public class CourseNoCatalogueDelegate extends CourseDetailBaseDelegate {

    public CourseNoCatalogueDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(CourseBaseGroupVo item, int position) {
        return item instanceof CourseNoCatalogueVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CourseNoCatalogueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_course_item_no_catalogue, parent, false));
    }

    /**
     * The layout is static, so binding leaves the row exactly as it was inflated.
     */
    @Override
    protected void onBindViewHolder(CourseBaseGroupVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
    }

    class CourseNoCatalogueViewHolder extends CourseBaseGroupViewHolder {
        public CourseNoCatalogueViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Passes straight to the base holder, so expanding and collapsing follow
         * CourseBaseGroupViewHolder's own handling.
         */
        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter adapter, boolean isExpanded) {
            super.onExpandStatusChanged(adapter, isExpanded);
        }
    }
}
