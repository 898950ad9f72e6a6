/*
 * Shows courseware pages in a ViewPager with an optional whiteboard overlay, and keeps the page
 * shown in step with the media player and the shared OCSPlayerBusiness state. initView builds the
 * pager and its swipe rules. onPrepared creates the adapter and starts the whiteboard download;
 * the swipe handler and onPageSelected use that adapter, so onPrepared must come first. On each
 * page selection the logical page is recorded, observers are told, playback seeks to the page's
 * start, and the old page view is paused while the new one resumes. Player callbacks push progress
 * into the adapter and whiteboard, and mIsFromUser is shared between setCurrentItem and
 * onPageSelected to tell code-driven paging from user paging.
 */
package com.quavivik.ocs.playv5.ui.page;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quavivik.ocs.constant.Constant;
import com.quavivik.ralnotor.whiteboard.extra.RecycleBitmapPool;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.animation.manager.EffectAnimManager;
import com.quavivik.ocs.effect.EffectManager;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.WbElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.entity.OCSPageTime;
import com.quavivik.ocs.player.ui.QuestionAlertDialog;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.playv5.core.OCSPageStateManager;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.core.StorylineManager;
import com.quavivik.ocs.playv5.core.VariableManager;
import com.quavivik.ocs.playv5.core.task.WhiteBoardDownloadTask;
import com.quavivik.ocs.playv5.listener.OCSGestureListener;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.observer.CoursewareObservable;
import com.quavivik.ocs.playv5.ui.ele.WhiteBoardView;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.OCSWidgetUtils;

import java.util.ArrayList;

public class OCSPlayerCourseware extends RelativeLayout {
    /**
     * 白板
     */
    private WhiteBoardView mWhiteBoardView;
    /**
     * 白板下载
     */
    private WhiteBoardDownloadTask mWhiteBoardTask;
    /**
     * viewpager
     */
    private OCSViewPager mViewPager;
    /**
     * pager adapter
     */
    private OCSPagerAdapter mOCSPagerAdapter;
    /**
     * 命令集
     */
    private OCSNotifyCommand mCommand;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 手势回调
     */
    private OCSGestureListener mGestureListener;
    /**
     * 是否是用户触发
     */
    private boolean mIsFromUser = true;
    /**
     * 回收池
     */
    private RecycleBitmapPool mPool = new RecycleBitmapPool();
    /**
     * 弹窗
     */
    private QuestionAlertDialog mClassAlertDialog;
    /**
     * 上一页
     */
    private int prePosition = 0;

    /**
     * The one- and two-argument constructors chain into this one, and the four-argument
     * constructor calls initView itself, so initView runs exactly once per instance.
     */
    public OCSPlayerCourseware(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OCSPlayerCourseware(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public OCSPlayerCourseware(final Context context) {
        this(context, null);
    }

    public OCSPlayerCourseware(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        this.mContext = context;
        // The pager is built in code with no attributes and becomes the first child, so a
        // whiteboard added later is drawn above it.
        mViewPager = new OCSViewPager(mContext, null);
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setOnSwipeListener(new OCSViewPager.OnSwipeListener() {
            @Override
            public void onSwipeLeft() {
                // Next index, clamped to the last page: with 5 pages and current item 4, 5 becomes
                // 4, equals the current item, and the swipe does nothing.
                int curPosition = mViewPager.getCurrentItem() + 1;
                int sum = mViewPager.getAdapter().getCount();
                if (sum > 0 && curPosition >= sum) {
                    curPosition = sum - 1;
                }
                if (mViewPager.getCurrentItem() != curPosition) {
                    // Checks run in order: the answer gate first, then the forward-enabled and
                    // skip rules, which read the business current page rather than the pager
                    // index.
                    if (!AnswerModel.getInstance().canPassPagePos()) {
                        OCSWidgetUtils.showToastShort(getContext());
                        return;
                    }
                    int page = OCSPlayerBusiness.instance().getCurPagePostion();
                    PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(page);

                    if (!OCSPlayerBusiness.instance().getPageForwardEnabled(pageInfo)
                            || OCSPlayerBusiness.instance().prohibitSkipPage(page)) {
                        String str = getResources().getString(R.string.ocs_prohibit_msg);
                        DialogUtils.showToastShort(getContext(), str);
                        return;
                    }
                    // The primary media is paused before moving; onPageSelected then seeks or
                    // notifies for the new page's start time.
                    if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
                        OCSPlayerManager.getInstance().pause();
                    }
                    mViewPager.setCurrentItem(curPosition);
                }
            }

            @Override
            public void onSwipeRight() {
                // Going back from index 0 gives -1, which triggers the storyline branch instead of
                // a page change.
                int curPosition = mViewPager.getCurrentItem() - 1;
                // 只有当滑到第一页才触发剧情线
                if (curPosition < 0) {
                    // A storyline step is popped only when history holds more than one entry, so
                    // the first storyline can never be popped.
                    if (mCommand != null && StorylineManager.getInstance().getStoryHistorySize() > 1) {
                        // 剧情线回退到上一条
                        StorylineManager.getInstance().popStoryStack();
                        mCommand.notifyCommand(Constant.COMMAND_GOTO_STORY, null, null);
                    }
                } else {
                    int page = OCSPlayerBusiness.instance().getCurPagePostion();
                    PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(page);

                    // A disabled backward move returns silently, unlike the forward case, which
                    // shows a toast.
                    if (!OCSPlayerBusiness.instance().getPageBackwardEnabled(pageInfo)) {
                        return;
                    }
                    if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
                        OCSPlayerManager.getInstance().pause();
                    }
                    mViewPager.setCurrentItem(curPosition);
                }
            }
        });
        addView(mViewPager);
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        // The caller's boolean is passed as the from flag, and smooth scrolling is always on:
        // onPageChanged's call (page, true) gives from = true and smoothScroll = true.
        setCurrentItem(position, smoothScroll, true);
    }

