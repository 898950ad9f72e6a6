/*
 * Renders a course detail page as an expandable list. Nine delegates registered with an
 * AdapterDelegatesManager type, create and bind the group rows, while lesson child rows are bound
 * here. The constructor keeps five of those delegates in fields so the public setters can forward
 * click listeners and anchor or rating actions to the same instances the manager uses. Each lesson
 * row's name color and state icon come from the inherited courseDetailVo. Its charge flag, course
 * status and user course status pick a branch, and a lesson being studied has its name recolored
 * last.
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

import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.adapterdelegate.CourseCatalogueDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseCatalogueEmptyDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseDetailAnchorDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseDetailIntroDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseDetailRateDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseDetailSellPointDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseDetailTagDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseNoCatalogueDelegate;
import com.quavivik.ralnotor.course.adapterdelegate.CourseTeacherInfoDelegate;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.course.vo.CourseCatalogueVo;
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegatesManager;
import com.quavivik.common.util.ArrayUtils;

import java.util.List;

public class CourseDetailAdapter extends CourseBaseExpandableRecyclerViewAdapter {

    /**
     * Every group row goes through this manager for view type, holder creation and binding, so a
     * new group kind needs a delegate registered in the constructor.
     */
    private AdapterDelegatesManager<CourseBaseGroupVo> adapterDelegatesManager;
    /**
     * This field and the next four hold the delegates later reached by the listener and status
     * setters; the remaining four delegates are created inline and not referenced again.
     */
    private CourseTeacherInfoDelegate courseTeacherInfoDelegate;
    private CourseDetailIntroDelegate courseDetailIntroDelegate;
    private CourseDetailSellPointDelegate courseDetailSellPointDelegate;
    private CourseDetailRateDelegate courseDetailRateDelegate;
    private CourseDetailAnchorDelegate courseDetailAnchorDelegate;

    /**
     * The base class receives context, course and groups; this class later reads its context,
     * courseDetailVo and courseBaseGroupVos fields. The field instances are the ones registered,
     * so listener wiring reaches the delegates that actually bind rows.
     */
    public CourseDetailAdapter(Context context, CourseDetailVo courseDetailVo, List<CourseBaseGroupVo> courseBaseGroupVos) {
        super(context, courseDetailVo, courseBaseGroupVos);
        courseDetailIntroDelegate = new CourseDetailIntroDelegate(context);
        courseDetailSellPointDelegate = new CourseDetailSellPointDelegate(context);
        courseDetailRateDelegate = new CourseDetailRateDelegate(context);
        courseTeacherInfoDelegate = new CourseTeacherInfoDelegate(context);
        courseDetailAnchorDelegate = new CourseDetailAnchorDelegate(context);
        adapterDelegatesManager = new AdapterDelegatesManager<>();
        adapterDelegatesManager.addDelegate(courseDetailSellPointDelegate);
        adapterDelegatesManager.addDelegate(courseDetailIntroDelegate);
        adapterDelegatesManager.addDelegate(new CourseCatalogueDelegate(context));
        adapterDelegatesManager.addDelegate(new CourseDetailTagDelegate(context));
        adapterDelegatesManager.addDelegate(courseDetailRateDelegate);
        adapterDelegatesManager.addDelegate(new CourseNoCatalogueDelegate(context));
        adapterDelegatesManager.addDelegate(courseTeacherInfoDelegate);
        adapterDelegatesManager.addDelegate(courseDetailAnchorDelegate);
        adapterDelegatesManager.addDelegate(new CourseCatalogueEmptyDelegate(context));
    }

    @Override
    public int getGroupCount() {
        // Returns 0 when ArrayUtils reports the group list empty, otherwise its size; positions
        // given to the other group methods are expected to stay below this count.
        return ArrayUtils.isEmpty(courseBaseGroupVos) ? 0 : courseBaseGroupVos.size();
    }

    @Override
    protected int getGroupType(CourseBaseGroupVo groupVo, int groupPosition) {
        return adapterDelegatesManager.getItemViewType(groupVo, groupPosition);
    }

    @Override
    public CourseBaseGroupVo getGroupItem(int groupPosition) {
        // No bounds check: a position at or beyond getGroupCount() makes List.get throw
        // IndexOutOfBoundsException.
        return courseBaseGroupVos.get(groupPosition);
    }

    @Override
    public CourseBaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int type) {
        // The cast requires every registered delegate to create a CourseBaseGroupViewHolder; any
        // other holder type fails here with a ClassCastException.
        return (CourseBaseGroupViewHolder) adapterDelegatesManager.onCreateViewHolder(parent, type);
    }

    @Override
    public void onBindGroupViewHolder(CourseBaseGroupViewHolder holder, CourseBaseGroupVo groupVo, boolean expand, int groupPosition) {
        // The expand flag is written onto catalogue groups before binding so the delegate that
        // binds them sees whether the group is currently open; other group kinds are bound without
        // it.
        if (groupVo instanceof CourseCatalogueVo) {
            ((CourseCatalogueVo) groupVo).setExpandable(expand);
        }
        adapterDelegatesManager.onBindViewHolder(groupVo, groupPosition, holder);
    }

    @Override
    public LessonViewHolder onCreateChildViewHolder(ViewGroup parent, int type) {
        // One layout serves every lesson row, so type is ignored; inflating with attachToRoot
        // false leaves attaching the view to RecyclerView.
        return new LessonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_course_item_lesson, parent, false));
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, CourseBaseGroupVo groupData, LessonInfoVo lessonVo) {
        LessonViewHolder lessonViewHolder = (LessonViewHolder) holder;
        // A lesson with an empty or null name is shown as a placeholder: name and state icon are
        // hidden, the holder view is shown, and nothing else is bound.
        if (TextUtils.isEmpty(lessonVo.getLessonName())) {
            lessonViewHolder.lessonNameTextView.setVisibility(View.GONE);
            lessonViewHolder.lessonStateImageView.setVisibility(View.GONE);
            lessonViewHolder.lessonViewHolder.setVisibility(View.VISIBLE);
        } else {
            lessonViewHolder.lessonViewHolder.setVisibility(View.GONE);
            lessonViewHolder.lessonNameTextView.setVisibility(View.VISIBLE);
            lessonViewHolder.lessonStateImageView.setVisibility(View.VISIBLE);

            lessonViewHolder.lessonNameTextView.setText(lessonVo.getLessonName());
            // Color and icon are set only when course details exist; the branches below read the
            // charge flag, course status and user course status.
            if (courseDetailVo != null) {
                if (courseDetailVo.isCharge()) {
                    // A charged course with user course status 1 shows each lesson in black7 with
                    // the un_play icon, whatever the trial flag or course status.
                    if (courseDetailVo.getUserCourseStatus() == 1) {
                        lessonViewHolder.lessonNameTextView.setTextColor(context.getResources().getColor(R.color.cc_black_color7));
                        lessonViewHolder.lessonStateImageView.setImageResource(R.drawable.cc_course_sale_un_play);
                    } else {
                        // A charged course that is not on sale within its validity (off shelf,
                        // expired or any other status) takes the second branch.
                        if (isCourseOnShelf() && !isCourseOverTime()) {
                            // 课程在售，没有过课程有效期
                            lessonViewHolder.lessonNameTextView.setTextColor(context.getResources().getColor(R.color.cc_black_color7));
                            // Both sale branches choose the icon the same way, the try icon for
                            // trial lessons and the locked icon for the rest; only the name color
                            // differs. Example: charged, course status 10, user status 0 and a
                            // trial lesson give black7 and the try icon, while user status -2
                            // sends the same lesson to the next branch with black3.
                            lessonViewHolder.lessonStateImageView.setImageResource(lessonVo.isIsTrail() ? R.drawable.cc_course_sale_try : R.drawable.cc_course_lesson_locked);
                        } else {
                            // 课程下架、已过课程有效期或其他状态
                            lessonViewHolder.lessonNameTextView.setTextColor(context.getResources().getColor(R.color.cc_black_color3));
                            lessonViewHolder.lessonStateImageView.setImageResource(lessonVo.isIsTrail() ? R.drawable.cc_course_sale_try : R.drawable.cc_course_lesson_locked);
                        }
                    }
                } else {
                    // A free course always shows the un_play icon; only course status -10 together
                    // with a user status other than 1 dims the name to black3.
                    if (isCourseOffShelf() && courseDetailVo.getUserCourseStatus() != 1) {
                        // 免费课程已下架，且用户课程状态不为1
                        lessonViewHolder.lessonNameTextView.setTextColor(context.getResources().getColor(R.color.cc_black_color3));
                        lessonViewHolder.lessonStateImageView.setImageResource(R.drawable.cc_course_sale_un_play);
                    } else {
                        lessonViewHolder.lessonNameTextView.setTextColor(context.getResources().getColor(R.color.cc_black_color7));
                        lessonViewHolder.lessonStateImageView.setImageResource(R.drawable.cc_course_sale_un_play);
                    }
                }

                // Checked after all status branches so a lesson being studied always ends with the
                // playing color, overriding the color chosen above while keeping its icon.
                if (lessonVo.isStudying()) {
                    lessonViewHolder.lessonNameTextView.setTextColor(context.getResources().getColor(R.color.cc_course_item_playing_color));
                }
            }
        }
    }

    /**
     * Holds one lesson row; lessonViewHolder is the placeholder view shown in place of the name
     * and icon when the lesson name is empty.
     */
    class LessonViewHolder extends RecyclerView.ViewHolder {

        private ImageView lessonStateImageView;
        private TextView lessonNameTextView;
        private View lessonViewHolder;

        LessonViewHolder(View itemView) {
            super(itemView);
            lessonStateImageView = itemView.findViewById(R.id.course_detail_lesson_state_image_view);
            lessonNameTextView = itemView.findViewById(R.id.course_detail_lesson_name_text_view);
            lessonViewHolder = itemView.findViewById(R.id.course_detail_lesson_holder);
        }
    }

    /**
     * The status checks read courseDetailVo without a null check, so they are called only inside
     * the non-null branch of onBindChildViewHolder. This one is true when course status equals 10.
     */
    private boolean isCourseOnShelf() {
        return courseDetailVo.getCourseStatus() == 10;
    }

    /**
     * True when course status equals -10; consulted only for free courses.
     */
    private boolean isCourseOffShelf() {
        return courseDetailVo.getCourseStatus() == -10;
    }

    /**
     * Reads user course status rather than course status, and is true when it equals -2.
     */
    private boolean isCourseOverTime() {
        return courseDetailVo.getUserCourseStatus() == -2;
    }


    /**
     * Forwards to the teacher delegate registered in the manager, so the listener applies to the
     * teacher rows that delegate binds.
     */
    public void setOnTeacherClickListener(CourseTeacherInfoDelegate.OnTeacherClickListener listener) {
        if (courseTeacherInfoDelegate != null) {
            courseTeacherInfoDelegate.setOnTeacherClickListener(listener);
        }
    }

    /**
     * Same forwarding for the sell point delegate instance registered in the manager.
     */
    public void setOnSellPointClickListener(CourseDetailSellPointDelegate.OnSellPointClickListener listener) {
        if (courseDetailSellPointDelegate != null) {
            courseDetailSellPointDelegate.setOnSellPointClickListener(listener);
        }
    }

    /**
     * Forwards to the anchor delegate; the three anchor status setters below reach this same
     * instance.
     */
    public void setOnCourseDetailAnchorClickListenr(CourseDetailAnchorDelegate.OnCourseDetailAnchorClickListener listenr) {
        if (courseDetailAnchorDelegate != null) {
            courseDetailAnchorDelegate.setOnCourseDetailAnchorClickListener(listenr);
        }
    }

    public void setCourseAnchorDetailStatus() {
        if (courseDetailAnchorDelegate != null) {
            courseDetailAnchorDelegate.setCourseAnchorDetailStatus();
        }
    }

    public void setCourseAnchorMenuStatus() {
        if (courseDetailAnchorDelegate != null) {
            courseDetailAnchorDelegate.setCourseAnchorMenuStatus();
        }
    }

    public void setCourseAnchorRateStatus() {
        if (courseDetailAnchorDelegate != null) {
            courseDetailAnchorDelegate.setCourseAnchorRateStatus();
        }
    }

    /**
     * Forwards a rating reload to the rate delegate registered in the manager.
     */
    public void reloadRatingFragment(){
        if (courseDetailRateDelegate != null) {
            courseDetailRateDelegate.reloadRatingFragment();
        }
    }
}
