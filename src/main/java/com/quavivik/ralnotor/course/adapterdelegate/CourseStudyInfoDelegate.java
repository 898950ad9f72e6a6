/*
 * Binds a learner's progress row for a course: the course name plus one status line. isForViewType
 * claims CourseStudyInfoVo items and onCreateViewHolder caches the row's two TextViews.
 * onBindViewHolder then chooses the status line: the playing-video tip with the lesson name while
 * a video plays, otherwise a start-study prompt or the percentage of lessons finished.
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
import com.quavivik.ralnotor.course.vo.CourseStudyInfoVo;

import java.util.List;

public class CourseStudyInfoDelegate extends CourseDetailBaseDelegate {

    public CourseStudyInfoDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(CourseBaseGroupVo item, int position) {
        return item instanceof CourseStudyInfoVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CourseStudyInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_course_item_study_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(CourseBaseGroupVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        CourseStudyInfoVo vo = (CourseStudyInfoVo) item;
        CourseStudyInfoViewHolder viewHolder = (CourseStudyInfoViewHolder) holder;

        viewHolder.courseNameTextView.setText(vo.getCourseName());

        if (vo.isPlayVideo()){
            viewHolder.lessonNameTextView.setText(getResources().getString(R.string.cc_course_playing_video_tip, vo.getLessonName()));
        } else {
            String str;
            // Either count being zero shows the start prompt, and the lesson-count check also
            // keeps the division below from dividing by zero.
            if (vo.getFinishLessonCount() == 0 || vo.getLessonCount() == 0){
                str = getResources().getString(R.string.cc_course_lesson_start_study);
            } else {
                // Integer arithmetic truncates, e.g. 2 of 3 lessons gives 2*100/3 = 66;
                // multiplying before dividing keeps the fraction, since 2/3*100 would give 0.
                final int score = vo.getFinishLessonCount()*100/vo.getLessonCount();
                // Joins the schedule label, a space, the percentage and the rate suffix, all taken
                // from string resources.
                str = String.format("%s %s%s", getResources().getString(R.string.cc_course_lesson_schedule), String.valueOf(score), context.getResources().getString(R.string.cc_course_lesson_study_rate));
            }
            viewHolder.lessonNameTextView.setText(str);
        }
    }

    public class CourseStudyInfoViewHolder extends CourseBaseGroupViewHolder {
        private TextView courseNameTextView;
        private TextView lessonNameTextView;

        public CourseStudyInfoViewHolder(View itemView) {
            super(itemView);
            this.courseNameTextView = (TextView) itemView.findViewById(R.id.course_study_course_name_text_view);
            this.lessonNameTextView = (TextView) itemView.findViewById(R.id.course_study_lesson_name_text_view);
        }
    }
}
