/*
 * Runs one live classroom screen: it reads the room from the launching intent, asks a service by
 * broadcast to enter it, and reacts to native-layer results that JNICallbackReceiver turns into
 * onEvent and onError calls. Those calls drive the courseware pager, whose page list ShowBoardTask
 * parses off the main thread, as well as the chat and mic fragment, the dialogs and the BI
 * reports. The methods share roomVO, the page fields pageCount, currentPageno, pageModelList and
 * pagerAdapter, and isLand and quiz mode, which the bar-visibility methods consult. Delayed
 * actions are numbered handler messages, each removed before it is posted again. onDestroy
 * releases receivers and listeners and may open the next room or a pushed link.
 */
package com.quavivik.ralnotor.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.account.AccountManager;
import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.chat.ChatManager;
import com.quavivik.ralnotor.chat.HJFrameLayout;
import com.quavivik.ralnotor.chat.MicManager;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.courseware.CoursewarePage;
import com.quavivik.ralnotor.courseware.MyPagerAdapter;
import com.quavivik.ralnotor.courseware.PageViewer;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.dataReport.BusinessLogicBIReportUtils;
import com.quavivik.ralnotor.fragments.ChatCenterFragment;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.lib.quiz.utils.ClasswareManager;
import com.quavivik.ralnotor.lib.quiz.view.LaserPointerView;
import com.quavivik.ralnotor.listener.OnChatClickListener;
import com.quavivik.ralnotor.listener.OnMicEventListener;
import com.quavivik.ralnotor.listener.onKybdsChangeListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.AccountNotifyInfo;
import com.quavivik.ralnotor.logic.object.EventNotifyInfo;
import com.quavivik.ralnotor.manager.CCWebBrowserManager;
import com.quavivik.ralnotor.model.PageModel;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.model.ShareVO;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.login.AccountStatus;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.permission.PermissionCallback;
import com.quavivik.ralnotor.module.room.observer.RoomClassEvaluateObservable;
import com.quavivik.ralnotor.module.share.ShareReqData;
import com.quavivik.ralnotor.module.share.ShareReqVO;
import com.quavivik.ralnotor.module.share.ShareResData;
import com.quavivik.ralnotor.module.share.ShareResVO;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.services.ExceuteRoomReceiver;
import com.quavivik.ralnotor.services.GroupLiveService;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.JSONBoardHandler;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.RoomModeUtils;
import com.quavivik.ralnotor.utils.SAXParseHandler;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.utils.VOConvertUtil;
import com.quavivik.ralnotor.vo.RoomVo;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.widget.BoardDefaultView;
import com.quavivik.ralnotor.widget.SharePopWin;
import com.quavivik.ralnotor.widget.SingleNoIconListPopWindow;
import com.quavivik.feedback.Feedback;
import com.quavivik.icek.JNInf;
import com.quavivik.icek.UserRoleManager;
import com.quavivik.permissiondispatcher.CheckPermission;
import com.quavivik.permissiondispatcher.PermissionItem;
import com.quavivik.share.model.ShareModel;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import support.DelayHelper;
import support.OsVersionHelper;
import support.PermissionResultCallback;
import support.ActivityStateHelper;
import support.ToastHelper;

import org.dom4j.DocumentException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Live room classware page
 *
 */
