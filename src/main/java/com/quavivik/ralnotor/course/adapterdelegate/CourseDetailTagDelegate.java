/*
 * Shows a single tag-name row in the course detail list. isForViewType claims CourseDetailTagVo
 * items, onCreateViewHolder inflates the tag layout into a CourseTagViewHolder that caches its one
 * TextView, and onBindViewHolder writes the item's tag name into it on every bind.
 */
package com.quavivik.ralnotor.course.adapterdelegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.adapter.CourseBaseGroupViewHolder;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseDetailTagVo;

import java.util.List;

public class CourseDetailTagDelegate extends CourseDetailBaseDelegate {
    public CourseDetailTagDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(CourseBaseGroupVo item, int position) {
        return item instanceof CourseDetailTagVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CourseTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_course_item_detail_tag, parent, false));
    }

    @Override
    protected void onBindViewHolder(CourseBaseGroupVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        // The cast relies on isForViewType accepting only CourseDetailTagVo; payloads are ignored,
        // so a partial update rebinds the whole name.
        final CourseDetailTagVo vo = (CourseDetailTagVo) item;

        CourseTagViewHolder viewHolder = (CourseTagViewHolder) holder;
        viewHolder.courseDetailTagName.setText(vo.getTagName());
    }

    /**
     * Looks up the name view once for each inflated row.
     */
    public class CourseTagViewHolder extends CourseBaseGroupViewHolder {
        TextView courseDetailTagName;

        public CourseTagViewHolder(View itemView) {
            super(itemView);
            this.courseDetailTagName = (TextView) itemView.findViewById(R.id.course_detail_tag_name);
        }
    }
}
