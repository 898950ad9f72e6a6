/*
 * Hosts the courseware view and an OCSVideoView in two slots, a main container and a floating
 * SmallPictureView, and swaps their contents as playback moves through the lesson. A nested player
 * observer registered with PlayerObservable receives prepare, seek, progress, interval and error
 * callbacks and drives refreshVideo. refreshVideo decides which view fills the main slot and
 * whether the small window shows, using the current storyline controller, page info and lesson
 * media type. Swaps from taps and playback go through exchange(), which flips mVideoMode and
 * rescales the courseware in CoordinateUtils to full or one-third window size before notifying
 * screen observers. The same callbacks raise pause-point countdowns that resume playback when the
 * bar runs out, and report small-window state to an optional WindowToggledListener.
 */
package com.quavivik.ocs.playv5.playerbox;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.MediaType;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.PrimaryRes;
import com.quavivik.ocs.player.djinni.PrimaryResController;
import com.quavivik.ocs.player.djinni.TimerElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.core.StorylineManager;
import com.quavivik.ocs.playv5.listener.OCSGestureListener;
import com.quavivik.ocs.playv5.media.IMediaPlayer;
import com.quavivik.ocs.playv5.media.OCSVideoView;
import com.quavivik.ocs.playv5.observer.IObservableView;
import com.quavivik.ocs.playv5.observer.PlayerObservable;
import com.quavivik.ocs.playv5.observer.ScreenObservable;
import com.quavivik.ocs.playv5.observer.ScreenObserver;
import com.quavivik.ocs.playv5.observer.SimplePlayerObserver;
import com.quavivik.ocs.playv5.playerbox.model.OCSPlayerShowMode;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器容器，包含课件主视图和视频小窗，支持大小窗口切换
 * 可支持多种规格的播放器显示模式，例如默认模式以及一比一模式
 * 一比一模式下，主视图在左侧，小窗在右侧
 */
public class PlayerBoxView extends RelativeLayout implements IObservableView, ScreenObserver {
    private ViewGroup mMainView = null;  // 大窗口
    private SmallPictureView mSmallView = null;  // 小窗口

    /**
     * True while the video sits in the main container and the courseware in the small window;
     * false in the initial layout, where the video is small.
     */
    private boolean mVideoMode;
    /**
     * Last window size read from CoordinateUtils; both stay 0 until updateSize or an orientation
     * change runs, so earlier small-window sizing yields only the border width.
     */
    private int originalWidth;
    private int originalHeight;
    private int smallsX = -1;  // 用来记录小窗口的当前所在位置坐标
    private int smallsY = -1;  // 用来记录小窗口的当前所在位置坐标
    /**
     * exchange() returns early while this is false, and exchangeToPPT/exchangeToVideo go through
     * exchange(), so those no-op too.
     */
    private boolean mSwitchEnable = true;  // 是否允许大小窗口切换
    private OCSGestureListener mListener;  // 手势
    private OCSVideoView mVideoView;   // 视频播放view
    private OCSPlayerObserver mPlayerObserver;  // 播放器播放回调
    private ProgressBar mTimerProgressBar;  // 暂停计时进度条
    /**
     * A stop timestamp stays here while playback is within 50 ms of it, so the same pause point
     * fires only once per pass.
     */
    private List<Double> stopTimeList = new ArrayList<>();  // 已处理的暂停点列表
    private Animator mProgressAnimator;   // 暂停倒计时动画
    private boolean mIsUrlPlay;   // 是否是外链视频模式，若是，则主视图里是视频，小视图里是PPT
    /**
     * Controller last applied by refreshVideo; compared with the new one to tell whether the
     * playing video segment has changed.
     */
    private PrimaryResController currentController;   // 视频片段
    /**
     * Unscaled value; setSmallViewLocation passes it through getScaledY to lift the small window
     * above the bottom edge.
     */
    private static final int SMALL_VIEW_BOTTOM_MARGIN = 55;

    /**
     * Cleared by refreshVideo as soon as the active controller segment changes, so a user hide
     * lasts only for the current segment.
     */
    private boolean userHideSmallView = false;  // 用户主动隐藏小窗口
    private WindowToggledListener mWindowToggledListener;

    /**
     * Set by setMainView; setVideoMode needs it to move the courseware between the two slots.
     */
    private View mCoursewareView;