public class LiveRoomActivity extends BaseClasswareActivity implements
        ViewPager.OnPageChangeListener, OnChatClickListener, OnMicEventListener, View.OnClickListener,
        MicManager.OnBlankBoardShowOrHiddenListenr, BoardDefaultView.OnBlankboardListener,
        AccountManager.OnLoginPageFinishListener, Observer {
    private final String TAG = LiveRoomActivity.class.getName();
    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000), used as the polling interval for
     * refreshing the current course title through getClassTitleDelayed.
     */
    private static final int TIMEDEALY = 5*60*1000;
    /**
     * Static, so the value is shared by every instance of this activity. handleConnectBroken sets
     * it on Wi-Fi so that repeated broken-connection notices are handled once, and a successful
     * room entry (event 7) clears it.
     */
    private static boolean isWorking = false;
    private PageViewer pageViewerV2 = null;
    private MyPagerAdapter pagerAdapter = null;
    /**
     * Holds the highest zero-based page index, not the number of pages; every label and loop adds
     * one. With three pages this is 2 and the label reads "1/3".
     */
    private int pageCount = 0;
    private RelativeLayout bottomBar = null;
    public RoomVO roomVO = null;
    private TextView txtTitle = null;
    private TextView txtSubTitle = null;
    private TextView tvCountPortrait = null;
    private ImageView btnFullPortrait = null;
    private ImageView btnFullLand;
    /**
     * Page index taken from the native layer when the page list is parsed; changePage switches the
     * pager to it.
     */
    private int currentPageno = 0;
    private QuizReceiver receiver = null;
    private JNICallbackReceiver jniReceiver = null;
    /**
     * Models from the last successful parse. Event 17 builds extra pages from it when the native
     * page index grows past pageCount, and event 20 and an empty parse clear it.
     */
    private List<PageModel> pageModelList = null;
    private View loadingText = null;
    private long loadStartTime;

    /**
     * When true, the back key and the portrait exit button do not offer the leave dialog, and
     * onError stops right after sending the leave request.
     */
    private boolean isBackPressedDuringProgressDialogShowing = false;
    /**
     * Set in onPause and cleared in onResume; while true, network-error toasts are suppressed and
     * only the dialogs appear.
     */
    private boolean isInBackground = false;
    /**
     * True when the page list came in the JSON format and false for XML. It is passed to each
     * CoursewarePage and decides whether cached action views are reloaded or cleared.
     */
    private boolean isNew = false;
    private View teacherHeaderView = null;
    private View topBarView = null;
    private ImageView btnExitPlay = null;
    private View landControlBarView = null;

    private View loadingPortiaitView = null;
    private HJFrameLayout chatView = null;
    /**
     * Set from UserRoleManager when the room is entered. For admins setMicStatus changes nothing,
     * event 84 is ignored, and leaving the mic queue leaves the button enabled.
     */
    private boolean isAdmin = false;
    private LaserPointerView laserPoint = null;
    /**
     * Read and reset by onPageSelected to label the page change as "click" instead of the default
     * "slip".
     */
    private boolean isClickPage = false;
    /**
     * Reported with the quit BI events; it moves from enter to onclass on event 7, to blackboard
     * on event 14, and back to onclass once the board pages have loaded.
     */
    private String quitStaus = QUIT_STATUS_ENTER;
    /**
     * Keeps showMicBoardAnimation to a single run within this activity once the first-time hint
     * has been shown.
     */
    private boolean firstAccess = false;
    /**
     * Time of entering, used by createQuitBIPoint to report how long the user stayed.
     */
    private long inSTime = 0;
    /**
     * Orientation lock state: a full-screen button forces an orientation and sets this flag, and
     * the orientation listener later releases the lock when the device physically matches.
     */
    private boolean isActionOrientation = false;
    private int currentActionOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
    /**
     * Copy of the system auto-rotate setting, re-read at each forced rotation; only a value of 1
     * lets the orientation listener release the lock.
     */
    private int flagAccelerometer_rotation = 0;
    private OrientationEventListener mOrientationListener;
    protected List<String> mPopList = new ArrayList<String>();
    private static final String CHANGE_TYPE_CLICK = "click";
    private static final String CHANGE_TYPE_SLIP = "slip";
    private static final String SCREEN_SIZE_FULL = "full";
    private static final String SCREEN_SIZE_SMALL = "small";
    /**
     * Status prefixes indexed by the value of DateTimeUtils.getCurrrentStatus, so the resource
     * array must hold an entry for every status that method can return.
     */
    private List<String> mCourseStatusList = new ArrayList<String>(); // 课程状态

    /**
     * leaveRoom sets isEnterOtherRoom and mRoomVO; event 9 then finishes this activity, and
     * onDestroy opens mRoomVO. isEnterOtherRoomForPush only makes event 9 finish the activity.
     */
    private boolean isEnterOtherRoom;
    private boolean isEnterOtherRoomForPush;
    private RoomVO mRoomVO;

    private String mActivityName;
    /**
     * Data URI from a pushed intent; while it is non-null, onDestroy routes to the index screen
     * with it. Cancelling the push dialog clears it.
     */
    private Uri mUri = null;
    private Dialog mCommonDialog;
    private Handler mHandler;
    private ImageView mIvShare;

    private BoardDefaultView mBoardDefaultView; // 黑板
    private LinearLayout mTeacherInfoViewLand; // 教室信息
    private LinearLayout mTeacherInfoViewPortrait; // 教室信息
    private LinearLayout mLLLandBottomRight;
    private RelativeLayout mRlBoardEvaluateAndFullBtn;
    private Button mBtnPortraitCourseEvaluation;
    private Button mBtnLandCourseEvaluation;
    private static final int SHARE_TYPE_COURSE = 0; // 课程分享
    private static final int SHARE_TYPE_CLASS = 1; // 教室分享
    private RelativeLayout mRlHandVoice;
    private ImageView mIvHandVoice; // 举手按钮
    private TextView mTvHandVoiceInfo; // 举手信息
    /**
     * Evaluation timing flags: mIsFirstLoadCurrentCourse lets getClassRoomTitle schedule the
     * evaluate button once per course, and mIsLastCourseShowEvaluate blocks that scheduling while
     * the previous course's window is still open; hideCourseEvaluateView resets both.
     */
    private boolean mIsFirstLoadCurrentCourse = true;
    private boolean mIsLastCourseShowEvaluate = false;
    /**
     * Server-time bounds of the current course in milliseconds, filled by getClassRoomTitle; the
     * share request adds a course entry only while the current time lies strictly between them.
     */
    private long mCourseEndTime = 0;
    private long mCourseBeginTime = 0;
    private TextView mTvSkipQuiz;
    private View mSkipQuizView;
    private LinearLayout mLLQuiz;
    private View mCloseQuizView;
    private TextView mTvCloseQuiz;

    private boolean mIsBlankBoardShow = false; // 是否显示黑板
    private static final String QUIT_STATUS_ENTER = "enter";
    private static final String QUIT_STATUS_ONCLASS = "onclass";
    private static final String QUIT_STATUS_BLACKBOARD = "blackboard";

    private final String INTENT_ACTION_SHOW_BAR = "show_bar";
    private final String INTENT_ACTION_SKIP_QUIZ = "action_skip_quiz";
    private final String INTENT_ACTION_CLOSE_QUIZ = "action_close_quiz";

    private static final long ONE_MINUTE = 60 * 1000;

    /**
     * Portrait board height computed in setViewPagerAndDefaultBoardLayout.
     */
    private int mHeight = 0;
    /**
     * User id sent with the current-course request: 0 for visitors, otherwise the logged-in user's
     * id.
     */
    int userID = 0;
    private int userCount = 0;

    /**
     * Reacts to login state changes: failure hides loading, a pending login shows it, and success
     * closes any dialog and re-enters the room unless the no-Wi-Fi dialog is waiting, in which
     * case that dialog's retry button enters instead.
     */
    private NotifyCallBack<AccountNotifyInfo> accountNotifyCallBack = new NotifyCallBack<AccountNotifyInfo>() {
        @Override
        public void onNotify(AccountNotifyInfo accountNotifyInfo) {
            if(AccountStatus.STATUS_LOGIN_FAILED.equals(accountNotifyInfo.getAccountStatus())) {
                hiddenLoading();
            } else if(AccountStatus.STATUS_LOGIN_SUCCESS.equals(accountNotifyInfo.getAccountStatus())) {
                hiddenLoading();
                dismissCommonDialog();
                if(!isWaitEnterRoom) {
                    handleLoginSuccess();
                }
            } else if(AccountStatus.STATUS_LOGIN_ING.equals(accountNotifyInfo.getAccountStatus())) {
                showLoading();
            }
        }
    };

    /**
     * Account-level events from the proxy; only codes 21 to 24 are handled and all others are
     * ignored.
     */
    private NotifyCallBack<EventNotifyInfo> eventNotifyCallBack = new NotifyCallBack<EventNotifyInfo>() {
        @Override
        public void onNotify(EventNotifyInfo eventNotifyInfo) {
            switch (eventNotifyInfo.getCode()) {
                case 21: // kicked off, logged out
                    handleKickOffEvent();
                    break;
                case 22: // kicked off, now visitor
                    handleVisitorUserAfterKickOff();
                    break;
                case 23: // kicked off, logged in again
                    handleLoginUserAfterKickOff();
                    break;
                case 24: // socket connection broken
                    handleConnectBroken();
                    break;
            }
        }
    };

    /**
     * create screen orientation listener
     */
    private final void startListener() {
        // 屏幕方向监听器
        mOrientationListener = new OrientationEventListener(this) {
            // The listener stays disabled until a full-screen button enables it. Its job is to
            // release a forced orientation only after the device has actually turned that way.
            @Override
            public void onOrientationChanged(int orientation) {
                // Landscape counts as 60 to 120 or 240 to 300 degrees and portrait as below 30 or
                // above 330, so a reading of 90 releases a forced landscape and 10 releases a
                // forced portrait. With auto-rotate off the lock is kept and the listener keeps
                // running.
                if (isActionOrientation) {
                    if (currentActionOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        if ((orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300)) {
                            if (flagAccelerometer_rotation == 1) {
                                // 屏幕自动旋转开
                                isActionOrientation = false;
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                                currentActionOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
                                mOrientationListener.disable();
                            }
                        }
                    } else {
                        if (currentActionOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (orientation < 30 || orientation > 330) {
                                if (flagAccelerometer_rotation == 1) {
                                    isActionOrientation = false;
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                                    currentActionOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
                                    mOrientationListener.disable();
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * create common views, add into header info view
     */
    private void createCommonViews() {
        // Must run before findBottomBar, which adds the landControlBarView built by
        // createControlView. The teacher header is inflated without a parent because
        // initTeacherView later moves it between the portrait and landscape containers.
        LayoutInflater inflater = LayoutInflater.from(this);

        // teacher info header view
        teacherHeaderView = inflater.inflate(R.layout.include_teacher_header_info, null);
        tvCountPortrait = (TextView) teacherHeaderView.findViewById(R.id.txtCountP);

        //top bar view
        topBarView = inflater.inflate(R.layout.include_top_bar, null);
        txtTitle = (TextView) topBarView.findViewById(R.id.txtTitle);// room name
        txtSubTitle = (TextView) topBarView.findViewById(R.id.txtSubTitle);// course name
        mIvShare = (ImageView) topBarView.findViewById(R.id.iv_teacher_share);
        mIvShare.setOnClickListener(this);

        // exit button
        btnExitPlay = (ImageView) findViewById(R.id.btnExitPlay);
        btnExitPlay.setOnClickListener(this);

        mTeacherInfoViewPortrait = (LinearLayout) findViewById(R.id.teacher_info_container);

        // btn course evaluate
        mBtnPortraitCourseEvaluation = (Button) findViewById(R.id.btn_course_evalute_portrait);
        mBtnPortraitCourseEvaluation.setOnClickListener(this);

        // btn full and evaluate layout
        mRlBoardEvaluateAndFullBtn = (RelativeLayout) findViewById(R.id.rl_portrait_evalute_full);

        createControlView();
        chatView = (HJFrameLayout) findViewById(R.id.framelayout_chat_container);
        // Keyboard state -3 calls setBottomControlBar(false) and -2 calls
        // setBottomControlBar(true); all other states are ignored.
        chatView.setOnkbdStateListener(new onKybdsChangeListener() {
            public void onKeyBoardStateChange(int state) {

                switch (state) {
                    case -3:
                        setBottomControlBar(false);
                        break;
                    case -2:
                        setBottomControlBar(true);
                        break;
                }
            }
        });
    }

    /**
     * Moves the pager forward and rewrites the counter as current index + 1 over pageCount + 1;
     * index 1 with pageCount 4 gives "2/5". It also restarts the auto-hide timer.
     */
    private void nextPageClick() {
        pageViewerV2.nextPage();
        // 友盟统计 用户翻页次数
        sendUmengCustomEvent(SystemContext.getInstance().getContext(), "user_ui_behavior",
                R.string.event_34);
        String pageCountStr = String.valueOf(pageViewerV2.getCurrentIndex() + 1) + "/"
                + (pageCount + 1);
        tvCountPortrait.setText(pageCountStr);
        hiddenBarStatusDelayed();
    }

    // hide the control bars after 5 seconds
    private void hiddenBarStatusDelayed() {
        // Removing the pending message first means repeated touches push the hide back by five
        // seconds instead of queuing several hides. Without a handler nothing is scheduled.
        if (handler != null) {
            handler.removeMessages(35204);
            Message message = handler.obtainMessage();
            message.what = 35204;
            handler.sendMessageDelayed(message, 5000L);
        }
    }

    /**
     * Posts message 35205 to run 100 ms later, replacing any that is still pending; ShowBoardTask
     * calls it right after resetting the pager adapter.
     */
    private void changePageDelayed() {
        if (handler != null) {
            handler.removeMessages(35205);
            Message message = handler.obtainMessage();
            message.what = 35205;
            handler.sendMessageDelayed(message, 100L);
        }
    }

    /**
     * Re-arms message 35206 for TIMEDEALY; both callbacks of getClassRoomTitle call this, which
     * keeps the course title polled every five minutes for as long as the handler exists.
     */
    private void getClassTitleDelayed() {
        if (handler != null) {
            handler.removeMessages(35206);
            Message message = handler.obtainMessage();
            message.what = 35206;
            handler.sendMessageDelayed(message, TIMEDEALY);
        }
    }

    /**
     * Schedules message 35207 after delayTime ms, replacing any earlier schedule so that only the
     * latest course timing applies.
     */
    private void postShowEvaluateView(long delayTime) {
        LogUtils.d("showCourseEvaluateDealyTime: " + delayTime / 1000 + "s");

        if (handler != null) {
            handler.removeMessages(35207);
            Message message = handler.obtainMessage();
            message.what = 35207;
            handler.sendMessageDelayed(message, delayTime);
        }
    }

    /**
     * Schedules message 35208 after delayTime ms, replacing any earlier schedule.
     */
    private void postHideEvaluateView(long delayTime) {
        LogUtils.d("hideCourseEvaluateDealyTime: " + delayTime / 1000 + "s");
        if (handler != null) {
            handler.removeMessages(35208);
            Message message = handler.obtainMessage();
            message.what = 35208;
            handler.sendMessageDelayed(message, delayTime);
        }
    }

    /**
     * Same counter update as nextPageClick, but moving back one page.
     */
    private void prevPageClick() {
        pageViewerV2.prevPage();
        String pageCountStr = String.valueOf(pageViewerV2.getCurrentIndex() + 1) + "/"
                + (pageCount + 1);
        tvCountPortrait.setText(pageCountStr);
        hiddenBarStatusDelayed();
        sendUmengCustomEvent(SystemContext.getInstance().getContext(), "user_ui_behavior",
                R.string.event_34);
    }

    /**
     * Only acts in portrait. Sensor landscape lets either landscape side be used, and re-reading
     * the auto-rotate setting here decides whether the orientation listener may release the lock
     * later.
     */
    private void fullScreenClick() {
        if (!getOrientation()) {
            flagAccelerometer_rotation = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            BIReportUtils.onEvent(this, "room_fullscr", null);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            mOrientationListener.enable();
            isActionOrientation = true;
            currentActionOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
    }

    /**
     * Only acts in landscape; it forces portrait and arms the listener the same way
     * fullScreenClick does.
     */
    private void exitFullScreenClick() {
        if (getOrientation()) {
            flagAccelerometer_rotation = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            BIReportUtils.onEvent(this, "room_smallscr", null);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mOrientationListener.enable();
            isActionOrientation = true;
            currentActionOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /**
     * The board area and full-screen button row are hidden only in portrait, since in landscape
     * that row is already gone. The hide timer is re-armed even though the bars are now hidden.
     */
    private void hiddenProtraitControlBar() {
        if (mTeacherInfoViewPortrait != null) {
            mTeacherInfoViewPortrait.setVisibility(View.GONE);
        }
        if (!isLand) {
            mRlBoardEvaluateAndFullBtn.setVisibility(View.GONE);
        }

        btnExitPlay.setVisibility(View.GONE);
        hiddenBarStatusDelayed();
    }

    /**
     * Re-attaches the teacher header to the container for the current orientation through
     * initTeacherView and starts a new five-second hide countdown.
     */
    private void showProtraitControlBar() {
        if (!isLand) {
            mRlBoardEvaluateAndFullBtn.setVisibility(View.VISIBLE);
        }

        initTeacherView();

        btnExitPlay.setVisibility(View.VISIBLE);
        hiddenBarStatusDelayed();

        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建bottom 控制条
     */
    private void createControlView() {
        // The landscape bar and the skip and close quiz views are inflated without a parent.
        // findBottomBar attaches the bar later, and the quiz views are swapped in and out of
        // mLLQuiz as the quiz state changes.
        btnFullPortrait = (ImageView) findViewById(R.id.btnFull);
        btnFullPortrait.setOnClickListener(this);
        landControlBarView = LayoutInflater.from(this).inflate(R.layout.include_bottom_bar, null);
        mTeacherInfoViewLand = (LinearLayout) landControlBarView.findViewById(R.id.land_teacher_info_container);
        mTeacherInfoViewLand.setOnClickListener(this);
        mLLQuiz = (LinearLayout)landControlBarView.findViewById(R.id.ll_quiz_view);
        mLLLandBottomRight = (LinearLayout) landControlBarView.findViewById(R.id.ll_land_live_bottom_right);

        mSkipQuizView = LayoutInflater.from(this).inflate(R.layout.skip_quiz, null);
        mTvSkipQuiz = (TextView)mSkipQuizView.findViewById(R.id.tv_skip_quiz);
        mTvSkipQuiz.setOnClickListener(this);

        mCloseQuizView = LayoutInflater.from(this).inflate(R.layout.close_quiz, null);
        mTvCloseQuiz = (TextView)mCloseQuizView.findViewById(R.id.tv_close_quiz);
        mTvCloseQuiz.setOnClickListener(this);

        // pinkFlowersIV and txtMyflower are fields of the base class filled here so that its
        // flower logic can use them.
        pinkFlowersIV = (ImageView) findViewById(R.id.imageview_classware_pinkflower);
        txtMyflower = (TextView) landControlBarView.findViewById(R.id.textview_classware_myflower);
        txtMyflower.setOnClickListener(this);

        mRlHandVoice = (RelativeLayout) landControlBarView.findViewById(R.id.rl_hand_voice);
        mTvHandVoiceInfo = (TextView) landControlBarView.findViewById(R.id.tv_hand_voice_info);
        mTvHandVoiceInfo.setOnClickListener(this);
        mIvHandVoice = (ImageView) landControlBarView.findViewById(R.id.iv_hand_voice);
        mIvHandVoice.setOnClickListener(this);

        btnFullLand = (ImageView) landControlBarView.findViewById(R.id.btnFullLand);
        btnFullLand.setOnClickListener(this);

        mBtnLandCourseEvaluation = (Button)landControlBarView.findViewById(R.id.btn_course_evalute_land);
        mBtnLandCourseEvaluation.setOnClickListener(this);

        mBoardDefaultView = (BoardDefaultView) findViewById(R.id.boradDefaultView);
    }

    /**
     * Run again after each configuration change so that the title and teacher name keep white text
     * over the dark bar.
     */
    private void setTopBarStyle() {
        if (txtSubTitle != null) {
            txtSubTitle.setTextColor(Color.WHITE);
        }
        if (txtTitle != null) {
            txtTitle.setTextColor(Color.WHITE);
        }
        if (teacherNickNameTV != null) {
            teacherNickNameTV.setTextColor(Color.WHITE);
        }
    }

    /**
     * 查找底部控制条
     */
    private void findBottomBar() {
        // The touch listener returns true so that touches on the bar never reach the board
        // underneath. Finger down cancels the pending hide and finger up schedules a new one.
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        bottomBar.addView(landControlBarView);
        if (bottomBar != null) {
            bottomBar.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN && handler != null) {
                        handler.removeMessages(35204);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        hiddenBarStatusDelayed();
                    }
                    return true;
                }
            });
        }

        if (bottomBar != null) {
            // The bottom bar is used only in landscape; in portrait the controls live in the
            // teacher info and full-screen row.
            if (isLand) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置 broadcast receiver
     */
    private void setReceiverSetting() {
        // The null checks make repeated calls register each receiver only once; onDestroy
        // unregisters both and sets them back to null.
        if (receiver == null) {
            receiver = new QuizReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Actions handled by QuizReceiver: toggle the bars, skip the quiz, close the quiz.
            intentFilter.addAction(INTENT_ACTION_SHOW_BAR);
            intentFilter.addAction(INTENT_ACTION_SKIP_QUIZ);
            intentFilter.addAction(INTENT_ACTION_CLOSE_QUIZ);
            registerAppReceiver(receiver, intentFilter);
        }
        if (jniReceiver == null) {
            jniReceiver = new JNICallbackReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Native callbacks and room notices handled by JNICallbackReceiver; its onReceive
            // returns at once on the admin list action, so that action has no effect here.
            intentFilter.addAction("jni_callback_error");
            intentFilter.addAction("jni_callback_event");
            intentFilter.addAction("jni_callback_trace");
            intentFilter.addAction("event_blackboard_view");
            intentFilter.addAction("event_laser_view");
            intentFilter.addAction("com.quavivik.ralnotor.services.adminlist");

            intentFilter.addAction("com.quavivik.ralnotor.intent.action.COURSE_CANCEL");
            intentFilter.addAction("com.quavivik.ralnotor.intent.action.MYOPENCLASS_CHANGE");

            if (jniReceiver.getDebugUnregister()) {
                unregisterReceiver(jniReceiver);
            }
            registerAppReceiver(jniReceiver, intentFilter);
        }
    }

    /**
     * register a receiver for broadcasts sent from within this app
     */
    private void registerAppReceiver(BroadcastReceiver appReceiver, IntentFilter filter) {
        // From API 33 a receiver for app broadcasts must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to it. Older releases use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(appReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(appReceiver, filter);
        }
    }

    /**
     * Board container; it toggles the bars on tap and is slid in or out by setBoardShow.
     */
    private View boardView = null;

    /**
     * Must run after findTopViews and createControlView, because setViewPagerAndDefaultBoardLayout
     * reads topBar and mBoardDefaultView. Both touch listeners consume every event; the one on the
     * portrait loading view keeps taps from reaching the board behind it.
     */
    private void findBoardView() {
        boardView = findViewById(R.id.relativelayout_classware); // 黑板容器
        boardView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toggleControlBar();
                }
                return true;
            }
        });
        pageViewerV2 = (PageViewer) findViewById(R.id.viewPager1);// 黑板页面
        laserPoint = (LaserPointerView) findViewById(R.id.laserPoint);// 激光笔指示
        setViewPagerAndDefaultBoardLayout(); // 设置黑板大小
        pageViewerV2.setPagingEnabled(true);
        pageViewerV2.setOnPageChangeListener(this);
        loadingText = findViewById(R.id.loading_text); // default blackboard
        loadingPortiaitView = findViewById(R.id.loading_text_p);
        loadingPortiaitView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        setLoadingStatus();
    }

    /**
     * 修改全屏设置
     */
    private void createFullScreen() {
        // Landscape hides the status bar and portrait restores it; called again after each
        // orientation change and from the short delayed recheck in onCreate.
        if (isLand) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Order matters: the chat fragment is created before the views that hold it, the top bar
     * before the board layout that reads it, and setBundleData before getClassRoomTitle and
     * initCourseEvaluateViewStatus, both of which read roomVO. The notify listeners registered at
     * the end are removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_layout_v2);
        SystemContext.getInstance().setInRoom(true);

        // Read before the views are built so that sizes and bar visibility start out matching the
        // orientation.
        isLand = getOrientation();

        inSTime = System.currentTimeMillis();
        mCourseStatusList = Arrays.asList(getResources().getStringArray(R.array.course_status));
        initChatLayout();
        createCommonViews();
        setTopBarStyle();
        Utils.addActivity(this);

        createFullScreen();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setReceiverSetting();

        findTopViews();
        findBottomBar();
        findBoardView();

        super.findSuperViews(teacherHeaderView);

        setBundleData();
        getClassRoomTitle();

        // The listener is created disabled; only fullScreenClick and exitFullScreenClick enable
        // it.
        startListener();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        flagAccelerometer_rotation = Settings.System.getInt(getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);

        // 设置chat的BI数据
        if (chatMessageFragment != null && roomVO != null) {
            chatMessageFragment.setBIData(roomVO.getEventID(), roomVO.getLangs());
        }

        initTeacherView();

        MicManager.setBlankboardShowOrHiddenListener(this);
        mBoardDefaultView.setOnCloseBlankboardListener(this);

        // 初始化课程评价相关的控件
        initCourseEvaluateViewStatus();
        // If a group live session is still running in the background it is stopped before this
        // room starts.
        if (SystemContext.getInstance().isLiveInHang()) {
            quitGroupLive();
        }
        // Re-reads the orientation 10 ms after creation and re-applies the full-screen flag, in
        // case the orientation reported during onCreate was not the final one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isLand = getOrientation();
                createFullScreen();
            }
        }, 10);
        ProxyFactory.getInstance().getUINotifyProxy().registerAccountStatusListener(accountNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxy().registerEventListener(eventNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxy().getRoomClassEvaluateObservable().addObserver(this);
    }

    /**
     * Shows the evaluate button when the previous course in this room ended less than the
     * configured window ago, and schedules it to hide when the window closes. With a 10-minute
     * window and a course that ended 4 minutes ago (timeInterval 240000), the button shows now and
     * hides 600000 - 240000 = 360000 ms later.
     */
    private void initCourseEvaluateViewStatus() {
        // 获取上节课结束时间
        long courseEndTime = SystemContext.getInstance().getEventEndTime(roomVO.getRoomID());
        // 获取服务器此刻时间
        long serverTime = SystemContext.getInstance().getCurrentTimeWithRemoteOffset();

        long timeInterval = serverTime - courseEndTime;
        LogUtils.d("LastCourseEndTime: " + DateTimeUtils.convertOtherTimeZoneToBeijingString(courseEndTime));
        LogUtils.d("serverTime: " + DateTimeUtils.convertOtherTimeZoneToBeijingString(serverTime));
        // Integer.valueOf throws NumberFormatException if the configured value is not a whole
        // number.
        int courseEndDelayTime = Integer.valueOf(SystemContext.getInstance().getNextCourseBegainDurationTime());
        LogUtils.d("courseEndDelayTime: " + courseEndDelayTime);

        // A zero or negative interval (course not yet ended) or one at or beyond the window leaves
        // the button hidden. Setting mIsLastCourseShowEvaluate keeps getClassRoomTitle from
        // scheduling the current course over this window.
        if (timeInterval > 0 && timeInterval < courseEndDelayTime * ONE_MINUTE) {
            showCourseEvaluateView();
            postHideEvaluateView(courseEndDelayTime * ONE_MINUTE - timeInterval);
            mIsLastCourseShowEvaluate = true;
        }
    }

    /**
     * The local mActivityName shadows the field of the same name. A URI coming from
     * LeaveRoomActivity leaves at once; any other URI asks first. The navigation itself happens in
     * onDestroy, which reads mUri.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String mActivityName = null;
        if (intent != null) {
            mActivityName = intent.getStringExtra("from");
            mUri = intent.getData();
        }
        if (mUri != null) {
            if ("LeaveRoomActivity".equals(mActivityName)) {
                isEnterOtherRoomForPush = true;
                if(!isLoginOut) {
                    JNInf.setAudioStatus(true);
                }
                Utils.isLive = false;
                executeLeaveRoomTask();
            } else {
                showLeaveRoomDialogForPush(SystemContext.getInstance().getContext().getString(R.string.leave_room_tip), "");
            }
        }
    }

    /**
     * 初始化 ralnotor 数据
     */
    private void setBundleData() {
        // Reads the serialized room, passes a converted copy to the room proxy, and fills the
        // title only when getCurrrentStatus returns 0; getClassRoomTitle refreshes it anyway. The
        // adapter starts empty and event 14 fills it.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        boolean keyhasroomvo = extras.containsKey("room_vo");
        if (keyhasroomvo) {

            roomVO = (RoomVO) extras.getSerializable("room_vo");
            if (roomVO == null) {
                return;
            }

            RoomVo roomVo = VOConvertUtil.convertToRoomVo(roomVO);
            ProxyFactory.getInstance().getRoomProxy().handleRoomToMessage(roomVo);

            if (DateTimeUtils.getCurrrentStatus(roomVO.getEventStartTime()) == 0) {
                if (roomVO.getOnline() > 0) {
                    // A positive online count goes into the title; otherwise a format without a
                    // count is used.
                    txtTitle.setText(getString(R.string.room_count, roomVO.getOnline(), roomVO.getRoomName()));
                } else {
                    txtTitle.setText(getString(R.string.room_default_count, roomVO.getRoomName()));
                }
                if (!TextUtils.isEmpty(roomVO.getEventName())) {// eventName
                    txtSubTitle.setText(mCourseStatusList.get(DateTimeUtils.getCurrrentStatus(roomVO.getEventStartTime()))
                            + roomVO.getEventName());
                    txtSubTitle.setVisibility(View.VISIBLE);
                } else {
                    txtSubTitle.setVisibility(View.GONE);
                }
            }

            // Visitors do not enter here; once a login succeeds, the account callback calls
            // handleLoginSuccess, which sends the enter request.
            if (AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_SUCCESS)) {
                Log.i("======", "进入房间开始");
                executeEnterRoomTask();
            }

            ArrayList<CoursewarePage> mListData = new ArrayList<CoursewarePage>();
            pagerAdapter = new MyPagerAdapter(mListData, roomVO.getRoomID(), laserPoint);
            pageViewerV2.setAdapter(pagerAdapter);
        }
    }

    /**
     * 查找顶部控制条
     */
    private void findTopViews() {
        // Called from onCreate and on every configuration change. Clearing the old top bar's
        // children first lets topBarView be added again, since addView throws when the child
        // already has a parent.
        if (topBar != null) {
            topBar.removeAllViews();
            topBar.setVisibility(View.GONE);
        }
        topBar = (RelativeLayout) findViewById(R.id.landscape_top_bar);
        topBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && handler != null) {
                    handler.removeMessages(35204);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    hiddenBarStatusDelayed();
                }
                return true;
            }
        });
        if (topBarView != null) {
            topBar.setVisibility(View.VISIBLE);
            topBar.addView(topBarView);
        }
        // INVISIBLE rather than GONE keeps the share icon's space in landscape so the titles stay
        // put.
        if (isLand) {
            mIvShare.setVisibility(View.INVISIBLE);
        } else {
            mIvShare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置黑板大小
     */
    private void setViewPagerAndDefaultBoardLayout() {
        // Landscape gives the pager, laser layer and default board the full screen height.
        // Portrait uses a 4:3 box from the width, so a 1080-pixel-wide screen gives 1080 * 3 / 4 =
        // 810 pixels of height.
        int width = 0;
        int height = 0;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels; // height
        width = dm.widthPixels; // width

        RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) pageViewerV2.getLayoutParams();
        RelativeLayout.LayoutParams pointParams = (RelativeLayout.LayoutParams) laserPoint.getLayoutParams();
        RelativeLayout.LayoutParams boardDefaultParams = (RelativeLayout.LayoutParams) mBoardDefaultView.getLayoutParams();
        if (isLand) {
            viewLayoutParams.height = height;
            pointParams.height = height;
            boardDefaultParams.height = height;
        } else {
            viewLayoutParams.height = width * 3 / 4;
            mHeight = viewLayoutParams.height;
            pointParams.height = mHeight;
            boardDefaultParams.height = mHeight;
            isLand = false;
            if (topBar.getVisibility() == View.GONE) {
                topBar.setVisibility(View.VISIBLE);
            }
        }
        pageViewerV2.setLayoutParams(viewLayoutParams);
        mBoardDefaultView.setLayoutParams(boardDefaultParams);
    }

    /**
     * Acts only when one of the loading views is already visible: it moves the loading state to
     * the view for the current orientation. When both are hidden it leaves them hidden.
     */
    private void setLoadingStatus() {
        if (loadingPortiaitView != null && loadingText != null
                && (loadingText.getVisibility() == View.VISIBLE || loadingPortiaitView.getVisibility() == View.VISIBLE)) {
            if (isLand) {
                loadingText.setVisibility(View.VISIBLE);
                loadingPortiaitView.setVisibility(View.GONE);
            } else {
                loadingPortiaitView.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the orientation-dependent layout in place: it closes the chat input, re-attaches
     * the top bar, resizes the board, and reloads action views only for the JSON page format.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLand = getOrientation();
        setLoadingStatus();
        createFullScreen();
        if (chatMessageFragment != null) {
            chatMessageFragment.closeChat();
        }

        showProtraitControlBar();
        findTopViews();

        setTopBarStyle();
        setViewPagerAndDefaultBoardLayout();
        if (isNew) {
            pagerAdapter.reloadActionView();
        }
        showTeacherInfo();

        showConfigChangeView();
    }

    /**
     * In quiz mode the teacher info stays hidden so that the quiz bar has the room. Landscape uses
     * the bottom bar and portrait uses the board's evaluate and full-screen row.
     */
    private void showConfigChangeView() {
        if (!mQuizMode) {
            initTeacherView();
        } else {
            hideTeacherView();
        }

        if (isLand) {
            if (bottomBar != null) {
                bottomBar.setVisibility(View.VISIBLE);
                btnFullLand.setVisibility(View.VISIBLE);
            }
            mRlBoardEvaluateAndFullBtn.setVisibility(View.GONE);
        } else {
            if (bottomBar != null) {
                bottomBar.setVisibility(View.GONE);
            }
            mRlBoardEvaluateAndFullBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化教室信息
     */
    private void initTeacherView() {
        // The header view has a single parent, so it is removed from the other container before it
        // is added; addView would throw otherwise.
        if (isLand) { // 将 教室信息 添加到 LandView
            mTeacherInfoViewPortrait.removeView(teacherHeaderView);
            mTeacherInfoViewLand.removeAllViews();
            mTeacherInfoViewLand.addView(teacherHeaderView);
            mTeacherInfoViewPortrait.setVisibility(View.GONE);
            mTeacherInfoViewLand.setVisibility(View.VISIBLE);
        } else {
            mTeacherInfoViewLand.removeView(teacherHeaderView);
            mTeacherInfoViewPortrait.removeAllViews();
            mTeacherInfoViewPortrait.addView(teacherHeaderView);
            mTeacherInfoViewPortrait.setVisibility(View.VISIBLE);
            mTeacherInfoViewLand.setVisibility(View.GONE);
        }
    }

    private void hideTeacherView() {
        // 隐藏教室信息
        mTeacherInfoViewLand.setVisibility(View.VISIBLE);
        mTeacherInfoViewLand.setVisibility(View.GONE);
    }

    /**
     * Leaves the loading view visible while the account is not logged in, placed for the current
     * orientation, so that the board area is not shown empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SystemContext.getInstance().setRoomStop(false);
        isInBackground = false;
        mBoardDefaultView.bindScriptCallback();
        //只针对loadingtext做处理
        if ((AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_FAILED) || AccountService
                .isAccountStatus(AccountStatus.STATUS_NONE))
                && loadingPortiaitView != null && loadingText != null) {
            if (isLand) {
                loadingText.setVisibility(View.VISIBLE);
                loadingPortiaitView.setVisibility(View.GONE);
            } else {
                loadingPortiaitView.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInBackground = true;
    }

    /**
     * In landscape quiz mode the bottom bar stays visible because it carries the quiz button.
     */
    @Override
    protected void hiddenBar() {
        if (bottomBar != null) {
            if (mQuizMode && isLand) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
            mTeacherInfoViewPortrait.setVisibility(View.GONE);
            btnExitPlay.setVisibility(View.GONE);
        }
        if (topBar != null) {
            topBar.setVisibility(View.GONE);
        }
        hiddenProtraitControlBar();
    }

    @Override
    protected void showTitleBar() {
        if (topBar != null) {
            topBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides the flower button, the portrait evaluate and full-screen row, and the bottom bar
     * together.
     */
    @Override
    protected void hideBottomBar() {
        txtMyflower.setVisibility(View.GONE);
        mRlBoardEvaluateAndFullBtn.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
    }

    /**
     * request READ_PHONE_STATE and RECORD_AUDIO permissions
     */
    private void requestPermissionOfRoom(final PermissionCallback callback) {
        // Both permissions are requested together; on denial the item may send the user to the
        // settings screen. The result is passed straight to the caller, and executeEnterRoomTask
        // finishes the activity on denial.
        LogUtils.d(TAG, "requestPermissionOfRoom");
        PermissionItem permissionItem = new PermissionItem(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
        permissionItem.settingText(getString(R.string.cc_permission_setting_text))
                .needGotoSetting(true)
                .deniedMessage(getString(R.string.cc_permission_room_deny_message))
                .deniedButton(getString(R.string.cc_permission_cancel));
        CheckPermission.instance(LiveRoomActivity.this).check(permissionItem, new PermissionResultCallback() {

                    @Override
                    public void permissionGranted() {
                        LogUtils.d(TAG, "permissionGranted");
                        callback.permissionGranted();
                    }

                    @Override
                    public void permissionDenied() {
                        LogUtils.d(TAG, "permissionDenied");
                        callback.permissionDenied();
                    }
                });
    }

    /**
     * 设置 电话监听
     */
    MediaListenPhoneStateListener phoneListener = null;
    TelephonyManager tManager = null;

    /**
     * Stops the previous listener before making a new one, so that entering the room again does
     * not leave several listeners reacting to the same call.
     */
    private void setPhoneConfig() {
        if (tManager != null && phoneListener != null) {
            tManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneListener = new MediaListenPhoneStateListener();
        tManager = (TelephonyManager) SystemContext.getInstance().getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tManager != null) {
            tManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * The exit button leaves full screen in landscape and offers to leave in portrait. The share
     * icon stays disabled until the request fails or the share popup closes, which blocks
     * duplicate requests. Visitors pressing the hand or flower button are sent to login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFull:
                fullScreenClick();
                break;
            case R.id.tv_close_quiz:
                dismissClasswareQuestionView();
                closeQuizView();
                break;
            case R.id.tv_skip_quiz:
                showSkipQuizDialog();
                break;
            case R.id.btnExitPlay: /* 返回、dismiss popup */
                if (isLand) {
                    exitFullScreenClick();
                } else if (!isBackPressedDuringProgressDialogShowing) {
                    showLeaveRoomDialog(getString(R.string.leave_room_tip), "back");
                }
                break;
            case R.id.btn_course_evalute_portrait:
            case R.id.btn_course_evalute_land:
                showCourseEvaluate();
                sendBICourseEvalute(roomVO, CourseEvaluateType.BOARD);
                break;
            case R.id.iv_teacher_share:
                sendBIClickRoomShare(roomVO);
                mIvShare.setEnabled(false);
                getShareCourseAndClassData();
                break;
            case R.id.btnFullLand:
                exitFullScreenClick();
                break;
            case R.id.iv_hand_voice:
                if (chatMessageFragment != null) {
                    if(isLoginUser()) {
                        chatMessageFragment.reqMic();
                    } else {
                        callLoginActivity();
                        BIReportUtils.onEvent(this, "room_micup", null);
                    }
                }
                break;
            case R.id.tv_hand_voice_info:
                if (chatMessageFragment != null) {
                    chatMessageFragment.reqMic();
                }
                break;
            case R.id.textview_classware_myflower:
                if (isLoginUser()) {
                    sendFlowerClick(roomVO.getEventID());
                } else {
                    callLoginActivity();
                    BIReportUtils.onEvent(this, "room_advocate", null);
                }
                break;
        }
    }

    /**
     * 获取教室信息，和班级信息
     */
    private void getShareCourseAndClassData() {
        // Builds a class entry when the room id is positive, and a course entry only while the
        // server time is strictly between the course begin and end times. Before getClassRoomTitle
        // sets those times the end time is 0, so only the class entry is requested.
        List<ShareReqVO> reqList = new ArrayList<ShareReqVO>();
        if (roomVO != null && roomVO.getRoomID() > 0) {
            ShareReqVO shareReqVO = new ShareReqVO();
            shareReqVO.roomID = roomVO.getRoomID();
            shareReqVO.shareType = SHARE_TYPE_CLASS;
            reqList.add(shareReqVO);
        }

        long currentTime = SystemContext.getInstance().getCurrentTimeWithRemoteOffset();

        if (roomVO != null && roomVO.getEventID() > 0 && currentTime > mCourseBeginTime && currentTime < mCourseEndTime) {
            ShareReqVO shareReqVO = new ShareReqVO();
            shareReqVO.eventID = roomVO.getEventID();
            shareReqVO.shareType = SHARE_TYPE_COURSE;
            reqList.add(shareReqVO);
        }

        ShareReqData shareReqData = new ShareReqData();
        shareReqData.shareList = reqList;
        // The callback is moved to the main thread because both outcomes touch views and show
        // toasts.
        ProxyFactory.getInstance().getShareProxy().getShareListContent(shareReqData, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<ShareResData>() {
            @Override
            public void onSuccess(ShareResData data) {
                handShareReqSuccess(data);
            }

            @Override
            public void onFailure(Integer code, String msg) {
                mIvShare.setEnabled(true);
                ToastHelper.makeText(LiveRoomActivity.this, getString(R.string.no_data_share), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * 处理数据。显示对话框
     *
     * @param data
     */
    private void handShareReqSuccess(ShareResData data) {
        // Converts each response entry into a ShareVO for its share type; if the list has two
        // entries of one type, the later one wins. The popup flag then follows the types present:
        // 4 for both, 1 for class only, 0 for course only.
        List<ShareResVO> shareList;
        int size;
        ShareResVO shareResVO;
        String classDetail = "";
        String courseDetail = "";
        ShareVO classShareVO = null;
        ShareVO courseShareVO = null;

        if (data != null && data.getCode() == 0 && data.getShareList() != null) {
            shareList = data.getShareList();
            size = shareList.size();
            for (int i = 0; i < size; i++) {
                shareResVO = shareList.get(i);
                if (shareResVO.shareType == SHARE_TYPE_CLASS) {
                    classShareVO = new ShareVO();
                    ShareModel classShareModel = new ShareModel();
                    classShareModel.shareTitle = shareResVO.getTitle();
                    classShareModel.description = shareResVO.getContent();
                    classShareModel.imageUrl = shareResVO.getImgUrl();
                    classShareModel.link = shareResVO.getShareUrl();
                    classShareVO.setShareModel(classShareModel);
                    classShareVO.setRoomname(roomVO.getRoomName());
                    classShareVO.setRoomid(roomVO.getRoomID());
                    classShareVO.setUI("room");
                    classDetail = shareResVO.getDetail();
                } else if (shareResVO.shareType == SHARE_TYPE_COURSE) {
                    courseShareVO = new ShareVO();
                    ShareModel courseShareModel = new ShareModel();
                    courseShareModel.shareTitle = shareResVO.getTitle();
                    courseShareModel.description = shareResVO.getContent();
                    courseShareModel.imageUrl = shareResVO.getImgUrl();
                    courseShareModel.link = shareResVO.getShareUrl();
                    courseShareVO.setShareModel(courseShareModel);
                    courseShareVO.setClassname(roomVO.getEventName());
                    courseShareVO.setClassid(roomVO.getEventID());
                    courseShareVO.setUI("room");
                    courseDetail = shareResVO.getDetail();
                }
            }
            SharePopWin sharePopWin = new SharePopWin(LiveRoomActivity.this);
            sharePopWin.setDialogDismissListner(new SharePopWin.OnDialogDismissListener() {
                @Override
                public void onDialogDismiss() {
                    mIvShare.setEnabled(true);
                }
            });
            if (classShareVO != null && courseShareVO != null) {
                sharePopWin.setFlag(4); // both tabs
                sharePopWin.setShareModelForTab(courseShareVO, courseDetail, classShareVO, classDetail);
            } else if (classShareVO != null) {
                sharePopWin.setFlag(1); // room only
                sharePopWin.setShareModel(classShareVO, classDetail);
            } else if (courseShareVO != null) {
                sharePopWin.setFlag(0); // course only
                sharePopWin.setShareModel(courseShareVO, courseDetail);
            }
            // The response arrives asynchronously, so the popup is not shown once the activity has
            // started finishing.
            if (!isFinishing()) {
                sharePopWin.show();
            }
        } else {
            mIvShare.setEnabled(true);
            ToastHelper.makeText(LiveRoomActivity.this, getString(R.string.no_data_share), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Status 2 hides the blank board and 0 shows it; any other status is ignored.
     */
    @Override
    public void blankboardShowOrHide(int status) {
        if (status == 2) {
            hideBlankBoardView();
        } else if (status == 0) {
            handleShowBlankBoard();
        }
    }

    /**
     * The board view becomes visible even when no URL is configured; a page is loaded only when
     * the URL is non-empty, formatted with the room id.
     */
    private void handleShowBlankBoard() {
        String blankBoardUrl = SystemContext.getInstance().getBlankBoardUrl();
        showBlankBoardView();
        if (!TextUtils.isEmpty(blankBoardUrl)) {
            mBoardDefaultView.loadUrl(getString(R.string.blank_board_url,
                    blankBoardUrl, roomVO.getRoomID()));
        }
    }

    @Override
    public void closeBlankBoard() {
        hideBlankBoardView();
    }

    /**
     * Sends message 35209 right away rather than delayed, dropping any copy still queued.
     */
    @Override
    public void blankBoardClick() {
        LogUtils.d("clickBlankboard");
        if (handler != null) {
            handler.removeMessages(35209);
            Message message = handler.obtainMessage();
            message.what = 35209;
            handler.sendMessage(message);
        }
    }

    /**
     * Time the activity last stopped; onStart reports the time spent in the background measured
     * from it.
     */
    private long back_st = 0;

    @Override
    protected void onStop() {
        super.onStop();
        SystemContext.getInstance().setRoomStop(true);
        back_st = System.currentTimeMillis();
        createToBackgroundRunBIPoint(roomVO);
    }

    @Override
    protected void onStart() {
        super.onStart();
        createToFrontRunBIPoint(roomVO, back_st);
    }

    /**
     * 得到 trace 信息
     */
    private String trace_str = null;

    /**
     * 离开教室
     */
    public void leaveRoom(RoomVO roomVO) {
        // Starts switching rooms: the leave request goes out, event 9 then finishes this activity,
        // and onDestroy opens the stored room.
        isEnterOtherRoom = true;
        mRoomVO = roomVO;
        if(!isLoginOut) {
            JNInf.setAudioStatus(true);
        }
        Utils.isLive = false;
        executeLeaveRoomTask();
    }

    /**
     * 教室不能直播时，弹窗
     */
    private void showLeaveRoomDialogForService(final RoomVO roomVO, String error) {
        // Used to move to the online help room; confirming leaves this room through leaveRoom so
        // the help room opens afterwards.
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(this,
                getString(R.string.leave_room_for_service), getString(R.string.dialog_btn_ok),
                getString(R.string.dialog_btn_cancel), new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        leaveRoom(roomVO);
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                });
    }

    /**
     * 跳过测验弹窗
     */
    private void showSkipQuizDialog() {
        // Confirming dismisses the question view and restores the normal bars through
        // closeQuizView.
        mCommonDialog = DialogUtils.showCommonAlertDialog(LiveRoomActivity.this,
                getString(R.string.skip_quiz_confirm), getString(R.string.skip_quiz_ok),
                getString(R.string.cancel), new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        dismissClasswareQuestionView();
                        closeQuizView();
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });
    }

    /**
     * 进入教室超时，弹窗
     */
    private void showTimeoutDialog(String message, String btnRetry) {
        // Retrying with a network present either logs in again in the background, after which the
        // account callback re-enters, or sends the enter request directly when already logged in.
        // Without a network it falls back to the disconnect dialog. Cancel closes the screen.
        if (mCommonDialog != null) {
            mCommonDialog.dismiss();
        }
        mCommonDialog = DialogUtils.showCommonAlertDialog(LiveRoomActivity.this, message, btnRetry,
                getString(R.string.dialog_btn_cancel), new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        BIReportUtils.onEvent(LiveRoomActivity.this, "room_overtime_retry", null);
                        hiddenLoading();
                        if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                            showLoading();
                            if (AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_FAILED)
                                    || AccountService.isAccountStatus(AccountStatus.STATUS_NONE)) {
                                BIReportUtils.onEvent(LiveRoomActivity.this, "room_overtime_retry", null);
                                // 友盟 user_network_state 用户网络状态
                                sendUmengCustomEvent(SystemContext.getInstance().getContext(),
                                        "user_network_state", R.string.event_11);
                                AccountService.login(LoginFlow.BACKGROUND);
                            } else {
                                executeEnterRoomTask();
                            }

                        } else {
                            if (!isInBackground) {
                                ToastHelper.makeText(SystemContext.getInstance().getContext(),
                                        getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
                            }
                            showDisconnectDialog(getString(R.string.tip_net_connect));
                        }
                    }

                    @Override
                    public void doNegativeAction() {
                        BIReportUtils.onEvent(LiveRoomActivity.this, "room_overtime_cancel", null);
                        finish();
                    }

                });
    }

    /**
     * 断开网络，弹出提示窗口
     */
    private void showDisconnectDialog(String error) {
        // Confirming with the network back only closes the dialog; without a network it records a
        // BI retry and shows itself again, so the user stays here until they cancel or the network
        // returns.
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(LiveRoomActivity.this,
                error, getString(R.string.reconnect),
                getString(R.string.dialog_btn_cancel), new CommonDialogCallback() {

                    @Override
                    public void doPositiveAction() {
                        if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                            if (!isInBackground) {
                                ToastHelper.makeText(SystemContext.getInstance().getContext(),
                                        getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
                            }
                            createNetErrorRetryBIPoint("no_wifi");
                            showDisconnectDialog(getString(R.string.tip_net_connect));
                        }
                    }

                    @Override
                    public void doNegativeAction() {
                        finish();
                    }
                });
    }

    /**
     * 警告，用户被踢出时时，提示
     *
     * @param error
     */
    private void showKickoffRoomDialog(String error) {
        // Single-button dialog; confirming closes the room screen.
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonSingleDialog(LiveRoomActivity.this, error,
                getString(R.string.not_wifi_ok), new CommonDialogCallback() {

                    @Override
                    public void doPositiveAction() {
                        hiddenLoading();
                        finish();
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });
    }

    /**
     * 来自其他房间跳转 Intent
     */
    private void showLeaveRoomDialogForPush(String message, String error) {
        // Confirming marks the leave as push-driven so that event 9 finishes the activity and
        // onDestroy opens the pushed URI; cancelling clears the URI so that nothing is routed
        // later.
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(this, message,
                getString(R.string.leave_room), getString(R.string.dialog_btn_cancel), new CommonDialogCallback() {

                    @Override
                    public void doPositiveAction() {
                        isEnterOtherRoomForPush = true;
                        if(!isLoginOut) {
                            JNInf.setAudioStatus(true);
                        }
                        Utils.isLive = false;
                        executeLeaveRoomTask();
                    }

                    @Override
                    public void doNegativeAction() {
                        isEnterOtherRoomForPush = false;
                        mUri = null;
                    }
                });

    }


    /**
     * 离开教室（退出过程）
     */
    private void showLeaveRoomDialog(String message, final String type) {
        // Confirming records where the user was (quitStaus), the screen size and the trigger type
        // ("back" or "phoneback"), sends the leave request and finishes at once without waiting
        // for event 9.
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(this, message,
                getString(R.string.leave_room), getString(R.string.dialog_btn_cancel), new CommonDialogCallback() {

                    @Override
                    public void doPositiveAction() {
                        if(!isLoginOut) {
                            JNInf.setAudioStatus(true);
                        }

                        if (isLand) {
                            createQuitClickBIPoint(quitStaus, SCREEN_SIZE_FULL);
                        } else {
                            createQuitClickBIPoint(quitStaus, SCREEN_SIZE_SMALL);
                        }
                        sendUmengCustomEvent(SystemContext.getInstance().getContext(), "user_cancel",
                                R.string.event_3);
                        Utils.isLive = false;
                        executeLeaveRoomTask();
                        createQuitBIPoint(roomVO, inSTime, type, quitStaus);
                        finish();
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });

    }

    /**
     * 进入教室失败时，弹窗
     *
     * @param message
     * @param isClose
     *            点击确定是否关闭activity
     */
    private void showEnterRoomFailDialog(String message, final boolean isClose) {
        // isClose decides whether confirming also finishes the activity.
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonSingleDialog(LiveRoomActivity.this, message,
                getString(R.string.not_wifi_ok), new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        if (isClose) {
                            finish();
                        }
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });
    }

    /**
     * 非wifi网络时提示
     *
     * @param mesage
     * @param btnStop
     * @param btnRetry
     */
    private void showNoWifiDialog(String mesage, String btnStop, String btnRetry) {
        // isWaitEnterRoom stays true until the dialog is dismissed, so a login success meanwhile
        // does not enter the room on its own. Continuing runs retryEnterRoom and then
        // handleLoginSuccess, which sends the enter request.
        isWaitEnterRoom = true;
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(LiveRoomActivity.this, btnStop, btnRetry,
                getString(R.string.dialog_btn_cancel), new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {//重新进入教室
                        retryEnterRoom();
                        handleLoginSuccess();
                    }

                    @Override
                    public void doNegativeAction() {
                        finish();
                    }

                });
        mCommonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                isWaitEnterRoom = false;
            }
        });
    }

    /**
     * An open emoji panel takes the first back press. A first back press (repeat count 0) shows
     * the leave dialog and returns without calling super, so the default handling does not close
     * the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (chatMessageFragment != null && chatMessageFragment.isEmojiVisible()) {
            chatMessageFragment.hiddenInputEmojiLayout();
            return false;
        }

        // 返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)
                && !isBackPressedDuringProgressDialogShowing) {

            showLeaveRoomDialog(SystemContext.getInstance().getContext().getString(R.string.leave_room_tip), "phoneback");

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases in order: receivers, an open room (only while Utils.isLive is set), the dialog, the
     * sound pool and the mic hint task, then routes to a pushed URI or the next room, restores
     * audio, stops the phone listener and detaches from the notify proxy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemContext.getInstance().setInRoom(false);
        if (mHandler != null) {
            mHandler = null;
        }
        if (pageViewerV2 != null) {
            pageViewerV2.destroy();
        }
        if (pagerAdapter != null) {
            pagerAdapter.clearAllCache();
        }

        Utils.removeActivity(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (jniReceiver != null) {
            unregisterReceiver(jniReceiver);
            jniReceiver = null;
        }

        if (Utils.isLive && null != roomVO && roomVO.getRoomID() > 0) {
            executeLeaveRoomTask();
            Utils.isLive = false;
        }

        if (mCommonDialog != null) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }

        ChatManager.releaseSoundPool();
        if (timer != null && task != null) {
            timer = null;
            task.cancel();
            task = null;
        }

        // These launches are made from onDestroy because a room switch or push finishes this
        // activity first and then opens the target.
        if(mUri != null) {
            ActivityRouter.goIndexActivity(LiveRoomActivity.this, -1, null, mUri);
        }

        if(isEnterOtherRoom) {
            isEnterOtherRoom = false;
            gotoLiveRoom(mRoomVO);
        }

        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            mAudioManager.setMode(originAudioMode);
        }

        unregisterHeadseOffReceiver();
        if (tManager != null && phoneListener != null) {
            tManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }

        ProxyFactory.getInstance().getUINotifyProxy().unregisterAccountStatusListener(accountNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterEventListener(eventNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxy().getRoomClassEvaluateObservable().deleteObserver(this);
    }

    /**
     * Runs when the login page closes: the listener is cleared so that it fires once, and if the
     * user is still not logged in while a network exists, the current room id is reset to -1 and a
     * login broadcast is sent.
     */
    @Override
    public void onFinish() {
        AccountManager.instance().setOnLoginPageFinishListener(null);
        if ((AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_FAILED)
                || AccountService.isAccountStatus(AccountStatus.STATUS_NONE))
                && DeviceUtils.isNetwork(LiveRoomActivity.this)) {
            ExceuteRoomReceiver.currentRoomID = -1;
            LogUtils.d("INTENT_FILTER_LOGIN");
            sendBroadcast(new Intent("com.quavivik.ralnotor.services.login"));
        }
    }

    /**
     * get page json
     *
     * @return List<PageModel>
     */
    private List<PageModel> parsePages() {
        // Runs on ShowBoardTask's background thread. It records the native page number in both
        // currentPageno and pageCount, strips newlines and turns escaped quotes into plain quotes,
        // then parses the text as XML if it contains both angle brackets, otherwise as JSON. An
        // empty list or a parse exception returns null.
        try {
            int ret = JNInf.nativeRoomPageNumber();
            String lists = JNInf.nativeRoomPageLinks();
            if (!TextUtils.isEmpty(lists)) {
                currentPageno = ret;
                pageCount = currentPageno;
                lists = lists.replace("\n", "");
                lists = lists.replace("\\\"", "\"");
                // XML page list uses the SAX parser, otherwise the new json format
                if (lists != null && lists.indexOf("<") != -1 && lists.indexOf(">") != -1) {
                    SAXParseHandler handler = new SAXParseHandler();
                    isNew = false;
                    return handler.parse(lists);
                } else {
                    JSONBoardHandler handler = new JSONBoardHandler();
                    isNew = true;
                    ClasswareManager.getInstance().clearAll();
                    return handler.parse(lists);
                }
            } else {
                return null;
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    // 页码发生改变
    @Override
    public void onPageSelected(int arg0) {
        // BI reporting: reaching the last page sends room_nextpage, and the first page or any
        // middle page sends room_prepage. With pageCount 4, position 4 reports next and positions
        // 0 to 3 report prev; with a single page (pageCount 0) both events fire.
        int pageIndex = arg0 + 1;
        isLand = getOrientation();
        String screenSize = SCREEN_SIZE_SMALL;
        if (isLand) {
            screenSize = SCREEN_SIZE_FULL;
        }
        String slipType = CHANGE_TYPE_SLIP;
        if (isClickPage) {
            isClickPage = false;
            slipType = CHANGE_TYPE_CLICK;
        }
        String pageCountStr = pageIndex + "/" + (pageCount + 1);
        if (tvCountPortrait != null) {
            tvCountPortrait.setText(pageCountStr);
        }
        pageViewerV2.setCurrentIndex(pageIndex - 1);
        if (pageIndex == pageCount + 1) {
            createChangePageBIPoint(pageIndex, roomVO.getEventID(), roomVO.getLangs(),
                    roomVO.getRoomID(), screenSize, slipType, "room_nextpage");
        }

        if (pageIndex == 1) {
            createChangePageBIPoint(pageIndex, roomVO.getEventID(), roomVO.getLangs(),
                    roomVO.getRoomID(), screenSize, slipType, "room_prepage");
        } else if (arg0 > 0 && arg0 < pageCount) {
            createChangePageBIPoint(pageIndex, roomVO.getEventID(), roomVO.getLangs(),
                    roomVO.getRoomID(), screenSize, slipType, "room_prepage");
        }

    }

    /**
     * jni callback
     *
     * @param code
     */
    public void onError(int code) {

        // 设置为登陆失败
        AccountNotifyInfo notifyInfo = new AccountNotifyInfo();
        // Marking the account as failed lets accountNotifyCallBack hide the loading view. The room
        // is then left, and a kicked-off user's dialog is kept open.
        notifyInfo.setCurrentStatus(AccountStatus.STATUS_LOGIN_FAILED);
        ProxyFactory.getInstance().getUINotifyProxy().notifyAccountStatusChanged(notifyInfo);

        hiddenLoading();
        executeLeaveRoomTask();
        if (isBackPressedDuringProgressDialogShowing) {
            return;
        }
        if (!SystemContext.getInstance().isKickOff()) {
            dismissCommonDialog();
        }
        // Off Wi-Fi every error leads to the disconnect dialog; on Wi-Fi only code 90010201
        // retries entering, and other codes just leave. Each error code is reported as
        // netalarm_retry.
        if (!DeviceUtils.isWIFINet(SystemContext.getInstance().getContext())) {
            showDisconnectDialog(getString(R.string.tip_net_connect));
        } else {
            if (code == 90010201) {
                executeEnterRoomTask();
            }
        }
        createNetErrorRetryBIPoint(code + "");
    }

    /**
     * Outside quiz mode a tap toggles the bottom bar in landscape or the teacher info in portrait;
     * in landscape quiz mode the bottom bar is forced visible. The top bar is toggled as well, and
     * its new state decides whether the portrait controls are shown or hidden.
     */
    private void toggleControlBar() {
        if (!mQuizMode) {
            if (isLand) {
                if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                }
            } else if (mTeacherInfoViewPortrait.getVisibility() == View.GONE) {
                mTeacherInfoViewPortrait.setVisibility(View.VISIBLE);
            } else {
                mTeacherInfoViewPortrait.setVisibility(View.GONE);
            }
        } else if (isLand) {
            bottomBar.setVisibility(View.VISIBLE);
        }
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setVisibility(View.GONE);
            hiddenProtraitControlBar();
        } else {
            topBar.setVisibility(View.VISIBLE);
            showProtraitControlBar();
        }
    }

    /**
     * Switches to the page index last taken from the native layer; nothing happens before the
     * pager exists.
     */
    @Override
    protected void changePage() {
        if (pageViewerV2 != null) {
            pageViewerV2.switchPage(currentPageno);
        }
    }

    /**
     * JNI callback
     *
     * @param code
     */
    public void onEvent(int code) {

        // Event codes arrive from JNICallbackReceiver. Only entry, leave, board, mic, user count,
        // control and timeout codes are handled; other codes do nothing here.
        switch (code) {

            case 7: // 进入教室成功
                enterRoomSuccess(roomVO);
                quitStaus = QUIT_STATUS_ONCLASS;
                dismissCommonDialog();
                hiddenLoading();
                // A user with a positive id and a valid room loads quiz data, the quiz state and
                // the user lists; otherwise only the teacher id is looked up.
                int nUserID = getUserVO().getUserId();
                if (nUserID > 0 && roomVO.getRoomID() > 0) {

                    initQuizData(getUserVO().getUserId(), roomVO.getRoomID(), getUserVO().getUserName());
                    JNInf.reqQuizState(roomVO.getRoomID());
                    JNInf.nativeReqUserList(roomVO.getRoomID()); // 管理员列表/禁言列表
                } else {
                    getTeacherID(roomVO.getRoomID());
                }
                if (!DeviceUtils.isWIFINet(SystemContext.getInstance().getContext())) {
                    // 友盟 user_network_state 用户网络状态
                    sendUmengCustomEvent(SystemContext.getInstance().getContext(),
                            "user_network_state", R.string.event_9);
                }
                JNInf.setAudioStatus(false);

                // Marks the room live so that onDestroy knows to send a leave request.
                Utils.isLive = true;

                getClassTitleDelayed();

                isWorking = false;

                // 进入教室设置整体模式
                MicManager.getRoomMode();
                isAdmin = UserRoleManager.getInstance().isTeacher(nUserID);

                // 第一次进入显示教室内需要的麦权限或者移交权限
                showMicBoardAnimation();
                break;
            // The native layer asked to leave, so the leave broadcast is sent.
            case 8:
                executeLeaveRoomTask();// leave
                break;
            case 9: // 离开教室成功
                hiddenLoading();
                Utils.isLive = false;
                // Only room switches and push navigation finish here; a plain leave keeps the
                // screen open.
                if(isEnterOtherRoom || isEnterOtherRoomForPush) {
                    finish();
                }
                LogUtils.i("leave room ok");
                break;
            case 14: // 加载黑板

                Log.i("event_page", "加载黑板。。。。");
                pageViewerV2.setVisibility(View.VISIBLE);
                quitStaus = QUIT_STATUS_BLACKBOARD;
                // The page list is parsed off the main thread, and the task's result replaces the
                // adapter's pages.
                new ShowBoardTask().execute();
                break;
            case 20: // 黑板关闭

                Log.i("event_page", "黑板关闭。。。。");

                if (pageModelList != null) {
                    pageModelList.clear();
                }
                hiddenLoading();
                ClasswareManager.getInstance().clearAll(); // 清除 专门针对白板
                if (laserPoint != null) {
                    laserPoint.clearAll(); // 清除关于激光笔
                }

                // Resets paging so that a later board starts from one page; the counter label is
                // hidden until a new list loads.
                pageCount = 0;
                currentPageno = pageCount;

                tvCountPortrait.setVisibility(View.INVISIBLE);
                if (pagerAdapter != null) {
                    if (isNew) {
                        pagerAdapter.clearAllCache(); // 清除tab关于白板的内容
                    }

                    if (pagerAdapter.mListViews != null) {

                        pagerAdapter.mListViews.clear();

                    }
                    pagerAdapter.notifyDataSetChanged();

                }
                if (pageViewerV2 != null) {
                    pageViewerV2.removeAllViews();
                }
                break;
            case 81: // 此处不区分上麦下麦

                if (chatMessageFragment != null) {
                    chatMessageFragment.setHandupEvent();
                }
                break;
            case 84:
                if (chatMessageFragment != null && !isAdmin) {
                    chatMessageFragment.setHandoffEvent();
                }
                break;
            case 86: //下麦
                if (chatMessageFragment != null) {
                    chatMessageFragment.clearHandupList();
                }
                break;
            case 17: // 黑板翻页
                if (pageViewerV2 != null) {
                    int ret = JNInf.getCurrentPage();
                    Log.i("event_page", "翻页。。。。" + ret);
                    // When the native index passes pageCount, the adapter grows. With 3 views and
                    // ret 5, 5 + 1 - 3 = 3 > 1, so pages 3, 4 and 5 are added, each using the last
                    // model if the list is shorter. With ret 3 the gap is 1 and one page is added
                    // only if model 3 exists.
                    if (ret >= 0 && ret > pageCount) {
                        pageCount = ret;
                        if (pageModelList != null && pageModelList.size() > 0 && pagerAdapter != null
                                && pagerAdapter.mListViews != null) {
                            int mListViewslength = pagerAdapter.mListViews.size();
                            if (pageCount + 1 - mListViewslength > 1) {
                                for (int i = mListViewslength; i <= pageCount; i++) {
                                    CoursewarePage page = new CoursewarePage(
                                            SystemContext.getInstance().getContext(), isNew);
                                    int modelIndex = i;
                                    if (modelIndex >= pageModelList.size()) {
                                        modelIndex = pageModelList.size() - 1;
                                    }
                                    page.initData(pageModelList.get(modelIndex));
                                    pagerAdapter.mListViews.add(page);
                                }
                            } else {
                                CoursewarePage page = new CoursewarePage(
                                        SystemContext.getInstance().getContext(), isNew);
                                if (pageModelList.size() > pageCount) {
                                    page.initData(pageModelList.get(pageCount));
                                    pagerAdapter.mListViews.add(page);
                                }
                            }
                            pagerAdapter.notifyDataSetChanged();
                        }
                        pageViewerV2.switchPage(ret); // 替换
                        // This break leaves the whole switch after growing, so the plain switch
                        // below runs only when the index is already within range. A negative index
                        // is ignored.
                        break;
                    }
                    if (ret >= 0 && ret <= pageCount) {
                        pageViewerV2.switchPage(ret); // 直接上翻
                    }
                }
                break;
            case 18:
            case 22:

                if (chatMessageFragment != null) {
                    // 刷新正在上麦列表
                    chatMessageFragment.setAddMicEvent();
                }
                break;
            case 19:
                if (chatMessageFragment != null) {
                    // 刷新正在上麦列表
                    chatMessageFragment.setLeaveMicEvent();
                }
                break;
            case 146:
                if (chatMessageFragment != null) {
                    chatMessageFragment.setUserIsTeacher();
                    chatMessageFragment.setRquMicStatus();
                }

                break;
            case 99:
                if (chatMessageFragment != null) {
                    chatMessageFragment.managerAddtoMic();
                }
                break;
            case 98: // 被踢出教室
                executeLeaveRoomTask();
                JNInf.setAudioStatus(false);
                showKickoffRoomDialog(SystemContext.getInstance().getContext().getString(R.string.not_allow_join_room));
                break;
            case 160:
            case 161:
            // Codes 160 to 162 re-read the live user count into the title.
            case 162: // 更新在线人数
                if (txtTitle != null && roomVO != null) {
                    int userCount = JNInf.getRoomUserCount();
                    txtTitle.setText(getString(R.string.room_count, userCount, roomVO.getRoomName()));
                }
                break;
            case 97: // 管理员控制开关
                RoomModeUtils.initRoomCtrolStatus(JNInf.loadControlStatus());
                if (chatMessageFragment != null) {
                    chatMessageFragment.setRquMicStatus();
                }
                break;
            // Timeout: loading is cleared, the timeout is reported, and the retry dialog is shown.
            case 5200001: // 教室超时
                hiddenLoading();
                dismissCommonDialog();
                enterRoomTimeout(roomVO);
                showTimeoutDialog(getString(R.string.enter_room_timeout), getString(R.string.reconnect));
                BusinessLogicBIReportUtils.enterRoomFor2500(this, false, "", "",  roomVO.getRoomID(), roomVO.getRoomName());
                break;
            case 5: // 进入教室失败
                hiddenLoading();
                showEnterRoomFailDialog(getString(R.string.enter_room_fail), true);
                BusinessLogicBIReportUtils.enterRoomFor2500(this, false, "", "",  roomVO.getRoomID(), roomVO.getRoomName());
                break;


        }
    }

    /**
     * Permissions must be granted before entering: on success the phone listener is installed,
     * loading is shown and the room id is broadcast to the entering service. The outcome comes
     * back as event 7, 5 or 5200001; denial closes the screen.
     */
    private void executeEnterRoomTask() {
        requestPermissionOfRoom(new PermissionCallback() {
            @Override
            public void permissionGranted() {
                setPhoneConfig(); // 设置 电话监听
                showLoading(); // show loading status
                if (roomVO != null) { // 进入教室
                    Intent intent = new Intent("com.quavivik.ralnotor.services.enterroom");
                    intent.putExtra("roomid", roomVO.getRoomID());
                    sendBroadcast(intent);
                }
            }

            @Override
            public void permissionDenied() {
                finish();
            }
        });
    }

    /**
     * Fire and forget: the result arrives as event 9. Without a room nothing is sent.
     */
    private void executeLeaveRoomTask() {
        if (roomVO != null) { // 离开教室
            Intent intent = new Intent("com.quavivik.ralnotor.services.leaveroom");
            intent.putExtra("roomid", roomVO.getRoomID());
            sendBroadcast(intent);
        }
    }

    /**
     * The label is the resolved string of the given resource, not its id.
     */
    @Override
    public void sendUmengCustomEvent(Context context, String eventId, int labelResId) {
        MobclickAgent.onEvent(context, eventId, context.getString(labelResId));
    }

    /**
     * 黑板展示
     */
    private class ShowBoardTask extends AsyncTask<Void, Void, List<PageModel>> {

        /**
         * Parses the page list in the background and rebuilds the pager on the UI thread; the
         * start time recorded here feeds the board load-time BI event.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadStartTime = System.currentTimeMillis();
        }

        @Override
        protected List<PageModel> doInBackground(Void... params) {
            return parsePages();
        }

        @Override
        protected void onPostExecute(final List<PageModel> result) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The models must number at least pageCount + 1, because one page is built for
                    // each index from 0 to pageCount. Three models with pageCount 2 give three
                    // pages and the label "3/3", since currentPageno equals pageCount after
                    // parsing.
                    final int pageLength = pageCount + 1;
                    if (result != null) {
                        pageModelList = result;
                        List<CoursewarePage> coursewarePages = new ArrayList<CoursewarePage>();
                        String pageNo = (currentPageno + 1) + "/" + pageLength;// PageNo
                        tvCountPortrait.setVisibility(View.VISIBLE);
                        tvCountPortrait.setText(pageNo);
                        if (pageModelList != null) {
                            for (int i = 0; i < pageLength; i++) {
                                CoursewarePage page = new CoursewarePage(SystemContext.getInstance().getContext(), isNew);
                                page.initData(pageModelList.get(i));
                                coursewarePages.add(page);
                            }
                            if (pagerAdapter != null) {
                                if (pagerAdapter.mListViews != null) {
                                    pagerAdapter.mListViews.clear();
                                }
                                // Replacing the list and setting the adapter again makes the pager
                                // rebuild; the delayed page change then moves to currentPageno.
                                pagerAdapter.mListViews = coursewarePages; // mListViews 刷新
                                if (pageViewerV2 != null) {
                                    pageViewerV2.setAdapter(pagerAdapter);
                                    changePageDelayed();
                                }
                            }
                        }
                    } else {
                        // A null result (empty list or parse failure) clears any pages still
                        // shown, so a closed board leaves no stale pages behind.
                        if (pageModelList != null) {
                            List<CoursewarePage> cPages = null;
                            if (pagerAdapter != null) {
                                cPages = pagerAdapter.mListViews;
                            }
                            if (pageModelList.size() > 0 && cPages != null && cPages.size() > 0) {
                                pageModelList.clear();
                                if (isNew) {
                                    ClasswareManager.getInstance().clearAll();
                                }
                                pagerAdapter.mListViews.clear();
                                pagerAdapter.notifyDataSetChanged();

                                pageViewerV2.removeAllViews();
                            }
                        }

                        tvCountPortrait.setVisibility(View.INVISIBLE);
                        pageCount = 0;
                    }

                    hiddenLoading();
                    showProtraitControlBar();
                    if (!DeviceUtils.isWIFINet(SystemContext.getInstance().getContext())) {
                        // 友盟 user_network_state 用户网络状态
                        sendUmengCustomEvent(SystemContext.getInstance().getContext(),
                                "user_network_state", R.string.event_10);
                    }
                    quitStaus = QUIT_STATUS_ONCLASS;

                    createLoadTimeBIPoint((System.currentTimeMillis() - loadStartTime));
                }
            });

        }
    }

    /**
     * 管理广播
     */
    class QuizReceiver extends BroadcastReceiver {
        /**
         * Handles the three in-app quiz and bar actions registered in setReceiverSetting.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(INTENT_ACTION_SHOW_BAR)) { //控制bar 显示，或者隐藏
                toggleControlBar();
            } else if (action.equals(INTENT_ACTION_CLOSE_QUIZ)) {
                dismissClasswareQuestionView();
                closeQuizView();
            } else if (action.equals(INTENT_ACTION_SKIP_QUIZ)) {
                showSkipQuizDialog();
            }
        }
    }

    /**
     * JNI callback
     */
    class JNICallbackReceiver extends BroadcastReceiver {
        /**
         * Checks run in order: admin list is ignored, laser refresh returns, and course cancel or
         * change notifies the board only while another activity is on top. A board refresh
         * continues on; trace stores its string, and event and error codes go to onEvent and
         * onError.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if (action.equals("com.quavivik.ralnotor.services.adminlist")) {
                return;
            }

            if (action.equals("event_laser_view")) {
                laserPoint.refresh();
                return;
            }
            if (!ActivityStateHelper.isTopActivity(LiveRoomActivity.this, LiveRoomActivity.class.getName())) {
                if (action.equals("com.quavivik.ralnotor.intent.action.COURSE_CANCEL") || action.equals("com.quavivik.ralnotor.intent.action.MYOPENCLASS_CHANGE")) {
                    mBoardDefaultView.notifyUserChange();
                    return;
                }
            }
            if (action.equals("event_blackboard_view") && pagerAdapter != null) {
                pagerAdapter.refreshActionPage(pageViewerV2.getCurrentIndex());
            }

            if (bundle == null) {
                return;
            }
            if (action.equals("jni_callback_trace")) {
                trace_str = bundle.getString("code");
                return;
            }
            int code = bundle.getInt("code");
            if (action.equals("jni_callback_event")) {
                onEvent(code);

                // onEvent has no case for this code; the kick-off dialog here shows the message
                // carried in the "data" extra.
                if (code == 5200002) { // kicked off the room
                    hiddenLoading();
                    dismissCommonDialog();
                    showKickoffRoomDialog(bundle.getString("data"));
                }

            } else if (action.equals("jni_callback_error")) {
                onError(code);
            }
        }
    }

    /**
     * While logged in, a ringing or active call sets the audio status to true and remembers it;
     * when the line goes idle after such a call, the status is set back to false and speaker
     * routing is re-applied. Any exception also sets it back to false.
     */
    public class MediaListenPhoneStateListener extends PhoneStateListener {
        private boolean waitingOnCall = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            try {
                if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // 通话挂断通知
                    if (waitingOnCall && (AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_SUCCESS))) {
                        waitingOnCall = false;
                        JNInf.setAudioStatus(false);
                        checkHeadsetStatus();
                    }

                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // 电话拨打
                    if ((AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_SUCCESS))) {
                        waitingOnCall = true;
                        JNInf.setAudioStatus(true);
                    }

                } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // 来电话通知
                    if ((AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_SUCCESS))) {
                        waitingOnCall = true;
                        JNInf.setAudioStatus(true);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                JNInf.setAudioStatus(false);
            }

        }
    }

    /**
     * A dialog that is no longer showing keeps its reference; only a showing one is dismissed and
     * cleared.
     */
    private void dismissCommonDialog() {
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    /**
     * The flag tracks blank board visibility for the rest of the activity.
     */
    private void showBlankBoardView() {
        mBoardDefaultView.setVisibility(View.VISIBLE);
        mIsBlankBoardShow = true;
    }

    private void hideBlankBoardView() {
        mBoardDefaultView.setVisibility(View.GONE);
        mIsBlankBoardShow = false;
    }

    /**
     * Hides both orientation variants of the loading view.
     */
    private void hiddenLoading() {
        if (loadingText != null) {
            loadingText.setVisibility(View.GONE);
        }
        if (loadingPortiaitView != null) {
            loadingPortiaitView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes both variants visible and then lets setLoadingStatus hide the one that does not match
     * the orientation.
     */
    private void showLoading() {
        if (loadingText != null) {
            loadingText.setVisibility(View.VISIBLE);
        }
        if (loadingPortiaitView != null) {
            loadingPortiaitView.setVisibility(View.VISIBLE);
        }
        setLoadingStatus();
    }

    /**
     * 获取classRoomTitle
     */
    @Override
    public void getClassRoomTitle() {
        // Fetches the current course for the room, then updates the subtitle, the user count, the
        // course begin time and the event id. The first time a course with an end time is seen,
        // the evaluate button is scheduled. Both outcomes re-arm the five-minute poll.
        int roomId = roomVO.getRoomID();
        if (!isLoginUser()) {
            userID = 0;
        } else {
            userID = getUserVO().getUserId();
        }
        ProxyFactory.getInstance().getCourseProxy().getCurrentEvent(getUserVO().getAccessToken(), userID, roomId, new ProxyCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                JSONObject result = null;
                if (!TextUtils.isEmpty(data)) {
                    try {
                        result = new JSONObject(data);
                        String eventName = JSONUtils.getString(result, "EventName", "");
                        String eventStartTime = JSONUtils.getString(result, "StartTime", "");
                        if (!TextUtils.isEmpty(eventStartTime)) {
                            mCourseBeginTime = DateTimeUtils.convertBeijingTimeZoneToOtherLongTime(eventStartTime);
                        }
                        if (!TextUtils.isEmpty(eventName)) {// eventName
                            txtSubTitle.setText(mCourseStatusList.get(DateTimeUtils.getCurrrentStatus(eventStartTime))
                                    + eventName);
                            txtSubTitle.setVisibility(View.VISIBLE);
                        } else {
                            txtSubTitle.setVisibility(View.GONE);
                        }
                        if (result.has("UserCount")) {
                            userCount = result.getInt("UserCount");
                        }
                        if (userCount > 0) {
                            txtTitle.setText(getString(R.string.room_count, userCount, roomVO.getRoomName()));
                        } else {
                            txtTitle.setText(getString(R.string.room_default_count, roomVO.getRoomName()));
                        }
                        if (result.has("EventID")) {
                            roomVO.setEventID(result.getInt("EventID")); // 设置请求返回的eventID
                            LogUtils.d("eventID  " + result.getInt("EventID"));
                        }
                        // Example: 20 minutes left, a 5-minute lead and a 10-minute after-window.
                        // Show is posted 15 minutes from now and hide 20 + 10 = 30 minutes from
                        // now. With 5 minutes or less left the button shows at once. The end time
                        // is saved for initCourseEvaluateViewStatus.
                        if (roomVO.getEventID() > 0 && !mIsLastCourseShowEvaluate && mIsFirstLoadCurrentCourse && result.has("EndTime")) {
                            mIsFirstLoadCurrentCourse = false;
                            mCourseEndTime = DateTimeUtils.convertBeijingTimeZoneToOtherLongTime(result.getString("EndTime"));

                            long courseEndRestTime = DateTimeUtils.getCourseEndRestTime(result.getString("EndTime"), LiveRoomActivity.this);
                            LogUtils.d("courseEndRestTime: " + courseEndRestTime / 1000 + "s");

                            int courseEndBeforeDurationTime = Integer.valueOf(SystemContext
                                    .getInstance().getCourseEndCourseDurationTime());
                            LogUtils.d("courseEndBeforeDurationTime: " + courseEndBeforeDurationTime);
                            int nextCourseBegainDurationTime = Integer.valueOf(SystemContext
                                    .getInstance().getNextCourseBegainDurationTime());
                            LogUtils.d("nextCourseBegainDurationTime: " + nextCourseBegainDurationTime);
                            if (courseEndRestTime > courseEndBeforeDurationTime * ONE_MINUTE) {
                                postShowEvaluateView(courseEndRestTime - courseEndBeforeDurationTime * ONE_MINUTE);
                            } else {
                                showCourseEvaluateView();
                            }
                            postHideEvaluateView(courseEndRestTime + nextCourseBegainDurationTime * ONE_MINUTE);
                            LogUtils.d("SaveCourseEndTime： " + result.getString("EndTime"));

                            SystemContext.getInstance().setEventEndTime(roomVO.getRoomID(), mCourseEndTime);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                getClassTitleDelayed();
            }

            @Override
            public void onFailure(Integer code, String msg) {
                getClassTitleDelayed();
            }
        });
    }

    /**
     * Quiz mode puts the skip button into the landscape bar. The right-hand group becomes
     * INVISIBLE so the bar keeps its layout, and the teacher info is hidden in both orientations.
     */
    @Override
    protected void showSkipQuizBottomBar() {
        mQuizMode = true;
        mLLQuiz.removeAllViews();
        mLLQuiz.addView(mSkipQuizView);
        if (!isLand) {
            bottomBar.setVisibility(View.GONE);
        }else {
            bottomBar.setVisibility(View.VISIBLE);
        }
        mTeacherInfoViewPortrait.setVisibility(View.GONE);
        mLLLandBottomRight.setVisibility(View.INVISIBLE);
        mTeacherInfoViewLand.setVisibility(View.GONE);
    }

    /**
     * Leaves quiz mode and restores the orientation's bars and teacher info, then closes any open
     * confirmation dialog.
     */
    @Override
    protected void closeQuizView() {
        mQuizMode = false;
        mLLQuiz.removeAllViews();
        if (isLand) {
            bottomBar.setVisibility(View.VISIBLE);
        }else {
            bottomBar.setVisibility(View.GONE);
        }
        mLLLandBottomRight.setVisibility(View.VISIBLE);
        mTeacherInfoViewPortrait.setVisibility(View.VISIBLE);
        initTeacherView();
        showProtraitControlBar();
        dismissCommonDialog();
    }

    /**
     * Swaps the skip button for the close button; quiz mode is left as it is.
     */
    @Override
    protected void showCloseQuizBottomBar() {
        mLLQuiz.removeAllViews();
        mLLQuiz.addView(mCloseQuizView);
        if (isLand) {
            bottomBar.setVisibility(View.VISIBLE);
        }else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void publishQuiz() {

    }

    /**
     * Called by the base class; it delegates to the same tap toggle as the board.
     */
    @Override
    protected void showControlBar() {
        toggleControlBar();
    }

    /**
     * Restarts the five-second hide countdown.
     */
    @Override
    protected void resetBarStatus() {
        hiddenBarStatusDelayed();
    }

    @Override
    protected void enableSwitchPageBtn() {
        if (pageCount + 1 <= 1) {
            return;
        }
        if (pageViewerV2.getCurrentIndex() == 0) {
            LogUtils.d("abc", "currentPageno: " + currentPageno);
            return;
        }
        if (pageViewerV2.getCurrentIndex() == pageCount) {
            LogUtils.d("abc", "currentPageno: " + currentPageno + "  pageCount " + pageCount);
            return;
        }
    }

    /**
     * Closes the chat input.
     */
    @Override
    protected void disableSwitchPageBtn() {
        if (chatMessageFragment != null) {
            chatMessageFragment.closeChat();
        }
    }

    /**
     * The fragment is kept in the base class field that the mic and flower handlers use.
     * commitAllowingStateLoss lets the transaction run even if the state has already been saved.
     */
    private void initChatLayout() {
        chatMessageFragment = new ChatCenterFragment();
        chatMessageFragment.setOnChatClickListener(this);
        chatMessageFragment.setOnMicEventListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_chat_container, chatMessageFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing while the emoji panel is open or in landscape. Only a keyboard-shown state
     * (true) has an effect: it closes the chat's input emoji layout.
     */
    private void setBottomControlBar(boolean vis) {
        if (chatMessageFragment != null && chatMessageFragment.isShowEmo()) {
            return;
        }
        if (isLand) {
            return;
        }
        if (bottomBar != null) {
            if (vis) {
                if (chatMessageFragment != null && chatMessageFragment != null) {
                    chatMessageFragment.hiddenInputEmojiLayout();
                }
            }
        }
    }

    @Override
    public void sendFlower() {
        sendFlowerClick(roomVO.getEventID());
    }

    /**
     * The menu list is filled once on first use; position 0 is the online help and position 1 the
     * feedback entry, matching the branches in showPop.
     */
    @Override
    public void sendFeed(View view) {
        if (mPopList.size() > 0) {
            showPop(view);
        } else {
            mPopList.add(getResources().getString(R.string.online_opinion));
            mPopList.add(getResources().getString(R.string.feed_back));
            showPop(view);
        }
    }

    /**
     * Position 0 leaves for the help room, and position 1 opens the feedback page with
     * languageType 0 for Chinese and 1 otherwise.
     */
    private void showPop(View viewById) {
        SingleNoIconListPopWindow popWindow = new SingleNoIconListPopWindow(this, mPopList,
                new SingleNoIconListPopWindow.OnPopConditionSelectedListener() {

                    @Override
                    public void onConditionSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
                                ToastHelper.makeText(SystemContext.getInstance().getContext(),
                                        SystemContext.getInstance().getContext().getString(R.string.load_net_error),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                RoomVO mRoomVO = new RoomVO();
                                mRoomVO.setRoomID(35);// 客服教室roomid
                                mRoomVO.setRoomName(getString(R.string.online_class));
                                mRoomVO.setEventName("");
                                mRoomVO.setEventStartTime("");
                                showLeaveRoomDialogForService(mRoomVO, "");
                                BIReportUtils.onEvent(LiveRoomActivity.this, "click_room_btm_feedback_onlinehelp", null);
                            }
                        } else if (position == 1) {
                            Locale locale = SystemContext.getInstance().getContext().getResources()
                                    .getConfiguration().locale;
                            String language = locale.getLanguage();
                            int languageType = 0;
                            if (language.equals(new Locale("zh").getLanguage())) {
                                languageType = 0;
                            } else {
                                languageType = 1;
                            }
                            String url = SystemContext.getInstance().getSchoolGroupFeedbackPrefix()
                                    + "?currentTime=" + System.currentTimeMillis() + "&isCC=1" + "&roomId="
                                    + roomID + "&languageType=" + languageType + "&roomType=1";
                            CCWebBrowserManager.getInstance().startCommonWebActivity(
                                    LiveRoomActivity.this, "", url,
                                    false);
                            createClickFeedbackBIPoint();
                        }
                    }
                });
        // The horizontal offset scales 40 pixels of a 720-pixel-wide screen, so a 1080-pixel
        // screen gives 60. The vertical offset is the anchor's width plus 12 dp.
        int mainScreen = DensityUtil.getWindowWidth(this);
        int MoveX = 40 * mainScreen / 720;
        int MoveY = DensityUtil.dip2px(this, 12);
        popWindow.showAtLocation(viewById, Gravity.START | Gravity.BOTTOM, DensityUtil.dip2px(this, 15)
                + viewById.getWidth() / 2 - MoveX, viewById.getWidth() + MoveY);
    }

    /**
     * Called from onDestroy after a room switch; CLEAR_TOP reuses any instance of this activity
     * already in the task instead of stacking another.
     */
    private void gotoLiveRoom(RoomVO roomVO) {
        Intent intent = new Intent();
        intent.setClass(this, LiveRoomActivity.class);
        intent.putExtra("room_vo", roomVO);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim(LiveRoomActivity.this);
    }


    private void feedback() {
        int userId = SystemContext.getInstance().getUserVo().getUserId();
        final String userName = SystemContext.getInstance().getUserVo().getUserName();
        ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(userId, 0, true, new ProxyCallBack<UserHeadInfoVo>() {
            @Override
            public void onSuccess(UserHeadInfoVo userHeadInfoVo) {
                if (userHeadInfoVo != null) {
                    Feedback.Builder build = Feedback.Builder.create();
                    build.appkey("YOUR_FEEDBACK_APP_KEY").actionBarBackground(getString(R.string.feedback_background_color))
                            .avatar(userHeadInfoVo.getAvatarUrl()).contentBackground(getString(R.string.feedback_background_color)).contentForeground(getString(R.string.feedback_foreground_color))
                            .enableAudioView(true).addAppExtInfo("userId", String.valueOf(userHeadInfoVo.getUserId()))
                            .addAppExtInfo("userName", userName).build().showActivity(getApplication());
                    AnimUtils.startActivityFromRightAnim(LiveRoomActivity.this);
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
            }
        });

    }

    // 课件展开后
    private void showBoardView() {
        // Slides the board down from one full height above into place over 100 ms and makes it
        // visible when the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(100);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (boardView != null) {
                    boardView.setVisibility(View.VISIBLE);
                }
            }
        });
        boardView.setAnimation(translateAnimation);
    }

    // 课件收起后
    private void hiddenBoardView() {
        // The reverse slide: the board moves up out of view and is set GONE at the end.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        translateAnimation.setDuration(100);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (boardView != null) {
                    boardView.setVisibility(View.GONE);
                }
            }
        });
        boardView.setAnimation(translateAnimation);
    }

    @Override
    public void setBoardShow(boolean isShow) {
        if (isShow) {
            showBoardView();
        } else {
            hiddenBoardView();
        }
    }

    /**
     * Visitors are sent to login; logged-in users open the evaluation page.
     */
    @Override
    public void showCourseEvaluate() {
        if(isLoginUser()) {
            goCourseEvaluationActivity();
        } else {
            callLoginActivity();
        }
    }

    @Override
    public void sendBICourseCourseEvaluate() {
        sendBICourseEvalute(roomVO, CourseEvaluateType.MENU);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Chooses which BI event sendBICourseEvalute sends: BOARD for the board buttons, MENU for the
     * chat menu.
     */
    private enum CourseEvaluateType {
        BOARD,
        MENU
    }

    // 设置按钮延时信息
    @Override
    public void setTimeDelay(String text) {
        // Text is only updated while the info label is visible.
        if (mTvHandVoiceInfo != null && mTvHandVoiceInfo.getVisibility() == View.VISIBLE) {
            mTvHandVoiceInfo.setText(text);
        }
    }

    /**
     * Mode 0 uses the voice icon and mode 2 the hand icon, each enabled only if the room controls
     * allow it; other modes leave the button unchanged.
     */
    @Override
    public void setMicStatus() {
        if (isAdmin) {
            return;
        }
        switch (MicManager.getCurrentMode()) {
            case 0: // mic queue mode
                if (RoomModeUtils.isAllowJoinmicqueue()) {
                    if (mIvHandVoice != null) {
                        mIvHandVoice.setImageResource(R.drawable.icon_voice);
                        mIvHandVoice.setEnabled(true);
                    }
                } else {
                    if (mIvHandVoice != null) {
                        mIvHandVoice.setImageResource(R.drawable.icon_voice_disabled);
                        mIvHandVoice.setEnabled(false);
                    }
                }
                break;
            case 2: // hand up mode
                if (RoomModeUtils.isAllowHandup()) {
                    if (mIvHandVoice != null) {
                        mIvHandVoice.setEnabled(true);
                        mIvHandVoice.setImageResource(R.drawable.btn_hand_land_selector);
                    }
                } else {
                    if (mIvHandVoice != null) {
                        mIvHandVoice.setEnabled(false);
                        mIvHandVoice.setImageResource(R.drawable.icon_hand_prohibit);
                    }
                }
                break;
        }
    }

    /**
     * Only the hand and voice info label is shown or hidden here.
     */
    private void showOrHiddenButton(boolean isShow) {
        if (mTvHandVoiceInfo != null) {
            if (isShow) {
                mTvHandVoiceInfo.setVisibility(View.VISIBLE);
            } else {
                mTvHandVoiceInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies just the enabled state to the hand and voice button; the button's visibility is not
     * changed here.
     */
    private void showOrHiddenIVButton(boolean isShow, boolean isEnable) {
        if (mIvHandVoice != null) {
            mIvHandVoice.setEnabled(isEnable);
        }
    }

    @Override
    public void setHandupSuccess() {
        showOrHiddenIVButton(false, true);
        showOrHiddenButton(true);
        if (chatMessageFragment != null) {
            chatMessageFragment.showHandup();
        }
    }

    /**
     * 上麦、下麦以后
     *
     * @param position
     */
    @Override
    public void setHandOffSuccess(int position) {
        // In board mode (1) the button is disabled. Otherwise, with hand-up allowed, a position of
        // 30 or more shows the prohibit icon and disables the button, while 29 or less re-enables
        // it.
        showOrHiddenButton(false);
        if (MicManager.getCurrentMode() == 1) { // board mode
            if (mIvHandVoice != null) {
                mIvHandVoice.setImageResource(R.drawable.icon_voice_disabled);
            }
            showOrHiddenIVButton(true, false);
            return;
        } else {
            if (RoomModeUtils.isAllowHandup()) {
                if (position >= 30) {
                    if (mIvHandVoice != null) {
                        mIvHandVoice.setImageResource(R.drawable.icon_hand_prohibit);
                    }
                    showOrHiddenIVButton(true, false);
                } else {
                    if (mIvHandVoice != null) {
                        mIvHandVoice.setImageResource(R.drawable.btn_hand_land_selector);
                    }
                    showOrHiddenIVButton(true, true);
                }

            } else {
                if (mIvHandVoice != null) {
                    mIvHandVoice.setImageResource(R.drawable.icon_hand_prohibit);
                }
                showOrHiddenIVButton(true, false);
            }
        }

        if (chatMessageFragment != null) {
            chatMessageFragment.hiddenMicorHandup();
        }
    }

    // 上麦请求列表成功
    @Override
    public void setAddMicQueueSuccess() {
        // Shows the voice icon, the mic-up text label and the fragment's mic view once the user is
        // in the queue.
        mIvHandVoice.setImageResource(R.drawable.icon_voice);
        mTvHandVoiceInfo.setText(SystemContext.getInstance().getContext().getString(R.string.action_mic_up_land));
        DelayHelper.delay(this, 150L);
        showOrHiddenIVButton(false, true);
        showOrHiddenButton(true);
        if (chatMessageFragment != null) {
            chatMessageFragment.showMic();
        }
    }

    /**
     * Resets the button for the current mode: admins always get an enabled button, other users get
     * it enabled only when the mode allows it and their position is below 30, and board mode
     * disables it.
     */
    @Override
    public void setLeaveMicQueueSuccess(int position) {
        showOrHiddenButton(false);
        if (chatMessageFragment != null) {
            chatMessageFragment.hiddenMicorHandup();
        }

        if (MicManager.getCurrentMode() == 2) { // hand up mode
            if (isAdmin) {
                if (mIvHandVoice != null) {
                    mIvHandVoice.setImageResource(R.drawable.btn_hand_land_selector);
                }
                showOrHiddenIVButton(true, true);
            } else if (RoomModeUtils.isAllowHandup()) {
                if (position >= 30) {
                    if (mIvHandVoice != null) {
                        mIvHandVoice.setImageResource(R.drawable.icon_hand_prohibit);
                    }
                    showOrHiddenIVButton(true, false);
                } else {
                    if (mIvHandVoice != null) {
                        mIvHandVoice.setImageResource(R.drawable.btn_hand_land_selector);
                    }
                    showOrHiddenIVButton(true, true);
                }

            } else {
                if (mIvHandVoice != null) {
                    mIvHandVoice.setImageResource(R.drawable.icon_hand_prohibit);
                }
                showOrHiddenIVButton(true, false);
            }
        } else if (MicManager.getCurrentMode() == 0) { // mic queue mode

            if (isAdmin) {
                if (mIvHandVoice != null) {
                    mIvHandVoice.setImageResource(R.drawable.icon_voice);
                }
                showOrHiddenIVButton(true, true);
            } else if (RoomModeUtils.isAllowJoinmicqueue()) {
                if (position >= 30) {
                    if (mIvHandVoice != null) {
                        mIvHandVoice.setImageResource(R.drawable.icon_voice_disabled);
                    }
                    showOrHiddenIVButton(true, false);
                } else {
                    if (mIvHandVoice != null) {
                        mIvHandVoice.setImageResource(R.drawable.icon_voice);
                    }
                    showOrHiddenIVButton(true, true);
                }
            } else {
                if (mIvHandVoice != null) {
                    mIvHandVoice.setImageResource(R.drawable.icon_voice_disabled);
                }
                showOrHiddenIVButton(true, false);
            }
        } else if (MicManager.getCurrentMode() == 1) { // board mode
            if (mIvHandVoice != null) {
                mIvHandVoice.setImageResource(R.drawable.icon_voice_disabled);
            }
            showOrHiddenIVButton(true, false);
        }

    }

    @Override
    public void showCurrentHandInfo(String text) {
        if (mTvHandVoiceInfo != null) {
            mTvHandVoiceInfo.setText(text);
        }
    }

    /**
     * Only board mode (1) changes anything here: it hides the mic and hand UI and disables the
     * button.
     */
    @Override
    public void updateRoomMode(int mode) {
        if (mode == 1) { // board mode
            showOrHiddenButton(false);
            if (chatMessageFragment != null) {
                chatMessageFragment.hiddenMicorHandup();
            }
            if (mIvHandVoice != null) {
                mIvHandVoice.setImageResource(R.drawable.icon_voice_disabled);
            }
            showOrHiddenIVButton(true, false);
        }
    }

    private Timer timer;
    private MyTimerTask task;

    /**
     * Shows the mic hint only the first time it is ever needed, per the SystemContext flag, which
     * is set to 1 at once. callMic(2) is followed 5 seconds later by callMic(1), and firstAccess
     * stops later entries in this activity from repeating it.
     */
    private void showMicBoardAnimation() {
        if (firstAccess) {
            return;
        }
        if (SystemContext.getInstance().getShowMicView() == 0) {
            SystemContext.getInstance().setShowMicView(1);
            firstAccess = true;
        }
        if (firstAccess) {
            chatMessageFragment.callMic(2);
            if (timer != null && task != null) {
                task.cancel();
            }
            timer = new Timer();
            task = new MyTimerTask();
            timer.schedule(task, 5000);
        }
    }

    /**
     * Runs on the Timer's own thread, not the UI thread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (chatMessageFragment != null) {
                chatMessageFragment.callMic(1);
            }
        }
    }

    @Override
    protected void createSendFlowerBIPoint() {
        createSendFlowerBIPoint(roomVO, isLand);
    }


    /**
     * Stores a copy holding only the room's identity and course fields so the login flow knows
     * which room to return to; onFinish is called when the login page closes.
     */
    @Override
    public void callLoginActivity() {
        AccountManager.instance().setOnLoginPageFinishListener(this);
        RoomVO srcRoom = new RoomVO();
        srcRoom.setRoomID(roomVO.getRoomID());
        srcRoom.setRoomName(roomVO.getRoomName());
        srcRoom.setEventName(roomVO.getEventName());
        srcRoom.setEventStartTime(roomVO.getEventStartTime());
        SystemContext.getInstance().setRoomVO(srcRoom);
        AccountService.login(LoginFlow.FOREGROUND_MANUAL);
    }

    /**
     * Makes both evaluate buttons visible, whatever the orientation.
     */
    @Override
    protected void showCourseEvaluateView() {
        LogUtils.d("showCourseEvaluateTime: " + DateTimeUtils.convertOtherTimeZoneToBeijingString(SystemContext.getInstance().getCurrentTimeWithRemoteOffset()));
        mBtnPortraitCourseEvaluation.setVisibility(View.VISIBLE);
        mBtnLandCourseEvaluation.setVisibility(View.VISIBLE);
    }

    /**
     * Resetting both flags lets the next getClassRoomTitle response schedule the evaluate button
     * for the following course.
     */
    @Override
    protected void hideCourseEvaluateView() {
        LogUtils.d("hideCourseEvaluateTime: " + DateTimeUtils.convertOtherTimeZoneToBeijingString(SystemContext.getInstance().getCurrentTimeWithRemoteOffset()));
        mIsFirstLoadCurrentCourse = true;
        mIsLastCourseShowEvaluate = false;
        mBtnPortraitCourseEvaluation.setVisibility(View.GONE);
        mBtnLandCourseEvaluation.setVisibility(View.GONE);
    }

    /**
     * Stops when the URL is not configured or the room id is not positive. The page URL is
     * formatted with the room and user ids.
     */
    private void goCourseEvaluationActivity() {
        String url = SystemContext.getInstance().getCourseEvaluationUrl();
        if (TextUtils.isEmpty(url) || roomVO == null || roomVO.getRoomID() <= 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, CourseEvaluateActivity.class);
        intent.putExtra("course_evaluation_url", getString(R.string.course_evaluate_url,
                url, roomVO.getRoomID(), SystemContext.getInstance().getUserVo().getUserId()));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AnimUtils.startActivityFromRightAnim(LiveRoomActivity.this);
        startActivity(intent);
    }

    /**
     * 点击退出
     */
    private void createQuitClickBIPoint(String time, String screensize) {
        HashMap<String, Object> quitMap = new HashMap<String, Object>();
        quitMap.put("time", time);// 教室状态 1. 进入教室，2. 课程 3. 黑板
        quitMap.put("screensize", screensize);// full/small
        BIReportUtils.onEvent(this, "room_quitclick", quitMap);
    }

    /**
     * 直播回到前台
     */
    private void createToFrontRunBIPoint(RoomVO mRoomVO, long back_st) {
        // The duration is in seconds with a fraction: 90500 ms in the background reports 90.5.
        float duration = (System.currentTimeMillis() - back_st) / (float) 1000;// 单位为s
        HashMap<String, Object> enterRoomMap = new HashMap<String, Object>();
        enterRoomMap.put("classid", mRoomVO.getEventID());
        enterRoomMap.put("category", mRoomVO.getLangs());
        enterRoomMap.put("roomid", mRoomVO.getRoomID());
        enterRoomMap.put("__duration__", duration);
        BIReportUtils.onEvent(this, "room_active", enterRoomMap);
    }

    /**
     * 直播到后台
     */
    private void createToBackgroundRunBIPoint(RoomVO mRoomVO) {
        HashMap<String, Object> enterRoomMap = new HashMap<String, Object>();
        enterRoomMap.put("classid", mRoomVO.getEventID());
        enterRoomMap.put("category", mRoomVO.getLangs());
        enterRoomMap.put("roomid", mRoomVO.getRoomID());
        BIReportUtils.onEvent(this, "room_background", enterRoomMap);
    }

    /**
     * 退出教室(按用户退出)
     */
    private void createQuitBIPoint(RoomVO mRoomVO, long in_st, String type, String time) {
        // Reports the stay since entry in seconds together with the quit trigger type and the room
        // state.
        float duration = (System.currentTimeMillis() - in_st) / (float) 1000;// 单位为s
        HashMap<String, Object> enterRoomMap = new HashMap<String, Object>();
        enterRoomMap.put("classid", mRoomVO.getEventID());
        enterRoomMap.put("category", mRoomVO.getLangs());
        enterRoomMap.put("roomid", mRoomVO.getRoomID());
        enterRoomMap.put("__duration__", duration);
        enterRoomMap.put("time", time);
        enterRoomMap.put("type", type);
        BIReportUtils.onEvent(this, "room_quit", enterRoomMap);
    }

    /**
     * 点击反馈
     */
    private void createFeedBIPoint() {
        HashMap<String, Object> feedMap = new HashMap<String, Object>();
        feedMap.put("ip", SystemContext.getInstance().getAutoBestAp());
        feedMap.put("roomname", roomVO.getRoomName());
        feedMap.put("roomid", roomVO.getRoomID());
        // User type 2 sends an empty account name; other users send their user name.
        feedMap.put("useraccount", SystemContext.getInstance().getUserVo().getUserType() == 2 ? "" : SystemContext.getInstance().getUserVo().getUserName());
        feedMap.put("OSversion", OsVersionHelper.getOsVersion());
        BIReportUtils.onEvent(this, "room_responseclick", feedMap);
    }

    /**
     * 学组点击反馈
     */
    public void createClickFeedbackBIPoint() {
        HashMap<String, Object> clickFeedMap = new HashMap<String, Object>();
        clickFeedMap.put("dev_type", "app");// 端口
        // roomID is the base class's room id field.
        clickFeedMap.put("groupid", roomID);// 班级id
        clickFeedMap.put("userid", SystemContext.getInstance().getCurrentUserId());// 用户id
        BIReportUtils.onEvent(this, "Help_Click", clickFeedMap);
    }

    private void createNetErrorRetryBIPoint(String errorCode) {
        HashMap<String, Object> retryMap = new HashMap<String, Object>();
        retryMap.put("errorcode", errorCode);
        BIReportUtils.onEvent(this, "netalarm_retry", retryMap);
    }

    /**
     * 翻页
     */
    private void createChangePageBIPoint(int prepageinx, int classid, String category, int roomid,
                                         String screensize, String type, String eventId) {
        // The page index reported is one-based.
        HashMap<String, Object> pageMap = new HashMap<String, Object>();
        pageMap.put("prepageinx", prepageinx);// 切换的页，从1开始
        pageMap.put("classid", classid);
        pageMap.put("category", category);
        pageMap.put("roomid", roomid);
        pageMap.put("screensize", screensize);
        pageMap.put("type", type);
        BIReportUtils.onEvent(this, eventId, pageMap);
    }

    /**
     * The load time arrives in ms and is reported in seconds, so 2500 ms becomes 2.5.
     */
    private void createLoadTimeBIPoint(long time) {
        HashMap<String, Object> blackboardMap = new HashMap<String, Object>();
        float duration = time / (float) 1000;
        blackboardMap.put("__duration__", duration);
        if (roomVO != null) {
            blackboardMap.put("roomid", roomVO.getRoomID());
            blackboardMap.put("roomname", roomVO.getRoomName());
        }
        BIReportUtils.onEvent(this, "room_blackboardload", blackboardMap);
    }

    /**
     * @param isLand true reports full screen, false small screen
     */
    private void createSendFlowerBIPoint(RoomVO mRoomVO, boolean isLand) {
        HashMap<String, Object> flowerMap = new HashMap<String, Object>();
        flowerMap.put("classid", mRoomVO.getEventID());
        flowerMap.put("category", mRoomVO.getLangs());
        flowerMap.put("roomid", mRoomVO.getRoomID());
        if (isLand) {
            flowerMap.put("screensize", "full");
        } else {
            flowerMap.put("screensize", "small");
        }
        BIReportUtils.onEvent(this, "room_advocate", flowerMap);
    }

    /**
     * 发送 简短课程评价
     */
    private void sendBICourseEvalute(RoomVO roomVO, CourseEvaluateType evaluateType) {
        // The BOARD and MENU types map to different event names; the lesson name and id are sent
        // with either.
        HashMap<String, Object> evaluteMap = new HashMap<String, Object>();
        evaluteMap.put("lessonname", roomVO.getEventName());// 课程名
        evaluteMap.put("lessonid", roomVO.getEventID());// 课程ID
        if (CourseEvaluateType.BOARD == evaluateType) {
            BIReportUtils.onEvent(this, "click_board_ratelesson", evaluteMap);
        } else if (CourseEvaluateType.MENU == evaluateType) {
            BIReportUtils.onEvent(this, "click_room_menu_ratelesson", evaluteMap);
        }
    }

    /**
     * 点击直播间的分享
     */
    private void sendBIClickRoomShare(RoomVO roomVO) {
        HashMap<String, Object> evaluteMap = new HashMap<String, Object>();
        evaluteMap.put("roomid", roomVO.getRoomID());// 教室id
        evaluteMap.put("roomname", roomVO.getRoomName());// 教室名称
        BIReportUtils.onEvent(this, "click_room_share", evaluteMap);
    }

    /**
     * 进入教室成功
     */
    private void enterRoomSuccess(RoomVO roomVO) {
        HashMap<String, Object> enterMap = new HashMap<String, Object>();
        enterMap.put("roomid", roomVO.getRoomID());
        enterMap.put("roomname", roomVO.getRoomName());
        BIReportUtils.onEvent(this, "enter_room_success", enterMap);
    }


    /**
     * 进入教室超时
     */
    private void enterRoomTimeout(RoomVO roomVO) {
        // Uses the same account-name rule as createFeedBIPoint.
        HashMap<String, Object> timeoutMap = new HashMap<String, Object>();
        timeoutMap.put("roomname", roomVO.getRoomName());
        timeoutMap.put("roomid", roomVO.getRoomID());
        timeoutMap.put("useraccount", SystemContext.getInstance().getUserVo().getUserType() == 2 ? "" :
                SystemContext.getInstance().getUserVo().getUserName());
        BIReportUtils.onEvent(this, "room_overtime", timeoutMap);
    }

    /**
     * Stops the group live service so that its audio does not overlap this room.
     */
    private void quitGroupLive() {
        GroupLiveService.stopServiceEntry(this, new Intent(this, GroupLiveService.class));
    }

    // ------------------------------------------
// 音频焦点的监听处理
// ------------------------------------------
    AudioManager mAudioManager;
    int originAudioMode;
    /**
     * Only a permanent focus loss acts, by giving focus up; transient loss and regain are just
     * logged.
     */
    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            LogUtils.e(TAG, "onAudioFocusChange focusChange value:" + focusChange);
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                //暂停音频播放
                LogUtils.d(TAG, "pause process");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                //恢复音频播放
                LogUtils.d(TAG, "start/resume play process");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                //释放音频资源
                LogUtils.d(TAG, "stop process");
                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            }
        }
    };

    /**
     * Returns true only when focus is granted; with no audio manager the result stays 0, so this
     * returns false.
     */
    final boolean requestAudioFocus() {
        int result = 0;
        if (mAudioManager != null) {
            result = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                    AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        }
        LogUtils.d(TAG, "requestAudioFocus result:" + result);
        return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }

// ------------------------------------------
// 耳机插拔状态的监听处理
// ------------------------------------------
    private HeadsetOffReceiver headsetOffReceiver = null;

    /**
     * Wired headset means earpiece, otherwise speaker; called after a phone call ends to restore
     * routing.
     */
    final void checkHeadsetStatus() {
        if (mAudioManager != null) {
            if (mAudioManager.isWiredHeadsetOn()) {
                closeSpeaker();
            } else {
                openSpeaker();
            }
        }
    }

    /**
     * A headset plug state of 0 (unplugged) turns the speaker on and 1 (plugged) turns it off; a
     * missing state extra is ignored.
     */
    class HeadsetOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (android.content.Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.hasExtra("state")) {
                LogUtils.d(TAG, "headset plug state value:" + intent.getIntExtra("state", -1));
                if (intent.getIntExtra("state", -1) == 0) {
                    openSpeaker();
                } else if (intent.getIntExtra("state", -1) == 1) {
                    closeSpeaker();
                }
            }
        }
    }

    /**
     * The null check keeps repeated calls from registering twice; onDestroy unregisters and clears
     * it.
     */
    final void registerHeadseOffReceiver() {
        if (headsetOffReceiver == null) {
            headsetOffReceiver = new HeadsetOffReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(headsetOffReceiver, filter);
        }
    }

    private void unregisterHeadseOffReceiver() {
        if (headsetOffReceiver != null) {
            unregisterReceiver(headsetOffReceiver);
            headsetOffReceiver = null;
        }
    }

    /**
     * Exceptions from the audio manager are logged rather than thrown, so routing failures do not
     * stop the caller.
     */
    private void closeSpeaker() {
        try {
            if (mAudioManager != null) {
                if (mAudioManager.isSpeakerphoneOn()) {
                    mAudioManager.setSpeakerphoneOn(false);
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    private void openSpeaker() {
        try {
            if (!mAudioManager.isSpeakerphoneOn()) {
                mAudioManager.setSpeakerphoneOn(true);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
    }

    /**
     * The observable may notify from any thread, so the page is opened on the UI thread. Only
     * course evaluation notices are handled; the data must be a URL string, and the source
     * parameter is appended with "&", so the URL is expected to carry a query already.
     */
    @Override
    public void update(Observable observable, Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(observable instanceof RoomClassEvaluateObservable) {
                    String evaluatUrl = (String) data;
                    LogUtils.d("在教室中收到教室课程评价通知: url = " + evaluatUrl);
                    CCWebBrowserManager.getInstance().startCommonWebActivity(LiveRoomActivity.this, getString(R.string.room_class_evaluate_title), evaluatUrl + "&source=RalnoTor", false);
                }
            }
        });
    }

    /**
     * True while the no-Wi-Fi dialog is open; the account callback then does not re-enter on login
     * success.
     */
    private boolean isWaitEnterRoom = false;

    /**
     * Clears the logged-out flag and, when a room is known, resets the receiver's current room id
     * to -1 before sending the enter request again.
     */
    private void handleLoginSuccess() {
        isLoginOut = false;
        if(roomVO != null) {
            ExceuteRoomReceiver.currentRoomID = -1; // 重新设置教室id
            executeEnterRoomTask();
        }
        hideAnonymousQuizView();

    }

    /**
     * Ignored after a kick-off logout. On mobile data it asks whether to continue and clears the
     * current teacher. On Wi-Fi the first notice closes the question view and reports a retry,
     * while later ones return early until an entry succeeds. With no network it shows the
     * disconnect dialog.
     */
    private void handleConnectBroken() {
        if(isLoginOut) {
            return;
        }
        if (DeviceUtils.isNetwork(LiveRoomActivity.this)) {
            if (!DeviceUtils.isWIFINet(SystemContext.getInstance().getContext())) {
                showNoWifiDialog("", getString(R.string.not_wifi), getString(R.string.not_wifi_go_on));
                currentTeacher = null;
            } else {
                if (isWorking) {
                    return;
                }
                synchronized (this) {
                    isWorking = true;
                    dismissClasswareQuestionView();
                }
                BIReportUtils.onEvent(LiveRoomActivity.this, "room_overtime_retry", null);
                // 友盟 user_network_state 用户网络状态
                sendUmengCustomEvent(SystemContext.getInstance().getContext(), "user_network_state",
                        R.string.event_11);
            }
        } else {
            showDisconnectDialog(getString(R.string.tip_net_connect));
        }
    }

    /**
     * Logs the user out of the room state: the room is no longer live, the teacher is cleared, a
     * leave request is sent and any dialog is closed.
     */
    private void handleKickOffEvent() {
        isLoginOut = true;
        Utils.isLive = false;
        if (currentTeacher != null) {
            currentTeacher = null;
        }
        executeLeaveRoomTask();
        dismissCommonDialog();
    }

    /**
     * The user now continues as a visitor: the flower buttons change to the visitor state and any
     * open question view is closed.
     */
    private void handleVisitorUserAfterKickOff() {
        if (chatMessageFragment != null) {
            chatMessageFragment.notifyChangeFlowerButtonStatus();
        }
        notifyChangeFlowerButtonStatus();
        dismissClasswareQuestionView();
    }

    /**
     * Runs when the user is logged in again after a kick-off.
     */
    private void handleLoginUserAfterKickOff() {
        retryEnterRoom();
    }

    /**
     * Set by handleKickOffEvent and cleared by handleLoginSuccess. While true, leaving does not
     * set the audio status and broken-connection notices are ignored.
     */
    private boolean isLoginOut = false;

    /**
     * Hides the pager until new pages arrive. With a network it only reports retry events when the
     * account is not logged in; without one it warns and shows the disconnect dialog. The enter
     * request itself is sent by callers such as the no-Wi-Fi dialog.
     */
    private void retryEnterRoom() {
        if (pageViewerV2 != null) {
            pageViewerV2.setVisibility(View.INVISIBLE);
        }

        if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
            if (AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_FAILED)
                    || AccountService.isAccountStatus(AccountStatus.STATUS_NONE)) {
                BIReportUtils.onEvent(LiveRoomActivity.this, "room_overtime_retry", null);
                // 友盟 user_network_state 用户网络状态
                sendUmengCustomEvent(SystemContext.getInstance().getContext(), "user_network_state",
                        R.string.event_11);
                BIReportUtils.onEvent(LiveRoomActivity.this, "kickout_retry", null);

            }
        } else {
            if (!isInBackground) {
                ToastHelper.makeText(LiveRoomActivity.this,
                        getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
            }
            showDisconnectDialog(getString(R.string.tip_net_connect));
        }
    }
}
