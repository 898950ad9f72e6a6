/*
 * Base adapter for a course catalogue shown as expandable groups of lessons. From the catalogue
 * groups it builds an ordered lesson-id list used for numbering, a map of the lesson objects
 * actually shown, and a map of lessons treated as loaded. When scrolling settles, it gathers the
 * ids of lessons near the visible rows that are not loaded yet and hands them to a listener. The
 * caller fetches those lessons and feeds them back through addLessonsToCache and
 * updateInitialLessonInfoVoList. That numbers their names, merges them into the shown objects and
 * refreshes the list.
 */
package com.quavivik.ralnotor.course.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.course.common.remote.model.vo.CourseDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;
import com.quavivik.ralnotor.course.vo.CourseBaseCatalogueVo;
import com.quavivik.ralnotor.course.vo.CourseBaseGroupVo;
import com.quavivik.ralnotor.widget.expandablerecyclerview.BaseExpandableRecyclerViewAdapter;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程组件基类
 *
 */
public abstract class CourseBaseExpandableRecyclerViewAdapter extends BaseExpandableRecyclerViewAdapter<CourseBaseGroupVo, LessonInfoVo, CourseBaseGroupViewHolder, RecyclerView.ViewHolder> {
    /*已经缓存的LessonData*/
    protected Map<Long/*lessonId*/, LessonInfoVo> mCacheLessonInfoVoList = new LinkedHashMap<>();
    /*原始列表的LessonData*/
    protected Map<Long/*lessonId*/,LessonInfoVo> mInitialLessonInfoVoList = new LinkedHashMap<>();
    /*用于排序*/
    protected List<Long/*lessonId*/> mCacheLessonIdList = new ArrayList<>();
    protected Context context;

    /**
     * Package-private, so subclasses in this package read it directly; updateCourseDetail replaces
     * it without refreshing the list.
     */
    CourseDetailVo courseDetailVo;
    List<CourseBaseGroupVo> courseBaseGroupVos;

    CourseBaseExpandableRecyclerViewAdapter(Context context, CourseDetailVo courseDetailVo, List<CourseBaseGroupVo> courseBaseGroupVos) {
        this.context = context;
        this.courseDetailVo = courseDetailVo;
        this.courseBaseGroupVos = courseBaseGroupVos;

        // Filling the caches here also numbers the lesson names in the given list in place, before
        // any row is bound.
        updateCacheData(courseBaseGroupVos);
    }

    //region 主动拉取

    private RecyclerView.OnScrollListener mScrollListener;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The cast requires a LinearLayoutManager; any other manager type throws
        // ClassCastException at attach.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // This runs on every scroll state change, including when a drag starts, not only
                // when the list becomes idle.
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                // If only one row is visible (first equals last), or no rows are visible (both
                // positions are -1), no request is made.
                if (lastVisiblePosition > firstVisiblePosition) {
                    List<Long> courseLessonIdList = buildRequestContentIds(firstVisiblePosition, lastVisiblePosition);
                    // Nothing is sent when every lesson near the visible range is already in the
                    // loaded map.
                    if (onCourseLessonLoadListener != null && !ArrayUtils.isEmpty(courseLessonIdList)) {
                        onCourseLessonLoadListener.onCourseLessonLoadListener(courseLessonIdList);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mScrollListener != null) {
            // Clearing the field lets a later attach build a new listener bound to that
            // RecyclerView's layout manager.
            recyclerView.removeOnScrollListener(mScrollListener);
            mScrollListener = null;
        }
    }

    /**
     * Works on flat adapter positions and widens the visible range by 10 rows on each side,
     * clamped to 0 and itemCount - 1. For example, rows 3..8 visible out of 50 items scans 0..18,
     * and rows 45..48 visible scans 35..49.
     */
    private List<Long> buildRequestContentIds(int firstVisiblePosition, int lastVisiblePosition) {
        List<Long> lessonIds = new ArrayList<>();

        LogUtils.d(CourseBaseExpandableRecyclerViewAdapter.class.getSimpleName(),
                "buildRequestContentIds --> firstVisiblePosition :: " + firstVisiblePosition
                        + " || lastVisiblePosition :: " + lastVisiblePosition);

        int firstPosition = Math.max(firstVisiblePosition - 10, 0);
        int lastPosition = Math.min(lastVisiblePosition + 10, getItemCount() - 1);


        LogUtils.d(CourseBaseExpandableRecyclerViewAdapter.class.getSimpleName(),
                "buildRequestContentIds --> firstVisiblePosition :: " + firstPosition
                        + " || lastVisiblePosition :: " + lastPosition);

        for (int i = firstPosition; i <= lastPosition; i++) {
            // Group headers and any other view types are skipped; only child rows map to lessons.
            int viewType = getItemViewType(i);
            // child item view type
            if (viewType == TYPE_CHILD) {
                LessonInfoVo lessonInfoVo = getChildItem(i);
                if (lessonInfoVo != null) {
                    long lessonId = lessonInfoVo.getLessonId();
                    if (!mCacheLessonInfoVoList.containsKey(lessonId)) {
                        lessonIds.add(lessonId);
                    }
                }
            }
        }

        return lessonIds;
    }

