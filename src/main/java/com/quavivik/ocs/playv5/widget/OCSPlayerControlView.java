/*
 * Drives the courseware player's control overlay: it inflates the title, play-time text, seek bar
 * and a bar run by OCSControlBarManager, then turns taps and drags into calls on OCSPlayerManager,
 * OCSPlayerBusiness, AnswerModel and the observables. Player callbacks (onPlay, onPause,
 * onSeekComplete, onProgressChanged, onCompletion, onError) come back in to update the play state,
 * the seek bar and which buttons are enabled. Seek-bar progress uses one of two scales:
 * milliseconds of media when there is primary media, otherwise NO_MEDIA_PROGRESS_TIMES units per
 * page. A drag runs in a fixed order: onStartTrackingProgressChange saves the starting state,
 * onProgressChanged(int) clamps each move, and onStopTrackingProgressChange decides the final
 * seek. User events go out through mControlListener, which passes them to the bound internal
 * listener and then to the external one.
 */
package com.quavivik.ocs.playv5.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quavivik.bi.OCSBI;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.bullethell.model.BulletHell;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.entity.OCSPageTime;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.player.utils.SatisfactionUtils;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.core.StorylineManager;
import com.quavivik.ocs.playv5.listener.OCSControlViewListener;
import com.quavivik.ocs.playv5.listener.OnRuleClickListener;
import com.quavivik.ocs.playv5.listener.SimpleOCSControlListener;
import com.quavivik.ocs.playv5.observer.ControlViewObservable;
import com.quavivik.ocs.playv5.observer.CoursewareObservable;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.utils.OCSWidgetUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * 视频控制器
 * <p>
 */
public class OCSPlayerControlView extends LinearLayout implements IPlayerController, View.OnClickListener, OCSInternalController {
    /**
     * Seek-bar units per page when there is no primary media, so page index n covers progress
     * n*1000 up to (n+1)*1000; page index 2 covers 2000..2999.
     */
    private static final int NO_MEDIA_PROGRESS_TIMES = 1000;
    private Context mContext;
    private TextView mPlayTime;
    /**
     * Created on the first settings click and reused after that, so its listeners are attached
     * only once.
     */
    private OCSSettingsDialog mSettingsDialog;
    protected ImageView mExitBtn;
    protected TextView mTitleTextView;
    private LinearLayout mTopCustomLayout;
    private LinearLayout mTopDownloadLayout;
    /**
     * Progress is media milliseconds with primary media, or page slots of NO_MEDIA_PROGRESS_TIMES
     * without it; the max is set only in onInitialized.
     */
    private OCSSeekBar mSeekBar;
    private OCSPlayerUIConfig mUIConfig;
    /**
     * Set when a drag is clamped to the last moment of the page; onStopTrackingProgressChange
     * reads it to show the prohibit toast and to block resuming, then clears it.
     */
    private boolean mIsSeekToPageEnd;
    /**
     * Set when a drag is clamped to the page start; onStopTrackingProgressChange shows the
     * prohibit toast for it and then clears it.
     */
    private boolean mIsSeekToPageStart;
    /**
     * True when, at drag start, playback was not paused by the user and EleMediaManager reported
     * playing; used to skip resuming after a seek that stays on the same page.
     */
    private boolean mIsMediaPlayBefore;
    private OCSControlBarManager mControlBarManager;
    /**
     * Requested orientation saved when the lock is turned on and put back when it is turned off.
     */
    private int mLockPreOrientation;
    /**
     * Whether the player was playing at drag start; used to restart playback when a drag on a page
     * with a hidden slider is rejected.
     */
    private boolean mBeforePlaying;
    /**
     * External listener; it gets page, back and screen events directly, and the other events only
     * when it is a SimpleOCSControlListener.
     */
    private OCSControlViewListener mListener;
    private OCSFeedBackDialog mFeedbackDialog;
    /**
     * Shared by the feedback and evaluation dialogs: whether the player was playing when the
     * dialog opened, so its dismiss listener can resume it.
     */
    private boolean mIsPlayingOriginal;
    private OCSFeedBackDialog mEvaluatePage;
    /**
     * Last play state reported through changePlayState; it picks pause or start in onPlayBtnClick
     * and gates the auto-hide timer.
     */
    private boolean mIsPlaying;
    /**
     * Requested orientation saved before the feedback dialog forces landscape, restored when that
     * dialog is dismissed.
     */
    private int mOriginalRequestedOrientation;

    /**
     * Internal listener set through bindListener; mControlListener calls it before the external
     * listener.
     */
    private SimpleOCSControlListener mInternListener;

    /**
     * True at drag start when playback was not paused by the user; required for playAfterSeek to
     * be true.
     */
    private boolean mOriginalPlaying;
    /**
     * Seek-bar progress captured at drag start; restored when the slider is hidden or a drag is
     * rejected.
     */
    private int mOriginalProgress;

    /**
     * Dispatches each user event to mInternListener and then to mListener. Page forward, page
     * backward, back and screen changes reach any OCSControlViewListener; touch-mode and lock
     * changes reach only the internal listener. onShow and onHide are not overridden here, so
     * show() and hide() reach neither listener through this object.
     */
    private SimpleOCSControlListener mControlListener = new SimpleOCSControlListener() {
        @Override
        public void onSwitchHostLine() {
            super.onSwitchHostLine();
            mInternListener.onSwitchHostLine();
        }

        @Override
        public void onFeedbackClick() {
            super.onFeedbackClick();
            if (mInternListener != null) {
                mInternListener.onFeedbackClick();
            }

            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onFeedbackClick();
            }
        }