    public PlayerBoxView(Context context) {
        super(context);
        init();
    }

    public PlayerBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PlayerBoxView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Gap subtracted from each half in the one-to-one layout, also used as the left offset of the
     * right pane.
     */
    private final int oneCompareOnePadding = 20;

    /**
     * Order matters: the small-window click must be wired before content is placed, and the video
     * starts in the small slot with mVideoMode false to match that layout.
     */
    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.ocs_player_box_layout, this);

        mSmallView = (SmallPictureView) view.findViewById(R.id.ll_small_view);
        mMainView = (ViewGroup) view.findViewById(R.id.ll_main_view);
        mSmallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange();
            }
        });

        mVideoView = new OCSVideoView(getContext());
        setSmallView(mVideoView);

        showModel(OCSPlayerShowMode.MODE_DEFAULT);

        mPlayerObserver = new OCSPlayerObserver();

        // Registration is posted to the view's message queue, so it runs on the UI thread after
        // the constructor has returned.
        PlayerBoxView.this.post(new Runnable() {
            @Override
            public void run() {
                registerObserver();
            }
        });

        // Added after the inflated children, so the watermark draws above both slots.
        addWatermark();
    }


    /**
     * mWatermark holds a drawable resource id; 0 means no watermark, and a failing
     * setImageResource is caught so the box still builds without it.
     */
    private void addWatermark() {
        if (mSmallView == null) {
            return;
        }
        OCSItemEntity ocsItemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (ocsItemEntity == null || ocsItemEntity.mWatermark == 0) {
            return;
        }

        ImageView imageView = new ImageView(getContext());
        int margin = getResources().getDimensionPixelSize(R.dimen.ocs_watermark_paddding);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams
                (ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                        ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.setMargins(0, margin, margin, 0);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(lp);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(rlp);
        try {
            imageView.setImageResource(ocsItemEntity.mWatermark);
            addView(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each small-window side is a third of the window plus a border on both edges, e.g. a
     * 1920-wide window gives 640 + 2 * BORDER_WIDTH; the courseware is then rescaled for the
     * current mode before the window is repositioned.
     */
    private void updateOrientation() {
        originalWidth = CoordinateUtils.getInstance().getWindowsWidth();
        originalHeight = CoordinateUtils.getInstance().getWindowsHeight();
        int sw = (int) (originalWidth / 3f + 2 * SmallPictureView.BORDER_WIDTH);
        int sh = (int) (originalHeight / 3f + 2 * SmallPictureView.BORDER_WIDTH);
        mSmallView.setLayoutParams(new RelativeLayout.LayoutParams(sw, sh));
        resizeCourseware();
        setSmallViewLocation();
    }

    /**
     * 获取当前最新的屏幕尺寸，更新自身以及小窗的尺寸和位置
     */
    public void updateSize() {
        int w = CoordinateUtils.getInstance().getWindowsWidth();
        int h = CoordinateUtils.getInstance().getWindowsHeight();

        originalWidth = w;
        originalHeight = h;

        // The cast needs the parent to supply RelativeLayout params; when none exist yet, fresh
        // ones of the window size are created.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(w, h);
        } else {
            layoutParams.width = w;
            layoutParams.height = h;
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(layoutParams);

        int sw = (int) (w / 3f + 2 * SmallPictureView.BORDER_WIDTH);
        int sh = (int) (h / 3f + 2 * SmallPictureView.BORDER_WIDTH);
        mSmallView.setLayoutParams(new RelativeLayout.LayoutParams(sw, sh));

        setSmallViewLocation();
    }


    /**
     * Uses getWidth(), which is 0 until this view has been laid out; with a 1920-pixel box each
     * pane is 940 wide and the right pane starts at 960, and the small window stops floating.
     */
    private void oneCompareOne() {
        int width = getWidth() / 2 - oneCompareOnePadding;
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        mMainView.setLayoutParams(rlp);
        rlp = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.leftMargin = width + oneCompareOnePadding;
        mSmallView.setLayoutParams(rlp);
        mSmallView.floatContainer(false);
    }

    /**
     * Modes other than the two checked leave the layout unchanged.
     */
    public void showModel(OCSPlayerShowMode showMode) {
        if (showMode == OCSPlayerShowMode.MODE_DEFAULT) {
            defaultModel();
        } else if (showMode == OCSPlayerShowMode.MODE_ONE_COMPARE_ONE) {
            oneCompareOne();
        }
    }

    /**
     * Only turns floating back on; sizes and positions set by one-to-one mode stay until
     * updateSize or setSmallViewLocation reset them.
     */
    private void defaultModel() {
        mSmallView.floatContainer(true);
    }

    private void setSwitchEnable(boolean enable) {
        mSwitchEnable = enable;
    }

    /**
     * 切换大小窗口并且变化课件的比例大小
     */
    public void exchange() {
        if (!mSwitchEnable) {
            return;
        }
        switchBox();
        resizeCourseware();
    }


    /**
     * The main container is emptied before its old child moves into the small window, so that view
     * has no parent when it is re-added; the watermark is shown on the video only while it is in
     * the main slot.
     */
    private void switchBox() {
        mVideoMode = !mVideoMode;

        View small = mSmallView.getContentView();
        View big = mMainView.getChildAt(0);
        mMainView.removeAllViews();
        mSmallView.setContentView(big);
        if (small != null) {
            mMainView.addView(small, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (mVideoView != null) {
            boolean bSmall = mVideoView.getParent() instanceof SmallPictureView;
            mVideoView.showWatermark(!bSmall);
        }
    }


    /**
     * 复位
     */
    public void reset() {
        mIsUrlPlay = false;
        if (isInVideoMode()) {
            switchBox();
        }
        if (mVideoView != null) {
            mVideoView.reset();
            View p = (View) mVideoView.getParent();
            p.setVisibility(GONE);
        }

        cancelPauseProgress();
        registerObserver();
    }

    /**
     * After this mVideoView is null; the null checks elsewhere in this class keep later callbacks
     * from touching it.
     */
    public void release() {
        mIsUrlPlay = false;
        mMainView.removeAllViews();
        mSmallView.removeAllViews();
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }

        cancelPauseProgress();
        unRegisterObserver();
    }

    private boolean isInVideoMode() {
        return mVideoMode;
    }


    /**
     * Courseware gets the full window in the main slot and a third of it in the small one, e.g.
     * 1920x1080 becomes 640x360 in video mode. This view's own onSizeChanged is empty, so the
     * notification does not loop back here.
     */
    private void resizeCourseware() {
        int width = originalWidth;
        int height = originalHeight;
        if (mVideoMode) {
            width = (int) (width / 3f);
            height = (int) (height / 3f);
        }
        CoordinateUtils.getInstance().resize(width, height);
        ScreenObservable.getInstance().notifySizeChanged();
    }


    /**
     * Unlike toggleSmallWindow, this does not set userHideSmallView, so the next refreshVideo may
     * show the window again.
     */
    public void hideSmallPicture() {
        mSmallView.setVisibility(GONE);
        if (mWindowToggledListener != null){
            mWindowToggledListener.exchangeWindowToggled(false);
        }
    }

    /**
     * 切换小窗的可见性
     * @return 小窗是否可见
     */
    public boolean toggleSmallWindow() {
        if (mSmallView == null) {
            return false;
        }
        
        if (mSmallView.getVisibility() == VISIBLE){
            mSmallView.setVisibility(GONE);
            userHideSmallView = true;
        }else {
            mSmallView.setVisibility(VISIBLE);
            userHideSmallView = false;
        }

        return !userHideSmallView;
    }

    public void setMainView(View view) {
        mCoursewareView = view;
        mMainView.addView(view);
    }

    /**
     * Kept in a field so the replacement video view built in onError gets the same listener.
     */
    public void setGestureListener(OCSGestureListener listener) {
        mListener = listener;
        if (mVideoView != null) {
            mVideoView.setGestureListener(mListener);
        }
    }

    /**
     * The small window stays hidden when it is empty or when its content is the video itself.
     */
    public void showAll() {
        mMainView.setVisibility(VISIBLE);
        if (mSmallView.isEmpty() || mSmallView.getContentView() instanceof OCSVideoView) {
            mSmallView.setVisibility(GONE);
        } else {
            mSmallView.setVisibility(VISIBLE);
        }
    }

    public void setSmallView(View view) {
        mSmallView.setContentView(view);
        setSmallViewLocation();
    }

    /**
     * Anchors the small window to the bottom-right corner: x = width - sw and y = height - sh -
     * scaled bottom margin. The cast needs mSmallView to already have MarginLayoutParams.
     */
    private void setSmallViewLocation() {
        int sw = (int) (originalWidth / 3f + 2 * SmallPictureView.BORDER_WIDTH);
        int sh = (int) (originalHeight / 3f + 2 * SmallPictureView.BORDER_WIDTH);
        ViewGroup.MarginLayoutParams rlp = (MarginLayoutParams) mSmallView.getLayoutParams();
        rlp.height = sh;
        rlp.width = sw;
        smallsX = originalWidth - sw;
        smallsY = originalHeight - sh - CoordinateUtils.getInstance().getScaledY(SMALL_VIEW_BOTTOM_MARGIN);

        rlp.leftMargin = smallsX;
        rlp.topMargin = smallsY;
        mSmallView.setLayoutParams(rlp);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        updateOrientation();
    }

    /**
     * Left empty so that the notifySizeChanged sent from resizeCourseware, which reaches this
     * registered observer, triggers nothing here.
     */
    @Override
    public void onSizeChanged() {

    }

    /**
     * mIsUrlPlay is recorded even when the layout already matches; when it changes, the main slot
     * is emptied and the small window's content replaced before the other view is added to the
     * main slot. The small window ends hidden in both cases.
     */
    public void setVideoMode(boolean urlPlay) {
        mIsUrlPlay = urlPlay;

        if (mVideoMode == urlPlay) {
            return;
        }

        mVideoMode = urlPlay;
        mMainView.removeAllViews();
        if (urlPlay) {
            mSmallView.setContentView(mCoursewareView);
            mMainView.addView(mVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mSmallView.setContentView(mVideoView);
            mMainView.addView(mCoursewareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }
        mSmallView.setVisibility(GONE);
    }

    /**
     * Skipped for version-3 lessons and external-link playback.
     */
    private void refreshVideo(int milliSecond) {
        if (OCSPlayerBusiness.instance().isVersion3() || mIsUrlPlay) {
            return;
        }

        if (mVideoView == null) {
            return;
        }
        
        boolean isPauseTime = OCSPlayerBusiness.instance().isPauseTime(milliSecond);
        PrimaryResController controller = getVideoController(milliSecond);
        // If the user hid the small window and the segment is unchanged (same start, end and
        // visibility), the window stays hidden; the listener is told toggling is allowed but the
        // window is off.
        if (userHideSmallView && comparePrimaryResController(currentController, controller)) {
            if (mWindowToggledListener != null){
                mWindowToggledListener.enableWindowToggled(true);
                mWindowToggledListener.exchangeWindowToggled(false);
            }
            return;
        }
        userHideSmallView = false;
        currentController = controller;
        int pageIndex = OCSPlayerBusiness.instance().getPageIndexByMsec(milliSecond);
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(pageIndex);
        boolean isAllScreenModel = false;
        // A page screen mode equal to "0" is treated as the all-screen case.
        if (pageInfo != null && pageInfo.getScreen() != null) {
            isAllScreenModel = "0".equals(pageInfo.getScreen().getMode());
        }
        boolean v = controller != null && controller.getVisible();
        boolean f = controller != null && controller.getFullscreen();
        MediaType type = null;
        if (OCSPlayerBusiness.instance().getLessonInfo() != null) {
            type = OCSPlayerBusiness.instance().getLessonInfo().getLessonMediaType();
        }

        boolean isHide = OCSPlayerBusiness.instance().isHiddenPipView(pageIndex);
        // Pause time or a hidden-pip page forces courseware into the main slot. A visible
        // controller moves the video to main only when fullscreen or all-screen, and otherwise
        // leaves the current layout. Without a controller, a VIDEO lesson, or an OCS5 lesson on an
        // all-screen page, puts the video in main.
        if (isPauseTime || isHide) {
            exchangeToPPT();
        } else {
            if (controller != null) {
                if (v) {
                    if (f || isAllScreenModel) {
                        exchangeToVideo();
                    }
                } else {
                    exchangeToPPT();
                }
            } else if (type != null && (type == MediaType.VIDEO || (type == MediaType.OCS5 && isAllScreenModel))) {
                exchangeToVideo();
            } else {
                exchangeToPPT();
            }
        }
        pageIndex = OCSPlayerBusiness.instance().getPageIndexByMsec(milliSecond);
        boolean isPauseWithWidget = OCSPlayerBusiness.instance().isPauseWithWidget(pageIndex);
        // When page info is missing the slot choice above still applies, but visibility and
        // listener state are left as they were.
        if (pageInfo == null) {
            return;
        }

        // Example: visible, non-fullscreen controller, pip enabled, page mode not "0", no pause
        // and no hidden pip gives showSmall true, so the listener gets enable(true) and
        // shown(true). No controller makes v false and hides the window.
        boolean showSmall = pageInfo.getPipEnable() && v
                && !f && !isAllScreenModel && !(isPauseTime && !isPauseWithWidget) && !isHide;
        mSmallView.setVisibility(showSmall ? VISIBLE : GONE);
        mMainView.setVisibility(VISIBLE);
        if (mWindowToggledListener != null){
            mWindowToggledListener.enableWindowToggled(showSmall);
            mWindowToggledListener.exchangeWindowToggled(showSmall);
        }
    }

    /**
     * Both helpers only act when the mode differs, and do nothing while switching is disabled
     * because they call exchange().
     */
    private void exchangeToPPT() {
        if (isInVideoMode()) {
            exchange();
        }
    }

    private void exchangeToVideo() {
        if (!isInVideoMode()) {
            exchange();
        }
    }


    /**
     * Controller times are in seconds and msec in milliseconds; a controller from 2 to 5 matches
     * 2000 through 5000 inclusive. The break leaves only the inner loop, so a match in a later
     * PrimaryRes replaces an earlier one, and null means none covers msec.
     */
    private PrimaryResController getVideoController(int msec) {

        List<PrimaryRes> primaryResList = StorylineManager.getInstance().getPrimaryList();
        PrimaryResController resController = null;
        if (primaryResList != null && primaryResList.size() > 0) {
            for (PrimaryRes primaryRes : primaryResList) {
                List<PrimaryResController> controllerList = primaryRes.getControllerList();
                if (controllerList != null && controllerList.size() > 0) {
                    for (int j = 0; j < controllerList.size(); j++) {
                        PrimaryResController controller = controllerList.get(j);
                        if (msec >= controller.getStartTime() * 1000 && msec <= controller.getEndTime() * 1000) {
                            resController = controller;
                            break;
                        }
                    }
                }
            }
        }
        return resController;
    }

    /**
     * 显示倒计时
     *
     * @param milliSecond 当前播放器播放到的进度
     */
    private void showTimer(int milliSecond) {
        int index = OCSPlayerBusiness.instance().getCurPagePostion();
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(index);
        if (pageInfo == null) {
            return;
        }
        List<TimerElementInfo> infos = pageInfo.getTimerListInfo();
        if (infos == null || infos.size() <= 0) {
            return;
        }

        // Finds the first timer on the current page whose absolute stop time is within 50 ms of
        // the progress. Timers passed over are dropped from stopTimeList so they can fire again on
        // a later pass.
        TimerElementInfo info = null;
        for (int i = 0; i < infos.size(); i++) {
            info = infos.get(i);
            // Example: page start 10 s and stop timestamp 5 give 15000 ms; a progress of 14970
            // differs by 30, which is under 50, so this timer is chosen.
            boolean mark = Math.abs(milliSecond - getAbsoluteTime(info.getStopTimestamp())) < 50;
            if (mark) {
                break;
            } else if (stopTimeList.indexOf(info.getStopTimestamp()) >= 0) {
                stopTimeList.remove(info.getStopTimestamp());
            }
            info = null;
        }

        // Already in stopTimeList means this pause point was handled on the current pass.
        if (info == null || (stopTimeList.indexOf(info.getStopTimestamp()) != -1)) {
            return;
        }

        // The cast binds before the multiplication, so a countdown of 3.7 becomes 3 and then 3000
        // ms.
        final int countDown = (int) info.getCountDown() * 1000;
        final boolean auto = info.getIsAutoPlay();
        stopTimeList.add(info.getStopTimestamp());
        // Playback pauses at every new pause point; the bar and auto-resume only follow for a
        // positive countdown with auto play set.
        OCSPlayerManager.getInstance().pause();
        if (countDown > 0 && auto) {
            // The bar is created once, 8 dp high and full width, and reused for later countdowns.
            if (mTimerProgressBar == null) {
                mTimerProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
                mTimerProgressBar.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 8)));
                mTimerProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ocs_pause_timer_progress));
                mTimerProgressBar.setVisibility(View.GONE);
                addView(mTimerProgressBar);
            }


            mTimerProgressBar.setMax(countDown);

            // Progress runs from countDown down to 0 over countDown ms at a linear rate, so the
            // bar empties as time runs out.
            mProgressAnimator = ObjectAnimator.ofInt(mTimerProgressBar, "progress", countDown, 0);
            mProgressAnimator.addListener(new Animator.AnimatorListener() {
                // Android calls onAnimationEnd after onAnimationCancel too; this flag keeps a
                // cancelled countdown from restarting playback.
                boolean isCanceled = false;

                @Override
                public void onAnimationStart(Animator animator) {
                    mTimerProgressBar.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    cancelPauseProgress();
                    if (auto && !isCanceled) {
                        OCSPlayerManager.getInstance().start();
                    }
                    isCanceled = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    isCanceled = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            mProgressAnimator.setDuration(countDown);
            mProgressAnimator.setInterpolator(new LinearInterpolator());
            mProgressAnimator.start();
        }
    }

    /**
     * Page start and relative stop time are in seconds; the sum is returned in milliseconds.
     */
    private double getAbsoluteTime(double relative) {
        int pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(pageIndex);
        return (pageInfo.getStartTime() + relative) * 1000;
    }


    /**
     * Called on play, seek start, reset, release and at countdown end; the animator is cancelled
     * only while running, and the bar is zeroed and hidden.
     */
    public void cancelPauseProgress() {
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
        if (mTimerProgressBar != null) {
            mTimerProgressBar.setProgress(0);
            mTimerProgressBar.setMax(0);
            mTimerProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Paired with unRegisterObserver; release unregisters, reset registers again.
     */
    @Override
    public void registerObserver() {
        PlayerObservable.getInstance().addObserver(mPlayerObserver);
        ScreenObservable.getInstance().addObserver(this);
    }

    @Override
    public void unRegisterObserver() {
        PlayerObservable.getInstance().deleteObserver(mPlayerObserver);
        ScreenObservable.getInstance().deleteObserver(this);
    }

    /**
     * Controllers match when both are null, or when start, end and visible are all equal;
     * fullscreen is not compared.
     */
    private boolean comparePrimaryResController(PrimaryResController first, PrimaryResController last) {
        if (first == null && last == null) {
            return true;
        }

        if (first != null && last == null) {
            return false;
        } else if (first == null && last != null) {
            return false;
        } else {
            return first.getStartTime() == last.getStartTime()
                    && first.getEndTime() == last.getEndTime()
                    && first.getVisible() == last.getVisible();
        }
    }

    public void setWindowToggledListener(WindowToggledListener listener) {
        mWindowToggledListener = listener;
    }

    /**
     * enableWindowToggled reports whether the user may toggle the small window,
     * exchangeWindowToggled whether it is now shown.
     */
    public interface WindowToggledListener{
        void enableWindowToggled(boolean enable);
        void exchangeWindowToggled(boolean isShown);
    }

    class OCSPlayerObserver extends SimplePlayerObserver {

        /**
         * Set on each seek completion and read only within that callback.
         */
        private boolean isPauseTime;

        /**
         * Skipped for version-3 lessons unless playing an external link; otherwise the video view
         * is reset and bound to the prepared player.
         */
        @Override
        public void onPrepared(IMediaPlayer player) {
            super.onPrepared(player);
            if (OCSPlayerBusiness.instance().isVersion3() && !mIsUrlPlay) {
                return;
            }

            if (mVideoView != null) {
                mVideoView.reset();
                mVideoView.setRender(2);
                mVideoView.bind(player);
            }
        }

        @Override
        public void onPlay(IMediaPlayer player) {
            super.onPlay(player);
            cancelPauseProgress();
        }

        /**
         * On pause or summary pages the small-window toggle is disabled.
         */
        @Override
        public void onPause() {
            super.onPause();
            if ((OCSPlayerBusiness.instance().isPausePage() || OCSPlayerBusiness.instance().isSummaryPage())){
                if (mWindowToggledListener != null){
                    mWindowToggledListener.enableWindowToggled(false);
                }
            }
        }

        @Override
        public void onSeekStart(IMediaPlayer mediaPlayer, int msec) {
            super.onSeekStart(mediaPlayer, msec);
            cancelPauseProgress();
        }

        /**
         * refreshVideo runs first. On a pause time or summary page the courseware is then forced
         * into main before switching is disabled, because exchange() would no-op once
         * mSwitchEnable is false.
         */
        @Override
        public void onSeekComplete(IMediaPlayer player, int msec) {
            super.onSeekComplete(player, msec);
            refreshVideo(msec);
            isPauseTime = OCSPlayerBusiness.instance().isPauseTime(msec);
            final int pageIndex = OCSPlayerBusiness.instance().getPageIndexByMsec(msec);
            final boolean isSummaryPage = OCSPlayerBusiness.instance().isSummaryPage(pageIndex);

            if (isPauseTime || isSummaryPage) {
                if (isInVideoMode()) {
                    exchange();
                }
                mSmallView.setVisibility(GONE);
                setSwitchEnable(false);
            } else {
                setSwitchEnable(true);
            }
        }

        /**
         * Acts only when progress has reached a page later than the current index and the current
         * page is not the last; out-of-range indexes and pause pages are ignored.
         */
        @Override
        public void onProgressChanged(int progress, int buffered) {
            super.onProgressChanged(progress, buffered);
            final int index = OCSPlayerBusiness.instance().getCurPagePostion();
            final int count = OCSPlayerBusiness.instance().getPageCount();
            if (index < 0 || index >= count)
                return;
            if (OCSPlayerBusiness.instance().isPausePage(index))
                return;

            refreshVideo(progress);
            final int pageIndex = OCSPlayerBusiness.instance().getPageIndexByMsec(progress);
            if (index < pageIndex && count - 1 != index) {
                // Entering a pause page or a summary page forces courseware into main, hides the
                // small window and locks switching; any other page unlocks it.
                if (OCSPlayerBusiness.instance().isPausePage(index + 1)) {
                    if (isInVideoMode()) {
                        exchange();
                    }
                    mSmallView.setVisibility(GONE);
                    setSwitchEnable(false);
                }else if (OCSPlayerBusiness.instance().isSummaryPage(pageIndex)){
                    if (isInVideoMode()) {
                        exchange();
                    }
                    mSmallView.setVisibility(GONE);
                    setSwitchEnable(false);
                }
                else {
                    setSwitchEnable(true);
                }
            }
        }

        @Override
        public void onMilliSecondInterval(int progress, int inteval) {
            super.onMilliSecondInterval(progress, inteval);
            showTimer(progress);
        }

        /**
         * Replaces the failed video view with a fresh one in the same container, restoring the
         * gesture listener and the watermark rule for its slot, then defers the return value to
         * the superclass.
         */
        @Override
        public boolean onError(OCSPlayerErrors error) {
            if (mVideoView != null) {
                mVideoView.release();
                ViewGroup parent = (ViewGroup) mVideoView.getParent();
                parent.removeView(mVideoView);
                mVideoView = new OCSVideoView(getContext());
                mVideoView.setGestureListener(mListener);
                parent.addView(mVideoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                boolean bSmall = parent instanceof SmallPictureView;
                mVideoView.showWatermark(!bSmall);
            }
            return super.onError(error);
        }

        @Override
        public void onInfo(IMediaPlayer mp, int what, int extra) {
            super.onInfo(mp, what, extra);
            // Code 3 re-evaluates the layout at the player's current position; code 10003 refits
            // the video surface.
            switch (what) {
                case 3:
                    refreshVideo(mp.getCurrentPosition());
                    break;

                case 10003:
                    if (mVideoView != null) {
                        mVideoView.updateSurfaceSize();
                    }
                    break;
            }
        }

        /**
         * Refits the video surface to the new frame size whenever a video view exists.
         */
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            super.onVideoSizeChanged(mp, width, height, sar_num, sar_den);
            if (mVideoView != null) {
                mVideoView.updateSurfaceSize();
            }
        }
    }
}
