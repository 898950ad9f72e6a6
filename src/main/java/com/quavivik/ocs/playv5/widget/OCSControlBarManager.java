/*
 * Finds the player's portrait, landscape, top-bar and lock views under one root view, forwards
 * their taps to a ControlBarListener, and decides which of them are visible. Visibility depends on
 * three shared flags: mIsLandscape, set by changePortraitMode and changeLandscapeMode;
 * mLockStatus, set by changeLockStatus; and mControlUiVisibilityStatus, set by
 * changeControlUiVisibility. show, hide, toggle and autoHide read these flags along with the
 * current visibility of the control container, the lock container and the exit-full-screen button.
 * Set the orientation before calling show or hide, because both branch on it.
 */
package com.quavivik.ocs.playv5.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.utils.ClickGuard;

/**
 * 管理播放器控制条（竖屏、横屏、顶部栏、锁定按钮）的显示与点击
 */
public class OCSControlBarManager {
    private final View mPortraitPauseBtn;
    private final View mPortraitPlayBtn;
    private final View mPortraitFullscreenBtn;
    private final View mBackFiveSecond;
    private final View mPageDown;
    private final View mForwardFiveSecond;
    private final View mPageUp;
    private final View mExitFullScreen;
    private final View mSetting;
    private final View mEvaluate;
    private final View mUnlock;
    private final View mLock;
    private final View mTopBar;
    private final View mSeekBar;
    private final View mPlayTime;
    private final View mLandscapeControlContainer;
    private View mPortraitPlayPauseContainer;
    private final ControlBarListener mListener;
    /**
     * False until changeLandscapeMode runs, so a new manager treats the screen as portrait.
     */
    private boolean mIsLandscape;
    private final View mLandscapePlayPauseContainer;
    private final View mLandscapePlay;
    private final View mLandscapePause;
    /**
     * Optional; when set, it is notified at the start of every show() and hide() call, before any
     * view changes.
     */
    private ControlBarToggleListener mToggleListener;
    private View mControlContainer;
    private final View mLockContainer;
    private final View mCustomLayout;
    private final View mLandscapeSpaceView1;
    private final View mLandscapeSpaceView2;
    /**
     * Set only by changeLockStatus; when true, show and hide stop after handling the lock
     * container and custom layout.
     */
    private boolean mLockStatus;
    /**
     * Starts true. When it is false and the exit-full-screen button is gone, show, hide and
     * changeLockStatus keep the whole control container gone.
     */
    private boolean mControlUiVisibilityStatus = true;

