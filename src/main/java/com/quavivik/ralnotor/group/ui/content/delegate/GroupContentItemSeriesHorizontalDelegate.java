/*
 * Shows one list row holding a horizontal, paged list of series items, with a footer strip that
 * the user can drag to switch to list mode. The delegate caches a single view holder and a single
 * adapter. The first bind builds the layout manager, the footer and the drag and scroll-stop
 * listeners, while later binds only restore the saved scroll position; every bind then refreshes
 * the item range. Dragging widens the footer, and releasing animates it back to its start width
 * and, past a threshold, calls the list-mode listener. Settling on an item with a new series id
 * notifies the series listener and sends a report event. releaseAdapter clears this cached state
 * so that the next bind does the full setup again.
 */
package com.quavivik.ralnotor.group.ui.content.delegate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.content.vo.GroupProgramItemVo;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.adapter.GroupContentSeriesHorizontalAdapter;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseItemDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseViewHolder;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentHorizontalSeriesListener;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemSeriesHorizontalVo;
import com.quavivik.ralnotor.group.ui.content.widget.GroupContentAllProgrammeFooterView;
import com.quavivik.ralnotor.group.ui.content.widget.recyclerviewpager.GroupContentRecyclerViewPager;
import com.quavivik.ralnotor.group.ui.content.widget.recyclerviewpager.GroupContentViewPageNewAdapter;
import com.quavivik.ralnotor.group.ui.widget.BetterRecyclerView;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;

import java.util.List;

public class GroupContentItemSeriesHorizontalDelegate extends GroupContentBaseItemDelegate {
    /**
     * Share of the screen width given to each paged item before getItemWidth caps it at
     * MAX_ITEM_WIDTH.
     */
    private static final double ITEM_RATIO = 0.7;
    /**
     * Fallback width in dp, used only when the computed item width truncates to 0.
     */
    private static final int DEFAULT_ITEM_WIDTH = 252;
    /**
     * item的最大可拓展值
     */
    private static final int MAX_ITEM_WIDTH = 320;
    /**
     * footer的初始宽度
     */
    private int originalWidth;
    /**
     * 触发滑动所需要的距离
     */
    private static final int TRIGGER_CHANGE_MODE_DISTANCE = 80;
    /**
     * 回复动画时长
     */
    private static final int RECOVERY_TIME = 100;
    /**
     * Pixel width of each paged item, fixed once in the constructor and passed to the adapter.
     */
    private int itemWidth;
    /**
     * Pixel form of TRIGGER_CHANGE_MODE_DISTANCE. A drag released at least this far switches to
     * list mode, and a footer stretched this far past its start width shows the release prompt.
     */
    private int triggerDistance;
    private GroupContentSeriesHorizontalAdapter mAdapter;
    private GroupContentHorizontalSeriesListener mHorizontalSeriesListener;
    private GroupContentRecyclerViewPager mRecyclerViewPager;
    private GroupContentAllProgrammeViewHolder mViewHolder;
    /**
     * Series id of the item the pager last settled on, compared on each scroll stop to detect a
     * switch; reset to 0 by releaseAdapter.
     */
    private long mCurSeriesId;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Last position recorded by a scroll stop or an adapter scroll request, used to restore the
     * scroll position on a rebind.
     */
    private int mCurrentPosition;
    /**
     * One animator reused across drag releases to shrink the footer back to originalWidth; created
     * lazily on the first release.
     */
    private ValueAnimator animator;
    private GroupContentSeriesHorizontalListener mListener;
    /**
     * footer中内容视图的宽度
     */
    private int footContentWidth;

    public GroupContentItemSeriesHorizontalDelegate(Context context) {
        super(context);
        triggerDistance = ScreenUtils.dp2px(mContext, TRIGGER_CHANGE_MODE_DISTANCE);
        Point point = ScreenUtils.getScreenSize(mContext);
        itemWidth = getItemWidth(point);
        // The footer starts as the space left after one item and a 16dp margin. For example, a
        // 1080px-wide screen at density 3 gives an item width of 756 and a footer of 1080 - 48 -
        // 756 = 276px.
        originalWidth = point.x - ScreenUtils.dp2px(mContext, 16) - itemWidth;
        footContentWidth = ScreenUtils.dp2px(mContext, 60);
    }