    public void setCurrentItem(int position, boolean from, boolean smoothScroll) {
        // Position 0 is accepted even when the page count is 0; any other position must be below
        // the count, and the current position is ignored.
        if (position == 0 || position < OCSPlayerBusiness.instance().getPageCount()) {
            if (position != getCurrentItem()) {
                // ViewPager calls onPageSelected synchronously inside setCurrentItem, so the
                // listener sees this flag; it is reset to true right after so later swipes count
                // as user actions.
                mIsFromUser = from;
                mViewPager.setCurrentItem(position, smoothScroll);
                mIsFromUser = true;
            }
        }
    }
    /**
     * 获取当前页
     */
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /**
     * 锁定翻页
     */
    public void setLock(boolean locked) {
        if (mOCSPagerAdapter != null) {
            mOCSPagerAdapter.setViewsLock(locked);
        }
    }
    /**
     * 设置监听
     */
    public void setNotifyCommand(OCSNotifyCommand command) {
        this.mCommand = command;
    }

    /**
     * 设置手势监听
     */
    public void setGestureListener(OCSGestureListener listener) {
        this.mGestureListener = listener;
    }

    /**
     * 剧情线切页
     */
    public void onPageChanged(int curPage, int sum) {
        // Wraps an out-of-range page to the first one: curPage 7 with sum 7 gives 0.
        int page = curPage >= sum ? 0 : curPage;
        setCurrentItem(page, true);
    }

    /**
     * 页码监听
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // time holds the previous logical page's span only when the logical page really
            // changes; otherwise it stays null.
            OCSPageTime time = null;
            int curPage = OCSPlayerBusiness.instance().getCurPagePostion();
            if (curPage != position) {
                time = OCSPlayerBusiness.instance().getPageTimeByPageIndex(curPage);
                // 记录逻辑页码
                OCSPlayerBusiness.instance().setCurPagePostion(position);
                // 通知观察者
                CoursewareObservable.getInstance().notifyPageChanged(position);

                // 非用户触发的翻页，需要更新一下新页面的Timer
                if (!mIsFromUser) {
                    // Code-driven page changes refresh the adapter timers with the current player
                    // progress.
                    mOCSPagerAdapter.onTimerUpdate(OCSPlayerManager.getInstance().getProgress());
                }
            }

            // 没有主媒体时不处理播放
            if (!OCSPlayerBusiness.instance().hasPrimaryMedia()) {
                // Because of this return, the pause-page handling, the seek, the pending/resume of
                // page views and the prePosition update happen only when there is primary media.
                return;
            }

            // 暂停页需要暂停播放
            boolean isPausePage = OCSPlayerBusiness.instance().isPausePage(position);
            if (isPausePage) {
                if (OCSPlayerManager.getInstance().isPlaying()) {
                    OCSPlayerManager.getInstance().pause();
                }
            }

            if (mIsFromUser) {
                // 用户翻页时跳到该页的开始时间
                int startTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(position).startTime;
                // Adjacent pages need no seek: if the old page spans 0–5000 and the new one starts
                // at 5000, the command is notified with 5000. A start of 12000 instead goes to
                // seekTo(12000, isStart).
                if (time == null || startTime == time.startTime || startTime == time.endTime) {
                    if (mCommand != null) {
                        mCommand.notifyCommand(Constant.COMMAND_PPT_PAGE_CHANGE,
                                new int[]{startTime},
                                null);
                    }
                } else {
                    // Playback resumes after the seek only if the user had not paused and the
                    // target is not a pause page.
                    boolean isStart = !OCSPlayerManager.getInstance().isPausedByUser()
                            && !isPausePage;
                    OCSPlayerManager.getInstance().seekTo(startTime, isStart);
                }
            }
            // prePosition is the last pager index handled here; its cached view, if any, is set
            // pending before the new one resumes.
            if (prePosition != position) {
                // 上一页暂停
                BasePageView prePageView = mOCSPagerAdapter.getPageViewCache(prePosition);
                if (prePageView != null) {
                    prePageView.pending();
                }
            }
            // 恢复当前页并执行页面触发器
            BasePageView pageView = mOCSPagerAdapter.getPageViewCache(position);
            if (pageView != null) {
                pageView.resumed();
                // The page trigger runs after resumed(), on every selection that reaches this
                // point.
                pageView.executePageTrigger();
            }
            prePosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 进度改变
     */
    public void onSeekProgress(long progress) {
        if (mOCSPagerAdapter != null) {
            // The player's long progress is narrowed to int for the adapter.
            mOCSPagerAdapter.onTimerUpdate((int) progress);
        }
    }

