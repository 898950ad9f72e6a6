/*
 * A full-screen overlay of playback controls for a paged lesson player. It inflates its own
 * layout, sends button, seek-bar and speed-list input to the PlayerController singleton and the
 * lesson and page managers, and turns player callbacks (prepared, started, paused, progress,
 * completion, error) into icons, time text and button states. User actions pass through
 * playerEventRelay to two optional listeners. Visibility runs on a five-second hideRunnable that
 * every touch-down reschedules; the animating flag guards the show and hide animations, and the
 * hideSuppressed flag decides whether a show re-arms the timer. Drags and five-second skips are
 * checked against PageAccessManager and question pages before they reach the player.
 */
package com.quavivik.ocs.player.wrapper.cc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.wrapper.R;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.listener.OCSManualPauseListener;

import shared.AnswerManager;
import shared.AnswerParcel;
import shared.BarrageSettingsDialog;
import shared.CircleThumbDrawable;
import shared.ClickGuard;
import shared.ControlViewListener;
import shared.DensityUtils;
import shared.LessonDataManager;
import shared.OrientationChangeListener;
import shared.PageAccessManager;
import shared.PageLockNotifier;
import shared.PlayerConfig;
import shared.PlayerControlListener;
import shared.PlayerControlView;
import shared.PlayerController;
import shared.PlayerError;
import shared.PlayerRuntime;
import shared.PlaylistState;
import shared.PreferenceUtils;
import shared.ScreenUtils;
import shared.SeekPreviewManager;
import shared.StatisticsAgent;
import shared.TimeFormatter;
import shared.ToastUtils;

/**
 * The view is its own click listener for every control button and gets orientation updates through
 * OrientationChangeListener. Each constructor ends in initView, so every field below is bound
 * before any callback can arrive.
 */
public class CcControlView extends RelativeLayout implements PlayerControlView, View.OnClickListener, OrientationChangeListener {

    /**
     * Both right-hand containers are handed to the UI config in setUIConfig, which may add its own
     * views to them.
     */
    private LinearLayout topRightLayout;
    private LinearLayout bottomRightLayout;
    private View topBar, bottomBar, topBackground, bottomBackground;
    private TextView titleText;
    private TextView pageText, playTimeText;
    private SeekBar seekBar;
    private ImageView exitButton, speedButton, fullscreenButton, previousButton, nextButton;
    private ImageView playButton, backFiveButton, fastForwardFiveButton, barrageButton, windowHolderButton;
    /**
     * Created lazily on the first tap of the speed button. It is dismissed on selection, on an
     * orientation change and when the controls hide.
     */
    private PopupWindow speedPopup;//倍速弹窗
    /**
     * 当前UI配置
     */
    private OCSPlayerUIConfig uiConfig;
    /**
     * 手动暂停监听
     */
    private OCSManualPauseListener manualPauseListener;
    /**
     * Must be an Activity when the barrage settings dialog is used, because showSettingsDialog and
     * its dismiss listener cast it to change the requested orientation.
     */
    private Context hostContext;
    /**
     * Set only by updatePlayIcon, so it follows the player's own callbacks (started, resumed,
     * paused, stopped, completion, error), not the click that asked for the change.
     * togglePlayPause reads it to choose between pause and play.
     */
    private boolean playing;
    /**
     * May be null; every relay method checks it before forwarding.
     */
    private PlayerControlListener playerListener;

    /**
     * Gets previous, next, exit and fullscreen events directly. It gets every other relay event
     * only when the same object also extends PlayerControlListener.
     */
    private ControlViewListener controlViewListener;

