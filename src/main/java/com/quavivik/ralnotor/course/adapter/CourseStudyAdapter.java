/*
 * Renders a course study page as an expandable list: four delegates registered with an
 * AdapterDelegatesManager type, create and bind the group rows, while lesson child rows are bound
 * here. Each named lesson shows its name colored by study state, a state icon, and a status line
 * built from duration and progress rate. A download status query through BridgeServiceManager can
 * later append a downloading or downloaded tip to that line. findNextPlayLesson and
 * findCurrentPlayLesson look lessons up through the inherited mCacheLessonIdList order and
 * mInitialLessonInfoVoList map.
 */
package com.quavivik.ralnotor.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.adapterdelegate.CourseCatalogueDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseCatalogueEmptyDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseNoCatalogueDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseStudyInfoDelegate;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseCatalogueVo;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;
import com.quavivik.ralnotor.ocs.OCSDownloadStatusUtil;
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegatesManager;
import com.quavivik.common.util.ArrayUtils;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CourseStudyAdapter extends CourseBaseExpandableRecyclerViewAdapter {

    /**
     * Every group row goes through this manager; no delegate is reached from outside, so all four
     * are created inline in the constructor.
     */
    private AdapterDelegatesManager<CourseBaseGroupVo> adapterDelegatesManager;

    public CourseStudyAdapter(Context context, CourseDetailVo courseDetailVo, List<CourseBaseGroupVo> courseBaseGroupVos) {
        super(context, courseDetailVo, courseBaseGroupVos);
        adapterDelegatesManager = new AdapterDelegatesManager<>();
        adapterDelegatesManager.addDelegate(new CourseStudyInfoDelegate(context));
        adapterDelegatesManager.addDelegate(new CourseCatalogueDelegate(context));
        adapterDelegatesManager.addDelegate(new CourseNoCatalogueDelegate(context));
        adapterDelegatesManager.addDelegate(new CourseCatalogueEmptyDelegate(context));
    }

    @Override
    public int getGroupCount() {
        // Returns 0 when ArrayUtils reports the list empty, otherwise its size.
        return !ArrayUtils.isEmpty(courseBaseGroupVos) ? courseBaseGroupVos.size() : 0;
    }

    @Override
    protected int getGroupType(CourseBaseGroupVo courseBaseGroupVo, int groupPosition) {
        return adapterDelegatesManager.getItemViewType(courseBaseGroupVo, groupPosition);
    }

    @Override
    public CourseBaseGroupVo getGroupItem(int groupPosition) {
        // No bounds check: a position at or beyond getGroupCount() makes List.get throw
        // IndexOutOfBoundsException.
        return courseBaseGroupVos.get(groupPosition);
    }

    @Override
    public CourseBaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int groupType) {
        // The cast requires every registered delegate to create a CourseBaseGroupViewHolder,
        // otherwise a ClassCastException is thrown here.
        return (CourseBaseGroupViewHolder) adapterDelegatesManager.onCreateViewHolder(parent, groupType);
    }

    @Override
    public void onBindGroupViewHolder(CourseBaseGroupViewHolder holder, CourseBaseGroupVo groupData, boolean isExpand, int groupPosition) {
        // Catalogue groups get the expand flag before binding so their delegate sees whether the
        // group is open.
        if (groupData instanceof CourseCatalogueVo) {
            ((CourseCatalogueVo) groupData).setExpandable(isExpand);
        }
        adapterDelegatesManager.onBindViewHolder(groupData, groupPosition, holder);
    }

    @Override
    public LessonViewHolder onCreateChildViewHolder(ViewGroup parent, int childType) {
        // A single study layout serves every lesson row; childType is not used.
        LessonViewHolder holder = new LessonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_course_item_study_lesson, parent, false));
        return holder;
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, CourseBaseGroupVo groupData, LessonInfoVo lessonInfoVo) {
        LessonViewHolder lessonViewHolder = (LessonViewHolder) holder;
        // An empty or null name turns the row into a placeholder, hiding content and icon; no
        // status line or download query is made for it.
        if (TextUtils.isEmpty(lessonInfoVo.getLessonName())) {
            lessonViewHolder.lessonStudyViewHolder.setVisibility(View.VISIBLE);
            lessonViewHolder.lessonContent.setVisibility(View.GONE);
            lessonViewHolder.lessonStateImageView.setVisibility(View.GONE);
        } else {
            lessonViewHolder.lessonStudyViewHolder.setVisibility(View.GONE);
            lessonViewHolder.lessonContent.setVisibility(View.VISIBLE);
            lessonViewHolder.lessonStateImageView.setVisibility(View.VISIBLE);

            lessonViewHolder.lessonNameTextView.setText(lessonInfoVo.getLessonName());
            // Name color priority: studying first, then finished (rate at least 1) in black3,
            // otherwise black7, so a studying lesson keeps the playing color even at rate 1.
            if (lessonInfoVo.isStudying()) {
                lessonViewHolder.lessonNameTextView.setTextColor(context.getResources().getColor(R.color.cc_course_item_playing_color));
            } else if (lessonInfoVo.getScheduleRate() >= 1) {
                lessonViewHolder.lessonNameTextView.setTextColor(context.getResources().getColor(R.color.cc_black_color3));
            } else {
                lessonViewHolder.lessonNameTextView.setTextColor(context.getResources().getColor(R.color.cc_black_color7));
            }
            // The icon depends only on the studying flag: the played icon for the current lesson,
            // un_play for every other.
            lessonViewHolder.lessonStateImageView.setImageResource(lessonInfoVo.isStudying() ? R.drawable.cc_course_sale_played : R.drawable.cc_course_sale_un_play);
            // schedule stays null for a rate of exactly 0, so an unstarted lesson shows only its
            // time.
            String schedule = null;
            if (lessonInfoVo.getScheduleRate() >= 1) {
                schedule = context.getResources().getString(R.string.cc_course_study_over);
            } else if (lessonInfoVo.getScheduleRate() != 0) {
                // The percentage is the rate times 100, rounded: a rate of 0.456 gives
                // Math.round(45.6) = 46, placed between the schedule label and the rate suffix
                // strings.
                schedule = String.format("%s %s%s", context.getResources().getString(R.string.cc_course_lesson_schedule), Math.round(lessonInfoVo.getScheduleRate() * 100), context.getResources().getString(R.string.cc_course_lesson_study_rate));
            }
            String time;
            // Duration is split with /60 and %60, each part padded to two digits when below 10:
            // 125 gives 2 and 5, so "02:05"; 3725 gives "62:05" since minutes are not carried into
            // hours.
            if (lessonInfoVo.getDuration() == 0) {
                time = "00:00";
            } else {
                int min = lessonInfoVo.getDuration() / 60;
                time = min < 10 ? "0" + min + ":" : min + ":";
                int second = lessonInfoVo.getDuration() % 60;
                time = second < 10 ? time + "0" + second : time + second;
            }
            // The mm:ss text is inserted into the cc_course_lesson_time format string.
            time = context.getResources().getString(R.string.cc_course_lesson_time, time);

            // Time always comes first and progress only when schedule is non-empty; the download
            // callback below appends to this same builder.
            StringBuilder courseStatus = new StringBuilder();
            courseStatus.append(time);
            if (!TextUtils.isEmpty(schedule)) {
                courseStatus.append(" · ");
                courseStatus.append(schedule);
            }
            lessonViewHolder.lessonScheduleTextView.setText(courseStatus.toString());
            // The tag records which lesson this holder currently shows, so the callback can tell
            // whether a recycled holder has since been rebound to another lesson.
            lessonViewHolder.lessonScheduleTextView.setTag(lessonInfoVo);
            // Queries the download state of this lesson within this course; courseDetailVo is
            // dereferenced here, so it must be set before named lessons are bound.
            BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class).queryCourseDownloadStatus(lessonInfoVo.getLessonId(), courseDetailVo.getCourseId(), new Function1<Pair, Unit>() {
                @Override
                public Unit invoke(Pair pair) {
                    // A null second element leaves the row text as it is; otherwise the raw status
                    // is converted and stored on the lesson, even if the holder now shows another
                    // lesson.
                    if(pair.getSecond() != null) {
                        int status = OCSDownloadStatusUtil.convertDownloadStatus(((OCSDownloadExtraVo) pair.getSecond()).getStatus());
                        lessonInfoVo.setDownloadStatus(status);
                        String downloadTip = "";
                        // Only converted statuses 2 and 3 produce a tip; any other value leaves it
                        // empty and the text unchanged.
                        switch (lessonInfoVo.getDownloadStatus()) {
                            case 2:
                                downloadTip = context.getResources().getString(R.string.cc_course_lesson_downloading);
                                break;
                            case 3:
                                downloadTip = context.getResources().getString(R.string.cc_course_lesson_downloaded);
                                break;
                        }
                        // Identity comparison on the tag: the text is replaced only if this holder
                        // still shows the same lesson object.
                        if (!TextUtils.isEmpty(downloadTip) && lessonViewHolder.lessonScheduleTextView.getTag() == lessonInfoVo) {
                            courseStatus.append(" · ").append(downloadTip);
                            lessonViewHolder.lessonScheduleTextView.setText(courseStatus.toString());
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Finds the lesson after the current one in mCacheLessonIdList order; null input, an id absent
     * from the list or the last id give null. Example: list [11, 12, 13] with current 12 gives
     * index 1 + 1 = 2, id 13; current 13 gives index 3, not below size 3, so null. If an id
     * repeats, indexOf uses its first position.
     */
    public LessonInfoVo findNextPlayLesson(LessonInfoVo currentPlayLesson){
        if(currentPlayLesson == null){
            return null;
        }
        if(mCacheLessonIdList.contains(currentPlayLesson.getLessonId())){
            int nextLessonPosition = mCacheLessonIdList.indexOf(currentPlayLesson.getLessonId())+1;
            if(mCacheLessonIdList.size() > nextLessonPosition){
                long nextLessonId = mCacheLessonIdList.get(nextLessonPosition);
                // A positive id found in mInitialLessonInfoVoList returns the cached entry;
                // otherwise a new LessonInfoVo carrying only the id is returned, so a following
                // lesson yields a non-null result even without cached details.
                if(nextLessonId > 0 && mInitialLessonInfoVoList.containsKey(nextLessonId)){
                    return mInitialLessonInfoVoList.get(nextLessonId);
                } else {
                    LessonInfoVo nextLessonVo = new LessonInfoVo();
                    nextLessonVo.setLessonId(nextLessonId);
                    return nextLessonVo;
                }
            }
        }
        return null;
    }

    public LessonInfoVo findCurrentPlayLesson(long lessonId){
        // Returns the cached entry for a positive id present in mInitialLessonInfoVoList; zero,
        // negative or unknown ids give null, and unlike findNextPlayLesson no stub is built.
        if(lessonId > 0 && mInitialLessonInfoVoList.containsKey(lessonId)){
            return mInitialLessonInfoVoList.get(lessonId);
        }
        return null;
    }

    /**
     * Holds one study lesson row; lessonStudyViewHolder is the placeholder shown for an empty
     * name, while lessonContent and the state icon are hidden in that case.
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {

        ImageView lessonStateImageView;
        TextView lessonNameTextView;
        TextView lessonScheduleTextView;
        View lessonStudyViewHolder;
        View lessonContent;

        LessonViewHolder(View itemView) {
            super(itemView);
            lessonStateImageView = itemView.findViewById(R.id.course_study_lesson_state_image_view);
            lessonNameTextView = itemView.findViewById(R.id.course_study_lesson_name_text_view);
            lessonScheduleTextView = itemView.findViewById(R.id.course_study_lesson_schedule_text_view);
            lessonStudyViewHolder = itemView.findViewById(R.id.course_study_lesson_view_holder);
            lessonContent = itemView.findViewById(R.id.course_study_lesson_content);
        }
    }

}
