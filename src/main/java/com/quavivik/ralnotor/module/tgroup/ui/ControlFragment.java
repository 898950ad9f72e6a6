/*
 * Drives the button overlay drawn over a live group room, showing one of four bar sets at a time:
 * the normal title and nav bars, a co-host bar, a two-way whiteboard bar or an interactive PPT
 * bar. switchLayer picks the set from mCurLayerType. Each button's visibility then depends on the
 * requested screen orientation, on the content type and owner recorded by onContentChange, and on
 * power checks in GroupServiceImpl for mSubjectId, which is read from the fragment arguments. The
 * host must hand in its callbacks through registerListener and the setters before the user can tap
 * anything, because onClick calls several of them directly. Power and prop red-dot changes arrive
 * through java.util.Observer, and a delayed handler message hides the normal bars five seconds
 * after they are shown. Like, feedback, share and screenshot actions run as RxJava requests whose
 * results update the same buttons.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.api.feedback.FeedbackApi;
import com.quavivik.ralnotor.api.feedback.vo.FeedbackAddOrModifyResultVo;
import com.quavivik.ralnotor.api.feedback.vo.FeedbackInfoVo;
import com.quavivik.ralnotor.api.feedback.vo.FeedbackLikeVo;
import com.quavivik.ralnotor.api.feedback.vo.FeedbackTagVo;
import com.quavivik.ralnotor.api.promote.PromoteApi;
import com.quavivik.ralnotor.api.promote.model.PromoteContentType;
import com.quavivik.ralnotor.api.promote.model.PromoteShareInfoVo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPropsRedDotObservable;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.screenshot.ScreenshotPreviewView;
import com.quavivik.ralnotor.core.screenshot.ScreenshotTaker;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.feedback.FeedbackDialogFragment;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.model.BooleanResponseData;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.model.PosterShareWebVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.module.tgroup.LiveRefreshEvent;
import com.quavivik.ralnotor.module.tgroup.OnLiveEventListener;
import com.quavivik.ralnotor.module.tgroup.live.model.LiveBannerVO;
import com.quavivik.ralnotor.module.tgroup.live.widget.GroupLiveBannerView;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ChangeOrientateListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ControlViewBarChangeListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.EvaluateActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnExitLocalVideoListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMediaRefreshListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMobileLiveOptListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnReportSquareEventListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnRewardActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnScreenshotListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnTGroupExitListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVideoListChangeListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnWBOperationListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.TouchDispatchedListener;
import com.quavivik.ralnotor.module.tgroup.ui.widget.ControlView;
import com.quavivik.ralnotor.module.tgroup.util.GroupLiveBannerCenter;
import com.quavivik.ralnotor.module.tgroup.util.LiveBiCenter;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.photoselector.listener.PermissionCallback;
import com.quavivik.ralnotor.share.SharePopWindow;
import com.quavivik.ralnotor.share.ShareReportListener;
import com.quavivik.ralnotor.share.model.CCMiniProgramShareMedia;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.common.util.DisplayUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Serves as the click listener for the overlay buttons wired in initView and as a
 * java.util.Observer of two observables from the TGroup UI notify proxy. It also takes refresh and
 * orientation events through its overridden OnLiveEventListener callbacks.
 */
public class ControlFragment extends BaseLiveFragment implements View.OnClickListener, Observer, OnLiveEventListener {

    private final String TAG = ControlFragment.class.getSimpleName();
    /**
     * Kept from onCreateView so that createSaveFlowDialog can inflate the save-flow layout later,
     * outside the view-creation callback.
     */
    LayoutInflater mInflater;
    /**
     * Inflated once and kept across view re-creations, so button state and listeners survive when
     * onCreateView runs again.
     */
    View mRootView;
    private View mTitleBar;
    // 点赞和提问
    private ImageView mLiveLike, mLiveRaiserLike, mLiveFeedback, mLiveRaiserFeedback, mLiveScreenshot;
    /**
     * Shows the captured bitmap after a landscape screenshot; orientationChange and onDestroy
     * reset it.
     */
    private ScreenshotPreviewView mLiveScreenshotPreview;
    private View mNavBar;

    private ImageView mBack;

    private ImageView mLiveStopBtn;

    /**
     * Holds the mobile-live countdown label that updateLiveMobileTipTime rewrites; it is cleared
     * when the remaining time is null or not positive.
     */
    private TextView mLiveMobileTipTime;

    private ImageView mCameraSwitchBtn;

    private ImageView mFullScreen;
    private ImageView mRefreshMedia;
    private TextView mTitleTv;
    private ImageView mBtnEvaluateInTitleBar, mBtnEvaluateInNavBar;
    private View mEvaluateTipInTitleBar, mEvaluateTipInNavBar;
    private ImageView mBtnShareGroupInNavBar;
    private LinearLayout mLiveSaleLand;
    private View mBtnReward;
    private View mIconReward;
    private View mPropsRedDot;
    private RelativeLayout mSignCourse;
    private GroupLiveBannerView mBannerView;
    private TextView mLiveNoticeEntrance;
    private TextView mTvAccuse;
    private ImageView mImageBack;
    private ImageView mImageSelector;
    private ImageView mImageCancel;
    private ImageView mImageWBFullScreen;
    private ImageView mImageWBMediaRefresh;
    private ImageView mImageSelectorLand;
    private ImageView mImageCancelLand;
    private RelativeLayout mRelativeNormalBar;
    private RelativeLayout mRelativeWBAuthorityBar;
    private View mLiveRaiserControlBar;
    private ImageView mImageCourseDetail;

    // 动态课件互动栏
    private RelativeLayout mRelativePPTAuthorityBar;
    private View mPPTBackBtn;
    private View mPPTPortNavs;
    private View mPPTFullScreenBtn;
    private View mPPTRefreshBtn;
    private View mPPTLine2SwitchCamera;
    private View mPPTSwitchCameraPort;
    private View mPPTSwitchCameraLand;


    //摄像头切换
    private ImageView mSwitchCamera;
    private View mLine2SwitchCamera;
    // end

    private ControlView mControlView;

    /**
     * Group id read from the "extra_group_id" argument. It keys every power check, every
     * activity-info lookup and the show-evaluate callback registration, and it stays 0 when no
     * arguments are set.
     */
    private long mSubjectId;
    /**
     * Title shown in the title bar; updateMainTitleView replaces it, so a later updateView shows
     * the newer value.
     */
    private String mLiveTopicName;
    /**
     * Built lazily by createSaveFlowDialog on the first showSaveFlowDialog call and reused after
     * that.
     */
    private Dialog saveFlowDialog;
    /**
     * A checked box means the camera fragment is not in save mode; the value is inverted both when
     * read from and when written to modeSave.
     */
    private CheckBox videoCB;
    private CheckBox desktopCB;
    /**
     * Looked up by fragment tag the first time the save-flow dialog opens, then cached.
     */
    private CameraFragment cameraFragment;
    private DesktopFragment desktopFragment;

    /**
     * Course type codes that onContentChange derives from ContentInfo.type. A null content maps to
     * 0. The two video types 6 and 7 decide, together with the content owner, whether
     * camera-switch controls appear.
     */
    private static final int COURSE_TYPE_NONE = 0; // 无课件
    private static final int COURSE_TYPE_WHITE_BOARD = 1; // 白板
    private static final int COURSE_TYPE_PPT = 2; // ppt
    private static final int COURSE_TYPE_DESKTOP = 3; //桌面共享
    private static final int COURSE_TYPE_FILE = 4; //文件
    private static final int COURSE_TYPE_RELAY_VIDEO = 5; // 转播视频
    private static final int COURSE_TYPE_TEACHER_VIDEO = 6; // 老师上台视频课件
    private static final int COURSE_TYPE_STUDENT_VIDEO = 7; // 嘉宾上台视频课件

    //全屏按钮类型
    private static final int FULL_SCREEN_TYPE_NORMAL = 0;
    private static final int FULL_SCREEN_TYPE_PPT = 1;
    private static final int FULL_SCREEN_TYPE_WB = 2;

    /**
     * Remembers which fullscreen button updateFullScreenButton(false) last hid, so
     * updateFullScreenButton(true) brings back only that one. It starts as
     * FULL_SCREEN_TYPE_NORMAL.
     */
    private int mFullScreenType;

    /**
     * Layer codes passed to switchLayer. A value without its own case there, such as 3, falls to
     * the default branch and gets the normal bar.
     */
    public static final int LAYER_NORMAL = 0;// 默认
    public static final int LAYER_LIVE_RAISER = 1; // 直播连麦
    public static final int LAYER_DUAL_WB = 2; // 双向白板
    public static final int LAYER_MULTIPLE_VIDEO = 3; // 暂时不用
    public static final int LAYER_INTERACT_PPT = 4; // 动态课件嘉宾互动

    /**
     * Set when the evaluate button is tapped and consumed by the next onResume, which then asks
     * the server once whether the lesson was already evaluated.
     */
    private boolean needCheckHasEvaluate = false;

    /**
     * Consulted on every ACTION_DOWN on the root view. When it reports the touch as dispatched
     * elsewhere, the tap does not toggle the bars.
     */
    private TouchDispatchedListener visibleDispatchedListener;
    private OnTGroupExitListener mOnTGroupExitListener;
    private ControlViewBarChangeListener mControlViewBarChangeListener;

    /**
     * Set by onContentChange and read by the layer updaters to decide camera-switch and whiteboard
     * tool visibility.
     */
    public int mCurCourseType = COURSE_TYPE_NONE;
    /**
     * User id of the current content's owner. It is -1 until the first non-null content arrives,
     * and a null content resets only the type, not this id. It is compared with the account user
     * id to tell whether the local user is on stage.
     */
    public int mCurCourseUid = -1;
    /**
     * Only switchLayer writes this. updateNormalLayerUI, updateNormalLayerUIByActiveStatus,
     * updateLiveRaiserLayerUI and InnerHandler all return early or skip when it doesn't match
     * their layer.
     */
    private int mCurLayerType = LAYER_NORMAL; // 便于上层布局管理  直播连麦 双向白板
    /**
     * Holds the main-thread hop for the show-evaluate notification and the share-info request;
     * onDestroy clears it.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private EvaluateActionListener mEvaluateActionListener;
    private OnWBOperationListener mOnWBOperationListener;
    private OnMobileLiveOptListener mLectureOwnerOptListner;
    private OnRewardActionListener mOnRewardActionListener;

    /**
     * Read only when the Ali engine is active, in the portrait normal and whiteboard layers, to
     * decide whether their fullscreen buttons appear.
     */
    private boolean mShowFullScreenButton = true;

