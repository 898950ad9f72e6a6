/*
 * Binds the anchor bar row of the course detail list and relays its three anchor taps (detail,
 * rate, menu) to a single listener set by the host. The delegate also remembers the anchor view
 * from the latest bind, so the host can later mark an anchor through the three set...Status
 * methods. The listener and the remembered view are both delegate fields, so they belong to
 * whichever holder was bound last. Before the first bind the status methods do nothing.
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
import com.quavivik.ralnotor.course.view.CourseDetailAnchorView;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseDetailAnchorVo;

import java.util.List;

/**
 * 课程详情的锚点条目
 */
public class CourseDetailAnchorDelegate extends CourseDetailBaseDelegate {

    /**
     * Anchor view of the most recently bound holder; it is null until the first bind and is
     * replaced on each bind.
     */
    private CourseDetailAnchorView courseDetailAnchorView;
    private OnCourseDetailAnchorClickListener onCourseDetailAnchorClickListener;

    public CourseDetailAnchorDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(@NonNull CourseBaseGroupVo courseBaseGroupVo, int position) {
        return (courseBaseGroupVo instanceof CourseDetailAnchorVo);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new CourseDetailAnchorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_course_item_detail_anchor, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull CourseBaseGroupVo courseBaseGroupVo, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        final CourseDetailAnchorViewHolder anchorViewHolder = (CourseDetailAnchorViewHolder) holder;
        courseDetailAnchorView = anchorViewHolder.courseDetailAnchorView;
        // A fresh relay is installed on every bind. It reads the listener field at tap time, so
        // setOnCourseDetailAnchorClickListener may be called before or after binding, and taps
        // made while no listener is set are dropped.
        anchorViewHolder.courseDetailAnchorView.setOnCourseDetailAnchorClickListener(new CourseDetailAnchorView.OnCourseDetailAnchorClickListener() {
            @Override
            public void onCourseDetailAnchorClicked() {
                if (onCourseDetailAnchorClickListener!=null){
                    onCourseDetailAnchorClickListener.onCourseDetailAnchorClicked();
                }
            }

            @Override
            public void onCourseRateAnchorClicked() {
                if (onCourseDetailAnchorClickListener!=null){
                    onCourseDetailAnchorClickListener.onCourseRateAnchorClicked();
                }
            }

            @Override
            public void onCourseMenuAnchorClicked() {
                if (onCourseDetailAnchorClickListener!=null){
                    onCourseDetailAnchorClickListener.onCourseMenuAnchorClicked();
                }
            }
        });
    }

    public class CourseDetailAnchorViewHolder extends CourseBaseGroupViewHolder {

        private CourseDetailAnchorView courseDetailAnchorView;

        public CourseDetailAnchorViewHolder(View itemView) {
            super(itemView);
            courseDetailAnchorView = (CourseDetailAnchorView) itemView.findViewById(R.id.course_detail_anchor_view);
        }
    }

    /**
     * 设置课程详情锚点状态
     */
    public void setCourseAnchorDetailStatus() {
        // No-op until a row has been bound; the same guard holds for the two methods below.
        if (courseDetailAnchorView != null) {
            courseDetailAnchorView.setCourseAnchorDetailStatus();
        }
    }

    /**
     * 设置课程目录锚点状态
     */
    public void setCourseAnchorMenuStatus() {
        if (courseDetailAnchorView != null) {
            courseDetailAnchorView.setCourseAnchorMenuStatus();
        }
    }

    /**
     * 设置课程评价锚点状态
     */
    public void setCourseAnchorRateStatus() {
        if (courseDetailAnchorView != null) {
            courseDetailAnchorView.setCourseAnchorRateStatus();
        }
    }

    /**
     * Host-side callback with one method per anchor in the bar.
     */
    public interface OnCourseDetailAnchorClickListener{
        void onCourseDetailAnchorClicked();
        void onCourseRateAnchorClicked();
        void onCourseMenuAnchorClicked();
    }

    /**
     * 设置监听
     */
    public void setOnCourseDetailAnchorClickListener(OnCourseDetailAnchorClickListener listener) {
        // Replaces any earlier listener; passing null stops taps from being forwarded.
        this.onCourseDetailAnchorClickListener = listener;
    }
}
