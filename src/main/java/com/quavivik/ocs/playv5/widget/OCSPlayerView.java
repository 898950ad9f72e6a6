/*
 * Hosts a lesson player as a stack of layers: a page-rendering courseware inside a PlayerBoxView,
 * a replaceable control bar, a host custom layer, watermark layers, a triple-speed hint, and
 * loading, error and alert views. play() stores the item list in OCSPlayerBusiness and then takes
 * one of two paths. It either builds a video-only LessonInfo, or runs a background OCSTask that
 * authorizes and parses the lesson before initUIAfterMediaPlayerPrepare registers observers and
 * starts the media. Player events (onPrepared, onInfo, onSeekStart, onSeekComplete,
 * onProgressChanged, onMilliSecondInterval, onCompletion) arrive as overrides and are fanned out
 * to the controller, the courseware and the host OCSPlayerCallback. Most playback state lives in
 * shared singletons such as OCSPlayerManager, OCSPlayerBusiness, AnswerModel and StorylineManager,
 * and reset() and release() are the paths that clear it.
 */
package com.quavivik.ocs.playv5.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.OCSRunTime;
import com.quavivik.bi.OCSBI;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.ocs.OCSHostManage;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.bullethell.model.BulletHell;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.LessonInfo;
import com.quavivik.ocs.player.djinni.MediaType;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.StoryInfo;
import com.quavivik.ocs.player.djinni.XmlVersion;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.entity.OCSPageTime;
import com.quavivik.ocs.player.ui.QuestionAlertDialog;
import com.quavivik.ocs.player.ui.StudyCompleteDialog;
import com.quavivik.ocs.player.utils.DialogUtils;
import com.quavivik.ocs.player.utils.SatisfactionUtils;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.quavivik.ocs.playv5.base.BaseOCSPlayerView;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.OCSPageStateManager;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.core.StorylineManager;
import com.quavivik.ocs.playv5.core.TaskManager;
import com.quavivik.ocs.playv5.core.VariableManager;
import com.quavivik.ocs.playv5.core.task.OCSTask;
import com.quavivik.ocs.playv5.font.OCSFontManager;
import com.quavivik.ocs.playv5.listener.OCSGestureListener;
import com.quavivik.ocs.playv5.listener.OCSManualPauseListener;
import com.quavivik.ocs.playv5.listener.OCSNotWifiClickListener;
import com.quavivik.ocs.playv5.listener.OCSScreenshotListener;
import com.quavivik.ocs.playv5.listener.SimpleOCSControlListener;
import com.quavivik.ocs.playv5.media.IMediaPlayer;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;
import com.quavivik.ocs.playv5.media.OCSPlayerProxy;
import com.quavivik.ocs.playv5.media.OCSVideoView;
import com.quavivik.ocs.playv5.model.OcsOralReportModel;
import com.quavivik.ocs.playv5.model.PageViewModel;
import com.quavivik.ocs.playv5.model.StoryHistory;
import com.quavivik.ocs.playv5.observer.CoursewareObservable;
import com.quavivik.ocs.playv5.observer.PlayerObservable;
import com.quavivik.ocs.playv5.playerbox.PlayerBoxView;
import com.quavivik.ocs.playv5.ui.ele.EleTextView;
import com.quavivik.ocs.playv5.ui.page.OCSPlayerCourseware;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.DeviceUtils;
import com.quavivik.ocs.playv5.utils.GestureDetector;
import com.quavivik.ocs.playv5.utils.OCSDownloadUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.utils.OCSRecordAndPlayUtil;
import com.quavivik.ocs.playv5.utils.OCSWidgetUtils;
import com.quavivik.ocs.playv5.utils.PreferenceUtils;
import com.quavivik.ocs.player.common.screenshot.OCSScreenshotTaker;
import com.quavivik.ocs.playv5.widget.drawingboard.DrawingBoard;
import com.quavivik.ocs.playv5.widget.loading.IPlayerLoading;
import com.quavivik.ocs.playv5.widget.loading.OCSLoadingContainer;
import com.quavivik.ocs.playv5.widget.loading.OCSPlayerLoadingView;
import com.quavivik.supermenu.SuperMenuManager;
import com.quavivik.trunk.TrunkFileUtils;
import com.mitalia.makerx.ocs.decrypt.OCSDecrypter;
import com.mitalia.makerx.ocs.decrypt.model.OCSDecryptData;
import com.mitalia.makerx.ocs.decrypt.utlis.OCSMMPUtlis;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * OCS播放器封装类，该类作为统一的入口，客户端仅调用该类即可完成播放器的工作；<br>
 * 客户端通过指定 {@link #mUiConfig} 来配置UI资源；
 */
public class OCSPlayerView extends BaseOCSPlayerView implements OCSGestureListener {
    /**
     * Static, so one value is shared by every player instance. When true, onMilliSecondInterval no
     * longer pauses near the end of restricted pages; onPageChanged clears it on every page
     * change.
     */
    public static boolean isIgnoreLimit;
    private Context mContext;
    /**
     * 播放器内容区域
     */
    private PlayerBoxView mPlayerBoxView;
    /**
     * 渲染层
     */
    private OCSPlayerCourseware mCourseware;
    /**
     * 控制层
     */
    private RelativeLayout mControlView;
    /**
     * 用户自定义层
     */
    private RelativeLayout mCustomView;

    /**
     * 版权所有
     */
    private RelativeLayout mCopyrightLayout;

    /**
     * Loading
     */
    private OCSLoadingContainer mPlayerLoading;
    /**
     * Loading View
     */
    private IPlayerLoading mLoadingView;
    /**
     * 播放控制层，客户端可以通过接口 {@link #setControlView(IPlayerController)} 定制自己的控制条
     */
    private IPlayerController mController;
    /**
     * 设置播放器本身行为
     */
    private OCSPlayerUIConfig mUiConfig;
    /**
     * Player GestureDetector
     */
    private GestureDetector mGestureDetector;
    /**
     * 长按时的三倍速播放提示
     */
    private OCSSpeedPlayerView mSpeedPlayerView;
    /**
     * 三倍快进过度层
     */
    private RelativeLayout mSpeedPlayerLayout;
    /**
     * 引导页
     */
    private OCSGuideView mGuideView;
    /**
     * 错误页显示层
     */
    private AbstractOCSPlayerErrorView mPlayErrorView;
    /**
     * 弹窗
     */
    private OCSAlertView mOCSAlertView;
    /**
     * 水印
     */
    private OCSBreathingTextView mOCSBreathingTextView;
    /**
     * Cleared when buffering starts (info 701) or when a seek lands outside the buffered range,
     * and set again at info 702. onPlay and onPause only hide the loading view while this is true,
     * so a buffering indicator stays up until buffering really ends.
     */
    private boolean mBufferingEnd;
    /**
     * True when the last seek target lay between the current progress and the buffered end. While
     * true, onInfo neither shows the buffering indicator nor raises the network error.
     */
    private boolean mSeekInBuffer;
    /**
     * When true, the next onSeekComplete reports the current page instead of recomputing it from
     * the time, and onProgressChanged stops auto-advancing pages. onPrepared sets it for pause
     * pages and the question alert sets it; onSeekComplete clears it.
     */
    private boolean mFixCurrentPage;
    /**
     * Kept so playNextOCSItem can tell that a "continue to next" prompt is already on screen and
     * not open a second one.
     */
    private QuestionAlertDialog continueDialog;
    QuestionAlertDialog heavyTipsDialog;
    QuestionAlertDialog lightTipsDialog;
    private StudyCompleteDialog mCompleteDialog;
    /**
     * Set by release, releaseOnlyMemory and reset, and cleared by initUIAfterMediaPlayerPrepare.
     * While set, saveUserPlayData returns without writing, so data from a torn-down lesson is
     * never saved over the next one.
     */
    private boolean mDestroyed;
    /**
     * Buffered end position in milliseconds, computed in onBufferingUpdate; onSeekStart compares
     * seek targets against it.
     */
    private int mBuffering;
    private OCSFeedBackDialog mEvaluatePage;
    /**
     * Result of loadSatisfactionConfig; onPageChanged only opens the evaluation page while this is
     * true.
     */
    private boolean isShowEvaluateView = false;
    /**
     * Captured at the start of play(): true when a media player already existed. While true,
     * onStop and onPause leave the loading view up so it stays visible while one lesson switches
     * to another.
     */
    private boolean mSwitchToPlay;
    /**
     * 1 for a forward seek, -1 for a backward one and 0 when no seek is in flight; onSeekComplete
     * sets it back to 0. onInfo only logs a stalling event when it is 0, and onSeekComplete uses
     * "== 1" to pick the page-lookup direction.
     */
    private int mSeekDirection;
    protected OCSPlayerCallback mCallback;
    /**
     * Set by verify when authorization fails, after verify has already sent its own error events.
     * The load task's onSuccess then skips the generic error events. The flag is cleared at the
     * start of every load and in resetPlayer.
     */
    private boolean mIsDecryptError;
    private boolean mHideBulletHell = false;
    /**
     * The OCSBI session ID for which checkXMLVersion last ran; the version tips appear at most
     * once per session. OCSBI.refreshSessionID in resetPlayer and release starts a new session.
     */
    private String mOcsSessonID;
    /**
     * Down position in view coordinates, used by dispatchTouchEvent to detect a move of more than
     * 20 px that cancels the pending long-press speed-up.
     */
    private float downX;
    private float downY;
    /**
     * Ensures onStartTrackingProgressChange reaches the controller once per drag rather than on
     * every progress callback; onStopTrackingTouch clears it.
     */
    private boolean isStartTouch;
    private OCSManualPauseListener mManualPauseListener;
    private SecurityView mSecurityView;
    /**
     * Set by offlineCheck when the host marks offline content as invalid with status -994. While
     * set, onPrepared pauses and shows RESOURCE_CHANGED_ERROR instead of starting playback.
     */
    public boolean isOfflinePlayContentUpdated = false;
    /**
     * Records whether mPlayErrorView has been added as a child of this view, so showError adds it
     * once. A view passed to setErrorView is only attached at the first showError.
     */
    private boolean isAddErrorView;

    private OCSNotWifiTipsDialog ocsNotWifiTipsDialog;
    private LinearLayout mNotWifiTipsView;
    /**
     * Set just before a retry starts playback and cleared again in onPrepared.
     */
    private boolean mRetryPlay;
    /**
     * Study-time snapshots taken in onWindowVisibilityChanged when the window goes GONE. release
     * and releaseOnlyMemory report these snapshots, so they stay 0 if the window never went GONE.
     */
    private int singleRealStudyTime;
    private int singleUserStudyTime;

    public void showGuideView() {
    }

    /**
     * The dialog field is null until initView has found it in the layout; both methods do nothing
     * before that.
     */
    public void showNotWifiDialog() {
        if (ocsNotWifiTipsDialog != null) {
            ocsNotWifiTipsDialog.showDialog();
        }
    }

    public void hideNotWifiDialog() {
        if (ocsNotWifiTipsDialog != null) {
            ocsNotWifiTipsDialog.hideDialog();
        }
    }

    public OCSPlayerView(Context context) {
        this(context, null);
    }

    public OCSPlayerView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public OCSPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes defStyleRes on to the base class; the three shorter constructors reach the base class
     * through the three-argument form.
     */
    public OCSPlayerView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void initView(Context context) {
        mContext = context;
        SlideGestureManager.getInstance().init();
        initGestureDetector(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children directly to this view,
        // so rootView is this view and findViewById on either finds the same children.
        View rootView = inflater.inflate(R.layout.ocs_player_view, this);
        setBackgroundColor(Color.BLACK);
        // 内容区域
        mPlayerBoxView = (PlayerBoxView) rootView.findViewById(R.id.player_box);
        // 渲染层
        mCourseware = new OCSPlayerCourseware(context);
        // The courseware reports commands and gestures back here, so notifyCommand and the
        // OCSGestureListener overrides below receive its events.
        mCourseware.setNotifyCommand(this);
        mCourseware.setGestureListener(this);
        mPlayerBoxView.setMainView(mCourseware);
        mPlayerBoxView.showAll();
        // The box stays hidden until initUIAfterMediaPlayerPrepare makes it visible, so nothing
        // from a previous lesson or an empty courseware shows during loading.
        mPlayerBoxView.setVisibility(GONE);

        mPlayerBoxView.setGestureListener(this);

        // Both callbacks read mController when they fire, so a controller installed later through
        // setControlView also receives the side-by-side and exchange states.
        mPlayerBoxView.setWindowToggledListener(new PlayerBoxView.WindowToggledListener() {
            @Override
            public void enableWindowToggled(boolean isSideBySide) {
                mController.enableWindowHolder(isSideBySide);
            }

            @Override
            public void exchangeWindowToggled(boolean isExchange) {
                mController.exchangeWindowHolder(isExchange);
            }
        });

        // 控制层
        mControlView = (RelativeLayout) rootView.findViewById(R.id.player_control);
        // Default control bar; setControlView can replace it, and the internal listener is bound
        // to this default right away.
        mController = new OCSPlayerControlView(mContext);
        ((OCSPlayerControlView) mController).bindListener(getSimpleOCSControlListener());
        mControlView.addView((View) mController);
        // 自定义层
        mCustomView = (RelativeLayout) findViewById(R.id.custom_layout);

        //版权所有的部分需要单独的视图来实现
        mCopyrightLayout = (RelativeLayout) findViewById(R.id.copyright_layout);
        mOCSBreathingTextView = new OCSBreathingTextView(mContext);
        mSecurityView = new SecurityView(mContext);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                        .MATCH_PARENT);
        mSecurityView.setLayoutParams(layoutParams);
        mCopyrightLayout.addView(mSecurityView);
        mCopyrightLayout.addView(mOCSBreathingTextView);

        // speed play
        mSpeedPlayerView = new OCSSpeedPlayerView(mContext);
        mSpeedPlayerLayout = (RelativeLayout) findViewById(R.id.speed_player_layout);
        mSpeedPlayerLayout.addView(mSpeedPlayerView);

        ocsNotWifiTipsDialog = (OCSNotWifiTipsDialog) rootView.findViewById(R.id.not_wifi_dialog_view);
        // On resume the media restarts only if the lesson has a primary media track and the user
        // had not paused it themselves. The host is told either way, with hasPrimaryMedia as the
        // argument, and the dialog is always hidden.
        ocsNotWifiTipsDialog.setOcsNotWifiClickListener(new OCSNotWifiClickListener() {
            @Override
            public void onResumeClick() {
                boolean hasPrimaryMedia = OCSPlayerBusiness.instance().hasPrimaryMedia();
                if (hasPrimaryMedia && !OCSPlayerManager.getInstance().isPausedByUser()) {
                    resume();
                }
                if (mCallback != null) {
                    mCallback.onNotWifiResume(hasPrimaryMedia);
                }
                ocsNotWifiTipsDialog.hideDialog();
            }
        });

        // loading
        mPlayerLoading = (OCSLoadingContainer) rootView.findViewById(R.id.player_loading);
        mPlayerLoading.setNotifyCommand(this);
        mLoadingView = new OCSPlayerLoadingView(mContext);
        mPlayerLoading.addView((View) mLoadingView);
        // White only while the first lesson loads: hideLoading switches the container to
        // transparent, and nothing in this class sets it back to white.
        mPlayerLoading.setBackgroundColor(Color.WHITE);
        // for AlertView
        mOCSAlertView = (OCSAlertView) rootView.findViewById(R.id.player_alert_dialog);
        // for keyboard input
        setFocusableInTouchMode(true);
        // Focus is requested so this view receives hardware keys and onKeyDown can handle back
        // presses for the guide, the alert and the controller.
        requestFocus();
    }

    private void initGestureDetector(Context context) {
        // Only a single tap does anything: it sends COMMAND_CONTROL_PANE_TOGGLE through
        // notifyCommand. Every callback returns false. The detector is fed from onTouchEvent.
        mGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

            @Override public boolean onSingleTapUp(MotionEvent motionEvent) {
                // 1000: 单击
                notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, null);
                return false;
            }

            @Override public void onShowPress(MotionEvent motionEvent) {
            }

            @Override public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }

            @Override public void onLongPress(MotionEvent motionEvent) {
            }

            @Override public void onLongPressUp(MotionEvent motionEvent) {
            }

            @Override public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return false;
            }
        });
    }

    /**
     * Host callback; most event paths check it for null and skip the notification when it is
     * unset.
     */
    public void setPlayerCallback(OCSPlayerCallback playerCallback) {
        mCallback = playerCallback;
    }

    /**
     * Both stay 0 until setAspectRatio is called, and onMeasure only applies the ratio when both
     * are positive.
     */
    private int mRatioWidth;
    private int mRatioHeight;

    /**
     * Keeps the player at width:height inside the space that its parent gives it.
     */
    public void setAspectRatio(int width, int height) {
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits the largest width:height box inside the offered size. With ratio 16:9 and 1080x1920
        // offered, 1080*9=9720 <= 1920*16=30720, so height becomes 1080*9/16=607 by integer
        // division. With 1920x600 offered, 17280 > 9600, so width becomes 600*16/9=1066. The long
        // casts keep the cross products from overflowing int. A height of 0 always takes the
        // fit-to-width branch.
        if (mRatioWidth > 0 && mRatioHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (height == 0 || (long) width * mRatioHeight <= (long) height * mRatioWidth) {
                height = (int) ((long) width * mRatioHeight / mRatioWidth);
            } else {
                width = (int) ((long) height * mRatioWidth / mRatioHeight);
            }
            // Both specs are forced to EXACTLY, so the base layout and its children measure
            // against the fitted box whatever mode the parent used.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps the box, the courseware and the alert view in step with a new player size; each
     * recomputes its own layout from it.
     */
    @Override public void onSizeChanged(int width, int height) {
        mPlayerBoxView.updateSize();
        mCourseware.onSizeChanged();
        mOCSAlertView.onSizeChange();
    }

    /**
     * After rotation the breathing watermark is restarted for the new size. Any pending long-press
     * speed-up (message 1) is dropped and message 2 restores the saved speed, so a press cut off
     * by rotation cannot leave the player at 3x.
     */
    @Override protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mController != null) {
            mController.onOrientationChanged(newConfig.orientation);
        }
        startBreathingView();
        if (handler != null) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * The argument must also be a View, because it is cast and added to the container. It replaces
     * whatever loading view was there before.
     */
    public void setLoadingView(IPlayerLoading loadingView) {
        mLoadingView = loadingView;
        mPlayerLoading.removeAllViews();
        mPlayerLoading.addView((View) mLoadingView);
    }

    /**
     * 设置用户自定义层的视图
     * @param view
     */
    public void setCustomView(View view) {
        // The custom layer holds at most one host view at a time; earlier views are removed.
        mCustomView.removeAllViews();
        mCustomView.addView(view);
    }

    public OCSPlayerUIConfig getUIConfig() {
        return this.mUiConfig;
    }

    /**
     * onCustomViewConfig runs at once against the custom layer. mUiConfig.isShowBack is read later
     * by showError to decide whether the error view shows a back button.
     */
    public void setUIConfig(OCSPlayerUIConfig uiConfig) {
        mUiConfig = uiConfig;
        if (mUiConfig != null) {
            mUiConfig.onCustomViewConfig(mContext, mCustomView);
        }
    }

    /**
     * The controller must be a View. Only OCSInternalController implementations get the internal
     * listener for seek, lock, small-window and retry actions; other controllers must handle those
     * themselves. Settings from an earlier setPlayerConfig are not pushed to the new controller.
     */
    public void setControlView(IPlayerController controller) {
        mController = controller;
        mControlView.removeAllViews();
        mControlView.addView((View) mController);
        if (controller instanceof OCSInternalController) {
            ((OCSInternalController) mController).bindListener(getSimpleOCSControlListener());
        }
    }

    public IPlayerController getControlView() {
        return mController;
    }

    /**
     * Taps reported by the courseware follow the same path as a detector single tap.
     */
    @Override public void onClick(View view) {
        notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, null);
    }

    @Override public void onDoubleClick(View view) {
        notifyCommand(Constant.COMMAND_CONTROL_PANE_DOUBLE_CLICK, null, null);
    }

    /**
     * Only swipes on the video view turn pages here, and they call the manager directly, so the
     * answer check in pageForward() is not applied.
     */
    @Override public void onSwipeLeft(View view) {
        if (view instanceof OCSVideoView) {
            OCSPlayerManager.getInstance().pageForward();
        }
    }

    @Override public void onSwipeRight(View view) {
        if (view instanceof OCSVideoView) {
            OCSPlayerManager.getInstance().pageBackward();
        }
    }

    /**
     * Progress and duration are narrowed from long to int before reaching the controller.
     */
    @Override public void onStartTrackingTouch(long progress, long duration) {
        if (!isStartTouch) {
            mController.onStartTrackingProgressChange();
            isStartTouch = true;
        }
        mController.onProgressChanged((int) progress, (int) duration);
    }

    @Override public void onStopTrackingTouch(long progress, long duration) {
        isStartTouch = false;
        mController.onStopTrackingProgressChange();
    }

    /**
     * A new listener object is built on each call; it routes control-bar actions back into this
     * view's seek, screenshot, lock and retry methods.
     */
    private SimpleOCSControlListener getSimpleOCSControlListener() {
        return new SimpleOCSControlListener() {

            @Override public void onSeekForward5(int ms) {
                OCSPlayerView.this.seekForward5(ms);
            }

            @Override public void onSendBarrage(BulletHell barrageEntity) {

            }

            @Override public void onTouchModeChange(boolean isTouchMode) {

            }

            @Override public void onDialogShow() {

            }

            // The screenshot always goes to the same file name in the download cache directory, so
            // each feedback click overwrites the previous capture.
            @Override public void onFeedbackClick() {
                String fileName = OCSDownloadUtils.getCacheFileDirectory() + File.separator + "courseware_screenshot" +
                        "" + ".jpg";
                OCSScreenshotTaker.saveScreenshot(OCSPlayerView.this, null, fileName);
            }

            @Override public void onSeekBack5() {
                OCSPlayerView.this.seekBack5();
            }

            @Override public void onPlayClick() {
                showGuideView(1);
            }

            @Override public void onPageForward() {
                showGuideView(1);
            }

            @Override public void onPageBackward() {
                showGuideView(1);
            }

            // Lock state is passed to the courseware, which takes it via setLock; the double-click
            // handler also checks mController.isLock().
            @Override public void onLockStatusChange(boolean isLock) {
                if (mCourseware != null) {
                    mCourseware.setLock(isLock);
                }
            }

            // reset() tears down the current lesson state first, then the retry listener restarts
            // from the controller's progress; null is passed because the retry ignores its view
            // argument.
            @Override public void onSwitchHostLine() {
                // 重试
                reset();
                mClickToRetry.onClick(null);
            }

            /**
             * 开关小窗口
             */
            @Override public void onSmallWindowToggled() {
                // Null check guards calls made before initView has built the box.
                if (mPlayerBoxView != null) {
                    mPlayerBoxView.toggleSmallWindow();
                }
            }

            /**
             * 弹幕开关
             */
            @Override public void onBarrageSwitch(boolean isSwitchOn) {

            }
        };
    }

    /**
     * Retries from the control bar's progress. At 0 the whole item list is replayed from the
     * stored current position through play(). Otherwise it seeks to that progress with isForward
     * true, so playback continues after the seek.
     */
    private View.OnClickListener mClickToRetry = new View.OnClickListener() {
        @Override public void onClick(final View v) {
            if (mController != null) {
                // 重试标记
                mRetryPlay = true;

                int progress = mController.getControllerProgress();
                if (progress == 0) {
                    OCSPlayerView.this.play(OCSPlayerBusiness.instance().getOCSItemEntities(),
                            OCSPlayerBusiness.instance().getCurPagePostion());
                } else {
                    OCSPlayerView.this.seekTo(progress, true);
                }
            }
        }
    };

    /**
     * Posted 300 ms after a seek that leaves the buffered range during playback, and removed at
     * buffering end, reset and release. Seeks that finish within 300 ms therefore never show the
     * buffering indicator.
     */
    private Runnable delayLoadingRunnable = new Runnable() {
        @Override public void run() {
            showLoading(R.string.ocs_player_state_buffering);
        }
    };

    /**
     * Authorizes and parses one item off the UI thread, then finishes setup on success or maps the
     * status code to an error. Version "5" goes through verify and version "3" through
     * checkPlayCode plus a parse of index.xml. Any other version returns the initial status 0 and
     * is treated as success.
     */
    private void loadingXMLDataBackgroud(final OCSItemEntity item, final boolean isPlayNext) {

        if (item == null) {
            showError(OCSPlayerErrors.DATA_SOURCE_ERROR);
            mCallback.onError(item, -2, getResources().getString(R.string.ocs_error_parse));
            return;
        }

        // When moving to the next item, the previous lesson's player, observers and business data
        // are torn down before loading starts.
        if (isPlayNext) {
            reset();
        }
        // Cleared before verify runs, because verify may set it and onSuccess reads it to avoid
        // sending error events twice.
        mIsDecryptError = false;
        mController.setTitle(item.mLessonName);

        OCSTask ocsTask = new OCSTask() {
            @Override public Object doInBackground() throws Exception {
                int status = 0;
                if ("5".equals(item.mVersion)) {
                    status = verify(item);
                } else if ("3".equals(item.mVersion)) {
                    // Version 3 starts from DECRYPT_ERROR and only becomes the parse result when
                    // checkPlayCode returns 0; any other check result leaves the decrypt error as
                    // the status.
                    status = OCSPlayerErrors.DECRYPT_ERROR.toIntValue();
                    int isSkip = checkPlayCode(item.mUserID, item.mUserToken, item.mLessonID, item.mMediaPath);
                    if (isSkip == 0) {
                        status = OCSPlayerBusiness.instance().init(item.mMediaPath, "index.xml");
                    }
                }
                return status;
            }

            // Status 0 finishes setup. -2, -4 and DATA_PARSE_ERROR become a parse error.
            // PLAYER_CANCELED returns silently. Network-unavailable, resource-changed and
            // rights-expired keep their own errors, and any other value becomes DECRYPT_ERROR with
            // the auth message. For example, checkPlayCode's -2 shows the parse error.
            @Override public void onSuccess(Object data) {
                int value = (Integer) data;
                OCSPlayerErrors error = OCSPlayerErrors.UNEXPECTED_ERROR;
                String msg = OCSPlayerErrors.UNEXPECTED_ERROR.toString();
                if (value == 0) {
                    if ("5".equals(item.mVersion)) {
                        // 如果为离线模式，更新课件
                        if (!OCSPlayerBusiness.instance().isOnline()) {
                            // Offline version-5 lessons are also checked online in the background,
                            // which can later mark the content as replaced.
                            offlineCheck(item);
                        }
                    }

                    // Defaults of 985x625 are the coordinate space passed to CoordinateUtils.
                    // Non-video lessons with a style override them with the style's size; video
                    // lessons keep the defaults.
                    int mediaType = 0;
                    int width = 985;
                    int height = 625;
                    LessonInfo lessonInfo = OCSPlayerBusiness.instance().getLessonInfo();
                    if (lessonInfo != null) {
                        mediaType = lessonInfo.getLessonMediaType() == MediaType.VIDEO ? 1 : 0;
                        OCSPlayerConfig config = OCSRunTime.instance().getOCSPlayerConfig();
                        // Only version-3 non-video lessons outside video mode switch the player
                        // background to white.
                        if ("3".equals(item.mVersion) && mediaType == 0 && !config.isVideoMode()) {
                            OCSPlayerView.this.setBackgroundColor(Color.WHITE);
                        }
                        if (mediaType == 0 && lessonInfo.getStyle() != null) {
                            width = (int) lessonInfo.getStyle().getWidth();
                            height = (int) lessonInfo.getStyle().getHeight();
                        }
                    }

                    CoordinateUtils.getInstance().refresh(width, height);
                    SuperMenuManager.setLanguage(item.mLessonLanguage);
                    // 刷新尺寸
                    changeSize(true);
                    // The answer state is reinitialized before the UI is set up, since resume()
                    // and onPrepared read it to decide whether pages can be passed.
                    AnswerModel.getInstance().init();
                    initUIAfterMediaPlayerPrepare(false);
                    // Lesson-open event; playEnv is "1" for online and "2" for offline playback,
                    // the same encoding used by the other events in this file.
                    OCSBI.statisticsEvent("10000107",
                            new String[] { "lessonId", "currentTime", "playEnv" },
                            new String[] { String.valueOf(item.mLessonID), String.valueOf(getLastPlayPosition()),
                                    OCSPlayerBusiness.instance().isOnline() ? "1" : "2" });

                    // The progress bar is hidden only when the lesson's player options turn it
                    // off; nothing here shows it again.
                    if (lessonInfo != null && lessonInfo.getPlayerOptions() != null) {
                        if (!lessonInfo.getPlayerOptions().getProgressBarVisible()) {
                            mController.hideProgressBar();
                        }
                    }
                } else if (value != -2 && value != -4 && value != OCSPlayerErrors.DATA_PARSE_ERROR.toIntValue()) {
                    if (value == OCSPlayerErrors.NETWORK_UNAVAILABLE_ERROR.toIntValue()) {
                        error = OCSPlayerErrors.NETWORK_UNAVAILABLE_ERROR;
                        msg = OCSPlayerErrors.NETWORK_UNAVAILABLE_ERROR.toString();
                    } else if (value == OCSPlayerErrors.RESOURCE_CHANGED_ERROR.toIntValue()) {
                        error = OCSPlayerErrors.RESOURCE_CHANGED_ERROR;
                        msg = getResources().getString(R.string.ocs_error_resource_changed);
                        if (mCallback != null) {
                            mCallback.deleteLesson();
                        }
                    } else if (value == OCSPlayerErrors.USER_PLAYBACK_RIGHTS_EXPIRE.toIntValue()) {
                        error = OCSPlayerErrors.USER_PLAYBACK_RIGHTS_EXPIRE;
                        msg = getResources().getString(R.string.ocs_error_layback_rights_expire);
                    } else if (value == OCSPlayerErrors.PLAYER_CANCELED.toIntValue()) {
                        return;
                    } else {
                        error = OCSPlayerErrors.DECRYPT_ERROR;
                        msg = getResources().getString(R.string.ocs_error_auth);
                    }
                } else {
                    error = OCSPlayerErrors.DATA_PARSE_ERROR;
                    msg = getResources().getString(R.string.ocs_error_parse);
                }

                // Every non-zero status shows the error view with the raw status as its code and
                // notifies the host. Generic error events are only sent when verify has not
                // already reported this failure.
                if (value != 0) {
                    showError(error, value);
                    if (mCallback != null) {
                        mCallback.onError(OCSPlayerBusiness.instance().getCurrentOCSItem(), value, msg);
                    }

                    if (!mIsDecryptError) {
                        BIIntruder.instance()
                                .onError(null, "com.quavivik.ocs", String.valueOf(value), "[" + item.mLessonID + "]");
                        OCSBI.statisticsEvent("ocs_player_error",
                                new String[] { "lessonId", "tenantId", "userSign", "errorInfo" },
                                new String[] { String.valueOf(item.mLessonID), item.mXTenantID, item
                                        .mXUserSign, msg });
                    }
                }
            }

            // An exception in the background step always lands here and is reported as a parse
            // error.
            @Override public void onFailure(int code, String message) {
                showError(OCSPlayerErrors.DATA_PARSE_ERROR);
                if (mCallback != null) {
                    mCallback.onError(OCSPlayerBusiness.instance().getCurrentOCSItem(),
                            OCSPlayerErrors.DATA_PARSE_ERROR.toIntValue(),
                            getResources().getString(R.string.ocs_error_parse));
                }
                BIIntruder.instance().onError(null, "com.quavivik.ocs", OCSPlayerErrors.DATA_PARSE_ERROR.toString(),
                        "[" + item.mLessonID + "]");
            }
        };
        ocsTask.execute();
    }

    /**
     * Skipped in video mode, without a sign or tenant, without a host callback, or with no
     * network. Otherwise it re-fetches the courseware info in the background without switching the
     * API host. On status 0 or -995 with a userSign present, it replaces the stored player data
     * and hands the new bizData to the host with the custom layer.
     */
    private void refreshWatermarkIfNeeded(final OCSItemEntity item) {
        OCSPlayerConfig config = OCSRunTime.instance().getOCSPlayerConfig();
        if (config.isVideoMode()) {
            LogUtils.e("videoMode do not need refresh");
            return;
        }
        if (item == null || TextUtils.isEmpty(item.mXUserSign) || TextUtils.isEmpty(item.mXTenantID)) {
            LogUtils.e("userSign or tenantId is null");
            return;
        }
        if (mCallback == null) {
            return;
        }
        if (!NetworkUtils.isNetWorkAvailable(mContext)) {
            return;
        }
        OCSTask ocsTask = new OCSTask() {
            @Override public Object doInBackground() throws Exception {
                OCSDecryptData ocsDecryptData = onlineCheck(item, true, false);
                return ocsDecryptData;
            }

            @Override public void onSuccess(Object data) {
                if (data != null && mCallback != null) {
                    OCSDecryptData decryptData = (OCSDecryptData) data;
                    // 0 and -995 are accepted as success here, the same pair verify accepts.
                    if ((decryptData.status == 0 || decryptData.status == -995)
                            && decryptData != null) {
                        if (decryptData.data != null && decryptData.data.userSign != null) {
                            OCSPlayerBusiness.instance().setPlayerData(decryptData.data);
                            String bizData = decryptData.data.userSign.bizData;
                            mCallback.onBusinessData(bizData, mCustomView);
                        }
                    }
                }
            }

            @Override public void onFailure(int code, String message) {
            }
        };
        ocsTask.execute();
    }

    private void clearClassState() {
        // 清理课堂相关内容
        OCSPageStateManager.getInstance().clearLocalPageState();
    }

    /**
     * 鉴权，如果mXUserSign为空，先获取用户签名
     *
     * @param item
     * @return
     */
    private int verify(final OCSItemEntity item) {
        long startTime = System.currentTimeMillis();
        // A missing sign is requested from the initializer, using the overload with
        // classScheduleId only when one is set. The sign is stored on the item so later requests
        // reuse it. If none is obtained, one event is sent and PARAM_NULL is returned without any
        // network call.
        if (TextUtils.isEmpty(item.mXUserSign)) {
            String sign = null;
            if (OCSRunTime.instance().mOCSPlayerInitializer != null) {
                if (TextUtils.isEmpty(item.classScheduleId)) {
                    sign = OCSRunTime.instance().mOCSPlayerInitializer.getUserSign(item.mUserID, item.mXTenantID,
                            item.mLessonID);
                } else {
                    sign = OCSRunTime.instance().mOCSPlayerInitializer.getUserSign(item.mUserID, item.mXTenantID,
                            item.mLessonID, item.classScheduleId);
                }
            }

            if (TextUtils.isEmpty(sign)) {
                OCSMMPUtlis.getInstance()
                        .postBIByPlay("" + item.mLessonID, OCSMMPUtlis.Player.RequestCourseware.getType(),
                                "1000102",
                                OCSPlayerBusiness.instance().isOnline() ? "1" : "2");

                return OCSPlayerErrors.PARAM_NULL.toIntValue();
            }
            item.mXUserSign = sign;
        }

        // Online lessons go straight to the server and may switch the API host. Offline lessons
        // try the local cache first, and only when that is rejected and a network is present do
        // they fall back to the online endpoint.
        OCSDecryptData ocsDecryptData = null;
        if (OCSPlayerBusiness.instance().isOnline()) {
            ocsDecryptData = onlineCheck(item, true, true);
        } else {
            ocsDecryptData = OCSDecrypter.getInstance()
                    .getCoursewareInfoByOffline(item.mUserID, item.mLessonID, item.mXUserSign,
                            item.mXTenantID);

            // 本地鉴权不通过时，如有网络则尝试联网请求
            int status = ocsDecryptData.status;
            // 0 and -995 count as accepted; any other local status triggers the online retry when
            // a network is present.
            if (status != 0 && status != -995 && NetworkUtils.isNetWorkAvailable(mContext)) {
                ocsDecryptData = onlineCheck(item, false, true);
            }
        }

        int status = ocsDecryptData.status;

        // offlineExpired is compared as seconds against the current epoch seconds. For example,
        // offlineExpired 1000 with a clock of 2000 turns the status into rights-expired. Values of
        // 0 or below never expire, and a value that fails to parse leaves the status as it was.
        if (ocsDecryptData.data != null && ocsDecryptData.data.userSign != null) {
            try {
                long offlineExpired = Long.parseLong(ocsDecryptData.data.userSign.offlineExpired);
                long timestamp = System.currentTimeMillis() / 1000;
                if (offlineExpired > 0 && offlineExpired < timestamp) {
                    status = OCSPlayerErrors.USER_PLAYBACK_RIGHTS_EXPIRE.toIntValue();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // When the response has at least three CDN hosts, the first three overwrite both host
        // arrays for the current environment; extra hosts are ignored, and with fewer than three
        // the arrays keep their values.
        if (ocsDecryptData.data != null && ocsDecryptData.data.cdnHosts != null && ocsDecryptData.data.cdnHosts.size
                () >= 3) {
            for (int i = 0; i < 3; i++) {
                String host = ocsDecryptData.data.cdnHosts.get(i);
                HJEnvironment environment = RunTimeManager.instance().getEnvironment();
                if (environment == HJEnvironment.ENV_ALPHA) {
                    OCSHostManage.HJ_FILE_HOSTS_ALPHA[i] = host;
                    OCSHostManage.HJ_DOWNLOAD_FILE_HOSTS_ALPHA[i] = host;
                } else if (environment == HJEnvironment.ENV_BETA) {
                    OCSHostManage.HJ_FILE_HOSTS_BETA[i] = host;
                    OCSHostManage.HJ_DOWNLOAD_FILE_HOSTS_BETA[i] = host;
                } else {
                    OCSHostManage.HJ_FILE_HOSTS[i] = host;
                    OCSHostManage.HJ_DOWNLOAD_FILE_HOSTS[i] = host;
                }
            }
        }

        // On rejection the event code depends on whether the status was -987. The cached
        // courseware info is cleared and mIsDecryptError is set so the caller does not report the
        // failure again.
        if (status != 0 && status != -995) {
            if (ocsDecryptData != null && ocsDecryptData.status == -987) {
                OCSMMPUtlis.getInstance()
                        .postBIByPlay("" + item.mLessonID, OCSMMPUtlis.Player.RequestCourseware.getType(),
                                "1000102",
                                OCSPlayerBusiness.instance().isOnline() ? "1" : "2");
            } else {
                OCSMMPUtlis.getInstance()
                        .postBIByPlay("" + item.mLessonID, OCSMMPUtlis.Player.RequestCourseware.getType(),
                                "1000103",
                                OCSPlayerBusiness.instance().isOnline() ? "1" : "2");
            }

            //播放失败，删除本地缓存。
            OCSDecrypter.getInstance().clearCoursewareInfoCache(item.mUserID, item.mLessonID);
            mIsDecryptError = true;
            if (ocsDecryptData.data != null) {
                BIIntruder.instance()
                        .onError(null, "com.quavivik.ocs", OCSPlayerErrors.DATA_PARSE_ERROR.toString(),
                                "lessonID: " + item.mLessonID + " status: " + ocsDecryptData.status);
            } else {
                BIIntruder.instance()
                        .onError(null, "com.quavivik.ocs", OCSPlayerErrors.DATA_PARSE_ERROR.toString(),
                                "" + item.mLessonID);
            }
            // The client's wall-clock time is added to the error event, formatted with the pattern
            // shown.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String str = formatter.format(curDate);
            OCSBI.statisticsEvent("ocs_decryption_error",
                    new String[] { "lessonId", "tenantId", "userSign", "errorInfo" },
                    new String[] { String.valueOf(item.mLessonID), item.mXTenantID, item.mXUserSign,
                            " status: " + ocsDecryptData.status + " ,message: " + ocsDecryptData.message
                                    + " ,client time" +
                                    ": " + str });
        } else {
            // On acceptance the player data is stored and the lesson is parsed, and the parse
            // result becomes the return value, so a lesson that passed authorization can still
            // fail with a parse status.
            OCSPlayerBusiness.instance()
                    .setPlayerData(ocsDecryptData.data);
            status = OCSPlayerBusiness.instance().init();
        }

        long duration = System.currentTimeMillis() - startTime;

        // The timing event is sent for both outcomes and measures the whole verify call, including
        // any sign request and retries.
        OCSBI.statisticsEvent("ocs_decryption_time",
                new String[] { "lessonId", "tenantId", "userSign",
                        "other",
                        "playerMode", "duration" },
                new String[] { String.valueOf(item.mLessonID), item.mXTenantID, item.mXUserSign,
                        "status:" + ocsDecryptData.status + ", message:" + ocsDecryptData.message,
                        item.mIsOnline ? "onine" : "offine",
                        String.valueOf(duration) });
        return status;
    }

    /**
     * local chooses the server endpoint (true) or the online endpoint (false). On status -996 with
     * ifNeedOcsIfCode set, a new API host is installed for later requests, but the current result
     * is still returned. For the three sign-related statuses, the host supplies a new sign, which
     * is stored on the item, and the same endpoint is queried once more.
     */
    private OCSDecryptData onlineCheck(final OCSItemEntity item, boolean local, boolean ifNeedOcsIfCode) {
        OCSDecryptData ocsDecryptData = null;
        // Returns null after reporting DATA_SOURCE_ERROR, so callers get no result object for a
        // missing item.
        if (item == null) {
            showError(OCSPlayerErrors.DATA_SOURCE_ERROR);
            mCallback.onError(item, -2, getResources().getString(R.string.ocs_error_parse));
            return null;
        }
        if (local) {
            ocsDecryptData = OCSDecrypter.getInstance()
                    .getCoursewareInfobyServer(item.mUserID, item.mLessonID, item.mXUserSign, item.mXTenantID,
                            item.classScheduleId);
        } else {
            ocsDecryptData = OCSDecrypter.getInstance()
                    .getCoursewareInfoByOnline(item.mUserID, item.mLessonID, item.mXUserSign, item.mXTenantID,
                            item.classScheduleId);
        }

        int status = ocsDecryptData.status;
        // 接口域名不可用时切换域名
        if (ifNeedOcsIfCode && ocsDecryptData != null && ocsDecryptData.status == -996) {
            // Only the host is switched; the request is not repeated here, so the next verify or
            // refresh uses the new host.
            String host = OCSDecrypter.getInstance().getHost();
            String newHost = OCSHostManage.getInstance().switchCoursewareApiHost(host);
            if (!TextUtils.isEmpty(newHost)) {
                OCSDecrypter.getInstance().setHost(newHost);
                OCSHostManage.getInstance().sendBI("" + item.mLessonID, host, "");
            }
        }
        // 签名失效时刷新签名后重新请求
        if (status == -2127560622 || status == -2127560623 || status == -888) {
            if (mCallback != null) {
                // Empty or null from the host leaves the first response as the result.
                String newUserSign = mCallback.onRefreshUserSign(item);
                if (!TextUtils.isEmpty(newUserSign)) {
                    item.mXUserSign = newUserSign;
                    if (local) {
                        ocsDecryptData = OCSDecrypter.getInstance()
                                .getCoursewareInfobyServer(item.mUserID, item.mLessonID, item.mXUserSign, item
                                        .mXTenantID, item.classScheduleId);
                    } else {
                        ocsDecryptData = OCSDecrypter.getInstance()
                                .getCoursewareInfoByOnline(item.mUserID, item.mLessonID, newUserSign, item
                                                .mXTenantID,
                                        item.classScheduleId);
                    }
                }
            }
        }
        return ocsDecryptData;
    }

    /**
     * 离线模式下，联网验证，以更新课件
     */
    private void offlineCheck(OCSItemEntity item) {
        if (item != null && mCallback != null) {
            if (NetworkUtils.isNetWorkAvailable(mContext)) {
                final OCSItemEntity ocsItem = item;
                // Asks for the current permission in the background, then lets the host decide
                // through onOfflineCheck whether the content is out of date. Only a true answer
                // together with status -994 sets isOfflinePlayContentUpdated. If a player exists
                // 100 ms later, it is reset and the resource-changed error is shown.
                OCSTask ocsTask = new OCSTask() {
                    @Override public Object doInBackground() throws Exception {
                        return OCSDecrypter.getInstance()
                                .checkPermission(ocsItem.mUserID, ocsItem.mLessonID, ocsItem.mXUserSign,
                                        ocsItem.mXTenantID, ocsItem.classScheduleId);
                    }

                    @Override public void onSuccess(Object data) {
                        if (data != null) {
                            OCSDecryptData decryptData = (OCSDecryptData) data;
                            // Starts as DECRYPT_ERROR so the host still gets a status if the
                            // result object had none.
                            int status = OCSPlayerErrors.DECRYPT_ERROR.toIntValue();
                            if (decryptData != null) {
                                status = decryptData.status;
                            }
                            String bizData = "";
                            if (decryptData != null && decryptData.data != null && decryptData.data.userSign != null
                                    ) {
                                bizData = decryptData.data.userSign.bizData;
                            }
                            boolean invalidate = mCallback.onOfflineCheck(status, bizData, mCustomView);
                            if (invalidate && status == -994) {
                                isOfflinePlayContentUpdated = true;
                                OCSPlayerView.this.postDelayed(new Runnable() {
                                    @Override public void run() {
                                        if (OCSPlayerManager.getInstance().getPlayer() != null) {
                                            OCSPlayerManager.getInstance().reset();
                                            showError(OCSPlayerErrors.RESOURCE_CHANGED_ERROR);
                                        }
                                    }
                                }, 100);
                            }
                        }
                    }

                    @Override public void onFailure(int code, String message) {
                    }
                };
                ocsTask.execute();
            }
        }
    }

    /**
     * Any non-zero permission result is returned unchanged. A zero result also needs index.hjmp3
     * in the media directory, or the file's directory when localPath points to a file; without it
     * -2 is returned, which the load task reports as a parse error.
     */
    private int checkPlayCode(final String userId, final String token, final long lessonId,
            final String localPath) {
        int isSkip = TrunkFileUtils
                .checkPermission(OCSRunTime.instance().getContext(), lessonId, userId, token);
        if (isSkip == 0) {
            String path = localPath;
            if (new File(localPath).isFile()) {
                path = FileUtils.getFilePathDir(localPath);
            }
            if (!new File(path, "index.hjmp3").exists()) {
                return -2;
            }
        }
        return isSkip;
    }

    /**
     * isSwitch false restores saved story histories, but only when the newest history's storyId
     * exists in the lesson's story map. isSwitch true re-parses the lesson info for the new story.
     * Lessons with a primary media track then show loading and resume. Lessons without one hide
     * loading and notify observers as prepared with a null player, so the page flow goes on
     * without media.
     */
    private void initUIAfterMediaPlayerPrepare(boolean isSwitch) {
        if (OCSPlayerBusiness.instance().getCurrentOCSItem() == null) {
            showError(OCSPlayerErrors.DATA_SOURCE_ERROR);
            if (mCallback != null) {
                mCallback.onError(null, OCSPlayerErrors.DATA_SOURCE_ERROR);
            }
            return;
        }
        // Observers are registered before the box is shown so player events from resume() reach
        // this view. Clearing mDestroyed lets saveUserPlayData write again.
        registerObserver();
        mPlayerBoxView.setVisibility(VISIBLE);
        mDestroyed = false;

        if (!isSwitch) {
            List<StoryHistory> storyHistories = getStoryHistories();
            if (storyHistories != null && storyHistories.size() > 0) {
                StoryHistory storyHistory = storyHistories.get(storyHistories.size() - 1);
                LessonInfo lessonInfo = OCSPlayerBusiness.instance().getLessonInfo();

                if (lessonInfo != null && storyHistory != null) {
                    HashMap<String, StoryInfo> storyInfoMap = lessonInfo.getStoryInfoMap();
                    if (storyInfoMap != null) {
                        // Only the key is compared, so a match restores the whole saved history
                        // list, not just the newest entry.
                        for (Map.Entry<String, StoryInfo> entry : storyInfoMap.entrySet()) {
                            if (entry.getKey().equals(storyHistory.storyId)) {
                                StorylineManager.getInstance().restoreStoryHistories(storyHistories);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            OCSPlayerBusiness.instance().reParseLessonInfo();
        }

        // Without a primary media track no onPrepared will follow from the media player, so
        // prepared is signalled directly.
        if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
            showLoading(R.string.ocs_player_state_initialized);
            resume();
        } else {
            hideLoading();
            PlayerObservable.getInstance().notifyPrepared(null);
        }
        OCSFontManager.getInstance().checkCoursewareFont();
        // Marks this start as user-initiated; the double-click handler overwrites it with
        // USER_STOP_PLAY or USER_START_PLAY later.
        OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_START_PLAY;
        loadSatisfactionConfig();
    }

    /**
     * Used by the GOTO_STORY command and by pageBackward on the first page; the lesson data stays
     * loaded and only the player and courseware are rebuilt.
     */
    private void switchStory() {
        resetPlayer();
        initUIAfterMediaPlayerPrepare(true);
    }

    /**
     * Tried in order: the control bar's progress when positive; the item's mPlayPosition when it
     * lies in [0, duration]; otherwise the current story's time, raised to at least the start of
     * that story's page. For example, mPlayPosition -1, story time 3000 and page start 5000 give
     * 5000; story time 0 gives 0.
     */
    private int getLastPlayPosition() {
        if (mController != null) {
            int progress = mController.getControllerProgress();
            if (progress > 0) {
                return mController.getControllerProgress();
            }
        }
        OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (item == null) {
            return 0;
        }
        int duration = OCSPlayerManager.getInstance().getDuration();
        int lastPlayPosition = item.mPlayPosition;
        if (lastPlayPosition >= 0 && lastPlayPosition <= duration) {
            return lastPlayPosition;
        }
        StoryHistory storyHistory = StorylineManager.getInstance().getCurrentStory();
        int positionFromStory = 0;
        if (storyHistory != null) {
            positionFromStory = (int) storyHistory.time;
        }
        int pageIndex = getLastPlayPage();
        if (positionFromStory > 0) {
            OCSPageTime pageTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(pageIndex);
            int startTime = pageTime != null ? pageTime.startTime : 0;
            positionFromStory = Math.max(positionFromStory, startTime);
        }
        return positionFromStory;
    }

    /**
     * Uses the page containing mPlayPosition when that position lies within the duration.
     * Otherwise it uses the current story's page index, and 0 when there is no story.
     */
    private int getLastPlayPage() {
        OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
        int duration = OCSPlayerManager.getInstance().getDuration();
        int lastPlayPosition = item.mPlayPosition;
        LogUtils.d("PlayPosition = " + lastPlayPosition);
        if (item != null && lastPlayPosition >= 0 && lastPlayPosition <= duration) {
            return OCSPlayerBusiness.instance()
                    .getPageIndexByMsec(lastPlayPosition, true);
        } else {
            StoryHistory storyHistory = StorylineManager.getInstance().getCurrentStory();
            if (storyHistory != null) {
                return storyHistory.pageIndex;
            }
        }

        return 0;
    }

    /**
     * Null when no user data has been loaded, which initUIAfterMediaPlayerPrepare treats as
     * nothing to restore.
     */
    private List<StoryHistory> getStoryHistories() {
        if (OCSPlayerBusiness.instance().getUserData() != null) {
            return OCSPlayerBusiness.instance().getUserData().getStoryHistories();
        }
        return null;
    }

    // =================================================================
    // ===================== 播放器接口 =====================
    // =================================================================

    public void play(OCSItemEntity item) {
        // Wraps the single item in a one-element list and starts at index 0.
        List<OCSItemEntity> items = new ArrayList<>();
        items.add(item);
        play(items);
    }

    /**
     * Starts at the first item of the list.
     */
    public void play(List<OCSItemEntity> items) {
        play(items, 0);
    }

    /***
     * 主播放方法，客户端收到课件列表之后直接调用此方法
     * @param items     课程列表
     * @param position  播放起始位置
     */
    public void play(List<OCSItemEntity> items, int position) {

        // Loading is shown before validation, so on an invalid list showError replaces it.
        // mSwitchToPlay is taken before anything changes, so it reflects whether an earlier
        // lesson's player still exists.
        showLoading(R.string.ocs_player_state_loading);
        mSwitchToPlay = OCSPlayerManager.getInstance().getPlayer() != null;

        if (items == null || items.size() == 0) {
            showError(OCSPlayerErrors.DATA_SOURCE_ERROR);
            if (mCallback != null) {
                mCallback.onError(null, OCSPlayerErrors.DATA_SOURCE_ERROR);
            }
            return;
        }

        if (position < 0 || position >= items.size()) {
            // An out-of-range start falls back to the first item; for example, position 5 with
            // three items becomes 0.
            position = 0;
        }

        OCSItemEntity curItem = items.get(position);
        if (curItem == null) {
            showError(OCSPlayerErrors.DATA_SOURCE_ERROR);
            if (mCallback != null) {
                mCallback.onError(curItem, OCSPlayerErrors.DATA_SOURCE_ERROR);
            }
            return;
        }

        OCSPlayerConfig config = OCSRunTime.instance().getOCSPlayerConfig();

        // The tenant, the item list and the start index are stored globally before loading,
        // because the background task and later callbacks read them from OCSPlayerBusiness.
        OCSBI.setTenantID(curItem.mXTenantID);
        OCSPlayerBusiness.instance().setOCSItemEntities(items);
        OCSPlayerBusiness.instance().setCurPagePostion(position);

        if (mCallback != null) {
            mCallback.onOpen(curItem);
        }

        // Video mode skips authorization, courseware parsing and both watermarks; the other path
        // starts the watermarks before the background load.
        if (config.isVideoMode()) {
            playVideo(curItem);
        } else {
            mPlayerBoxView.setVideoMode(false);
            startSecurityView();
            startBreathingView();
            loadingXMLDataBackgroud(curItem, false);
        }
    }

    /**
     * Builds a LessonInfo with only IDs, name, media path, VIDEO type and FIFTH version set, and
     * uses a 1280x720 coordinate space. The remaining setup is posted to this view's message
     * queue, so it runs after the current call returns rather than inside play().
     */
    private void playVideo(final OCSItemEntity item) {
        mController.setTitle(item.mLessonName);
        LessonInfo info = new LessonInfo(String.valueOf(item.mClassID), String.valueOf(item.mLessonID),
                item.mLessonName, item.mMediaPath, 0d, MediaType.VIDEO, 0, null, XmlVersion.FIFTH, null,
                null, null, null, null, null, null, null, 0d, 0d, null);
        OCSPlayerBusiness.instance().setLessonInfo(info);
        CoordinateUtils.getInstance().refresh(1280, 720);
        StorylineManager.getInstance().init(info);

        OCSPlayerView.this.post(new Runnable() {
            @Override
            public void run() {
                changeSize(true);
                mPlayerBoxView.setVideoMode(true);
                AnswerModel.getInstance().init();
                initUIAfterMediaPlayerPrepare(false);

                OCSBI.statisticsEvent("10000112",
                        new String[] { "lessonId", "url", "currentTime" },
                        new String[] { String.valueOf(item.mLessonID), item.mMediaPath,
                                String.valueOf(getLastPlayPosition()) });
            }
        });
    }

    /**
     * The config is stored in OCSRunTime, where the rest of the player reads it. Turning word
     * selection off disables SuperMenuManager, but this method never enables it again. The flags
     * reach only the controller installed at the time of the call.
     */
    public void setPlayerConfig(OCSPlayerConfig config) {
        OCSRunTime.instance().setOCSPlayerConfig(config);
        if (config != null) {
            if (!config.isSelectedWordOn()) { // 如果取词开关不开启，则屏蔽选词功能
                SuperMenuManager.setEnable(false);
            }
            mController.setRuleEnabled(config.isShowRule());
            mController.enableBarrage(config.isBarrageOn());
            mController.enableChatMsgEntrance(config.isShowChatMsgEntrance());
            mController.enableSetting(config.isShowSetting());
            mController.enablePlayNext(config.isShowPlayNext());
        }
    }

    /***
     * Player是否处于播放状态
     *
     * @return                      播放是否在播放中
     */
    public boolean isPlaying() {
        // Reads the shared manager, so the answer reflects whatever lesson the singleton currently
        // plays.
        return OCSPlayerManager.getInstance().isPlaying();
    }

    /**
     * 暂停播放器
     */
    public void pause() {
        // Pauses only a playing player, but always cancels the box's pause progress.
        if (OCSPlayerManager.getInstance().isPlaying()) {
            OCSPlayerManager.getInstance().pause();
        }
        if (mPlayerBoxView != null) {
            mPlayerBoxView.cancelPauseProgress();
        }
    }

    /**
     * Stops all mini-audio playback in the page elements; null means no element is kept playing.
     */
    public void stopMiniMedia() {
        EleMediaManager.getInstance().stopOtherMiniAudio(null);
    }

    /**
     * Ends every recording model via the record utility; null means none is kept.
     */
    public void stopRecording() {
        OCSRecordAndPlayUtil.getInstance().interceptAllModel(null);
    }

    /**
     * The courseware saves its own data first. Progress at or past the duration is saved as 0 and
     * the page index is reset, so a finished lesson reopens at the start: for example, progress
     * 60000 of 60000 is saved as 0.
     */
    private void saveUserPlayData() {
        if (mDestroyed) {
            return;
        }
        int progress = 0;
        if (mCourseware != null) {
            // mCourseware record play data.
            mCourseware.saveCoursewareData();
        }
        if (mController != null) {
            progress = mController.getControllerProgress();
        }
        if (progress >= OCSPlayerManager.getInstance().getDuration()) {
            OCSPlayerBusiness.instance().setCurPagePostion(0);
            progress = 0;
        }
        OCSPlayerBusiness.instance().saveUserPlayData(progress);
    }

    /**
     * Same view teardown and close reporting as release(), but the play data is not saved, the
     * media player is not stopped and the shared managers are not cleared. Only mDestroyed is set
     * at the end.
     */
    public void releaseOnlyMemory() {
        super.release();
        if (mPlayerBoxView != null) {
            mPlayerBoxView.release();
        }
        if (mCourseware != null) {
            mCourseware.release();
        }
        if (mSecurityView != null) {
            mSecurityView.reset();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        OCSItemEntity curItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (curItem != null) {
            if (OCSPlayerBusiness.instance().getUserData() != null) {
                int currentTime = OCSPlayerBusiness.instance().getUserData().getExitTimeInMills();
                OCSBI.statisticsEvent("10000111",
                        new String[] { "lessonId", "studyTime", "currentTime" },
                        new String[] { String.valueOf(curItem.mLessonID), String.valueOf(singleRealStudyTime),
                                String.valueOf(currentTime) });

                OCSBI.statisticsEvent("10000108",
                        new String[] { "lessonId", "studyTime", "currentTime" },
                        new String[] { String.valueOf(curItem.mLessonID), String.valueOf(singleRealStudyTime),
                                String.valueOf(currentTime) });
            }

            if (mCallback != null) {
                mCallback.onClose(curItem, OCSPlayerManager.getInstance().getDuration(),
                        OCSPlayerManager.getInstance().getProgress(), singleRealStudyTime, singleUserStudyTime);
            }

            if (mController != null) {
                mController.onClose();
            }
        }

        mDestroyed = true;
    }

    /**
     * Full teardown. Play data is saved while the business data still exists, and mDestroyed is
     * only set at the end, which saveUserPlayData needs. Close events use the study times snapped
     * when the window went GONE. Then the media is stopped as a manual stop, the item list and
     * business state are released, a new OCSBI session begins, and the stored player config is set
     * to null.
     */
    @Override public void release() {
        super.release();
        if (mPlayerBoxView != null) {
            mPlayerBoxView.release();
        }
        if (mCourseware != null) {
            mCourseware.release();
        }
        if (mSecurityView != null) {
            mSecurityView.reset();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Must run before OCSPlayerBusiness.release() further down, since the save goes through
        // that object.
        saveUserPlayData();

        OCSFontManager.getInstance().release();

        TaskManager.getInstance().cancelAll();
        VariableManager.getInstance().clear();
        OCSPageStateManager.getInstance().clear();
        // Dropping the delayed loading runnable keeps it from showing a loading view on a released
        // player.
        removeCallbacks(delayLoadingRunnable);

        OCSItemEntity curItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (curItem != null) {
            if (OCSPlayerBusiness.instance().getUserData() != null) {
                int currentTime = OCSPlayerBusiness.instance().getUserData().getExitTimeInMills();
                OCSBI.statisticsEvent("10000111",
                        new String[] { "lessonId", "studyTime", "currentTime" },
                        new String[] { String.valueOf(curItem.mLessonID), String.valueOf(singleRealStudyTime),
                                String.valueOf(currentTime) });

                OCSBI.statisticsEvent("10000108",
                        new String[] { "lessonId", "studyTime", "currentTime" },
                        new String[] { String.valueOf(curItem.mLessonID), String.valueOf(singleRealStudyTime),
                                String.valueOf(currentTime) });
            }

            if (mCallback != null) {
                mCallback.onClose(curItem, OCSPlayerManager.getInstance().getDuration(),
                        OCSPlayerManager.getInstance().getProgress(), singleRealStudyTime, singleUserStudyTime);
            }

            if (mController != null) {
                mController.onClose();
            }
        }

        if (EleMediaManager.getInstance().getPageViewModel() != null) {
            EleMediaManager.getInstance().getPageViewModel().release();
        }
        unregisterObserver();
        if (OCSPlayerManager.getInstance().getPlayer() != null) {
            OCSPlayerUtils.setIsOCSPlayerManualStop(true);
            OCSPlayerUtils.setNeedRecoverPlayerConfig(false);
            OCSPlayerManager.getInstance().stop();
            OCSPlayerManager.getInstance().release();
        }

        AnswerModel.getInstance().release();

        OCSPlayerBusiness.instance().setOCSItemEntities(null);
        OCSPlayerBusiness.instance().release();
        OCSBI.refreshSessionID();
        OCSRunTime.instance().setOCSPlayerConfig(null);
        mDestroyed = true;
    }

    /**
     * With no current item this does nothing.
     */
    public void resume() {
        OCSItemEntity curItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if(curItem == null){
            return;
        }

        // A pause page keeps the media paused unless the answers allow passing the page and the
        // item is set to play on question pages; in every other case the media starts.
        if (OCSPlayerBusiness.instance().isPausePage() && !(AnswerModel.getInstance()
                .canPassPagePos() && curItem.mPlayWhenQuestionPage)) {
            showGuideView(0);
            OCSPlayerManager.getInstance().pause();
        } else {
            OCSPlayerManager.getInstance().start();
        }
    }

    /**
     * For online lessons with no network the seek is dropped, and 100 ms later the network error
     * is shown and the host told. Offline lessons seek without a network check.
     */
    public void seekTo(int msec, boolean isForward) {
        if (OCSPlayerBusiness.instance().isOnline() && !NetworkUtils.isNetWorkAvailable(mContext)) {
            postDelayed(new Runnable() {
                @Override public void run() {
                    showError(OCSPlayerErrors.NETWORK_UNAVAILABLE_ERROR);
                    if (mCallback != null) {
                        mCallback.onError(OCSPlayerBusiness.instance().getCurrentOCSItem(),
                                OCSPlayerErrors.NETWORK_UNAVAILABLE_ERROR);
                    }
                }
            }, 100);
            return;
        }

        OCSPlayerManager.getInstance().seekTo(msec, isForward);
    }

    /**
     * Goes back 5000 ms, clamped at 0: progress 12000 gives 7000 and progress 3200 gives 0. On a
     * page that forbids going backward, a target at or before the page start is raised to the
     * start: with the page at 9000 and a target of 7000, the target is 9000.
     */
    public void seekBack5() {
        int target = OCSPlayerManager.getInstance().getProgress() - 5000;
        if (target <= 0) {
            target = 0;
        }
        int index = OCSPlayerBusiness.instance().getCurPagePostion();
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(index);
        OCSPageTime pageTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(index);
        if (pageInfo != null && !pageInfo.getPageBackwardEnabled() && target <= pageTime.startTime) {
            target = pageTime.startTime;
        }

        OCSItemEntity curItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        OCSBI.statisticsEvent("10000104",
                new String[] { "lessonId", "currentTime" },
                new String[] { String.valueOf(curItem.mLessonID), String.valueOf(target) });

        // Playback continues after the seek unless the target is a pause time or the user paused.
        // When the page's media element is playing and the target stays on the current page, the
        // current playing state is kept instead.
        boolean isPausePage = OCSPlayerBusiness.instance().isPauseTime(target);
        PageViewModel pageViewModel = EleMediaManager.getInstance().getPageViewModel();
        boolean equalPage =
                (pageViewModel != null && pageViewModel.isPlaying()) && OCSPlayerBusiness.instance()
                        .getPageIndexByMsec(target)
                        == OCSPlayerBusiness.instance().getCurPagePostion();
        boolean isForward =
                !isPausePage && !OCSPlayerManager.getInstance().isPausedByUser();
        isForward = equalPage ? OCSPlayerManager.getInstance().isPlaying() : isForward;

        OCSPlayerManager.getInstance().seekTo(target, isForward);
    }

    /**
     * msec is an absolute target supplied by the control bar. Whether playback continues after the
     * seek follows the same rule as seekBack5.
     */
    public void seekForward5(int msec) {
        boolean isPausePage = OCSPlayerBusiness.instance().isPauseTime(msec);
        PageViewModel pageViewModel = EleMediaManager.getInstance().getPageViewModel();
        boolean equalPage =
                (pageViewModel != null && pageViewModel.isPlaying()) && OCSPlayerBusiness.instance()
                        .getPageIndexByMsec(msec)
                        == OCSPlayerBusiness.instance().getCurPagePostion();
        boolean isForward =
                !isPausePage && !OCSPlayerManager.getInstance().isPausedByUser();
        isForward = equalPage ? OCSPlayerManager.getInstance().isPlaying() : isForward;

        OCSPlayerManager.getInstance().seekTo(msec, isForward);
    }

    /***
     * 重置player
     */
    public void reset() {
        // Does nothing before a lesson has been opened. Study times are read and reported before
        // resetPlayer, because resetPlayer resets the business counters.
        OCSItemEntity curItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (curItem == null) {
            return;
        }

        hideError();
        if (isInPlaybackState()) {
            // Progress is only saved while the media player is in a playback state.
            saveUserPlayData();
        }
        TaskManager.getInstance().cancelAll();
        VariableManager.getInstance().clear();
        OCSPageStateManager.getInstance().clear();
        if (mController != null) {
            // The controller is shown at 0 of 0 and hidden until the next onPrepared makes it
            // visible.
            mController.onInitialized(curItem, 0, 0);
            ((View) mController).setVisibility(GONE);
        }
        if (mOCSAlertView.getVisibility() == VISIBLE) {
            mOCSAlertView.setVisibility(GONE);
        }
        removeCallbacks(delayLoadingRunnable);
        unregisterObserver();

        // 通知用户reset事件
        int studyTime = OCSPlayerBusiness.instance().getSingleRealPlayTime();
        int readTime = OCSPlayerBusiness.instance().getSingleUserPlayTime();
        int currentTime = getLastPlayPosition();

        OCSBI.statisticsEvent("10000111",
                new String[] { "lessonId", "studyTime", "currentTime" },
                new String[] { String.valueOf(curItem.mLessonID), String.valueOf(studyTime),
                        String.valueOf(currentTime) });
        if (mCallback != null) {
            mCallback.onReset(curItem, OCSPlayerManager.getInstance().getDuration(),
                    OCSPlayerManager.getInstance().getProgress(), studyTime, readTime);
        }

        resetPlayer();

        // After this no lesson is loaded and mDestroyed blocks further saves until the next lesson
        // is prepared.
        OCSPlayerBusiness.instance().setLessonInfo(null);
        OCSPlayerBusiness.instance().release();
        mDestroyed = true;
        if (mSecurityView != null) {
            mSecurityView.reset();
        }
    }

    /**
     * The study times are snapped when the window goes GONE so release can report them after the
     * business counters have moved on, and progress is saved at the same moment.
     */
    @Override protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == GONE) {
            // 保存之前总学习时长和总用时
            singleRealStudyTime = OCSPlayerBusiness.instance().getSingleRealPlayTime();
            singleUserStudyTime = OCSPlayerBusiness.instance().getSingleUserPlayTime();
            saveUserPlayData();
        }
    }

    /***
     * 重置播放器
     */
    private void resetPlayer() {
        // Resets the player, courseware, controller and box for a fresh start on the same item
        // list. OCSPlayerBusiness.reset() runs unconditionally; when a player exists it also runs
        // in the player branch. A new OCSBI session begins, so checkXMLVersion will run again on
        // the next onPrepared.
        if (mCourseware != null) {
            mCourseware.release();
        }
        OCSItemEntity curItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (mController != null) {
            mController.onInitialized(curItem, 0, 0); // 初始化显示为正常
            ((View) mController).setVisibility(GONE);
        }

        if (mPlayerBoxView != null) {
            mPlayerBoxView.reset();
        }

        OCSPlayerProxy player = OCSPlayerManager.getInstance().getPlayer();
        if (player != null) {
            OCSPlayerManager.getInstance().reset();
            OCSPlayerBusiness.instance().setLessonInfo(null);
            OCSPlayerBusiness.instance().reset();
        }

        OCSPlayerUtils.setIsOCSPlayerManualStop(true);
        OCSPlayerUtils.setNeedRecoverPlayerConfig(false);
        OCSPlayerBusiness.instance().reset();
        // Read after the business reset, so the reported study time is whatever value the reset
        // leaves.
        int studyTime = OCSPlayerBusiness.instance().getRealPlayTime();
        int currentTime = getLastPlayPosition();
        OCSBI.statisticsEvent("10000111",
                new String[] { "lessonId", "studyTime", "currentTime" },
                new String[] { curItem != null ? String.valueOf(curItem.mLessonID) : null, String.valueOf(studyTime),
                        String.valueOf(currentTime) });

        OCSBI.refreshSessionID();
        mIsDecryptError = false;
    }

    /**
     * Goes to the previous page when not on the first one. On the first page it pops the story
     * stack and rebuilds the player, but only when the history holds more than one story.
     * Otherwise it does nothing.
     */
    public void pageBackward() {
        int index = OCSPlayerBusiness.instance().getCurPagePostion();
        int storyHistorySize = StorylineManager.getInstance().getStoryHistorySize();
        boolean index2story = storyHistorySize > 1;

        if (index > 0) {
            OCSPlayerManager.getInstance().pageBackward();
        } else if (index2story) {
            StorylineManager.getInstance().popStoryStack();
            switchStory();
        }
    }

    /**
     * Blocked with a toast while the answers do not allow passing; on the last page it does
     * nothing.
     */
    public void pageForward() {
        int index = OCSPlayerBusiness.instance().getCurPagePostion();
        int max = OCSPlayerBusiness.instance().getPageCount();

        if (AnswerModel.getInstance().canPassPagePos()) {
            if (index < (max - 1)) {
                OCSPlayerManager.getInstance().pageForward();
            }
        } else {
            OCSWidgetUtils.showToastShort(getContext());
        }
    }

    /**
     * Both values come from the shared manager in milliseconds, widened to long.
     */
    public long getCurrentTime() {
        return OCSPlayerManager.getInstance().getProgress();
    }

    public long getTotalTime() {
        return OCSPlayerManager.getInstance().getDuration();
    }

    /**
     * The control layer is passed as excluded, so the capture holds the content without the
     * control bar.
     */
    public void takeScreenshot(OCSScreenshotListener screenshotListener) {
        OCSScreenshotTaker.takeScreenshot(this, new View[] { mControlView }, screenshotListener);
    }

    /**
     * Runs after each completion, but only when another item follows. The media is paused before
     * the prompt, and no second prompt opens while one is showing. The second listener hides the
     * box and loads the next item with isPlayNext true, which resets the current lesson first; the
     * first only dismisses.
     */
    private void playNextOCSItem() {
        if (OCSPlayerBusiness.instance().hasNextOCSItem()) {

            if (OCSPlayerManager.getInstance().isPlaying()) {
                pause();
            }

            if (continueDialog != null && continueDialog.isShowing()) {
                return;
            }

            continueDialog = DialogUtils
                    .showAlert(mContext, getResources().getString(R.string.ocs_continue_to_next), false,
                            new OnClickListener() {
                                @Override public void onClick(View v) {
                                    continueDialog.dismiss();
                                }
                            }, new OnClickListener() {
                                @Override public void onClick(View v) {
                                    continueDialog.dismiss();
                                    mPlayerBoxView.setVisibility(GONE);
                                    loadingXMLDataBackgroud(OCSPlayerBusiness.instance().getNextOCSItem(), true);
                                }
                            });
        }
    }

    private void showCompleteDialog() {
        mOCSAlertView.showStudyCompleteView();
    }

    /**
     * The message comes from a string resource ID.
     */
    private void showLoading(int stringId) {
        if (mPlayerLoading != null && !mPlayerLoading.isShown()) {
            mPlayerLoading.setVisibility(VISIBLE);
        }
        if (mLoadingView != null) {
            mLoadingView.showLoading(getResources().getString(stringId));
        }
    }

    /**
     * Also clears the container's background for good, so later loading views appear over the
     * content.
     */
    private void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
        if (mPlayerLoading != null && mPlayerLoading.getVisibility() == VISIBLE) {
            mPlayerLoading.setVisibility(GONE);
        }
        mPlayerLoading.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Shown by message 1 of the handler after a long press, and hidden by message 2.
     */
    private void showTripleSpeed() {
        if (mSpeedPlayerLayout != null && !mSpeedPlayerLayout.isShown()) {
            mSpeedPlayerLayout.setVisibility(VISIBLE);
        }
        if (mSpeedPlayerView != null) {
            mSpeedPlayerView.show();
        }
    }

    private void hideTripleSpeed() {
        if (mSpeedPlayerView != null) {
            mSpeedPlayerView.hide();
        }
        if (mSpeedPlayerLayout != null && mSpeedPlayerLayout.getVisibility() == VISIBLE) {
            mSpeedPlayerLayout.setVisibility(GONE);
        }
    }

    /**
     * Back is turned into a KEYCODE_BACK key-down, so it takes the same guide, alert and
     * controller path as the hardware key. Refresh shows the error view's own loading state and
     * then runs the shared retry.
     */
    private class PlayerErrorListener implements OCSPlayErrorListener {
        @Override public void onBackClick(View view) {
            OCSPlayerView.this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }

        @Override public void onRefreshClick(View view) {
            mPlayErrorView.showLoading();
            mClickToRetry.onClick(view);
        }
    }

    /**
     * The view is only attached at the first showError, because isAddErrorView is still false at
     * that point.
     */
    public void setErrorView(AbstractOCSPlayerErrorView errorView) {
        mPlayErrorView = errorView;
        mPlayErrorView.setOCSPlayErrorListener(new PlayerErrorListener());
    }

    /**
     * Uses the error's own int value as the displayed code.
     */
    private void showError(OCSPlayerErrors error) {
        showError(error, error.toIntValue());
    }

    /**
     * Hides loading and creates and attaches the default error view on first use. The message
     * depends on the error type. RESOURCE_CHANGED_ERROR also disables refresh and asks the host to
     * delete the lesson, and NETWORK_UNAVAILABLE_ERROR labels the button as retry.
     */
    private void showError(OCSPlayerErrors error, int errorCode) {
        hideLoading();
        boolean isErrorRefresh = true;
        if (mPlayErrorView == null) {
            mPlayErrorView = new OCSPlayErrorView(mContext);
            mPlayErrorView.setOCSPlayErrorListener(new PlayerErrorListener());
            isAddErrorView = true;
            addView(mPlayErrorView);
        } else {
            if (!isAddErrorView) {
                isAddErrorView = true;
                addView(mPlayErrorView);
            }
        }

        int msgId = R.string.ocs_loading_error;
        int resId = R.string.ocs_refresh;

        switch (error) {
            case RESOURCE_CHANGED_ERROR:
                msgId = R.string.ocs_error_resource_changed;
                isErrorRefresh = false;
                if (mCallback != null) {
                    mCallback.deleteLesson();
                }
                break;
            case USER_PLAYBACK_RIGHTS_EXPIRE:
                msgId = R.string.ocs_error_layback_rights_expire;
                break;
            case DECRYPT_ERROR:
                msgId = R.string.ocs_decrypt_error;
                break;
            case NETWORK_UNAVAILABLE_ERROR:
                msgId = R.string.ocs_network_unvailable;
                resId = R.string.ocs_retry;
                break;
            default:
                break;
        }

        SpannableStringBuilder errorMsg = new SpannableStringBuilder(getResources().getString(msgId));

        // With error codes enabled, the code is appended in brackets; for example, code 5 turns
        // the text into the message followed by " (5)".
        OCSPlayerConfig config = OCSRunTime.instance().getOCSPlayerConfig();
        if (config.includeErrorCode()) {
            String errorCodeText = " (" + errorCode + ")";
            errorMsg.append(errorCodeText);
            errorMsg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ocs_exe_text_bg_wrong_stoke)),
                    errorMsg.length() - errorCodeText.length(), errorMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The back button is hidden only when a UI config exists and turns it off.
        if (mUiConfig != null && !mUiConfig.isShowBack) {
            mPlayErrorView.hideBackView();
        }

        mPlayErrorView.show(errorMsg.toString(), getResources().getString(resId), isErrorRefresh);
    }

    private void hideError() {
        if (mPlayErrorView != null) {
            mPlayErrorView.hide();
        }
    }

    /**
     * The controller is made visible and the guide is created lazily. Dismissing the guide removes
     * it and resumes playback unless the user paused. The guide is detached from any previous
     * parent first, because adding a view that already has a parent throws IllegalStateException.
     */
    private void addGuideView() {
        ((View) mController).setVisibility(VISIBLE);
        if (mGuideView == null) {
            mGuideView = new OCSGuideView(mContext);
            mGuideView.setOnDismissListener(new OCSGuideView.OnDismissListener() {
                @Override public void onClickAction() {
                    if (mController != null) {
                        mController.show();
                    }
                }

                @Override public void onDismiss(View view) {
                    if (view != null) {
                        view.setVisibility(GONE);
                        removeView(view);
                    }
                    if (!OCSPlayerManager.getInstance().isPausedByUser()) {
                        resume();
                    }
                }
            });
        }
        if (mGuideView.getParent() != null) {
            ((ViewGroup) mGuideView.getParent()).removeView(mGuideView);
        }
        addView(mGuideView);
    }

    /**
     * 显示指定步骤的引导页
     */
    private boolean showGuideView(int type) {
        // Nothing is added when checkShowGuide rejects the step.
        if (!checkShowGuide(type)) {
            return false;
        }

        addGuideView();
        mGuideView.setStep(type);
        if (!mGuideView.isShown()) {
            mGuideView.setVisibility(VISIBLE);
        }
        return true;
    }

    /**
     * Back is handled in order: the guide is dismissed if shown, the alert gets the key if
     * visible, and otherwise the controller's listener handles it. Only when none apply does the
     * default handling run.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mGuideView != null && mGuideView.isShown()) {
                mGuideView.dismiss();
                return true;
            } else if (mOCSAlertView.getVisibility() == VISIBLE) {
                mOCSAlertView.onKeyBack();
                return true;
            } else if (mController != null && mController.getControlViewListener() != null) {
                mController.getControlViewListener().onBackClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onSeekProgress(long progress) {
    }

    /**
     * Jumps the courseware straight to the chosen page with a vibration, then hides the controls.
     */
    @Override public void onRuleClick(OCSPageTime pageTime) {
        DeviceUtils.vibrator(mContext);
        mCourseware.setCurrentItem(pageTime.pageNumber, true);
        mController.hide();
    }

    /**
     * The right button jumps to the newest page whose question is not yet passed. It sets
     * mFixCurrentPage so the seek this causes keeps that page instead of recomputing it from the
     * time.
     */
    @Override
    public void onShowQuestion(OCSItemEntity ocsItem) {
        mOCSAlertView.showQuestionAlertView();
        mOCSAlertView.setOnButtonClickListener(new OCSAlertView.OnButtonClickListener() {
            @Override public void onClick(View view) {
                if (view.getId() == R.id.right_button) {
                    int index = AnswerModel.getInstance().getLatelyUnpassPagePos();
                    mFixCurrentPage = true;
                    mCourseware.setCurrentItem(index, true);
                    mController.hide();
                }
            }
        });
    }

    /**
     * Clears isIgnoreLimit, then updates controller and courseware. The evaluation page opens only
     * when a network is present, the page has a summary element, loadSatisfactionConfig chose to
     * show it, evaluation is enabled in the config and the item has a non-zero evaluation business
     * ID.
     */
    @Override public void onPageChanged(int position) {
        isIgnoreLimit = false;

        if (mController != null) {
            mController.onPageChanged(position, OCSPlayerBusiness.instance().getPageCount());
        }
        if (mCourseware != null) {
            mCourseware.onPageChanged(position, OCSPlayerBusiness.instance().getPageCount());
        }

        boolean hasSummaryEle = OCSPlayerBusiness.instance().hasSummaryEle(position);
        LogUtils.d("SatisfactionUtils pageIndex = " + position + " hasSummaryEle = " + hasSummaryEle);
        if (NetworkUtils.isNetWorkAvailable(mContext.getApplicationContext()) && hasSummaryEle
                && isShowEvaluateView) { // 当前页面有总结页元素
            if (!OCSRunTime.instance().getOCSPlayerConfig().isEnableEvaluate()) { // 不用显示评价
                return;
            }
            if (OCSPlayerBusiness.instance().getCurrentOCSItem().mEvaluateBusinessId == 0) {
                return;
            }
            showEvaluatePage();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Skipped when evaluation is disabled or the item has no business ID. The background step
     * returns true only when the user has not evaluated and SatisfactionUtils.isShowEvaluateView
     * returns false. The result is stored in isShowEvaluateView, and when it is true, this view is
     * shown and the lesson has a summary element, the page opens at once.
     */
    private void loadSatisfactionConfig() {
        if (!OCSRunTime.instance().getOCSPlayerConfig().isEnableEvaluate()) {
            return;
        }
        if (OCSPlayerBusiness.instance().getCurrentOCSItem().mEvaluateBusinessId == 0) {
            return;
        }
        OCSTask ocsTask = new OCSTask() {
            @Override public Boolean doInBackground() {
                OCSItemEntity instance = OCSPlayerBusiness.instance().getCurrentOCSItem();
                if (instance != null) {
                    String userId = instance.mUserID;
                    String classID = "" + instance.mClassID;
                    String busineID = "" + instance.mEvaluateBusinessId;
                    if (SatisfactionUtils.isEvaluate(userId, classID, busineID)) {
                        // 用户已经评价过
                        return false;
                    }
                    if (SatisfactionUtils.isShowEvaluateView(userId, classID, busineID)) {
                        return false;
                    }
                    return true;
                }

                return false;
            }

            @Override
            public void onSuccess(Object results) {
                if (results != null && results instanceof Boolean) {
                    boolean isShow = (Boolean) results;
                    isShowEvaluateView = isShow;
                    // 如果当前lesson存在总结页，则作显示
                    if (isShowEvaluateView) {
                        if (isShown()) {
                            if (OCSPlayerBusiness.instance().hasSummaryEle()) {
                                showEvaluatePage();
                            }
                        }
                    }
                }
                super.onSuccess(results);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }
        };
        ocsTask.execute();
    }

    /**
     * Only for completed or trial lessons, and not once the stored status says evaluated. A new
     * dialog is built unless one is showing. Showing it pauses the media, and its dismiss listener
     * starts the media again. Exceptions are printed and swallowed.
     */
    private void showEvaluatePage() {
        boolean isStudyEnd = OCSPlayerBusiness.instance().isStudyCompleted();
        boolean isTrial = OCSPlayerBusiness.instance().isTrialLesson();
        LogUtils.d("SatisfactionUtils isStudyStatus = " + isStudyEnd);
        if (isStudyEnd || isTrial) {
            try {
                OCSItemEntity instance = OCSPlayerBusiness.instance().getCurrentOCSItem();
                if (instance == null) {
                    return;
                }
                String userId = instance.mUserID;
                String classID = "" + instance.mClassID;
                String busineID = "" + instance.mEvaluateBusinessId;
                int evaluateStatus = SatisfactionUtils.getEvaluateStatus(userId, classID, busineID);
                boolean hasEvaluated = evaluateStatus == SatisfactionUtils.STATUS_EVALUATED ? true : false;
                if (hasEvaluated) { // 已经评分，不作提示
                    return;
                }

                String webUrl = SatisfactionUtils.getEaluateWebURL(userId, classID, busineID);
                // A new dialog is built with the current URL unless one is already showing.
                if (mEvaluatePage == null || !mEvaluatePage.isShowing()) {
                    mEvaluatePage = new OCSFeedBackDialog(mContext, webUrl, feedBackCompleteListener);
                    mEvaluatePage.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            OCSPlayerManager.getInstance().start();
                        }
                    });
                }
                mEvaluatePage.setBackgroundColor(Color.WHITE);
                mEvaluatePage.setBackButtonImage(R.drawable.ocs_btn_close_expand_selector);

                if (!mEvaluatePage.isShowing()) {
                    mEvaluatePage.show();
                    OCSPlayerManager.getInstance().pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * jsCallBack stores the evaluated status when the page's JSON has isEvaluate equal to 1, so
     * later calls to showEvaluatePage return early. close dismisses the dialog, which triggers the
     * dismiss listener and restarts playback.
     */
    OCSFeedBackDialog.FeedBackCompleteListener feedBackCompleteListener
            = new OCSFeedBackDialog.FeedBackCompleteListener() {
        @Override
        public void onComple() {

        }

        @Override
        public void close() {
            mEvaluatePage.dismiss();
        }

        @Override
        public void jsCallBack(String string) {
            try {
                JSONObject jsonObject = new JSONObject(string);
                if (jsonObject.has("isEvaluate")) {
                    if (jsonObject.getInt("isEvaluate") == 1) {
                        OCSItemEntity instance = OCSPlayerBusiness.instance().getCurrentOCSItem();
                        if (instance == null) {
                            return;
                        }
                        String userId = instance.mUserID;
                        String classID = "" + instance.mClassID;
                        String busineID = "" + instance.mEvaluateBusinessId;
                        SatisfactionUtils.saveEvaluateStatus(userId, classID, busineID, SatisfactionUtils.STATUS_EVALUATED);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override public void onCompleteLearning(OCSItemEntity item) {

    }

    @Override public void onSubmitSummaryPage(OCSItemEntity item, int questionCount, int scorer, int score) {

    }

    /**
     * Runs commands from the courseware, the loading container and the gesture detector. Several
     * cases read fixed slots of array: PLAY_SUBMIT needs three entries, and PPT_PAGE_CHANGE and
     * SHOW_NOTE need one.
     */
    @Override public void notifyCommand(int command, int[] array, Object val) {
        final OCSItemEntity ocsItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        switch (command) {
            case Constant.COMMAND_CONTROL_PANE_TOGGLE: { // 单击
                // Taps toggle the controls only when the config allows tap-to-toggle.
                if (OCSRunTime.instance().getOCSPlayerConfig().isClickToToggleControl() && mController != null) {
                    mController.toggle();
                }
                break;
            }
            case Constant.COMMAND_CONTROL_PANE_DOUBLE_CLICK: { // 双击，切换播放/暂停
                IPlayerController playerController = mController;
                // Double-click does nothing while the controls are locked, play/pause is disabled,
                // or the current page forbids skipping.
                if (playerController != null && !playerController.isLock() && OCSPlayerBusiness.instance()
                        .getPlayPauseEnabled()) {
                    int index = OCSPlayerBusiness.instance().getCurPagePostion();
                    boolean prefixEnable = OCSPlayerBusiness.instance().prohibitSkipPage(index);
                    if (!prefixEnable) {
                        // On a pause page that cannot be passed while playing, double-click moves
                        // forward when the answers allow it, and otherwise shows the blocked
                        // toast.
                        if (OCSPlayerBusiness.instance().isPausePage() && !(AnswerModel.getInstance()
                                .canPassPagePos()
                                && ocsItem.mPlayWhenQuestionPage)) {
                            if (AnswerModel.getInstance().canPassPagePos()) {
                                OCSPlayerManager.getInstance().pageForward();
                            } else {
                                OCSWidgetUtils.showToastShort(getContext());
                            }
                        } else if (OCSPlayerManager.getInstance().isPlaying()) {
                            // A double-click pause counts as a manual pause: userAction records it
                            // and the manual-pause listener is told.
                            OCSPlayerManager.getInstance().pause();
                            // 2 表示用户手动暂停
                            OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_STOP_PLAY;
                            if (mManualPauseListener != null) {
                                mManualPauseListener.onManualClickPause(getContext());
                            }
                        } else {
                            // 暂停-》播放
                            OCSPlayerManager.getInstance().userAction = OCSPlayerManager.USER_START_PLAY;
                            // When the controller's progress equals the duration, playback starts
                            // over from 0, paused only if page 0 is a pause page; otherwise it
                            // simply starts.
                            if (mController != null && mController.getControllerProgress()
                                    == OCSPlayerManager.getInstance().getDuration()) {
                                boolean isPause = OCSPlayerBusiness.instance().isPausePage(0);
                                OCSPlayerManager.getInstance().seekTo(0, !isPause);
                            } else {
                                OCSPlayerManager.getInstance().start();
                            }
                        }
                    }
                }
                break;
            }
            case Constant.COMMAND_CONTROL_STUDY_COMPLETED: { // 完成学习
                if (mCallback != null) {
                    mCallback.onCompleteLearning(OCSPlayerBusiness.instance().getCurrentOCSItem());
                }
                if (AnswerModel.getInstance().getOCSUserPlayData() != null) {
                    AnswerModel.getInstance().getOCSUserPlayData().setIsStudyCompleted(true);
                }
                break;
            }
            case Constant.COMMAND_CONTROL_PLAY_ANSWER_COMPLETE: { // 页面状态变化后延时翻页或继续播放
                // Waits 1500 ms unless array[0] is 0, in which case it runs at once; a null array
                // also waits 1500 ms.
                int timeOut = 0;
                if (array == null || array[0] != 0) {
                    timeOut = 1500;
                }
                if (mCourseware != null) {
                    // The page is captured now and compared after the delay, so nothing happens if
                    // the user changed page in the meantime. Items that play on question pages,
                    // except version-3 lessons, resume; all others advance exactly one page.
                    final int pagePre = mCourseware.getCurrentItem();
                    mCourseware.postDelayed(new Runnable() {
                        @Override public void run() {
                            int currentItem = mCourseware.getCurrentItem();
                            if (pagePre == currentItem) {
                                boolean isVersion3 = OCSPlayerBusiness.instance().isVersion3();
                                if (ocsItem != null && ocsItem.mPlayWhenQuestionPage && !isVersion3) {
                                    resume();
                                } else {
                                    mCourseware.setCurrentItem(currentItem + 1, true);
                                }
                            }
                        }
                    }, timeOut);
                }
                break;
            }
            case Constant.COMMAND_CONTROL_PLAY_SUBMIT: { // 提交总结页
                // The three slots are the question count, the scorer and the score, forwarded
                // unchanged to the host.
                int questionCount = array[0];
                int scorer = array[1];
                int score = array[2];
                if (mCallback != null) {
                    mCallback.onSubmitSummaryPage(OCSPlayerBusiness.instance().getCurrentOCSItem(), questionCount,
                            scorer, score);
                }
                break;
            }
            case Constant.COMMAND_CONTROL_RESTUDY: { // 重新学习
                if (mCallback != null) {
                    mCallback.onRestudyBI(OCSPlayerBusiness.instance().getCurrentOCSItem());
                }
                OCSRecordAndPlayUtil.getInstance().release();
                // A Boolean true clears the study record and false keeps it. A null or non-Boolean
                // value clears it, the non-Boolean case through the caught ClassCastException.
                if (val != null) {
                    try {
                        if ((Boolean) val) {
                            OCSPlayerBusiness.instance().clearStudyRecord();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        OCSPlayerBusiness.instance().clearStudyRecord();
                    }
                } else {
                    OCSPlayerBusiness.instance().clearStudyRecord();
                }
                // Returns to page 0, drops cached pages and seeks to 0 with playback on.
                OCSPlayerBusiness.instance().setCurPagePostion(0);
                if (mCourseware != null) {
                    mCourseware.resetCachePage();
                }
                OCSPlayerManager.getInstance().seekTo(0, true);
                break;
            }
            case Constant.COMMAND_GOTO_STORY: // 切换故事线
                switchStory();
                break;
            case Constant.COMMAND_PPT_PAGE_CHANGE: { // 进度变化
                // array[0] is passed to the controller as the progress position against the
                // manager's duration.
                int duration = array[0];
                if (mController != null) {
                    mController.onProgressChanged(duration, OCSPlayerManager.getInstance().getDuration());
                }
                break;
            }
            case Constant.COMMAND_SHOW_NOTE: // 显示提示弹窗
                // The note text arrives in val and array[0] is passed along unchanged.
                mOCSAlertView.showAlertNoteView((String) val, array[0]);
                break;
            case Constant.COMMAND_SHOW_SUMMARY_ELEMENT: // 显示总结页元素
                if (mCallback != null) {
                    mCallback.onShowSummaryElement(OCSPlayerBusiness.instance().getCurrentOCSItem());
                }
                break;
            case Constant.COMMAND_ENTER_SUMMARY_PAGE: { // 进入总结页
                // Times are read before the save so the host gets the values from the moment the
                // summary page opened.
                long realTime = OCSPlayerBusiness.instance().getSingleRealPlayTime();
                long userTime = OCSPlayerBusiness.instance().getSingleUserPlayTime();
                if (isInPlaybackState()) {
                    saveUserPlayData();
                }
                if (mCallback != null) {
                    mCallback.onEnterSummaryPage(realTime, userTime);
                }
                break;
            }
            case Constant.COMMAND_GET_ORAL_SCORE: // 口语报告
                if (mCallback != null) {
                    mCallback.onGetOralScore((OcsOralReportModel) val);
                }
                break;
            default:
                break;
        }
    }

    private boolean checkShowGuide(int type) {
        return false;
    }

    /**
     * The connecting indicator is only shown for online lessons; controller and host are told in
     * every case.
     */
    @Override public void onConnecting(IMediaPlayer player) {
        if (OCSPlayerBusiness.instance().isOnline()) {
            showLoading(R.string.ocs_player_state_connecting);
        }
        if (mController != null) {
            mController.onConnecting();
        }
        if (mCallback != null) {
            mCallback.onConnecting(OCSPlayerBusiness.instance().getCurrentOCSItem());
        }
    }

    /**
     * Loading is hidden only when a network is present and buffering has ended. The media is
     * paused again if the view is not shown and background play is off, a missing config counting
     * as off, or if the guide is visible.
     */
    @Override public void onPlay(IMediaPlayer player) {
        if (NetworkUtils.isNetWorkAvailable(mContext) && mBufferingEnd) {
            hideLoading();
        }
        hideError();
        if (mController != null) {
            mController.onPlay();
        }
        if (mCallback != null) {
            mCallback.onPlay(OCSPlayerBusiness.instance().getCurrentOCSItem(),
                    OCSPlayerManager.getInstance().getDuration());
        }
        // 不可见且不允许后台播放时暂停
        if (!isShown() && (OCSRunTime.instance().getOCSPlayerConfig() == null
                || !OCSRunTime.instance().getOCSPlayerConfig().isEnableBackgroundPlay())) {
            pause();
        }
        if (mGuideView != null && mGuideView.isShown()) {
            pause();
        }
        startBulletHell();
    }

    @Override public void onBufferingUpdate(IMediaPlayer player, int percent) {
        // Buffered end in milliseconds; with a duration of 200000 and 25 percent this is 50000.
        // The 100L divisor makes the division long arithmetic. The controller gets the same
        // position computed from the manager's duration.
        mBuffering = (int) (player.getDuration() * percent / 100L);
        if (mController != null) {
            mController.onBufferingUpdate((int) (percent / 100.0f * OCSPlayerManager.getInstance().getDuration()));
        }
        if (mCallback != null) {
            mCallback.onBufferingUpdate(OCSPlayerBusiness.instance().getCurrentOCSItem(), percent);
        }
    }

    @Override public void onInfo(IMediaPlayer player, int what, int extra) {
        // Only online lessons react to info events.
        if (OCSPlayerBusiness.instance().isOnline()) {
            OCSItemEntity ocsItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
            if (NetworkUtils.isNetWorkAvailable(mContext)) {
                // 701 is handled as buffering start. The indicator is skipped for in-buffer seeks,
                // and the stall event is only logged when no seek is running.
                if (what == 701) { // 开始缓冲
                    if (!mSeekInBuffer) {
                        showLoading(R.string.ocs_player_state_buffering);
                    }
                    mBufferingEnd = false;
                    if (mSeekDirection == 0) {
                        OCSBI.statisticsEvent("ocs_playback_stalling", new String[] { "lessonId", "currentTime" },
                                new String[] { String.valueOf(ocsItem.mLessonID),
                                        String.valueOf(player.getCurrentPosition()) });
                    }
                } else if (what == 702) { // 缓冲结束
                    // 702 is handled as buffering end. If the view is shown and the manager is in
                    // an error state, it seeks again to the controller's progress, playing unless
                    // that time is a pause time.
                    removeCallbacks(delayLoadingRunnable);
                    hideLoading();
                    if (isShown() && OCSPlayerManager.getInstance().isInErrorState()) {
                        int progress = 0;
                        if (mController != null) {
                            progress = mController.getControllerProgress();
                        }
                        OCSPlayerManager.getInstance().seekTo(progress,
                                !OCSPlayerBusiness.instance().isPauseTime(progress));
                    }
                    mBufferingEnd = true;
                }
            } else if (!mSeekInBuffer) {
                // Without a network the info event becomes a network error, unless the last seek
                // stayed inside the buffered range.
                showError(OCSPlayerErrors.NETWORK_UNAVAILABLE_ERROR);
                if (mCallback != null) {
                    mCallback.onError(ocsItem, OCSPlayerErrors.NETWORK_UNAVAILABLE_ERROR);
                }
            }
        }
    }

    @Override public void onPrepared(IMediaPlayer player) {
        // Content marked as replaced is never started; the media is paused and the
        // resource-changed error shown.
        if (isOfflinePlayContentUpdated) {
            pause();
            showError(OCSPlayerErrors.RESOURCE_CHANGED_ERROR);
            return;
        }
        hideLoading();
        hideError();
        ((View) mController).setVisibility(VISIBLE);
        OCSItemEntity ocsItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        final int duration = OCSPlayerManager.getInstance().getDuration();
        // The duration is copied into OCSPlayerBusiness for code that reads it there.
        OCSPlayerBusiness.instance().audioDuration = duration;
        final int lastPlayPosition = getLastPlayPosition();
        int lastPlayPage = getLastPlayPage();
        if (mController != null) {
            int pageCount = OCSPlayerBusiness.instance().getPageCount();
            mController.onInitialized(ocsItem, lastPlayPosition, duration);
            mController.onPageChanged(lastPlayPage, pageCount);
        }
        if (mCallback != null) {
            mCallback.onInitialized(ocsItem);
        }
        // With a resume position, a lesson whose questions block that page, unless the continue
        // dialog is hidden, seeks to 0 without playing and raises the question alert. Otherwise it
        // seeks to the saved position, staying paused and keeping the page fixed when that page is
        // a pause page.
        if (lastPlayPosition > 0) {
            if (!OCSPlayerBusiness.instance().isHideContinueDialog()
                    && !AnswerModel.getInstance().canSeekPagePos(lastPlayPage)) {
                if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
                    seekTo(0, false);
                }
                CoursewareObservable.getInstance().notifyShowQuestion();
            } else {
                mFixCurrentPage = OCSPlayerBusiness.instance().isPausePage(lastPlayPage);
                if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
                    seekTo(lastPlayPosition, !mFixCurrentPage);
                }
            }
        }
        // The courseware is moved to the resume page without animation. When starting from 0, one
        // 0 ms interval tick is posted so the first page receives its initial time.
        if (mCourseware != null) {
            mCourseware.onPrepared(lastPlayPage);
            mCourseware.setCurrentItem(lastPlayPage, false, false);
            post(new Runnable() {
                @Override public void run() {
                    if (lastPlayPosition <= 0) {
                        mCourseware.onMilliSecondInterval(0, duration);
                    }
                }
            });
        }
        if (player != null) {
            // Reapplies the saved global speed, default 1.0, since a prepared player starts at its
            // own speed.
            float speed = PreferenceUtils.get("ocs_global_speed", 1.0f);
            OCSPlayerManager.getInstance().speedPlay(speed);
        }
        mRetryPlay = false;
        // Version tips, business data and the background refresh run after every prepare, but
        // checkXMLVersion itself only acts once per session.
        checkXMLVersion();
        if (mCallback != null && OCSPlayerBusiness.instance().getPlayerData() != null
                && OCSPlayerBusiness.instance().getPlayerData().userSign != null) {
            String bizData = OCSPlayerBusiness.instance().getPlayerData().userSign.bizData;
            mCallback.onBusinessData(bizData, mCustomView);
        }
        if (NetworkUtils.isNetWorkAvailable(mContext) && OCSPlayerBusiness.instance().isOnline()) {
            refreshWatermarkIfNeeded(ocsItem);
        }
    }

    /**
     * 每个会话检查一次课件XML版本，必要时提示用户
     */
    private void checkXMLVersion() {
        // The first call after a new session always passes the session check, because mOcsSessonID
        // starts as null.
        if (OCSPlayerBusiness.instance().getLessonInfo() == null) {
            return;
        }
        if (OCSBI.mOcsSessonID.equals(mOcsSessonID)) {
            return;
        }
        mOcsSessonID = OCSBI.mOcsSessonID;
        double versionCode = OCSPlayerBusiness.instance().getLessonInfo().getVersionCode();
        double versionName = OCSPlayerBusiness.instance().getLessonInfo().getVersionName();
        // Both values at 0 mean nothing to check.
        if (versionName == 0.0 && versionCode == 0.0) {
            return;
        }
        // versionName above the threshold shows the upgrade prompt and stops. Otherwise a positive
        // versionCode shows the light tip: for example, versionName 2.0 gives the heavy prompt,
        // and versionName 1.0 with versionCode 3 gives the light tip.
        if (versionName > 1.600000023841858) {
            showXMLHeavyTips();
            return;
        }
        if (versionCode > 0.0) {
            showXMLLightTips();
        }
    }

    /**
     * The media is paused while the tip is up, and its only button restarts playback and closes
     * it.
     */
    private void showXMLLightTips() {
        OCSPlayerManager.getInstance().pause();
        lightTipsDialog = DialogUtils.showAlert(mContext, getResources().getString(R.string.ocs_xml_light_tips_title),
                getResources().getString(R.string.ocs_xml_light_tips_cancel), new OnClickListener() {
                    @Override public void onClick(View v) {
                        OCSPlayerManager.getInstance().start();
                        lightTipsDialog.dismiss();
                    }
                });
    }

    /**
     * The first button restarts playback and closes the dialog. The second opens the store page
     * for this app's package and closes the dialog without restarting playback.
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context. A missing store
     * handler is caught and shown as a toast.
     */
    private void showXMLHeavyTips() {
        OCSPlayerManager.getInstance().pause();
        heavyTipsDialog = DialogUtils.showAlert(mContext, getResources().getString(R.string.ocs_xml_heavy_tips_title),
                getResources().getString(R.string.ocs_xml_heavy_tips_cancel),
                getResources().getString(R.string.ocs_xml_heavy_tips_confirm), new OnClickListener() {
                    @Override public void onClick(View v) {
                        OCSPlayerManager.getInstance().start();
                        heavyTipsDialog.dismiss();
                    }
                }, new OnClickListener() {
                    @Override public void onClick(View v) {
                        // 打开应用市场升级
                        try {
                            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.show(mContext, "您的手机没有安装Android应用市场");
                            e.printStackTrace();
                        }
                        heavyTipsDialog.dismiss();
                    }
                });
    }

    @Override public void onSeekStart(IMediaPlayer player, int msec) {
        int progress = OCSPlayerManager.getInstance().getProgress();
        // A target equal to the current progress counts as backward (-1).
        mSeekDirection = msec > progress ? 1 : -1;
        if (OCSPlayerBusiness.instance().isOnline()) {
            // 目标位置在已缓冲范围内
            mSeekInBuffer = msec >= progress && msec <= mBuffering;
            if (!mSeekInBuffer) {
                mBufferingEnd = false;
                if (NetworkUtils.isNetWorkAvailable(mContext)) {
                    // During playback the indicator waits 300 ms and is cancelled by buffering
                    // end; otherwise it shows at once.
                    if (OCSPlayerManager.getInstance().isInPlaybackState()) {
                        postDelayed(delayLoadingRunnable, 300);
                    } else {
                        showLoading(R.string.ocs_player_state_buffering);
                    }
                } else {
                    showError(OCSPlayerErrors.NETWORK_UNAVAILABLE_ERROR);
                    if (mCallback != null) {
                        mCallback.onError(OCSPlayerBusiness.instance().getCurrentOCSItem(),
                                OCSPlayerErrors.NETWORK_UNAVAILABLE_ERROR);
                    }
                }
            }
        }
        int duration = OCSPlayerManager.getInstance().getDuration();
        OCSBI.statisticsEvent("10000113", new String[] { "currentTime", "duration" },
                new String[] { String.valueOf(msec), String.valueOf(duration) });
        // A second event is logged for targets outside [0, duration].
        if (msec < 0 || msec > duration) {
            OCSBI.statisticsEvent("10000115", new String[] { "currentTime", "duration" },
                    new String[] { String.valueOf(msec), String.valueOf(duration) });
        }
        seekBulletHell(msec);
    }

    @Override public void onSeekComplete(IMediaPlayer player, int msec) {
        int currentIndex = OCSPlayerBusiness.instance().getCurPagePostion();
        int pageCount = OCSPlayerBusiness.instance().getPageCount();
        // With a fixed page, only progress and the current page are reported. The flag is
        // consumed, so only one seek is affected.
        if (mFixCurrentPage) {
            mFixCurrentPage = false;
            if (mController != null) {
                mController.onSeekComplete(msec);
                mController.onPageChanged(currentIndex, pageCount);
            }
            return;
        }
        // The target time is mapped to a page, with a forward seek looking up the page in forward
        // direction. The controller and courseware only change pages when the result differs from
        // what they show.
        int positionIndex = OCSPlayerBusiness.instance().getPageIndexByMsec(msec, mSeekDirection == 1);
        if (mController != null) {
            mController.onSeekComplete(msec);
            if (positionIndex != currentIndex) {
                mController.onPageChanged(positionIndex, pageCount);
            }
        }
        if (mCourseware != null) {
            mCourseware.onSeekComplete(msec);
            if (mCourseware.getCurrentItem() != positionIndex) {
                mCourseware.setCurrentItem(positionIndex, false, false);
            }
        }
        // A seek while the guide is visible leaves the media paused.
        if (mGuideView != null && mGuideView.isShown()) {
            pause();
        }
        int duration = OCSPlayerManager.getInstance().getDuration();
        int progress = OCSPlayerManager.getInstance().getProgress();
        OCSBI.statisticsEvent("10000114", new String[] { "currentTime", "duration" },
                new String[] { String.valueOf(progress), String.valueOf(duration) });
        // Marks the seek as finished, so onInfo logs stalls again and the next seek sets a fresh
        // direction.
        mSeekDirection = 0;
    }

    /**
     * Shows the error, informs controller and host, sends events when an item exists, and returns
     * false.
     */
    @Override public boolean onError(OCSPlayerErrors error) {
        showError(error);
        if (mController != null) {
            mController.onError(error);
        }
        OCSItemEntity ocsItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        if (mCallback != null) {
            mCallback.onError(ocsItem, error);
        }
        if (ocsItem != null) {
            OCSMMPUtlis.getInstance()
                    .postBIByPlay("" + ocsItem.mLessonID, OCSMMPUtlis.Player.MediaPlay.getType(), "",
                            OCSPlayerBusiness.instance().isOnline() ? "1" : "2");
            OCSBI.statisticsEvent("10000109", new String[] { "lessonId", "errorData" },
                    new String[] { String.valueOf(ocsItem.mLessonID), error.toString() });
            OCSBI.statisticsEvent("ocs_player_error", new String[] { "lessonId", "tenantId", "userSign", "errorInfo" },
                    new String[] { String.valueOf(ocsItem.mLessonID), ocsItem.mXTenantID,
                            ocsItem.mXUserSign, error.toString() });
        }
        pauseBulletHell();
        return false;
    }

    /**
     * Loading is kept when switching between lessons, so the indicator stays until the new one
     * prepares.
     */
    @Override public void onStop() {
        if (NetworkUtils.isNetWorkAvailable(mContext) && !mSwitchToPlay) {
            hideLoading();
        }
        if (mController != null) {
            mController.onStop();
        }
        pauseBulletHell();
    }

    /**
     * Host and controller are told first. The controller's progress is then saved straight through
     * OCSPlayerBusiness, bypassing saveUserPlayData and its rewind-to-0 rule. The prompt for the
     * next item comes last.
     */
    @Override public void onCompletion() {
        int studyTime = OCSPlayerBusiness.instance().getSingleRealPlayTime();
        int readTime = OCSPlayerBusiness.instance().getSingleUserPlayTime();
        if (mCallback != null) {
            mCallback.onCompleteWithPlayTime(OCSPlayerBusiness.instance().getCurrentOCSItem(),
                    OCSPlayerManager.getInstance().getDuration(), studyTime, readTime);
        }
        if (mController != null) {
            mController.onCompletion();
            OCSPlayerBusiness.instance().saveUserPlayData(mController.getControllerProgress());
        }
        if (mCallback != null) {
            mCallback.onComplete(OCSPlayerBusiness.instance().getCurrentOCSItem(),
                    OCSPlayerManager.getInstance().getDuration());
        }
        playNextOCSItem();
    }

    @Override public void onPause() {
        // Buffering indicators stay visible while buffering is still in progress or a lesson
        // switch is under way.
        if (NetworkUtils.isNetWorkAvailable(mContext) && mBufferingEnd && !mSwitchToPlay) {
            hideLoading();
        }

        if (mController != null) {
            mController.onPause();
        }
        if (mCourseware != null) {
            mCourseware.onPause();
        }
        if (mCallback != null) {
            mCallback.onPause(OCSPlayerBusiness.instance().getCurrentOCSItem(), OCSPlayerManager.getInstance()
                    .getProgress(), OCSPlayerManager.getInstance().getDuration());
        }
        pauseBulletHell();
    }

    @Override public void onProgressChanged(int progress, int duration) {
        // The first progress tick while playing clears any loading view left from buffering or
        // seeking.
        if (OCSPlayerManager.getInstance().isPlaying() && mPlayerLoading.getVisibility() == VISIBLE) {
            hideLoading();
        }

        if (mController != null) {
            mController.onProgressChanged(progress, duration);
        }

        OCSItemEntity ocsItem = OCSPlayerBusiness.instance().getCurrentOCSItem();
        int currentIndex = OCSPlayerBusiness.instance().getCurPagePostion();
        int pageCount = OCSPlayerBusiness.instance().getPageCount();

        if (mCallback != null) {
            mCallback.onProgressChanged(ocsItem, progress, duration);
        }

        // An out-of-range page index, or a page fixed by a seek, stops the auto page turn after
        // the progress is forwarded.
        if (currentIndex < 0 || currentIndex > pageCount - 1) {
            return;
        }

        if (mFixCurrentPage) {
            return;
        }

        int positionIndex = OCSPlayerBusiness.instance().getPageIndexByMsec(progress);
        // Pages only turn forward here and at most one per tick. From page 2, progress on page 5
        // moves to page 3, and progress on page 2 or earlier does nothing.
        if (currentIndex >= positionIndex) {
            return;
        }

        if (currentIndex < positionIndex - 1) {
            positionIndex = currentIndex + 1;
        }

        if (mController != null) {
            mController.onPageChanged(positionIndex, pageCount);
        }
        // 设置课件翻页，每次最多前进一页
        if (mCourseware != null) {
            mCourseware.setCurrentItem(positionIndex, false);
        }

        // Controls are hidden when the new page contains widgets.
        if (OCSPlayerBusiness.instance().hasWidgets(positionIndex)) {
            if (mController != null) {
                mController.hide();
            }
        }
    }

    @Override public void onMilliSecondInterval(int position, int duration) {
        int index = OCSPlayerBusiness.instance().getCurPagePostion();
        OCSPageTime pageTime = OCSPlayerBusiness.instance().getPageTimeByPageIndex(index);
        PageInfo pageInfo = OCSPlayerBusiness.instance().getPageInfoByIndex(index);
        if (mCourseware != null) {
            mCourseware.onMilliSecondInterval(position, duration);
        }
        // 不允许向后翻页的页面，在页面结束前 600ms 内暂停
        if (pageTime != null && pageInfo != null && (!OCSPlayerBusiness.instance().getPageForwardEnabled(pageInfo)
                || OCSPlayerBusiness.instance().prohibitSkipPage(index))
                && (pageTime.endTime - position >= 0 && pageTime.endTime - position <= 600)) {
            // A per-page preference keyed by the page ID, or isIgnoreLimit, lets the page run past
            // its end without pausing.
            boolean isImmediately = PreferenceUtils.get(pageInfo.getPageId() + "", false);

            if (!isImmediately && !isIgnoreLimit) {
                OCSPlayerManager.getInstance().pause();
            }
        }
    }

    /**
     * 开启呼吸水印动画
     */
    private void startBreathingView() {
        // Needs a current item, the breathing watermark enabled in the config, and a non-empty
        // user name as text. The animation is posted so getWidth and getHeight hold the laid-out
        // size.
        if (OCSPlayerBusiness.instance().getCurrentOCSItem() == null) {
            return;
        }
        OCSPlayerConfig config = OCSRunTime.instance().getOCSPlayerConfig();
        if (!config.isShowBreathingWatermark()) {
            return;

        }
        String waterMark = OCSPlayerBusiness.instance().getCurrentOCSItem().mUserName;
        if (TextUtils.isEmpty(waterMark)) {
            return;
        }
        mOCSBreathingTextView.setText(waterMark);
        post(new Runnable() {
            @Override public void run() {
                mOCSBreathingTextView.startAnima(getWidth(), getHeight());
            }
        });
    }

    /**
     * 开启斜纹/跑马灯水印
     */
    private void startSecurityView() {
        // Needs a current item, either the twill or the marquee watermark enabled, and a non-empty
        // user name. The mode is chosen from those two flags, and the mark is only shown on
        // JELLY_BEAN and later.
        if (OCSPlayerBusiness.instance().getCurrentOCSItem() == null) {
            return;
        }
        OCSPlayerConfig config = OCSRunTime.instance().getOCSPlayerConfig();
        if (!config.isShowTwillWatermark() && !config.isShowMarqueeWatermark()) {
            return;
        }

        String waterMark = OCSPlayerBusiness.instance().getCurrentOCSItem().mUserName;
        if (TextUtils.isEmpty(waterMark)) {
            return;
        }
        mSecurityView.setText(waterMark);

        if (mSecurityView == null) {
            return;
        }
        // Earlier marks are cleared before the new mode is set up, so repeated calls do not stack
        // watermarks.
        mSecurityView.reset();

        // 3: 斜纹和跑马灯   2: 斜纹   1: 跑马灯
        SecurityView.MarkConfig markConfig = new SecurityView.MarkConfig();
        if (OCSRunTime.instance().getOCSPlayerConfig().isShowTwillWatermark() &&
                OCSRunTime.instance().getOCSPlayerConfig().isShowMarqueeWatermark()) {
            mSecurityView.setUp(3, markConfig);
        } else if (OCSRunTime.instance().getOCSPlayerConfig().isShowTwillWatermark()) {
            mSecurityView.setUp(2, markConfig);
        } else if (OCSRunTime.instance().getOCSPlayerConfig().isShowMarqueeWatermark()) {
            mSecurityView.setUp(1, markConfig);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSecurityView.showSecurityMark();
        }
    }

    // 控制条锁定时不切换屏幕
    @Override public void changeScreen(boolean isLandscape) {
        // A locked control bar keeps the current orientation.
        if (null != mController && mController.isLock()) {
            return;
        }
        super.changeScreen(isLandscape);
    }

    /**
     * 播放器是否处于播放状态
     *
     * @return
     */
    public boolean isInPlaybackState() {
        // False while no media player exists.
        if (OCSPlayerManager.getInstance().getPlayer() == null) {
            return false;
        }
        return OCSPlayerManager.getInstance().getPlayer().isInPlaybackState();
    }

    // -------------------------- Private --------------------------
    final Handler handler = new Handler(Looper.myLooper()) {
        // The base dispatch runs first, then the speed logic. Messages are ignored while a scroll
        // is in progress. Message 1 switches to 3x and shows the hint, but only while playing.
        // Message 2 restores the saved speed and hides the hint.
        @Override public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (isScroll) {
                return;
            }
            // 1: 开启三倍速   2: 恢复速度
            if (msg.what == 1 && OCSPlayerManager.getInstance().isPlaying()) {
                onSpeedChanged(3.0f);
                showTripleSpeed();
            } else if (msg.what == 2) {
                restoreSpeed();
                hideTripleSpeed();
            }
        }
    };

    /**
     * OCSItemEntity Manual pause listener
     *
     * @param listener
     */
    public void setManualPauseListener(OCSManualPauseListener listener) {
        // Called from the double-click path when the user pauses.
        this.mManualPauseListener = listener;
    }

    /**
     * Modify Player speed
     *
     * @param speed
     */
    private void onSpeedChanged(float speed) {
        // Applied through the shared manager, so it affects whatever player is current.
        OCSPlayerManager.getInstance().speedPlay(speed);
    }

    /**
     * Restore global speed
     */
    private void restoreSpeed() {
        // Falls back to 1x when no speed was saved.
        float paramsSpeed = PreferenceUtils.get("ocs_global_speed", 1f);
        onSpeedChanged(paramsSpeed);
    }

    //开始弹幕
    private void startBulletHell() {
    }

    //弹幕暂停播放
    private void pauseBulletHell() {
    }

    //弹幕滑动位置
    private void seekBulletHell(long time) {
    }

    /**
     * Set by a move of more than 20 px and cleared at the start of each touch event; while set,
     * the handler ignores speed messages.
     */
    private boolean isScroll = false;
    Rect touchBounds = new Rect();  // 避免重复创建新的矩形
    /**
     * Screen-space box of the touched text, reused across touches; its width is the text's
     * measured width, not the view's.
     */
    RectF touchRectF = new RectF();
    int[] touchLocation = new int[2];

    /**
     * On down, touches on a word-selectable text or on a drawing board are passed on before the
     * long-press timer starts, so selection and drawing never trigger the 3x speed-up. Up and
     * cancel always drop the pending speed-up and restore speed. All events still reach the
     * children through the base dispatch.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        isScroll = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View firstView = findViewByXY(this, (int) ev.getRawX(), (int) ev.getRawY());
            // Word selection needs the config flag and the word-switch shared preference, which
            // defaults to true.
            if ((firstView instanceof EleTextView) && OCSRunTime.instance().getOCSPlayerConfig().isSelectedWordOn() &&
                    SharedPrefUtils
                    .getBoolean("com.quavivik.ocs.word.switch", true)) {
                EleTextView eleTextView = (EleTextView) firstView;
                String str = eleTextView.getText().toString();
                // The hit area covers the text's drawn width from the view's left edge and the
                // view's full height. For example, text 120 px wide at screen x 300 covers x 300
                // to 420, so a touch at x 450 falls outside it and starts the long-press timer.
                eleTextView.getPaint().getTextBounds(str, 0, str.length(), touchBounds);
                int text_view_width = touchBounds.width();
                firstView.getLocationOnScreen(touchLocation);
                touchRectF.left = touchLocation[0];
                touchRectF.top = touchLocation[1];
                touchRectF.right = touchLocation[0] + text_view_width;
                touchRectF.bottom = touchLocation[1] + firstView.getHeight();
                // 触点落在文字上时交给子视图处理取词
                if (touchRectF.contains(ev.getRawX(), ev.getRawY())) {
                    return super.dispatchTouchEvent(ev);
                }
            } else if (firstView instanceof DrawingBoard) {
                return super.dispatchTouchEvent(ev);
            }

            // The down point is recorded only for touches that are not passed straight on, because
            // only those can start the speed-up.
            downX = ev.getX();
            downY = ev.getY();
            // 长按 800ms 开启三倍速
            handler.sendEmptyMessageDelayed(1, 800);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(2);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving more than 20 px on either axis counts as a scroll and cancels the pending
            // speed-up.
            if (Math.abs(downX - ev.getX()) > 20 || Math.abs(downY - ev.getY()) > 20) {
                isScroll = true;
                // 滑动，所以移除加速事件
                handler.removeMessages(1);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Depth-first search over children in index order. The first leaf that yields a hit wins, so
     * earlier children take precedence over later overlapping ones, and a group only returns what
     * one of its children returned.
     */
    private View findViewByXY(View view, int screenX, int screenY) {
        View target = null;
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                target = findViewByXY(child, screenX, screenY);
                if (target != null) {
                    break;
                }
            }
        } else {
            target = getTouchTarget(view, screenX, screenY);
        }
        return target;
    }

    /**
     * Drawing boards are hit-tested on their own bounds. Other views are checked through each view
     * from getTouchables(), returning the first that contains the point.
     */
    private View getTouchTarget(View view, int screenX, int screenY) {
        if (!(view instanceof DrawingBoard)) {
            for (View child : view.getTouchables()) {
                if (isTouchPointInView(child, screenX, screenY)) {
                    return child;
                }
            }
            return null;
        }

        if (isTouchPointInView(view, screenX, screenY)) {
            return view;
        }
        return null;
    }

    /**
     * Screen-space bounds from the view's location and measured size, with both edges inclusive:
     * left 100 and width 50 accept x from 100 to 150. Views other than drawing boards must also be
     * clickable.
     */
    private boolean isTouchPointInView(View view, int screenX, int screenY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0], top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (view instanceof DrawingBoard) {
            if (screenY >= top && screenY <= bottom && screenX >= left && screenX <= right) {
                return true;
            }
            return false;
        }

        /*不可点击的view过滤掉*/
        if (view.isClickable() && screenY >= top && screenY <= bottom && screenX >= left && screenX <= right) {
            return true;
        }
        return false;
    }

    /**
     * Always returns true so this view keeps receiving the rest of the gesture; every event goes
     * to the detector.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
