/*
 * Lists lessons for reordering. Each row shows the lesson name and a dot, both styled by whether
 * the status equals 10. A touch on a row's drag handle passes that row's ViewHolder to an optional
 * listener, and the reordering itself happens in the listener.
 */
package com.quavivik.ralnotor.weike.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.course.common.remote.model.vo.LessonVo;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class LessonsSortAdapter extends BaseRecyclerViewAdapter<LessonVo> {

    public interface OnDragActionListener {

        void onDrag(RecyclerView.ViewHolder viewHolder);
    }

    private OnDragActionListener mOnDragActionListener;

    public LessonsSortAdapter(List<LessonVo> dataList) {
        super(dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_weike_item_lesson_for_sort, parent, false);
        return new LessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any status other than 10 falls through to the else branch.
        if (holder instanceof LessonViewHolder) {
            LessonVo lesson = mDataList.get(position);
            Context context = holder.itemView.getContext();
            LessonViewHolder targetHolder = (LessonViewHolder) holder;

            targetHolder.mLessonName.setText(lesson.getLessonName());
            // 上架
            if (lesson.getLessonStatus() == 10) {
                targetHolder.mLessonName.setTextColor(context.getResources().getColor(R.color.cc_weike_lesson_name_color));
                targetHolder.mDot.setBackgroundResource(R.drawable.cc_weike_outline_dot_on_shelf);
            } else {
                // 未上架
                targetHolder.mLessonName.setTextColor(context.getResources().getColor(R.color.cc_weike_lesson_off_color));
                targetHolder.mDot.setBackgroundResource(R.drawable.cc_weike_outline_dot_off_shelf);
            }
            // The handle's listener is set again on each bind, so a recycled view always reports
            // the holder it is currently bound to.
            targetHolder.mIconDrag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // This runs for every touch event on the handle, not only the first press, so
                    // the listener may be called many times during one gesture.
                    if (mOnDragActionListener != null) {
                        mOnDragActionListener.onDrag(holder);
                    }
                    // Returning false leaves the event unconsumed, so the handle's other touch
                    // handling still gets it.
                    return false;
                }
            });
        }
    }

    public void setOnDragActionListener(OnDragActionListener onDragActionListener) {
        mOnDragActionListener = onDragActionListener;
    }

    private static class LessonViewHolder extends RecyclerView.ViewHolder {

        TextView mLessonName;
        View mIconDrag;
        View mDot;

        public LessonViewHolder(View itemView) {
            super(itemView);
            mLessonName = itemView.findViewById(R.id.lesson_name);
            mIconDrag = itemView.findViewById(R.id.icon_drag);
            mDot = itemView.findViewById(R.id.outline_dot);
        }
    }


}