    /**
     * CC播放器事件中继
     */
    private PlayerControlListener playerEventRelay = new PlayerControlListener() {

        @Override
        public void onForwardClick() {
            // Each relay method runs the base PlayerControlListener behaviour first and then
            // forwards, the player listener before the control-view listener. onWindowHolderClick
            // is the one exception and skips the base call.
            super.onForwardClick();
            if (null != playerListener) {
                playerListener.onForwardClick();
            }
            if (null != controlViewListener) {
                // The cast is needed because only the previous, next, exit and fullscreen
                // callbacks are called on ControlViewListener without it.
                if (controlViewListener instanceof PlayerControlListener) {
                    ((PlayerControlListener) controlViewListener).onForwardClick();
                }
            }
        }

        @Override
        public void onBackwardClick() {
            super.onBackwardClick();
            if (null != playerListener) {
                playerListener.onBackwardClick();
            }
            if (null != controlViewListener) {
                if (controlViewListener instanceof PlayerControlListener) {
                    ((PlayerControlListener) controlViewListener).onBackwardClick();
                }
            }
        }

        @Override
        public void onBarrageSwitchChanged(boolean userAction) {
            super.onBarrageSwitchChanged(userAction);
            if (null != playerListener) {
                playerListener.onBarrageSwitchChanged(userAction);
            }
            if (null != controlViewListener) {
                if (controlViewListener instanceof PlayerControlListener) {
                    ((PlayerControlListener) controlViewListener).onBarrageSwitchChanged(userAction);
                }
            }
            // The switch may have changed the runtime barrage option, so the button's visibility
            // is recomputed for the current page after both listeners have seen the change.
            barrageButton.setVisibility(isBarrageVisible(LessonDataManager.getInstance().getCurrentPageIndex()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onError(PlayerError errorCode) {
            super.onError(errorCode);
            if (null != playerListener) {
                playerListener.onError(errorCode);
            }
            if (null != controlViewListener) {
                if (controlViewListener instanceof PlayerControlListener) {
                    ((PlayerControlListener) controlViewListener).onError(errorCode);
                }
            }
        }

        @Override
        public void onBarrageDialogShow() {
            super.onBarrageDialogShow();
            if (null != playerListener) {
                playerListener.onBarrageDialogShow();
            }
            if (null != controlViewListener) {
                if (controlViewListener instanceof PlayerControlListener) {
                    ((PlayerControlListener) controlViewListener).onBarrageDialogShow();
                }
            }
        }

        @Override
        public void onBarrageDialogDismiss() {
            super.onBarrageDialogDismiss();
            if (null != playerListener) {
                playerListener.onBarrageDialogDismiss();
            }
            if (null != controlViewListener) {
                if (controlViewListener instanceof PlayerControlListener) {
                    ((PlayerControlListener) controlViewListener).onBarrageDialogDismiss();
                }
            }
        }

        @Override
        public void onPreviousClick() {
            super.onPreviousClick();
            if (null != playerListener) {
                playerListener.onPreviousClick();
            }
            if (null != controlViewListener) {
                // No type check here, since the method is called directly on ControlViewListener.
                controlViewListener.onPreviousClick();
            }
        }

        @Override
        public void onNextClick() {
            super.onNextClick();
            if (null != playerListener) {
                playerListener.onNextClick();
            }
            if (null != controlViewListener) {
                controlViewListener.onNextClick();
            }
        }

        @Override
        public void onPlayClick() {
            super.onPlayClick();
            if (null != playerListener) {
                playerListener.onPlayClick();
            }
            if (null != controlViewListener) {
                if (controlViewListener instanceof PlayerControlListener) {
                    ((PlayerControlListener) controlViewListener).onPlayClick();
                }
            }
        }

        @Override
        public void onExitClick() {
            super.onExitClick();
            if (null != playerListener) {
                playerListener.onExitClick();
            }
            if (null != controlViewListener) {
                controlViewListener.onExitClick();
            }
        }

        @Override
        public void onFullscreenClick(boolean isFullscreen) {
            super.onFullscreenClick(isFullscreen);
            if (null != playerListener) {
                playerListener.onFullscreenClick(isFullscreen);
            }
            if (null != controlViewListener) {
                controlViewListener.onFullscreenClick(isFullscreen);
            }
        }

        @Override
        public void onWindowHolderClick() {
            // Unlike the other relay methods, this one does not call the base implementation
            // before forwarding.
            if (null != playerListener) {
                playerListener.onWindowHolderClick();
            }
            if (null != controlViewListener) {
                if (controlViewListener instanceof PlayerControlListener) {
                    ((PlayerControlListener) controlViewListener).onWindowHolderClick();
                }
            }
        }
    };

    /**
     * Pauses playback for the length of a drag, then decides whether the seek may proceed and
     * whether playback should resume after it.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        // Both flags are captured in onStartTrackingTouch and read only in onStopTrackingTouch of
        // the same drag.
        private boolean resumeOnSeek;
        private boolean wasPlaying;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the time text and the preview. Programmatic changes come from
            // setProgressClamped, which writes the time text itself.
            if (fromUser) {
                updateTimeText(progress);
                SeekPreviewManager.getInstance().onSeekProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels auto-hide while the finger is down. onStopTrackingTouch posts it again.
            removeCallbacks(hideRunnable);
            // Kept so that a seek into a page the user may not open can snap the bar back to where
            // the drag began.
            trackingStartProgress = seekBar.getProgress();
            wasPlaying = !PlayerController.getInstance().isPaused();
            // Set only when playback was running and AnswerManager reports a pending answer. It
            // narrows when a seek counts as a page change below.
            resumeOnSeek = wasPlaying && AnswerManager.getInstance().hasPendingAnswer();
            // Pauses during the drag. Whether playback restarts is decided when the drag ends.
            if (wasPlaying) {
                PlayerController.getInstance().pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // No removeCallbacks is needed first, because onStartTrackingTouch already removed the
            // pending hide.
            postDelayed(hideRunnable, HIDE_DELAY_MS);
            int progress = seekBar.getProgress();

            // Records a statistics event with the lesson id and the released position whenever a
            // current item exists, whether or not the seek is then allowed.
            OCSItemEntity item = LessonDataManager.getInstance().getCurrentItem();
            if (null != item) {
                StatisticsAgent.onEvent("10000103", new String[]{"lessonId", "currentTime"},
                        new String[]{String.valueOf(item.mLessonID), String.valueOf(progress)});
            }

            // The page is looked up from the released progress, in the same units as the player's
            // position, since the bar's max is the duration from onPrepared.
            int pageIndex = LessonDataManager.getInstance().getPageIndexAt(progress);
            boolean isCurrentPage = (pageIndex == LessonDataManager.getInstance().getCurrentPageIndex());
            if (PageAccessManager.getInstance().canAccessPage(pageIndex)) {
                boolean isHitTop = LessonDataManager.getInstance().isQuestionPage(pageIndex);
                boolean isChangePage;
                // Without a pending answer every seek counts as a page change. With one, only a
                // seek to a different page counts, so a seek within the same page leaves playback
                // paused.
                if (resumeOnSeek) {
                    isChangePage = (LessonDataManager.getInstance().getCurrentPageIndex() != LessonDataManager.getInstance().getPageIndexAt(progress));
                } else {
                    isChangePage = true;
                }
                boolean resumeWhenSeek;
                // Example: playing on page 2 and dragging onto page 4, a question page, gives
                // isHitTop true and isCurrentPage false, so resumeWhenSeek is false and playback
                // stays paused at the question. Dragging within page 2 with no pending answer
                // gives wasPlaying && true && !onQuestionPage, so playback resumes.
                if (isHitTop && !isCurrentPage) {
                    resumeWhenSeek = false;
                } else {
                    resumeWhenSeek = wasPlaying && isChangePage && !LessonDataManager.getInstance().isOnQuestionPage();
                }
                // The resume decision goes to the player with the seek, instead of a separate play
                // call.
                PlayerController.getInstance().seekTo(seekBar.getProgress(), resumeWhenSeek);
            } else {
                // The bar and time text return to the drag's start position. The pause from
                // onStartTrackingTouch is not undone on this path.
                setProgressClamped(trackingStartProgress);
                // On a question page the user is told to answer first. Elsewhere the player is
                // paused and PageLockNotifier reports the locked page.
                if (LessonDataManager.getInstance().isOnQuestionPage()) {
                    ToastUtils.showRes(getContext(), R.string.wrapper_tip_answer);
                } else {
                    PlayerController.getInstance().pause();
                    PageLockNotifier.getInstance().notifyLocked();
                }
            }
        }
    };
    /**
     * Written in onStartTrackingTouch and read only when a blocked seek has to restore the bar.
     */
    private int trackingStartProgress;

    /**
     * Posted with HIDE_DELAY_MS by every scheduling path and removed whenever auto-hide has to be
     * cancelled or restarted.
     */
    private Runnable hideRunnable = new Runnable() {
        public void run() {
            logState("hideRunnable");
            hide();
        }
    };

    /**
     * 小窗开关状态
     */
    private boolean windowOpen = true;

    //倍速选择
    private AdapterView.OnItemClickListener speedItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position maps to the order of the wrapper_speeds array: 0 gives 1.0, 1
            // gives 1.25, 2 gives 1.5 and 3 gives 2.0. Any other position plays at 1.0 and leaves
            // the icon unchanged.
            float rate = 1.0f;
            if (position == 0) {
                rate = 1.0f;
                speedButton.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.wrapper_btn_cc_1x_selector));
            } else if (position == 1) {
                rate = 1.25f;
                speedButton.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.wrapper_btn_cc_125x_selector));
            } else if (position == 2) {
                rate = 1.5f;
                speedButton.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.wrapper_btn_cc_15x_selector));
            } else if (position == 3) {
                rate = 2f;
                speedButton.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.wrapper_btn_cc_20x_selector));
            }
            // The rate is applied at once. The icon above and this rate must stay in step with the
            // string array's order.
            PlayerController.getInstance().setSpeed(rate);

            OCSItemEntity item = LessonDataManager.getInstance().getCurrentItem();
            if (null != item) {
                long currentTime = PlayerController.getInstance().getCurrentPosition();
                // The statistics event carries the lesson id, the chosen rate and the player's
                // current position.
                StatisticsAgent.onEvent("10000105", new String[]{"lessonId", "speed", "currentTime"},
                        new String[]{String.valueOf(item.mLessonID), String.valueOf(rate), String.valueOf(currentTime)});
            }

            // The popup is dismissed only after the rate and statistics are handled, so a tap
            // always closes it.
            speedPopup.dismiss();
        }
    };
    /**
     * The requested orientation saved just before the settings dialog forces landscape, and
     * restored when the dialog is dismissed.
     */
    private int savedOrientation;

    public CcControlView(Context context) {
        this(context, null);
    }

    public CcControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CcControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument platform constructor exists only from Lollipop on, hence the target
     * annotation. Like the others, it ends in initView.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CcControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        hostContext = context;
        // Two preference stores are initialised before any other setup.
        PreferenceUtils.init(hostContext, "guide_first");
        PreferenceUtils.init(hostContext, "guide_second");

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout and returns this view, so
        // view.findViewById and findViewById below search the same tree.
        View view = inflater.inflate(R.layout.wrapper_player_cc_control, this);
        // -1 is MATCH_PARENT in both directions, so the overlay fills its parent.
        // onOrientationChanged applies the same params again.
        setLayoutParams(new LayoutParams(-1, -1));

        playButton = (ImageView) view.findViewById(R.id.iv_play);
        backFiveButton = (ImageView) view.findViewById(R.id.iv_back5);
        fastForwardFiveButton = (ImageView) view.findViewById(R.id.iv_fast5);
        barrageButton = (ImageView) view.findViewById(R.id.iv_barrage);
        windowHolderButton = (ImageView) view.findViewById(R.id.iv_window_holder);
        fullscreenButton = (ImageView) view.findViewById(R.id.iv_fullscreen);

        //弹幕相关
        barrageButton.setVisibility(PlayerConfig.getBoolean("com.quavivik.ocs.barrage.switch", true) ? View.VISIBLE : View.GONE);

        topBackground = view.findViewById(R.id.top_bg);
        topBar = view.findViewById(R.id.player_top_bar);
        exitButton = (ImageView) view.findViewById(R.id.btn_exit_play);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        topRightLayout = (LinearLayout) view.findViewById(R.id.top_right_layout);
        bottomRightLayout = (LinearLayout) view.findViewById(R.id.bottom_right_layout);
        playTimeText = (TextView) view.findViewById(R.id.tv_play_time);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        // Keeps the seek bar from taking focus, so it does not take key focus from other views.
        seekBar.setFocusable(false);
        pageText = (TextView) findViewById(R.id.tv_page);
        speedButton = (ImageView) view.findViewById(R.id.btn_speed);
        previousButton = (ImageView) view.findViewById(R.id.btn_pre);
        nextButton = (ImageView) view.findViewById(R.id.btn_next);
        seekBar.setOnSeekBarChangeListener(seekListener);
        bottomBar = view.findViewById(R.id.player_bottom_bar);
        bottomBackground = view.findViewById(R.id.bottom_bg);
        // Tapping either bar restarts the five-second hide countdown instead of hiding the
        // controls at once.
        topBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCallbacks(hideRunnable);
                postDelayed(hideRunnable, HIDE_DELAY_MS);
            }
        });
        bottomBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCallbacks(hideRunnable);
                postDelayed(hideRunnable, HIDE_DELAY_MS);
            }
        });
        exitButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        backFiveButton.setOnClickListener(this);
        fastForwardFiveButton.setOnClickListener(this);
        barrageButton.setOnClickListener(this);
        windowHolderButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // 播放相关按钮的点击间隔 600ms
        ClickGuard.setInterval(600L);
        // Repeated taps on the five playback buttons within 600 ms are filtered by ClickGuard.
        // Exit, speed, barrage, fullscreen and window buttons are not guarded.
        ClickGuard.guard(playButton, previousButton, nextButton, backFiveButton, fastForwardFiveButton);

        uiConfig = new OCSPlayerUIConfig();
        // setUIConfig hands the right-hand layouts to a default config and sets up the previous
        // and next buttons before the first layout.
        setUIConfig(uiConfig);
        // Applies the orientation-specific sizes, icons and visibilities for the configuration
        // current at construction.
        onOrientationChanged(getResources().getConfiguration().orientation);

        // Controls stay disabled until onPrepared or onStarted enables them. The window button
        // stays disabled until setWindowHolderEnabled is called.
        setControlsEnabled(false);
        windowHolderButton.setEnabled(false);
    }

    /**
     * The body is empty, so its calls in hideRunnable and onOrientationChanged have no effect.
     */
    @SuppressWarnings({"unused"})
    private void logState(String method) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down anywhere in the overlay restarts the hide countdown. The event is still
        // dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            scheduleAutoHide();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void show() {
        // Always animates. showWithAnimation ignores the call while an animation is running or
        // when the view is already visible.
        showWithAnimation(true);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any external visibility change cancels the pending hide and sets hideSuppressed. The
        // next show therefore does not re-arm auto-hide until hideWithAnimation clears the flag
        // again. Internal show and hide paths call super.setVisibility to avoid this.
        super.setVisibility(visibility);
        removeCallbacks(hideRunnable);
        hideSuppressed = true;
        // A running animation is cleared from the top bar only, and the animating flag is left as
        // it is.
        if (animating) {
            topBar.clearAnimation();
        }
    }

    @Override
    public void hide() {
        // Always animates, and does nothing if the view is not visible.
        hideWithAnimation(true);
    }

    private void showSpeedPopup() {
        // The window location is read on every call, so the popup follows the button after layout
        // changes.
        int[] location = new int[2];
        speedButton.getLocationInWindow(location);
        int paddingTop = (int) getResources().getDimension(R.dimen.wrapper_button_padding);
        // Built once and reused. The adapter and click listener stay attached to the same popup
        // for the life of the view.
        if (speedPopup == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(hostContext).inflate(
                    R.layout.wrapper_player_cc_speed_popup, null);
            ListView lv = (ListView) contentView.findViewById(R.id.lv_speed);
            lv.setSelector(R.drawable.wrapper_listview_speedup_selector);
            String[] strings = getResources().getStringArray(R.array.wrapper_speeds);
            lv.setAdapter(new ArrayAdapter<>(hostContext,
                    R.layout.wrapper_player_in_speed_list_item, R.id.tv_speed,
                    strings));
            lv.setOnItemClickListener(speedItemClickListener);
            // Width is the button width less the padding on both sides, height is 120 dp, and the
            // popup is focusable so it takes touches while shown.
            speedPopup = new PopupWindow(contentView, speedButton.getWidth() - paddingTop * 2,
                    DensityUtils.dpToPx(hostContext, 120), true);
            speedPopup.setAnimationStyle(R.style.wrapper_cc_speed_popwin_anim);
            // A non-null background together with outside-touchable lets a tap outside the popup
            // dismiss it.
            speedPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                    android.R.color.transparent)));
            speedPopup.setOutsideTouchable(true);
        }

        int offset = DensityUtils.dpToPx(hostContext, 10);
        // Placed above the button. Example: button top at y=900, padding 8 px, popup height 240 px
        // (120 dp at density 2) and offset 20 px (10 dp) give y = 900 + 8 - 240 - 20 = 648.
        speedPopup.showAtLocation(speedButton, Gravity.NO_GRAVITY,
                location[0] + paddingTop,
                location[1] + paddingTop - speedPopup.getHeight() - offset);
    }

    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and returns 0 when the
        // identifier is not found.
        Resources resources = hostContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        return (resourceId > 0) ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Exact float comparison works here because 1.0, 1.25, 1.5 and 2.0 are all exact binary
     * floats. Any other stored rate leaves the current icon unchanged.
     */
    private void updateSpeedIcon(float rate) {
        //更新播放倍速
        if (rate == 1.0f) {
            speedButton.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.wrapper_btn_cc_1x_selector));
        } else if (rate == 1.25f) {
            speedButton.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.wrapper_btn_cc_125x_selector));
        } else if (rate == 1.5f) {
            speedButton.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.wrapper_btn_cc_15x_selector));
        } else if (rate == 2f) {
            speedButton.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.wrapper_btn_cc_20x_selector));
        }
    }

    /**
     * Used only around the hide animation. It changes clickability, not the enabled state that
     * setControlsEnabled manages, and only the seek bar has its enabled state switched.
     */
    private void setControlsClickable(boolean clickable) {
        seekBar.setEnabled(clickable);
        playButton.setClickable(clickable);
        backFiveButton.setClickable(clickable);
        fastForwardFiveButton.setClickable(clickable);
        barrageButton.setClickable(clickable);
    }

    /**
     * All four conditions must hold: the runtime barrage option is on, the page is not a question
     * page, the player supports barrage, and the config switch (default true) is on.
     */
    private boolean isBarrageVisible(int pageIndex) {
        // 弹幕开启、当前页不是题目页、播放器支持弹幕且开关打开时显示
        boolean result;
        boolean barrageOn = PlayerRuntime.getInstance().getOptions().isBarrageOn();
        boolean barrageSupported = PlayerController.getInstance().isBarrageSupported();
        boolean hitTop = LessonDataManager.getInstance().isQuestionPage(pageIndex);
        result = barrageOn && !hitTop && barrageSupported
                && PlayerConfig.getBoolean("com.quavivik.ocs.barrage.switch", true);
        return result;
    }

    public OCSPlayerUIConfig getUIConfig() {
        return uiConfig;
    }

    /**
     * A null config is stored but skips the layout hooks. updateNextButton then treats previous
     * and next as unavailable.
     */
    public void setUIConfig(OCSPlayerUIConfig config) {
        uiConfig = config;
        if (config != null) {
            // 顶部和底部右侧布局
            config.topRightLayout = topRightLayout;
            config.bottomRightLayout = bottomRightLayout;
            config.onTopRightLayoutConfig(hostContext, topRightLayout);
            config.onBottomRightLayoutConfig(hostContext, bottomRightLayout);
            updateNextButton();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the previous and next taps are checked against page bounds
        // before being forwarded.
        int id = v.getId();
        if (id == R.id.btn_exit_play) {
            playerEventRelay.onExitClick();
        } else if (id == R.id.iv_play) {
            // The play event is relayed even when togglePlayPause returns early on an unanswered
            // question page.
            togglePlayPause();
            playerEventRelay.onPlayClick();
        } else if (id == R.id.btn_pre) {
            if (canGoPrevious()) {
                playerEventRelay.onPreviousClick();
            }
        } else if (id == R.id.btn_next) {
            if (canGoNext()) {
                playerEventRelay.onNextClick();
            }
        } else if (id == R.id.iv_back5) {
            // Only relayed here; this view performs no seek for the backward button.
            playerEventRelay.onBackwardClick();
        } else if (id == R.id.btn_speed) {
            showSpeedPopup();
        } else if (id == R.id.iv_barrage) {
            showSettingsDialog();
        } else if (id == R.id.iv_fullscreen) {
            // Asks for fullscreen when the screen is currently portrait and for leaving it when
            // landscape.
            playerEventRelay.onFullscreenClick(!ScreenUtils.isLandscape());
        } else if (id == R.id.iv_fast5) {
            // The forward button seeks locally through fastForward and does not send
            // onForwardClick through the relay.
            fastForward();
        } else if (id == R.id.iv_window_holder) {
            playerEventRelay.onWindowHolderClick();
        }
    }

    private void updateWindowIcon() {
        // Reads the resource configuration for orientation and picks between four icons from that
        // and windowOpen.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            windowHolderButton.setImageResource(windowOpen ? R.drawable.wrapper_selector_window_landscape_open : R.drawable.wrapper_selector_window_landscape_close);
        } else {
            windowHolderButton.setImageResource(windowOpen ? R.drawable.wrapper_selector_window_vertical_open : R.drawable.wrapper_selector_window_vertical_close);
        }
    }

    private boolean canGoPrevious() {
        // On the first page a toast says so and the event is not relayed.
        if (LessonDataManager.getInstance().getCurrentPageIndex() == 0) {
            ToastUtils.showText(getContext(), "已是第一页");
            return false;
        }
        return true;
    }

    private boolean canGoNext() {
        int pageCount = LessonDataManager.getInstance().getPageCount();
        int currentPage = LessonDataManager.getInstance().getCurrentPageIndex();
        // Blocks when there are no pages or the current page is the last. Example: 5 pages with
        // current index 4 gives 5 == 4 + 1, so the event is not relayed.
        if (pageCount == 0 || pageCount == currentPage + 1) {
            ToastUtils.showText(getContext(), "已是最后一页");
            return false;
        }
        return true;
    }

    private void togglePlayPause() {
        // Uses the bar's progress instead of asking the player, so the value matches what the user
        // sees.
        long pos = seekBar.getProgress();
        OCSItemEntity mOcsItemEntity = LessonDataManager.getInstance().getCurrentItem();
        if (null != mOcsItemEntity) {
            // The event id is chosen from the playing state before the toggle and is sent even if
            // the toggle is then refused.
            StatisticsAgent.onEvent(playing ? "10000102" : "10000101", new String[]{"lessonId", "currentTime"},
                    new String[]{String.valueOf(mOcsItemEntity.mLessonID), String.valueOf(pos)});
        }
        // On a question page playback cannot toggle until PageAccessManager reports the question
        // answered. After that, items that do not play on question pages have their question pause
        // skipped first.
        if (LessonDataManager.getInstance().isOnQuestionPage()) {
            if (!PageAccessManager.getInstance().isQuestionAnswered()) {
                ToastUtils.showRes(getContext(), R.string.ocs_tip_answer);
                return;
            } else if (null != mOcsItemEntity) {
                if (!mOcsItemEntity.mPlayWhenQuestionPage) {
                    PlayerController.getInstance().skipQuestionPause();
                }
            }
        }
        // playing is not changed here. The icon and flag follow once the player's onPaused or
        // onResumed/onStarted callback arrives.
        if (playing) {
            PlayerController.getInstance().pause();
            // toggleAction is 2 after a manual pause and 1 after a manual play, and the
            // manual-pause listener is told only about pauses.
            PlayerController.getInstance().toggleAction = 2;
            if (null != manualPauseListener) {
                manualPauseListener.onManualClickPause(getContext());
            }
        } else {
            //结束状态时，位于 seekBar最后节点
            if (pos != 0 && pos == seekBar.getMax()) {
                // Pressed at the end (progress equals the max and is not zero), playback restarts
                // from 0 and resumes unless page 0 is a question page.
                PlayerController.getInstance().seekTo(0, !LessonDataManager.getInstance().isQuestionPage(0));
            } else {
                PlayerController.getInstance().play();
            }
            PlayerController.getInstance().toggleAction = 1;
        }
    }

    private void showSettingsDialog() {
        // The dialog is created once with the relay as its listener, so dialog events reach both
        // external listeners.
        if (settingsDialog == null) {
            settingsDialog = new BarrageSettingsDialog(hostContext, playerEventRelay);
            settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                // Reverses the opening steps: show the controls, then resume only if the player
                // still reports paused and was playing when the dialog opened, then restore the
                // orientation.
                @Override
                public void onDismiss(DialogInterface dialog) {
                    show();
                    if (PlayerController.getInstance().isPaused()) {
                        // 弹幕设置恢复
                        if (resumeAfterDialog) {
                            PlayerController.getInstance().play();
                        }
                    }
                    playerEventRelay.onBarrageDialogDismiss();
                    ((Activity) hostContext).setRequestedOrientation(savedOrientation);
                }
            });
        }

        // The controls are hidden before the dialog shows, and the dismiss listener shows them
        // again.
        hide();
        settingsDialog.setCurrentPosition(PlayerController.getInstance().getCurrentPosition());
        settingsDialog.show();
        // The current answer is cleared whenever the dialog opens.
        AnswerManager.getInstance().setCurrentAnswer(null);
        // The playing state is captured before pausing so that dismissal resumes only what this
        // method paused.
        resumeAfterDialog = PlayerController.getInstance().isPlaying();
        if (resumeAfterDialog) {
            PlayerController.getInstance().pause();
        }
        playerEventRelay.onBarrageDialogShow();
        // The orientation is saved before landscape is forced, and the dismiss listener restores
        // it.
        savedOrientation = ((Activity) hostContext).getRequestedOrientation();
        ((Activity) hostContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        logState("onOrientationChanged");
        // Layout params are reset to match the parent on every orientation change.
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        // The previous and next buttons get separate width and height dimensions for landscape and
        // portrait.
        int btnWidth = isLandscape ? getResources().getDimensionPixelSize(R.dimen.wrapper_control_cc_forward_land_width) : getResources().getDimensionPixelSize(R.dimen.wrapper_control_cc_forward_vertical_width);
        int btnHeight = isLandscape ? getResources().getDimensionPixelSize(R.dimen.wrapper_control_cc_forward_land_height) : getResources().getDimensionPixelSize(R.dimen.wrapper_control_cc_forward_vertical_height);

        previousButton.getLayoutParams().width = btnWidth;
        previousButton.getLayoutParams().height = btnHeight;
        nextButton.getLayoutParams().width = btnWidth;
        nextButton.getLayoutParams().height = btnHeight;

        updateExitIcon(isLandscape);
        applyOrientationLayout(isLandscape);

        // In landscape the fullscreen button is hidden. In portrait it shows and asks for
        // fullscreen.
        fullscreenButton.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
    }

    private void updateExitIcon(boolean isLandscape) {
        // Only the exit icon changes with orientation; its click handling stays the same.
        exitButton.setImageResource(isLandscape ? R.drawable.wrapper_btn_cc_landscape_back_selector : R.drawable.wrapper_btn_cc_vertical_back_selector);
    }

    /**
     * 应用横竖屏不同的布局。
     *
     * @param isLandscape 是否横屏状态
     */
    private void applyOrientationLayout(boolean isLandscape) {
        // An open speed popup is dismissed because its position was worked out for the old layout.
        if (null != speedPopup && speedPopup.isShowing()) {
            speedPopup.dismiss();
        }

        // A new thumb drawable is built each time from the thumb-size dimension and set on the
        // bar.
        int px = getResources().getDimensionPixelSize(R.dimen.wrapper_control_cc_seekbar_thumb_size);
        CircleThumbDrawable thumb = new CircleThumbDrawable(R.color.wrapper_background_white, px);
        seekBar.setThumb(thumb);
        if (isLandscape) {
            // The play icon is chosen from playing, so it keeps the last state reported by the
            // player.
            playButton.setImageResource(playing ? R.drawable.wrapper_btn_cc_landscape_stop_selector : R.drawable.wrapper_btn_cc_landscape_play_selector);
            fullscreenButton.setImageResource(R.drawable.wrapper_btn_cc_landscape_smaller_selector);
            speedButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setImageResource(playing ? R.drawable.wrapper_btn_cc_vertical_stop_selector : R.drawable.wrapper_btn_cc_vertical_play_selector);
            fullscreenButton.setImageResource(R.drawable.wrapper_btn_cc_vertical_fullscreen_selector);
            speedButton.setVisibility(View.GONE);
        }
        // The five-second skip buttons and the speed button appear only in landscape.
        backFiveButton.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        fastForwardFiveButton.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        // Barrage button visibility here checks only the runtime option and orientation, not the
        // question-page and support checks of isBarrageVisible.
        boolean isBarrageOn = PlayerRuntime.getInstance().getOptions().isBarrageOn();
        barrageButton.setVisibility(isBarrageOn && isLandscape ? View.VISIBLE : View.GONE);

        updateWindowIcon();
    }

    @Override
    public void setBufferProgress(int secondaryProgress) {
        // Secondary progress shows buffering, in the same units as the bar's max.
        seekBar.setSecondaryProgress(secondaryProgress);
    }

    @Override
    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public void onPageChanged(int pageIndex, int pageCount) {
        updatePageText(pageIndex, pageCount);
        // Page-button visibility here uses page bounds only and does not consult the UI config's
        // showNextButton.
        previousButton.setVisibility(isPreviousPageAvailable(pageIndex) ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(isNextPageAvailable(pageIndex) ? View.VISIBLE : View.GONE);
    }

    private void updatePageText(int pageIndex, int pageCount) {
        // The page label is hidden when there are no pages. The text is set only for a valid
        // index. Example: index 0 of 5 shows page 1 of 5.
        pageText.setVisibility(pageCount > 0 ? View.VISIBLE : View.GONE);
        if (pageIndex < pageCount) {
            String text = getResources().getString(R.string.wrapper_text_page_default, pageIndex + 1, pageCount);
            pageText.setText(text);
        }
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setBarrageVisible(boolean visible) {
        barrageButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updatePlayIcon(boolean isPlaying) {
        // The only place playing is written. The icon pair depends on the current screen
        // orientation.
        playing = isPlaying;
        boolean isLandscape = ScreenUtils.isLandscape();
        if (isPlaying) {
            playButton.setImageResource(isLandscape ? R.drawable.wrapper_btn_cc_landscape_stop_selector : R.drawable.wrapper_btn_cc_vertical_stop_selector);
        } else {
            playButton.setImageResource(isLandscape ? R.drawable.wrapper_btn_cc_landscape_play_selector : R.drawable.wrapper_btn_cc_vertical_play_selector);
        }
    }

    private void setProgressClamped(int progress) {
        // Values above the max are clamped, so onCompletion can pass Integer.MAX_VALUE to move the
        // bar and time text to the end.
        if (progress > seekBar.getMax()) {
            progress = seekBar.getMax();
        }
        updateTimeText(progress);
        seekBar.setProgress(progress);
    }

    private void updateTimeText(int progress) {
        int duration = PlayerController.getInstance().getDuration();
        // 3,600,000 ms is one hour. Shorter durations use the short format for both values, and
        // longer ones use the long format for both.
        if (duration < 3600000) {
            playTimeText.setText(String.format("%1$s/%2$s", TimeFormatter.formatShort(progress),
                    TimeFormatter.formatShort(duration)));
        } else {
            playTimeText.setText(String.format("%1$s/%2$s", TimeFormatter.formatLong(progress),
                    TimeFormatter.formatLong(duration)));
        }
    }

    @Override
    public ControlViewListener getControlViewListener() {
        return controlViewListener;
    }

    @Override
    public void setControlViewListener(ControlViewListener controlViewListener) {
        // Replaces any earlier listener. The relay reads the field at event time, so the change
        // applies to the next event.
        this.controlViewListener = controlViewListener;
    }

    @Override
    public void setPlayerControlListener(PlayerControlListener playerEventListener) {
        // Replaces any earlier listener. A null value turns off forwarding to it.
        playerListener = playerEventListener;
    }

    @Override
    public void onPrepared(OCSItemEntity ocsItemEntity, int firstPageIndex, int duration) {
        // The steps run in this order: page buttons, bar max set to the duration, time text reset
        // to zero, controls enabled, then auto-hide armed.
        updateNextButton();
        seekBar.setMax(duration);
        updateTimeText(0);
        setControlsEnabled(true);
        scheduleAutoHide();
        // The speed icon comes from a per-lesson preference keyed by the lesson id, defaulting to
        // 1.0. This method does not apply the rate to the player.
        float speed = PreferenceUtils.getFloat(String.format("ocs_play_speed_%s", ocsItemEntity.mLessonID), 1.0f);
        updateSpeedIcon(speed);

        //小窗按钮
        boolean windowHolderEnabled = PlaylistState.getInstance().isWindowModeEnabled();
        windowHolderButton.setVisibility(windowHolderEnabled ? View.VISIBLE : View.GONE);
        // When window mode is on the button is shown but kept disabled until
        // setWindowHolderEnabled(true).
        if (windowHolderEnabled) {
            setWindowHolderEnabled(false);
        }
    }

    /**
     * 设置页码按钮为可见
     */
    private boolean updateNextButton() {
        // Returns whether the previous and next buttons are managed by the config. Show and hide
        // use the result to decide whether to animate them. Zero or one page hides both.
        int pageCount = LessonDataManager.getInstance().getPageCount();
        if (pageCount == 0 || pageCount == 1) {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            return false;
        }

        if (null != uiConfig) {
            // showNextButton controls both buttons, and each one also needs its own page-bound
            // check.
            boolean nextVisible = uiConfig.showNextButton();
            int currentPage = LessonDataManager.getInstance().getCurrentPageIndex();
            nextButton.setVisibility(nextVisible && isNextPageAvailable(currentPage) ? View.VISIBLE : View.GONE);
            previousButton.setVisibility(nextVisible && isPreviousPageAvailable(currentPage) ? View.VISIBLE : View.GONE);
            return nextVisible;
        }

        return false;
    }

    private void setControlsEnabled(boolean enabled) {
        // The page index is read once and used for the previous and next visibility. Disabling
        // hides both buttons instead of only disabling them.
        int currentPage = LessonDataManager.getInstance().getCurrentPageIndex();
        seekBar.setEnabled(enabled);
        playButton.setEnabled(enabled);
        backFiveButton.setEnabled(enabled);
        fastForwardFiveButton.setEnabled(enabled);
        previousButton.setVisibility(enabled && isPreviousPageAvailable(currentPage) ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(enabled && isNextPageAvailable(currentPage) ? View.VISIBLE : View.GONE);
        barrageButton.setEnabled(enabled);
    }

    private void scheduleAutoHide() {
        // Any pending hide is removed first, so repeated calls keep a single countdown.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    @Override
    public void toggleVisibility() {
        if (getVisibility() == View.VISIBLE) {
            // The pending hide is cancelled so that it cannot fire again after this hide.
            removeCallbacks(hideRunnable);
            hide();
        } else {
            show();
        }
    }

    @Override
    public void setWindowHolderEnabled(boolean enabled) {
        windowHolderButton.setEnabled(enabled);
    }

    @Override
    public void setWindowOpen(boolean open) {
        // The icon is refreshed at once for the current orientation.
        windowOpen = open;
        updateWindowIcon();
    }

    @Override
    public void onResumed() {
        // Resume and start set the pause icon. onStarted also re-enables controls, for example
        // after an error disabled them.
        updatePlayIcon(true);
    }

    @Override
    public void onStarted() {
        updatePlayIcon(true);
        setControlsEnabled(true);
    }

    @Override
    public void onPaused() {
        updatePlayIcon(false);
    }

    @Override
    public void onStopped() {
        updatePlayIcon(false);
    }

    @Override
    public void onProgressUpdate(int progress) {
        // Fast forward is re-evaluated on every progress tick before the bar moves.
        updateFastForwardEnabled();
        setProgressClamped(progress);
    }

    @Override
    public void onPositionChanged(int position, int pageIndex) {
        updateFastForwardEnabled();
        setProgressClamped(position);
    }

    @Override
    public void onCompletion() {
        updatePlayIcon(false);
        // Moves the bar and time text to the end through clamping. togglePlayPause then sees
        // progress equal to the max and restarts from 0.
        setProgressClamped(Integer.MAX_VALUE);
    }

    @Override
    public void onError(OCSPlayerErrors ocsPlayerErrors) {
        // After an error, controls stay disabled until onStarted or onPrepared enables them again.
        updatePlayIcon(false);
        setControlsEnabled(false);
    }

    private boolean isPreviousPageAvailable(int pageIndex) {
        int lessonCount = PlaylistState.getInstance().getLessonCount();
        // With more than one lesson, previous is always available. With one lesson or none, it is
        // hidden only on page 0.
        return lessonCount > 1 || lessonCount <= 1 && pageIndex != 0;
    }

    private boolean isNextPageAvailable(int pageIndex) {
        // Example: 5 pages allow next for indices 0 to 3. With 0 pages, no index of zero or above
        // qualifies.
        return pageIndex < LessonDataManager.getInstance().getPageCount() - 1;
    }

    /**
     * Set by the setVisibility override and cleared by hideWithAnimation. While set, show paths
     * cancel the hide countdown instead of arming it.
     */
    private boolean hideSuppressed;

    /**
     * Created on first use and reused. Its dismiss listener stays bound to this view.
     */
    private BarrageSettingsDialog settingsDialog;

    /**
     * True only when the dialog opening paused an active playback.
     */
    private boolean resumeAfterDialog;

    /**
     * Delay in milliseconds before the controls hide themselves.
     */
    public static final int HIDE_DELAY_MS = 5000;

    public void hideWithAnimation(boolean animate) {
        // Ignored while any show or hide animation is running, so the two cannot overlap.
        if (animating) return;
        topBar.clearAnimation();

        // Clearing the flag lets the next show arm auto-hide again.
        hideSuppressed = false;
        if (getVisibility() == View.VISIBLE) {
            // The speed popup never stays open above hidden controls.
            if (speedPopup != null && speedPopup.isShowing()) {
                speedPopup.dismiss();
            }
            // The animated path ends through super.setVisibility in the listener. The plain path
            // goes through the override, which sets hideSuppressed again.
            if (animate) {
                Animation topAnim = AnimationUtils.loadAnimation(hostContext, R.anim.wrapper_player_cc_anim_top_out);

                Animation alphaAnim = AnimationUtils.loadAnimation(hostContext, R.anim.wrapper_player_cc_anim_fade_out);
                topAnim.setDuration(500);
                alphaAnim.setDuration(500);//透明动画
                topBar.setAnimation(alphaAnim);
                topBackground.setAnimation(topAnim);

                Animation bottomAnim = AnimationUtils.loadAnimation(hostContext, R.anim.wrapper_player_cc_anim_bottom_out);
                bottomAnim.setDuration(500);
                bottomBar.setAnimation(alphaAnim);
                bottomBackground.setAnimation(bottomAnim);

                // The page label, barrage button and page buttons fade only when they are shown,
                // using the same rules as their visibility.
                if (LessonDataManager.getInstance().getPageCount() > 0) {
                    pageText.setAnimation(alphaAnim);
                }

                if (isBarrageVisible(LessonDataManager.getInstance().getCurrentPageIndex())) {
                    barrageButton.setAnimation(alphaAnim);
                }

                // updateNextButton also refreshes the buttons' visibility, so only currently shown
                // buttons get the fade.
                if (updateNextButton()) {
                    int currentPage = LessonDataManager.getInstance().getCurrentPageIndex();
                    if (isPreviousPageAvailable(currentPage)) {
                        previousButton.setAnimation(alphaAnim);
                    }
                    if (isNextPageAvailable(currentPage)) {
                        nextButton.setAnimation(alphaAnim);
                    }
                }

                // Starting the set starts its three members together. The views already hold them
                // through setAnimation, and alphaAnim is shared by several views.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animationSet.addAnimation(topAnim);
                animationSet.addAnimation(alphaAnim);
                animationSet.addAnimation(bottomAnim);

                topAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    // Only topAnim has a listener, so its end marks the whole hide as done.
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        // Calls the base method directly so that the override's side effects
                        // (hideSuppressed and callback removal) are skipped.
                        CcControlView.super.setVisibility(View.GONE);
                        setControlsClickable(true);
                    }

                    // The bar and buttons are unclickable while they slide out, and are made
                    // clickable again once the animation ends.
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                        setControlsClickable(false);
                    }
                });

                animationSet.start();

            } else {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * True from the start of a top animation to its end. Show and hide return early while it is
     * set.
     */
    private boolean animating;

    public void showWithAnimation(boolean animate) {
        if (animating) {
            return;
        }

        topBar.clearAnimation();

        // Only a GONE view is shown. An INVISIBLE or already visible view is left unchanged.
        if (getVisibility() == View.GONE) {
            // Goes to the base method so that showing does not trigger the override's suppression.
            super.setVisibility(View.VISIBLE);
            if (animate) {
                Animation topAnim = AnimationUtils.loadAnimation(hostContext, R.anim.wrapper_player_cc_anim_top_in);

                Animation alphaAnim = AnimationUtils.loadAnimation(hostContext, R.anim.wrapper_player_cc_anim_fade_in);
                topAnim.setDuration(500);
                alphaAnim.setDuration(500);
                topBar.setAnimation(alphaAnim);
                topBackground.setAnimation(topAnim);


                Animation bottomAnim = AnimationUtils.loadAnimation(hostContext, R.anim.wrapper_player_in_anim_bottom_in);
                bottomAnim.setDuration(500);
                alphaAnim.setDuration(500);
                bottomBar.setAnimation(alphaAnim);
                bottomBackground.setAnimation(bottomAnim);

                if (LessonDataManager.getInstance().getPageCount() > 0) {
                    pageText.setAnimation(alphaAnim);
                }

                if (isBarrageVisible(LessonDataManager.getInstance().getCurrentPageIndex())) {
                    barrageButton.setAnimation(alphaAnim);
                }

                if (updateNextButton()) {
                    int currentPage = LessonDataManager.getInstance().getCurrentPageIndex();
                    if (isPreviousPageAvailable(currentPage)) {
                        previousButton.setAnimation(alphaAnim);
                    }
                    if (isNextPageAvailable(currentPage)) {
                        nextButton.setAnimation(alphaAnim);
                    }
                }

                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new DecelerateInterpolator());
                animationSet.addAnimation(topAnim);
                animationSet.addAnimation(alphaAnim);
                animationSet.addAnimation(bottomAnim);

                topAnim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        // Once the slide-in ends, auto-hide is armed unless an external
                        // setVisibility call has suppressed it.
                        if (hideSuppressed) {
                            removeCallbacks(hideRunnable);
                        } else {
                            postDelayed(hideRunnable, HIDE_DELAY_MS);
                        }
                    }

                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }
                });
                // A negative start offset makes both slides start 150 ms into their 500 ms run, so
                // they appear to begin part-way.
                topAnim.setStartOffset(-150);
                bottomAnim.setStartOffset(-150);
                animationSet.start();
            } else {
                // Without animation, the auto-hide decision is made at once with the same
                // hideSuppressed rule.
                if (hideSuppressed)
                    removeCallbacks(hideRunnable);
                else
                    postDelayed(hideRunnable, HIDE_DELAY_MS);
            }
        }
    }

    // 更新快进按钮，剩余时长不足5秒时快进按钮不可用
    private void updateFastForwardEnabled() {
        int length = PlayerController.getInstance().getDuration();
        // Disabled once fewer than 5000 ms remain. Example: duration 60000 and position 55000 give
        // 60000 >= 60000, so the button is disabled.
        if ((PlayerController.getInstance().getCurrentPosition() + 5000) >= length) {
            fastForwardFiveButton.setEnabled(false);
        } else {
            fastForwardFiveButton.setEnabled(true);
        }
    }

    /**
     * 快进5秒
     */
    public void fastForward() {
        // The target is not clamped to the duration here. updateFastForwardEnabled disables the
        // button near the end.
        int targetPosition = PlayerController.getInstance().getCurrentPosition() + 5000;
        int pageIndex = LessonDataManager.getInstance().getPageIndexAt(targetPosition);
        // Applies the same page-access rules as a drag. A blocked skip shows the answer toast on a
        // question page, and otherwise pauses and reports the lock.
        if (PageAccessManager.getInstance().canAccessPage(pageIndex)) {
            boolean isHitTop = LessonDataManager.getInstance().isQuestionAt(targetPosition);
            AnswerParcel answerParcel = AnswerManager.getInstance().getCurrentAnswer();

            // Resume by default only when the target is not a question and the player is not
            // paused.
            boolean finallyResume = !isHitTop && !PlayerController.getInstance().isPaused();

            // With an answered current answer and a target on the same page, resume simply follows
            // whether the player is playing.
            if (answerParcel != null && answerParcel.isAnswered()) {
                if (LessonDataManager.getInstance().getPageIndexAt(targetPosition) == LessonDataManager.getInstance().getCurrentPageIndex()) {
                    finallyResume = PlayerController.getInstance().isPlaying();
                }
            }

            PlayerController.getInstance().seekTo(targetPosition, finallyResume);
        } else {
            if (LessonDataManager.getInstance().isOnQuestionPage()) {
                ToastUtils.showRes(getContext(), R.string.wrapper_tip_answer);
            } else {
                PlayerController.getInstance().pause();
                PageLockNotifier.getInstance().notifyLocked();
            }
        }

        // The statistics event is sent with the target position even when the skip was blocked.
        OCSItemEntity mOcsItemEntity = LessonDataManager.getInstance().getCurrentItem();
        if (null != mOcsItemEntity) {
            StatisticsAgent.onEvent("10000104", new String[]{"lessonId", "currentTime"},
                    new String[]{String.valueOf(mOcsItemEntity.mLessonID), String.valueOf(targetPosition)});
        }
    }

    /**
     * Only togglePlayPause uses this listener, for manual pauses. null turns the callback off.
     */
    public void setManualPauseListener(OCSManualPauseListener listener) {
        this.manualPauseListener = listener;
    }
}
