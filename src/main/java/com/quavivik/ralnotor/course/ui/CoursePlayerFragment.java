/*
 * Runs the course video player inside a host activity: it shows a cover and a play prompt for a
 * lesson, finds a playable source either from the course API or from a downloaded copy, fills an
 * OCSItemEntity and an OCSPlayerConfig, and hands both to the OCSPlayerView. Control goes from
 * updateLessonInfo or a click through getLessonDetailFromNetwork, then fetchLessonDetailOnline or
 * a download-status query, then the playVideo overloads and finally play. The player callback, the
 * lifecycle methods, the network listener and the mobile-data dialog share flags such as
 * mIsPlaySuccessed, mIsPlaying and isPlayingWhenPause to decide when to pause, resume or replay.
 * Study progress is reported when the lesson changes, when it completes and when the app goes to
 * the background. Screen orientation follows either the player's full-screen button or the device
 * sensor.
 */
package com.quavivik.ralnotor.course.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnotor.module.misc.UserSignInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.network.NetworkStatus;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnNetworkStatusChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignVo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupFlowVisibleObservable;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.download.play.wrapper.cc.CcControlView;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.evaluate.EvaluateStatusManager;
import com.quavivik.ralnotor.core.http.exception.RemoteContentErrorException;
import com.quavivik.ralnotor.core.http.filter.ContentErrorSingleDataFilter;
import com.quavivik.ralnotor.course.R;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.course.common.remote.model.vo.CourseIncreasePlayCountVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonDetailVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonInfoVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.ReportCompleteLessonVo;
import com.quavivik.ralnotor.course.manager.CourseRatingManager;
import com.quavivik.ralnotor.course.manager.CourseStudyRecordManager;
import com.quavivik.ralnotor.course.utils.CourseErrorUtil;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.model.CommonResultVo;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.library.misc.MiscUserSignServiceImpl;
import com.quavivik.ralnotor.method.CCEvaluateMethod;
import com.quavivik.ralnotor.method.model.EvaluateConfigModel;
import com.quavivik.ralnotor.model.business.CourseStudyRecordVo;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;
import com.quavivik.ralnotor.model.content.CopyrightProtectionVo;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.SecurityView;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.ocs.OCSPlayer;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.entity.OCSUserPlayDataDto;
import com.quavivik.ocs.playv5.listener.OCSControlViewListener;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;
import com.quavivik.ocs.playv5.widget.OCSPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Besides its own clicks, the fragment receives share clicks from the player UI config through the
 * listener interface. As a java.util Observer it also receives notifications from the group
 * flow-visible observable, which registerListener subscribes it to.
 */