    private OnExitLocalVideoListener mOnExitLocalVideoListener;

    /**
     * A selected video-list button means the list is hidden, because the listener is told the
     * negation of this flag.
     */
    private boolean mVideoListControlViewSelected = false;
    private ImageView mVideoListControlView;
    private OnVideoListChangeListener mVideoListChangeListener;
    private OnReportSquareEventListener mReportSquareEventListener;

    /**
     * Count of sub contents; the video-list button appears only when it is above zero.
     */
    private int mSubContentSize = 0;

    //分享相关
    private SharePopWindow sharePopWindow;
    /**
     * Created on the first share tap and reused for later share-info requests.
     */
    private PromoteApi mPromoteApi;

    // 直播连麦相关
    private ImageView mLiveShareBtn;

    /**
     * Built when the fragment is constructed, with the base URL from the "rating_base_url" config
     * value and the token interceptor; it serves both the feedback-info and the like requests.
     */
    private final FeedbackApi mFeedbackApi = CCRetrofit.createService(FeedbackApi.class, AppConfigContext.getInstance().getConfigValue("rating_base_url"), RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

    /**
     * Last feedback dialog created; it is checked to avoid opening a second one and to dismiss the
     * current one.
     */
    private FeedbackDialogFragment mFeedbackDialogFragment; // 结束后问卷弹窗提醒

    private boolean isCameraInBack;

    /**
     * Invoked when the sign-course area is tapped; while null, taps on it report nothing and do
     * nothing.
     */
    private Function0 mSignCourseListener;
    /**
     * Invoked when the notice entrance is tapped, after the entrance hides itself; while null,
     * taps are ignored.
     */
    private Function0 mLiveToolNoticeListener; // 跳转到直播间盒子
    /**
     * Cached like and feedback state shared by postLike, requestFeedbackInfo and the feedback
     * dialog callbacks. While null, the user counts as not having liked or given feedback.
     */
    private FeedbackInfoVo mFeedbackInfoVo;

    private OnMediaRefreshListener mediaRefreshListener;
    private ChangeOrientateListener mChangeOrientateListener;

    /**
     * Supplies the root view to capture; if it or its root view is null, a screenshot tap does
     * nothing after the permission step.
     */
    private OnScreenshotListener mOnScreenshotListener;//大屏&小屏

    /**
     * Called on every view creation. The root view is reused, and the listeners and callbacks are
     * registered again each time; onDestroyView unregisters the callbacks.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.mInflater = inflater;
        // Inflating only once keeps the previously wired views; the later steps still run on every
        // call so state stays current.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_control_bar, container, false);
        }
        // A reused root may still be attached to the container of an earlier creation; Android
        // throws when adding a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // The order is needed: initData fills mSubjectId and the title that updateView reads, and
        // initView assigns the view fields that updateView and showNormalControlBar touch.
        initData();
        initView(mRootView);
        updateView();
        showNormalControlBar(true);
        // The notified value is ignored. Any notification for this group only re-shows the normal
        // bars with refreshed evaluate, reward and sign-course state, after first checking that
        // the activity is still alive.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerShowEvaluateNotifyCallback(mSubjectId, new NotifyCallBack<Boolean>() {
            @Override
            public void onNotify(Boolean item) {
                if (isActivityFinished()) {
                    return;
                }
                // Hops to the main thread before touching views; the subscription goes into
                // compositeDisposable so onDestroy cancels one still pending.
                compositeDisposable.add(Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        showNormalControlBar(true);
                    }
                }));
            }
        });
        ProxyFactory.getInstance().getUINotifyProxy().registerRefreshMobileLiveTimeListener(refreshMobileLiveTimeListener);
        // Created after updateView and showNormalControlBar have already run. On the first
        // creation their postRunnable calls therefore find no handler and start no auto-hide
        // timer; timers start from later calls.
        innerHandler = new InnerHandler(ControlFragment.this);
        return mRootView;
    }

    /**
     * Forwards each countdown value in seconds to the label; registered in onCreateView and
     * unregistered in onDestroyView.
     */
    private NotifyCallBack<Integer> refreshMobileLiveTimeListener = new NotifyCallBack<Integer>() {
        @Override
        public void onNotify(Integer seconds) {
            updateLiveMobileTipTime(seconds);
        }
    };

    /**
     * Builds the label text followed by the formatted duration, and colours only the duration red
     * when under 300 seconds remain. For example, 299 gets the red span and 300 keeps the default
     * colour.
     */
    private void updateLiveMobileTipTime(Integer countDownSeconds) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // 已下播或者時間已稿完 不需要也不能 更新時間了
        if (countDownSeconds == null || countDownSeconds <= 0) {
            mLiveMobileTipTime.setText("");
            return;
        }
        int time = countDownSeconds;
        SpannableStringBuilder builder = new SpannableStringBuilder(getApplicationContext().getString(R.string.live_mobile_live_countdowntimer_tip));
        // Captured before the append so the span covers only the duration. With a 10-character
        // label and a 5-character duration, the span runs from index 10 to 15.
        int startIndex = builder.length();
        String timeStr = DateTimeUtils.formatDuration(getActivity(), time);
        int endIndex = timeStr.length() + startIndex;
        builder.append(timeStr);
        if (time < 300) {
            builder.setSpan(new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.cc_red)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mLiveMobileTipTime.setText(builder);
    }

    /**
     * Unregisters the two callbacks added in onCreateView. The Observer registrations stay until
     * onDestroy, pairing with addObserver in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterShowEvaluateNotifyCallback(mSubjectId);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterRefreshMobileLiveimeListener();
    }

    /**
     * Must be called before user input. onClick and the root touch listener call the exit,
     * WB-operation, orientation, media-refresh and touch-dispatch listeners without null checks.
     * The other listeners are checked before each use.
     */
    public void registerListener(OnTGroupExitListener listener, TouchDispatchedListener dispatchedListener, EvaluateActionListener evaluateActionListener, OnWBOperationListener onWBOperationListener, OnMobileLiveOptListener lectureOwnerOptListner, OnRewardActionListener onRewardActionListener, OnMediaRefreshListener mediaRefreshListener, ChangeOrientateListener changeOrientateListener, OnExitLocalVideoListener onExitLocalVideoListener, OnVideoListChangeListener onVideoListChangeListener, OnReportSquareEventListener reportSquareEventListener) {
        mOnTGroupExitListener = listener;
        visibleDispatchedListener = dispatchedListener;
        mEvaluateActionListener = evaluateActionListener;
        mOnWBOperationListener = onWBOperationListener;
        mLectureOwnerOptListner = lectureOwnerOptListner;
        mOnRewardActionListener = onRewardActionListener;
        this.mediaRefreshListener = mediaRefreshListener;
        this.mChangeOrientateListener = changeOrientateListener;
        mOnExitLocalVideoListener = onExitLocalVideoListener;
        mVideoListChangeListener = onVideoListChangeListener;
        mReportSquareEventListener = reportSquareEventListener;
    }

    /**
     * Registers the observers here rather than in onCreateView so a view re-creation does not add
     * them twice; onDestroy removes them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addObserver();
    }

    //返回到直播间时检查老师是否评价
    @Override
    public void onResume() {
        // Runs the evaluated check only after the evaluate screen opened by an evaluate tap, then
        // clears the flag so later resumes skip it.
        super.onResume();
        if (needCheckHasEvaluate) {
            checkHasEvaluated();
            needCheckHasEvaluate = false;
        }
    }

    /**
     * The same instance observes both observables; update tells them apart by type.
     */
    private void addObserver() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupPropsRedDotObservableInstance().addObserver(this);
    }