        @Override
        public void onSeekBack5() {
            super.onSeekBack5();
            if (mInternListener != null) {
                mInternListener.onSeekBack5();
            }

            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onSeekBack5();
            }
        }

        @Override
        public void onSeekForward5(int time) {
            super.onSeekForward5(time);
            if (mInternListener != null) {
                mInternListener.onSeekForward5(time);
            }

            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onSeekForward5(time);
            }
        }

        @Override
        public void onBarrageSwitch(boolean state) {
            super.onBarrageSwitch(state);
            if (mInternListener != null) {
                mInternListener.onBarrageSwitch(state);
            }

            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onBarrageSwitch(state);
            }
        }

        @Override
        public void onSendBarrage(BulletHell bulletHellItem) {
            super.onSendBarrage(bulletHellItem);
            if (mInternListener != null) {
                mInternListener.onSendBarrage(bulletHellItem);
            }
            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onSendBarrage(bulletHellItem);
            }
        }

        @Override
        public void onDialogShow() {
            super.onDialogShow();
            if (mInternListener != null) {
                mInternListener.onDialogShow();
            }
            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onDialogShow();
            }
        }

        @Override
        public void onDialogDismiss() {
            super.onDialogDismiss();
            if (mInternListener != null) {
                mInternListener.onDialogDismiss();
            }
            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onDialogDismiss();
            }
        }

        @Override
        public void onPageBackward() {
            super.onPageBackward();
            if (mInternListener != null) {
                mInternListener.onPageBackward();
            }

            if (mListener != null) {
                mListener.onPageBackward();
            }
        }

        @Override
        public void onPageForward() {
            super.onPageForward();
            if (mInternListener != null) {
                mInternListener.onPageForward();
            }
            if (mListener != null) {
                mListener.onPageForward();
            }
        }

        @Override
        public void onPlayClick() {
            super.onPlayClick();
            if (mInternListener != null) {
                mInternListener.onPlayClick();
            }
            if (mListener != null && mListener instanceof SimpleOCSControlListener) {
                ((SimpleOCSControlListener) mListener).onPlayClick();
            }
        }

        @Override
        public void onBackClick() {
            super.onBackClick();
            if (mInternListener != null) {
                mInternListener.onBackClick();
            }
            if (mListener != null) {
                mListener.onBackClick();
            }
        }

        @Override
        public void onScreenChanged(boolean isFullScreen) {
            super.onScreenChanged(isFullScreen);
            if (mInternListener != null) {
                mInternListener.onScreenChanged(isFullScreen);
            }
            if (mListener != null) {
                mListener.onScreenChanged(isFullScreen);
            }
        }

        @Override
        public void onTouchModeChange(boolean isTouchMode) {
            if (mInternListener != null) {
                mInternListener.onTouchModeChange(isTouchMode);
            }
        }

        @Override
        public void onLockStatusChange(boolean locked) {
            if (mInternListener != null) {
                mInternListener.onLockStatusChange(locked);
            }
        }

    };

    /**
     * Only user-made changes go to onProgressChanged(int); the setProgress calls made by
     * updatePlayTime report fromUser as false, so they do not run the clamping logic again.
     */
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                OCSPlayerControlView.this.onProgressChanged(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            onStartTrackingProgressChange();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            onStopTrackingProgressChange();
        }
    };


    public OCSPlayerControlView(Context context) {
        this(context, null);
    }

    public OCSPlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The three- and four-argument constructors both build the view through initView.
     */
    public OCSPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OCSPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout into this view and looks up its children, then wires the seek bar and
     * the control-bar callbacks. It then applies a default UI config and the current orientation,
     * and disables the buttons until onInitialized supplies the media duration.
     */
    protected void initView(Context context) {
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View mRootView = mInflater.inflate(R.layout.ocs_player_control_view, this);
        // Fills the parent; onOrientationChanged sets the same params again on each rotation.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.setOrientation(LinearLayout.VERTICAL);
        // 0 top
        mExitBtn = (ImageView) mRootView.findViewById(R.id.btn_exit_play);
        mTitleTextView = (TextView) mRootView.findViewById(R.id.tv_title);
        mTopCustomLayout = (LinearLayout) mRootView.findViewById(R.id.top_right_layout);
        mTopDownloadLayout = (LinearLayout) mRootView.findViewById(R.id.top_download_layout);

        // 1 play time
        mPlayTime = (TextView) mRootView.findViewById(R.id.tv_play_time);
        // 2 seek bar
        mSeekBar = (OCSSeekBar) mRootView.findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        // setSplitTrack exists from API 21; false draws the track unbroken under the thumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSeekBar.setSplitTrack(false);
        }
        mSeekBar.setProgress(0);
        // Max 0 keeps the bar still until onInitialized sets the real max (the duration, or
        // pageCount*1000).
        mSeekBar.setMax(0);
        mSeekBar.setPadding(0, 0, 0, 0);
        // Colour of the question markers that onInitialized adds to the bar.
        mSeekBar.setmRulerColor(Color.WHITE);

        // Tapping the empty area of the overlay hides the control bar.
        mRootView.findViewById(R.id.space).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        mControlBarManager = new OCSControlBarManager(mRootView, new OCSControlBarManager.ControlBarListener() {
            @Override
            public void onPauseClick() {
                // Pause and play both go through onPlayBtnClick, which uses mIsPlaying to choose
                // which action to take.
                onPlayBtnClick();
                mControlListener.onPlayClick();
            }

            @Override
            public void onPlayClick() {
                onPlayBtnClick();
                mControlListener.onPlayClick();
            }

            @Override
            public void onFullScreenClick() {
                mControlListener.onScreenChanged(true);
            }

            @Override
            public void onExitScreenClick() {
                mControlListener.onScreenChanged(false);
            }

            // Reports the move to the listeners first. With primary media it then moves the bar to
            // the start time of page pageIndex - 1, and it hides the controls if that page has
            // widgets.
            @Override
            public void onPageUpClick() {
                mControlListener.onPageBackward();
                int pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
                if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
                    OCSPageTime pageTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(pageIndex - 1);
                    updateSeekBar(pageTime.startTime);
                } else {
                    updateSeekBar(pageIndex);
                }

                if (OCSPlayerBusiness.instance().hasWidgets(pageIndex - 1)) {
                    hide();
                }
            }

            // Unlike page up, this checks prohibitSkipPage before telling any listener. When
            // skipping is allowed it moves the bar to the start of page pageIndex + 1 and hides
            // the controls if that page has widgets.
            @Override
            public void onPageDownClick() {
                int pageIndex = OCSPlayerBusiness.instance()
                        .getCurPagePostion();

                if (OCSPlayerBusiness.instance().prohibitSkipPage(pageIndex)) {
                    DialogUtils.showToastShort(getContext(), getResources().getString(R.string.ocs_prohibit_msg));
                    return;
                }

                mControlListener.onPageForward();
                if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
                    OCSPageTime pageTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(pageIndex + 1);
                    updateSeekBar(pageTime.startTime);
                    if (OCSPlayerBusiness.instance().hasWidgets(pageIndex + 1)) {
                        hide();
                    }
                } else {
                    updateSeekBar(pageIndex);
                }
            }

            // Steps back 5000 ms. If the current page forbids going backward, the step stops at
            // the page start: progress 12000 on a page starting at 10000 gives 7000, which becomes
            // 10000. updateSeekBar then keeps the value within 0..max.
            @Override
            public void onBackFiveSecondsClick() {
                mControlListener.onSeekBack5();
                int beforeTime = mSeekBar.getProgress() - 5000;
                int pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
                PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(pageIndex);
                OCSPageTime currentPageTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(pageIndex);
                if (pageInfo != null && !pageInfo.getPageBackwardEnabled() && beforeTime <= currentPageTime.startTime) {
                    beforeTime = currentPageTime.startTime;
                }
                updateSeekBar(beforeTime);
            }

            // Steps forward 5000 ms and tells the listeners only after the step passes every
            // check. Example: progress 28000 on a page ending at 30000 gives 33000, which crosses
            // the end. That crossing is refused if the page forbids forward, has no page info,
            // cannot seek to the target page, or the target page's questions block it.
            @Override
            public void onForwardFiveSecondsClick() {
                int seekTime = mSeekBar.getProgress() + 5000;
                int pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
                PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(pageIndex);
                OCSPageTime currentPageTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(pageIndex);
                if (seekTime >= currentPageTime.endTime && (pageInfo == null || !pageInfo.getPageForwardEnabled())) {
                    DialogUtils.showToastShort(getContext(), getResources().getString(R.string.ocs_prohibit_msg));
                    return;
                }

                if (seekTime >= currentPageTime.endTime) {
                    // Both starting values are overwritten right away by the two checks below.
                    boolean canSkipPage = false;
                    boolean prohibitSkipPage = true;

                    // The page that contains the new time; the skip rules are checked against it,
                    // not against the next index.
                    int pageIndexAfterSeek = OCSPlayerBusiness.instance().getPageIndexByMsec(seekTime);

                    canSkipPage = OCSPlayerBusiness.instance().canSeekToPosition(pageIndexAfterSeek);
                    prohibitSkipPage = AnswerModel.getInstance().canSeekPagePos(pageIndexAfterSeek);
                    // A different toast for each case: the prohibit message when skipping is
                    // forbidden, or the widget toast when questions are still unanswered.
                    if (!canSkipPage) {
                        DialogUtils.showToastShort(OCSPlayerControlView.this.getContext(), OCSPlayerControlView.this.getResources().getString(R.string.ocs_prohibit_msg));
                    } else if (!prohibitSkipPage) {
                        OCSWidgetUtils.showToastShort(OCSPlayerControlView.this.getContext());
                    }

                    if (!canSkipPage || !prohibitSkipPage) {
                        return;
                    }
                }

                updateSeekBar(seekTime);
                mControlListener.onSeekForward5(seekTime);
            }

            @Override
            public void onSettingClick() {
                onSettingsClick();
            }

            @Override
            public void onEvaluationClick() {
                showShowEvaluate();
            }

            // Locking saves the current requested orientation and forces sensor landscape;
            // unlocking restores the saved value. mContext must be an Activity, or the cast throws
            // ClassCastException.
            @Override
            public void onLockClick(boolean isLock) {
                if (isLock) {
                    mLockPreOrientation = ((Activity) mContext).getRequestedOrientation();
                }
                ((Activity) mContext).setRequestedOrientation(isLock ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : mLockPreOrientation);
                if (OCSPlayerControlView.this.mControlListener != null) {
                    OCSPlayerControlView.this.mControlListener.onLockStatusChange(isLock);
                }
            }
        });
        mExitBtn.setOnClickListener(this);

        // A default config is applied before onOrientationChanged, because visibleButton reads
        // getUIConfig().isShowPageUpDownBtn.
        mUIConfig = new OCSPlayerUIConfig();
        setUIConfig(mUIConfig);
        onOrientationChanged(getResources().getConfiguration().orientation);
        // Buttons stay disabled until onInitialized calls enableButton(true).
        enableButton(false);
    }

    @Override
    public void show() {
        // Shows the bar and then fires onShow on the dispatcher, which does not pass it on to
        // either listener.
        mControlBarManager.show();
        if (mControlListener != null) {
            mControlListener.onShow();
        }
    }

    @Override
    public void hide() {
        mControlBarManager.hide();
        if (mControlListener != null) {
            mControlListener.onHide();
        }
    }

    public OCSPlayerUIConfig getUIConfig() {
        return mUIConfig;
    }

    /**
     * Passes the top-right and download layouts to the config so it can fill them, then applies
     * its visibility flags to the exit, full-screen, settings and cover-layer views. A null config
     * is stored, but nothing is applied.
     */
    public void setUIConfig(OCSPlayerUIConfig uiConfig) {
        mUIConfig = uiConfig;
        if (uiConfig != null) {
            uiConfig.topRightLayout = mTopCustomLayout;
            uiConfig.topDownloadLayout = mTopDownloadLayout;
            uiConfig.onTopRightLayoutConfig(mContext, mTopCustomLayout);
            uiConfig.onTopDownloadLayoutConfig(mContext, mTopDownloadLayout);

            if (null != mExitBtn) {
                mExitBtn.setVisibility(uiConfig.isShowBack ? View.VISIBLE : View.GONE);
            }

            if (mControlBarManager != null) {
                mControlBarManager.showFullScreenBtn(uiConfig.isShowFullScreenBtn);
                mControlBarManager.showSetting(uiConfig.isShowSettingBtn);
                mControlBarManager.showTopBarCoverLayer(uiConfig.isShowTopBarCoverLayer);
            }
        }
    }

    /**
     * Clamps each user drag to the current page's rules and then shows the result. Example with
     * media: a page spans 10000..20000 and forbids forward; dragging to 21000 gives 19999 and
     * marks the end clamp. When the page hides the slider, the bar snaps back to
     * mOriginalProgress.
     */
    public void onProgressChanged(int progress) {
        mIsSeekToPageEnd = false;
        mIsSeekToPageStart = false;
        int pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(pageIndex);
        if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
            OCSPageTime pageTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(pageIndex);
            if (pageInfo != null) {
                if (!pageInfo.getIsSeekSliderVisible()) {
                    // A hidden slider means the bar keeps its drag-start position, however far the
                    // finger moves.
                    progress = mOriginalProgress;
                } else if (!pageInfo.getPageForwardEnabled() && progress >= pageTime.endTime) {
                    mIsSeekToPageEnd = true;
                    // endTime - 1 keeps the progress inside the current page rather than on the
                    // next page's first moment.
                    progress = pageTime.endTime - 1;
                } else if (!pageInfo.getPageBackwardEnabled() && progress <= pageTime.startTime) {
                    mIsSeekToPageStart = true;
                    progress = pageTime.startTime;
                }
            }
        } else {
            if (pageInfo != null) {
                // Page index 2 gives start 2000 and end 3000 on the no-media scale.
                int start = pageIndex * NO_MEDIA_PROGRESS_TIMES;
                int end = (pageIndex + 1) * NO_MEDIA_PROGRESS_TIMES;
                if (!pageInfo.getIsSeekSliderVisible()) {
                    progress = mOriginalProgress;
                } else if (!pageInfo.getPageForwardEnabled() && progress >= end) {
                    mIsSeekToPageEnd = true;
                    // end - 1, such as 2999, still rounds up in updatePlayTime to page 3, which is
                    // index 2.
                    progress = end - 1;
                } else if (!pageInfo.getPageBackwardEnabled() && progress <= start) {
                    mIsSeekToPageStart = true;
                    // start + 1 rounds up to the right page number: 2000 would display page 2, but
                    // 2001 gives ceil(2.001) = 3, the 1-based number of index 2.
                    progress = start + 1;
                }
            }
        }

        updatePlayTime(progress);
        // Other components hear every clamped drag value through the observable, not only the
        // final one.
        ControlViewObservable.getInstance()
                .notifySeekProgress(progress);
    }

    @Override
    public void onStartTrackingProgressChange() {
        mOriginalProgress = mSeekBar.getProgress();
        if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
            mOriginalPlaying = !OCSPlayerManager.getInstance().isPausedByUser();
            mIsMediaPlayBefore = mOriginalPlaying && EleMediaManager.getInstance().isPlaying();
            mBeforePlaying = OCSPlayerManager.getInstance().isPlaying();
            if (mOriginalPlaying && mBeforePlaying) {
                OCSPlayerManager.getInstance().pause();
            }
        }
    }

    /**
     * Turns the final bar position into a seek. Without a current item it does nothing. With
     * primary media it may reject the seek, clamp it to page limits, or seek with or without
     * playing. Without media it converts the progress to a page index and reports a page change.
     * Last it toasts for any clamp, clears the clamp flags and logs the drag.
     */
    @Override
    public void onStopTrackingProgressChange() {
        int progress = mSeekBar.getProgress();
        OCSItemEntity ocsItem = OCSPlayerBusiness.instance().getCurrentOCSItem();

        if (ocsItem == null) {
            return;
        }

        if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
            int pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
            PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(pageIndex);
            // Unchanged progress here means onProgressChanged held a hidden-slider page at its
            // starting position during the drag.
            if (pageInfo != null && !pageInfo.getIsSeekSliderVisible() && progress == mOriginalProgress) {
                DialogUtils.showToastShort(getContext(), getResources().getString(R.string.ocs_prohibit_msg));
                // Restarts playback only if it was paused at drag start and is still stopped.
                if (mBeforePlaying && !OCSPlayerManager.getInstance().isPlaying()) {
                    OCSPlayerManager.getInstance().start();
                }
                return;
            }

            // The page that holds the final time; every check below is made against this page.
            int targetPosition = OCSPlayerBusiness.instance().getPageIndexByMsec(progress);
            boolean isSeekInSamePage = targetPosition == OCSPlayerBusiness.instance().getCurPagePostion();
            // The item pauses on question pages and the target page can't be passed yet.
            Boolean isPauseByTargetPage = ocsItem.mPlayWhenQuestionPage && !AnswerModel.getInstance()
                    .canPassPagePos(targetPosition);
            // Rejected seek: the bar goes back to its drag-start value and the player pauses.
            if ((isPauseByTargetPage || !AnswerModel.getInstance().canSeekPagePos(targetPosition))) {
                updateSeekBar(mOriginalProgress);
                OCSPlayerManager.getInstance().pause();
                // Parsed as (mPlayWhenQuestionPage && widget can't be passed) || seeking is
                // blocked by a widget; that case stores type 2, any other case stores type 1.
                if (ocsItem.mPlayWhenQuestionPage && !OCSPlayerBusiness.instance().canPassWidgetWithPosition(targetPosition)
                        || !OCSPlayerBusiness.instance().canSeekPagePosWithWidget(targetPosition)) {
                    AnswerModel.getInstance().setSeekTargetPosType(2);
                } else {
                    AnswerModel.getInstance().setSeekTargetPosType(1);
                }

                // The no-argument canPassPagePos chooses between the widget toast and asking
                // CoursewareObservable to show the question.
                if (!AnswerModel.getInstance().canPassPagePos()) {
                    OCSWidgetUtils.showToastShort(getContext());
                } else {
                    CoursewareObservable.getInstance().notifyShowQuestion();
                }
            } else {
                // 暂停页
                Boolean isPauseEnable = OCSPlayerBusiness.instance().isPausePage(targetPosition);

                // 是否需要恢复播放
                boolean isNeedResume = !(mIsMediaPlayBefore && OCSPlayerBusiness.instance().getCurPagePostion() == OCSPlayerBusiness.instance()
                        .getPageIndexByMsec(progress));

                boolean shouldPauseNow = false;

                // Equivalent to isPauseEnable && (same page || target page can't be passed).
                if (isPauseEnable && isSeekInSamePage || (isPauseEnable && !isSeekInSamePage && !AnswerModel.getInstance()
                        .canPassPagePos(targetPosition))) {
                    shouldPauseNow = true;
                }

                int curPagePos = OCSPlayerBusiness.instance().getCurPagePostion();
                int lastProhibitPosition = OCSPlayerBusiness.instance().getLastProhibitSkipPagePosition(curPagePos);
                PageInfo targetPageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(targetPosition);
                // Stops a drag from going past the last page that forbids skipping. Example:
                // current page 2, last prohibited page 4, target 6 gives the start of page 4. From
                // page 4 itself with target 6, it gives page 4's end minus 1 and marks the end
                // clamp.
                if (targetPosition >= lastProhibitPosition && (curPagePos <= lastProhibitPosition) && (targetPosition != curPagePos)) {
                    // prohibit skip-page
                    if (lastProhibitPosition == curPagePos) {
                        progress = OCSPlayerBusiness.instance().getPageTimeByPageIndex(lastProhibitPosition).endTime - 1;
                        mIsSeekToPageEnd = true;
                    } else {
                        progress = OCSPlayerBusiness.instance().getPageTimeByPageIndex(lastProhibitPosition).startTime;
                        mIsSeekToPageStart = true;
                    }
                } else if (targetPageInfo != null && !targetPageInfo.getIsSeekSliderVisible()) {
                    progress = OCSPlayerBusiness.instance().getPageTimeByPageIndex(targetPosition).startTime;
                }

                // Plays after the seek only if it was playing at drag start, resuming is needed,
                // and the target page does not call for a pause.
                boolean playAfterSeek = mOriginalPlaying && isNeedResume && !shouldPauseNow;

                // do not resume when the seek was clamped to the page end
                if (mIsSeekToPageEnd) {
                    playAfterSeek = false;
                }

                // The second argument chooses whether the player starts after seeking.
                OCSPlayerManager.getInstance().seekTo(progress, playAfterSeek);
            }
        } else {
            // Integer division turns progress into a page index: 2999 becomes 2.
            progress /= 1000;
            if (!OCSPlayerBusiness.instance().canSeekToPosition(progress)) {
                // A page that can't be reached falls back to the last page that forbids skipping.
                progress = OCSPlayerBusiness.instance().getLastProhibitSkipPagePosition();
                mIsSeekToPageStart = true;
            }
            // 更新到新的页面
            CoursewareObservable.getInstance().notifyPageChanged(progress);
        }

        // Also covers clamps made during the drag by onProgressChanged(int), because the flags
        // were set there.
        if (mIsSeekToPageEnd || mIsSeekToPageStart) {
            DialogUtils.showToastShort(getContext(), getResources().getString(R.string.ocs_prohibit_msg));
        }

        // Cleared so the next drag starts with no clamp recorded.
        mIsSeekToPageEnd = false;
        mIsSeekToPageStart = false;

        // 拖动进度条
        OCSBI.statisticsEvent("10000103", new String[]{"lessonId", "currentTime"}, new String[]{ocsItem.mLessonID + "", progress + ""});
    }

    @Override
    public void onClick(View v) {
        // Only the exit button registers this view as its click listener.
        int viewID = v.getId();
        if (viewID == R.id.btn_exit_play) {
            // 页面关闭按钮
            mControlListener.onBackClick();
        }
    }

    /**
     * Hides the control bar and opens the settings dialog, creating it on first use. When it
     * closes, the controls come back unless the feedback dialog opened from it is still showing.
     */
    private void onSettingsClick() {
        hide();
        if (mSettingsDialog == null) {
            mSettingsDialog = new OCSSettingsDialog(mContext);
            mSettingsDialog.setOnSettingsListener(new OCSSettingsDialog.OnSettingsListener() {

                @Override
                public void onPageModeSelected(boolean isPageMode) {

                }

                @Override
                public void onSwitchHostLine() {
                    if (mControlListener != null) {
                        mControlListener.onSwitchHostLine();
                    }
                }

                @Override
                public void onFeedback() {
                    onFeedbackClick();
                }

                @Override
                public void onBarrageSwitch(boolean status) {
                    mControlListener.onBarrageSwitch(status);
                }

            });

            mSettingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != mFeedbackDialog && mFeedbackDialog.isShowing()) {
                        OCSPlayerControlView.this.hide();
                    } else {
                        OCSPlayerControlView.this.show();
                    }
                }
            });
        }

        mSettingsDialog.show();
    }

    /**
     * Tells the listeners, opens the feedback dialog, stops mini audio, pauses playback if it was
     * playing, and forces sensor landscape. Closing the dialog shows the controls, resumes only if
     * it had been playing and was not paused by the user, and restores the saved orientation.
     */
    private void onFeedbackClick() {
        mControlListener.onFeedbackClick();
        if (mFeedbackDialog == null) {
            mFeedbackDialog = new OCSFeedBackDialog(getContext());
            mFeedbackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    OCSPlayerControlView.this.show();
                    if (!OCSPlayerManager.getInstance().isPausedByUser() && mIsPlayingOriginal) {
                        OCSPlayerManager.getInstance().start();
                    }

                    ((Activity) mContext).setRequestedOrientation(mOriginalRequestedOrientation);
                }
            });
        }

        this.hide();
        mFeedbackDialog.show();
        EleMediaManager.getInstance().stopOtherMiniAudio(null);

        // Read after show(); the dismiss listener relies on it, so it must be set before the
        // dialog can close.
        mIsPlayingOriginal = OCSPlayerManager.getInstance().isPlaying();
        if (mIsPlayingOriginal) {
            OCSPlayerManager.getInstance().pause();
        }

        mOriginalRequestedOrientation = ((Activity) mContext).getRequestedOrientation();
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Expects a current item, which it reads for the BI event. On a pause page it shows a toast if
     * the page can't be passed yet; if the item does not play on question pages, play moves to the
     * next page instead. Otherwise it pauses, or starts after the end-of-page and end-of-media
     * checks below.
     */
    private void onPlayBtnClick() {
        OCSItemEntity ocsItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        long lastSeekTime = mSeekBar.getProgress();

        // 播放/暂停按钮
        OCSBI.statisticsEvent(mIsPlaying ? "10000102" : "10000101", new String[]{"lessonId", "currentTime"}, new String[]{ocsItem.mLessonID + "", lastSeekTime + ""});

        if (OCSPlayerBusiness.instance().isPausePage()) {
            if (!AnswerModel.getInstance().canPassPagePos()) {
                OCSWidgetUtils.showToastShort(getContext());
                return;
            }

            if (!ocsItem.mPlayWhenQuestionPage) // 暂停页
            {
                OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_START_PLAY;
                OCSPlayerManager.getInstance().pageForward();
                return;
            }
        }

        if (mIsPlaying) {
            OCSPlayerManager.getInstance().pause();
            OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_STOP_PLAY;
        } else {
            int pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
            OCSPageTime pageTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(pageIndex);
            PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(pageIndex);
            int curTime = OCSPlayerManager.getInstance().getProgress();
            int lastCurTime = mSeekBar.getProgress();

            if (pageTime != null && pageInfo != null) {
                // Starting play is refused when the page forbids forward or skipping and either
                // the bar or the player is within 100 ms of the page end; with end 30000 and bar
                // 29950 the gap is 50, so play is blocked.
                if (!OCSPlayerBusiness.instance().getPageForwardEnabled(pageInfo) || OCSPlayerBusiness.instance().prohibitSkipPage(pageIndex)) {
                    if (pageTime.endTime - lastCurTime <= 100 || pageTime.endTime - curTime <= 100) {
                        // 已到页尾且不允许前进时不再播放
                        DialogUtils.showToastShort(getContext(), getResources().getString(R.string.ocs_prohibit_msg));
                        return;
                    }
                }
            }

            // At the end of the media, play restarts from 0, and it starts playing only if page 0
            // is not a pause page.
            if (lastSeekTime != 0 && lastSeekTime == mSeekBar.getMax()) {
                boolean isPausePage = OCSPlayerBusiness.instance().isPausePage(0);
                OCSPlayerManager.getInstance().seekTo(0, !isPausePage);
            } else {
                OCSPlayerManager.getInstance().start();
            }

            // Records that the user asked to play; pause records USER_STOP_PLAY in the same way.
            OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_START_PLAY;
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        if (!isLandscape) {
            if (mSettingsDialog != null && mSettingsDialog.isShowing()) {
                mSettingsDialog.dismiss();
            }
        }

        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (isLandscape ? getResources().getDimensionPixelSize(R.dimen.ocs_text_size_16) : getResources().getDimensionPixelSize(R.dimen.ocs_text_size_14)));
        mPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (isLandscape ? getResources().getDimensionPixelSize(R.dimen.ocs_text_size_12) : getResources().getDimensionPixelSize(R.dimen.ocs_text_size_11)));

        if (!isLandscape) {
            mControlBarManager.changePortraitMode();
            LogUtils.i("AHUI-----", "is not land");
        } else {
            LogUtils.i("AHUI-----", "is land");
            visibleButton(true);
        }

        int pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();

        if (hidePlayControl(pageIndex)) {
            mControlBarManager.changeLockStatus(true);
        }
    }

    /**
     * Does nothing while this view is not VISIBLE. Otherwise it shows or hides the play controls
     * for the current page and shows the evaluate button only in landscape when
     * isShowEvaluateButton allows it.
     */
    private void visibleButton(boolean isLandscape) {
        if (getVisibility() != VISIBLE) {
            return;
        }

        int pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
        mControlBarManager.changeControlUiVisibility(!hidePlayControl(pageIndex), getUIConfig().isShowPageUpDownBtn);
        mControlBarManager.showEvaluate(isLandscape && isShowEvaluateButton());

        // 设置横竖屏模式
        if (isLandscape) {
            mControlBarManager.changeLandscapeMode();
        } else {
            mControlBarManager.changePortraitMode();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // The buffering percent is used directly as the bar's secondary progress.
        mSeekBar.setSecondaryProgress(percent);
    }

    @Override
    public int getControllerProgress() {
        return mSeekBar.getProgress();
    }

    @Override
    public void onPageChanged(int position, int openType) {
        mControlBarManager.setPageBtnEnabled(hasLastPage(position), hasNextPage(position));
        mControlBarManager.setBackForwardBtnEnabled(OCSPlayerBusiness.instance()
                .hasPrimaryMedia() && hasBack5Enable(position), OCSPlayerBusiness.instance().hasPrimaryMedia() && hasBack5Enable(position));
        mControlBarManager.setPlayPauseEnabled(OCSPlayerBusiness.instance().getPlayPauseEnabled());

        if (!OCSPlayerBusiness.instance().hasPrimaryMedia()) {
            updatePlayTime((position + 1) * NO_MEDIA_PROGRESS_TIMES);
        }

        visibleButton(OCSPlayerUtils.isLandscape());
    }

    @Override
    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    private void changePlayState(boolean isPlaying) {
        // The icon shows play when not playing and pause when playing.
        this.mIsPlaying = isPlaying;
        mControlBarManager.changePlayPauseIcon(!isPlaying);
    }

    /**
     * Keeps the value within 0..max, so onCompletion's Integer.MAX_VALUE lands at max.
     */
    private void updateSeekBar(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > mSeekBar.getMax()) {
            progress = mSeekBar.getMax();
        }

        updatePlayTime(progress);
    }

    /**
     * With media it shows "elapsed/duration" and switches to the zero-padded format when the
     * duration reaches one hour (3,600,000 ms). Without media, progress 2001 gives ceil(2.001) =
     * 3, shows "3/N" and sets the bar to 2999; values below 1000 show page 1. It also refreshes
     * the evaluate button, since study time may have passed the threshold.
     */
    private void updatePlayTime(int progress) {
        if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
            int duration = OCSPlayerManager.getInstance().getDuration();
            String formatDuration = StringUtils.formatTimeByhhmmss(duration);
            String time;
            if (duration < 1000 * 60 * 60) {
                time = StringUtils.formatTimeByhhmmss(progress);
            } else {
                time = StringUtils.formatTimeByhhmmssWithZore(progress);
            }
            mPlayTime.setText(String.format("%1$s/%2$s", time, formatDuration));
        } else {
            int playPos = (int) Math.ceil(progress * 1.0f / NO_MEDIA_PROGRESS_TIMES);
            if (playPos < 1) {
                playPos = 1;
            }
            mPlayTime.setText(String.format("%1$s/%2$s", playPos, OCSPlayerBusiness.instance().getPageCount()));
            progress = playPos * NO_MEDIA_PROGRESS_TIMES - 1;
        }

        mSeekBar.setProgress(progress);
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mControlBarManager.showEvaluate(isLandscape && isShowEvaluateButton());
    }

    @Override
    public OCSControlViewListener getControlViewListener() {
        return mListener;
    }

    @Override
    public boolean isLock() {
        if (null != mControlBarManager) {
            return mControlBarManager.isLock();
        }
        return false;
    }

    @Override
    public void setControlViewListener(OCSControlViewListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClose() {

    }

    @Override
    public void bindListener(SimpleOCSControlListener listener) {
        mInternListener = listener;
    }

    @Override
    public void onInitialized(OCSItemEntity entity, int mode, int duration) {
        if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
            mSeekBar.setMax(duration);
            updatePlayTime(0);
        } else {
            mSeekBar.setMax(OCSPlayerBusiness.instance().getPageCount() * NO_MEDIA_PROGRESS_TIMES);
            updatePlayTime(NO_MEDIA_PROGRESS_TIMES);
        }

        // 互动题标记
        List<Integer> list = OCSPlayerBusiness.instance().getWidgetIndexList();
        List<OCSPageTime> ruleList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Integer integer = list.get(i);
            // Skips null indices and indices at or beyond the size of mPageTimeList.
            if (integer != null && OCSPlayerBusiness.instance().mPageTimeList.size() > 0 && OCSPlayerBusiness.instance().mPageTimeList.size() > integer) {
                ruleList.add(OCSPlayerBusiness.instance().mPageTimeList.get(integer));
            }
        }

        mSeekBar.setmRulerList(ruleList);

        // Tapping a marker passes its page time to ControlViewObservable.
        mSeekBar.setOnRuleClickListener(new OnRuleClickListener() {
            @Override
            public void onRuleClick(OCSPageTime ocsPageTime) {
                ControlViewObservable.getInstance().notifyRuleClick(ocsPageTime);
            }
        });
        enableButton(true);
        if (mSettingsDialog != null) {
            mSettingsDialog.restore();
        }

    }

    private void enableButton(boolean isEnable) {
        // The seek bar follows isEnable only; the play/pause, page and ±5 s buttons also need
        // primary media, so they stay disabled for courseware without media.
        boolean isMuliMedia = OCSPlayerBusiness.instance().hasPrimaryMedia();
        int pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
        mSeekBar.setEnabled(isEnable);
        mControlBarManager.setPlayPauseEnabled(isEnable && isMuliMedia && OCSPlayerBusiness.instance().getPlayPauseEnabled());
        mControlBarManager.setPageBtnEnabled(isEnable && isMuliMedia && hasLastPage(pageIndex),
                isEnable && isMuliMedia && hasNextPage(pageIndex));
        mControlBarManager.setBackForwardBtnEnabled(isEnable && isMuliMedia && hasBack5Enable(pageIndex),
                isEnable && isMuliMedia && hasBack5Enable(pageIndex));
    }

    @Override
    public void toggle() {
        mControlBarManager.toggle(biCallback);
    }

    /**
     * When toggled visible it logs the event and starts the 3 s auto-hide timer again; when
     * toggled hidden it logs and stops the timer.
     */
    private OCSControlBarManager.BICallback biCallback = new OCSControlBarManager.BICallback() {
        @Override
        public void show() {
            OCSItemEntity ocsItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
            if (ocsItem != null) {
                OCSBI.statisticsEvent("onclick_any_position_control_show", new String[]{"lessonId"}, new String[]{ocsItem.mLessonID + ""});
            }
            mCountDownTimer.cancel();
            mCountDownTimer.start();
        }

        @Override
        public void hide() {
            OCSItemEntity ocsItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
            if (ocsItem != null) {
                OCSBI.statisticsEvent("onclick_any_position_control_hide ", new String[]{"lessonId"}, new String[]{ocsItem.mLessonID + ""});
            }
            mCountDownTimer.cancel();

        }
    };


    /**
     * One-shot 3000 ms timer; ticks are ignored and the bar auto-hides at the end only if still
     * playing.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

            if (mIsPlaying) {
                mControlBarManager.autoHide();
            }
        }
    };

    @Override
    public void onConnecting() {
        changePlayState(true);
    }

    /**
     * Playback start enables the buttons and starts the auto-hide countdown again.
     */
    @Override
    public void onPlay() {
        changePlayState(true);
        enableButton(true);

        mCountDownTimer.cancel();
        mCountDownTimer.start();

    }

    @Override
    public void onStop() {
        changePlayState(false);
    }

    @Override
    public void onPause() {
        changePlayState(false);
        mControlBarManager.setPlayPauseEnabled(OCSPlayerBusiness.instance().getPlayPauseEnabled());
        mCountDownTimer.cancel();
    }

    @Override
    public void onSeekComplete(int position) {
        updateSeekBar(position);
        mControlBarManager.setPlayPauseEnabled(OCSPlayerBusiness.instance().getPlayPauseEnabled());
        hideOrShowBtnByMsec(position);
    }

    @Override
    public void onProgressChanged(int position, int openType) {
        updateSeekBar(position);
    }

    @Override
    public void onCompletion() {
        // Puts the bar at its max through updateSeekBar's clamp.
        changePlayState(false);
        updateSeekBar(Integer.MAX_VALUE);
    }

    @Override
    public void onError(OCSPlayerErrors error) {
        changePlayState(false);
        enableButton(false);
    }

    /**
     * Back is enabled when the page allows backward and either the storyline history has more than
     * one entry or this is not page 0.
     */
    private boolean hasLastPage(int pageIndex) {
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(pageIndex);
        boolean hasbackHistroy = StorylineManager.getInstance().getStoryHistorySize() > 1;
        boolean isLastPageEnabled = false;
        isLastPageEnabled = pageInfo != null && pageInfo.getPageBackwardEnabled() && (hasbackHistroy || !hasbackHistroy && pageIndex != 0);

        return isLastPageEnabled;
    }

    /**
     * Next is enabled when the page allows forward and is not the last page: with 5 pages, index 4
     * gives false.
     */
    private boolean hasNextPage(int pageIndex) {
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(pageIndex);
        boolean isNextPageEnabled = false;
        int count = OCSPlayerBusiness.instance().getPageCount();
        isNextPageEnabled = pageInfo != null && pageInfo.getPageForwardEnabled() && (pageIndex < (count - 1));
        return isNextPageEnabled;
    }

    private boolean isPageCanSkipped(int position) {
        // 禁止跳页
        boolean prohibitSkipPage = OCSPlayerBusiness.instance().prohibitSkipPage(position);

        // 是否已作答
        boolean canSkip = AnswerModel.getInstance().canPassPagePos();
        return !prohibitSkipPage && canSkip;
    }

    /**
     * True when there is no page info or the page shows its slider; both ±5 s buttons use this
     * same value.
     */
    private boolean hasBack5Enable(int pageIndex) {
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(pageIndex);
        boolean isBack5Enabled;
        isBack5Enabled = pageInfo == null || (pageInfo != null && pageInfo.getIsSeekSliderVisible());
        return isBack5Enabled;
    }

    /**
     * Stops the timer so autoHide can't run after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mCountDownTimer.cancel();
    }

    /**
     * Refreshes button visibility after a seek for the current orientation.
     */
    private void hideOrShowBtnByMsec(int msec) {
        OCSPlayerBusiness.instance().getPageIndexByMsec(msec);
        visibleButton(OCSPlayerUtils.isLandscape());
    }

    /**
     * False when the page has no info.
     */
    private boolean hidePlayControl(int position) {
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(position);
        return pageInfo != null && pageInfo.getHidePlayControls();
    }

    /**
     * 显示满意度评价
     */
    public void showShowEvaluate() {
        if (OCSPlayerBusiness.instance().getCurrentOCSItem() == null) {
            return;
        }

        if (!isShowEvaluateButton()) {
            return;
        }

        String userId = OCSPlayerBusiness.instance().getCurrentOCSItem().mUserID;
        String groupId = OCSPlayerBusiness.instance().getCurrentOCSItem().mClassID + "";
        String businessId = OCSPlayerBusiness.instance().getCurrentOCSItem().mEvaluateBusinessId + "";

        String url = SatisfactionUtils.getEaluateWebURL(userId, groupId, businessId);

        mEvaluatePage = new OCSFeedBackDialog(mContext, url, new OCSFeedBackDialog.FeedBackCompleteListener() {
            @Override
            public void onComple() {
            }

            @Override
            public void close() {
                mEvaluatePage.dismiss();
            }

            @Override
            public void jsCallBack(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);

                    if (resultObject.has("isEvaluate") && resultObject.getInt("isEvaluate") == 1) {
                        OCSItemEntity entity = OCSPlayerBusiness.instance().getCurrentOCSItem();
                        if (entity == null) {
                            return;
                        }

                        SatisfactionUtils.saveEvaluateStatus(entity.mUserID, entity.mClassID + "", entity.mEvaluateBusinessId + "", SatisfactionUtils.STATUS_EVALUATED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mEvaluatePage.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resumes on close only if the user had not paused and the player was playing when
                // the dialog opened.
                if (!OCSPlayerManager.getInstance().isPausedByUser()) {
                    if (mIsPlayingOriginal) {
                        OCSPlayerManager.getInstance().start();
                    }
                }
            }
        });
        mEvaluatePage.setBackgroundColor(Color.WHITE);
        mEvaluatePage.setBackButtonImage(R.drawable.ocs_btn_close_expand_selector);

        if (!mEvaluatePage.isShowing()) {
            mEvaluatePage.show();
            toggle();
            mIsPlayingOriginal = OCSPlayerManager.getInstance().isPlaying();
            if (mIsPlayingOriginal) {
                OCSPlayerManager.getInstance().pause();
            }
        }
    }

    /**
     * Eligible after at least 180000 ms (3 minutes) of study, counted as real play time on version
     * 3 items, and only while the stored status is still not evaluated for this user, class and
     * business id.
     */
    private boolean isShowEvaluateButton() {
        if (OCSPlayerBusiness.instance().getCurrentOCSItem() == null) {
            return false;
        }

        long studyTime = OCSPlayerBusiness.instance().isVersion3() ? OCSPlayerBusiness.instance().getRealPlayTime() : OCSPlayerBusiness.instance().getStudyTime();

        // 大于3分钟
        if (studyTime < 180000) {
            return false;
        }

        String userId = OCSPlayerBusiness.instance().getCurrentOCSItem().mUserID;
        String groupId = OCSPlayerBusiness.instance().getCurrentOCSItem().mClassID + "";
        String businessId = OCSPlayerBusiness.instance().getCurrentOCSItem().mEvaluateBusinessId + "";
        return SatisfactionUtils.getEvaluateStatus(userId, groupId, businessId) == SatisfactionUtils.STATUS_NOT_EVALUATE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsPlaying) {
            mCountDownTimer.cancel();
            mCountDownTimer.start();
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void enableBarrage(boolean isEnable) {
    }

    @Override
    public void enablePlayNext(boolean isEnable) {
    }

    @Override
    public void enableSetting(boolean isEnable) {

    }

    @Override
    public void enableWindowHolder(boolean isEnable) {
    }

    @Override
    public void enableChatMsgEntrance(boolean isEnable) {
    }

    @Override
    public void exchangeWindowHolder(boolean isEnable) {

    }

    /**
     * 设置是否显示拖动条刻度
     *
     * @param isEnable
     */
    @Override
    public void setRuleEnabled(boolean isEnable) {
        // Turns the question markers on the seek bar on or off.
        if (mSeekBar != null) {
            mSeekBar.setRuleEnable(isEnable);
        }
    }

    public void setControlBarToggleListener(OCSControlBarManager.ControlBarToggleListener listener) {
        // Does nothing if the control-bar manager does not exist yet.
        if (mControlBarManager != null) {
            mControlBarManager.setToggleListener(listener);
        }
    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgressBar() {
        if (mSeekBar != null) {
            mSeekBar.setVisibility(GONE);
        }
    }
}
