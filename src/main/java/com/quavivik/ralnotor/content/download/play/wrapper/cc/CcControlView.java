/*
 * Drives the player's on-screen control overlay: a top bar, a bottom bar of play, ±5 second, page,
 * speed, window, chat, next and setting buttons, and a seek bar, all inflated in initView. Player
 * callbacks from the IPlayerController and OCSInternalController interfaces push state into these
 * widgets. Clicks and seek-bar drags go out through mControlListener, which forwards to the bound
 * internal listener and the external listener, or go straight to the OCSPlayerManager and
 * OCSPlayerBusiness singletons. The overlay hides itself after TIMEOUT_TO_HIDE_DEFAULT through
 * hideRunnable, and mIsAnimating keeps show and hide from overlapping. Without primary media the
 * seek bar runs in page units, so a drag picks a page instead of a time; the chosen speed is
 * stored under one preference key and restored into both the speed list and the speed button.
 */
package com.quavivik.ralnotor.content.download.play.wrapper.cc;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.bi.OCSBI;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.bullethell.model.BulletHell;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.entity.OCSPageTime;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.core.StorylineManager;
import com.quavivik.ocs.playv5.listener.OCSControlViewListener;
import com.quavivik.ocs.playv5.listener.OCSManualPauseListener;
import com.quavivik.ocs.playv5.listener.SimpleOCSControlListener;
import com.quavivik.ocs.playv5.model.PageViewModel;
import com.quavivik.ocs.playv5.observer.ControlViewObservable;
import com.quavivik.ocs.playv5.observer.CoursewareObservable;
import com.quavivik.ocs.playv5.ui.drawable.CircleDrawable;
import com.quavivik.ocs.playv5.utils.ClickGuard;
import com.quavivik.ocs.playv5.utils.DensityUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.utils.OCSWidgetUtils;
import com.quavivik.ocs.playv5.utils.PreferenceUtils;
import com.quavivik.ocs.playv5.widget.IPlayerController;
import com.quavivik.ocs.playv5.widget.OCSInternalController;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 新版播放器控制view
 */
public class CcControlView extends RelativeLayout implements IPlayerController, View.OnClickListener, OCSInternalController {
    /**
     * Preference key read by initSpeedList and onInitialized (default 1.0f) and written by
     * onSpeedSelected, so a chosen speed survives across views.
     */
    private static final String OCS_BTN_CC_SPEED = "ocs_global_speed";
    /**
     * In page mode page i spans [i*1000, (i+1)*1000) on the seek bar; with 5 pages the max is 5000
     * and page index 2 shows time 3000.
     */
    private static final int NO_MEDIA_PROGRESS_TIMES = 1000;//页码模式下时间单位
    /**
     * Delay in milliseconds used by every place that posts hideRunnable.
     */
    public static final int TIMEOUT_TO_HIDE_DEFAULT = 5000;    //CC自动隐藏时间


    /**
     * Set by bindListener; mControlListener calls it before mListener for most events.
     */
    private SimpleOCSControlListener mInternListener;//内部跳转传入的监听器
    /**
     * Set by setControlViewListener; many events reach it only when it is a
     * SimpleOCSControlListener, while onPageBackward, onPageForward, onBackClick and
     * onScreenChanged call it directly.
     */
    private OCSControlViewListener mListener;

    private OCSPlayerUIConfig mUIConfig;//UIConfig

    private ImageView mSetting;//设置按钮
    private View mBottomBg;//底部背景
    private ImageView mBack5Btn;//全屏播放前退5
    private ImageView mWindowHolderBtn;
    private ImageView mWindowHolderBtnLandscape;
    private ImageView mChatMsgEntrance;//聊天消息入口
    private ImageView mPlayNext;//连播
    private Group mGroupBottomPortrait;
    private Group mGroupBottomLandscape;
    private ImageView mFullscreenBtn;//全屏按钮

    private TextView mPageInfo;//总页数

    /**
     * Elapsed and total time labels, both written only by updatePlayTime.
     */
    private TextView mPlayStartTime;
    private TextView mPlayTotalTime;

    private ImageView mExitBtn;

    private ImageView mSpeedBtn;//倍速按钮
    private ImageView mBackwardBtn, mForwardBtn;
    /**
     * Chooses the open or close icon in setWindowHolderBtnState; changed through
     * exchangeWindowHolder.
     */
    private boolean mIsSmallWindowShow = true;//小窗口按钮显示

    private ImageView mFast5Btn;//全屏播放快进5

    private ImageView mPlayBtn;//播放按钮
    private ImageView mPlayBtnLandscape;//全屏播放按钮

    private SeekBar mSeekBar;//时间进度
    /**
     * True from the start to the end of the top animation in show or hide; while it is true both
     * methods return without doing anything.
     */
    private boolean mIsAnimating;//是否正在动画中
    /**
     * Set by the setVisibility override and cleared at the start of hide; while set, show cancels
     * the auto-hide instead of scheduling it.
     */
    private boolean mBreakHideRunnable;

    private boolean mIsPlaying;
    /**
     * Captured at drag start as "not paused by the user"; at drag end it gates whether seekTo is
     * told to keep playing.
     */
    private boolean mOriginalPlaying;//记录调整进度前暂停/播放
    /**
     * True only if mOriginalPlaying held and EleMediaManager reported playing when the drag began.
     */
    private boolean mIsMediaPlayBefore;//调整进度前媒体是否播放
    /**
     * Player playing state at drag start; used to restart playback when a drag on a slider-locked
     * page is rejected.
     */
    private boolean mBeforePlaying;
    /**
     * Seek bar position at drag start; restored when the page hides its slider or the seek is
     * blocked.
     */
    private int mOriginalProgress;//进度条原始位置
    /**
     * Set when a drag is clamped to a page edge; both flags make onStopTrackingProgressChange show
     * the prohibit toast and are cleared there.
     */
    private boolean mIsSeekToPageEnd;
    private boolean mIsSeekToPageStart;

    private Context mContext;

    /**
     * The adapter and popup are built on the first speed click and reused afterwards.
     */
    private CCSpeedItemAdapter mSpeedAdapter;
    private PopupWindow mPopupWindow;
    /**
     * Last isShow passed to changeControlUiVisibility; show and hide animate the page buttons only
     * while it is true.
     */
    private boolean mControlUiVisibilityStatus = true;//控制显示隐藏

    /**
     * Host switch for the chat entrance; the icon is shown only when this is true and the device
     * is in landscape.
     */
    private boolean mIsEnableChatMsgEntrance = false;
    /**
     * Toggle state of the chat entrance; reset to the enabled value by enableChatMsgEntrance and
     * flipped on each click.
     */
    private boolean mChatMsgEntranceOpen = false;
    private boolean mIsEnablePlayNext = true;
    private boolean mIsEnableSetting = true;

    private OCSManualPauseListener mManualPauseListener;//暂停
    /**
     * Called with true after a play click starts or restarts playback.
     */
    private Function1<Boolean, Unit> mManualStartListener;
    /**
     * Called with true when a drag starts and false when it ends, and only when primary media
     * exists.
     */
    private Function1<Boolean, Unit> mTrackListener;

    /**
     * A new settings dialog is built on each settings click unless the same kind is already
     * showing; onOrientationChanged dismisses whichever is open.
     */
    private CCSettingRightDialog ccSettingRightDialog;
    private CCSettingBottomDialog ccSettingBottomDialog;
    private Function1<String, Unit> mSrtSelectListener;

    private LinearLayout mTopCustomLayout;

    private View mTopBar;
    private View mTopBg;
    private View mBottomBar;

    private int mOriginalRequestedOrientation;

    /**
     * Eight speed entries whose index values 0 to 7 match the cases in onSpeedSelected; the popup
     * adapter shares this list and the bottom dialog callback edits its selection flags in place.
     */
    private ArrayList<CCSpeedItemVo> mSpeedItemVos = new ArrayList<>();

    public CcControlView(Context context) {
        this(context, null);
    }