    /**
     * Every view that gets a listener here must exist in the root layout, because it is
     * dereferenced at once; the listener may be null, and each forwarding click checks it.
     */
    public OCSControlBarManager(View view, ControlBarListener listener) {
        mListener = listener;

        mLandscapeSpaceView1 = view.findViewById(R.id.space_landscape1);
        mLandscapeSpaceView2 = view.findViewById(R.id.space_landscape2);

        // region portrait view id
        mControlContainer = view.findViewById(R.id.rl_control_container); // 竖屏下控制条
        mSeekBar = view.findViewById(R.id.seek_bar); // 竖屏下 seek bar
        mPlayTime = view.findViewById(R.id.tv_play_time); // 竖屏下时间文字

        mPortraitPlayPauseContainer = view.findViewById(R.id.fl_portrait_play_pause);
        mPortraitPauseBtn = view.findViewById(R.id.iv_portrait_pause);
        mPortraitPlayBtn = view.findViewById(R.id.iv_portrait_play);
        mPortraitFullscreenBtn = view.findViewById(R.id.iv_portrait_fullscreen); // 全屏分钮
        View content = view.findViewById(R.id.ll_control_content);
        // Setting an empty listener makes this area clickable, so taps inside the bar are consumed
        // here and do not reach the views behind it.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保证该按钮在按下的时候不触发，不影响点击屏幕任何位置触发消失提示条
            }
        });
        // Both play buttons map to onPlayClick and both pause buttons to onPauseClick, so the
        // listener never learns which orientation sent the tap.
        mPortraitPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPlayClick();
                }
            }
        });
        mPortraitPauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPauseClick();
                }
            }
        });
        mPortraitFullscreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFullScreenClick();

                }
            }
        });

        // endregion

        // region landscape view id
        mLandscapeControlContainer = view.findViewById(R.id.rl_landscape_control_container);
        mLandscapePlayPauseContainer = view.findViewById(R.id.fl_landscape_play_pause_container);
        mPageDown = view.findViewById(R.id.iv_page_down);
        mBackFiveSecond = view.findViewById(R.id.iv_back_five_second);
        mLandscapePlay = view.findViewById(R.id.iv_landscape_play);
        mLandscapePause = view.findViewById(R.id.iv_landscape_pause);
        mForwardFiveSecond = view.findViewById(R.id.iv_forward_five_second);
        mPageUp = view.findViewById(R.id.iv_page_up);
        mExitFullScreen = view.findViewById(R.id.iv_exit_full_screen);
        mPageUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPageUpClick();

                }
            }
        });
        mPageDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPageDownClick();

                }
            }
        });
        mBackFiveSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBackFiveSecondsClick();

                }
            }
        });
        mForwardFiveSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onForwardFiveSecondsClick();

                }
            }
        });
        mLandscapePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPlayClick();

                }
            }
        });
        mLandscapePause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPauseClick();

                }
            }
        });
        mExitFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onExitScreenClick();
                }
            }
        });



        // endregion

        // region other id
        mTopBar = view.findViewById(R.id.player_top_bar);
        // Same consumed-click setup as the control content; showTopBarCoverLayer later switches
        // this bar's clickable flag, which decides whether taps pass through it.
        mTopBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 保证该按钮在按下的时候不触发，不影响点击屏幕任何位置触发消失提示条
            }
        });
        mSetting = view.findViewById(R.id.iv_more);
        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    mListener.onSettingClick();
                }
            }
        });
        mEvaluate = view.findViewById(R.id.tv_landscape_evaluate);
        mEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEvaluationClick();

                }
            }
        });

        // 锁定容器
        mLockContainer = view.findViewById(R.id.fl_lock_container);
        // mUnlock is the icon shown while unlocked, so tapping it locks; mLock is shown while
        // locked, so tapping it unlocks.
        mUnlock = view.findViewById(R.id.iv_unlock);
        mUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLockStatus(true);
            }
        });
        mLock = view.findViewById(R.id.iv_lock);
        mLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLockStatus(false);
            }
        });

        // 自定义按钮，图标区域
        mCustomLayout = view.findViewById(R.id.top_right_layout);

        // ClickGuard gets 600L, then the eight play, pause, five-second and page buttons; the
        // full-screen, exit, setting, evaluate and lock views are not in that list.
        ClickGuard.newGuard(600L);
        ClickGuard.guard(mPortraitPlayBtn, mPortraitPauseBtn,
                mLandscapePlay, mLandscapePause, mBackFiveSecond, mForwardFiveSecond, mPageUp, mPageDown);
        // endregion
    }

    /**
     * 切换锁定状态，true：锁定，false：解锁
     */
    public void changeLockStatus(boolean lock) {
        // The flag is stored before the listener is told, so a listener that calls isLock()
        // already sees the new value.
        mLockStatus = lock;
        if (mListener != null) {
            mListener.onLockClick(lock);
        }

        // 控制锁屏图标显示消失
        mLock.setVisibility(lock ? View.VISIBLE : View.GONE);
        mUnlock.setVisibility(lock ? View.GONE : View.VISIBLE);
        mTopBar.setVisibility(lock ? View.GONE : View.VISIBLE);
        // With the controls hidden and the exit button gone, the container stays gone even on
        // unlock; otherwise it follows the lock. Example: lock=false with
        // mControlUiVisibilityStatus=true gives VISIBLE.
        if (!mControlUiVisibilityStatus && isHideFullScreenBtn()) {
            mControlContainer.setVisibility(View.GONE);
        } else {
            mControlContainer.setVisibility(lock ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * @return true if control bar is locked, false otherwise
     */
    public boolean isLock() {
        return mLockStatus;
    }

    /**
     * playing=true makes the views named play visible and the pause views gone in both
     * orientations, and false does the reverse, so exactly one of each pair is on screen.
     */
    public void changePlayPauseIcon(boolean playing) {
        mPortraitPlayBtn.setVisibility(playing ? View.VISIBLE : View.GONE);
        mPortraitPauseBtn.setVisibility(playing ? View.GONE : View.VISIBLE);
        mLandscapePlay.setVisibility(playing ? View.VISIBLE : View.GONE);
        mLandscapePause.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    /**
     * Fades out over 300 ms. One AlphaAnimation instance is shared by every view it runs on, and
     * its end callback sets all four of lock container, control container, top bar and custom
     * layout to GONE, whichever view ran it.
     */
    public void hide() {
        if (mToggleListener != null) {
            mToggleListener.hide();
        }

        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLockContainer.setVisibility(View.GONE);
                mControlContainer.setVisibility(View.GONE);
                mTopBar.setVisibility(View.GONE);
                mCustomLayout.setVisibility(View.GONE); // 自定义按钮区域
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The lock container and custom area fade only in landscape; in portrait show() and
        // changePortraitMode already keep them GONE.
        if (isLandscape()) {
            mLockContainer.startAnimation(animation);
            mCustomLayout.startAnimation(animation); // 自定义按钮区域
        }

        // While locked, changeLockStatus has already made the control container and top bar gone,
        // so only the landscape lock and custom areas fade.
        if (mLockStatus) {
            return;
        }

        if (!mControlUiVisibilityStatus && isHideFullScreenBtn()) {
            mControlContainer.setVisibility(View.GONE);
        } else {
            mControlContainer.startAnimation(animation);
        }

        if (isLandscape()) {
            mTopBar.startAnimation(animation);
        } else {
            mTopBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fades in over 300 ms; each view is made VISIBLE before its animation starts, because a GONE
     * view is not drawn and the fade would not show.
     */
    public void show() {
        if (mToggleListener != null) {
            mToggleListener.show();
        }

        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);

        // This runs before the lock check, so in landscape the lock container and custom area
        // appear even while locked.
        if (isLandscape()) {
            mLockContainer.setVisibility(View.VISIBLE);
            mLockContainer.startAnimation(animation);

            mCustomLayout.setVisibility(View.VISIBLE); // 自定义按钮区域
            mCustomLayout.startAnimation(animation);
        } else {
            mLockContainer.setVisibility(View.GONE);
            mCustomLayout.setVisibility(View.GONE); // 自定义按钮区域
        }

        if (mLockStatus) {
            return;
        }

        if (!mControlUiVisibilityStatus && isHideFullScreenBtn()) {
            mControlContainer.setVisibility(View.GONE);
        } else {
            mControlContainer.setVisibility(View.VISIBLE);
            mControlContainer.startAnimation(animation);
        }

        if (isLandscape()) {
            mTopBar.setVisibility(View.VISIBLE);
            mTopBar.startAnimation(animation);
        } else {
            mTopBar.setVisibility(View.GONE);
        }
    }

    private boolean isLandscape() {
        return mIsLandscape;
    }

    /**
     * 竖屏状态
     */
    public void changePortraitMode() {
        mIsLandscape = false;

        // INVISIBLE rather than GONE when controls are hidden, so the area keeps its layout space,
        // as in changeControlUiVisibility.
        mPortraitPlayPauseContainer.setVisibility(mControlUiVisibilityStatus ? View.VISIBLE : View.INVISIBLE);
        mPortraitFullscreenBtn.setVisibility(View.VISIBLE);
        mLandscapeControlContainer.setVisibility(View.GONE);

        mLandscapeSpaceView1.setVisibility(View.GONE);
        mLandscapeSpaceView2.setVisibility(View.GONE);

        mTopBar.setVisibility(View.GONE);
        mLockContainer.setVisibility(View.GONE);
        mCustomLayout.setVisibility(View.GONE); // 自定义按钮区域
    }

    /**
     * Carries the shown or hidden state into landscape: the control container's current visibility
     * decides whether the top bar, lock container and custom area appear, with no animation.
     */
    public void changeLandscapeMode() {
        mIsLandscape = true;

        mPortraitPlayPauseContainer.setVisibility(View.GONE);
        mPortraitFullscreenBtn.setVisibility(View.GONE);
        mLandscapeControlContainer.setVisibility(View.VISIBLE);
        mLandscapeSpaceView1.setVisibility(View.VISIBLE);
        mLandscapeSpaceView2.setVisibility(View.VISIBLE);

        if (isControlBarShowing()) {
            mTopBar.setVisibility(View.VISIBLE);
            mLockContainer.setVisibility(View.VISIBLE);
            mCustomLayout.setVisibility(View.VISIBLE); // 自定义按钮区域
        } else {
            mTopBar.setVisibility(View.GONE);
            mLockContainer.setVisibility(View.GONE);
            mCustomLayout.setVisibility(View.GONE); // 自定义按钮区域
        }
    }

    /**
     * 控制条是否显示
     */
    public boolean isControlBarShowing() {
        // Reads only the control container, so it is false while locked even if the lock container
        // is on screen; toggle and autoHide also check the lock container.
        return mControlContainer.getVisibility() == View.VISIBLE;
    }

    public void showFullScreenBtn(boolean show) {
        if(null != mExitFullScreen) {
            mExitFullScreen.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否隐藏全屏按钮
     */
    public boolean isHideFullScreenBtn() {
        // A missing exit button counts as shown, so the hidden-controls rule never removes the
        // whole container in that case.
        if(null == mExitFullScreen) {
            return false;
        }

        if(mExitFullScreen.getVisibility() == View.GONE) {
            return true;
        }
        return false;
    }

    /**
     * show=true adds the shadow only if no background is set, keeping any existing one, and makes
     * the bar clickable so its empty listener consumes taps; show=false removes the background and
     * lets taps fall through.
     */
    public void showTopBarCoverLayer(boolean show) {
        if(mTopBar == null)
            return;

        if(show) {
            if(mTopBar.getBackground() == null)
                mTopBar.setBackgroundResource(R.drawable.ocs_top_shadow);
            mTopBar.setClickable(true);
        } else {
            mTopBar.setBackground(null);
            mTopBar.setClickable(false);
        }
    }

    /**
     * Per-call callback for toggle, run after show() or hide() and after the
     * ControlBarToggleListener they notify.
     */
    public interface BICallback {
        void show();

        void hide();
    }

    /**
     * Shows only when both the control container and the lock container are off screen; otherwise
     * it hides. Example: locked in landscape with the lock container visible, the first call
     * hides; the next call finds both hidden and shows, which brings back only the lock container
     * and custom area.
     */
    public void toggle(BICallback cb) {
        if (!isControlBarShowing() && mLockContainer.getVisibility() != View.VISIBLE) {
            show();

            if (cb != null) {
                cb.show();
            }
        } else {
            hide();

            if (cb != null) {
                cb.hide();
            }
        }
    }

    /**
     * Uses the same test as toggle's hide branch, but never shows; when nothing is on screen it
     * does nothing and the toggle listener is not called.
     */
    public void autoHide() {
        if (isControlBarShowing() || mLockContainer.getVisibility() == View.VISIBLE) {
            hide();
        }
    }

    // 是否展示评分按钮
    public void showEvaluate(boolean show) {
        mEvaluate.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showSetting(boolean show) {
        if(mSetting == null) {
            return;
        }
        mSetting.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 上下翻页按钮是否可以点击
     */
    public void setPageBtnEnabled(boolean up, boolean down) {
        // A disabled View does not deliver clicks, so onPageUpClick and onPageDownClick stop until
        // the buttons are enabled again; visibility is handled separately.
        mPageUp.setEnabled(up);
        mPageDown.setEnabled(down);
    }

    /**
     * 快进、后退按钮是否可以点击
     */
    public void setBackForwardBtnEnabled(boolean back, boolean forward) {
        mBackFiveSecond.setEnabled(back);
        mForwardFiveSecond.setEnabled(forward);
    }

    /**
     * 播放、暂停按钮是否可以点击
     */
    public void setPlayPauseEnabled(boolean enabled) {
        mPortraitPlayBtn.setEnabled(enabled);
        mPortraitPauseBtn.setEnabled(enabled);
        mLandscapePlay.setEnabled(enabled);
        mLandscapePause.setEnabled(enabled);
    }

    /**
     * 控制页面上播放控制按钮显示隐藏
     */
    public void changeControlUiVisibility(boolean uiVisible) {
        // Stored first, because the container check below and later show, hide and
        // changeLockStatus calls read it.
        mControlUiVisibilityStatus = uiVisible;
        mPortraitPlayPauseContainer.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);
        mPageUp.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);
        mPageDown.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);

        mBackFiveSecond.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);
        mForwardFiveSecond.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);

        mLandscapePlayPauseContainer.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);

        mSeekBar.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);
        mPlayTime.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);

        // 控制按钮隐藏并且无全屏按钮
        if (!mControlUiVisibilityStatus && isHideFullScreenBtn()) {
            mControlContainer.setVisibility(View.GONE);
        } else {
            // Every other case sets the container VISIBLE directly, without checking mLockStatus
            // or whether hide() ran.
            mControlContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 控制页面上播放控制按钮显示隐藏
     *
     * @param showPageUpDown 是否需要显示上下页按钮
     */
    public void changeControlUiVisibility(boolean uiVisible, boolean showPageUpDown) {
        mControlUiVisibilityStatus = uiVisible;
        mPortraitPlayPauseContainer.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);
        // With showPageUpDown false, the page buttons keep whatever visibility they had.
        if (showPageUpDown) {
            mPageUp.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);
            mPageDown.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);
        }

        mBackFiveSecond.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);
        mForwardFiveSecond.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);

        mLandscapePlayPauseContainer.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);

        // The seek bar needs uiVisible and no hide request from OCSPlayerBusiness, while the time
        // text follows uiVisible alone. Example: uiVisible=true and needHideProgressBar()=true
        // give an INVISIBLE seek bar and a VISIBLE time.
        boolean showSeekbar = uiVisible && !OCSPlayerBusiness.instance().needHideProgressBar();
        mSeekBar.setVisibility(showSeekbar ? View.VISIBLE : View.INVISIBLE);
        mPlayTime.setVisibility(uiVisible ? View.VISIBLE : View.INVISIBLE);

        // 控制按钮隐藏并且无全屏按钮
        if (!mControlUiVisibilityStatus && isHideFullScreenBtn()) {
            // Unlike the one-argument version, this leaves the container's visibility alone and
            // only switches between a transparent and a shadow background.
            mControlContainer.setBackgroundColor(mControlContainer.getContext().getResources().getColor(R.color.transparent));
        } else {
            mControlContainer.setBackground(mControlContainer.getContext().getDrawable(R.drawable.ocs_bg_black_shadow));
        }
    }

    public ControlBarToggleListener getToggleListener() {
        return mToggleListener;
    }

    public void setToggleListener(ControlBarToggleListener listener) {
        mToggleListener = listener;
    }

    public interface ControlBarToggleListener {
        void show();

        void hide();
    }

    /**
     * Forwarded click events; onLockClick receives the new state from changeLockStatus, whether a
     * lock icon or outside code triggered it.
     */
    public interface ControlBarListener {
        void onPlayClick();

        void onPauseClick();

        void onBackFiveSecondsClick();

        void onForwardFiveSecondsClick();

        void onPageUpClick();

        void onPageDownClick();

        void onFullScreenClick();

        void onExitScreenClick();

        void onEvaluationClick();

        void onSettingClick();

        void onLockClick(boolean isLocked);
    }
}