public class CoursePlayerFragment extends AbstractFragment
        implements CourseOCSPlayerUIConfig.CourseOCSPlayerUIConfigListener, View.OnClickListener, Observer {

    public static final String KEY_COURSEWARE_ID = "coursewareid";
    public static final String KEY_CONTENT_TYPE = "content_type";

    private ImageView mCoursePlayerCoverImageView;
    private OCSPlayerView mCourseOcsPlayer;
    private CourseOCSPlayerUIConfig mCourseOCSPlayerUIConfig;
    private SecurityView mCourseSecurityView;
    private TextView mCoursePlayerPlayLessonName;
    private ImageView mCoursePlayerStudyPlay;
    private View mCoursePlayerPlayLayout;
    private View mCoursePlayerBar;
    private View mCoursePlayerPlayTipContainer;
    private View mCourseLogoImage;
    private CcControlView mOcsPlayerControlView;

    /**
     * Set in onInitialized once the player has loaded the current item. It is cleared whenever a
     * different lesson is selected or resetPlayer runs. It gates progress reporting, the
     * mobile-data pause and the same-lesson resume shortcut.
     */
    private boolean mIsPlaySuccessed;
    /**
     * Follows the player's own state as reported by onInitialized, onPlay, onPause and onComplete;
     * isPlaying exposes it to the host.
     */
    private boolean mIsPlaying;

    private LessonInfoVo mLessonInfoVo;

    /**
     * Last network status the listener handled. Because it starts at none, the first wifi or
     * mobile status is processed, and repeats of the same status are ignored.
     */
    private NetworkStatus mNetworkStatus = NetworkStatus.none;
    private Dialog mTip4GDialog;
    private int mOriginMode;
    private AudioManager mAudioManager;

    /**
     * Kept for the host, which reads and writes it through its accessor pair; setPlayerResume and
     * resetPlayer clear it.
     */
    private boolean mNeedDoPlayWhenExpanded;

    /**
     * Both flags are cleared at the start of each online play attempt and set only by
     * playVideoOffline. The first keeps mobile-data dialogs from pausing a downloaded video. The
     * second lets onReset and onClose write progress back to the download record.
     */
    private boolean isPlayingLocalVideo;
    private boolean mUpdatePlayProgress;

    private CourseApi mCourseApi;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private long mCourseId;
    /**
     * Set by the host. onPlay multiplies it by 1000 and compares the result with the evaluate
     * delay to decide whether a rating countdown is started or marked finished at once.
     */
    private double mCourseLessonMinDuration;

    /**
     * Error code of the lesson-detail request that fetchLessonDetailOnline answers with the
     * lesson-does-not-exist toast, instead of passing it to the general error handler.
     */
    private static final int ERROR_CODE_VIDEO_DELETED = -3150078;
    public static final int VALUE_SECURITY_VELOCITY = 400;
    public static final int VALUE_SECURITY_TICK = 30;

    private OrientationEventListener mOrientationEventListener;

    // 当播放器点击旋转按钮横屏后，禁止掉自动旋转，直到竖屏时重新启用自动旋转。
    private boolean canAutoRotateScreen = false;
    /**
     * Orientation last requested through orientate. The sensor listener compares it with the
     * device angle, both to avoid repeating a request and to decide when auto-rotation may resume.
     */
    private int mCurrentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private OnPlayerClickListener onPlayerClickListener;
    private OnPlayerHostDelegate onPlayerHostDelegate;

    /**
     * Set by the host through setResetByNewPage. When true, onPause resets the player instead of
     * pausing it, and resumePlayer clears it again before replaying.
     */
    private boolean isResetByNewPage = false;

    private OCSItemEntity mCurrentPlayData;

    private OCSPlayerConfig mCurrentPlayerConfig;

    /**
     * Records that playback was running when onPause or the mobile-data dialog interrupted it.
     * onResume, the wifi branch of the network listener and the dialog's positive action read it
     * to know whether to restart playback; resetPlayer clears it.
     */
    private boolean isPlayingWhenPause = false;

    private boolean isOnResume;

    /**
     * Player position captured on every onPause. When the player has left its playback state,
     * resumePlayer starts a fresh play from this position; the value is -1 until the first
     * onPause.
     */
    private long pausePositoin = -1;

    /**
     * Set when onPause releases the player because the activity is finishing, so onDestroy does
     * not release it a second time.
     */
    private boolean isCourseOcsPlayerRelease;

    /**
     * 创建课程播放页实例
     *
     * @return
     */
    public static CoursePlayerFragment newInstance(long courseId) {
        // The course id is stored in the arguments bundle so it survives fragment recreation;
        // onCreate reads it back under the same "course_id" key.
        CoursePlayerFragment fragment = new CoursePlayerFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("course_id", courseId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            mCourseId = (Long) b.getSerializable("course_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cc_course_fragment_course_detail_player, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters here. The API client must exist before any lesson request, and the player
        // and its callback are built before the listeners are registered, because the network and
        // foreground listeners both act on mCourseOcsPlayer.
        super.onViewCreated(view, savedInstanceState);
        /**
         * 课程API
         */
        mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class);

        initView(view);

        // 根据评价配置设置评价弹框的展示时间
        long delayTime = getEvaluateDelayTime(getActivity());
        // Converts the configured delay to seconds for the rating manager, so 300000 becomes 300.
        // A delay of zero, which is also returned when no evaluate service exists, leaves the
        // limit unchanged.
        if (delayTime > 0) {
            CourseRatingManager.getInstance().setCourseRatingTimeDownLimitSeconds((int) delayTime / 1000);
        }

        /**
         * 初始化播放器
         */
        initOCSPlayer();
        // 注册监听
        registerListener();
        ProxyFactory.getInstance().getUINotifyProxy().notifyCloseRecordObservers(1);
    }

    /**
     * Paired with unRegisterListener in onDestroy. Both reset the evaluate-dialog flag, so
     * orientate is not blocked when the fragment starts or ends.
     */
    private void registerListener() {
        Foreground.get(getActivity()).addListener(mForegroundListener);
        CCAccountNotifyManager.getInstance().registerNetworkStatusChangedListener(networkStatusChangedListener);
        EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getFlowVisibleObservable().addObserver(this);
    }

    private void unRegisterListener() {
        Foreground.get(getActivity()).removeListener(mForegroundListener);
        CCAccountNotifyManager.getInstance().unregisterNetworkStatusChangedListener(networkStatusChangedListener);
        EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getFlowVisibleObservable().deleteObserver(this);
    }

    private void initView(View view) {
        mCoursePlayerCoverImageView = view.findViewById(R.id.course_detail_cover_image_view);
        mCourseOcsPlayer = view.findViewById(R.id.course_detail_ocs_player);
        mCourseSecurityView = view.findViewById(R.id.course_detail_security_view);

        mCoursePlayerPlayTipContainer = view.findViewById(R.id.course_player_play_tip_container);
        mCoursePlayerPlayLessonName = view.findViewById(R.id.course_player_play_lesson_name);
        mCoursePlayerStudyPlay = view.findViewById(R.id.course_player_study_play);
        mCoursePlayerPlayLayout = view.findViewById(R.id.course_player_play_layout);
        mCoursePlayerBar = view.findViewById(R.id.course_player_bar);
        mCourseLogoImage = view.findViewById(R.id.course_logo_image);

        mCoursePlayerPlayTipContainer.setVisibility(View.GONE);
        mCoursePlayerPlayLayout.setOnClickListener(this);
        mCoursePlayerStudyPlay.setOnClickListener(this);
        view.findViewById(R.id.course_player_back_btn).setOnClickListener(this);
        view.findViewById(R.id.course_player_share_btn).setOnClickListener(this);
    }

    /**
     * Builds the control view and the player callback once per view. The player stays hidden until
     * playVideo or playVideoOffline makes it visible.
     */
    private void initOCSPlayer() {
        mCourseOcsPlayer.setVisibility(View.GONE);
        mCourseOCSPlayerUIConfig = new CourseOCSPlayerUIConfig();
        mCourseOCSPlayerUIConfig.setCourseOCSPlayerUIConfigListener(this);
        mOcsPlayerControlView = new CcControlView(getActivity());
        mOcsPlayerControlView.setUIConfig(mCourseOCSPlayerUIConfig);
        mOcsPlayerControlView.setControlViewListener(new OCSControlViewListener() {
            @Override
            public void onBackClick() {
                if (onPlayerClickListener != null) {
                    onPlayerClickListener.onBackClick();
                }
            }

            @Override
            public void onScreenChanged(boolean isFullScreen) {
                // The full-screen button counts as a user request, so orientate switches off
                // sensor-driven rotation until the device is physically turned to match.
                orientate(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void onPageForward() {
                mCourseOcsPlayer.pageForward();
            }

            @Override
            public void onPageBackward() {
                mCourseOcsPlayer.pageBackward();
            }
        });
        mCourseOcsPlayer.setControlView(mOcsPlayerControlView);
        // Player state flows back into the fragment through this callback. It updates the playing
        // flags, toolbar collapse, the keep-screen-on flag, the watermark and the rating
        // countdown. It also reports duration and offline progress when the player resets or
        // closes.
        mCourseOcsPlayer.setPlayerCallback(new OCSPlayerCallback() {

            @Override
            public void onInitialized(OCSItemEntity ocsItemEntity) {
                super.onInitialized(ocsItemEntity);
                LogUtils.d("CoursePlayerFragment", "onInitialized");
                // Reaching initialization is what marks the lesson as successfully played; the
                // toolbar is locked open while the video is active.
                mIsPlaying = true;
                mIsPlaySuccessed = true;
                setToolbarLayoutCollapseEnable(false);
            }

            @Override
            public String onRefreshUserSign(OCSItemEntity ocsItemEntity) {
                LogUtils.d("CoursePlayerFragment", "onRefreshUserSign");
                if (ocsItemEntity == null) {
                    return null;
                }
                String videoId = null;
                String coursewareId = null;
                int contentType = 0;
                if (ocsItemEntity.mBundle != null) {
                    videoId = ocsItemEntity.mBundle.getString("video_id");
                    coursewareId = ocsItemEntity.mBundle.getString(KEY_COURSEWARE_ID);
                    contentType = ocsItemEntity.mBundle.getInt(KEY_CONTENT_TYPE);
                }
                String userSign = null;
                if (!TextUtils.isEmpty(videoId)) {
                    String token = "";
                    if (CCAccountSDK.getInstance().isRegisterUser()) {
                        token = CCAccountDataManager.getInstance().getAccessToken();
                    }
                    OCSUserSignVo userSignVo = ProxyFactory.getInstance().getContentProxy()
                            .getOCSUserSignV2BySync(token, Long.valueOf(videoId), Long.valueOf(coursewareId),
                                    contentType, ocsItemEntity.mClassID);
                    if (userSignVo != null) {
                        // On success, the sign is fetched for the returned content id and written
                        // into any downloaded copy of the lesson, so a later offline play uses the
                        // new sign. For the one failure status checked below, only a
                        // courseware-deprecated toast is shown.
                        if (userSignVo.isSuccess()) {
                            UserSignInfo userSignInfo = MiscUserSignServiceImpl.INSTANCE.requestSingUserSignBySync(2,
                                    String.valueOf(userSignVo.getContentId()), 2);
                            if (userSignInfo != null) {
                                userSign = userSignInfo.getUserSign();
                            }
                            CCOCSDownloadService downloadService =
                                    BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
                            if (downloadService != null) {
                                downloadService.updateDownloadLessonUserSign(ocsItemEntity.mLessonID,
                                        Long.parseLong(videoId), ocsItemEntity.mClassID, userSign);
                            }
                        } else if (userSignVo.getStatus() == -3500092) {
                            ToastUtils.makeText(getActivity(), getString(R.string.cc_course_ocs_authority_courseware_deprecate), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
                return userSign;
            }

            @Override
            public void onPlay(OCSItemEntity ocsItemEntity, int playPosition) {
                super.onPlay(ocsItemEntity, playPosition);
                // Playback that starts while the activity is finishing is ignored. If another
                // activity is on top, playback is paused at once, so a video restarted behind
                // another screen does not keep playing.
                if (isActivityFinished()) {
                    return;
                }
                if (!Foreground.get(CoursePlayerFragment.this.getActivity().getApplication())
                        .isAppTopActivity(CoursePlayerFragment.this.getActivity().getClass().getName())) {
                    mCourseOcsPlayer.pause();
                    return;
                }
                LogUtils.d("CoursePlayerFragment", "onPlay");
                GroupStatusManager.getInstance().setThirdMediaPlayed(true);
                ProxyFactory.getInstance()
                        .getUINotifyProxyForTGroup()
                        .notifyThirdMediaPlayObservers();
                mIsPlaying = true;
                setToolbarLayoutCollapseEnable(false);
                if (getActivity() != null) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // Chooses the rating countdown. With a delay of 300000 and a minimum lesson
                // duration of 600, 600 times 1000 exceeds 300000, so a 300-second countdown
                // starts. With a minimum of 200, 200000 does not exceed the delay, so the
                // countdown is marked finished straight away, as it is when no delay is
                // configured.
                long delayTime = getEvaluateDelayTime(getActivity());
                if (delayTime > 0) {
                    if (mCourseLessonMinDuration * 1000 > delayTime) {
                        CourseRatingManager.getInstance()
                                .startCourseTimeDown(mCourseId, (int) delayTime / 1000);
                    } else {
                        CourseRatingManager.getInstance()
                                .setCourseTimeDownFinish(mCourseId);
                    }
                } else {
                    CourseRatingManager.getInstance().setCourseTimeDownFinish(mCourseId);
                }
                startSecurity();
            }

            @Override
            public void onBusinessData(String config, RelativeLayout relativeLayout) {
                super.onBusinessData(config, relativeLayout);
                LogUtils.d("onBusinessData", "config = " + config);
                CopyrightProtectionVo vo = ProxyFactory.getInstance().getContentProxy().parseBusinessData(config);
                setupSecurity(vo);
                startSecurity();
            }

            @Override
            public void onPause(OCSItemEntity ocsItemEntity, int pausePosition, int playTime) {
                // Pausing clears the keep-screen-on flag, unlocks toolbar collapse and stops the
                // rating countdown. mIsPlaySuccessed is kept, so a later update with the same
                // lesson resumes instead of reloading.
                super.onPause(ocsItemEntity, pausePosition, playTime);

                GroupStatusManager.getInstance().setThirdMediaPlayed(false);

                LogUtils.d("CoursePlayerFragment", "onPause");
                mIsPlaying = false;
                setToolbarLayoutCollapseEnable(true);
                if (getActivity() != null) {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                CourseRatingManager.getInstance().stopCourseTimeDown();
            }

            @Override
            public void onComplete(OCSItemEntity ocsItemEntity, int playPosition) {
                // Completion stops the watermark and reports study progress while mIsPlaySuccessed
                // is still true, then tells the host which lesson finished.
                super.onComplete(ocsItemEntity, playPosition);
                LogUtils.d("CoursePlayerFragment", "onComplete");
                mIsPlaying = false;
                setToolbarLayoutCollapseEnable(true);
                stopSecurity();

                // 播放完成 上报
                postStudyRecord(mCourseId);

                if (onPlayerClickListener != null) {
                    onPlayerClickListener.onPlayLessonComplete(mLessonInfoVo);
                }

                CourseRatingManager.getInstance().stopCourseTimeDown();
            }

            @Override
            public void onReset(OCSItemEntity ocsItemEntity, int playPosition, int progress, int max, int stayDuration) {
                // Reset and close share the same reporting. Only when the viewer stayed a positive
                // time and a lesson is selected does it send the duration event and save progress
                // for downloaded playback. The stay is divided by 1000 for the log, so 45000 logs
                // as 45.
                super.onReset(ocsItemEntity, playPosition, progress, max, stayDuration);
                if (stayDuration > 0 && mLessonInfoVo != null) {
                    biReportPlayDuration(mCourseId, mLessonInfoVo.getLessonId(), stayDuration);
                    long stay = stayDuration / 1000;
                    LogUtils.d("StayDuration", (onPlayerHostDelegate != null ? onPlayerHostDelegate.getHostType() : null) + ": onReset stayDuration = " + stay);
                    updateOfflinePlayProgress(mCourseId, ocsItemEntity.mLessonID, progress);
                }
            }

            @Override
            public void onClose(OCSItemEntity ocsItemEntity, int playPosition, int progress, int max, int stayDuration) {
                super.onClose(ocsItemEntity, playPosition, progress, max, stayDuration);
                if (stayDuration > 0 && mLessonInfoVo != null) {
                    biReportPlayDuration(mCourseId, mLessonInfoVo.getLessonId(), stayDuration);
                    long stay = stayDuration / 1000;
                    LogUtils.d("StayDuration", (onPlayerHostDelegate != null ? onPlayerHostDelegate.getHostType() : null) + ": onClose stayDuration = " + stay);
                    updateOfflinePlayProgress(mCourseId, ocsItemEntity.mLessonID, progress);
                }
            }

            private void biReportPlayDuration(long courseId, long lessonId, long stayDuration) {
                // Play duration is the control view's progress divided by 1000, and it counts as
                // zero unless the lesson started successfully. Stay duration is divided the same
                // way, so 125000 is sent as 125. The host type is attached only when a host
                // delegate is set.
                int playDuration =
                        mIsPlaySuccessed ? mOcsPlayerControlView.getControllerProgress() / 1000 : 0;
                BIReportHammer hammer = BIReportHammer.create();
                hammer.buildEvent(getActivity(), "cc_course_play_duration")
                        .addExtData("courseid", courseId)
                        .addExtData("lessonid", lessonId)
                        .addExtData("play_duration", playDuration)
                        .addExtData("stay_duration", stayDuration / 1000);
                if (onPlayerHostDelegate != null) {
                    hammer.addExtData("type", onPlayerHostDelegate.getHostType());
                }
                hammer.commit();
            }

            private void updateOfflinePlayProgress(long courseId, long lessonId, long progress) {
                // Only plays started by playVideoOffline set mUpdatePlayProgress, so online plays
                // never overwrite the stored progress of a downloaded lesson.
                if (!mUpdatePlayProgress) { // 必须是使用缓存资源进行的播放才能记录数据
                    return;
                }
                CCOCSDownloadService downloadService = BridgeServiceManager.getInstance()
                        .getService(CCOCSDownloadService.class);
                if (downloadService != null) {
                    // 保存播放进度
                    downloadService.updateDownloadLessonProgress(getApplicationContext(), CCAccountSDK.getInstance().getUserId(), lessonId, courseId, progress);
                }
            }
        });
    }

    /**
     * 根据宿主Activity设置工具栏布局是否可折叠
     *
     * @param collapseEnable
     */
    private void setToolbarLayoutCollapseEnable(boolean collapseEnable) {
        // Only the two host activities named below expose a collapsible toolbar; any other host,
        // or a detached fragment, makes this a no-op.
        if (getActivity() != null) {
            if (getActivity() instanceof CourseDetailActivity) {
                ((CourseDetailActivity) getActivity()).setToolbarLayoutCollapseEnable(collapseEnable);
            } else if(getActivity() instanceof CourseStudyActivity) {
                ((CourseStudyActivity) getActivity()).setToolbarLayoutCollapseEnable(collapseEnable);
            }
        }
    }

    private void initOrientationListener() {
        // Created lazily on the first playVideo, and the guard keeps it to a single listener;
        // onPause disables it and onResume enables it again.
        if (mOrientationEventListener != null) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        mOrientationEventListener = new OrientationEventListener(getActivity()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // 横竖屏自动切换按钮没有打开时，不进行任何操作
                if (!DeviceUtils.isOrientationOpen(CoursePlayerFragment.this.getActivity())) {
                    return;
                }

                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }

                // Angles within 15 degrees of 90, 270 and 0 select reverse landscape, landscape
                // and portrait; angles in between are ignored, so a tilted device does not flip.
                // For example, 92 degrees requests reverse landscape unless that is already the
                // current request.
                if (canAutoRotateScreen) {
                    if (orientation > 75 && orientation < 105) {
                        if (mCurrentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            orientate(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, false);
                        }
                    } else if (orientation > 255 && orientation < 285) {
                        if (mCurrentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            orientate(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);
                        }
                    } else if (orientation < 15 || orientation > 345) { // 非横屏、竖屏的任何角度，均不进行操作
                        if (mCurrentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            orientate(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
                        }
                    }
                } else {
                    // After a user-driven orientation change, auto-rotation stays off until the
                    // device angle agrees with the requested orientation. For example, after the
                    // full-screen button asks for landscape, turning the device to about 270
                    // degrees switches it back on, and from then on the sensor drives rotation
                    // again.
                    if (orientation > 75 && orientation < 105) {
                        if (mCurrentOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            canAutoRotateScreen = true;
                        }
                    } else if (orientation > 255 && orientation < 285) {
                        if (mCurrentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            canAutoRotateScreen = true;
                        }
                    } else if (orientation < 15 || orientation > 345) {
                        if (mCurrentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            canAutoRotateScreen = true;
                        }
                    }
                }
            }
        };

        mOrientationEventListener.enable();
    }

    /**
     * 横竖屏切换
     *
     * @param orientation
     * @param fromUser
     */
    public void orientate(int orientation, boolean fromUser) {

        //评价的弹窗正在展示的时候，不允许自动翻转
        if (EvaluateStatusManager.getInstance().isEvaluateDialogDisplayed()) {
            // The whole request is skipped while an evaluate dialog is showing. A request from the
            // user disables sensor rotation, while a request from the sensor keeps it enabled.
            return;
        }

        mCurrentOrientation = orientation;
        // 设置横竖屏
        getActivity().setRequestedOrientation(orientation);
        canAutoRotateScreen = !fromUser;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape, the player's share entry and the group live floating flow are hidden;
        // portrait shows both again. Other orientation values change nothing.
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;

        CCGroupLiveService liveService = BridgeServiceManager.getInstance()
            .getService(CCGroupLiveService.class);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mCourseOcsPlayer != null) {
                if (mCourseOCSPlayerUIConfig != null) {
                    mCourseOCSPlayerUIConfig.setShareViewVisible(false);
                }
            }
            if (liveService != null) {
                liveService.invisibleFlow();
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT){
            if (mCourseOcsPlayer != null) {
                if (mCourseOCSPlayerUIConfig != null) {
                    mCourseOCSPlayerUIConfig.setShareViewVisible(true);
                }
            }

            if (liveService != null) {
                liveService.visibleFlow();
            }
        }
    }

    @Override
    public void onShareClicked() {
        if (onPlayerClickListener != null) {
            onPlayerClickListener.onShareClick();
        }
    }

    public void updateLessonInfo(LessonInfoVo lessonInfoVo, boolean autoPlay) {
        updateLessonInfo(lessonInfoVo, autoPlay, false);
    }

    public void updateLessonInfo(LessonInfoVo lessonInfoVo, boolean autoPlay, boolean isJobFinish) {
        updateLessonInfo(lessonInfoVo, autoPlay, isJobFinish, false);
    }

    public void updateLessonInfo(LessonInfoVo lessonInfoVo, boolean autoPlay, boolean isJobFinish, boolean isNextLesson) {
        // The same-lesson shortcut compares object identity, so only the very instance already
        // loaded resumes or is left alone. In every other case the previous lesson's progress is
        // reported first, and the success flag is cleared before the new lesson replaces it.
        if (mIsPlaySuccessed && mLessonInfoVo == lessonInfoVo) {
            if (!mIsPlaying) {
                mCourseOcsPlayer.resume();
                LogUtils.d("CoursePlayerFragment", "updateLessonInfo --> same lessonInfo --> resume");
            } else {
                LogUtils.d("CoursePlayerFragment", "updateLessonInfo --> same lessonInfo --> return");
            }
        } else {
            // 同课不同lesson，离开时上报
            postStudyRecord(mCourseId);
            mIsPlaySuccessed = false;

            mLessonInfoVo = lessonInfoVo;
            if (autoPlay) {
                LogUtils.d("CoursePlayerFragment", "updateLessonInfo --> diff lessonInfo --> play");
                getLessonDetailFromNetwork(lessonInfoVo);
            } else {
                LogUtils.d("CoursePlayerFragment", "updateLessonInfo --> diff lessonInfo --> display");
                // Without autoPlay the lesson is only displayed. The name appears in the tip
                // container, prefixed as the next lesson when isNextLesson is set, and isJobFinish
                // chooses the study-play button over the play layout.
                if (!TextUtils.isEmpty(lessonInfoVo.getLessonName())) {
                    mCoursePlayerPlayLessonName.setText(isNextLesson ? getActivity().getResources().getString(
                            R.string.cc_course_study_next_lesson, lessonInfoVo.getLessonName()) : lessonInfoVo.getLessonName());
                }
                mCoursePlayerPlayTipContainer.setVisibility(View.VISIBLE);
                mCoursePlayerStudyPlay.setVisibility(isJobFinish ? View.VISIBLE : View.GONE);
                mCoursePlayerPlayLayout.setVisibility(isJobFinish ? View.GONE : View.VISIBLE);
            }
        }

    }

    public void updateCoverUrl(String url) {
        CCImageViewDisplayExtKt.displayImage(mCoursePlayerCoverImageView, url);
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    private void showTip4GDialog(final CommonDialogCallback callback) {
        // Any earlier dialog is dismissed first, so mTip4GDialog tracks at most one dialog.
        hideTip4GDialog();

        boolean need4GTip = GroupStatusManager.getInstance().isNeed4GTip();

        // The tip is shown only while the global flag is set and the device is not on WiFi;
        // otherwise the positive action runs immediately, on the calling thread.
        boolean isShowTip = need4GTip && !DeviceUtils.isWIFINet(getActivity());

        if (isShowTip) {

            // An online video that has already started is paused behind the dialog and marked, so
            // the network listener or onResume can restart it.
            if (mCourseOcsPlayer != null && mIsPlaySuccessed && !isPlayingLocalVideo) {
                mCourseOcsPlayer.pause();
                isPlayingWhenPause = true;
            }

            mTip4GDialog = DialogUtils.showCommonAlertDialog(getActivity(), getString(R.string.cc_course_not_wifi_tip),
                    getString(R.string.cc_course_not_wifi_go_on_live), getString(R.string.cc_course_action_cancel),
                    new CommonDialogCallback() {
                        @Override
                        public void doPositiveAction() {
                            // Accepting clears the global flag, so later calls skip the dialog and
                            // go straight to the positive action.
                            GroupStatusManager.getInstance().setNeed4GTip(false);
                            callback.doPositiveAction();
                        }

                        @Override
                        public void doNegativeAction() {
                            callback.doNegativeAction();
                        }
                    });
        } else {
            callback.doPositiveAction();
        }

    }

    private void hideTip4GDialog() {
        if (mTip4GDialog != null && mTip4GDialog.isShowing()) {
            mTip4GDialog.dismiss();
        }
    }

    private void playVideo(LessonDetailVo lessonDetailVo) {
        if (lessonDetailVo == null) {
            return;
        }

        // The first sign from the sign service is preferred, and an empty list yields a
        // placeholder UserSignInfo built from two empty strings. If the request fails, the sign
        // carried by the lesson detail is used instead. In both cases the study schedule times
        // 1000 is the start position, so a schedule of 120 starts at 120000.
        Disposable querySignDisposable = MiscUserSignServiceImpl.INSTANCE.getUserSignObserver(2,
                String.valueOf(lessonDetailVo.getLessonId()), 1).map(
                new Function<ArrayList<UserSignInfo>, UserSignInfo>() {
                    @Override
                    public UserSignInfo apply(ArrayList<UserSignInfo> userSignInfos) throws Exception {
                        if (userSignInfos != null && userSignInfos.size() > 0) {
                            return userSignInfos.get(0);
                        }
                        return new UserSignInfo("", "");
                    }
                }).subscribe(new Consumer<UserSignInfo>() {
            @Override
            public void accept(UserSignInfo userSignInfo) throws Exception {
                playVideo(Long.parseLong(lessonDetailVo.getOcsId()), userSignInfo.getUserSign(),
                        "" + lessonDetailVo.getTenantId(), lessonDetailVo.getStudySchedule() * 1000,
                        lessonDetailVo.getLessonId(), lessonDetailVo.getHlsUrl(), lessonDetailVo.getCoursewareId(),
                        lessonDetailVo.getCourseId(), lessonDetailVo.isEnableCache());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // 获取失败时
                playVideo(Long.parseLong(lessonDetailVo.getOcsId()), lessonDetailVo.getUserSign(),
                        "" + lessonDetailVo.getTenantId(), lessonDetailVo.getStudySchedule() * 1000,
                        lessonDetailVo.getLessonId(), lessonDetailVo.getHlsUrl(), lessonDetailVo.getCoursewareId(),
                        lessonDetailVo.getCourseId(), lessonDetailVo.isEnableCache());
            }
        });
        // Tracked so that onDestroy can dispose of a pending sign request.
        mCompositeDisposable.add(querySignDisposable);
    }

    /**
     * 视频播放
     */
    private void playVideo(final long mLessonID, final String mXUserSign, final String mXTenantID, final int mPlayPosition,
                           final long lessonId, final String mediaPath, final long finalLessonIdTemp, final long mClassID,
                           final boolean checkOffline) {
        // Both callers pass the OCS id as mLessonID and the courseware id as finalLessonIdTemp.
        // The method does nothing if the activity is finishing.
        if (isActivityFinished()) {
            return;
        }
        final OCSItemEntity ocsItemEntity = new OCSItemEntity();
        ocsItemEntity.mClassID = mClassID;
        ocsItemEntity.mLessonID = mLessonID;
        ocsItemEntity.mXUserSign = mXUserSign;
        ocsItemEntity.mIsOnline = true;
        ocsItemEntity.mXTenantID = mXTenantID;
        ocsItemEntity.mUserID = String.valueOf(CCAccountSDK.getInstance().getUserId());
        ocsItemEntity.mUserName = SPUserContext.getInstance().getUserName();
        ocsItemEntity.mUserToken = CCAccountDataManager.getInstance().getAccessToken();
        ocsItemEntity.mVersion = "5";
        // 初始播放位置
        ocsItemEntity.mPlayPosition = mPlayPosition;
        ocsItemEntity.mUseVideoGesture = true;

        // When the courseware id is zero or negative, finalLessonId falls back to lessonId; it is
        // applied only in the no-sign branch below.
        final long finalLessonId =
                finalLessonIdTemp <= 0 ? lessonId : finalLessonIdTemp;
        OCSUserPlayDataDto localPlayData =
                OCSPlayer.instance().getLocalPlayData(String.valueOf(CCAccountSDK.getInstance().getUserId()), lessonId);
        // A locally recorded exit position wins when it is further along. With a server position
        // of 120000 and a local one of 180000, play starts at 180000; a local 60000 keeps 120000.
        if (localPlayData != null && localPlayData.getExitTimeInMills() > 0) {
            int exitTimeInMills = localPlayData.getExitTimeInMills();
            if (exitTimeInMills > mPlayPosition) {
                // 本地记录的进度更靠后时，使用本地进度
                ocsItemEntity.mPlayPosition = exitTimeInMills;
            }
        }

        // onRefreshUserSign and requestIncreasePlayCount read back the keys written here. The
        // values come from the current mLessonInfoVo rather than from the parameters, and the
        // content type is fixed at 1.
        Bundle bundle = new Bundle();
        bundle.putString("video_id", String.valueOf(mLessonInfoVo.getLessonId()));
        bundle.putString(KEY_COURSEWARE_ID, String.valueOf(mLessonInfoVo.getCoursewareId()));
        bundle.putInt(KEY_CONTENT_TYPE, 1);
        ocsItemEntity.mBundle = bundle;

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The audio manager and the original audio mode are captured once, on the first play.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                mOriginMode = mAudioManager.getMode();
            }
        }

        // The view switches from cover state to player state before the source is chosen, and the
        // orientation listener is started with the first play.
        mCourseOcsPlayer.reset();
        mCoursePlayerBar.setVisibility(View.GONE);
        mCoursePlayerCoverImageView.setVisibility(View.GONE);
        mCoursePlayerPlayTipContainer.setVisibility(View.GONE);
        mCourseOcsPlayer.setVisibility(View.VISIBLE);
        mCourseLogoImage.setVisibility(View.VISIBLE);

        initOrientationListener();

        isPlayingLocalVideo = false;
        mUpdatePlayProgress = false;
        // With a sign, the download service decides between online and offline play. checkOffline
        // asks whether a downloaded copy exists; if its file is gone, a toast is shown and
        // playback falls back to online.
        if (!TextUtils.isEmpty(ocsItemEntity.mXUserSign)) {
            final CCOCSDownloadService downloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
            if (downloadService != null) {
                if (checkOffline) {
                    downloadService.queryCourseDownloadStatus(lessonId, mCourseId,
                            new Function1<Pair, Unit>() {
                                @Override
                                public Unit invoke(Pair pair) {
                                    // The offline copy is used only when the Boolean first element
                                    // is true, the second element is present and its file exists.
                                    // Its stored sign is first replaced with the fresh one, both
                                    // in the download record and in the extra passed to the
                                    // player.
                                    if (((Boolean) pair.getFirst()) && pair.getSecond() != null) {
                                        OCSDownloadExtraVo downloadLessonExtra = (OCSDownloadExtraVo) pair.getSecond();
                                        if (FileUtils.exists(downloadLessonExtra.getFilePath())) {
                                            // 自动更新下离线数据签名，防止下次出现签名过期的问题
                                            downloadService.updateDownloadLessonUserSign(ocsItemEntity.mLessonID,
                                                    lessonId, ocsItemEntity.mClassID, ocsItemEntity.mXUserSign);
                                            downloadLessonExtra.setUserSign(ocsItemEntity.mXUserSign);
                                            playVideoOffline(downloadLessonExtra, ocsItemEntity);
                                            return null;
                                        } else {
                                            ToastUtils.makeText(getActivity(),
                                                    getString(R.string.cc_course_downloaded_file_destroyed),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    playVideoOnlineWithTip(ocsItemEntity);
                                    return null;
                                }
                            });
                } else {
                    playVideoOnlineWithTip(ocsItemEntity);
                }
            }
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            // Without a sign, the lesson plays from mediaPath in video mode, with the lesson id
            // replaced by finalLessonId. Declining the mobile-data tip finishes the host activity.
            showTip4GDialog(new CommonDialogCallback() {
                @Override
                public void doPositiveAction() {
                    OCSPlayerConfig ocsPlayerConfig = new OCSPlayerConfig();
                    ocsPlayerConfig.setClickToToggleControl(true);
                    ocsPlayerConfig.setVideoMode(true);
                    ocsPlayerConfig.setEnableBackgroundPlay(true);
                    // 默认不显示设置按钮
                    ocsPlayerConfig.setShowSetting(false);

                    ocsPlayerConfig.setShowPlayNext(false);

                    ocsPlayerConfig.setShowChatMsgEntrance(false);

                    ocsItemEntity.mLessonID = finalLessonId;
                    ocsItemEntity.mMediaPath = mediaPath;
                    play(ocsItemEntity, ocsPlayerConfig);

                    requestIncreasePlayCount(ocsItemEntity);
                }

                @Override
                public void doNegativeAction() {
                    getActivity().finish();
                    AnimUtils.finishActivityFromRightAnim(getActivity());
                }
            });
        }
    }

    private void playVideoOnlineWithTip(final OCSItemEntity ocsItemEntity) {
        showTip4GDialog(new CommonDialogCallback() {
            @Override
            public void doPositiveAction() {
                OCSPlayerConfig ocsPlayerConfig = new OCSPlayerConfig();
                ocsPlayerConfig.setClickToToggleControl(true);
                // Same settings as the no-sign branch except that video mode is off. Background
                // play stays enabled, and the settings, play-next and chat entrance controls are
                // hidden.
                ocsPlayerConfig.setVideoMode(false);
                ocsPlayerConfig.setEnableBackgroundPlay(true);
                // 默认不显示设置按钮
                ocsPlayerConfig.setShowSetting(false);

                ocsPlayerConfig.setShowPlayNext(false);

                ocsPlayerConfig.setShowChatMsgEntrance(false);

                play(ocsItemEntity, ocsPlayerConfig);

                requestIncreasePlayCount(ocsItemEntity);
            }

            @Override
            public void doNegativeAction() {
                getActivity().finish();
                AnimUtils.finishActivityFromRightAnim(getActivity());
            }
        });
    }

    private void play(OCSItemEntity ocsItemEntity, OCSPlayerConfig ocsPlayerConfig) {
        // Every fresh play goes through here. The host is notified first, then the item and config
        // are stored so that resumePlayer and onSaveInstanceState can reuse them.
        if (onPlayerClickListener != null) {
            onPlayerClickListener.onPlayLessonStart(mLessonInfoVo);
        }
        mCurrentPlayData = ocsItemEntity;
        mCurrentPlayerConfig = ocsPlayerConfig;
        mCourseOcsPlayer.setPlayerConfig(ocsPlayerConfig);
        mCourseOcsPlayer.play(ocsItemEntity);
    }

    private void requestIncreasePlayCount(final OCSItemEntity ocsItemEntity) {
        // Fire-and-forget: the success and failure bodies are empty. The lesson id is the
        // "video_id" string from the bundle, or empty when no bundle is set.
        String lessonIdStr = "";
        if (ocsItemEntity.mBundle != null) {
            lessonIdStr = ocsItemEntity.mBundle.getString("video_id");
        }

        Map<String, Object> params = new HashMap<>();
        params.put("courseId", mCourseId);
        params.put("lessonId", lessonIdStr);

        mCompositeDisposable.add(TransformsExtKt.transform(mCourseApi.increasePlayCount(params)).subscribe(
                new Consumer<CourseIncreasePlayCountVo>() {
                    @Override
                    public void accept(
                            CourseIncreasePlayCountVo courseIncreasePlayCountVo) throws Exception {
                    }
                }, new RemoteConsumer() {
                    @Override
                    public void onFail(int code, String message) {
                    }
                }));
    }

    private void playVideoOffline(OCSDownloadExtraVo downloadLesson, OCSItemEntity ocsItemEntity) {
        // Marks the play as local before it starts, so mobile-data dialogs leave it alone and
        // progress is saved on reset or close. On a non-WiFi connection only a toast is shown, and
        // the media path is the directory of the downloaded file.
        if (downloadLesson == null) { // 没有离线数据则无法播放
            return;
        }
        if (DeviceUtils.isNetwork(getActivity()) && !DeviceUtils.isWIFINet(getActivity())) {
            ToastUtils.makeText(getActivity(), getString(R.string.cc_course_downloaded_not_wifi_toast),
                    Toast.LENGTH_SHORT).show();
        }
        isPlayingLocalVideo = true;
        mUpdatePlayProgress = true;
        // 播放离线资源视频
        mCourseOcsPlayer.reset();
        mCourseOcsPlayer.setVisibility(View.VISIBLE);

        ocsItemEntity.mLessonID = downloadLesson.getOcsId();
        ocsItemEntity.mXUserSign = downloadLesson.getUserSign();
        ocsItemEntity.mXTenantID = downloadLesson.getTenantId();
        ocsItemEntity.mIsOnline = false;
        ocsItemEntity.mUserID = String.valueOf(CCAccountSDK.getInstance().getUserId());
        ocsItemEntity.mUserName = SPUserContext.getInstance().getUserName();
        ocsItemEntity.mUserToken = CCAccountDataManager.getInstance().getAccessToken();
        ocsItemEntity.mVersion = "5";
        ocsItemEntity.mMediaPath = FileUtils.getFilePathDir(downloadLesson.getFilePath());

        OCSPlayerConfig ocsPlayerConfig = new OCSPlayerConfig();
        ocsPlayerConfig.setClickToToggleControl(true);
        ocsPlayerConfig.setVideoMode(false);
        ocsPlayerConfig.setEnableBackgroundPlay(true);
        ocsPlayerConfig.setShowSetting(false);
        ocsPlayerConfig.setShowPlayNext(false);
        ocsPlayerConfig.setShowChatMsgEntrance(false);
        play(ocsItemEntity, ocsPlayerConfig);

        requestIncreasePlayCount(ocsItemEntity);
    }

    public void setOnPlayerClickListener(OnPlayerClickListener onPlayerClickListener) {
        this.onPlayerClickListener = onPlayerClickListener;
    }

    public void setOnPlayerHostDelegate(OnPlayerHostDelegate onPlayerHostDelegate) {
        this.onPlayerHostDelegate = onPlayerHostDelegate;
    }

    @Override
    public void onClick(View v) {

        // Both play buttons require a registered user; anyone else is sent to login and nothing
        // plays. A click reports the play event and reloads the lesson detail, even if it was
        // fetched before.
        if (v.getId() == R.id.course_player_play_layout || v.getId() == R.id.course_player_study_play) {
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                return;
            }
            if (mLessonInfoVo != null) {
                BIReportHammer.create().buildEvent(getActivity(), "LearnCourse_Play")
                        .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                        .addExtData("courseid", mCourseId)
                        .addExtData("lessonid", mLessonInfoVo.getLessonId())
                        .commit();
                getLessonDetailFromNetwork(mLessonInfoVo);
            } else {
                LogUtils.e("CoursePlayerFragment", "LessonInfoVo is NULL !!! ");
            }
        } else if (v.getId() == R.id.course_player_back_btn) {
            if (onPlayerClickListener != null) {
                onPlayerClickListener.onBackClick();
            }
        } else if (v.getId() == R.id.course_player_share_btn) {
            if (onPlayerClickListener != null) {
                onPlayerClickListener.onShareClick();
            }
        }
    }

    private void getLessonDetailFromNetwork(final LessonInfoVo lessonInfo) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The online fetch needs both an available network and WiFi. On mobile data or offline, a
        // downloaded copy is tried first. Mobile data falls through to the online fetch only when
        // no download record exists.
        if (NetworkUtils.isNetWorkAvailable(getActivity())
                && DeviceUtils.isWIFINet(getActivity())) { // 具有网络请求
            fetchLessonDetailOnline(lessonInfo);
        } else { // 不具备网络请求播放离线视频
            CCOCSDownloadService downloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
            if (downloadService != null) {
                downloadService.queryCourseDownloadStatus(lessonInfo.getLessonId(), mCourseId, new Function1<Pair, Unit>() {
                    @Override
                    public Unit invoke(Pair pair) {
                        if (isActivityFinished()) {
                            return null;
                        }
                        if (pair.getSecond() != null) {
                            OCSDownloadExtraVo downloadLesson = (OCSDownloadExtraVo) pair.getSecond();
                            // A download record is usable only when the Boolean flag is true, the
                            // file exists and an HLS url is present. Otherwise a toast says the
                            // lesson cannot play without network, and nothing else happens.
                            if (!((((Boolean) pair.getFirst()) && FileUtils.exists(downloadLesson.getFilePath())) && !TextUtils
                                    .isEmpty(downloadLesson.getHlsUrl()))) {
                                ToastUtils.showShortToast(getActivity(), R.string.cc_course_no_network_play_download);
                                return null;
                            }

                            // Lesson fields are copied into mLessonInfoVo as in the online path,
                            // and a fully watched lesson, whose schedule equals its duration,
                            // restarts from 0. Cache permission comes from the host delegate and
                            // defaults to true.
                            mLessonInfoVo.setLessonType(lessonInfo.getLessonType());
                            mLessonInfoVo.setDuration(lessonInfo.getDuration());
                            mLessonInfoVo.setCoursewareId(lessonInfo.getCoursewareId());
                            mLessonInfoVo.setIsTrail(lessonInfo.isIsTrail());
                            mLessonInfoVo.setMaterialType(lessonInfo.getMaterialType());
                            if (lessonInfo.getStudySchedule() == lessonInfo.getDuration()) {
                                lessonInfo.setStudySchedule(0);
                            }
                            mLessonInfoVo.setStudySchedule(lessonInfo.getStudySchedule());
                            mLessonInfoVo.setUnitId(lessonInfo.getUnitId());
                            mLessonInfoVo.setUnitName(lessonInfo.getUnitName());
                            mLessonInfoVo.setShowWatermark(lessonInfo.getShowWatermark());

                            boolean enableCache = true;
                            if (onPlayerHostDelegate != null) {
                                enableCache = onPlayerHostDelegate.isEnableCache();
                            }
                            playVideo(downloadLesson.getOcsId(), downloadLesson.getUserSign(),
                                    downloadLesson.getTenantId(), lessonInfo.getStudySchedule() * 1000,
                                    lessonInfo.getLessonId(), downloadLesson.getHlsUrl(),
                                    lessonInfo.getCoursewareId(), downloadLesson.getCourseId(), enableCache);
                        } else if(NetworkUtils.isNetWorkAvailable(getActivity())) {
                            fetchLessonDetailOnline(lessonInfo);
                        } else {
                            ToastUtils.showLongToast(getApplicationContext(), R.string.cc_pubres_load_net_error);
                        }
                        return null;
                    }
                });
            }
        }
    }

    private void fetchLessonDetailOnline(final LessonInfoVo lessonInfo) {
        // The request runs on the shared executor and its results arrive on the main thread, so
        // the UI updates in the callbacks need no extra posting; the disposable is tracked for
        // onDestroy.
        Disposable d = mCourseApi.getLessonsDetail(lessonInfo.getLessonId(), 0)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ContentErrorSingleDataFilter<LessonDetailVo>())
                .subscribe(new Consumer<LessonDetailVo>() {
                    @Override
                    public void accept(LessonDetailVo lessonDetailVo) throws Exception {
                        // A fully studied lesson restarts from the beginning: a duration of 600
                        // with a schedule of 600 becomes 0. A schedule of 120 out of 600 is kept
                        // and later becomes start position 120000.
                        if (lessonDetailVo != null) {
                            mLessonInfoVo.setLessonType(lessonDetailVo.getLessonType());
                            mLessonInfoVo.setDuration(lessonDetailVo.getDuration());
                            mLessonInfoVo.setCoursewareId(lessonDetailVo.getCoursewareId());
                            mLessonInfoVo.setIsTrail(lessonDetailVo.isTrial());
                            mLessonInfoVo.setMaterialType(lessonDetailVo.getMaterialType());
                            // 已学完的课时从头开始播放
                            if (lessonDetailVo.getStudySchedule() == lessonDetailVo.getDuration()) {
                                lessonDetailVo.setStudySchedule(0);
                            }
                            mLessonInfoVo.setStudySchedule(lessonDetailVo.getStudySchedule());
                            mLessonInfoVo.setUnitId(lessonDetailVo.getUnitId());
                            mLessonInfoVo.setUnitName(lessonDetailVo.getUnitName());
                            mLessonInfoVo.setShowWatermark(lessonDetailVo.getShowWatermark());

                            playVideo(lessonDetailVo);
                        } else {
                            LogUtils.e("CoursePlayerFragment", "LessonDetailVo is NULL !!! ");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isActivityFinished()) {
                            return;
                        }
                        // Errors are handled by type. The deleted-video code gets its own toast
                        // and other remote codes go to CourseErrorUtil. A content error with a
                        // redirect url opens that url in the browser, and anything else shows the
                        // generic network toast.
                        if (throwable instanceof RemoteResultException) {
                            RemoteResultException exception = (RemoteResultException) throwable;
                            if (exception.getErrorCode() == ERROR_CODE_VIDEO_DELETED) {
                                ToastUtils.showShortToast(getActivity(), R.string.cc_course_lesson_no_exist);
                            } else {
                                CourseErrorUtil.handleErrorCode(getActivity(), exception.getErrorCode(),
                                        getActivity().getString(R.string.cc_pubres_network_error_tip));
                            }
                        } else if (throwable instanceof RemoteContentErrorException) {
                            RemoteContentErrorException exception = (RemoteContentErrorException) throwable;
                            if (!TextUtils.isEmpty(exception.getRedirectUrl())) {
                                CCBrowserSDK.getInstance().startWebActivity(getActivity(), "", exception.getRedirectUrl(), false);
                            }
                        } else {
                            ToastUtils.showShortToast(getApplicationContext(), R.string.cc_pubres_network_error_tip);
                        }
                    }
                });

        mCompositeDisposable.add(d);
    }

    private void initSecurityView() {
        mCourseSecurityView.setTextColor(getResources().getColor(R.color.cc_course_security_text_color));
        mCourseSecurityView.setVelocity(VALUE_SECURITY_VELOCITY);
        mCourseSecurityView.setTextSize(DensityUtil.sp2px(getActivity(), 18));
        mCourseSecurityView.setTickTime(VALUE_SECURITY_TICK);
        float left = DensityUtil.sp2px(getActivity(), 1);
        float top = DensityUtil.sp2px(getActivity(), 2);
        mCourseSecurityView.setShadowLayer(0, left, top,
                getResources().getColor(R.color.cc_course_security_text_shadow_color));
    }

    private void setupSecurity(CopyrightProtectionVo copyrightVo) {
        // Watermarks are set up and shown only for registered users; reset clears the previous
        // lesson's setup first.
        if (!(CCAccountSDK.getInstance().isRegisterUser())) {
            return;
        }
        mCourseSecurityView.reset();
        if (copyrightVo != null) {
            SecurityView.MarkConfig mark = new SecurityView.MarkConfig();
            int copyrightType = 0;
            if (copyrightVo.getCopyrightType() == 0) {
                copyrightType = 1;
                mark.setAlpha(copyrightVo.getOpacityRate());
                mark.setFontSize(copyrightVo.getFontSize());
                mark.setFreqRate(copyrightVo.getFreqRate());
                mark.setSpeedRate(copyrightVo.getSpeedRate());
            } else if (copyrightVo.getCopyrightType() == 1) {
                copyrightType = 2;
                mark.setAlpha(copyrightVo.getOpacityRate());
                mark.setFontSize(copyrightVo.getFontSize());
            }
            mCourseSecurityView.setUp(copyrightType, mark);
        }
    }

    private void startSecurity() {
        if (!(CCAccountSDK.getInstance().isRegisterUser())) {
            return;
        }
        // The watermark text is the account user name.
        mCourseSecurityView.setText(CCAccountDataManager.getInstance().getUserName());
        mCourseSecurityView.showWaterMark();
        mCourseSecurityView.startRunMask();
    }

    private void stopSecurity() {
        if (!(CCAccountSDK.getInstance().isRegisterUser())) {
            return;
        }
        if (mCourseSecurityView != null) {
            mCourseSecurityView.stopRunMask();
        }
    }

    public void postStudyRecord(long courseId) {
        // Nothing is reported unless the lesson started successfully. Both totals are divided by
        // 1000, and the report is skipped if either result is zero.
        if (mIsPlaySuccessed && mLessonInfoVo != null) {
            long totalTime = mCourseOcsPlayer.getTotalTime() / 1000;
            int studyTime = mCourseOcsPlayer.getControlView().getControllerProgress() / 1000;
            if (totalTime > 0 && studyTime > 0) {
                try {
                    // Locale.US keeps the decimal separator a period, so parseDouble can read the
                    // formatted text back. For example, 90 out of 600 gives "0.15" and a rate of
                    // 0.15, and 200 out of 600 gives "0.33".
                    DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//格式化小数，不足的补0
                    String process = decimalFormat.format((double) studyTime / totalTime);//返回的是String类型
                    mLessonInfoVo.setScheduleRate(Double.parseDouble(process));
                } catch (Exception e) {
                    LogUtils.e("CoursePlayerFragment", e.getMessage());
                }


                CourseStudyRecordVo currentRecord = new CourseStudyRecordVo();
                currentRecord.setCourseId(courseId);
                currentRecord.setLessonId(mLessonInfoVo.getLessonId());
                currentRecord.setLessonName(mLessonInfoVo.getLessonName());
                currentRecord.setLessonDuration(totalTime);
                currentRecord.setStudyTime(studyTime);

                LogUtils.d("CoursePlayerFragment", "postStudyRecord --> StudyRecordVo :: " + currentRecord.toString());

                // Registered users report to the server with a one-record list, whose results are
                // ignored; guests keep the record locally through CourseStudyRecordManager.
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    ReportCompleteLessonVo vo = new ReportCompleteLessonVo();
                    List<ReportCompleteLessonVo.Record> recordList = new ArrayList<>();
                    ReportCompleteLessonVo.Record record = new ReportCompleteLessonVo.Record();
                    record.setCourseId(currentRecord.getCourseId());
                    record.setLessonId(currentRecord.getLessonId());
                    record.setStudySchedule(currentRecord.getStudyTime());
                    record.setTotalSchedule(currentRecord.getLessonDuration());
                    recordList.add(record);
                    vo.setRecordList(recordList);
                    mCompositeDisposable.add(mCourseApi.reportFinishLesson(vo)
                            .subscribeOn(HJExecutorManager.executeScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BaseResponseSingleData<CommonResultVo<Boolean>>>() {
                                @Override
                                public void accept(
                                        BaseResponseSingleData<CommonResultVo<Boolean>> commonResultVoSingleDataResponse) throws Exception {
                                    // 上报成功无回调
                                }
                            }, new RemoteConsumer() {
                                @Override
                                public void onFail(int code, String message) {
                                    // 直接不拦截处理异常
                                }
                            }));
                } else {
                    CourseStudyRecordManager.getInstance()
                            .insertCourseStudyRecord(currentRecord);
                }
            } else {
                LogUtils.e("CoursePlayerFragment", "屏蔽学习进度为0的情况");
            }
        }
    }

    /**
     * Going to the background reports progress, so a session left from outside the app still
     * counts; onBecameForeground does nothing.
     */
    Foreground.Listener mForegroundListener = new Foreground.Listener() {
        @Override
        public void onBecameForeground() {

        }

        @Override
        public void onBecameBackground() {

            /**
             * 离开进入后台需要强制上传观看进度
             */
            postStudyRecord(mCourseId);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The listener is re-enabled whenever it exists, matching the disable in
        // onPause.
        if (mOrientationEventListener != null) {
            mOrientationEventListener.enable();
        }
        isOnResume = true;
        boolean needResume = false;

        // While the mobile-data dialog is still up, resuming is left to the dialog's action.
        // Otherwise, playback that onPause or the dialog interrupted is restarted.
        if (mTip4GDialog != null && mTip4GDialog.isShowing()) {
            needResume = true;
        }

        if (!needResume && isPlayingWhenPause) {
            resumePlayer(mCurrentPlayData, mCurrentPlayerConfig);
        }
    }

    /**
     * 恢复播放；播放器不在可播放状态时，从暂停位置重新播放
     */
    private void resumePlayer(OCSItemEntity playData, OCSPlayerConfig playerConfig) {
        // A player still in its playback state simply resumes. One that was reset in the meantime,
        // for example by onPause with isResetByNewPage, replays the stored item from
        // pausePositoin. Either way the group is told that media is playing.
        if (mCourseOcsPlayer.isInPlaybackState()) {
            mCourseOcsPlayer.resume();
            GroupStatusManager.getInstance().setThirdMediaPlayed(true);
            ProxyFactory.getInstance()
                    .getUINotifyProxyForTGroup()
                    .notifyThirdMediaPlayObservers();
        } else if (playData != null) {

            isResetByNewPage = false;

            mCourseOcsPlayer.reset();

            playData.mPlayPosition = (int) pausePositoin;
            play(playData, playerConfig);
            GroupStatusManager.getInstance().setThirdMediaPlayed(true);
            ProxyFactory.getInstance()
                    .getUINotifyProxyForTGroup()
                    .notifyThirdMediaPlayObservers();
        } else {
            LogUtils.e("CoursePlayerFragment", "CourseOcsPlayer isInPlaybackState false && mCurrentPlayData is null, play failed");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
        // isPlayingWhenPause is recomputed here, so onResume restarts only playback that was
        // actually running at this pause.
        isPlayingWhenPause = false;

        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }

        pausePositoin = mCourseOcsPlayer.getCurrentTime();

        if (mCourseOcsPlayer.isPlaying()) {
            isPlayingWhenPause = true;
            // When the host has flagged a new page, the player is reset instead of paused, and
            // resumePlayer later replays from the saved position.
            if (isResetByNewPage) {
                mCourseOcsPlayer.reset();
            }else {
                mCourseOcsPlayer.pause();
            }
        }

        CourseRatingManager.getInstance().stopCourseTimeDown();

        // Releasing here when the activity finishes lets onDestroy skip its own release through
        // isCourseOcsPlayerRelease.
        if (getActivity().isFinishing()) {
            mCourseOcsPlayer.release();
            isCourseOcsPlayerRelease = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d("SOUND_TEST", "0");
        GroupStatusManager.getInstance().setThirdMediaPlayed(false);
        ProxyFactory.getInstance()
                .getUINotifyProxyForTGroup()
                .notifyThirdMediaPlayObservers();
    }

    @Override
    public void onDestroy() {

        // The release and its notifications run only if onPause has not already released the
        // player. Clearing the composite disposes of pending lesson, sign and report requests
        // before the listeners are removed.
        if (!isCourseOcsPlayerRelease) {
            mCourseOcsPlayer.release();
            GroupStatusManager.getInstance().setThirdMediaPlayed(false);
            ProxyFactory.getInstance()
                    .getUINotifyProxyForTGroup()
                    .notifyThirdMediaPlayObservers();
            CourseRatingManager.getInstance().stopCourseTimeDown();
        }
        /**
         * 销毁页面时强制清空资源
         */

        mCourseSecurityView.reset();
        mCompositeDisposable.clear();

        unRegisterListener();

        super.onDestroy();

    }

    /**
     * Returns the fragment to its cover state. Every playback flag and the current lesson are
     * cleared, so the next updateLessonInfo always takes the new-lesson path.
     */
    public void resetPlayer() {
        isPlayingWhenPause = false;
        isResetByNewPage = false;
        mIsPlaySuccessed = false;
        mIsPlaying = false;
        mNeedDoPlayWhenExpanded = false;
        isPlayingLocalVideo = false;
        mLessonInfoVo = null;
        setToolbarLayoutCollapseEnable(true);
        mCourseSecurityView.reset();
        if (mCourseOcsPlayer != null) {
            mCourseOcsPlayer.reset();
            mCourseOcsPlayer.setVisibility(View.GONE);
            mCourseLogoImage.setVisibility(View.GONE);
        }
        if (mCoursePlayerCoverImageView != null) {
            mCoursePlayerCoverImageView.setVisibility(View.VISIBLE);
            mCoursePlayerCoverImageView.setImageResource(R.drawable.cc_icon_cover_default);
        }
    }

    /**
     * Resumes the player directly without checking its playback state, locks the toolbar open and
     * clears the expand flag.
     */
    public void setPlayerResume() {
        if (mCourseOcsPlayer != null) {
            mCourseOcsPlayer.resume();
        }
        setToolbarLayoutCollapseEnable(false);
        mNeedDoPlayWhenExpanded = false;
    }

    public void hidePlayerControlView() {
        if (mIsPlaySuccessed) {
            if (mOcsPlayerControlView != null) {
                mOcsPlayerControlView.hide();
            }
        }
    }

    public boolean isNeedDoPlayWhenExpanded() {
        return mNeedDoPlayWhenExpanded;
    }

    public void setNeedDoPlayWhenExpanded(boolean needDoPlayWhenExpanded) {
        mNeedDoPlayWhenExpanded = needDoPlayWhenExpanded;
    }

    public boolean isPlaySuccessed() {
        return mIsPlaySuccessed;
    }

    public void setResetByNewPage(boolean resetByNewPage) {
        isResetByNewPage = resetByNewPage;
    }

    public interface OnPlayerClickListener {

        void onPlayLessonComplete(LessonInfoVo lesson);

        void onPlayLessonStart(LessonInfoVo mLessonInfoVo);

        void onShareClick();

        void onBackClick();
    }

    public interface OnPlayerHostDelegate {

        boolean isEnableCache();

        String getHostType();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only the group flow-visible notification is handled, and only while the fragment is
        // resumed and in landscape.
        if (isActivityFinished()) {
            return;
        }
        if (observable instanceof GroupFlowVisibleObservable) {
            // 当处于横屏状态，收到了悬浮窗tips的消息时，自动切换为竖屏
            if (isOnResume && isLandScape(getActivity().getRequestedOrientation())) {
                // runOnUiThread makes the orientation change run on the main thread whatever
                // thread sent the notification. The change counts as a user request, so sensor
                // rotation stays off until the device is turned to portrait.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        orientate(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
                    }
                });
            }
        }
    }

    public boolean isLandScape(int requestedOrientation) {
        // Both landscape variants count; any other value returns false.
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * 获取弹评价框配置
     *
     * @param context 上下文
     * @return 评价框配置
     */
    private EvaluateConfigModel getEvaluateConfig(Context context) {
        CCEvaluateMethod ccEvaluateMethod =
                BridgeServiceManager.getInstance().getService(CCEvaluateMethod.class);
        EvaluateConfigModel model = null;
        if (ccEvaluateMethod != null) {
            model = ccEvaluateMethod.getEvaluateConfig(context);
        }
        return model;
    }

    /**
     * 获取弹评价框时间间隔
     *
     * @param context 上下文
     * @return 时间间隔
     */
    private long getEvaluateDelayTime(Context context) {
        // Returns zero when no evaluate service is registered or it returns no config; callers
        // treat zero as no delay.
        EvaluateConfigModel evaluateConfigModel = getEvaluateConfig(context);
        long duration = 0;
        if (evaluateConfigModel != null) {
            duration = evaluateConfigModel.getRatingReviewShowDelay();
        }
        return duration;
    }

    public void setCourseLessonMinDuration(double mCourseLessonMinDuration) {
        this.mCourseLessonMinDuration = mCourseLessonMinDuration;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both the play item and the player config are saved, so resumePlayer can replay after the
        // fragment is recreated; onViewStateRestored reads them back under the same keys.
        outState.putSerializable("CurrentPlayData", mCurrentPlayData);

        outState.putSerializable("CurrentPlayerConfig", mCurrentPlayerConfig);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null){
            mCurrentPlayData = (OCSItemEntity) savedInstanceState.getSerializable("CurrentPlayData");

            mCurrentPlayerConfig = (OCSPlayerConfig) savedInstanceState.getSerializable("CurrentPlayerConfig");
        }
    }

    /**
     * Registered at the lowest priority. Exceptions inside are caught and printed, so a failing
     * update does not escape to the notifier.
     */
    private OnNetworkStatusChangedListener networkStatusChangedListener =
            new OnNetworkStatusChangedListener(ListenerPriority.LOWEST) {

                @Override
                public void onNetworkStatusChanged(Context context, NetworkStatus status) {
                    try {
                        if (status == mNetworkStatus) {
                            return;
                        }
                        LogUtils.d("SOUND_TEST", "CoursePlayerFragment-onNetworkStatusChanged...");
                        mNetworkStatus = status;
                        // Switching to mobile data during a successful online play shows the tip
                        // dialog, which pauses the video; accepting resumes it only if it had been
                        // running.
                        if (NetworkStatus.mobile.equals(status)) {
                            if (mCourseOcsPlayer != null) {
                                if (mIsPlaySuccessed && !isPlayingLocalVideo) {
                                    showTip4GDialog(new CommonDialogCallback() {
                                        @Override
                                        public void doPositiveAction() {
                                            if (mIsPlaySuccessed && isPlayingWhenPause) {
                                                resumePlayer(mCurrentPlayData, mCurrentPlayerConfig);
                                            }
                                        }

                                        @Override
                                        public void doNegativeAction() {
                                            getActivity().finish();
                                        }
                                    });
                                }
                            }
                        } else if (NetworkStatus.wifi.equals(status)) {
                            // Back on WiFi, the tip dialog is dismissed, and an online video that
                            // was running when paused resumes directly without going through
                            // resumePlayer.
                            hideTip4GDialog();
                            if (mIsPlaySuccessed && isPlayingWhenPause && !isPlayingLocalVideo) {
                                LogUtils.d("SOUND_TEST", "CoursePlayerFragment-NetworkStatus.wifi...");
                                mCourseOcsPlayer.resume();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
}