    /**
     * The shorter constructors chain into the three-argument one, so initView runs once per
     * instance.
     */
    public CcControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CcControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Also calls initView directly, since it does not chain through the other constructors.
     */
    public CcControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Fan-out listener used by onClick and the settings dialogs: each override calls super, then
     * mInternListener, then mListener, with a null check on each target.
     */
    private final SimpleOCSControlListener mControlListener = new SimpleOCSControlListener() {
        @Override
        public void onSwitchHostLine() {
            super.onSwitchHostLine();

            if (mInternListener != null) {
                mInternListener.onSwitchHostLine();
            }
        }

        @Override
        public void onFeedbackClick() {
            super.onFeedbackClick();

            if (mInternListener != null) {
                mInternListener.onFeedbackClick();
            }

            if (mListener != null) {
                if (mListener instanceof SimpleOCSControlListener) {
                    ((SimpleOCSControlListener) mListener).onFeedbackClick();
                }
            }
        }

        @Override
        public void onSeekBack5() {
            super.onSeekBack5();

            if (mInternListener != null) {
                mInternListener.onSeekBack5();
            }

            if (mListener != null) {
                if (mListener instanceof SimpleOCSControlListener) {
                    ((SimpleOCSControlListener) mListener).onSeekBack5();
                }
            }
        }

        // Only calls super; neither listener hears about the barrage switch.
        @Override
        public void onBarrageSwitch(boolean isChecked) {
            super.onBarrageSwitch(isChecked);
        }

        @Override
        public void onSendBarrage(BulletHell bulletHell) {
            super.onSendBarrage(bulletHell);

            if (mInternListener != null) {
                mInternListener.onSendBarrage(bulletHell);
            }

            if (mListener != null) {
                if (mListener instanceof SimpleOCSControlListener) {
                    ((SimpleOCSControlListener) mListener).onSendBarrage(bulletHell);
                }
            }
        }

        @Override
        public void onDialogShow() {
            super.onDialogShow();

            if (mInternListener != null) {
                mInternListener.onDialogShow();
            }

            if (mListener != null) {
                if (mListener instanceof SimpleOCSControlListener) {
                    ((SimpleOCSControlListener) mListener).onDialogShow();
                }
            }
        }

        @Override
        public void onDialogDismiss() {
            super.onDialogDismiss();

            if (mInternListener != null) {
                mInternListener.onDialogDismiss();
            }

            if (mListener != null) {
                if (mListener instanceof SimpleOCSControlListener) {
                    ((SimpleOCSControlListener) mListener).onDialogDismiss();
                }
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

        // prohibitSkipPage returns true when the current page may not be skipped, so toSeek true
        // means no listener is told and a short toast is shown instead.
        @Override
        public void onPageForward() {
            super.onPageForward();
            int index = OCSPlayerBusiness.instance().getCurPagePostion();
            boolean toSeek = OCSPlayerBusiness.instance().prohibitSkipPage(index);
            if (!toSeek) {
                if (mInternListener != null) {
                    mInternListener.onPageForward();
                }
                if (mListener != null) {
                    mListener.onPageForward();
                }
            } else {
                DialogUtils.showToastShort(
                        getContext(),
                        getResources().getString(com.quavivik.ocs.player.R.string.ocs_prohibit_msg));
            }
        }

        @Override
        public void onPlayClick() {
            super.onPlayClick();

            if (mInternListener != null) {
                mInternListener.onPlayClick();
            }

            if (mListener != null) {
                if (mListener instanceof SimpleOCSControlListener) {
                    ((SimpleOCSControlListener) mListener).onPlayClick();
                }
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
        public void onScreenChanged(boolean full2Screen) {
            super.onScreenChanged(full2Screen);

            if (mInternListener != null) {
                mInternListener.onScreenChanged(full2Screen);
            }

            if (mListener != null) {
                mListener.onScreenChanged(full2Screen);
            }
        }

        // This and the following overrides skip super; the chat, setting, next and network report
        // events reach mListener only, never mInternListener.
        @Override
        public void onSmallWindowToggled() {
            if (mInternListener != null) {
                mInternListener.onSmallWindowToggled();
            }

            if (mListener != null) {
                if (mListener instanceof SimpleOCSControlListener) {
                    ((SimpleOCSControlListener) mListener).onSmallWindowToggled();
                }
            }
        }

        @Override
        public void onChatMsgEntranceClick(boolean isClick) {
            if (mListener != null) {
                if (mListener instanceof SimpleOCSControlListener) {
                    ((SimpleOCSControlListener) mListener).onChatMsgEntranceClick(isClick);
                }
            }
        }

        @Override
        public void onSettingClick() {
            if (mListener != null) {
                if (mListener instanceof SimpleOCSControlListener) {
                    ((SimpleOCSControlListener) mListener).onSettingClick();
                }
            }
        }

        @Override
        public void onNextClick() {
            if (mListener != null) {
                if (mListener instanceof SimpleOCSControlListener) {
                    ((SimpleOCSControlListener) mListener).onNextClick();
                }
            }
        }

        @Override
        public void onNetworkReportClick() {
            if (mListener != null) {
                if (mListener instanceof SimpleOCSControlListener) {
                    ((SimpleOCSControlListener) mListener).onNetworkReportClick();
                }
            }
        }
    };

    /**
     * Only drags by the user reach onProgressChanged(int); setProgress calls from updateSeekBar
     * during playback are filtered out by fromUser and never enter the seek clamping logic.
     */
    private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                CcControlView.this.onProgressChanged(progress);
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


    /**
     * Builds the eight speed items in display order and marks the one that equals the stored
     * speed; with a stored 1.25f, item index 3 is selected.
     */
    private void initSpeedList() {
        CCSpeedItemVo itemVo05 = new CCSpeedItemVo(R.drawable.cc_content_wrapper_cc_05x_normal, 0, false);
        CCSpeedItemVo itemVoC08 = new CCSpeedItemVo(R.drawable.cc_content_wrapper_cc_08x_normal, 1, false);
        CCSpeedItemVo itemVo1 = new CCSpeedItemVo(R.drawable.cc_content_wrapper_cc_1x_normal, 2, false);
        CCSpeedItemVo itemVo125 = new CCSpeedItemVo(R.drawable.cc_content_wrapper_cc_125x_normal, 3, false);
        CCSpeedItemVo itemVo15 = new CCSpeedItemVo(R.drawable.cc_content_wrapper_cc_15x_normal, 4, false);
        CCSpeedItemVo itemVo175 = new CCSpeedItemVo(R.drawable.cc_content_wrapper_cc_175x_normal, 5, false);
        CCSpeedItemVo itemVo2 = new CCSpeedItemVo(R.drawable.cc_content_wrapper_cc_2x_normal, 6, false);
        CCSpeedItemVo itemVo3 = new CCSpeedItemVo(R.drawable.cc_content_wrapper_cc_3x_normal, 7, false);

        // Exact float comparisons; a stored value that is not one of the eight literals leaves
        // every item unselected.
        float speed = PreferenceUtils.get(OCS_BTN_CC_SPEED, 1.0f);
        if (speed == 0.5f) {
            itemVo05.setSelect(true);
        } else if (speed == 0.8f) {
            itemVoC08.setSelect(true);
        } else if (speed == 1.0f) {
            itemVo1.setSelect(true);
        } else if (speed == 1.25f) {
            itemVo125.setSelect(true);
        } else if (speed == 1.5f) {
            itemVo15.setSelect(true);
        } else if (speed == 1.75f) {
            itemVo175.setSelect(true);
        } else if (speed == 2f) {
            itemVo2.setSelect(true);
        } else if (speed == 3f) {
            itemVo3.setSelect(true);
        }

        mSpeedItemVos.add(itemVo05);
        mSpeedItemVos.add(itemVoC08);
        mSpeedItemVos.add(itemVo1);
        mSpeedItemVos.add(itemVo125);
        mSpeedItemVos.add(itemVo15);
        mSpeedItemVos.add(itemVo175);
        mSpeedItemVos.add(itemVo2);
        mSpeedItemVos.add(itemVo3);
    }

    /**
     * Wires the overlay: inflates the layout, finds the views, attaches click and seek listeners,
     * then leaves the controls disabled until onInitialized calls enableButton(true).
     */
    private void initView(Context context) {
        mContext = context;

        View.inflate(context, R.layout.cc_content_wrapper_player_cc_control_new, this);
        // The overlay always fills its parent; onOrientationChanged applies the same params again.
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mPlayBtn = findViewById(R.id.iv_play);
        mPlayBtnLandscape = findViewById(R.id.iv_play_landscape);
        mBack5Btn = findViewById(R.id.iv_back5);
        mFast5Btn = findViewById(R.id.iv_fast5);
        mWindowHolderBtn = findViewById(R.id.iv_window_holder_portrait);
        mWindowHolderBtnLandscape = findViewById(R.id.iv_window_holder_landscape);
        mFullscreenBtn = findViewById(R.id.iv_fullscreen);
        mGroupBottomPortrait = findViewById(R.id.group_bottom_portrait);
        mGroupBottomLandscape = findViewById(R.id.group_bottom_landscape);

        mTopBg = findViewById(R.id.top_bg);
        mTopBar = findViewById(R.id.group_top_bar);

        mExitBtn = findViewById(R.id.btn_exit_play);
        mTopCustomLayout = findViewById(R.id.top_right_layout);

        mPlayStartTime = findViewById(R.id.tv_play_start_time);
        mPlayTotalTime = findViewById(R.id.tv_play_total_time);

        mSeekBar = findViewById(R.id.seek_bar);
        // White circular thumb 14dp wide, and the bar takes no focus.
        mSeekBar.setThumb(new CircleDrawable(R.color.white, DisplayUtils.dp2px(14f)));
        mSeekBar.setFocusable(false);
        mPageInfo = findViewById(R.id.tv_page);
        mSpeedBtn = findViewById(R.id.btn_speed);
        mBackwardBtn = findViewById(R.id.btn_pre);
        mForwardBtn = findViewById(R.id.btn_next);

        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        mBottomBar = findViewById(R.id.group_bottom_bar);
        mBottomBg = findViewById(R.id.bottom_bg);

        mChatMsgEntrance = findViewById(R.id.iv_play_msg);
        mSetting = findViewById(R.id.btn_setting);
        mPlayNext = findViewById(R.id.iv_play_next);

        // Giving the bars a click listener makes them consume taps, so a tap on a bar only
        // restarts the hide countdown instead of reaching views beneath.
        mTopBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                removeCallbacks(hideRunnable);
                postDelayed(hideRunnable, TIMEOUT_TO_HIDE_DEFAULT);
            }
        });

        mBottomBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCallbacks(hideRunnable);
                postDelayed(hideRunnable, TIMEOUT_TO_HIDE_DEFAULT);
            }
        });

        mExitBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        mPlayBtnLandscape.setOnClickListener(this);
        mBack5Btn.setOnClickListener(this);
        mFast5Btn.setOnClickListener(this);
        mWindowHolderBtn.setOnClickListener(this);
        mWindowHolderBtnLandscape.setOnClickListener(this);
        mFullscreenBtn.setOnClickListener(this);
        mSpeedBtn.setOnClickListener(this);
        mBackwardBtn.setOnClickListener(this);
        mForwardBtn.setOnClickListener(this);

        // Only these six buttons are registered with ClickGuard; speed, fullscreen, window,
        // setting, chat and next are not.
        ClickGuard.newGuard(600);
        ClickGuard.guard(mPlayBtn, mPlayBtnLandscape, mBackwardBtn, mForwardBtn, mBack5Btn, mFast5Btn);

        // A default config is created so the top-right custom layout is attached even if the host
        // never calls setUIConfig.
        mUIConfig = new OCSPlayerUIConfig();
        setUIConfig(mUIConfig);

        // Lays out for the current orientation first, then enableButton(false) disables the seek
        // bar and buttons until the player reports it is initialized.
        onOrientationChanged(getResources().getConfiguration().orientation);
        enableButton(false);

        // Both window-holder buttons start disabled; only enableWindowHolder turns them on.
        mWindowHolderBtn.setEnabled(false);
        mWindowHolderBtnLandscape.setEnabled(false);

        mSetting.setOnClickListener(this);
        mChatMsgEntrance.setOnClickListener(this);
        mPlayNext.setOnClickListener(this);

        PreferenceUtils.shouldShowFirstTime(mContext, "guide_first");
        PreferenceUtils.shouldShowFirstTime(mContext, "guide_second");

        // Fills mSpeedItemVos before any speed popup or settings dialog reads it.
        initSpeedList();
    }

    /**
     * Posted by startHideTime, show, the bar click listeners and dispatchTouchEvent; removed by
     * toggle and setVisibility.
     */
    private final Runnable hideRunnable = new Runnable() {
        public void run() {
            log("hideRunnable");
            hide();
        }
    };

    private void log(String message) {
    }

    /**
     * Every ACTION_DOWN anywhere in the overlay restarts the countdown before children see the
     * event, and the event still goes on to the children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startHideTime();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Refreshes the page label and button states for the new page; in page mode the time label
     * jumps to the page's end unit, so index 2 shows 3000, while the seek bar itself is not moved
     * here.
     */
    @Override
    public void onPageChanged(int currentIndex, int totalCount) {
        setPageInIndex(currentIndex, totalCount);
        setPlayPauseEnabled();
        setBackForwardBtnEnabled(currentIndex);
        setPageBtnEnabled(currentIndex);

        if (!OCSPlayerBusiness.instance().hasPrimaryMedia()) {
            updatePlayTime((currentIndex + 1) * NO_MEDIA_PROGRESS_TIMES);
        }

        boolean isLandscape = OCSPlayerUtils.isLandscape();
        visibleButton(isLandscape);
    }


    /**
     * The label hides when there are no pages; the text is set only for a valid index and is
     * 1-based, so index 0 of 4 renders with 1 and 4.
     */
    private void setPageInIndex(int currentIndex, int totalCount) {
        mPageInfo.setVisibility(totalCount > 0 ? VISIBLE : GONE);
        if (currentIndex < totalCount) {
            String text = getResources()
                    .getString(R.string.cc_content_wrapper_text_page_default, currentIndex + 1, totalCount);
            mPageInfo.setText(text);
        }
    }

    /**
     * Sets the seek bar range: the media duration in milliseconds, or pageCount*1000 in page mode
     * with the label starting at 1000 for the first page.
     */
    @Override
    public void onInitialized(OCSItemEntity item, int time, int duration) {
        if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
            mSeekBar.setMax(duration);
            updatePlayTime(0);
        } else {
            mSeekBar.setMax(OCSPlayerBusiness.instance().getPageCount() * NO_MEDIA_PROGRESS_TIMES);
            updatePlayTime(1 * NO_MEDIA_PROGRESS_TIMES);
        }
        enableButton(true);
        startHideTime();

        // Restores the persisted speed onto the button icon; the player's speed is not changed
        // here.
        float speed = PreferenceUtils.get(OCS_BTN_CC_SPEED, 1.0f);
        setSpeedBtn(speed);

        // Only the window-holder button for the current orientation can show, and only if a
        // small-window controller exists; the other orientation's button is always GONE.
        boolean isOpen = StorylineManager.getInstance().containSmallWindowController();
        boolean isLandscape = OCSPlayerUtils.isLandscape();

        if (isLandscape) mWindowHolderBtnLandscape.setVisibility(isOpen ? VISIBLE : GONE);
        else mWindowHolderBtn.setVisibility(isOpen ? VISIBLE : GONE);

        if (isLandscape) mWindowHolderBtn.setVisibility(GONE);
        else mWindowHolderBtnLandscape.setVisibility(GONE);

        // With a small window present the holder buttons stay disabled until
        // enableWindowHolder(true) is called.
        if (isOpen) enableWindowHolder(false);
    }

    /**
     * The seek bar follows enable alone; every other control also needs primary media, so page
     * mode leaves play, ±5 and page buttons disabled.
     */
    private void enableButton(boolean enable) {
        int page = OCSPlayerBusiness.instance().getCurPagePostion();
        boolean hasPrimaryMedia = OCSPlayerBusiness.instance().hasPrimaryMedia();
        mSeekBar.setEnabled(enable);
        mPlayBtn.setEnabled(enable && hasPrimaryMedia && OCSPlayerBusiness.instance().getPlayPauseEnabled());
        mPlayBtnLandscape.setEnabled(enable && hasPrimaryMedia && OCSPlayerBusiness.instance().getPlayPauseEnabled());
        mBack5Btn.setEnabled(enable && hasPrimaryMedia && hasBack5Enable(page));
        mFast5Btn.setEnabled(enable && hasPrimaryMedia && hasBack5Enable(page));
        mBackwardBtn.setEnabled(enable && hasPrimaryMedia && hasLastPage(page));
        mForwardBtn.setEnabled(enable && hasPrimaryMedia && hasNextPage(page));
    }

    /**
     * Value is in milliseconds with media and in page units of 1000 without.
     */
    @Override
    public int getControllerProgress() {
        int progress = mSeekBar.getProgress();
        LogUtils.e("OCS_CDN", "progress=" + progress);
        return progress;
    }


    /**
     * A page with no PageInfo counts as allowing ±5 seeks.
     */
    private boolean hasBack5Enable(int currentIndex) {
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(currentIndex);
        return null == pageInfo || pageInfo.getIsSeekSliderVisible();
    }

    /**
     * Picks the format from the total duration: under one hour both labels use mm:ss; otherwise
     * the total uses hh:mm:ss and the elapsed label switches to it once it reaches an hour. For a
     * 5,400,000 ms total and msec 600,000, elapsed is mm:ss and total hh:mm:ss; the total is
     * always read from OCSPlayerManager, including in page mode.
     */
    private void updatePlayTime(int msec) {
        int totalTime = OCSPlayerManager.getInstance().getDuration();
        if (totalTime < 3600 * 1000) {
            mPlayStartTime.setText(StringUtils.formatTimeBymmss(msec));
            mPlayTotalTime.setText(StringUtils.formatTimeBymmss(totalTime));
        } else {
            if (msec < 3600 * 1000) {
                mPlayStartTime.setText(StringUtils.formatTimeBymmss(msec));
            } else
                mPlayStartTime.setText(StringUtils.formatTimeByhhmmssWithZore(msec));
            mPlayTotalTime.setText(StringUtils.formatTimeByhhmmssWithZore(totalTime));
        }
    }

    @Override
    public OCSControlViewListener getControlViewListener() {
        return mListener;
    }

    @Override
    public void setControlViewListener(OCSControlViewListener listener) {
        mListener = listener;
    }

    /**
     * Barrage control is not handled by this overlay.
     */
    @Override
    public void enableBarrage(boolean enable) {
    }

    @Override
    public void bindListener(SimpleOCSControlListener listener) {
        mInternListener = listener;
    }


    /**
     * mIsPlaying decides in onPlayBtnClick whether a click pauses or starts and which statistics
     * event is sent.
     */
    private void changePlayState(boolean isPlay) {
        mIsPlaying = isPlay; //true表示正在播放
        mPlayBtn.setImageResource(isPlay ? R.drawable.cc_content_wrapper_btn_stop : R.drawable.cc_content_wrapper_btn_play);
        mPlayBtnLandscape.setImageResource(isPlay ? R.drawable.cc_content_wrapper_btn_stop : R.drawable.cc_content_wrapper_btn_play);
    }


    /**
     * Clamps to the seek bar max before updating the label and bar; with max 60000 an input of
     * 61000 becomes 60000, and onCompletion relies on this by passing Integer.MAX_VALUE.
     */
    private void updateSeekBar(int msec) {
        if (msec > mSeekBar.getMax()) {
            msec = mSeekBar.getMax();
        }
        updatePlayTime(msec);
        mSeekBar.setProgress(msec);
    }


    /**
     * Cancels any pending auto-hide before hiding, so a queued hideRunnable cannot fire after a
     * manual toggle.
     */
    @Override
    public void toggle() {
        if (this.getVisibility() == VISIBLE) {
            removeCallbacks(hideRunnable);
            hide();
        } else {
            show();
        }
    }


    @Override
    public void show() {
        show(true);
    }

    /**
     * Does nothing while an animation runs or when the view is not GONE, so an INVISIBLE overlay
     * is left as is. super.setVisibility skips the override, which would otherwise cancel the
     * auto-hide and set mBreakHideRunnable.
     */
    public void show(boolean isAnim) {
        if (!mIsAnimating) {
            mTopBar.clearAnimation();

            if (getVisibility() == View.GONE) {
                super.setVisibility(View.VISIBLE);
                if (isAnim) {
                    Animation top_show_anim = AnimationUtils.loadAnimation(mContext, R.anim.wrapper_player_cc_anim_top_in);
                    Animation center_show_anim = AnimationUtils.loadAnimation(mContext, R.anim.wrapper_player_cc_anim_fade_in);
                    top_show_anim.setDuration(500);
                    center_show_anim.setDuration(500);

                    // The bars fade while their backgrounds slide; both bars share one fade
                    // animation.
                    mTopBar.setAnimation(center_show_anim);
                    mTopBg.setAnimation(top_show_anim);

                    Animation bottom_show_anim = AnimationUtils.loadAnimation(mContext, R.anim.wrapper_player_in_anim_bottom_in);
                    bottom_show_anim.setDuration(500);

                    center_show_anim.setDuration(500);
                    mBottomBar.setAnimation(center_show_anim);
                    mBottomBg.setAnimation(bottom_show_anim);

                    // The page label animates only when pages exist, since setPageInIndex hides it
                    // otherwise.
                    if (OCSPlayerBusiness.instance().getPageCount() > 0) {
                        mPageInfo.setAnimation(center_show_anim);
                    }

                    // Page buttons get the animation only when the controls are shown and the
                    // button would be visible for the current page.
                    if (mControlUiVisibilityStatus) {
                        int currentPage = OCSPlayerBusiness.instance().getCurPagePostion();
                        boolean leftAble = hasLastPage(currentPage);
                        if (leftAble) mBackwardBtn.setAnimation(center_show_anim);

                        boolean rightAble = hasNextPage(currentPage);
                        if (rightAble) mForwardBtn.setAnimation(center_show_anim);
                    }

                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setInterpolator(new DecelerateInterpolator());
                    animationSet.addAnimation(top_show_anim);
                    animationSet.addAnimation(center_show_anim);
                    animationSet.addAnimation(bottom_show_anim);

                    // Only the top background animation has a listener, so its end alone clears
                    // mIsAnimating, calls onShow and decides whether auto-hide is scheduled.
                    top_show_anim.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                            mIsAnimating = true;
                        }

                        public void onAnimationEnd(Animation animation) {
                            mIsAnimating = false;
                            if (mBreakHideRunnable) {
                                if (mListener != null) {
                                    mListener.onShow();
                                }
                                removeCallbacks(hideRunnable);
                            } else {
                                if (mListener != null) {
                                    mListener.onShow();
                                }
                                postDelayed(hideRunnable, TIMEOUT_TO_HIDE_DEFAULT);
                            }
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    top_show_anim.setStartOffset(-150L);
                    bottom_show_anim.setStartOffset(-150L);
                    animationSet.start();
                } else {
                    if (mBreakHideRunnable) {
                        removeCallbacks(hideRunnable);
                    } else {
                        postDelayed(hideRunnable, TIMEOUT_TO_HIDE_DEFAULT);
                    }
                }
            }
        }
    }


    /**
     * Removes the pending callback before posting, so at most one hideRunnable is queued and the 5
     * second countdown restarts from now.
     */
    private void startHideTime() {
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, TIMEOUT_TO_HIDE_DEFAULT);
    }


    /**
     * Any outside visibility change cancels the auto-hide and sets mBreakHideRunnable, so a later
     * show keeps the overlay up until hidden again; internal transitions call super.setVisibility
     * to avoid this.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        removeCallbacks(hideRunnable);
        this.mBreakHideRunnable = true;
        if (this.mIsAnimating) {
            mTopBar.clearAnimation();
        }
    }


    @Override
    public void hide() {
        hide(true);
    }

    /**
     * Acts only when not animating and currently VISIBLE; an open speed popup is dismissed first.
     */
    public void hide(boolean isAnim) {
        if (!mIsAnimating) {
            mTopBar.clearAnimation();
            mBreakHideRunnable = false;
            if (getVisibility() == View.VISIBLE) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();
                if (isAnim) {
                    Animation top_hide_anim = AnimationUtils.loadAnimation(mContext, R.anim.wrapper_player_cc_anim_top_out);
                    Animation center_hide_anim = AnimationUtils.loadAnimation(mContext, R.anim.wrapper_player_cc_anim_fade_out);
                    top_hide_anim.setDuration(500);
                    center_hide_anim.setDuration(500);

                    mTopBar.setAnimation(center_hide_anim);
                    mTopBg.setAnimation(top_hide_anim);

                    Animation bottom_hide_anim = AnimationUtils.loadAnimation(mContext, R.anim.wrapper_player_cc_anim_bottom_out);
                    bottom_hide_anim.setDuration(500);
                    mBottomBar.setAnimation(center_hide_anim);
                    mBottomBg.setAnimation(bottom_hide_anim);

                    if (OCSPlayerBusiness.instance().getPageCount() > 0) {
                        mPageInfo.setAnimation(center_hide_anim);
                    }

                    if (mControlUiVisibilityStatus) {
                        int currentPage = OCSPlayerBusiness.instance().getCurPagePostion();
                        boolean leftEnable = hasLastPage(currentPage);
                        if (leftEnable) mBackwardBtn.setAnimation(center_hide_anim);

                        boolean rightEnable = hasNextPage(currentPage);
                        if (rightEnable) mForwardBtn.setAnimation(center_hide_anim);
                    }

                    // Same layout as in show, but with an accelerate-decelerate curve, and the
                    // listener again hangs only on the top background animation.
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    animationSet.addAnimation(top_hide_anim);
                    animationSet.addAnimation(center_hide_anim);
                    animationSet.addAnimation(bottom_hide_anim);
                    top_hide_anim.setAnimationListener(new Animation.AnimationListener() {
                        // Bottom controls stop taking clicks while they slide out and are made
                        // clickable again at the end.
                        public void onAnimationStart(Animation animation) {
                            mIsAnimating = true;
                            setBottomBarClickable(false);
                        }

                        public void onAnimationEnd(Animation animation) {
                            mIsAnimating = false;
                            if (mListener != null) {
                                mListener.onHide();
                            }
                            // super.setVisibility keeps mBreakHideRunnable false, so the next show
                            // schedules the auto-hide again.
                            CcControlView.super.setVisibility(View.GONE);
                            setBottomBarClickable(true);
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    animationSet.start();
                } else {
                    if (mListener != null) {
                        mListener.onHide();
                    }
                    // Goes through the override, which also cancels any pending hideRunnable.
                    this.setVisibility(View.GONE);

                }
            }
        }
    }


    /**
     * Looks up the platform status_bar_height dimension by name and returns 0 when no such
     * resource exists.
     */
    private int getStatusBarHeight() {
        Resources resources = this.mContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return 0 < resourceId ? mContext.getResources().getDimensionPixelSize(resourceId) : 0;
    }


    @Override
    public boolean isLock() {
        return false;
    }

    /**
     * Applies to both orientation variants together.
     */
    @Override
    public void enableWindowHolder(boolean enable) {
        mWindowHolderBtn.setEnabled(enable);
        mWindowHolderBtnLandscape.setEnabled(enable);
    }

    /**
     * Only the icon changes; visibility is decided in onInitialized and changeControlUiVisibility.
     */
    @Override
    public void exchangeWindowHolder(boolean show) {
        mIsSmallWindowShow = show;
        setWindowHolderBtnState();

    }

    @Override
    public void setRuleEnabled(boolean enable) {
    }

    @Override
    public void onClose() {
    }

    /**
     * A later changeControlUiVisibility call sets the bar back to VISIBLE or INVISIBLE.
     */
    @Override
    public void hideProgressBar() {
        if (mSeekBar != null) {
            mSeekBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(String title) {
    }

    /**
     * The open state is reset to the enabled value; in portrait the icon stays GONE, but the flag
     * is kept so changeControlUiVisibility shows it after a rotation to landscape.
     */
    @Override
    public void enableChatMsgEntrance(boolean enabled) {
        mIsEnableChatMsgEntrance = enabled;
        mChatMsgEntranceOpen = enabled;
        boolean isEnable = mIsEnableChatMsgEntrance && OCSPlayerUtils.isLandscape();
        if (enabled && isEnable) {
            mChatMsgEntrance.setImageResource(R.drawable.cc_content_wrapper_btn_msg);
            mChatMsgEntrance.setVisibility(VISIBLE);
        } else {
            mChatMsgEntrance.setVisibility(GONE);
        }
    }

    /**
     * The flag is also read by changeControlUiVisibility, which hides the button again on pages
     * that hide play controls.
     */
    @Override
    public void enableSetting(boolean enabled) {
        mIsEnableSetting = enabled;
        if (enabled) {
            mSetting.setVisibility(VISIBLE);
        } else {
            mSetting.setVisibility(GONE);
        }
    }

    /**
     * As with the chat entrance, the button is shown only in landscape; the flag is kept for later
     * visibility passes.
     */
    @Override
    public void enablePlayNext(boolean enabled) {
        mIsEnablePlayNext = enabled;
        boolean isEnable = enabled && OCSPlayerUtils.isLandscape();
        if (isEnable) {
            mPlayNext.setVisibility(VISIBLE);
        } else {
            mPlayNext.setVisibility(GONE);
        }
    }

    /**
     * Dispatches by view id; each branch returns, so a click triggers exactly one action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_exit_play) {
            mControlListener.onBackClick();
            return;
        }

        // onPlayBtnClick runs first and actually pauses or starts the player; the listeners are
        // told afterwards, even if onPlayBtnClick returned early with a toast.
        if (id == R.id.iv_play || id == R.id.iv_play_landscape) {
            onPlayBtnClick();
            mControlListener.onPlayClick();
            return;
        }

        // isCanLast checks only for page index 0, while the button's visibility in hasLastPage
        // also counts the storyline history.
        if (id == R.id.btn_pre) {
            if (isCanLast()) mControlListener.onPageBackward();
            return;
        }

        if (id == R.id.btn_next) {
            if (isCanNext()) mControlListener.onPageForward();
            return;
        }

        // Back 5 is left to the listeners, while fast 5 is carried out here by seekFast5.
        if (id == R.id.iv_back5) {
            mControlListener.onSeekBack5();
            return;
        }

        if (id == R.id.iv_fast5) {
            seekFast5();
            return;
        }

        // Requests the orientation opposite to the current one.
        if (id == R.id.iv_fullscreen) {
            boolean isLandscape = OCSPlayerUtils.isLandscape();
            mControlListener.onScreenChanged(!isLandscape);
            return;
        }

        if (id == R.id.iv_window_holder_portrait || id == R.id.iv_window_holder_landscape) {
            mControlListener.onSmallWindowToggled();
            return;
        }

        if (id == R.id.btn_speed) {
            onSpeedBtnClick();
            return;
        }

        // Multi-window mode counts only on tablets. The bottom dialog is used in portrait or
        // multi-window, the right dialog in landscape otherwise, and a dialog of that kind already
        // showing blocks a second one.
        if (id == R.id.btn_setting) {
            boolean isMultiMode = false;
            if (!TabletDeviceManager.getInstance().isTablet()) isMultiMode = false;
            else if (!LargeWindowUtils.isInMultiWindowMode(mContext))
                isMultiMode = false;
            else isMultiMode = true;

            if (isMultiMode || !OCSPlayerUtils.isLandscape()) {

                if (ccSettingBottomDialog != null && ccSettingBottomDialog.isShowing()) {
                    return;
                }

                // getCurrentOCSItem is dereferenced directly, so the setting button assumes an
                // item is loaded.
                OCSItemEntity entity = OCSPlayerBusiness.instance().getCurrentOCSItem();

                ccSettingBottomDialog = new CCSettingBottomDialog(mContext, entity.mLessonID);
                ccSettingBottomDialog.setSrtSelectedCallback(new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String srtUrl) {
                        if (mSrtSelectListener != null) mSrtSelectListener.invoke(srtUrl);
                        return Unit.INSTANCE;
                    }
                });

                // Only the bottom dialog offers speed; the callback syncs the selection flags in
                // mSpeedItemVos, then applies the speed. An out-of-range index leaves the flags
                // unchanged and onSpeedSelected falls back to 1.0 without changing the icon.
                ccSettingBottomDialog.setSpeedSelectedCallback(new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer integer) {
                        int index = integer.intValue();
                        if (mSpeedItemVos != null && index >= 0 && index < mSpeedItemVos.size()) {
                            for (CCSpeedItemVo itemVo : mSpeedItemVos) {
                                itemVo.setSelect(itemVo.getIndex() == index);
                            }
                        }
                        onSpeedSelected(integer);
                        return null;
                    }
                });

                // Any line choice only triggers onSwitchHostLine; the chosen index is not passed
                // on.
                ccSettingBottomDialog.setCdnLineSelectedCallback(new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer integer) {
                        mControlListener.onSwitchHostLine();
                        return null;
                    }
                });

                ccSettingBottomDialog.setNetworkDetectCallback(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        mControlListener.onNetworkReportClick();
                        return null;
                    }
                });

                ccSettingBottomDialog.show();
            } else {
                if (ccSettingRightDialog != null && ccSettingRightDialog.isShowing()) {
                    return;
                }

                OCSItemEntity entity = OCSPlayerBusiness.instance().getCurrentOCSItem();

                ccSettingRightDialog = new CCSettingRightDialog(mContext, entity.mLessonID);
                ccSettingRightDialog.setSrtSelectedCallback(new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String srtUrl) {
                        if (mSrtSelectListener != null) mSrtSelectListener.invoke(srtUrl);
                        return Unit.INSTANCE;
                    }
                });

                ccSettingRightDialog.setCdnLineSelectedCallback(new Function1<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer integer) {
                        mControlListener.onSwitchHostLine();
                        return null;
                    }
                });

                ccSettingRightDialog.setNetworkDetectCallback(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        mControlListener.onNetworkReportClick();
                        return null;
                    }
                });
                ccSettingRightDialog.show();
            }
            return;
        }

        // Flips the open state and icon, then reports the new state to mListener.
        if (id == R.id.iv_play_msg) {
            if (mChatMsgEntranceOpen) {
                mChatMsgEntranceOpen = false;
                mChatMsgEntrance.setImageResource(R.drawable.cc_content_chat_entrance_close);
            } else {
                mChatMsgEntranceOpen = true;
                mChatMsgEntrance.setImageResource(R.drawable.cc_content_chat_entrance_open);
            }
            mControlListener.onChatMsgEntranceClick(mChatMsgEntranceOpen);
            return;
        }

        if (id == R.id.iv_play_next) {
            mControlListener.onNextClick();
            return;
        }
    }

    /**
     * Builds the speed popup once and reuses it, refreshing the adapter on later opens so
     * selection changes show up.
     */
    private void onSpeedBtnClick() {

        int[] location = new int[2];
        mSpeedBtn.getLocationInWindow(location);

        // Vertical offset added to the button's window position when the popup is placed.
        int statusHeight = (int) getResources().getDimension(R.dimen.cc_content_wrapper_button_padding);

        if (mPopupWindow == null) {
            View popupView = LayoutInflater.from(mContext).inflate(R.layout.cc_content_wrapper_player_cc_speed_popup, null);
            RecyclerView speedList = popupView.findViewById(R.id.lv_speed);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            speedList.setLayoutManager(layoutManager);
            mSpeedAdapter = new CCSpeedItemAdapter(mSpeedItemVos);
            // Applies the chosen speed and closes the popup.
            mSpeedAdapter.setItemClickCallback(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer index) {
                    onSpeedSelected(index);
                    mPopupWindow.dismiss();
                    return null;
                }
            });
            speedList.setAdapter(mSpeedAdapter);

            // A focusable 94x264dp popup; the transparent background and outside touch let a tap
            // outside close it.
            mPopupWindow = new PopupWindow(popupView,
                    DensityUtils.dp2px(mContext, 94f),
                    DensityUtils.dp2px(mContext, 264f), true);
            mPopupWindow.setAnimationStyle(R.style.cc_content_wrapper_cc_speed_popwin_anim);

            mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            mPopupWindow.setOutsideTouchable(true);
        } else {
            if (mSpeedAdapter != null) mSpeedAdapter.notifyDataSetChanged();
        }

        // Centers the popup on the button by subtracting 47dp, half its width, unless the button
        // lies past screen width minus 105dp, where x is pinned to that limit. At density 3 on a
        // 1080px screen the limit is 765; a 40px button at x 600 gives 600+20-141=479, while one
        // at x 900 gives 765. The y position puts the popup above the button with 10dp left for
        // the arrow.
        int arrowHeight = DensityUtils.dp2px(mContext, 10f);
        int ratioScreenWidth = LargeWindowUtils.getWindowRealSize(mContext).getWidthPixels() - DensityUtils.dp2px(mContext, 105f);
        int showX = ratioScreenWidth;
        if (ratioScreenWidth > location[0]) {
            showX = location[0] + mSpeedBtn.getMeasuredWidth() / 2 - DensityUtils.dp2px(mContext, 47f);
        }
        mPopupWindow.showAtLocation(mSpeedBtn, Gravity.NO_GRAVITY, showX, location[1] + statusHeight - mPopupWindow.getHeight() - arrowHeight);
    }

    /**
     * Maps index 0 to 7 onto 0.5x through 3x and sets the matching icon; any other index keeps 1.0
     * and leaves the icon unchanged. The speed is then applied to the player and stored, and a
     * statistics event with lesson id, speed and current progress is sent when an item exists.
     */
    private void onSpeedSelected(int index) {
        float speed = 1.0F;
        switch (index) {
            case 0:
                speed = 0.5F;
                mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_05x_selector));
                break;
            case 1:
                speed = 0.8F;
                mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_08x_selector));
                break;
            case 2:
                speed = 1.0F;
                mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_1x_selector));
                break;
            case 3:
                speed = 1.25F;
                mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_125x_selector));
                break;
            case 4:
                speed = 1.5F;
                mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_15x_selector));
                break;
            case 5:
                speed = 1.75F;
                mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_175x_selector));
                break;
            case 6:
                speed = 2.0F;
                mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_20x_selector));
                break;
            case 7:
                speed = 3.0F;
                mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_3x_selector));
                break;
        }

        OCSPlayerManager.getInstance().speedPlay(speed);
        OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
        PreferenceUtils.put(OCS_BTN_CC_SPEED, speed);

        if (null != item) {
            long time = OCSPlayerManager.getInstance().getProgress();
            OCSBI.statisticsEvent("10000105",
                    new String[]{"lessonId", "speed", "currentTime"},
                    new String[]{String.valueOf(item.mLessonID), String.valueOf(speed), String.valueOf(time)});
        }
    }

    /**
     * Same exact-value match as initSpeedList; any other value leaves the current icon.
     */
    private void setSpeedBtn(float speed) {
        if (speed == 0.5F) {
            mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_05x_selector));
        } else if (speed == 0.8F) {
            mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_08x_selector));
        } else if (speed == 1.0F) {
            mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_1x_selector));
        } else if (speed == 1.25F) {
            mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_125x_selector));
        } else if (speed == 1.5F) {
            mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_15x_selector));
        } else if (speed == 1.75F) {
            mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_175x_selector));
        } else if (speed == 2.0F) {
            mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_20x_selector));
        } else if (speed == 3.0F) {
            mSpeedBtn.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cc_content_wrapper_btn_cc_3x_selector));
        }
    }

    /**
     * The seek bar is disabled, not just made unclickable; passing true enables it whatever
     * enableButton decided earlier.
     */
    private void setBottomBarClickable(boolean isClick) {
        mSeekBar.setEnabled(isClick);
        mPlayBtn.setClickable(isClick);
        mPlayBtnLandscape.setClickable(isClick);
        mBack5Btn.setClickable(isClick);
        mFast5Btn.setClickable(isClick);
    }


    public OCSPlayerUIConfig getUIConfig() {
        return mUIConfig;
    }

    /**
     * Hands the top-right container to the config so it can fill it; a null config is accepted and
     * simply stored.
     */
    public void setUIConfig(OCSPlayerUIConfig config) {
        mUIConfig = config;

        if (mUIConfig != null) {
            mUIConfig.topRightLayout = mTopCustomLayout;
            mUIConfig.onTopRightLayoutConfig(mContext, mTopCustomLayout);
        }
    }


    /**
     * Both buttons get the same icon, chosen by the live configuration orientation and
     * mIsSmallWindowShow.
     */
    private void setWindowHolderBtnState() {

        boolean shouldLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (shouldLandscape) {
            mWindowHolderBtn.setImageResource(mIsSmallWindowShow ? R.drawable.cc_content_wrapper_selector_window_landscape_open : R.drawable.cc_content_wrapper_selector_window_landscape_close);
            mWindowHolderBtnLandscape.setImageResource(mIsSmallWindowShow ? R.drawable.cc_content_wrapper_selector_window_landscape_open : R.drawable.cc_content_wrapper_selector_window_landscape_close);
        } else {
            mWindowHolderBtn.setImageResource(mIsSmallWindowShow ? R.drawable.cc_content_wrapper_selector_window_vertical_open : R.drawable.cc_content_wrapper_selector_window_vertical_close);
            mWindowHolderBtnLandscape.setImageResource(mIsSmallWindowShow ? R.drawable.cc_content_wrapper_selector_window_vertical_open : R.drawable.cc_content_wrapper_selector_window_vertical_close);
        }
    }

    /**
     * True when the storyline history holds more than one entry or the index is not 0; index 0
     * with history size 2 still counts as having a previous page.
     */
    private boolean hasLastPage(int currentIndex) {
        int stackSize = StorylineManager.getInstance().getStoryHistorySize();
        boolean hasLastPage = false;
        if (stackSize > 1) hasLastPage = true;
        else if (currentIndex != 0) hasLastPage = true;
        return hasLastPage;
    }

    /**
     * With 5 pages only indices 0 to 3 have a next page; with 0 pages no index qualifies.
     */
    private boolean hasNextPage(int currentIndex) {
        return currentIndex < OCSPlayerBusiness.instance().getPageCount() - 1;
    }

    /**
     * Shows a short toast when already on the first page and returns false.
     */
    private boolean isCanLast() {
        int currentIndex = OCSPlayerBusiness.instance().getCurPagePostion();
        boolean isCan = currentIndex != 0;
        if (!isCan)
            DialogUtils.showToastShort(getContext(), "已是第一页");
        return isCan;
    }

    private boolean isCanNext() {
        int totalPage = OCSPlayerBusiness.instance().getPageCount();
        int currentIndex = OCSPlayerBusiness.instance().getCurPagePostion();
        // False when there are no pages or the current page is the last; total 5 at index 4 gives
        // false and a toast.
        boolean isCan = !(totalPage == 0 || totalPage == currentIndex + 1);
        if (!isCan) DialogUtils.showToastShort(getContext(), "已是最后一页");
        return isCan;
    }

    /**
     * Dismisses any open settings dialog so the next click opens the kind that fits the new
     * orientation, then resizes the page buttons and reruns the visibility pass.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        log("onOrientationChanged");
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (ccSettingRightDialog != null && ccSettingRightDialog.isShowing()) {
            ccSettingRightDialog.dismiss();
        }
        if (ccSettingBottomDialog != null && ccSettingBottomDialog.isShowing()) {
            ccSettingBottomDialog.dismiss();
        }

        int pageBtnWidth = isLandscape ?
                getResources().getDimensionPixelSize(R.dimen.cc_content_wrapper_control_cc_forward_land_width) :
                getResources().getDimensionPixelSize(R.dimen.cc_content_wrapper_control_cc_forward_vertical_width);
        int pageBtnHeight = isLandscape ?
                getResources().getDimensionPixelSize(R.dimen.cc_content_wrapper_control_cc_forward_land_height) :
                getResources().getDimensionPixelSize(R.dimen.cc_content_wrapper_control_cc_forward_vertical_height);

        // The layout params are changed in place; the following visibleButton pass changes views
        // and so triggers a new layout.
        mBackwardBtn.getLayoutParams().width = pageBtnWidth;
        mBackwardBtn.getLayoutParams().height = pageBtnHeight;
        mForwardBtn.getLayoutParams().width = pageBtnWidth;
        mForwardBtn.getLayoutParams().height = pageBtnHeight;
        visibleButton(isLandscape);
    }

    @Override
    public void onPlay() {
        // enableButton(true) here re-enables controls after onError disabled them.
        changePlayState(true);
        enableButton(true);
    }

    @Override
    public void onConnecting() {
        // Connecting already shows the stop icon, so a click during connection is treated as a
        // pause.
        changePlayState(true);
    }

    @Override
    public void onStop() {
        changePlayState(false);
    }

    @Override
    public void onPause() {
        changePlayState(false);
        // The play button's enabled state is refreshed because page rules may forbid play or pause
        // at the paused position.
        setPlayPauseEnabled();
    }

    @Override
    public void onSeekComplete(int pos) {
        // Moves the bar, refreshes the play button and reruns the visibility pass for the current
        // page.
        updateSeekBar(pos);
        setPlayPauseEnabled();
        hideOrShowBtnByMsec(pos);
    }

    /**
     * Regular playback progress only moves the bar; soundPos is not used.
     */
    @Override
    public void onProgressChanged(int pos, int soundPos) {
        updateSeekBar(pos);
    }

    /**
     * Handles a live drag: the position is clamped to the current page's rules and only the time
     * label and observers are updated, while the real seek waits for onStopTrackingProgressChange.
     * The clamped value is not written back into the seek bar.
     */
    public void onProgressChanged(int pos) {
        mIsSeekToPageEnd = false;
        mIsSeekToPageStart = false;
        int curPageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(curPageIndex);
        if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
            OCSPageTime pageTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(curPageIndex);
            if (pageInfo != null) {
                // A hidden slider snaps to the drag start; forward disabled caps at endTime-1, so
                // with endTime 30000 a drag to 32000 becomes 29999; backward disabled floors at
                // startTime.
                if (!pageInfo.getIsSeekSliderVisible()) {
                    pos = mOriginalProgress;
                } else if (!pageInfo.getPageForwardEnabled() && pos >= pageTime.endTime) {
                    pos = pageTime.endTime - 1;
                    //seek到页结尾
                    mIsSeekToPageEnd = true;
                } else if (!pageInfo.getPageBackwardEnabled() && pos <= pageTime.startTime) {
                    pos = pageTime.startTime;
                    //seek到页开头
                    mIsSeekToPageStart = true;
                }

            }
        } else {
            // Page-mode bounds come from the page index; page 2 spans 2000 to 2999, so a drag to
            // 3500 becomes 2999 and, with backward disabled, 1800 becomes 2001.
            if (pageInfo != null) {
                int pageEndTime = (curPageIndex + 1) * NO_MEDIA_PROGRESS_TIMES;
                int pageStartTime = curPageIndex * NO_MEDIA_PROGRESS_TIMES;
                if (!pageInfo.getIsSeekSliderVisible()) {
                    pos = mOriginalProgress;
                } else if (!pageInfo.getPageForwardEnabled() && pos >= pageEndTime) {
                    pos = pageEndTime - 1;
                    //seek到页结尾
                    mIsSeekToPageEnd = true;
                } else if (!pageInfo.getPageBackwardEnabled() && pos <= pageStartTime) {
                    pos = pageStartTime + 1;
                    //seek到页开头
                    mIsSeekToPageStart = true;
                }

            }
        }

        updatePlayTime(pos);
        // Observers receive the clamped position during the drag.
        ControlViewObservable.getInstance().notifySeekProgress(pos);
    }


    /**
     * The value is passed straight through as the seek bar's secondary progress.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        mSeekBar.setSecondaryProgress(percent);
    }


    public void setManualPauseListener(OCSManualPauseListener listener) {
        mManualPauseListener = listener;
    }

    public void setManualStartListener(Function1<Boolean, Unit> listener) {
        this.mManualStartListener = listener;
    }

    public void setTrackListener(Function1<Boolean, Unit> listener) {
        this.mTrackListener = listener;
    }

    public void setSrtSelectListener(Function1<String, Unit> listener) {
        this.mSrtSelectListener = listener;
    }

    /**
     * Records the drag start; with primary media it notifies mTrackListener, saves the playing
     * states and pauses only if the user had not paused and the player was playing.
     */
    @Override
    public void onStartTrackingProgressChange() {
        mOriginalProgress = mSeekBar.getProgress();
        if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
            if (mTrackListener != null) mTrackListener.invoke(true);
            // 之前是否是播放状态
            mOriginalPlaying = !OCSPlayerManager.getInstance().isPausedByUser();
            // 判断媒体之前是否播放？
            mIsMediaPlayBefore = mOriginalPlaying && EleMediaManager.getInstance().isPlaying();
            mBeforePlaying = OCSPlayerManager.getInstance().isPlaying();
            if (mOriginalPlaying && mBeforePlaying) {
                OCSPlayerManager.getInstance().pause();
            }
        }
    }

    /**
     * Carries out the seek when a drag ends, choosing between blocking it, clamping it to a page
     * boundary and deciding whether playback resumes; in page mode it changes the page instead.
     */
    @Override
    public void onStopTrackingProgressChange() {
        int pos = mSeekBar.getProgress();
        OCSItemEntity currentItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        // With no current item it returns before the toast, the flag reset and the statistics
        // event.
        if (currentItem == null) {
            return;
        }
        if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
            if (mTrackListener != null) mTrackListener.invoke(false);
            int index = OCSPlayerBusiness.instance().getCurPagePostion();
            PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(index);
            // On a slider-locked page an unchanged position means the drag was refused: toast,
            // resume if it was playing at drag start, and stop.
            if (pageInfo != null && !pageInfo.getIsSeekSliderVisible() && pos == mOriginalProgress) {
                DialogUtils.showToastShort(
                        getContext(),
                        getResources().getString(R.string.ocs_prohibit_msg));
                if (mBeforePlaying && !OCSPlayerManager.getInstance().isPlaying()) {
                    OCSPlayerManager.getInstance().start();
                }
                return;
            }
            // The target page comes from the raw bar position, not from the value clamped in
            // onProgressChanged.
            int targetPageIndex = OCSPlayerBusiness.instance().getPageIndexByMsec(pos);
            boolean isCurrentPage = (targetPageIndex == OCSPlayerBusiness.instance().getCurPagePostion());

            // 边弹页,且seek到未回答的页,或者 没在答题页下,被seek到某一页上不能越过的问题页----禁止拖动
            boolean shouldSeekBlocked = (currentItem.mPlayWhenQuestionPage && !AnswerModel
                    .getInstance().canPassPagePos(targetPageIndex)) || !AnswerModel.getInstance().canSeekPagePos(targetPageIndex);
            // A blocked seek snaps the bar back and pauses. The seek target type is 2 when the
            // widget-level check also fails and 1 otherwise, then either a toast appears or the
            // courseware is asked to show the question.
            if (shouldSeekBlocked) {
                updateSeekBar(mOriginalProgress);
                OCSPlayerManager.getInstance().pause();
                if ((currentItem.mPlayWhenQuestionPage && !OCSPlayerBusiness.instance().canPassWidgetWithPosition(targetPageIndex))
                        || !OCSPlayerBusiness.instance().canSeekPagePosWithWidget(targetPageIndex)) {
                    AnswerModel.getInstance().setSeekTargetPosType(2);
                } else {
                    AnswerModel.getInstance().setSeekTargetPosType(1);
                }

                if (!AnswerModel.getInstance().canPassPagePos()) {
                    OCSWidgetUtils.showToastShort(getContext());
                } else {
                    CoursewareObservable.getInstance().notifyShowQuestion();
                }

            } else {
                boolean isQuestionPage = OCSPlayerBusiness.instance().isPausePage(targetPageIndex);
                boolean shouldShowQuestion = false;
                boolean shouldStopPlay = false;
                // 不是当前页，并且是播放状态下seek才会继续播放
                shouldShowQuestion = mIsMediaPlayBefore && (OCSPlayerBusiness.instance().getCurPagePostion() == OCSPlayerBusiness.instance().getPageIndexByMsec(pos));
                shouldShowQuestion = !shouldShowQuestion;

                // Playback stops on a pause page when the drop lands on another page, or on the
                // current page while it cannot yet be passed.
                if (isQuestionPage
                        && (!isCurrentPage || (isCurrentPage && !AnswerModel
                        .getInstance().canPassPagePos(targetPageIndex)))) {
                    shouldStopPlay = true;
                }

                //判断当前是否在禁止跳页所有的页，如果跳过于禁止的所有页就stop掉seek到禁止页的开始或结束
                int curIndex = OCSPlayerBusiness.instance().getCurPagePostion();
                // index1 is the last no-skip page from the current page on. A forward drag past it
                // is clamped: from index1 itself to its end minus 1, otherwise to its start. With
                // current 2, index1 4 and target 6, pos becomes the start of page 4; with current
                // 4 it becomes the end of page 4 minus 1.
                int index1 = OCSPlayerBusiness.instance().getLastProhibitSkipPagePosition(curIndex);
                PageInfo info = OCSPlayerBusiness.instance().getPageInfoByIndex(targetPageIndex);
                if (targetPageIndex >= index1 && curIndex <= index1 && targetPageIndex != curIndex) {
                    if (index1 == curIndex) {
                        //跳至页尾
                        pos = OCSPlayerBusiness.instance()
                                .getPageTimeByPageIndex(index1).endTime - 1;
                        mIsSeekToPageEnd = true;
                    } else {
                        //seek到禁止跳页后面的页(出现在，从非可跳页的中seek到禁止跳页的页)
                        pos = OCSPlayerBusiness.instance()
                                .getPageTimeByPageIndex(index1).startTime;
                        mIsSeekToPageStart = true;
                    }
                } else if (info != null && !info.getIsSeekSliderVisible()) {
                    //seek到页开始
                    pos = OCSPlayerBusiness.instance().getPageTimeByPageIndex(targetPageIndex).startTime;
                }

                // Resumes only if the user had not paused, the check above allows it, no pause
                // page stops it and the seek was not clamped to a page end.
                shouldShowQuestion = mOriginalPlaying && shouldShowQuestion
                        && !shouldStopPlay && !mIsSeekToPageEnd;
                OCSPlayerManager.getInstance().seekTo(pos, shouldShowQuestion);
            }
        } else {

            // Page mode turns the position into a page index, so 3500 becomes 3; a page that
            // cannot be reached is replaced by the last no-skip page.
            pos /= NO_MEDIA_PROGRESS_TIMES;
            if (!OCSPlayerBusiness.instance().canSeekToPosition(pos)) {
                pos = OCSPlayerBusiness.instance().getLastProhibitSkipPagePosition();
                mIsSeekToPageStart = true;
            }
            CoursewareObservable.getInstance().notifyPageChanged(pos);
        }
        // Covers clamps made both during the drag and here, after which both flags are cleared for
        // the next drag.
        if (mIsSeekToPageEnd || mIsSeekToPageStart) {
            DialogUtils.showToastShort(getContext(), getResources().getString(R.string.ocs_prohibit_msg));
        }
        mIsSeekToPageEnd = false;
        mIsSeekToPageStart = false;

        // In page mode the reported currentTime is the page index, not milliseconds.
        OCSBI.statisticsEvent("10000103",
                new String[]{"lessonId", "currentTime"},
                new String[]{String.valueOf(currentItem.mLessonID), String.valueOf(pos)});
    }

    @Override
    public void onCompletion() {
        changePlayState(false);
        // Integer.MAX_VALUE is clamped by updateSeekBar to the bar's max, pinning it at the end.
        updateSeekBar(Integer.MAX_VALUE);
    }

    @Override
    public void onError(OCSPlayerErrors type) {
        changePlayState(false);
        // Leaves the seek bar and buttons disabled until onPlay or onInitialized enables them
        // again.
        enableButton(false);
    }


    /**
     * Follows only the business play/pause flag and, unlike enableButton, ignores whether primary
     * media exists.
     */
    public void setPlayPauseEnabled() {
        boolean isEnable = OCSPlayerBusiness.instance().getPlayPauseEnabled();
        mPlayBtn.setEnabled(isEnable);
        mPlayBtnLandscape.setEnabled(isEnable);
    }

    /**
     * Both ±5 buttons share one rule: primary media plus a visible seek slider on the page.
     */
    public void setBackForwardBtnEnabled(int currentIndex) {
        boolean enable = OCSPlayerBusiness.instance().hasPrimaryMedia()
                && hasBack5Enable(currentIndex);
        mFast5Btn.setEnabled(enable);
        mBack5Btn.setEnabled(enable);
    }

    /**
     * Page buttons are hidden, not only disabled, when there is no page in that direction.
     */
    public void setPageBtnEnabled(int currentIndex) {
        boolean leftEnable = hasLastPage(currentIndex);

        boolean rightEnable = hasNextPage(currentIndex);

        mBackwardBtn.setEnabled(leftEnable);
        mForwardBtn.setEnabled(rightEnable);

        mBackwardBtn.setVisibility(leftEnable ? VISIBLE : GONE);
        mForwardBtn.setVisibility(rightEnable ? VISIBLE : GONE);
    }

    /**
     * Reruns the visibility pass for the current page and orientation after a seek.
     */
    private void hideOrShowBtnByMsec(int msec) {
        OCSPlayerBusiness.instance().getPageIndexByMsec(msec);
        boolean isLandscape = OCSPlayerUtils.isLandscape();
        visibleButton(isLandscape);
    }

    /**
     * 当前页是否隐藏播放控制
     * true:hide;
     * false:show
     */
    private boolean hidePlayControl(int pageIndex) {
        // A missing PageInfo means the controls stay shown.
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(pageIndex);
        return pageInfo != null && pageInfo.getHidePlayControls();

    }

    /**
     * Every visibility refresh goes through here, so page rules, orientation and host switches are
     * applied together.
     */
    private void visibleButton(boolean isLandscape) {
        int currentPage = OCSPlayerBusiness.instance().getCurPagePostion();
        boolean isShowByPageInfo = !hidePlayControl(currentPage);

        changeControlUiVisibility(isLandscape, isShowByPageInfo, currentPage);
        updateBottomOrientation(isLandscape, isShowByPageInfo);
    }

    /**
     * An open speed popup is dismissed because it was placed for the old layout; the window icons
     * are refreshed for the new orientation.
     */
    private void updateBottomOrientation(boolean isLandscape, boolean isShowByPageInfo) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) mPopupWindow.dismiss();

        setWindowHolderBtnState();
    }

    /**
     * Time labels become INVISIBLE so they keep their space, while buttons become GONE. The
     * landscape group shows only when landscape and shown; the portrait group is GONE only in that
     * same case and VISIBLE otherwise, including while the controls are hidden.
     */
    public void changeControlUiVisibility(boolean isLandscape, boolean isShow, int currentPageIndex) {
        mControlUiVisibilityStatus = isShow;

        mPlayStartTime.setVisibility(isShow ? VISIBLE : INVISIBLE);

        mPlayTotalTime.setVisibility(isShow ? VISIBLE : INVISIBLE);

        // The seek bar can also be hidden by the business rule even when the controls are shown.
        boolean isShowProgress = isShow && !OCSPlayerBusiness.instance().needHideProgressBar();
        mSeekBar.setVisibility(isShowProgress ? VISIBLE : INVISIBLE);

        mGroupBottomLandscape.setVisibility(isLandscape && isShow ? VISIBLE : GONE);
        mGroupBottomPortrait.setVisibility(isLandscape && isShow ? GONE : VISIBLE);

        // Hidden controls drop the bottom gradient so nothing dark remains over the content.
        if (!isShow)
            mBottomBg.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        else
            mBottomBg.setBackground(getContext().getDrawable(R.drawable.cc_content_wrapper_controller_cc_bottom_bg));


        // Repeats the window-holder rule from onInitialized, now also requiring the controls to be
        // shown.
        boolean isOpen = StorylineManager.getInstance().containSmallWindowController();
        if (isLandscape) mWindowHolderBtnLandscape.setVisibility(isShow && isOpen ? VISIBLE : GONE);
        else mWindowHolderBtn.setVisibility(isShow && isOpen ? VISIBLE : GONE);

        if (isLandscape) mWindowHolderBtn.setVisibility(GONE);
        else mWindowHolderBtnLandscape.setVisibility(GONE);


        boolean leftEnable = hasLastPage(currentPageIndex);
        mBackwardBtn.setVisibility(isShow && leftEnable ? VISIBLE : GONE);

        boolean rightEnable = hasNextPage(currentPageIndex);
        mForwardBtn.setVisibility(isShow && rightEnable ? VISIBLE : GONE);

        // Chat entrance and play-next appear only in landscape; setting appears in both
        // orientations; all three require their host switch and shown controls.
        boolean isShowChatEntry = mIsEnableChatMsgEntrance && isLandscape && isShow;
        mChatMsgEntrance.setVisibility(isShowChatEntry ? VISIBLE : GONE);

        boolean isShowSetting = mIsEnableSetting && isShow;
        mSetting.setVisibility(isShowSetting ? VISIBLE : GONE);

        boolean isShowPlayNext = mIsEnablePlayNext && isLandscape && isShow;
        mPlayNext.setVisibility(isShowPlayNext ? VISIBLE : GONE);
    }


    /**
     * Enables fast 5 only when 5000 ms ahead still falls before the end; at progress 58000 of
     * 60000 it is disabled.
     */
    @Deprecated
    private void isFastEnable() {
        int totalTime = OCSPlayerManager.getInstance().getDuration();
        int curPos = OCSPlayerManager.getInstance().getProgress();
        mFast5Btn.setEnabled(curPos + 5000 < totalTime);
    }

    /**
     * Seeks 5000 ms ahead when the target page may be reached. Playback resumes unless the target
     * is a pause time or the user had paused; if the embedded page model is playing and the target
     * stays on the current page, the player's own playing state decides. A blocked target gives a
     * toast on a pause page or otherwise pauses and asks for the question.
     */
    public void seekFast5() {
        final int seekPos = OCSPlayerManager.getInstance().getProgress() + 5000;
        int pageIndex = OCSPlayerBusiness.instance().getPageIndexByMsec(seekPos);
        if (AnswerModel.getInstance().canSeekPagePos(pageIndex)) {
            boolean isPause = OCSPlayerBusiness.instance().isPauseTime(seekPos);

            boolean shouldPlay = !isPause && !OCSPlayerManager.getInstance().isPausedByUser();
            PageViewModel model = EleMediaManager.getInstance().getPageViewModel();
            if (model != null && model.isPlaying()
                    && (OCSPlayerBusiness.instance().getPageIndexByMsec(seekPos) == OCSPlayerBusiness
                    .instance().getCurPagePostion())) {
                shouldPlay = OCSPlayerManager.getInstance().isPlaying();
            }
            OCSPlayerManager.getInstance().seekTo(seekPos, shouldPlay);
        } else {
            if (OCSPlayerBusiness.instance().isPausePage()) {
                DialogUtils.showToastShort(getContext(), R.string.cc_content_wrapper_tip_answer);
            } else {
                OCSPlayerManager.getInstance().pause();
                CoursewareObservable.getInstance().notifyShowQuestion();
            }
        }
        // The statistics event is sent even when the seek was blocked, reporting the intended
        // target position.
        OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (null != item)
            OCSBI.statisticsEvent("10000104",
                    new String[]{"lessonId", "currentTime"},
                    new String[]{String.valueOf(item.mLessonID), String.valueOf(seekPos)});
    }


    /**
     * Toggles playback, sending a statistics event first whose id depends on mIsPlaying. On a
     * pause page it refuses with a toast until the page can be passed, and moves one page forward
     * first when the item does not play during question pages.
     */
    private void onPlayBtnClick() {
        int progress = mSeekBar.getProgress();
        OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (null != item)
            OCSBI.statisticsEvent(mIsPlaying ? "10000102" : "10000101",
                    new String[]{"lessonId", "currentTime"},
                    new String[]{String.valueOf(item.mLessonID), String.valueOf(progress)});

        //答题页暂停地方播放功能
        if (OCSPlayerBusiness.instance().isPausePage()) {
            if (!AnswerModel.getInstance().canPassPagePos()) {
                DialogUtils.showToastShort(getContext(), R.string.ocs_tip_answer);
                return;
            } else {
                if (null != item && !item.mPlayWhenQuestionPage) {
                    OCSPlayerManager.getInstance().pageForward();
                }
            }
        }

        // Pause path: userAction is set to 2 here and to 1 on the start path below, and the manual
        // pause listener is told.
        if (mIsPlaying) {
            OCSPlayerManager.getInstance().pause();
            OCSPlayerManager.getInstance().userAction = 2;
            if (mManualPauseListener != null) {
                mManualPauseListener.onManualClickPause(this.getContext());
            }
        } else {
            int pageIndex = OCSPlayerBusiness.instance().getCurPagePostion();
            OCSPageTime pageTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(pageIndex);
            PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(pageIndex);

            int curPos = OCSPlayerManager.getInstance().getProgress();
            int mSeekBarPos = mSeekBar.getProgress();

            // Refuses to start when the page cannot be left and either the bar or the player is
            // within 100 ms of the page end; with endTime 30000 and the bar at 29950 the gap is
            // 50, so only the toast is shown.
            if (!(pageTime == null || pageInfo == null) &&
                    (!OCSPlayerBusiness.instance().getPageForwardEnabled(pageInfo) ||
                            OCSPlayerBusiness.instance().prohibitSkipPage(pageIndex)) &&
                    (((pageTime.endTime - mSeekBarPos) <= 100) ||
                            (pageTime.endTime - curPos) <= 100)) {

                DialogUtils.showToastShort(
                        getContext(),
                        getResources().getString(com.quavivik.ocs.player.R.string.ocs_prohibit_msg));
                return;
            }

            // At the end of the content playback restarts from 0, playing unless page 0 is a pause
            // page; a bar at 0 always goes to start instead.
            if (progress != 0 && progress == mSeekBar.getMax()) {
                boolean originalPlay = !OCSPlayerBusiness.instance().isPausePage(0);
                OCSPlayerManager.getInstance().seekTo(0, originalPlay);
            } else {
                OCSPlayerManager.getInstance().start();
            }

            OCSPlayerManager.getInstance().userAction = 1;

            if (this.mManualStartListener != null) {
                this.mManualStartListener.invoke(Boolean.valueOf(true));
            }
        }

    }
}
