/*
 * Supplies the placeholder row shown for a CourseCatalogueEmptyVo in the course detail list. The
 * row is the static cc_course_item_catalogue_empty layout, so creating the holder is the only real
 * work.
 */
package com.quavivik.ralnotor.course.adapterdelegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.adapter.CourseBaseGroupViewHolder;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseCatalogueEmptyVo;

import java.util.List;

/**
 * 空数据类型
 */
public class CourseCatalogueEmptyDelegate extends CourseDetailBaseDelegate {

    public CourseCatalogueEmptyDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(@NonNull CourseBaseGroupVo courseBaseGroupVo, int position) {
        return (courseBaseGroupVo instanceof CourseCatalogueEmptyVo);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new CourseCatalogueEmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_course_item_catalogue_empty, parent, false));
    }

    /**
     * Nothing to bind: the layout carries no per-item data, so every item of this type looks the
     * same.
     */
    @Override
    protected void onBindViewHolder(@NonNull CourseBaseGroupVo courseBaseGroupVo, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {

    }

    class CourseCatalogueEmptyViewHolder extends CourseBaseGroupViewHolder {

        public CourseCatalogueEmptyViewHolder(View view) {
            super(view);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter adapter, boolean isExpand) {
            // Defers entirely to the base handling, since the empty row has no indicator of its
            // own to update.
            super.onExpandStatusChanged(adapter, isExpand);
        }
    }
}