    /**
     * 刷新白板
     */
    private void refreshWhiteBoard(int progress) {
        // 更新白板
        if (mWhiteBoardView != null) {
            // The overlay is refreshed first, then laid out with the current page's whiteboard
            // attributes, and then the page's own whiteboard is refreshed with the same progress.
            mWhiteBoardView.refresh(progress);
            if (mOCSPagerAdapter != null && mOCSPagerAdapter.getCurrentPageView() != null) {
                mWhiteBoardView.refreshWidgetLayout(mOCSPagerAdapter.getCurrentPageView().getWhiteBoardLayoutAttribute());
            }
        }
        if (mOCSPagerAdapter != null && mOCSPagerAdapter.getCurrentPageView() != null) {
            mOCSPagerAdapter.getCurrentPageView().refreshWhiteboard(progress);
        }
    }

    /**
     * 初始化白板
     */
    private void initWhiteboard() {
        // 初始化白板
        String boardUrl = null;
        // A download starts only when lesson info exists and has a non-empty laserpen URL.
        if (OCSPlayerBusiness.instance().getLessonInfo() != null) {
            boardUrl = OCSPlayerBusiness.instance().getLessonInfo().getLaserpenUrl();
        }

        if (!TextUtils.isEmpty(boardUrl)) {
            mWhiteBoardTask = new WhiteBoardDownloadTask(boardUrl, true) {
                @Override
                public void onSuccess(Object result) {
                    // The result is used as a list of whiteboard elements; a null or empty result
                    // leaves any existing overlay in place.
                    super.onSuccess(result);

                    if (result == null) {
                        return;
                    }

                    ArrayList<WbElementInfo> list = (ArrayList<WbElementInfo>) result;
                    if (list != null && list.size() > 0) {
                        // 先从原父布局移除旧的白板
                        if (mWhiteBoardView != null && mWhiteBoardView.getParent() != null) {
                            ((ViewGroup) mWhiteBoardView.getParent()).removeView(mWhiteBoardView);
                        }
                        // The new view is added last, so it sits above the pager.
                        addView(getWhiteboardView(list));
                    }
                }
            };
            mWhiteBoardTask.execute();
        }
    }

    /**
     * 获取白板view
     */
    private WhiteBoardView getWhiteboardView(ArrayList<WbElementInfo> list) {
        // The overlay is placed at the origin at the original full size and shares mPool with the
        // page adapter.
        int width = CoordinateUtils.getInstance().getOriginalFullWidth();
        int height = CoordinateUtils.getInstance().getOriginalFullHeight();
        mWhiteBoardView = new WhiteBoardView(mContext, list, 0, 0, width, height, false, true, mPool);
        return mWhiteBoardView;
    }