    private void deleteObserver() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupPropsRedDotObservableInstance().deleteObserver(this);
    }

    /**
     * Can be called from any thread, so view work is posted to the UI thread. It returns early
     * when the fragment is detached or has no activity.
     */
    @Override
    public void update(final java.util.Observable o, final Object arg) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Refreshes the normal, evaluate, sign-course and co-host views for the requested
                // orientation. The normal and co-host updaters return early unless their layer is
                // current, so only the visible layer changes there.
                if (o instanceof GroupPowerObservable) { //权限改变
                    if (getActivity() != null) {
                        updateNormalLayerUI(getActivity().getRequestedOrientation());
                        updateClassEvaluateView(getActivity().getRequestedOrientation());
                        updateSignCourseButton(getActivity().getRequestedOrientation());
                        updateLiveRaiserLayerUI(getActivity().getRequestedOrientation());
                    }
                } else if (o instanceof GroupPropsRedDotObservable) { //道具状态改变
                    // The argument is expected to be a Boolean saying whether the red dot shows; a
                    // null argument hides it.
                    if (arg != null) {
                        Boolean status = (Boolean) arg;
                        mPropsRedDot.setVisibility(status ? View.VISIBLE : View.GONE);
                    } else {
                        mPropsRedDot.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Without arguments, mSubjectId stays 0 and the title stays null. With arguments but no topic
     * key, the title becomes an empty string, which updateView replaces with the default title.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSubjectId = bundle.getLong("extra_group_id");
            mLiveTopicName = bundle.getString("extra_group_live_topic", "");
        }
    }

    /**
     * Looks up every overlay view and routes their clicks to onClick. The evaluate buttons,
     * evaluate tips and props red dot start GONE, and only updateClassEvaluateView or update can
     * reveal them.
     */
    private void initView(View root) {
        mTitleBar = root.findViewById(R.id.title_bar);
        mNavBar = root.findViewById(R.id.nav_bar);
        mBack = (ImageView) root.findViewById(R.id.iv_back);
        mFullScreen = (ImageView) root.findViewById(R.id.fullscreen);
        mRefreshMedia = (ImageView) root.findViewById(R.id.live_refresh_media);
        mSwitchCamera = (ImageView) root.findViewById(R.id.camera_switch_nav);
        mLine2SwitchCamera = root.findViewById(R.id.ll_camera_line);
        mSaveFlow = (ImageView) root.findViewById(R.id.saveFlow);
        mTitleTv = (TextView) root.findViewById(R.id.txtTitle);
        mBtnEvaluateInTitleBar = (ImageView) root.findViewById(R.id.evaluate_in_title_bar);
        mEvaluateTipInTitleBar = root.findViewById(R.id.evaluate_tip_title_bar);
        mBtnEvaluateInNavBar = (ImageView) root.findViewById(R.id.evaluate_in_nav_bar);
        mEvaluateTipInNavBar = root.findViewById(R.id.evaluate_tip_nav_bar);
        mBtnEvaluateInTitleBar.setVisibility(View.GONE);
        mEvaluateTipInTitleBar.setVisibility(View.GONE);
        mBtnEvaluateInNavBar.setVisibility(View.GONE);
        mEvaluateTipInNavBar.setVisibility(View.GONE);
        mBtnShareGroupInNavBar = (ImageView) root.findViewById(R.id.share_group_in_nav_bar);
        mBtnReward = root.findViewById(R.id.btn_reward);
        mIconReward = root.findViewById(R.id.icon_reward);
        mPropsRedDot = root.findViewById(R.id.reward_red_dot);
        mPropsRedDot.setVisibility(View.GONE);
        mSignCourse = root.findViewById(R.id.fl_sign_course);
        mBannerView = root.findViewById(R.id.live_banner_view);
        mLiveNoticeEntrance = root.findViewById(R.id.live_notice_entrance);
        mLiveNoticeEntrance.setOnClickListener(this);
        mBannerView.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mRefreshMedia.setOnClickListener(this);
        mSwitchCamera.setOnClickListener(this);
        mBtnEvaluateInTitleBar.setOnClickListener(this);
        mBtnEvaluateInNavBar.setOnClickListener(this);
        mBtnShareGroupInNavBar.setOnClickListener(this);
        mSaveFlow.setOnClickListener(this);
        mBtnReward.setOnClickListener(this);
        mSignCourse.setOnClickListener(this);
        // Toggles the bars on ACTION_DOWN unless the dispatch listener claims the touch. It
        // returns false so the event still reaches the views underneath.
        root.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                LogUtils.d(TAG, "onTouch event:" + motionEvent.getAction());
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && !visibleDispatchedListener.isDispatch()) {
                    toggleShowBars();
                }
                return false;
            }
        });
        mTvAccuse = (TextView) root.findViewById(R.id.tv_live_accuse);
        mTvAccuse.setOnClickListener(this);
        mImageBack = (ImageView) root.findViewById(R.id.image_back_wb);
        mImageSelector = (ImageView) root.findViewById(R.id.image_selector_wb);
        mImageCancel = (ImageView) root.findViewById(R.id.image_cancel_wb);
        mImageWBFullScreen = (ImageView) root.findViewById(R.id.image_wb_fullscreen);
        mImageWBMediaRefresh = (ImageView) root.findViewById(R.id.image_wb_media_refresh);
        mImageSelectorLand = (ImageView) root.findViewById(R.id.image_selector_wb_land);
        mImageCancelLand = (ImageView) root.findViewById(R.id.image_cancel_wb_land);
        mRelativeNormalBar = (RelativeLayout) root.findViewById(R.id.relative_normal_bar);
        mRelativeWBAuthorityBar = (RelativeLayout) root.findViewById(R.id.relative_wb_authority_bar);
        mImageCourseDetail = (ImageView) root.findViewById(R.id.image_course_detail);
        mLiveRaiserControlBar = root.findViewById(R.id.live_raiser_control_bar);
        mLiveStopBtn = root.findViewById(R.id.live_shut_down);
        mLiveMobileTipTime = root.findViewById(R.id.live_mobile_tip_time);
        mCameraSwitchBtn = root.findViewById(R.id.live_camera_icon);
        mLiveShareBtn = root.findViewById(R.id.live_share);
        mLiveStopBtn.setOnClickListener(this);
        mCameraSwitchBtn.setOnClickListener(this);
        mLiveShareBtn.setOnClickListener(this);
        mImageBack.setOnClickListener(this);
        mImageSelector.setOnClickListener(this);
        mImageCancel.setOnClickListener(this);
        mImageWBFullScreen.setOnClickListener(this);
        mImageWBMediaRefresh.setOnClickListener(this);
        mImageSelectorLand.setOnClickListener(this);
        mImageCancelLand.setOnClickListener(this);
        mImageCourseDetail.setOnClickListener(this);
        mRelativePPTAuthorityBar = root.findViewById(R.id.relative_ppt_authority_bar);
        mPPTBackBtn = root.findViewById(R.id.image_back_ppt);
        mPPTPortNavs = root.findViewById(R.id.ppt_portrait_nav);
        mPPTFullScreenBtn = root.findViewById(R.id.image_ppt_fullscreen);
        mPPTRefreshBtn = root.findViewById(R.id.image_ppt_media_refresh);
        mPPTLine2SwitchCamera = root.findViewById(R.id.ppt_camera_switch_port_line);
        mPPTSwitchCameraPort = root.findViewById(R.id.ppt_camera_switch_port);
        mPPTSwitchCameraLand = root.findViewById(R.id.ppt_camera_switch_land);
        mLiveSaleLand = root.findViewById(R.id.view_live_sale);
        mPPTBackBtn.setOnClickListener(this);
        mPPTFullScreenBtn.setOnClickListener(this);
        mPPTRefreshBtn.setOnClickListener(this);
        mPPTSwitchCameraPort.setOnClickListener(this);
        mPPTSwitchCameraLand.setOnClickListener(this);
        mControlView = root.findViewById(R.id.local_video);
        // The two ControlView actions go through performClick on the existing buttons, so they
        // pass the same fast-click gate and onClick branches as direct taps.
        mControlView.setListener(new ControlView.UIListener() {
            @Override
            public void back() {
                mBack.performClick();
            }

            @Override
            public void switchCamera() {
                mCameraSwitchBtn.performClick();
            }
        });

        mVideoListControlView = root.findViewById(R.id.video_in_title_bar);
        mVideoListControlView.setOnClickListener(this);

        mLiveLike = root.findViewById(R.id.live_like);
        mLiveFeedback = root.findViewById(R.id.live_feedback);
        mLiveLike.setOnClickListener(this);
        mLiveFeedback.setOnClickListener(this);
        mLiveRaiserLike = root.findViewById(R.id.live_raiser_like);
        mLiveRaiserFeedback = root.findViewById(R.id.live_raiser_feedback);
        mLiveRaiserLike.setOnClickListener(this);
        mLiveRaiserFeedback.setOnClickListener(this);

        mLiveScreenshot = root.findViewById(R.id.live_screenshot);
        mLiveScreenshotPreview = root.findViewById(R.id.live_screenshot_preview);
        mLiveScreenshot.setOnClickListener(this);
    }

    /**
     * Sets the title only when the group's GroupVo exists, then rebuilds the current layer and the
     * evaluate, reward and sign-course buttons for the requested orientation.
     */
    public void updateView() {

        if (ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId) != null) {
            if (!TextUtils.isEmpty(mLiveTopicName)) {
                mTitleTv.setText(mLiveTopicName);
            } else {
                mTitleTv.setText(R.string.live_group_in_live);
            }
        }
        if (getActivity() != null) {
            switchLayer(mCurLayerType, getActivity().getRequestedOrientation());
            updateClassEvaluateView(getActivity().getRequestedOrientation());
            updateRewardButton(getActivity().getRequestedOrientation());
            updateSignCourseButton(getActivity().getRequestedOrientation());
        }
    }


    /**
     * Acts only in the normal layer. Landscape tests the title bar and portrait tests the nav bar,
     * because showNormalControlBar leaves the title bar INVISIBLE in portrait even when the bars
     * are shown.
     */
    public void toggleShowBars() {
        if (mCurLayerType == LAYER_NORMAL) {
            if (isLandScape(getActivity().getRequestedOrientation()) ? mTitleBar.getVisibility() == View.VISIBLE : mNavBar.getVisibility() == View.VISIBLE) {
                hideNormalControlBar();
            } else {
                showNormalControlBar(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Click handling for all overlay buttons except the save-flow dialog rows.
     */
    @Override
    public void onClick(View v) {
        // Drops a click that follows too closely on the previous one, as FastClickLimitUtil judges
        // it.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        int viewID = v.getId();
        if (viewID == R.id.iv_back || viewID == R.id.image_back_wb || viewID == R.id.image_back_ppt) {
            // Back is ignored while the whiteboard reports an unfinished stroke.
            if (mOnWBOperationListener.isDrawing()) {
                return;
            }
            // In fixed landscape, back first returns to portrait instead of leaving the room.
            if (getActivity().getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getActivity().getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                // With the Ali engine and the local camera taken over, the user is asked whether
                // to end the two-way video. Yes calls the exit listener, and either answer leaves
                // the orientation unchanged.
                if (MediaServiceImpl.INSTANCE.isAliEngine() && GroupStatusManager.getInstance().isLocalCameraCommandeered()) {
                    LogUtils.d(TAG, "isAliEngine return");
                    new CCAlertDialog.Builder().setCancelText("否").setSureText("是").setSureTextColor(R.color.cc_app_color).setMessage("您要结束双向视频吗？").setDialogListener(new CCAlertDialog.OnDialogListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            if (mOnExitLocalVideoListener != null) {
                                mOnExitLocalVideoListener.onExitLocalVideo();
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    }).create(getActivity()).show();
                    return;
                }

                // On a tablet in multi-window mode, orientation changes are refused with a toast.
                if (TabletDeviceManager.getInstance().isTablet() && LargeWindowUtils.isInMultiWindowMode(getContext())) {
                    ToastUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.cc_core_multi_window_limit));
                    return;
                }

                mChangeOrientateListener.orientate(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
            } else {
                // In portrait, or any orientation isLandScape rejects, back leaves the live room.
                goBack();
            }
        } else if (viewID == R.id.fullscreen
                || viewID == R.id.image_wb_fullscreen
                || viewID == R.id.image_ppt_fullscreen) {
            // The three fullscreen buttons share the drawing and multi-window guards of back, then
            // request sensor landscape.
            if (mOnWBOperationListener.isDrawing()) {
                return;
            }

            if (TabletDeviceManager.getInstance().isTablet() && LargeWindowUtils.isInMultiWindowMode(getContext())) {
                ToastUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.cc_core_multi_window_limit));
                return;
            }

            mChangeOrientateListener.orientate(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, true);

        } else if (viewID == R.id.live_share || viewID == R.id.share_group_in_nav_bar) {
            // Opens the share flow and then reports square event 5 to the host.
            shareGroup();
            if (mReportSquareEventListener != null) {
                mReportSquareEventListener.onReportSquareEvent(5);
            }
        } else if (viewID == R.id.evaluate_in_title_bar || viewID == R.id.evaluate_in_nav_bar) {
            // Acts only with power 100. It clears the evaluate tip, refreshes the evaluate views
            // so the tip hides, and arms the onResume check before handing off to the evaluate
            // listener.
            if (GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 100)) {
                needCheckHasEvaluate = true;
                GroupStatusManager.getInstance().setNeedShowEvaluateTip(false);
                if (getActivity() != null) {
                    updateClassEvaluateView(getActivity().getRequestedOrientation());
                }
                if (mEvaluateActionListener != null) {
                    mEvaluateActionListener.onEvaluateAction();
                }
            }
        } else if (viewID == R.id.saveFlow) {
            showSaveFlowDialog();
        } else if (viewID == R.id.image_selector_wb || viewID == R.id.image_selector_wb_land) {
            // Hands the tool choice to the whiteboard listener, which is expected to report back
            // through processSelectorResource.
            mOnWBOperationListener.onSelector();
        } else if (viewID == R.id.image_cancel_wb || viewID == R.id.image_cancel_wb_land) {
            // Undo is ignored while a stroke is in progress.
            if (mOnWBOperationListener.isDrawing()) {
                return;
            }
            mOnWBOperationListener.onCancel();
        } else if (viewID == R.id.image_course_detail) {
            // The content id stays empty when no live info exists. The detail screen also gets
            // dstTop, the y position below a mini window the width of the screen.
            ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
            String contentId = "";
            if (activityInfo != null && activityInfo.getLiveInfo() != null) {
                contentId = activityInfo.getLiveInfo().getContentId();
            }
            CCContentRouter contentLauncher = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
            if (contentLauncher != null) {
                int[] miniWindowSize = getResources().getIntArray(R.array.live_mini_window_resolution);
                // 屏幕高度减去小窗口高度
                int dstTop = DisplayUtils.getScreenSize().y - DisplayUtils.getScreenSize().x / miniWindowSize[0] * miniWindowSize[1];
                contentLauncher.gotoProgramDetailActivity(getActivity(), contentId, dstTop);

                biReportOnClickNavBtn("programinfo");
            }
        } else if (viewID == R.id.live_shut_down) {
            // Stopping the mobile live is left entirely to the host listener.
            if (mLectureOwnerOptListner != null) {
                LogUtils.d(TAG, "stop live");
                mLectureOwnerOptListner.onMobileLiveStop();
            }
        } else if (viewID == R.id.live_camera_icon || viewID == R.id.camera_switch_nav || viewID == R.id.ppt_camera_switch_port || viewID == R.id.ppt_camera_switch_land) {
            // The four camera-switch buttons, one per bar set, all end in the same host callback.
            if (mLectureOwnerOptListner != null) {
                LogUtils.d(TAG, "switch camera");
                mLectureOwnerOptListner.onSwitchCamera();
            }
        } else if (viewID == R.id.btn_reward) {
            // The bars are hidden first so the reward panel opened by the listener isn't covered.
            if (mOnRewardActionListener != null) {
                LogUtils.d(TAG, "onRewardAction");
                hideNormalControlBar();
                mOnRewardActionListener.onRewardAction();
            }
        } else if (viewID == R.id.live_refresh_media || viewID == R.id.image_wb_media_refresh || viewID == R.id.image_ppt_media_refresh) {
            // The three refresh buttons, one per bar set, share one listener.
            mediaRefreshListener.onMediaRefreshAction();
        } else if (viewID == R.id.fl_sign_course) {
            // The intro click is reported only when a listener is set, just before invoking it.
            if (mSignCourseListener != null) {
                LiveBiCenter.INSTANCE.biReportIntroButtonClick(getApplicationContext(), mSubjectId, true);
                mSignCourseListener.invoke();
            }
        } else if (viewID == R.id.live_banner_view) {   //系列课专题页
            // The banner click is reported before the router lookup, so it is recorded even when
            // no group router is registered.
            LiveBiCenter.INSTANCE.biReportLiveBannerClick(getApplicationContext(), mSubjectId, true);
            CCGroupRouter groupLauncher = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
            if (groupLauncher != null) {
                groupLauncher.gotoGroupMaterialWebActivity(getActivity(), mSubjectId);
            }
        } else if (viewID == R.id.video_in_title_bar) { //视频列表按钮
            // Flips the selected state. The listener receives the negation, so a selected button
            // means the list is hidden.
            mVideoListControlViewSelected = !mVideoListControlViewSelected;
            mVideoListControlView.setSelected(mVideoListControlViewSelected);
            if (mVideoListChangeListener != null) {
                mVideoListChangeListener.onVideoListVisibleChange(!mVideoListControlViewSelected);
            }
        } else if (viewID == R.id.live_notice_entrance) {
            // The entrance hides itself before the listener runs, so it stays hidden until
            // updateLiveToolNoticeEntrance shows it again.
            if (mLiveToolNoticeListener != null) {
                mLiveNoticeEntrance.setVisibility(View.GONE);
                mLiveToolNoticeListener.invoke();
            }
        } else if (viewID == R.id.live_like || viewID == R.id.live_raiser_like) {
            // postLike starts the request, or the login screen for guests, and square event 3 is
            // reported either way.
            postLike();
            if (mReportSquareEventListener != null) {
                mReportSquareEventListener.onReportSquareEvent(3);
            }
        } else if (viewID == R.id.live_feedback || viewID == R.id.live_raiser_feedback) {
            // Guests are sent to login instead of the feedback dialog.
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                return;
            }
            startFeedbackDialog();
        } else if (viewID == R.id.live_screenshot) {
            takeScreenshot();
        }
    }

    /**
     * Asks for storage permission where needed, then captures the listener's root view. A denied
     * permission does nothing.
     */
    private void takeScreenshot() {
        requestPicturePermission(new PermissionCallback() {
            @Override
            public void permissionGranted() {
                //申请读写权限后再截图
                if (mOnScreenshotListener != null && mOnScreenshotListener.getScreenshotRootView() != null) {
                    // Disabled while the capture runs so a second tap can't start another one;
                    // both the success and the error path enable it again.
                    mLiveScreenshot.setEnabled(false);
                    Observable<Bitmap> observable = ScreenshotTaker.INSTANCE.takeScreenshot(mOnScreenshotListener.getScreenshotRootView(), true);
                    RXExtensionsKt.bind(observable.subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            // The preview uses the actual configuration, not the requested
                            // orientation, and shows only in landscape; the success toast appears
                            // in either orientation.
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                mLiveScreenshotPreview.show(bitmap);
                            }
                            mLiveScreenshot.setEnabled(true);
                            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_core_save_image_success_new);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mLiveScreenshot.setEnabled(true);
                            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_core_save_image_fail);
                        }
                    }), getActivity());
                }
            }

            @Override
            public void permissionDenied() {

            }
        });
    }

    /**
     * On Android 10 (API 29) and later, the callback is granted at once with no request. Earlier
     * versions ask for WRITE_EXTERNAL_STORAGE through PermissionX and forward the result.
     */
    private void requestPicturePermission(PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtils.d("requestPicturePermission", "above android Q, permissionGranted");
            callback.permissionGranted();
        } else {
            PermissionXUtilKt.requestPermissionByPermissionX(this, "android.permission.WRITE_EXTERNAL_STORAGE", new PermissionXCallback() {
                @Override
                public void permissionGranted() {
                    LogUtils.d("requestPicturePermission", "permissionGranted");
                    callback.permissionGranted();
                }

                @Override
                public void permissionDenied() {
                    LogUtils.d("requestPicturePermission", "permissionDenied");
                    callback.permissionDenied();
                }
            });
        }
    }

    /**
     * Closes the share popup and the feedback dialog if either is showing.
     */
    public void dismissDialog() {
        dismissSharePop();
        dismissFeedbackDialog();
    }

    private boolean isMySelf() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        return activityInfo != null && activityInfo.getActivityState() == 1 && activityInfo.getLecturer() != null
                && activityInfo.getLecturer().getUserId() > 0
                && activityInfo.getLecturer().getUserId() == CCAccountSDK.getInstance().getUserId();
    }

    private void delayHideControlBar() {
        removeRunnable();
        if (mTitleBar.getVisibility() != View.VISIBLE) {
            mTitleBar.setVisibility(View.VISIBLE);
            mNavBar.setVisibility(View.VISIBLE);
        }
        postRunnable();
    }

    /**
     * Only the two fixed landscape constants count. Any other requested orientation, including
     * SCREEN_ORIENTATION_SENSOR_LANDSCAPE and unspecified, is treated as portrait throughout this
     * class.
     */
    public boolean isLandScape(int orientation) {
        if (orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            return true;
        }
        return false;
    }

    /**
     * Maps the content type onto a course type code and records its owner, then rebuilds the
     * current layer for the new orientation. A null content sets NONE and keeps the previous owner
     * id.
     */
    public void onContentChange(final ContentInfo contentInfo, int newOrientation) {
        if (contentInfo == null) {
            mCurCourseType = COURSE_TYPE_NONE;
        } else {
            switch (contentInfo.type) {
                case white_board:
                    mCurCourseType = COURSE_TYPE_WHITE_BOARD;
                    break;
                case ppt:
                    mCurCourseType = COURSE_TYPE_PPT;
                    break;
                case desktop:
                    mCurCourseType = COURSE_TYPE_DESKTOP;
                    break;
                case file:
                    mCurCourseType = COURSE_TYPE_FILE;
                    break;
                case relay_video:
                    mCurCourseType = COURSE_TYPE_RELAY_VIDEO;
                    break;
                case video_teacher:
                    mCurCourseType = COURSE_TYPE_TEACHER_VIDEO;
                    break;
                case video_student:
                    mCurCourseType = COURSE_TYPE_STUDENT_VIDEO;
                    break;
            }
            mCurCourseUid = contentInfo.userID;
        }
        // Rebuilds with the layer unchanged so the camera-switch controls follow the new content.
        switchLayer(mCurLayerType, newOrientation);
    }

    // 切换widget显示
    public void switchLayer(int layerType, int orientation) {
        // 未初始化完毕 不处理
        if (mControlView == null || mRelativeNormalBar == null || mRelativeWBAuthorityBar == null || mLiveRaiserControlBar == null || mRelativePPTAuthorityBar == null) {
            // Calls before initView has assigned these views are dropped, and the requested layer
            // type is not stored either.
            return;
        }
        // All five containers are hidden first and exactly one is shown again, so switching layers
        // never leaves two bars visible.
        mCurLayerType = layerType;
        mControlView.setVisibility(View.GONE);
        mRelativeNormalBar.setVisibility(View.GONE);
        mRelativeWBAuthorityBar.setVisibility(View.GONE);
        mLiveRaiserControlBar.setVisibility(View.GONE);
        mRelativePPTAuthorityBar.setVisibility(View.GONE);
        switch (mCurLayerType) {
            case LAYER_NORMAL:
                // The local video control appears only when the current user owns the content and
                // it is a teacher or student stage video.
                if (mCurCourseUid == CCAccountSDK.getInstance().getUserId()) { //表示是当前直播用户连麦
                    if (mCurCourseType == COURSE_TYPE_STUDENT_VIDEO || mCurCourseType == COURSE_TYPE_TEACHER_VIDEO) {
                        mControlView.setVisibility(View.VISIBLE);
                    }
                }
                mRelativeNormalBar.setVisibility(View.VISIBLE);
                updateNormalLayerUI(orientation);
                break;
            case LAYER_LIVE_RAISER:
                // The co-host layer returns without calling postRunnable, so entering it does not
                // restart the auto-hide timer.
                mLiveRaiserControlBar.setVisibility(View.VISIBLE);
                updateLiveRaiserLayerUI(orientation);
                return;
            case LAYER_DUAL_WB:
                mRelativeWBAuthorityBar.setVisibility(View.VISIBLE);
                updateWBLayerUI(orientation);
                break;
            case LAYER_INTERACT_PPT:
                mRelativePPTAuthorityBar.setVisibility(View.VISIBLE);
                updateInteractPPTLayer(orientation);
                break;
            default:
                mRelativeNormalBar.setVisibility(View.VISIBLE);
                updateNormalLayerUI(orientation);
                break;
        }
        // Restarts the five-second timer. The handler hides bars only if the layer is still normal
        // when the timer fires.
        postRunnable();
    }

    /**
     * Does nothing outside the normal layer. Landscape hides the portrait-only nav buttons;
     * portrait shows fullscreen and refresh, then applies the live-state rules. Evaluate, reward
     * and sign-course are refreshed in both orientations.
     */
    private void updateNormalLayerUI(int orientation) {
        if (mCurLayerType != LAYER_NORMAL) {
            return;
        }
        if (isLandScape(orientation)) {
            mFullScreen.setVisibility(View.GONE);
            mRefreshMedia.setVisibility(View.GONE);
            mImageCourseDetail.setVisibility(View.GONE);
            mLine2SwitchCamera.setVisibility(View.GONE);
            mSwitchCamera.setVisibility(View.GONE);
            mBtnShareGroupInNavBar.setVisibility(View.GONE);
            mLiveLike.setVisibility(View.GONE);
            mLiveFeedback.setVisibility(View.GONE);
            // In landscape the video-list button depends only on the sub-content count.
            updateVideoListControlView();
        } else {
            // With the Ali engine, the fullscreen button also respects updateFullScreenButton;
            // with other engines it always shows in portrait.
            if (MediaServiceImpl.INSTANCE.isAliEngine()) {
                mFullScreen.setVisibility(mShowFullScreenButton ? View.VISIBLE : View.GONE);
            } else {
                mFullScreen.setVisibility(View.VISIBLE);
            }

            mRefreshMedia.setVisibility(View.VISIBLE);
            mVideoListControlView.setVisibility(View.GONE);

            updateNormalLayerUIByActiveStatus();

            // When the user is on stage with their own video, the divider line shows while the nav
            // switch button itself stays INVISIBLE and keeps its space; otherwise both are GONE.
            if (mCurCourseUid == CCAccountSDK.getInstance().getUserId() && (mCurCourseType == COURSE_TYPE_STUDENT_VIDEO || mCurCourseType == COURSE_TYPE_TEACHER_VIDEO)){
                mLine2SwitchCamera.setVisibility(View.VISIBLE);
                mSwitchCamera.setVisibility(View.INVISIBLE);
            } else {
                mLine2SwitchCamera.setVisibility(View.GONE);
                mSwitchCamera.setVisibility(View.GONE);
            }
        }
        updateClassEvaluateView(orientation);
        updateRewardButton(orientation);
        updateSignCourseButton(orientation);
    }

    /**
     * Applies only in the portrait normal layer. It uses the same live test as isLive, activity
     * state 1 plus a lecturer with a positive id; when that fails, the detail, share, like and
     * feedback buttons are all hidden.
     */
    public void updateNormalLayerUIByActiveStatus() {
        if (mCurLayerType != LAYER_NORMAL) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (isLandScape(getActivity().getRequestedOrientation())) {
            return;
        }
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (activityInfo == null ||
                activityInfo.getActivityState() != 1 ||
                activityInfo.getLecturer() == null ||
                activityInfo.getLecturer().getUserId() <= 0) {
            mImageCourseDetail.setVisibility(View.GONE);
            mBtnShareGroupInNavBar.setVisibility(View.GONE);
            mLiveShareBtn.setVisibility(View.GONE);
            mLiveLike.setVisibility(View.GONE);
            mLiveFeedback.setVisibility(View.GONE);
        } else {
            // The nav share button needs both power 92 and the shareEnabled switch from the enable
            // shell.
            boolean powerOfShare = GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 92);

            boolean show = BridgeServiceManager.getInstance().getService(CCLiveEnableShell.class).shareEnabled();
            if (powerOfShare && show) {
                mBtnShareGroupInNavBar.setVisibility(View.VISIBLE);
            } else {
                mBtnShareGroupInNavBar.setVisibility(View.GONE);
            }
            // The course detail button also needs a registered content router, because its click
            // goes through that router.
            final boolean powerOfCourseDetail = GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId, 3);
            CCContentRouter contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
            boolean isContentRouterEnable = contentRouter != null;
            mImageCourseDetail.setVisibility(powerOfCourseDetail && isContentRouterEnable ? View.VISIBLE : View.GONE);

            boolean showPowerFeedback = GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId, 19);
            LogUtils.e("Feedback", "showPowerFeedback=" + showPowerFeedback);

            // Like is shown to anyone while live; feedback needs show power 19.
            mLiveLike.setVisibility(View.VISIBLE);
            mLiveFeedback.setVisibility(showPowerFeedback ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Does nothing unless the co-host layer is current. The camera switch follows only the content
     * type, not who owns it.
     */
    private void updateLiveRaiserLayerUI(int orientation) {
        if (mCurLayerType != LAYER_LIVE_RAISER) {
            return;
        }

        if (mCurCourseType == COURSE_TYPE_TEACHER_VIDEO) {
            mCameraSwitchBtn.setVisibility(View.VISIBLE);
        } else {
            mCameraSwitchBtn.setVisibility(View.GONE);
        }

        // Co-host share checks power 92 only, without the shareEnabled switch used by the nav bar.
        boolean powerOfShare = GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 92);
        if (powerOfShare) {
            mLiveShareBtn.setVisibility(View.VISIBLE);
        } else {
            mLiveShareBtn.setVisibility(View.GONE);
        }

        boolean showPowerFeedback = GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId, 19);
        //连麦点赞不需要判断权限，提问需要评价-评论权限
        mLiveRaiserFeedback.setVisibility(showPowerFeedback ? View.VISIBLE : View.GONE);
    }

    /**
     * Whiteboard and PPT content get selector and undo tools, in landscape or portrait variants.
     * Other content shows no drawing tools, only fullscreen and refresh in portrait. The portrait
     * PPT divider is always hidden here.
     */
    private void updateWBLayerUI(int orientation) {
        mPPTLine2SwitchCamera.setVisibility(View.GONE);
        if (mCurCourseType == COURSE_TYPE_WHITE_BOARD || mCurCourseType == COURSE_TYPE_PPT) {
            if (isLandScape(orientation)) {
                mImageSelector.setVisibility(View.GONE);
                mImageCancel.setVisibility(View.GONE);
                mImageWBFullScreen.setVisibility(View.GONE);
                mImageWBMediaRefresh.setVisibility(View.GONE);
                mImageSelectorLand.setVisibility(View.VISIBLE);
                mImageCancelLand.setVisibility(View.VISIBLE);
            } else {
                mImageSelectorLand.setVisibility(View.GONE);
                mImageCancelLand.setVisibility(View.GONE);
                if (MediaServiceImpl.INSTANCE.isAliEngine()) {
                    mImageWBFullScreen.setVisibility(mShowFullScreenButton ? View.VISIBLE : View.GONE);
                } else {
                    mImageWBFullScreen.setVisibility(View.VISIBLE);
                }
                mImageWBMediaRefresh.setVisibility(View.VISIBLE);
                mImageSelector.setVisibility(View.VISIBLE);
                mImageCancel.setVisibility(View.VISIBLE);
            }
        } else {
            mImageSelector.setVisibility(View.GONE);
            mImageCancel.setVisibility(View.GONE);
            mImageSelectorLand.setVisibility(View.GONE);
            mImageCancelLand.setVisibility(View.GONE);
            if (isLandScape(orientation)) {
                mImageWBFullScreen.setVisibility(View.GONE);
                mImageWBMediaRefresh.setVisibility(View.GONE);
            } else {
                if (MediaServiceImpl.INSTANCE.isAliEngine()) {
                    mImageWBFullScreen.setVisibility(mShowFullScreenButton ? View.VISIBLE : View.GONE);
                } else {
                    mImageWBFullScreen.setVisibility(View.VISIBLE);
                }
                mImageWBMediaRefresh.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Landscape shows only the landscape camera switch, and only for the user's own stage video.
     * Portrait shows the PPT nav group with the portrait switch and its divider under the same
     * condition.
     */
    private void updateInteractPPTLayer(int orientation) {
        if (isLandScape(orientation)) {
            mPPTPortNavs.setVisibility(View.GONE);
            if (mCurCourseUid == CCAccountSDK.getInstance().getUserId() && (mCurCourseType == COURSE_TYPE_STUDENT_VIDEO || mCurCourseType == COURSE_TYPE_TEACHER_VIDEO)) {
                mPPTSwitchCameraLand.setVisibility(View.VISIBLE);
            } else {
                mPPTSwitchCameraLand.setVisibility(View.GONE);
            }
        } else {
            mPPTPortNavs.setVisibility(View.VISIBLE);
            mPPTSwitchCameraLand.setVisibility(View.GONE);
            if (mCurCourseUid == CCAccountSDK.getInstance().getUserId() && (mCurCourseType == COURSE_TYPE_STUDENT_VIDEO || mCurCourseType == COURSE_TYPE_TEACHER_VIDEO)) {
                mPPTLine2SwitchCamera.setVisibility(View.VISIBLE);
                mPPTSwitchCameraPort.setVisibility(View.VISIBLE);
            } else {
                mPPTLine2SwitchCamera.setVisibility(View.GONE);
                mPPTSwitchCameraPort.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves to the whiteboard layer only if the fragment is attached to an activity.
     */
    public void obtainWBWriteAbility() {
        if (getActivity() != null) {
            switchLayer(LAYER_DUAL_WB, getActivity().getRequestedOrientation());
        }
    }

    /**
     * Returns to normal only when the whiteboard layer is current, so losing whiteboard rights
     * never overrides another layer.
     */
    public void lostWBWriteAbility() {
        if (getActivity() != null) {
            if (mCurLayerType == LAYER_DUAL_WB) {
                switchLayer(LAYER_NORMAL, getActivity().getRequestedOrientation());
            }
        }
    }

    /**
     * Moves to the interactive PPT layer only if the fragment is attached to an activity.
     */
    public void obtainPPTInteractAuthority() {
        if (getActivity() != null) {
            switchLayer(LAYER_INTERACT_PPT, getActivity().getRequestedOrientation());
        }
    }

    /**
     * Returns to normal only when the PPT layer is current, for the same reason as
     * lostWBWriteAbility.
     */
    public void lostReactPPTAuthority() {
        if (getActivity() != null) {
            if (mCurLayerType == LAYER_INTERACT_PPT) {
                switchLayer(LAYER_NORMAL, getActivity().getRequestedOrientation());
            }
        }
    }

    /**
     * Maps tool modes 0 to 4 to pencil, line, rectangle, oval and text icons; any other mode falls
     * back to the pencil. Both the portrait and landscape selectors get the same icon.
     */
    public void processSelectorResource(final int mode) {
        int resource;
        switch (mode) {
            case 0:
                resource = R.drawable.live_white_board_pencil_selector;
                break;
            case 1:
                resource = R.drawable.live_white_board_line_selector;
                break;
            case 2:
                resource = R.drawable.live_white_board_rect_selector;
                break;
            case 3:
                resource = R.drawable.live_white_board_oval_selector;
                break;
            case 4:
                resource = R.drawable.live_white_board_text_selector;
                break;
            default:
                resource = R.drawable.live_white_board_pencil_selector;
        }
        mImageSelector.setImageResource(resource);
        mImageSelectorLand.setImageResource(resource);
    }

    /**
     * Without power 100, or once canEvaluate is false, the views are left as they are. Otherwise
     * landscape shows the title-bar button and portrait the nav-bar button, each with its tip when
     * a tip is pending.
     */
    private void updateClassEvaluateView(int newOrientation) {
        final boolean powerOfEvaluate = GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 100);
        LogUtils.d(TAG, "powerOfEvaluate = " + powerOfEvaluate);
        if (!powerOfEvaluate || !GroupStatusManager.getInstance().canEvaluate()) { //没有权限或不可以评价则不更新评价按钮
            return;
        }
        boolean isLandScape = isLandScape(newOrientation);

        boolean needTip = GroupStatusManager.getInstance().isNeedShowEvaluateTip();

        // Example: in landscape with a tip pending, the title-bar button and tip are VISIBLE and
        // both nav-bar views are GONE.
        mBtnEvaluateInTitleBar.setVisibility(isLandScape ? View.VISIBLE : View.GONE);
        mEvaluateTipInTitleBar.setVisibility(isLandScape && needTip ? View.VISIBLE : View.GONE);

        mBtnEvaluateInNavBar.setVisibility(isLandScape ? View.GONE : View.VISIBLE);
        mEvaluateTipInNavBar.setVisibility(isLandScape || !needTip ? View.GONE : View.VISIBLE);
    }

    /**
     * Needs power 108 and the rewardEnabled switch. The button appears only in landscape and is
     * enabled only while isLive holds; when not live, the red dot is also hidden.
     */
    private void updateRewardButton(int orientation) {
        boolean hasRewardPower = GroupServiceImpl.INSTANCE.hasPower(mSubjectId, 108);
        boolean rewardEnabled = BridgeServiceManager.getInstance().getService(CCLiveEnableShell.class).rewardEnabled();
        if (hasRewardPower && rewardEnabled) {
            mBtnReward.setVisibility(isLandScape(orientation) ? View.VISIBLE : View.GONE);
            boolean isLive = isLive();
            mBtnReward.setEnabled(isLive);
            mIconReward.setEnabled(isLive);
            if (!isLive) {
                mPropsRedDot.setVisibility(View.GONE);
            }
        } else {
            mBtnReward.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sign-course area and banner only in landscape with show power 14 and non-empty
     * banner JSON; every other case hides both.
     */
    private void updateSignCourseButton(int orientation) {
        boolean hasSignCoursePower = GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId, 14);
        if (isLandScape(orientation) && hasSignCoursePower) {
            ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
            if (activityInfo != null && activityInfo.getBannerInfo() != null && !TextUtils.isEmpty(activityInfo.getBannerInfo().getBannerInfo())) {
                String bannerInfo = activityInfo.getBannerInfo().getBannerInfo(); //直播banner描述
                int delaySeconds = activityInfo.getBannerInfo().getSecondShowSeconds();
                int intervalSeconds = activityInfo.getBannerInfo().getShowTime();
                try {
                    // A malformed banner string throws JsonSyntaxException and both views are
                    // hidden instead.
                    LiveBannerVO vo = new Gson().fromJson(bannerInfo, LiveBannerVO.class);
                    mSignCourse.setVisibility(View.VISIBLE);
                    LiveBiCenter.INSTANCE.biReportIntroButtonShow(getApplicationContext(), mSubjectId, true);
                    mBannerView.updateView(vo);
                    mBannerView.setVisibility(GroupLiveBannerCenter.INSTANCE.getNeedShow() ? View.VISIBLE : View.GONE);
                    if (GroupLiveBannerCenter.INSTANCE.getNeedShow()) {
                        LiveBiCenter.INSTANCE.biReportLiveBannerShow(getApplicationContext(), mSubjectId, true);
                    }
                    // The banner center later toggles banner visibility on its own schedule; each
                    // time it turns the banner on, a show event is reported.
                    GroupLiveBannerCenter.INSTANCE.registerListener(new Function1<Boolean, Object>() {
                        @Override
                        public Object invoke(Boolean aBoolean) {
                            mBannerView.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                            if (aBoolean) {
                                LiveBiCenter.INSTANCE.biReportLiveBannerShow(getApplicationContext(), mSubjectId, true);
                            }
                            return null;
                        }
                    });
                    // The delay and interval come from the activity's banner info; their meaning
                    // lies in GroupLiveBannerCenter.
                    GroupLiveBannerCenter.INSTANCE.startInterval(delaySeconds, intervalSeconds);
                } catch (JsonSyntaxException e) {
                    LogUtils.d(TAG, "JsonSyntaxException");
                    mSignCourse.setVisibility(View.GONE);
                    mBannerView.setVisibility(View.GONE);
                }
            } else {
                mSignCourse.setVisibility(View.GONE);
                mBannerView.setVisibility(View.GONE);
            }
        } else {
            mSignCourse.setVisibility(View.GONE);
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Save-flow button; its click opens showSaveFlowDialog.
     */
    private ImageView mSaveFlow;

    /**
     * Auto-hide timer. The fragment is held weakly so a pending delayed message doesn't keep it
     * reachable after destruction.
     */
    protected static class InnerHandler extends Handler {
        private WeakReference<ControlFragment> mFragment;

        public InnerHandler(ControlFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        /**
         * Any message that fires hides the normal bars, but only if the normal layer is still
         * current.
         */
        @Override
        public void handleMessage(Message msg) {
            ControlFragment fragment = mFragment.get();
            if (fragment.mCurLayerType == LAYER_NORMAL) {
                fragment.hideNormalControlBar();
            }
        }
    }

    private InnerHandler innerHandler = null;

    /**
     * Removing the pending message first means repeated calls restart the timer instead of
     * stacking. Shown at 0 s and called again at 3 s, the bars hide at 8 s.
     */
    private void postRunnable() {
        if (innerHandler != null) {
            innerHandler.removeMessages(1);
            innerHandler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Cancels a pending hide; used when the bars are hidden by hand and on destroy.
     */
    private void removeRunnable() {
        if (innerHandler != null) {
            innerHandler.removeMessages(1);
        }

    }

    /**
     * With needRefreshState, the evaluate, reward and sign-course buttons are recomputed first.
     * The bars are then shown, the host is notified and the auto-hide timer restarts.
     */
    private void showNormalControlBar(boolean needRefreshState) {
        if (needRefreshState && getActivity() != null) {
            updateClassEvaluateView(getActivity().getRequestedOrientation());
            updateRewardButton(getActivity().getRequestedOrientation());
            updateSignCourseButton(getActivity().getRequestedOrientation());
        }
        // In portrait the title bar stays INVISIBLE, not GONE, so the layout keeps its space; only
        // the nav bar is shown.
        mTitleBar.setVisibility(isLandScape(getActivity().getRequestedOrientation()) ? View.VISIBLE : View.INVISIBLE);
        mNavBar.setVisibility(View.VISIBLE);

        // The screenshot button follows the actual configuration, while the title bar follows the
        // requested orientation.
        if (getActivity() != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //如果处于横屏模式，显示截图按钮
            mLiveScreenshot.setVisibility(View.VISIBLE);
        } else {
            //如果处于竖屏模式，隐藏截图按钮
            mLiveScreenshot.setVisibility(View.GONE);
        }
        // Lets the host react to the bars appearing, with true here and false in
        // hideNormalControlBar.
        if (mControlViewBarChangeListener != null) {
            mControlViewBarChangeListener.onControlViewBarVisibilityChange(true);
        }

        postRunnable();
    }

    /**
     * Besides hiding both bars and the screenshot button, this clears the pending evaluate tip for
     * good, so bars shown later never bring it back.
     */
    private void hideNormalControlBar() {
        mTitleBar.setVisibility(View.INVISIBLE);
        mNavBar.setVisibility(View.INVISIBLE);
        mLiveScreenshot.setVisibility(View.GONE);
        GroupStatusManager.getInstance().setNeedShowEvaluateTip(false);
        if (mControlViewBarChangeListener != null) {
            mControlViewBarChangeListener.onControlViewBarVisibilityChange(false);
        }
        // Cancels the pending hide because the bars are already hidden.
        removeRunnable();
    }

    /**
     * Clears the handler message and drops the handler first so no hide runs on a destroyed view.
     * Then it cancels pending Rx work and removes the observers added in onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeRunnable();
        innerHandler = null;
        compositeDisposable.clear();
        deleteObserver();
        if (mLiveScreenshotPreview != null) {
            mLiveScreenshotPreview.reset();
        }
    }

    /**
     * Asks the host to leave only while the fragment is attached.
     */
    private void goBack() {
        if (isAdded()) {
            mOnTGroupExitListener.onExitLive();
        }
    }

    //直播分享
    private void shareGroup() {
        // Needs the live content id; without it, a retry toast appears and no request is sent.
        // Otherwise it reports two share analytics events and requests share info, and only a
        // complete response opens the popup.
        if (getActivity() == null) {
            return;
        }
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        String videoId;
        if (activityInfo == null || activityInfo.getLiveInfo() == null || TextUtils.isEmpty(activityInfo.getLiveInfo().getContentId())) {
            ToastUtils.makeText(getActivity(), getApplicationContext().getString(R.string.live_network_retry_tip), Toast.LENGTH_SHORT).show();
            return;
        } else {
            videoId = activityInfo.getLiveInfo().getContentId();
        }
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        sendBIClickGroupLiveShare(groupVo != null ? groupVo.getGroupName() : "", String.valueOf(mSubjectId), mLiveTopicName, videoId);

        biReportOnClickShare();
        // The promote service is built once and reused.
        if (mPromoteApi == null) {
            mPromoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi.class);
        }

        // Request parameters: program content type, the live content id as contentId, the group id
        // and the fixed app type string.
        HashMap<String, Object> map = new HashMap<>();
        map.put("contentType", PromoteContentType.PROGRAM.getValue());
        map.put("contentId", videoId);
        map.put("groupId", mSubjectId);
        map.put("appType", "appand");

        Disposable disposable = mPromoteApi.getPromoteShareInfo(map).compose(RxJavaHelper.HJ_MAIN()).subscribe(new Consumer<BaseResponseSingleData<PromoteShareInfoVo>>() {
            @Override
            public void accept(BaseResponseSingleData<PromoteShareInfoVo> rt) throws Exception {
                // All five fields must be non-empty; if any is empty, the popup is not shown and a
                // missing-parameter toast appears instead.
                if (!TextUtils.isEmpty(rt.getData().getContent()) && !TextUtils.isEmpty(rt.getData().getTitle()) && !TextUtils.isEmpty(rt.getData().getImgUrl()) && !TextUtils.isEmpty(rt.getData().getShareUrl()) && !TextUtils.isEmpty(rt.getData().getDetail())) {
                    showSharePop(videoId, rt.getData());
                } else {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        // Tracked so onDestroy cancels a request still in flight.
        compositeDisposable.add(disposable);
    }

    /**
     * Builds the share model from the share info. It returns without showing anything when the
     * GroupVo for this group is missing.
     */
    private void showSharePop(String videoId, PromoteShareInfoVo vo) {
        GroupVo mGroupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);
        if (mGroupVo == null) {
            return;
        }
        CCShareModel ccShareModel = new CCShareModel();
        ccShareModel.shareTitle = vo.getTitle();
        ccShareModel.description = vo.getContent();
        ccShareModel.imageUrl = vo.getImgUrl();
        ccShareModel.link = vo.getShareUrl();
        ccShareModel.ralnotorLink = vo.getRalnotorShareUrl();
        ccShareModel.contentId = videoId;

        PosterShareWebVo mTag = new PosterShareWebVo();
        // Tags the share for the poster feature with business type 3 and the content id.
        mTag.setBusinessType(3);
        mTag.setBusinessId(videoId);
        ccShareModel.mTag = mTag;

        // Mini-program media replaces the default only when the info exists and reports support
        // for it.
        if (vo.getWxMiniProgramInfo() != null && vo.getWxMiniProgramInfo().supportWXMiniProgramShare()) { //微信小程序分享
            CCMiniProgramShareMedia ccMiniProgramShareMedia = new CCMiniProgramShareMedia();
            ccMiniProgramShareMedia.userName = vo.getWxMiniProgramInfo().getMiniProgramInfoName();
            ccMiniProgramShareMedia.path = vo.getWxMiniProgramInfo().getMiniProgramInfoPage();
            ccMiniProgramShareMedia.webpageUrl = vo.getShareUrl();
            ccShareModel.shareMedia = ccMiniProgramShareMedia;
        }

        String shareDetails = vo.getDetail();

        // The popup is built again whenever it is not showing, so it carries the latest share
        // model and extra.
        if (sharePopWindow == null || !sharePopWindow.isShowing()) {
            ShareReportListener shareReportListener = new ShareReportListener(getApplicationContext());
            Map<String, Object> extraBiParams = new HashMap<>();
            extraBiParams.put("groupname", mGroupVo.getGroupName());
            extraBiParams.put("groupnumber", mSubjectId);
            shareReportListener.setExtraBiParams(extraBiParams);
            SharePopWindow.Builder builder = new SharePopWindow.Builder();
            builder.setActivity(getActivity())
                    .setBtnPosterEnabled(true)
                    .setShareTitle(getApplicationContext().getString(R.string.live_share_to_live))
                    .setShareModel(ccShareModel)
                    .setExtra(shareDetails)
                    .setReportListener(shareReportListener);
            sharePopWindow = builder.build();
            sharePopWindow.create();
        }
        // A popup already on screen is left as is rather than shown twice.
        if (!sharePopWindow.isShowing()) {
            sharePopWindow.show();
        }
    }

    /**
     * Only a showing popup is dismissed; a null popup is ignored.
     */
    private void dismissSharePop() {
        if (sharePopWindow != null && sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
        }
    }

    @Override
    public void onRefreshEvent(LiveRefreshEvent event) {
        checkSaveMode();
    }

    /**
     * The dialog must exist before the checkboxes are touched, since createSaveFlowDialog assigns
     * videoCB and desktopCB. The fragments are looked up by tag and their save state is shown
     * inverted.
     */
    public void showSaveFlowDialog() {
        if (saveFlowDialog == null) {
            saveFlowDialog = createSaveFlowDialog();
        }

        if (cameraFragment == null) {
            findCameraFragment();
        }
        videoCB.setChecked(!cameraFragment.isSave());

        if (desktopFragment == null) {
            findDesktopFragment();
        }
        desktopCB.setChecked(!desktopFragment.isSave());

        if (!saveFlowDialog.isShowing()) {
            saveFlowDialog.show();
        }
    }

    /**
     * Builds a title-less dialog anchored to the bottom, full width and wrap height, with a
     * transparent background. It closes on an outside touch.
     */
    private Dialog createSaveFlowDialog() {
        View rootView = mInflater.inflate(R.layout.live_dialog_save_flow, null);
        initSaveFlowView(rootView);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.live_hjPopUpWindowAnim); //添加动画
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Routes the two row containers and the OK button to sfClick, and keeps the checkboxes for
     * reading their state.
     */
    private void initSaveFlowView(View rootView) {
        rootView.findViewById(R.id.ll_video).setOnClickListener(sfClick);
        rootView.findViewById(R.id.ll_desktop).setOnClickListener(sfClick);
        rootView.findViewById(R.id.bt_ok).setOnClickListener(sfClick);
        videoCB = (CheckBox) rootView.findViewById(R.id.cb_video);
        desktopCB = (CheckBox) rootView.findViewById(R.id.cb_desktop);
    }

    /**
     * Tapping a row toggles its checkbox. OK closes the dialog and writes the inverted checks to
     * each fragment's save mode, so an unchecked video box turns saving on for the camera
     * fragment.
     */
    private View.OnClickListener sfClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_video) {
                videoCB.setChecked(!videoCB.isChecked());
            } else if (id == R.id.ll_desktop) {
                desktopCB.setChecked(!desktopCB.isChecked());
            } else if (id == R.id.bt_ok) {
                saveFlowDialog.dismiss();
                cameraFragment.modeSave(!videoCB.isChecked());
                desktopFragment.modeSave(!desktopCB.isChecked());
                checkSaveMode();
            }
        }
    };

    private void checkSaveMode() {
    }

    /**
     * Found by the "content_video" tag in the activity's support fragment manager.
     */
    private void findCameraFragment() {
        cameraFragment = (CameraFragment) getActivity().getSupportFragmentManager().findFragmentByTag("content_video");
    }

    /**
     * Found by the "content_desktop" tag in the activity's support fragment manager.
     */
    private void findDesktopFragment() {
        desktopFragment = (DesktopFragment) getActivity().getSupportFragmentManager().findFragmentByTag("content_desktop");
    }

    /**
     * Updates the title if the view exists and always stores the value for later updateView calls.
     * An empty title shows the default in-live text.
     */
    public void updateMainTitleView(String programTitle) {
        if (mTitleTv != null) {
            if (!TextUtils.isEmpty(programTitle)) {
                mTitleTv.setText(programTitle);
            } else {
                mTitleTv.setText(R.string.live_group_in_live);
            }
        }
        mLiveTopicName = programTitle;
    }

    /**
     * Rebuilds the current layer for the new orientation. On portrait it also hides the title bar
     * and screenshot button and clears the screenshot preview.
     */
    @Override
    public void orientationChange(int orientation) {
        switchLayer(mCurLayerType, orientation);
        if (!isLandScape(orientation)) {
            if (mTitleBar != null) {
                mTitleBar.setVisibility(View.INVISIBLE);
            }
            if (mLiveScreenshot != null) {
                mLiveScreenshot.setVisibility(View.GONE);
                mLiveScreenshotPreview.reset();
            }
        }
    }

    /**
     * Sends the share click event with group name, id, user id, live name and content id.
     */
    private void sendBIClickGroupLiveShare(String grpName, String grpId, String liveName, String contentId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("grpname", grpName);
        params.put("grpid", grpId);
        params.put("userid", CCAccountSDK.getInstance().getUserId());
        params.put("livename", liveName);
        params.put("contentid", contentId);
        BIReportUtils.onEvent(getActivity(), "click_group_live_share", params);
    }

    /**
     * Asks the server whether this user already evaluated the lesson. If so, it turns canEvaluate
     * off, after which updateClassEvaluateView leaves the evaluate views untouched. Failures are
     * only logged.
     */
    private void checkHasEvaluated() {
        LogUtils.d(TAG, "checkHasEvaluated..........");
        ProxyFactory.getInstance().getTGroupProxy().checkHasEvaluatedLesson((int) mSubjectId, CCAccountSDK.getInstance().getUserId(), new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result && GroupStatusManager.getInstance().canEvaluate()) {
                    GroupStatusManager.getInstance().setCanEvaluate(false);
                    if (getActivity() != null) {
                        updateClassEvaluateView(getActivity().getRequestedOrientation());
                    }
                }
            }

            @Override
            public void onFailure(Integer result, String msg) {
                LogUtils.d(TAG, String.format("result : %1$d; msg: %2$s", result, msg));
            }
        });
    }

    /**
     * Live means activity state 1 with a lecturer whose user id is positive; the same test gates
     * the portrait nav buttons.
     */
    private boolean isLive() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        return activityInfo != null && activityInfo.getActivityState() == 1
                && activityInfo.getLecturer() != null
                && activityInfo.getLecturer().getUserId() > 0;
    }

    /**
     * Reports a nav-button click; the type is the button key, such as "programinfo" for course
     * detail.
     */
    private void biReportOnClickNavBtn(String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", CCAccountSDK.getInstance().getUserId());
        params.put("source", "android");
        params.put("type", type);
        BIReportUtils.onEvent(getActivity(), "live_nav_btn", params);
    }

    /**
     * Reports a live share action with fixed type and action values.
     */
    private void biReportOnClickShare() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "live");
        params.put("action", 1);
        BIReportUtils.onEvent(getActivity(), "LiveEvent_Share", params);
    }

    /**
     * Affects only the normal-layer refresh button; the whiteboard and PPT refresh buttons are
     * untouched.
     */
    public void resetMediaRefresh(boolean enable) {
        mRefreshMedia.setEnabled(enable);
    }

    public void setControlViewBarChangeListener(ControlViewBarChangeListener controlViewBarChangeListener) {
        this.mControlViewBarChangeListener = controlViewBarChangeListener;
    }

    public void setOnSignCourseListener(Function0 listener) {
        mSignCourseListener = listener;
    }

    public void setOnLiveToolNoticeListener(Function0 listener) {
        mLiveToolNoticeListener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("TAG", "setUserVisibleHint:" + isVisibleToUser);
    }

    public LinearLayout getLiveSaleView() {
        return mLiveSaleLand;
    }

    public void updateLiveToolNoticeEntrance(boolean isShow) {
        mLiveNoticeEntrance.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the flag for the Ali-engine checks in later layer updates. Hiding records the last
     * visible button, checked in normal, PPT, whiteboard order so a later match wins. If both
     * normal and whiteboard were visible, the type becomes WB and only the whiteboard button
     * returns on show.
     */
    public void updateFullScreenButton(boolean show) {
        mShowFullScreenButton = show;

        if (show) {
            switch (mFullScreenType) {
                case FULL_SCREEN_TYPE_NORMAL: {
                    mFullScreen.setVisibility(View.VISIBLE);
                    break;
                }
                case FULL_SCREEN_TYPE_PPT: {
                    mPPTFullScreenBtn.setVisibility(View.VISIBLE);
                    break;
                }
                case FULL_SCREEN_TYPE_WB: {
                    mImageWBFullScreen.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            if (mFullScreen.getVisibility() == View.VISIBLE) {
                mFullScreenType = FULL_SCREEN_TYPE_NORMAL;
                mFullScreen.setVisibility(View.GONE);
            }
            if (mPPTFullScreenBtn.getVisibility() == View.VISIBLE) {
                mFullScreenType = FULL_SCREEN_TYPE_PPT;
                mPPTFullScreenBtn.setVisibility(View.GONE);
            }
            if (mImageWBFullScreen.getVisibility() == View.VISIBLE) {
                mFullScreenType = FULL_SCREEN_TYPE_WB;
                mImageWBFullScreen.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the count and refreshes the video-list button at once.
     */
    public void updateSubContentSize(int size) {
        mSubContentSize = size;
        updateVideoListControlView();
    }

    /**
     * The stored selected state is re-applied whenever the button is shown again.
     */
    private void updateVideoListControlView() {
        if (mSubContentSize > 0) {
            mVideoListControlView.setVisibility(View.VISIBLE);
            mVideoListControlView.setSelected(mVideoListControlViewSelected);
        } else {
            mVideoListControlView.setVisibility(View.GONE);
        }
    }

    /**
     * Skips the request when there is no content id. On success it caches the response and marks
     * like and feedback on both the normal and co-host buttons. On failure it toasts the server
     * message or a generic retry text.
     */
    public void requestFeedbackInfo() {
        final String contentId = getContentId();
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        Observable<FeedbackInfoVo> observable = TransformsExtKt.transform(mFeedbackApi.getFeedbackInfo(105, contentId));
        RXExtensionsKt.bind(observable.subscribe(new Consumer<FeedbackInfoVo>() {
            @Override
            public void accept(FeedbackInfoVo feedbackInfoVo) throws Exception {
                mFeedbackInfoVo = feedbackInfoVo;
                mLiveLike.setSelected(mFeedbackInfoVo.isLikeReceived());
                mLiveRaiserLike.setSelected(mFeedbackInfoVo.isLikeReceived());
                mLiveFeedback.setSelected(mFeedbackInfoVo.isFeedbackReceived());
                mLiveRaiserFeedback.setSelected(mFeedbackInfoVo.isFeedbackReceived());
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int errCode, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showShortToast(getApplicationContext(), errMsg);
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), R.string.live_network_retry_tip);
                }
            }
        }), getActivity());
    }

    /**
     * Guests go to login. Otherwise it sends operate 0 when already liked and 1 when not, and on
     * success flips the cached status and both like buttons. For example, if already liked,
     * operate 0 is sent and a success turns both buttons off.
     */
    private void postLike() {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
            return;
        }

        FeedbackLikeVo vo = new FeedbackLikeVo();
        vo.setType(1);
        if (mFeedbackInfoVo != null && mFeedbackInfoVo.isLikeReceived()) {
            vo.setOperate(0);
        } else {
            vo.setOperate(1);
        }
        Observable<BooleanResponseData> observable = TransformsExtKt.transform(mFeedbackApi.postLikeInfo(105, getContentId(), vo));
        RXExtensionsKt.bind(observable.subscribe(new Consumer<BooleanResponseData>() {
            @Override
            public void accept(BooleanResponseData booleanResponseData) {
                // The cache may still be null if the info request hasn't returned, so a fresh
                // object is made before it is flipped.
                if (mFeedbackInfoVo == null) {
                    mFeedbackInfoVo = new FeedbackInfoVo();
                }
                if (booleanResponseData.isSuccess()) {
                    if (mFeedbackInfoVo.isLikeReceived()) {
                        mFeedbackInfoVo.setObjectLikeStatus(0);
                    } else {
                        mFeedbackInfoVo.setObjectLikeStatus(1);
                    }
                    mLiveLike.setSelected(mFeedbackInfoVo.isLikeReceived());
                    mLiveRaiserLike.setSelected(mFeedbackInfoVo.isLikeReceived());
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), R.string.live_network_retry_tip);
                }
            }
        }, new RemoteConsumer() {
            @Override
            public void onFail(int errCode, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtils.showShortToast(getApplicationContext(), errMsg);
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), R.string.live_network_retry_tip);
                }
            }
        }), getActivity());
    }

    /**
     * Returns an empty string when the activity or its live info is missing.
     */
    private String getContentId() {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        String contentId = "";
        if (activityInfo != null && activityInfo.getLiveInfo() != null) {
            contentId = activityInfo.getLiveInfo().getContentId();
        }
        return contentId;
    }

    /**
     * Opens the feedback dialog at the end of a live, only with show power 19 and only if feedback
     * wasn't already given.
     */
    public void feedbackOnLiveEnd() {
        boolean showPowerFeedback = GroupServiceImpl.INSTANCE.hasShowPower(mSubjectId, 19);
        if (!showPowerFeedback) {
            LogUtils.d("Feedback_CC", "no feedback power");
            return;
        }
        if (mFeedbackInfoVo != null && mFeedbackInfoVo.isFeedbackReceived()) {
            LogUtils.d("Feedback_CC", "have feedback");
            return;
        }
        startFeedbackDialog();
    }

    /**
     * Dismisses only a dialog that exists and is showing.
     */
    public void dismissFeedbackDialog() {
        if (mFeedbackDialogFragment != null && mFeedbackDialogFragment.getDialog() != null && mFeedbackDialogFragment.getDialog().isShowing()) {
            mFeedbackDialogFragment.getDialog().dismiss();
        }
    }

    /**
     * Doesn't stack dialogs. It pre-fills the dialog from the cached state so earlier content and
     * tags can be edited, and a successful submit updates the cache and both feedback buttons.
     */
    private void startFeedbackDialog() {
        if (mFeedbackDialogFragment != null && mFeedbackDialogFragment.getDialog() != null && mFeedbackDialogFragment.getDialog().isShowing()) {
            LogUtils.d("Feedback_CC", "Feedback dialog already showing");
            return;
        }

        boolean fbReceived = false;
        String fbContent = null;
        ArrayList<FeedbackTagVo> tagVos = null;
        if (mFeedbackInfoVo != null) {
            fbReceived = mFeedbackInfoVo.isFeedbackReceived();
            fbContent = mFeedbackInfoVo.getRatingContent();
            tagVos = mFeedbackInfoVo.getTags();
        }

        // An empty or non-numeric content id throws NumberFormatException and leaves 0.
        long contentId = 0;
        try {
            contentId = Long.parseLong(getContentId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mFeedbackDialogFragment = FeedbackDialogFragment.Companion.newInstance(contentId, mSubjectId, true, fbReceived, fbContent, tagVos);
        // A non-null result marks feedback as given and stores its content; non-null tags replace
        // the cached ones.
        mFeedbackDialogFragment.setMFeedbackSuccessCallback(new Function3<Long, FeedbackAddOrModifyResultVo, ArrayList<FeedbackTagVo>, Unit>() {
            @Override
            public Unit invoke(Long aLong, FeedbackAddOrModifyResultVo feedbackAddOrModifyResultVo, ArrayList<FeedbackTagVo> tagVos) {
                if (mFeedbackInfoVo == null) {
                    mFeedbackInfoVo = new FeedbackInfoVo();
                }
                if (feedbackAddOrModifyResultVo != null) {
                    mFeedbackInfoVo.setRateStatus(1);
                    mFeedbackInfoVo.setRatingContent(feedbackAddOrModifyResultVo.getRatingContent());
                }
                if (tagVos != null) {
                    mFeedbackInfoVo.setTags(tagVos);
                }
                mLiveFeedback.setSelected(mFeedbackInfoVo.isFeedbackReceived());
                mLiveRaiserFeedback.setSelected(mFeedbackInfoVo.isFeedbackReceived());
                return null;
            }
        });
        mFeedbackDialogFragment.setMFeedbackDismissCallback(new Function1<Long, Unit>() {
            @Override
            public Unit invoke(Long aLong) {
                LogUtils.d("Feedback_CC", "feedback dismiss");
                return null;
            }
        });
        if (getActivity() != null) {
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, when a plain commit would throw.
            getActivity().getSupportFragmentManager().beginTransaction().add(mFeedbackDialogFragment, "feedbackDialogFragment").commitAllowingStateLoss();
        }
    }

    /**
     * Set by the host; takeScreenshot reads it after the permission step.
     */
    public void setOnScreenshotListener(OnScreenshotListener mOnScreenshotListener) {
        this.mOnScreenshotListener = mOnScreenshotListener;
    }
}