    /**
     * Takes 70% of the screen width, truncated, then caps it at 320dp. For example, 1600px at
     * density 2 gives 1120, which is capped to 640. A result of 0 is replaced by the 252dp
     * default.
     */
    private int getItemWidth(Point point) {
        int width = (int) (point.x * ITEM_RATIO);
        int maxWidth = ScreenUtils.dp2px(mContext, MAX_ITEM_WIDTH);
        width = width > maxWidth ? maxWidth : width;
        return width == 0 ? ScreenUtils.dp2px(mContext, DEFAULT_ITEM_WIDTH) : width;
    }

    @Override
    protected boolean isForViewType(GroupContentGroupBaseVo item, int position) {
        return item instanceof GroupContentItemSeriesHorizontalVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The holder is created once and cached, so every later call returns the same holder
        // whatever the parent.
        if (mViewHolder == null) {
            mViewHolder = new GroupContentAllProgrammeViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cc_group_item_content_series_horizontal, parent, false));
        }
        return mViewHolder;
    }

    @Override
    protected void onBindViewHolder(GroupContentGroupBaseVo item, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        GroupContentItemSeriesHorizontalVo seriesVo = (GroupContentItemSeriesHorizontalVo) item;
        List<GroupProgramItemVo> data = seriesVo.getItems();
        GroupContentAllProgrammeViewHolder viewHolder = (GroupContentAllProgrammeViewHolder) holder;
        // Kept so that releaseAdapter can remove the scroll-stop listeners from this pager.
        mRecyclerViewPager = viewHolder.mRecyclerViewPager;
        bindRecyclerViewPager(data, viewHolder, seriesVo.hasMore());
    }

    /**
     * 绑定横向的系列课列表
     *
     * @param seriesItemVos 所有系列课的数据
     * @param viewHolder
     */
    private void bindRecyclerViewPager(final List<GroupProgramItemVo> seriesItemVos, final GroupContentAllProgrammeViewHolder viewHolder, boolean hasMore) {
        // A null adapter means this is the first bind, or the first since releaseAdapter, so the
        // whole pager setup runs. Otherwise only the scroll position is restored.
        if (mAdapter == null) {
            mLinearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            GroupContentAllProgrammeFooterView footerView = new GroupContentAllProgrammeFooterView(mContext);
            final LinearLayout footerGroupView = footerView.findViewById(R.id.cc_group_content_all_programme_footer_layout);
            final ImageView footerIconView = footerView.findViewById(R.id.cc_group_content_all_programme_icon);
            final TextView footerTextView = footerView.findViewById(R.id.cc_group_content_all_programme_text);
            // The adapter is built from this bind's list; later binds do not pass it a list and
            // only trigger notifyItemRangeChanged.
            mAdapter = new GroupContentSeriesHorizontalAdapter(mContext, seriesItemVos, itemWidth);
            viewHolder.mRecyclerViewPager.setLayoutManager(mLinearLayoutManager);
            viewHolder.mRecyclerViewPager.setFocusableInTouchMode(false);
            viewHolder.mRecyclerViewPager.requestFocus();
            viewHolder.mRecyclerViewPager.setHasFixedSize(true);
            // Horizontal dragging, and so the footer gesture, is enabled only when the row reports
            // more content.
            viewHolder.mRecyclerViewPager.setHorizontalDrag(hasMore);
            viewHolder.mRecyclerViewPager.setDragListener(new BetterRecyclerView.OnDragListener() {
                @Override
                public void onDragReleased(int distance) {
                    footerTextView.setText(R.string.cc_group_content_scroll_left);
                    // The prompt text is reset first. The mode switch then fires for a release of
                    // at least triggerDistance in either direction, because the absolute value is
                    // compared.
                    if (Math.abs(distance) >= triggerDistance) {
                        if (mListener != null) {
                            mListener.onChangeToListMode();
                        }
                    }
                }

                @Override
                public int onDragReleasing() {
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footerGroupView.getLayoutParams();
                    // Returns the width the recovery animation will close. For example, a footer
                    // stretched to 376 with an originalWidth of 276 returns -100.
                    int result = originalWidth - layoutParams.width;
                    if (animator == null) {
                        animator = ValueAnimator.ofInt(layoutParams.width, originalWidth);
                    } else {
                        // Cancelling before the old listeners are removed lets the previous cancel
                        // listener still run before the new start value is set.
                        if (animator.isStarted() || animator.isRunning()) {
                            LogUtils.d("GroupContentItemSeriesHorizontalDelegate", "animator.isStarted() = " + animator.isStarted() + "; animator.isRunning() = " + animator.isRunning());
                            animator.cancel();
                        }
                        // The reused animator is given fresh start and end values and cleared of
                        // earlier listeners, so listeners do not pile up across releases.
                        animator.setIntValues(layoutParams.width, originalWidth);
                        animator.removeAllUpdateListeners();
                        animator.removeAllListeners();
                    }
                    animator.setDuration(RECOVERY_TIME);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            layoutParams.width = (int) animation.getAnimatedValue();
                            footerGroupView.setLayoutParams(layoutParams);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            LogUtils.d("GroupContentItemSeriesHorizontalDelegate", "onAnimationCancel layoutParams.width = " + layoutParams.width + "; originalWidth = " + originalWidth);
                            // After a cancel, the footer snaps to originalWidth so that it never
                            // stays partly stretched.
                            if (layoutParams.width != originalWidth) {
                                layoutParams.width = originalWidth;
                                footerGroupView.setLayoutParams(layoutParams);
                            }
                        }
                    });
                    animator.start();
                    footerTextView.setText(R.string.cc_group_content_scroll_left);
                    return result;
                }

                @Override
                public int onDragging(int distance) {
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footerGroupView.getLayoutParams();
                    // Each drag step adds its distance to the footer width, so the width builds up
                    // over the gesture.
                    layoutParams.width += distance;
                    if (layoutParams.width >= originalWidth + triggerDistance) {
                        footerTextView.setText(R.string.cc_group_content_scroll_release);
                    }
                    footerGroupView.setLayoutParams(layoutParams);
                    // Reports how far the footer now extends past its start width.
                    return layoutParams.width - originalWidth;
                }
            });
            ((SimpleItemAnimator) viewHolder.mRecyclerViewPager.getItemAnimator()).setSupportsChangeAnimations(false);
            if (hasMore) {
                footerGroupView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the footer still takes up its space when there is
                // no more content.
                footerGroupView.setVisibility(View.INVISIBLE);
            }
            footerGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 拦截点击，不做处理
                }
            });

            // Sets the footer to its start width, the same value that the drag and recovery code
            // measure against.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footerGroupView.getLayoutParams();
            layoutParams.width = originalWidth;
            footerGroupView.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) footerIconView.getLayoutParams();
            // Centres a footContentWidth-wide block inside the footer. For example, 276 / 2 - 180
            // / 2 = 48px.
            iconParams.leftMargin = originalWidth / 2 - footContentWidth / 2;
            footerIconView.setLayoutParams(iconParams);
            mAdapter.setFooterView(footerView);

            mAdapter.setSeriesScrollListener(new GroupContentSeriesHorizontalAdapter.HorizontalSeriesScrollListener() {
                @Override
                public void onHorizontalSeriesScroll(int position) {
                    // The position is stored before scrolling, so a rebind restores the position
                    // the adapter asked for.
                    mCurrentPosition = position;
                    viewHolder.mRecyclerViewPager.smoothScrollToPosition(position);
                }
            });
            // The list must not be empty; the first item's series id becomes the current one.
            mCurSeriesId = seriesItemVos.get(0).getSeriesId();
            // The pager receives a wrapping adapter built around mAdapter, not mAdapter itself.
            viewHolder.mRecyclerViewPager.setAdapter(new GroupContentViewPageNewAdapter(viewHolder.mRecyclerViewPager, mAdapter));
            viewHolder.mRecyclerViewPager.addOnSrcollStopListener(new GroupContentRecyclerViewPager.OnScrollStopListener() {
                @Override
                public void onScrollStopAtPosition(int position) {
                    mCurrentPosition = position;
                    // mCurrentPosition is updated for any stop position. A switch is detected only
                    // for positions inside the data list with a non-null item, and only when its
                    // series id differs from the current one.
                    if (position < seriesItemVos.size()) {
                        if (seriesItemVos.get(position) != null) {
                            if (seriesItemVos.get(position).getSeriesId() != mCurSeriesId) {
                                mCurSeriesId = seriesItemVos.get(position).getSeriesId();
                                if (mAdapter != null) {
                                    // The adapter is told the new current series id before the
                                    // listener is notified.
                                    mAdapter.setCurSeriesId(mCurSeriesId);
                                }
                                int[] loc = new int[2];
                                // The pager's on-screen position is sent with the new series id.
                                viewHolder.mRecyclerViewPager.getLocationOnScreen(loc);
                                // No null check here, so setHorizontalSeriesClickListener must be
                                // called before the pager can settle on a different series.
                                mHorizontalSeriesListener.onSeriesSwitched(mCurSeriesId, loc);
                                biForSwitchMultiCourses(seriesItemVos.get(position).getGroupId(), seriesItemVos.get(position).getSeriesId());
                            }
                        }
                    }
                }
            });
        } else {
            if (mLinearLayoutManager != null) {
                // 恢复滚动位置
                mLinearLayoutManager.scrollToPositionWithOffset(mCurrentPosition, ScreenUtils.dp2px(mContext, 12));
            }
        }
        // Every bind refreshes items 0 to size - 1 with a false payload.
        mAdapter.notifyItemRangeChanged(0, seriesItemVos.size(), false);
    }

    public void setHorizontalSeriesClickListener(GroupContentHorizontalSeriesListener listener) {
        this.mHorizontalSeriesListener = listener;
    }

    /**
     * Clears the adapter, series id, position and scroll-stop listeners so that the next bind
     * rebuilds everything. The cached view holder is kept. The animator is cancelled and dropped
     * only if it is started or running; an idle one is kept for reuse.
     */
    public void releaseAdapter() {
        mAdapter = null;
        mCurSeriesId = 0L;
        mCurrentPosition = 0;
        if(mRecyclerViewPager != null) {
            mRecyclerViewPager.clearOnScrollStopListners();
        }
        if (animator != null && (animator.isStarted() || animator.isRunning())) {
            LogUtils.d("GroupContentItemSeriesHorizontalDelegate", "animator.isStarted() = " + animator.isStarted() + "; animator.isRunning() = " + animator.isRunning());
            animator.cancel();
            animator = null;
        }
    }

    private class GroupContentAllProgrammeViewHolder extends GroupContentBaseViewHolder {
        private GroupContentRecyclerViewPager mRecyclerViewPager;

        GroupContentAllProgrammeViewHolder(View itemView) {
            super(itemView);
            mRecyclerViewPager = itemView.findViewById(R.id.cc_group_content_series_recycler_view);
        }
    }

    public void setGroupContentSeriesHorizontalListener(GroupContentSeriesHorizontalListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for a drag released at least triggerDistance away, asking the host to switch to
     * list mode.
     */
    public interface GroupContentSeriesHorizontalListener {
        void onChangeToListMode();
    }


    /**
     * 切换系列课程埋点
     *
     * @param groupId
     * @param courseId
     */
    private void biForSwitchMultiCourses(long groupId, long courseId) {
        // Sends the group_switch_multi_courses event with the user id, platform, group id and the
        // new series id as menuid.
        BIReportHammer.create()
                .buildEvent(mContext, "group_switch_multi_courses")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", groupId)
                .addExtData("menuid", courseId)
                .commit();
    }
}