    /**
     * 尺寸改变
     */
    public void onSizeChanged() {
        if (mWhiteBoardView != null) {
            mWhiteBoardView.onSizeChanged();
        }

        if (mOCSPagerAdapter != null) {
            // notifyDataSetChanged is posted to the message queue, so it runs after the whiteboard
            // size update returns.
            post(new Runnable() {
                @Override
                public void run() {
                    mOCSPagerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void release() {
        // Only an unfinished download is cancelled.
        if (mWhiteBoardTask != null && !mWhiteBoardTask.isFinished()) {
            mWhiteBoardTask.cancel(true);
        }

        if (mWhiteBoardView != null) {
            // The whiteboard is released before the pool is cleared, then the adapter and the
            // global effect managers are cleared; a later onPrepared builds a new adapter.
            mWhiteBoardView.release();
            mWhiteBoardView = null;
        }
        if (mPool != null) {
            mPool.clear();
        }
        if (mOCSPagerAdapter != null) {
            mOCSPagerAdapter.release();
        }
        EffectManager.getInstance().clear();
        EffectAnimManager.getInstance().clear();
    }

    /**
     * 问答弹窗
     */
    public void onShowQuestion(OCSItemEntity entity) {
        String tmpMsg = null;
        String tmpLeft = null;
        String tmpRight = null;
        // The seek-target type is read and then reset to 0, so each question uses the type set
        // just before it.
        int type = AnswerModel.getInstance().getSeekTargetPosType();
        if (type == 2) {
            tmpMsg = getResources().getString(R.string.ocs_widget_msg);
            tmpLeft = getResources().getString(R.string.ocs_widget_left);
            tmpRight = getResources().getString(R.string.ocs_widget_right);
        } else {
            tmpMsg = getResources().getString(R.string.ocs_widget_msg);
            tmpLeft = getResources().getString(R.string.ocs_widget_left);
            tmpRight = getResources().getString(R.string.ocs_widget_right);
        }

        AnswerModel.getInstance().setSeekTargetPosType(0);
        // The dialog is created once, and its message and cancel settings are set only then; the
        // button handlers are rebound on every call.
        if (mClassAlertDialog == null) {
            mClassAlertDialog = new QuestionAlertDialog(mContext);
            mClassAlertDialog.setMessage(tmpMsg);
            mClassAlertDialog.setMessageTextSize(15);
            mClassAlertDialog.setCancelable(false);
        }

        mClassAlertDialog.setLeftButton(tmpLeft, new OnClickListener() {
            @Override
            public void onClick(View view) {
                mClassAlertDialog.dismiss();
                // 重新回到刚刚没跳转成功的那一页
                int position = AnswerModel.getInstance().getLatelyUnpassPagePos();
                setCurrentItem(position, true);
            }
        });

        mClassAlertDialog.setRightButton(tmpRight, new OnClickListener() {
            @Override
            public void onClick(View view) {
                mClassAlertDialog.dismiss();
                // 非暂停页且未被用户暂停时继续播放
                if (!OCSPlayerBusiness.instance().isPausePage()) {
                    if (!OCSPlayerManager.getInstance().isPausedByUser()) {
                        OCSPlayerManager.getInstance().start();
                    }
                }
            }
        });
        mClassAlertDialog.show();
    }

    /**
     * 资源加载回调
     */
    public void onPrepared(int playMode) {
        // 初始化页面状态
        OCSPageStateManager.getInstance().init();
        int sum = OCSPlayerBusiness.instance().getPageCount();
        mOCSPagerAdapter = new OCSPagerAdapter(mContext, sum, playMode, mCommand, mPool);
        if (mGestureListener != null) {
            mOCSPagerAdapter.setGestureListener(mGestureListener);
        }
        mViewPager.setAdapter(mOCSPagerAdapter);
        initWhiteboard();
    }

    /**
     * 拖动回调
     */
    public void onSeekComplete(int progress) {
        if (mOCSPagerAdapter != null) {
            mOCSPagerAdapter.onTimerUpdate(progress);
        }
    }

    /**
     * 暂停回调
     */
    public void onPause() {
        if (mOCSPagerAdapter != null && mOCSPagerAdapter.getCurrentPageView() != null) {
            mOCSPagerAdapter.getCurrentPageView().onPause();
        }
    }

    /**
     * 更新回调
     */
    public void onMilliSecondInterval(int progress, int interval) {
        if (mViewPager == null) {
            return;
        }

        // The pager index is checked as a page index against the pause-page rule.
        final int type = mViewPager.getCurrentItem();

        // 处理白板
        if (!OCSPlayerBusiness.instance().isPausePage(type)) {
            refreshWhiteBoard(progress);
            if (mOCSPagerAdapter != null) {
                mOCSPagerAdapter.onTimerUpdate(progress);
            }
        }
    }

    /**
     * 保存课件数据
     */
    public void saveCoursewareData() {
        // Global variables are saved before the page state is written locally.
        VariableManager.getInstance().saveGlobalVariables();
        OCSPageStateManager.getInstance().savePageStateToLocal();
    }

    /**
     * 重置缓存
     */
    public void resetCachePage() {
        if (mOCSPagerAdapter != null) {
            mOCSPagerAdapter.resetCachePage();
        }
    }
}