    /**
     * translateToDoubleIndex returns {groupIndex, childIndex} for a flat position; if there is no
     * group at that index, the result is null.
     */
    private LessonInfoVo getChildItem(int flatPosition) {
        int[] doubleLessonVoPosition = translateToDoubleIndex(flatPosition);
        CourseBaseGroupVo groupItem = getGroupItem(doubleLessonVoPosition[0]);
        if (groupItem != null) {
            return groupItem.getChildAt(doubleLessonVoPosition[1]);
        } else {
            return null;
        }
    }

    /**
     * Marks lessons as loaded so that later scrolls skip them; an entry with the same id replaces
     * the earlier one. The shown objects are not changed here; that happens in
     * updateInitialLessonInfoVoList.
     */
    public void addLessonsToCache(List<LessonInfoVo> list) {
        if (!ArrayUtils.isEmpty(list)) {
            for (LessonInfoVo lessonInfoVo : list) {
                mCacheLessonInfoVoList.put(lessonInfoVo.getLessonId(), lessonInfoVo);
            }
        }
    }

    private OnCourseLessonLoadListener onCourseLessonLoadListener;

    public void setOnCourseLessonLoadListener(OnCourseLessonLoadListener onCourseLessonLoadListener) {
        this.onCourseLessonLoadListener = onCourseLessonLoadListener;
    }

    public interface OnCourseLessonLoadListener {
        void onCourseLessonLoadListener(List<Long> lessonIdList);
    }

    //endregion

    //region 静默拉取

    public void updateInitialLessonInfoVoList(List<LessonInfoVo> lessonInfoList) {
        // Only lessons whose id belongs to the current catalogue are merged; unknown ids are
        // ignored. The list is refreshed even when the input is empty.
        if (!ArrayUtils.isEmpty(lessonInfoList)) {
            for (LessonInfoVo lessonInfoVo : lessonInfoList) {
                if (mInitialLessonInfoVoList.containsKey(lessonInfoVo.getLessonId())) {
                    // The incoming name is numbered before the merge, so the shown object receives
                    // the "n. " prefixed name.
                    numberLessonName(lessonInfoVo);
                    mInitialLessonInfoVoList.get(lessonInfoVo.getLessonId()).update(lessonInfoVo);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The prefix comes from the lesson's position in the id list; for example, the third id turns
     * "Intro" into "3. Intro". Empty names and ids not in the list are left unchanged. Each call
     * adds another prefix, so an object must pass through here only once.
     */
    private void numberLessonName(LessonInfoVo lessonInfoVo) {
        if (lessonInfoVo != null) {
            if (!TextUtils.isEmpty(lessonInfoVo.getLessonName()) && mCacheLessonIdList.contains(lessonInfoVo.getLessonId())) {
                lessonInfoVo.setLessonName((mCacheLessonIdList.indexOf(lessonInfoVo.getLessonId()) + 1) + ". " + lessonInfoVo.getLessonName());
            }
        }
    }

    //endregion

    public void updateCourseDetail(CourseDetailVo courseDetailVo) {
        // Only swaps the reference; the list is not refreshed.
        this.courseDetailVo = courseDetailVo;
    }

    public void updateCacheData(List<CourseBaseGroupVo> courseBaseGroupVos) {
        // All three structures are cleared first, so a new catalogue drops lessons loaded for the
        // previous one.
        mInitialLessonInfoVoList.clear();
        mCacheLessonIdList.clear();
        mCacheLessonInfoVoList.clear();

        if (!ArrayUtils.isEmpty(courseBaseGroupVos)) {
            for (CourseBaseGroupVo courseBaseGroupVo : courseBaseGroupVos) {
                // Only catalogue groups contribute lessons; other group types add nothing to the
                // caches.
                if (courseBaseGroupVo instanceof CourseBaseCatalogueVo) {
                    CourseBaseCatalogueVo catalogueVo = (CourseBaseCatalogueVo) courseBaseGroupVo;
                    if (!ArrayUtils.isEmpty(catalogueVo.getLessonInfoVos())) {
                        for (LessonInfoVo lessonInfoVo : catalogueVo.getLessonInfoVos()) {
                            // Ids are added in group order and then in lesson order within each
                            // group, so numbering runs across the whole course rather than
                            // restarting in each group.
                            mCacheLessonIdList.add(lessonInfoVo.getLessonId());
                            numberLessonName(lessonInfoVo);
                            mInitialLessonInfoVoList.put(lessonInfoVo.getLessonId(), lessonInfoVo);
                            // A lesson without a name counts as not loaded and is requested once
                            // it scrolls near the visible range.
                            if (!TextUtils.isEmpty(lessonInfoVo.getLessonName())) {
                                mCacheLessonInfoVoList.put(lessonInfoVo.getLessonId(), lessonInfoVo);
                            }
                        }
                    }
                }
            }
        }
    }

}
