package com.quavivik.ralnotor.content.ui.content;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.ralnotor.support.tool.Tool;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.network.NetworkStatus;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener;
import com.quavivik.ralnotor.account.notify.OnNetworkStatusChangedListener;
import com.quavivik.ralnotor.api.config.ConfigApi;
import com.quavivik.ralnotor.api.config.vo.WaterMarkInfoVo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.service.danmu.CCDanmuService;
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ad.PtgAdvertHelper;
import com.quavivik.ralnotor.content.constant.ContentBottomState;
import com.quavivik.ralnotor.content.download.play.wrapper.cc.CcControlView;
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper;
import com.quavivik.ralnotor.content.mediasession.notify.MediaPlayBackManager;
import com.quavivik.ralnotor.content.mediasession.notify.MediaPlayBackState;
import com.quavivik.ralnotor.content.mediasession.notify.observer.MediaPlayStateObserver;
import com.quavivik.ralnotor.content.mediasession.util.MediaInfoManager;
import com.quavivik.ralnotor.content.ui.ContentOCSPlayerUIConfig;
import com.quavivik.ralnotor.content.ui.content.remote.api.ContentDownloadApi;
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo;
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramState;
import com.quavivik.ralnotor.content.ui.content.util.CCAdvancedSrtParser;
import com.quavivik.ralnotor.content.ui.content.util.CCSrtParser;
import com.quavivik.ralnotor.content.ui.content.util.ContentKnowledgeTimer;
import com.quavivik.ralnotor.content.ui.content.util.ProgramUtilKt;
import com.quavivik.ralnotor.content.ui.content.viewmodel.ProgramViewModel;
import com.quavivik.ralnotor.content.ui.content.vo.CCSrtItemVo;
import com.quavivik.ralnotor.content.ui.widget.ContentKnowledgeView;
import com.quavivik.ralnotor.content.ui.widget.ContentMaskView;
import com.quavivik.ralnotor.content.ui.widget.ContentStudyRecordSyncView;
import com.quavivik.ralnotor.content.ui.widget.ContentTrialLessonView;
import com.quavivik.ralnotor.content.ui.widget.InterceptRelativeLayout;
import com.quavivik.ralnotor.content.util.ContentBIUtil;
import com.quavivik.ralnotor.content.util.ContentSpHelper;
import com.quavivik.ralnotor.content.util.PlayerWindowUtils;
import com.quavivik.ralnotor.core.activity.EmptyActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.core.screenshot.ScreenshotPreviewView;
import com.quavivik.ralnotor.core.screenshot.ScreenshotTaker;
import com.quavivik.ralnotor.danmu.ui.DanmuChatMsgFragment;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;
import com.quavivik.ralnotor.model.content.CopyrightProtectionVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.photoselector.listener.PermissionCallback;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.util.HwMultiWindowUtilKt;
import com.quavivik.ralnotor.widget.ContentSecurityView;
import com.quavivik.ralnotor.widget.SecurityView;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.core.OCSPlayerManager;
import com.quavivik.ocs.playv5.widget.OCSPlayerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okhttp3.ResponseBody;

/**
 * Observes three sources: the media session (play, pause, next, previous), java.util.Observable UI
 * notifications, and study-record requests from ContentPlayer, which are answered by
 * onGetStudyRecordVo.
 */
public class ContentPlayerFragment extends AbstractFragment implements MediaPlayStateObserver, Observer, ContentPlayer.OnStudyRecordListener {

    private static final String TAG = "ContentPlayerFragment";
    private View mContentPlayerRoot;
    private ImageView mPlayerCover;
    private OCSPlayerView mOcsPlayerView;
    private ContentMaskView mPlayerMaskView;

    private String mContentId;
    private long mGroupId;
    private long mSeriesId;
    /**
     * Start position passed to ContentPlayer when it is built in initContentPlayer. It is reset to
     * -1 by resetOCSPlayer.
     */
    private int mSeekPos;
    private boolean mIsNoticeOpen = false;
    /**
     * Seconds between notice runs. 0 means the notice runs without pause, a positive value runs it
     * once per interval, and -1, the unset value, makes startRunContentSecurityMask do nothing.
     */
    private int mNoticeInterval = -1;
    private ProgramDetailVo mProgramInfoVo;
    private TextView mContentNextPlayInfoTip;
    /**
     * Cached neighbour program used by the next/previous logic. Once set, playNextReview reuses it
     * without a request until resetOCSPlayer clears it. getPreviousPlayInfo also overwrites it
     * with the previous program.
     */
    private ProgramDetailVo mNextPlayProgramInfo;
    private SecurityView mPlayerSecurityView;
    private ContentSecurityView mContentSecurityView;
    private ContentPlayer mContentPlayer;
    private boolean mIsVideoPaused = false;
    /**
     * False while the next-program tip is shown and true otherwise. onProgressChanged starts the
     * notice only when this is true and stops it when it is false, so the two never overlap.
     */
    private boolean mNeedShowContentSecurityMask = false;
    /**
     * Guards against starting the notice again on every progress tick. It is cleared when the
     * final notice scroll finishes, which lets the next program start it again.
     */
    private boolean mHasStartedContentSecurityMask = false;
    /**
     * Subscription of the notice interval timer. stopInterval disposes it and sets it to null, and
     * the timer callback checks it before each run.
     */
    private Disposable mDisposable;

    private boolean mIsContentChatOpen = true;
    private NetworkStatus mNetworkStatus = NetworkStatus.none;

    private final static String DANMU_CHAT_MSG_TAG = "DanmuChatMsgFragment_Land";

    /**
     * Becomes false once the next-program request fails with -400. A later near-end prompt then
     * skips the request and only re-enables the notice.
     */
    private boolean mHasNextPlayVideo = true;
    private InterceptRelativeLayout mContentChatMsgContainer;
    /**
     * Gate for visibleKnowledgeList. Progress ticks set it to true when the program has a
     * knowledge list. An offline seek from the list or a playback error sets it to false.
     */
    private boolean mKnowledgeListShow = true;
    /**
     * Last progress in milliseconds from onProgressChanged. -1 means no progress yet, and onPause
     * then skips saving progress.
     */
    private int mCurrentPlayerProgress = -1;
    private ContentKnowledgeView mContentKnowledgeView;
    private ContentStudyRecordSyncView mContentStudyRecordSyncView;
    private ContentTrialLessonView mTrialLessonView;
    private boolean mAvSwitch = false;
    private View mConnectServerView;
    private boolean mInTrack = false;
    private TextView mContentCustomLogoText;

    private boolean mShowFeedbackDialog = false;
    private ImageView mContentScreenshot;
    private ScreenshotPreviewView mContentScreenshotPreview;
    private FrameLayout mContentAd;
    private final ConfigApi mConfigApi =
            CCRetrofit.createServiceWithTokenInterceptor(ConfigApi.class);

    private HashMap<String, List<CCSrtItemVo>> mSrtItemsMap = new HashMap<>();
    private List<CCSrtItemVo> mSelectSrtList;

    /**
     * Subtitle download API. downloadSrt is always called with the full subtitle URL from the
     * model, not a relative path.
     */
    private final ContentDownloadApi mContentDownloadApi = CCRetrofit.createService(ContentDownloadApi.class
            , "https://files.example/subtitle/",
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
    /**
     * Offset in milliseconds added to player progress when looking up subtitles. Long.MAX_VALUE
     * marks "not measured yet" for the current program, and onProgressChanged measures it on the
     * first tick.
     */
    private long mDeltaPos = Long.MAX_VALUE;
    /**
     * Reacts only to real changes of network state, because the first statement drops repeats of
     * mNetworkStatus. On a switch to mobile data during online playback with the mobile-data tip
     * still enabled, it marks the player as playing-when-paused so the resume paths restart it,
     * pauses, and shows the mobile-network mask. Exceptions are caught and printed, so a failure
     * here never reaches the notifier.
     */
    private OnNetworkStatusChangedListener networkStatusChangedListener = new OnNetworkStatusChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onNetworkStatusChanged(Context context, NetworkStatus status) {
            try {
                if (status == mNetworkStatus) {
                    return;
                }
                LogUtils.d("SOUND_TEST", "ContentPlayerFragment-onNetworkStatusChanged...");
                mNetworkStatus = status;
                if (NetworkStatus.mobile.equals(status) && mContentPlayer != null && mContentPlayer.isOCSPlaySuccess()) {
                    if (!mContentPlayer.isPlayingLocalVideo() && GroupStatusManager.getInstance().isNeed4GTip()) {
                        if (!DeviceUtils.isWIFINet(getActivity())) {
                            mContentPlayer.setPlayingWhenPause(true);
                            mContentPlayer.pauseOCSPlayer();
                            mPlayerMaskView.setVisibility(View.VISIBLE);
                            // 移动网络提示
                            mPlayerMaskView.setStatus(8,
                                    mProgramInfoVo != null && mProgramInfoVo.isShowSubscribeBtn(),
                                    mProgramInfoVo != null && mProgramInfoVo.isReserve());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private ProgramViewModel mViewModel;

    /**
     * When the connection comes back and the program allows reconnect playback, playback is
     * retried only if it has not yet succeeded. This completes the wait that playVideoAtFirst
     * starts when the kernel connection is missing.
     */
    private OnConnectChangedListener mOnConnectChangedListener = new OnConnectChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void connected() {
            super.connected();
            if (mProgramInfoVo != null && mProgramInfoVo.isCanReconnectPlay()) {
                if (mConnectServerView != null) {
                    mConnectServerView.setVisibility(View.VISIBLE);
                }
                if (!isPlaySuccess()) {
                    playVideoAtFirst(mProgramInfoVo);
                }
            }
        }
    };

    private boolean mFromProgramList;
    private boolean mIsInBackground;
    private boolean mForbidScreenRecord;
    private boolean mIsActivityPaused;
    private boolean mIsPendingClearFlag;

    Foreground.Listener mForegroundListener = new Foreground.Listener() {
        @Override
        public void onBecameForeground() {
            mIsInBackground = false;
        }

        @Override
        public void onBecameBackground() {
            // The study record is posted each time the app goes to the background, and
            // mIsInBackground is later reported with skips in skipToReview.
            mIsInBackground = true;
            postStudyRecord(false);
        }
    };

    private IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    /**
     * Pauses a playing player when audio is about to become noisy, for example when headphones are
     * unplugged. It does not set playing-when-pause, so isCanResumePlayer and onResume will not
     * restart this pause unless something else set that flag.
     */
    private BroadcastReceiver myNoisyAudioStreamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    // Pause the playback
                    LogUtils.d("MediaSession", "ACTION_AUDIO_BECOMING_NOISY --> pauseOCSPlayer");
                    if (mContentPlayer != null && mContentPlayer.isOCSPlaySuccess()) {
                        if (mContentPlayer.isOCSPlaying()) {
                            mContentPlayer.pauseOCSPlayer();
                        }
                    }
                }
            }
        }
    };

    /**
     * The seek position is stored as a long and cast back to int in onCreate. Values outside the
     * int range would therefore not survive the round trip.
     */
    public static ContentPlayerFragment newInstance(String contentId, long groupId, int seekPos, boolean isFromProgramList) {

        ContentPlayerFragment fragment = new ContentPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content_id", contentId);
        bundle.putLong("extra_group_id", groupId);
        bundle.putLong("seek_pos", seekPos);
        bundle.putBoolean("from_program_list", isFromProgramList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // The empty default keeps mContentId non-null. getContentId turns an empty or
            // non-numeric id into 0.
            mContentId = arguments.getString("content_id", "");
            mGroupId = arguments.getLong("extra_group_id");
            mSeekPos = (int) arguments.getLong("seek_pos");
            mFromProgramList = arguments.getBoolean("from_program_list");
        }
        if (getActivity() != null) {
            // The view model is scoped to the activity, so these observers see data posted by the
            // activity and by other fragments sharing it.
            mViewModel = ViewModelProviders.of(getActivity()).get(ProgramViewModel.class);
            // 实时推送直播状态
            mViewModel.getProgramStateChangeObserver().observe(this, programSimpleInfoVo -> {
                LogUtils.d(TAG, "倒计时结束请求课时信息正常");
                if (programSimpleInfoVo != null && programSimpleInfoVo.isInLive()) {
                    LogUtils.e(TAG, "弹出直播已经开始对话框");
                    showForecastIsLivingDialog();
                }
            });
            // 获取课程是否展示反馈框 true展示 false不展示
            mViewModel.getFeedbackDialogStatusObserver().observe(this, isShow -> {
                // Acts only when the flag actually changes. While the dialog is shown, screen
                // rotation is blocked and onComplete skips auto-advance. When it hides after
                // playback has completed, the deferred move to the next program happens here.
                if (mShowFeedbackDialog != isShow) {
                    mShowFeedbackDialog = isShow;
                    if (mContentPlayer != null) {
                        mContentPlayer.setBlockScreenOrientate(isShow);
                    }
                    if (!isShow) {
                        if (mIsPlayComplete) {
                            playNextReview(false, false);
                        }
                    }
                }
            });
            mViewModel.getProgramAdObserver().observe(this, avSwitch -> mAvSwitch = avSwitch);

            mViewModel.getProgramSrtObserver().observe(this, srtInfoModels -> {
                requestPicturePermission(new PermissionCallback() {
                    @Override
                    public void permissionGranted() {
                        // The map is rebuilt each time a new subtitle list arrives. Entries are
                        // added asynchronously, as each cached file is parsed or each download
                        // finishes, so the map can still be partial when initSelectSrt runs.
                        mSrtItemsMap.clear();
                        Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        if (srtInfoModels != null && srtInfoModels.size() > 0) {
                            for (int i = 0; i < srtInfoModels.size(); i++) {
                                DanmuChatMsgInfoModel.VideoSrtModel model = srtInfoModels.get(i);
                                // The file name is the text between the last "/" before the first
                                // "?" and that "?". For ".../srt/en.srt?t=1" it is "en.srt". With
                                // no "?" the name runs to the end of the URL. It is prefixed with
                                // the hash of the URL up to the "?", so equal names in different
                                // directories do not share a cache file.
                                int end = model.getSubtitleUrl().indexOf("?");
                                if (end == -1) {
                                    end = model.getSubtitleUrl().length();
                                }
                                // When the URL has no "/" before end, start is -1 and the name
                                // starts at index 0. For example, "en.srt" gives end 6, start -1,
                                // and the name "en.srt".
                                int start = model.getSubtitleUrl().lastIndexOf("/", end - 1);
                                String filename = model.getSubtitleUrl().substring(0, end).hashCode() + "_"
                                        + model.getSubtitleUrl().substring(start + 1, end);
                                String target = context.getCacheDir().getPath() +
                                        "/" + filename;
                                // An existing file is treated as a complete cached copy.
                                // saveToDisk deletes files whose download failed, so a partial
                                // file is not left behind to be parsed later.
                                if (new File(target).exists()) {
                                    LogUtils.d("SRT", "srt exist");
                                    parseSrt(target, model.getTranslateLanguage());
                                } else {
                                    LogUtils.d("SRT", "downloadSrt");
                                    RXExtensionsKt.bind(mContentDownloadApi.downloadSrt(model.getSubtitleUrl())
                                            .flatMap(responseBody -> {
                                                // This runs before observeOn, so the file write
                                                // happens on the download thread, not the main
                                                // thread. parseSrt runs in the result callback,
                                                // which is delivered on the main thread.
                                                saveToDisk(target, responseBody);
                                                return Observable.just(true);
                                            }).subscribeOn(HJExecutorManager.executeScheduler())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                    aBoolean -> parseSrt(target, model.getTranslateLanguage()),
                                                    e -> LogUtils.d("SRT", "downloadSrt fail " + e.getMessage())
                                            ), getActivity());
                                }
                            }
                        }
                    }

                    @Override
                    public void permissionDenied() {

                    }
                });
            });

        }
        registerListener();
    }

    /**
     * Parse failures are only logged, so that language keeps its previous list or stays missing.
     * initSelectSrt and the subtitle selection listener then fall back to an empty list.
     */
    private void parseSrt(String target, String language) {
        try {
            List<CCSrtItemVo> localSrtItems = CCSrtParser.parse(target);
            mSrtItemsMap.put(language, localSrtItems);
        } catch (IOException e) {
            LogUtils.d("SRT", "parse fail " + e.getMessage());
        }
    }

    /**
     * Streams the response body into the file in 2048-byte chunks until read returns -1. Any
     * exception deletes the file, so the cache check in onCreate does not treat a half-written
     * file as complete. Both streams are closed in finally, and close failures are only printed.
     */
    private void saveToDisk(String path, ResponseBody responseBody) {
        byte[] fileReader = new byte[2048];
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = responseBody.byteStream();
            File file = new File(path);
            if (!file.exists()) {
                FileUtils.createFile(path);
            }

            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
            }
            outputStream.flush();
        } catch (Exception e) {
            FileUtils.delete(path);
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called once from onCreate and paired with unregisterListener in onDestroy. Each registration
     * here needs a matching removal there, or a listener would keep this fragment after it is
     * destroyed.
     */
    private void registerListener() {
        CCAccountNotifyManager.getInstance().registerNetworkStatusChangedListener(networkStatusChangedListener);
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(mOnConnectChangedListener);
        Foreground.get(getActivity().getApplication()).addListener(mForegroundListener);
        ProxyFactory.getInstance().getUINotifyProxy().getCloseRecordObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getOCSPlayerPauseSettingObservable().addObserver(this);
        getActivity().registerReceiver(myNoisyAudioStreamReceiver, intentFilter);
        MediaPlayBackManager.getInstance().registerPlayStateObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not resolved against
        // the container.
        return inflater.inflate(R.layout.cc_content_fragment_player, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContentPlayerRoot = view.findViewById(R.id.player_root);
        mPlayerCover = view.findViewById(R.id.content_cover);
        mOcsPlayerView = view.findViewById(R.id.content_ocs_player);

        // On tablets, the aspect ratio comes from PlayerWindowUtils and not from the layout.
        // resizePlayerView can change it later.
        if (TabletDeviceManager.getInstance().isTablet()) {
            Point playerSize = PlayerWindowUtils.getPlayerSize(requireContext());
            mOcsPlayerView.setAspectRatio(playerSize.x, playerSize.y);
        }

        // Stays hidden until playback is started by playVideoAtFirst or continuePlayWithNetwork.
        // resetOCSPlayer hides it again.
        mOcsPlayerView.setVisibility(View.GONE);

        mPlayerMaskView = view.findViewById(R.id.content_mask);
        mPlayerSecurityView = view.findViewById(R.id.content_security_view);
        mContentSecurityView = view.findViewById(R.id.security_view);
        mContentNextPlayInfoTip = view.findViewById(R.id.content_next_play_info_tip);

        mContentScreenshot = view.findViewById(R.id.content_screenshot);
        mContentScreenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeScreenshot();
            }
        });
        mContentScreenshotPreview = view.findViewById(R.id.content_screenshot_preview);

        mContentChatMsgContainer = view.findViewById(R.id.content_chat_msg_container);
        mContentKnowledgeView = view.findViewById(R.id.content_knowledge_view);

        mContentStudyRecordSyncView = view.findViewById(R.id.content_study_record_sync);
        mTrialLessonView = view.findViewById(R.id.live_content_ll_top_trial_lesson);
        mConnectServerView = view.findViewById(R.id.connect_server_view);
        mContentCustomLogoText = view.findViewById(R.id.content_coustom_logo_text);
        mContentAd = view.findViewById(R.id.content_ad);

        CCImageViewDisplayExtKt.displayNormalImage(mPlayerCover, R.drawable.cc_content_review_placeholder,
                R.drawable.cc_content_review_placeholder, R.drawable.cc_content_review_placeholder);

        //重播
        mContentStudyRecordSyncView.setOnRePlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentPlayer != null) {
                    mContentPlayer.seekTo(0);
                    mContentPlayer.resumeOCSPlayer();
                }
            }
        });

        //报名
        mTrialLessonView.setOnSignUpClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProgramInfoVo == null) {
                    return;
                }
                ProgramUtilKt.joinChargeGroup(getActivity(), mContentId, mProgramInfoVo.getGroupId());
            }
        });

        // initContentPlayer must run before the other init steps, because initSrtTextView and the
        // knowledge-list seek handler act on mContentPlayer once it exists.
        initContentPlayer();
        initSecurityView();
        initMaskView();
        initContentKnowledgeView();
        initSrtTextView();
    }

    /**
     * The button is disabled until the capture succeeds or fails, which prevents parallel
     * captures. The player controls are hidden first so that the capture of mContentPlayerRoot
     * shows the video area. The preview is shown only in landscape, while the toast is shown in
     * every orientation.
     */
    private void takeScreenshot() {
        requestPicturePermission(new PermissionCallback() {
            @Override
            public void permissionGranted() {
                mContentScreenshot.setEnabled(false);
                mContentPlayer.hideOCSPlayerControlView(false);
                RXExtensionsKt.bind(ScreenshotTaker.INSTANCE.takeScreenshot(mContentPlayerRoot)
                        .subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {
                                // 只有横屏才显示缩略图
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    mContentScreenshotPreview.show(bitmap);
                                }
                                mContentScreenshot.setEnabled(true);
                                ToastUtils.showShortToast(getApplicationContext(), R.string.cc_core_save_image_success_new);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mContentScreenshot.setEnabled(true);
                                ToastUtils.showShortToast(getApplicationContext(),
                                        getResources().getString(R.string.cc_core_save_image_fail));
                            }
                        }), getActivity());
            }

            @Override
            public void permissionDenied() {

            }
        });
    }

    /**
     * From Android Q on, the callback is granted at once without asking for
     * WRITE_EXTERNAL_STORAGE. Below Q, the result of the PermissionX request is passed on. The
     * subtitle download in onCreate also waits on this, so a denial below Q leaves the subtitle
     * map empty.
     */
    private void requestPicturePermission(PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtils.d("requestPicturePermission", "above android Q, permissionGranted");
            callback.permissionGranted();
            return;
        }
        PermissionXUtilKt.requestPermissionByPermissionX(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionXCallback() {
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

    /**
     * 设置课程提要
     */
    private void initContentKnowledgeView() {
        // When online playback has no network, the player is paused and the list is hidden with
        // mKnowledgeListShow set to false. visibleKnowledgeList keeps it hidden until a progress
        // tick or a new initialization sets the flag again. The seek to the chosen second is made
        // in every case.
        mContentKnowledgeView.setOnSeekProgressListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer progressInSec) {
                if (OCSPlayerBusiness.instance().isOnline()) {
                    if (!NetworkUtils.isNetWorkAvailable(getApplicationContext())) {
                        OCSPlayerManager.getInstance().pause();
                        mKnowledgeListShow = false;
                        mContentKnowledgeView.setVisibility(View.GONE);
                    }
                }
                if (mContentPlayer != null) {
                    mContentPlayer.seekTo(progressInSec);
                }
                return null;
            }
        });
    }

    /**
     * Hides the list unless playback succeeded, the program has a knowledge list and
     * mKnowledgeListShow is set. Showing it cancels the shared countdown, clears the scrolled
     * state and picks the layout from the requested orientation. Hiding it is skipped while the
     * user has scrolled the list, so a scrolled list stays visible.
     */
    public void visibleKnowledgeList(boolean isVisible) {
        //先判断条件
        if (mContentPlayer == null || !mContentPlayer.isOCSPlaySuccess() || mProgramInfoVo == null || !mProgramInfoVo.hasKnowledgeList() || !mKnowledgeListShow) {
            mContentKnowledgeView.setVisibility(View.GONE);
            return;
        }
        //根据isVisible显示
        if (isVisible) {//isVisible=true
            ContentKnowledgeTimer.INSTANCE.cancelCountDown();
            mContentKnowledgeView.resetScrolled();
            if (getActivity() != null) {
                // Landscape is judged by the requested orientation through isLandScape, not by the
                // current configuration.
                mContentKnowledgeView.setIsLand(isLandScape(getActivity().getRequestedOrientation()));
            } else {
                mContentKnowledgeView.setIsLand(false);
            }
            mContentKnowledgeView.setVisibility(View.VISIBLE);
        }
        //isVisible=false
        else {
            if (mContentKnowledgeView.isKnowledgeScrolled()) {
                mContentKnowledgeView.setVisibility(View.VISIBLE);
            } else {
                //消失
                ContentKnowledgeTimer.INSTANCE.cancelCountDown();
                mContentKnowledgeView.setVisibility(View.GONE);
            }
        }
    }

    public void changeStudyRecordViewPosition(boolean isLand) {
        // 根据横竖屏状态和content knowledge view的位置变化学习数据上传的view的高度
        mContentStudyRecordSyncView.changePositionByKnowledgeView(isLand, mContentKnowledgeView.getVisibility() == View.VISIBLE);
    }

    /**
     * The screenshot button follows the controls, but only in landscape. In portrait it stays gone
     * even when the controls are visible.
     */
    public void onVideoControlViewVisibleChange(boolean isVisible) {
        if (isVisible) {
            changeTrialLessonViewLocation();
        }
        mTrialLessonView.onVideoControlViewVisibleChange(isVisible);
        // 横屏才显示截屏
        if (isVisible && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mContentScreenshot.setVisibility(View.VISIBLE);
        } else {
            mContentScreenshot.setVisibility(View.GONE);
        }
    }

    /**
     * Records the user's choice in mIsContentChatOpen so that showEntrance only adds the chat
     * fragment when the chat is open. Closing removes the fragment, and opening adds it again
     * through initContentChatMsgFragment.
     */
    public void toggleChatMsgEntrance(boolean isChatOpen) {
        mIsContentChatOpen = isChatOpen;
        if (isChatOpen) {
            mContentChatMsgContainer.setVisibility(View.VISIBLE);
            mContentChatMsgContainer.setAlpha(0.15f);
            mContentChatMsgContainer.setEnabledIntercept(true);
            // 初始化fragment
            initContentChatMsgFragment();
        } else {
            mContentChatMsgContainer.setVisibility(View.GONE);
            resetContentChatMsgFragment();
        }
    }

    /**
     * Showing needs both the request and the program's message-entrance flag. Any other case hides
     * the container but keeps the chat fragment, unlike toggleChatMsgEntrance.
     */
    public void showEntrance(boolean show) {
        boolean chatMsgEntranceOpen = mProgramInfoVo != null && mProgramInfoVo.getShowMsgEntrance();
        if (show && chatMsgEntranceOpen) {
            mContentChatMsgContainer.setVisibility(View.VISIBLE);
            mContentChatMsgContainer.setAlpha(0.15f);
            mContentChatMsgContainer.setEnabledIntercept(true);
            if (mIsContentChatOpen) {
                // 初始化fragment
                initContentChatMsgFragment();
            }
        } else {
            mContentChatMsgContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Manual requests pick the dimmed mode (show true). Automatic ones pick the opaque mode (show
     * false). Otherwise the mode follows the control view: controls visible gives dimmed, hidden
     * gives opaque. Nothing happens when the program has no message entrance.
     */
    public void visibleContentChat(boolean autoShow, boolean isManual) {
        boolean chatMsgEntranceOpen = mProgramInfoVo != null && mProgramInfoVo.getShowMsgEntrance();
        if (!chatMsgEntranceOpen) {
            return;
        }
        if (isManual) {
            visibleContentChat(true);
            return;
        }
        if (autoShow) {
            visibleContentChat(false);
            return;
        }
        visibleContentChat(mContentPlayer.getOCSPlayerControlView().getVisibility() == View.VISIBLE);
    }

    /**
     * Both modes keep the container visible. True gives alpha 0.15 with touch interception on.
     * False gives full opacity with interception off and also tells the host to turn off toolbar
     * collapsing.
     */
    private void visibleContentChat(boolean show) {
        if (show) {
            mContentChatMsgContainer.setVisibility(View.VISIBLE);
            mContentChatMsgContainer.setAlpha(0.15f);
            mContentChatMsgContainer.setEnabledIntercept(true);
        } else {
            mContentChatMsgContainer.setVisibility(View.VISIBLE);
            mContentChatMsgContainer.setAlpha(1f);
            mContentChatMsgContainer.setEnabledIntercept(false);
            if (mContentPlayerActionLister != null) {
                mContentPlayerActionLister.updateToolBarCollapseEnable(false);
            }
        }
    }

    /**
     * The tag lookup makes this idempotent, so repeated calls add at most one chat fragment. It
     * does nothing without the danmu service or a non-empty message URL. commitAllowingStateLoss
     * lets it run after the state is saved without throwing.
     */
    private void initContentChatMsgFragment() {
        CCDanmuService service = BridgeServiceManager.getInstance().getService(CCDanmuService.class);
        if (service == null) {
            return;
        }
        DanmuChatMsgInfoModel chatMsgInfo = service.getChatMsgInfo(getContentId());
        if (chatMsgInfo == null || TextUtils.isEmpty(chatMsgInfo.getMsgUrl())) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment mFragment = childFragmentManager.findFragmentByTag(DANMU_CHAT_MSG_TAG);
        if (mFragment == null) {
            Fragment danmuFragment = (DanmuChatMsgFragment) service.getDanmuFragment(chatMsgInfo, getContentId());
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.bottom_in, 0);
            transaction.add(mContentChatMsgContainer.getId(), danmuFragment, DANMU_CHAT_MSG_TAG).commitAllowingStateLoss();
        }
    }

    private void resetContentChatMsgFragment() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment mFragment = childFragmentManager.findFragmentByTag(DANMU_CHAT_MSG_TAG);
        if (mFragment != null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.remove(mFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Picks the subtitle list when the user's subtitle switch is on. An empty stored choice for
     * this courseware falls back to simplified Chinese, then English, then Japanese, by which of
     * them is already parsed. If none is parsed, the Chinese key stays and its missing list
     * becomes an empty list.
     */
    private void initSelectSrt() {
        boolean srtSwitch = OCSDownloadSpHelper.INSTANCE.getSrtSwitch(getActivity(), CCAccountSDK.getInstance().getUserId());
        if (srtSwitch && mProgramInfoVo != null && mProgramInfoVo.getCoursewareInfo() != null && getContext() != null) {
            String selectSrt = OCSDownloadSpHelper.INSTANCE.getSelectSrt(getActivity(), CCAccountSDK.getInstance().getUserId(), mProgramInfoVo.getCoursewareInfo().getCoursewareId());
            if (selectSrt.isEmpty()) {
                selectSrt = getContext().getResources().getString(R.string.cc_content_wrapper_setting_key_srt_simplified_chinese);
                String enSrt = getContext().getResources().getString(R.string.cc_content_wrapper_setting_key_srt_english);
                String jaSrt = getContext().getResources().getString(R.string.cc_content_wrapper_setting_key_srt_japanese);
                if (!mSrtItemsMap.containsKey(selectSrt)) {
                    if (mSrtItemsMap.containsKey(enSrt)) {
                        selectSrt = enSrt;
                    } else if (mSrtItemsMap.containsKey(jaSrt)) {
                        selectSrt = jaSrt;
                    }
                }
            }
            mSelectSrtList = mSrtItemsMap.get(selectSrt);
            if (mSelectSrtList == null) {
                mSelectSrtList = new ArrayList<>();
            }
        } else {
            updateSrtTextView("", false);
        }
    }

    /**
     * Synchronized, so lookups from the player callbacks and the language listener do not
     * interleave. An empty or missing list always hides the subtitle text. Otherwise the text
     * comes from the entry that CCAdvancedSrtParser finds for the given position in milliseconds.
     */
    private synchronized void updateSelectSrt(long currentPosition) {
        if (mSelectSrtList == null || mSelectSrtList.size() <= 0) {
            updateSrtTextView("", false);
            return;
        }
        CCSrtItemVo srtItem = CCAdvancedSrtParser.findSubtitleByTime(mSelectSrtList, currentPosition);
        if (srtItem != null) {
            updateSrtTextView(srtItem.getContent(), true);
        } else {
            updateSrtTextView("", false);
        }
    }

    public void updateSrtTextView(String content, boolean visibility) {
        if (mContentPlayer != null) {
            mContentPlayer.updateSrtTextView(content, visibility);
        }
    }

    /**
     * The fragment's own callback wraps the host's OCSPlayerCallback: each override does its local
     * work and forwards to mOnPlayCallbackListener when one is set.
     */
    private void initContentPlayer() {
        mContentPlayer = new ContentPlayer(getActivity(), mOcsPlayerView, mSeekPos, mFromProgramList);
        mContentPlayer.setOnPlayerActionListener(mOnPlayerActionListener);
        mContentPlayer.setStudyRecordListener(this);

        mContentPlayer.setOnPlayCallbackListener(new OCSPlayerCallback() {
            @Override
            public void onInitialized(OCSItemEntity item) {
                // A new item resets the completion flag and the knowledge gate, then selects
                // subtitles again. This matters because subtitle files may have finished
                // downloading since the last item.
                mIsPlayComplete = false;
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onInitialized(item);
                }
                mKnowledgeListShow = true;
                visibleKnowledgeList(true);
                initSelectSrt();
                updateSelectSrt(-1);
            }

            @Override
            public void onPlay(OCSItemEntity item, int progress) {
                if (isActivityFinished()) {
                    return;
                }

                // When this activity is not the app's top activity, playback is paused at once.
                // The one exception is when isHwTablet is true and the fragment is resumed, where
                // playback continues.
                if (!Foreground.get(getActivity().getApplication()).isAppTopActivity(getActivity().getClass().getName())) {
                    // 不在前台时暂停播放，华为多窗口下处于可见状态时除外
                    if (!HwMultiWindowUtilKt.isHwTablet(requireActivity()) || !isResumed()) {
                        mContentPlayer.pauseOCSPlayer();
                        return;
                    } else {
                        LogUtils.d("PlayerUtils", "Hw MultiWindow get play state");
                    }
                }

                changeStudyRecordViewPosition(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                mContentStudyRecordSyncView.showIt();
                if (mProgramInfoVo != null && mProgramInfoVo.isTrial()) {
                    changeTrialLessonViewLocation();
                    mTrialLessonView.showInfoView();
                }
                // 如果是第三方视频通知群类开始播放（用于前贴逻辑）
                GroupStatusManager.getInstance().setThirdMediaPlayed(true);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
                mIsPlayComplete = false;
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onPlay(item, progress);
                }
                // FLAG_SECURE stops the window content from showing in screenshots and screen
                // recordings. It is added again on each play while the program forbids recording,
                // and resetOCSPlayer clears it.
                if (mForbidScreenRecord && getActivity() != null) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    LogUtils.d("FLAG_SECURE", "FLAG_SECURE --> addFlags --> ");
                }
                if (mAvSwitch && mProgramInfoVo != null && !mProgramInfoVo.isCharge()) {
                    PtgAdvertHelper.clearAd(mContentAd);
                }
                // After a pause, onPause switches a periodic notice to continuous scrolling. Here
                // it gets one final scroll, then the interval timer restarts and mIsVideoPaused is
                // cleared so that this happens once per pause.
                if (mNeedShowContentSecurityMask && mHasStartedContentSecurityMask && mIsNoticeOpen) {
                    if (mNoticeInterval != 0 && mIsVideoPaused) {
                        mContentSecurityView.scrollLast(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                mContentSecurityView.scrollLast(null);
                                startInterval();
                                return null;
                            }
                        });
                        mIsVideoPaused = false;
                    }
                }
            }

            @Override
            public void onBusinessData(String data, RelativeLayout dataView) {
                super.onBusinessData(data, dataView);
                LogUtils.d("onBusinessData", "config = " + data);
                // Remembers the notice flag from before parsing, so that when the new config turns
                // the notice off, the running notice is stopped and its text cleared.
                final boolean isNoticeOpenBeforeParse = mIsNoticeOpen;
                CopyrightProtectionVo copyrightProtectionVo = ProxyFactory.getInstance().getContentProxy().parseBusinessData(data);
                setupSecurityWatermark(copyrightProtectionVo);
                setupSecurityNotice(copyrightProtectionVo);
                if (!mIsNoticeOpen && isNoticeOpenBeforeParse) {
                    stopRunContentSecurityMask();
                    mContentSecurityView.setText("");
                }
                if (mForbidScreenRecord && getActivity() != null) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    LogUtils.d("FLAG_SECURE", "FLAG_SECURE --> addFlags --> ");
                }
            }

            @Override
            public void onPause(OCSItemEntity item, int progress, int at) {
                GroupStatusManager.getInstance().setThirdMediaPlayed(false);
                mIsPlayComplete = false;
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onPause(item, progress, at);
                }
                if (mIsActivityPaused && mForbidScreenRecord) {
                    mIsPendingClearFlag = true;
                    LogUtils.d("FLAG_SECURE", "FLAG_SECURE --> PendingClearFlag --> true");
                }
                // Everything below in this callback runs only when the danmu service is
                // registered, including the progress save, the ad load and the notice handling.
                CCDanmuService service = BridgeServiceManager.getInstance().getService(CCDanmuService.class);
                if (service == null) {
                    return;
                }
                service.progressChange(progress);

                // 特殊处理,确保有最后一次进度记录
                ContentSpHelper.saveCurrentProgress(getApplicationContext(), mContentId, progress);

                // Ads are loaded on pause only for non-charge programs with the ad switch on, and
                // not while mInTrack is set. onPlay clears them again.
                if (mAvSwitch && !mInTrack && mProgramInfoVo != null && !mProgramInfoVo.isCharge()) {
                    PtgAdvertHelper.loadAd(getContext(), mContentAd);
                }
                if (mNeedShowContentSecurityMask && mHasStartedContentSecurityMask && mIsNoticeOpen) {
                    if (mNoticeInterval != 0) {
                        mIsVideoPaused = true;
                        stopInterval();
                        // Of the four state combinations, running and not paused switches to
                        // scrollInfinite. Not running and paused leaves the view as it is. The
                        // other two call runInfinite.
                        if (!mContentSecurityView.isRunning() || mContentSecurityView.isPaused()) {
                            if (mContentSecurityView.isRunning() || !mContentSecurityView.isPaused()) {
                                mContentSecurityView.runInfinite();
                            }
                        } else {
                            mContentSecurityView.scrollInfinite();
                        }
                    }
                }
            }

            @Override
            public void onComplete(OCSItemEntity item, int progress) {
                GroupStatusManager.getInstance().setThirdMediaPlayed(false);
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onComplete(item, progress);
                }
                stopSecurityWatermark();
                // Trial programs stop at the end mask and reset the trial view. Others move to the
                // next program now, or later from the feedback observer in onCreate when the
                // dialog is showing.
                if (mProgramInfoVo != null && mProgramInfoVo.isTrial()) {
                    mPlayerMaskView.setVisibility(View.VISIBLE);
                    // 试看结束
                    mPlayerMaskView.setStatus(11);
                    mTrialLessonView.reset();
                } else {
                    if (!mShowFeedbackDialog) {
                        // 开启自动播放 下一个，没有就显示提示
                        playNextReview(false, false);
                    }
                }
                mIsPlayComplete = true;
                if (mIsNoticeOpen && mNeedShowContentSecurityMask) {
                    runLastContentSecurityMask();
                }

                updateSelectSrt(-1);
            }

            @Override
            public void onProgressChanged(OCSItemEntity item, int progress, int at) {
                // Progress and at are in milliseconds here, as the division by 1000 shows. The
                // knowledge view is given whole seconds.
                LogUtils.d(TAG, "onProgressChanged :: " + progress / 1000);
                mIsPlayComplete = false;
                showNextPlayTipNearPlayComplete(progress, at);

                // Starts the notice once per run while mNeedShowContentSecurityMask is set, and
                // stops it while the next-program tip has cleared that flag.
                if (mIsNoticeOpen) {
                    if (mNeedShowContentSecurityMask) {
                        if (!mHasStartedContentSecurityMask) {
                            mHasStartedContentSecurityMask = true;
                            startRunContentSecurityMask();
                        }
                    } else {
                        mHasStartedContentSecurityMask = false;
                        stopRunContentSecurityMask();
                    }
                }

                CCDanmuService service = BridgeServiceManager.getInstance().getService(CCDanmuService.class);
                if (service == null) {
                    return;
                }

                service.progressChange((long) progress);
                mCurrentPlayerProgress = progress;
                if (mProgramInfoVo != null && mProgramInfoVo.hasKnowledgeList()) {
                    mContentKnowledgeView.setProgress(progress / 1000);
                    mKnowledgeListShow = true;
                } else {
                    mKnowledgeListShow = false;
                }
                // The first tick of a program measures how far the progress is ahead of
                // item.mPlayPosition, capped at 1200 ms. For example, progress 5000 and
                // mPlayPosition 4500 give 500, so a later tick at 6000 looks up subtitles at 6500.
                // A measured 3000 is capped to 1200. A negative offset is kept as it is.
                if (mDeltaPos == Long.MAX_VALUE) {
                    updateSelectSrt(progress);
                    mDeltaPos = progress - item.mPlayPosition;
                    LogUtils.d("deltaPos = " + mDeltaPos);
                    if (mDeltaPos > 1200) {
                        mDeltaPos = 1200;
                    }
                } else {
                    updateSelectSrt(progress + mDeltaPos);
                }
            }

            @Override
            public void onError(OCSItemEntity item, int errorCode, String errorMessage) {
                super.onError(item, errorCode, errorMessage);
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onError(item, errorCode, errorMessage);
                }
                mKnowledgeListShow = false;
                mContentKnowledgeView.setVisibility(View.GONE);
                updateSelectSrt(-1);
            }

            @Override
            public void onError(OCSItemEntity item, OCSPlayerErrors errorCode) {
                super.onError(item, errorCode);
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onError(item, errorCode);
                }
                mKnowledgeListShow = false;
                mContentKnowledgeView.setVisibility(View.GONE);
                updateSelectSrt(-1);
            }

            @Override
            public String onRefreshUserSign(OCSItemEntity item) {
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onRefreshUserSign(item);
                }
                // The result comes from the base callback. The host listener is only notified, and
                // its return value is not used.
                return super.onRefreshUserSign(item);
            }

            @Override
            public void onClose(OCSItemEntity item, int closeType, int elapsedTime, int position, int length) {
                super.onClose(item, closeType, elapsedTime, position, length);
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onClose(item, closeType, elapsedTime, position, length);
                }
                updateSelectSrt(-1);
            }
        });
        mContentPlayer.setClearSecureFlagListener(new ContentPlayer.OnClearSecureFlagListener() {
            @Override
            public void onClearSecureFlag() {
                // 屏幕录制标志置空
                if (getActivity() != null) {
                    if (mForbidScreenRecord) {
                        if (!mIsActivityPaused) {
                            mIsPendingClearFlag = false;
                            LogUtils.d("FLAG_SECURE", "FLAG_SECURE --> clearFlags --> ");
                        } else {
                            mIsPendingClearFlag = true;
                            LogUtils.d("FLAG_SECURE", "FLAG_SECURE --> PendingClearFlag --> true");
                        }
                    }
                }
            }
        });
        mContentPlayer.setManuListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isManual) {
                return Unit.INSTANCE;
            }
        });
        mContentPlayer.setTrackListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean inTrack) {
                mInTrack = inTrack;
                return Unit.INSTANCE;
            }
        });

        // Switching languages swaps in the parsed list for that key, or an empty list if it was
        // not parsed. The -1 update then refreshes the shown text at once, before the next
        // progress tick.
        mContentPlayer.setSrtSelectListener(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String language) {
                List<CCSrtItemVo> localSrtItems = mSrtItemsMap.get(language);
                mSelectSrtList = localSrtItems;
                if (mSelectSrtList == null) {
                    mSelectSrtList = new ArrayList<>();
                }
                updateSelectSrt(-1);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * 手机横竖屏转换
     */
    public void onConfigurationChanged(int configurationOrientation) {
        // Expects a Configuration orientation constant. Anything other than portrait is treated as
        // landscape for the screenshot button and preview.
        changeTrialLessonViewLocation();
        adjustContentSecurityLocation(configurationOrientation);

        // 竖屏不显示截屏按钮 横屏显示
        if (configurationOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mContentScreenshot.setVisibility(View.GONE);
            mContentScreenshotPreview.reset();
        } else {
            mContentScreenshot.setVisibility(View.VISIBLE);
            mContentScreenshotPreview.setVisibility(View.GONE);
        }
        adjustSrtTextView(configurationOrientation == Configuration.ORIENTATION_LANDSCAPE);
        if (mAvSwitch && mProgramInfoVo != null && !mProgramInfoVo.isCharge()) {
            // The ad update is posted so that it runs after the container has been laid out for
            // the new orientation.
            mContentAd.post(() -> PtgAdvertHelper.updateAd(mContentAd));
        }
    }

    private void changeTrialLessonViewLocation() {
        if (mProgramInfoVo != null) {
            mProgramInfoVo.isTrial();
        }
    }

    /**
     * An interval of 0 runs the notice continuously. A positive interval runs it once now and then
     * once per interval. A negative interval, including the unset -1, starts nothing.
     */
    private void startRunContentSecurityMask() {
        if (mNoticeInterval == 0) {
            mContentSecurityView.runInfinite();
        } else {
            if (mNoticeInterval > 0) {
                mContentSecurityView.runOnce();
                startInterval();
            }
        }
    }

    private void startInterval() {
        // Observable.interval emits first after one full interval. For example, with
        // mNoticeInterval 30, the runs after the one in startRunContentSecurityMask come at 30 s,
        // 60 s, and so on. A timer error stops the whole notice.
        mDisposable = Observable.interval(mNoticeInterval, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mContentSecurityView.runOnce();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        stopRunContentSecurityMask();
                    }
                });
        RXExtensionsKt.bind(mDisposable, getActivity());
    }

    private void stopInterval() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    private void stopRunContentSecurityMask() {
        stopInterval();
        if (mContentSecurityView.isRunning() || mContentSecurityView.isPaused()) {
            mContentSecurityView.stopScroll();
        }
    }

    /**
     * Used on completion: the periodic timer stops, one last scroll runs, and the started flag is
     * cleared only when that scroll ends. The next program's first progress tick then starts the
     * notice again.
     */
    private void runLastContentSecurityMask() {
        stopInterval();
        mContentSecurityView.scrollLast(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mContentSecurityView.scrollLast(null);
                mHasStartedContentSecurityMask = false;
                return null;
            }
        });
    }

    /**
     * Checks the tip on each progress tick and does nothing once progress reaches the end. Trial
     * programs never get the tip. For example, with at 600000 and cur 586000, 600 - 586 = 14 is at
     * most 15, so the tip is requested. Items of at most 15 s request it on every tick. In other
     * cases the tip is hidden and the notice is allowed again.
     */
    private void showNextPlayTipNearPlayComplete(int cur, int at) {
        if (cur >= at) {
            return;
        }
        if (mProgramInfoVo != null && mProgramInfoVo.isTrial()) {
            mNeedShowContentSecurityMask = true;
            hideNextPlayInfo();
        } else {
            if ((at > 15 * 1000) && ((at / 1000 - cur / 1000 <= 15))) {
                playNextReview(true, false);
            } else if (at <= 15 * 1000) {
                playNextReview(true, false);
            } else {
                mNeedShowContentSecurityMask = true;
                hideNextPlayInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsActivityPaused = false;
        // Orientation events are enabled here and disabled in onPause, so the player rotates only
        // while the fragment is in the foreground.
        mContentPlayer.enableOrientationEventWhenPlaySuccessed();
        if (mContentPlayer != null && mContentPlayer.isOCSPlaySuccess()) {
            // Resumes only playback that was paused with the playing-when-pause flag, or that has
            // completed. A trial that has ended with its end mask showing stays paused.
            if (mContentPlayer.isPlayingWhenPause() || mContentPlayer.isPlayComplete()) {
                // 试看课程播放结束并显示结束提示时不恢复播放
                if (mProgramInfoVo == null || !mProgramInfoVo.isTrial()) {
                    mContentPlayer.resumeOCSPlayer();
                } else {
                    if (mPlayerMaskView.getVisibility() == View.VISIBLE && mPlayerMaskView.checkStatusVisible(11)) {
                        LogUtils.d(TAG, "trial Lesson complete do not resume player");
                    } else {
                        mContentPlayer.resumeOCSPlayer();
                    }
                }
            } else if (mIsPendingClearFlag) {
                mIsPendingClearFlag = false;
                LogUtils.d("FLAG_SECURE", "FLAG_SECURE --> PendingClearFlag --> false");
                if (getActivity() != null && mForbidScreenRecord && !mContentPlayer.isOCSPlaying()) {
                    LogUtils.d("FLAG_SECURE", "FLAG_SECURE --> clearFlags --> ");
                }
            }
        }
        // Resumes the notice scroll that onPause paused.
        if (mIsNoticeOpen) {
            if (mContentSecurityView.isPaused()) {
                mContentSecurityView.resumeScroll();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsActivityPaused = true;
        mContentPlayer.disEnableOrientationEventWhenPlaySuccessed();
        // Saves the last progress tick in milliseconds. The -1 check skips programs that never
        // reported progress.
        if (mCurrentPlayerProgress >= 0) {
            ContentSpHelper.saveCurrentProgress(getApplicationContext(), mContentId, mCurrentPlayerProgress);
        }
        if (mIsNoticeOpen) {
            if (mContentSecurityView.isRunning()) {
                mContentSecurityView.pauseScroll();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 判断是否锁屏
        boolean screenOn = false;
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                screenOn = powerManager.isInteractive();
            } else {
                screenOn = powerManager.isScreenOn();
            }
        }
        boolean isLock = false;
        KeyguardManager mKeyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardManager != null) {
            isLock = mKeyguardManager.inKeyguardRestrictedInputMode();
        }
        // Pauses only when the app is in the foreground, the screen is on and unlocked, which
        // means another activity of the app covered this one. With a locked screen, a dark screen
        // or a backgrounded app, onStop leaves playback as it is.
        if (!Foreground.get().isApplicationInBackground() && !isLock && screenOn) {
            if (mContentPlayer.isOCSPlaying()) {
                mContentPlayer.setPlayingWhenPause(true);
                mContentPlayer.pauseOCSPlayer();
            }
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.d("MediaSession", "ContentPlayerFragment onDestroy --> ");
        // Views and the player are released before the listeners are removed and before
        // super.onDestroy. A callback arriving between these steps still finds the player.
        mContentStudyRecordSyncView.release();
        mTrialLessonView.release();
        mContentKnowledgeView.release();
        mPlayerSecurityView.reset();
        mPlayerMaskView.release();
        stopRunContentSecurityMask();
        if (mContentPlayer != null) {
            mContentPlayer.releasePlayer();
        }
        unregisterListener();
        super.onDestroy();
    }

    private void unregisterListener() {
        CCAccountNotifyManager.getInstance().unregisterNetworkStatusChangedListener(networkStatusChangedListener);
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(mOnConnectChangedListener);
        Foreground.get(getActivity().getApplication()).removeListener(mForegroundListener);
        ProxyFactory.getInstance().getUINotifyProxy().getCloseRecordObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getOCSPlayerPauseSettingObservable().deleteObserver(this);
        if (getActivity() != null) {
            getActivity().unregisterReceiver(myNoisyAudioStreamReceiver);
        }
        MediaPlayBackManager.getInstance().unregisterPlayStateObserver(this);
    }

    private void exitCurrent() {
        if (mContentPlayerActionLister != null) {
            mContentPlayerActionLister.exitCurrent();
        }
    }

    /**
     * Entry point for showing a program. The content and group ids are taken from the program
     * itself, and then the cover, mask decision, entrance, knowledge list, study-record position
     * and trial duration are set up from it.
     */
    public void setupPlayerView(ProgramDetailVo programInfo, long seriesId) {
        this.mProgramInfoVo = programInfo;
        mContentId = programInfo.getVideoId() + "";
        mGroupId = programInfo.getGroupId();
        this.mSeriesId = seriesId;
        updateCustomLogoVo(programInfo.isShowCustomLogo(), programInfo.getLogo());

        CCImageViewDisplayExtKt.displayNormalImageBitmap(mPlayerCover, programInfo.getCoverUrl(), R.drawable.cc_content_review_placeholder,
                R.drawable.cc_content_review_placeholder, new Function1<Bitmap, Unit>() {
                    @Override
                    public Unit invoke(Bitmap bitmap) {
                        // A loaded cover also becomes the media session's album art, and the
                        // updated metadata is pushed out at once.
                        if (bitmap != null) {
                            MediaInfoManager.getInstance().updateMediaMetadataAlbumArt(bitmap);
                            MediaPlayBackManager.getInstance().notifyPlayData(MediaInfoManager.getInstance().getMediaInfo());
                        }
                        return null;
                    }
                }, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
        setupMaskViewStatus(programInfo);

        // Landscape is judged by the requested orientation, so the chat entrance and screenshot
        // button appear only when the activity asked for landscape.
        if (getActivity() != null && isLandScape(getActivity().getRequestedOrientation())) {
            showEntrance(true);
            mContentScreenshot.setVisibility(View.VISIBLE);
        }
        if (mProgramInfoVo.hasKnowledgeList()) {
            mContentKnowledgeView.setDataSource(mProgramInfoVo.getKnowledgeList(), mGroupId, mContentId);
        }
        // 根据是否有课程提要设置学习进度view的位置
        mContentStudyRecordSyncView.changePositionByKnowledgeView(mProgramInfoVo.hasKnowledgeList());
        mContentStudyRecordSyncView.setPlayerPosition(mContentId, programInfo.getStudyPosition());
        // 试看部分文字更换
        mTrialLessonView.setTryLearnEnable(programInfo.isTrial());
        if (programInfo.isTrial()) {
            mTrialLessonView.setUpDuration(programInfo.getMediaTotalTime(), programInfo.getTrialDuration());
        }
    }

    /**
     * Call this between programs. needClearAd is computed before mProgramInfoVo is cleared,
     * because it depends on that program. mDeltaPos returns to its sentinel so the next program
     * measures its own subtitle offset.
     */
    public void resetOCSPlayer() {
        mContentId = "";
        mGroupId = -1;
        mSeekPos = -1;
        boolean needClearAd = mAvSwitch && mProgramInfoVo != null && !mProgramInfoVo.isCharge();
        mProgramInfoVo = null;
        mNextPlayProgramInfo = null;
        mIsPlayComplete = false;
        stopSecurityWatermark();
        stopRunContentSecurityMask();
        mIsNoticeOpen = false;
        mNoticeInterval = -1;
        mContentSecurityView.setText("");
        mIsVideoPaused = false;
        mHasStartedContentSecurityMask = false;
        mNeedShowContentSecurityMask = false;
        hideNextPlayInfo();
        mPlayerMaskView.reset();
        mPlayerSecurityView.reset();
        mPlayerMaskView.setVisibility(View.GONE);
        mOcsPlayerView.setVisibility(View.GONE);
        mContentNextPlayInfoTip.setText("");
        mContentNextPlayInfoTip.setVisibility(View.GONE);
        CCImageViewDisplayExtKt.displayNormalImage(mPlayerCover, R.drawable.cc_content_review_placeholder,
                R.drawable.cc_content_review_placeholder, R.drawable.cc_content_review_placeholder);
        if (mContentPlayer != null) {
            mContentPlayer.resetPlayer();
        }
        mHasNextPlayVideo = true;
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        mForbidScreenRecord = false;
        mIsPendingClearFlag = false;
        mIsContentChatOpen = true;
        mContentChatMsgContainer.setVisibility(View.GONE);
        resetContentChatMsgFragment();
        mKnowledgeListShow = true;
        mContentKnowledgeView.reset();
        mContentStudyRecordSyncView.reset();
        mCurrentPlayerProgress = -1;
        mTrialLessonView.reset();
        mShowFeedbackDialog = false;
        mContentScreenshotPreview.reset();
        mDeltaPos = Long.MAX_VALUE;

        updateSrtTextView("", false);

        if (needClearAd) {
            PtgAdvertHelper.clearAd(mContentAd);
        }
        mAvSwitch = false;
        mInTrack = false;
    }

    public ContentOCSPlayerUIConfig getOCSUiConfig() {
        return mContentPlayer.getOCSUiConfig();
    }

    public CcControlView getOCSPlayerControlView() {
        return mContentPlayer.getOCSPlayerControlView();
    }

    /**
     * True only when playback has succeeded and the player is not playing, which means paused or
     * completed.
     */
    public boolean shouldToolbarCollapseEnable() {
        return !mContentPlayer.isOCSPlaying() && isPlaySuccess();
    }

    public boolean isPlaySuccess() {
        return mContentPlayer.isOCSPlaySuccess();
    }

    public void resumeOCSPlayer() {
        if (isCanResumePlayer()) {
            mContentPlayer.resumeOCSPlayer();
        }
    }

    /**
     * Shared by the public resume, the media-session play action and the continue-on-mobile mask
     * button. A pause without the playing-when-pause flag is never resumed through this gate.
     */
    private boolean isCanResumePlayer() {
        return mContentPlayer != null &&
                mContentPlayer.isOCSPlaySuccess() &&
                (mContentPlayer.isPlayingWhenPause() || mContentPlayer.isPlayComplete());
    }

    public void hideOCSPlayerControlView() {
        mContentPlayer.hideOCSPlayerControlView();
    }

    public void enableOrientationEventWhenPlaySuccessed() {
        mContentPlayer.enableOrientationEventWhenPlaySuccessed();
    }

    public void disEnableOrientationEventWhenPlaySuccessed() {
        mContentPlayer.disEnableOrientationEventWhenPlaySuccessed();
    }

    public void setCurrentOrientation(int configurationOrientation) {
        mContentPlayer.setCurrentOrientation(configurationOrientation);
    }

    /**
     * Portrait uses 20 dp side margins and a 6 dp top margin. Landscape uses 100 dp and 13 dp.
     */
    private void adjustContentSecurityLocation(int configurationOrientation) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mContentSecurityView.getLayoutParams();
        if (configurationOrientation == Configuration.ORIENTATION_PORTRAIT) {
            params.leftMargin = params.rightMargin = DisplayUtils.dp2px(20);
            params.topMargin = DisplayUtils.dp2px(6);
        } else {
            params.leftMargin = params.rightMargin = DisplayUtils.dp2px(100);
            params.topMargin = DisplayUtils.dp2px(13);
        }
        mContentSecurityView.setLayoutParams(params);
    }

    public void setCanAutoRotateScreen(boolean isCanAutoRotateScreen) {
        mContentPlayer.setCanAutoRotateScreen(isCanAutoRotateScreen);
    }

    public void setPlayingWhenPause(boolean playing) {
        mContentPlayer.setPlayingWhenPause(playing);
    }

    private void initMaskView() {
        mPlayerMaskView.setOnClickActionListener(new ContentMaskView.OnClickActionListener() {
            @Override
            public void onRefresh() {
                if (mContentPlayerActionLister != null) {
                    mContentPlayerActionLister.onRefresh();
                }
            }

            @Override
            public void enterGroup() {
                ContentBIUtil.biReportProgramGotoGroup(getActivity(), mContentId, (int) mGroupId,
                        CCAccountSDK.getInstance().getUserId());
                openLive();
            }

            // Runs when the mask's countdown ends. A liveStatus of 0 shows status 6 and asks the
            // view model for the program state, whose answer reaches the state observer in
            // onCreate and can open the live-started dialog. Any other liveStatus shows status 10.
            @Override
            public void onTimeDownFinished() {
                LogUtils.d(TAG, "initMaskView --> onTimeDownFinished");
                if (mProgramInfoVo == null || mViewModel == null) {
                    return;
                }
                if (mContentPlayerActionLister != null) {
                    mContentPlayerActionLister.updateBottomReverseStatus(ContentBottomState.REVERSE_BTN_STATE_INVALID.getCode());
                }
                // 请求课程状态
                if (mProgramInfoVo.getLiveStatus() == 0) {
                    mPlayerMaskView.setStatus(6,
                            mProgramInfoVo.isShowSubscribeBtn(), mProgramInfoVo.isReserve());
                    mViewModel.getProgramStatusInfo(mProgramInfoVo.getVideoId());
                } else {
                    mPlayerMaskView.setStatus(10,
                            mProgramInfoVo.isShowSubscribeBtn(), mProgramInfoVo.isReserve());
                }
            }

            @Override
            public void onChargeTipClick() {
                ToastUtils.showShortToast(getActivity(), getString(R.string.cc_content_charge_tip));
            }

            @Override
            public void onUploadReviewClick() {
                CCContentRouter service = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
                if (service != null && mProgramInfoVo != null && mProgramInfoVo.getSeriesInfo() != null) {
                    service.gotoContentActivity(getActivity(), mProgramInfoVo.getVideoId() + "",
                            mProgramInfoVo.getSeriesInfo().getSeriesId() + "");
                }
            }

            // Turning off the mobile-data tip through GroupStatusManager makes isNeedShow4GTip and
            // the network listener stop pausing for mobile data. A paused player is resumed.
            // Otherwise playback starts from the program.
            @Override
            public void continuePlayWithNetwork() {
                mPlayerMaskView.setVisibility(View.GONE);
                GroupStatusManager.getInstance().setNeed4GTip(false);
                if (isCanResumePlayer()) {
                    mContentPlayer.resumeOCSPlayer();
                } else {
                    mOcsPlayerView.setVisibility(View.VISIBLE);
                    mContentPlayer.playVideo(mProgramInfoVo);
                }
            }

            @Override
            public void onReverse(boolean isReverse) {
                if (mContentPlayerActionLister != null) {
                    mContentPlayerActionLister.onReverse();
                }
            }

            @Override
            public void onTrialLessonReplay() {
                // 重播
                if (mContentPlayer != null) {
                    mContentPlayer.seekTo(0);
                    mContentPlayer.resumeOCSPlayer();
                }
            }

            @Override
            public void onTrialLessonSignUp() {
                if (isActivityFinished()) {
                    return;
                }
                // Unlike the sign-up button in onViewCreated, this uses mProgramInfoVo without a
                // null check.
                ProgramUtilKt.joinChargeGroup(getActivity(), mContentId, mProgramInfoVo.getGroupId());
            }
        });
    }

    public void updateMaskView(boolean isReverse) {
        if (mProgramInfoVo != null) {
            mProgramInfoVo.setReserve(isReverse);
            mPlayerMaskView.updateSubscribeBtn(mProgramInfoVo.isShowSubscribeBtn(), isReverse);
        }
    }

    public void updateReverse(int status) {
       mPlayerMaskView.updateSubscribeBtnStatus(status);
    }

    /**
     * Chooses a mask status from live, block, review and permission state. The only direct path to
     * playback is an ended program with blockStatus 0, review 21 or 30, play permission and an
     * existing video. A null result leaves the mask as it is, which covers playback starting and
     * the pending download query.
     */
    private void setupMaskViewStatus(ProgramDetailVo programInfo) {
        Integer showMaskView = null;

        if (programInfo.getLiveStatus() == ProgramState.FORECAST_STATE.getState()) { // 未开始
            if (programInfo.isForecastExpired()) {
                showMaskView = 4;
            } else if (programInfo.isForecastReady()) {
                showMaskView = 6;
            } else {
                mPlayerMaskView.setForecastRestTime(programInfo.getForecastLeftTime());
                mPlayerMaskView.setDeviceBindData(programInfo.getDeviceBindStatus(),
                        programInfo.getDeviceBindTips(), programInfo.getDeviceBindUrl());
                showMaskView = 7;
            }
        } else if (programInfo.getLiveStatus() == ProgramState.LIVE_END_STATE.getState()) { // 已结束
            if (programInfo.getBlockStatus() == 0) {
                if (programInfo.getReviewStatus() == 11) { // 审核中
                    showMaskView = 1;
                } else if (programInfo.getReviewStatus() == 21
                        || programInfo.getReviewStatus() == 30) { // 转码中状态，或matrix审核
                    if (!programInfo.hasPlayPermission()) {
                        showMaskView = 2;
                        String reason = "";
                        if (programInfo.getNoPermissionReason() != null) {
                            reason = programInfo.getNoPermissionReason().getReason();
                        }
                        mPlayerMaskView.setNoPermissionText(reason);
                    } else if (programInfo.isVideoDeleted()) {
                        CCImageViewDisplayExtKt.displayNormalImage(mPlayerCover, R.drawable.cc_content_review_placeholder,
                                R.drawable.cc_content_review_placeholder, R.drawable.cc_content_review_placeholder);
                        showMaskView = 5;
                    } else {
                        // On mobile data with the tip enabled, a downloaded copy whose file still
                        // exists plays without prompting. Without one, the mobile-network mask is
                        // shown from the callback.
                        if (isNeedShow4GTip()) {
                            // 处于非wifi情况,查询下载
                            BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class).queryCourseDownloadStatus(
                                    programInfo.getVideoId(), mSeriesId, new Function1<Pair, Unit>() {
                                        @Override
                                        public Unit invoke(Pair result) {
                                            if ((boolean) result.getFirst() &&
                                                    FileUtils.exists(((OCSDownloadExtraVo) result.getSecond()).getFilePath())) {
                                                playVideoAtFirst(programInfo);
                                            } else {
                                                showMaskView(8);
                                            }
                                            return null;
                                        }
                                    });
                        } else {
                            playVideoAtFirst(programInfo);
                        }
                    }
                } else {
                    showMaskView = 0;
                }
            } else { // 课程冻结
                mPlayerMaskView.setForecastRestTime(programInfo.getForecastLeftTime());
                mPlayerMaskView.setPublishStartTime(programInfo.getLiveStartDate());
                showMaskView = 9;
            }
        } else if (programInfo.isInLive() && programInfo.isCharge()) {
            // 上课中
            showMaskView = 3;
        }
        if (showMaskView != null) {
            showMaskView(showMaskView);
        }
    }

    private void showMaskView(int typeShow) {
        mPlayerMaskView.setVisibility(View.VISIBLE);
        mPlayerMaskView.setStatus(typeShow, mProgramInfoVo != null && mProgramInfoVo.isShowSubscribeBtn(),
                mProgramInfoVo != null && mProgramInfoVo.isReserve());
        if (mContentPlayerActionLister != null) {
            mContentPlayerActionLister.updateToolBarCollapseEnable(true);
        }
    }

    /**
     * Without a kernel connection, only the connect view is shown and playback waits. The
     * connection listener retries when the program allows reconnect playback.
     */
    private void playVideoAtFirst(ProgramDetailVo programInfo) {
        if (!CCAccountSDK.getInstance().isConnectKernel()) {
            mConnectServerView.setVisibility(View.VISIBLE);
        } else {
            mPlayerMaskView.setVisibility(View.GONE);
            mOcsPlayerView.setVisibility(View.VISIBLE);
            mContentPlayer.playVideo(programInfo);
            if (mContentPlayerActionLister != null) {
                mContentPlayerActionLister.updateToolBarCollapseEnable(false);
            }
        }
    }

    private boolean isNeedShow4GTip() {
        return GroupStatusManager.getInstance().isNeed4GTip() && !DeviceUtils.isWIFINet(getActivity());
    }

    private void showForecastIsLivingDialog() {
        DialogUtils.showCommonAlertDialog(getActivity(),
                getResources().getString(R.string.cc_content_forecast_start_tip),
                getResources().getString(R.string.cc_content_enter_group_watch),
                getResources().getString(R.string.cc_content_action_cancel), new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        LogUtils.d(TAG, "doPositiveAction");
                        openLive();
                    }

                    @Override
                    public void doNegativeAction() {
                        LogUtils.d(TAG, "doNegativeAction");
                    }
                });
    }

    /**
     * Opens the group screen through the live router when it is registered, then asks the host to
     * leave this program either way.
     */
    private void openLive() {
        CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (liveRouter != null) {
            liveRouter.gotoGroupOpenPrepareActivity(getActivity(), mGroupId);
        }
        exitCurrent();
    }

    private void clearSecureFlag() {
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            EmptyActivity.Companion.startActivity(getActivity(), getActivity().getRequestedOrientation());
        }
    }

    private void initSrtTextView() {
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        adjustSrtTextView(isLandscape);
    }

    private void adjustSrtTextView(boolean isLandscape) {
        if (mContentPlayer != null) {
            mContentPlayer.adjustSrtTextView(isLandscape);
        }
    }

    /**
     * The player watermark text starts as the user name, and the notice starts empty with scroll
     * mode 101 until business data sets its text.
     */
    private void initSecurityView() {
        mPlayerSecurityView.setText(CCAccountDataManager.getInstance().getUserName());
        mContentSecurityView.setText("");
        mContentSecurityView.setScrollMode(101);
    }

    private void setupSecurityWatermark(CopyrightProtectionVo copyrightProtectionVo) {
        mPlayerSecurityView.reset();
        if (copyrightProtectionVo == null) {
            return;
        }
        int watermarkStyle = 0;
        SecurityView.MarkConfig config = new SecurityView.MarkConfig();
        if (copyrightProtectionVo.getCopyrightType() == 0) {
            watermarkStyle = 1;
            config.setAlpha(copyrightProtectionVo.getOpacityRate());
            config.setFontSize(copyrightProtectionVo.getFontSize());
            config.setFreqRate(copyrightProtectionVo.getFreqRate());
            config.setSpeedRate(copyrightProtectionVo.getSpeedRate());
        } else if (copyrightProtectionVo.getCopyrightType() == 1) {
            watermarkStyle = 2;
            config.setAlpha(copyrightProtectionVo.getOpacityRate());
            config.setFontSize(copyrightProtectionVo.getFontSize());
        }
        mPlayerSecurityView.setUp(watermarkStyle, config);
        if (copyrightProtectionVo.getWatermarkType() > 0) {
            getWatermarkInfo(copyrightProtectionVo.getWatermarkType());
        } else {
            startSecurityWatermark(CCAccountDataManager.getInstance().getUserName());
        }
    }

    /**
     * The value passed in is sent as the request's seller id. A null response or a failed request
     * falls back to the user name, so a watermark always starts when the user is registered.
     */
    private void getWatermarkInfo(int sellerId) {
        RXExtensionsKt.bind(TransformsExtKt.transform(mConfigApi.getWaterMarkInfo(sellerId))
                .subscribe(new Consumer<WaterMarkInfoVo>() {
                    @Override
                    public void accept(WaterMarkInfoVo waterMarkInfoVo) throws Exception {
                        String strWaterMark = (waterMarkInfoVo != null) ? waterMarkInfoVo.getWatermarkText()
                                : CCAccountDataManager.getInstance().getUserName();
                        startSecurityWatermark(strWaterMark);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        startSecurityWatermark(CCAccountDataManager.getInstance().getUserName());
                    }
                }), getActivity());
    }

    /**
     * A null config turns off the notice and the recording block and clears the notice text. The
     * interval is set back to -1, so nothing is scheduled.
     */
    private void setupSecurityNotice(CopyrightProtectionVo copyrightProtectionVo) {
        if (copyrightProtectionVo != null) {
            mIsNoticeOpen = copyrightProtectionVo.isNoticeOpen();
            mNoticeInterval = copyrightProtectionVo.getNoticeInterval();
            String strWaterMark = getApplicationContext().getResources()
                    .getString(R.string.cc_content_security, copyrightProtectionVo.getSellerName());
            mContentSecurityView.setText(strWaterMark);
            mForbidScreenRecord = copyrightProtectionVo.isScreenRecordDisabled();
        } else {
            mIsNoticeOpen = false;
            mNoticeInterval = -1;
            mContentSecurityView.setText("");
            mForbidScreenRecord = false;
        }

    }

    /**
     * Only registered users get the moving watermark. stopSecurityWatermark uses the same check.
     */
    private void startSecurityWatermark(String strWaterMark) {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            return;
        }
        mPlayerSecurityView.setText(strWaterMark);
        mPlayerSecurityView.showWaterMark();
        mPlayerSecurityView.startRunMask();
    }

    private void stopSecurityWatermark() {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            mPlayerSecurityView.stopRunMask();
        }
    }

    public void postStudyRecord(boolean ev) {
        if (mContentPlayer != null && mContentPlayer.isOCSPlaySuccess() && mProgramInfoVo != null) {
            mContentPlayer.postStudyRecord(ev);
        }
    }

    @Override
    public StudyRecordVo onGetStudyRecordVo() {
        return generateStudyRecord(mProgramInfoVo);
    }

    /**
     * Returns null without a program, with a non-positive video id, without a player, or before
     * any positive progress, so no record is built for playback that has not started. Times are
     * converted from milliseconds to whole seconds. For example, a duration of 125400 ms becomes
     * 125.
     */
    private StudyRecordVo generateStudyRecord(ProgramDetailVo program) {
        if (program == null || program.getVideoId() <= 0 || mContentPlayer == null || mContentPlayer.getProgress() <= 0) {
            return null;
        }
        StudyRecordVo studyRecordVo = new StudyRecordVo();
        try {
            studyRecordVo.setContentId(program.getVideoId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
        studyRecordVo.setContentName(program.getVideoName());
        studyRecordVo.setCoverUrl(program.getCoverUrl());
        studyRecordVo.setContentStatus(1);
        studyRecordVo.setContentType(1);
        int duration = OCSPlayerManager.getInstance().getDuration() / 1000;
        int progress = mContentPlayer.getProgress() / 1000;
        studyRecordVo.setContentDuration(duration);
        studyRecordVo.setStudyTime(progress);
        studyRecordVo.setGroupId((int) mGroupId);
        studyRecordVo.setCreatedTime(DateTimeUtils.formatTimeWithTimeZone(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset()));
        return studyRecordVo;
    }

    /**
     * Manual skip from the host. It goes straight to the next program and may toast that the
     * series has ended.
     */
    public void playNextReview() {
        playNextReview(false, true, true);
    }

    private void playNextReview(boolean showNextPlayTip, boolean isSkipByManual) {
        playNextReview(showNextPlayTip, isSkipByManual, false);
    }

    /**
     * A cached next program is used at once. Without one, a near-end tip request that already
     * knows there is no next program only re-enables the notice. Otherwise the next program is
     * fetched with direction 1. On failure, the view model's cache is used, and -400 records that
     * there is no next program. The toast needs isShowToast, no next program and no cached one.
     */
    private void playNextReview(boolean showNextPlayTip, boolean isSkipByManual, boolean isShowToast) {
        if (mNextPlayProgramInfo == null) {
            if (showNextPlayTip && !mHasNextPlayVideo) {
                mNeedShowContentSecurityMask = true;
                return;
            }
            String token = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
            ProxyFactory.getInstance().getContentProxy().getContinuousPlayReview(token, getContentId(), String.valueOf(mSeriesId), 1, new ProxyCallBack<ProgramInfoVo>() {
                @Override
                public void onSuccess(ProgramInfoVo result) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    mNextPlayProgramInfo = new ProgramDetailVo();
                    // The video id from the response is parsed as a long, and the new detail
                    // object carries only the id and name.
                    mNextPlayProgramInfo.setVideoId(Long.parseLong(result.getVideoId()));
                    mNextPlayProgramInfo.setVideoName(result.getVideoName());

                    if (showNextPlayTip) {
                        showNextPlayInfo();
                    } else {
                        skipToReview(mNextPlayProgramInfo, isSkipByManual);
                    }
                }

                @Override
                public void onFailure(Integer failCode, String failMessage) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (mViewModel != null) {
                        mNextPlayProgramInfo = mViewModel.getNextReviewFromCache();
                    }

                    if (failCode == -400) {
                        mHasNextPlayVideo = false;
                    }
                    if (isShowToast && !mHasNextPlayVideo && mNextPlayProgramInfo == null) {
                        ToastUtils.showShortToast(getApplicationContext(), R.string.cc_content_series_play_end);
                    }

                    if (showNextPlayTip) {
                        showNextPlayInfo();
                    } else {
                        skipToReview(mNextPlayProgramInfo, isSkipByManual);
                    }
                }
            });

        } else {
            if (showNextPlayTip) {
                showNextPlayInfo();
            } else {
                skipToReview(mNextPlayProgramInfo, isSkipByManual);
            }
        }
    }

    /**
     * Any value that is not a long, including the empty id left by resetOCSPlayer, becomes 0.
     */
    private long getContentId() {
        long mContentId = 0;
        try {
            mContentId = Long.parseLong(this.mContentId);
        } catch (NumberFormatException e) {
            LogUtils.e(TAG, "getContentId error :: " + e.getMessage());
        }
        return mContentId;
    }

    /**
     * Same request as playNextReview but with direction 0, and it always skips as a manual action.
     * A failure other than -400 falls back to the view model's cached previous program. A -400
     * failure does nothing.
     */
    private void getPreviousPlayInfo() {
        String token = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
        ProxyFactory.getInstance().getContentProxy().getContinuousPlayReview(token, getContentId(), String.valueOf(mSeriesId), 0, new ProxyCallBack<ProgramInfoVo>() {
            @Override
            public void onSuccess(ProgramInfoVo result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                mNextPlayProgramInfo = new ProgramDetailVo();
                mNextPlayProgramInfo.setVideoId(Long.parseLong(result.getVideoId()));
                mNextPlayProgramInfo.setVideoName(result.getVideoName());

                skipToReview(mNextPlayProgramInfo, true);
            }

            @Override
            public void onFailure(Integer failCode, String failMessage) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (failCode != -400) {
                    getPreviousReviewFromCache();
                }
            }
        });
    }

    private void getPreviousReviewFromCache() {
        if (mViewModel != null) {
            skipToReview(mViewModel.getPreviousReviewFromCache(), true);
        }
    }

    /**
     * Re-enables the notice even when there is no program. The host is told to switch, and the
     * skip is reported, only when both the program and the host listener exist.
     */
    private void skipToReview(ProgramDetailVo program, boolean isSkipByManual) {
        mNeedShowContentSecurityMask = true;
        if (program != null) {
            if (mContentPlayerActionLister != null) {
                mContentPlayerActionLister.onNextReview(String.valueOf(program.getVideoId()));
                ContentBIUtil.biReportProgramSkip(getActivity(), mContentId, program.getGroupId(), mSeriesId, isSkipByManual ? "manual" : "auto"
                        , mIsInBackground ? "yes" : "no", "no");
            }
        }
    }

    /**
     * Clears the notice flag before the early return, so the notice stays stopped even when there
     * is no next program to show.
     */
    private void showNextPlayInfo() {
        mNeedShowContentSecurityMask = false;
        if (isActivityFinished() || mNextPlayProgramInfo == null) {
            return;
        }
        mContentNextPlayInfoTip.setVisibility(View.VISIBLE);
        mContentNextPlayInfoTip.setText(getResources().getString(R.string.cc_content_next_play_info, mNextPlayProgramInfo.getVideoName()));
    }

    private void hideNextPlayInfo() {
        mContentNextPlayInfoTip.setVisibility(View.GONE);
    }

    private ContentPlayer.OnPlayerActionListener mOnPlayerActionListener;
    private boolean mIsPlayComplete;
    private OCSPlayerCallback mOnPlayCallbackListener;
    private ContentPlayerActionLister mContentPlayerActionLister;

    public void setOnPlayerActionListener(ContentPlayer.OnPlayerActionListener mOnPlayerActionListener) {
        this.mOnPlayerActionListener = mOnPlayerActionListener;
    }

    public void setOnPlayCallbackListener(OCSPlayerCallback onPlayCallbackListener) {
        this.mOnPlayCallbackListener = onPlayCallbackListener;
    }

    public void setContentPlayerActionLister(ContentPlayerActionLister mContentPlayerActionLister) {
        this.mContentPlayerActionLister = mContentPlayerActionLister;
    }

    @Override
    public void notifyUpdatePlayState(MediaPlayBackState playbackState) {
        // Until the player is built in onViewCreated, media-session commands are ignored.
        if (mContentPlayer == null) {
            return;
        }
        LogUtils.d("MediaSession", "notifyUpdatePlayState --> playbackState :: " + playbackState);
        switch (playbackState) {
            case MEDIA_PLAY_BACK_STATE_PREVIOUS:
                getPreviousPlayInfo();
                break;
            case MEDIA_PLAY_BACK_STATE_NEXT:
                playNextReview(false, true);
                break;
            case MEDIA_PLAY_BACK_STATE_PLAY:
                if (isCanResumePlayer()) {
                    // Play commands from the media session resume playback only while this
                    // activity is the app's top activity.
                    if (Foreground.get(getActivity().getApplication()).isAppTopActivity(getActivity().getClass().getName())) {
                        mContentPlayer.resumeOCSPlayer();
                        // 播放中
                        MediaPlayBackManager.getInstance().notifyMediaPlaybackState(3);
                    }
                }
                break;
            case MEDIA_PLAY_BACK_STATE_PAUSE:
                if (mContentPlayer.isOCSPlaySuccess()) {
                    if (mContentPlayer.isOCSPlaying()) {
                        // Marked as playing-when-paused so that a later play command passes
                        // isCanResumePlayer.
                        mContentPlayer.setPlayingWhenPause(true);
                        mContentPlayer.pauseOCSPlayer();
                        // 已暂停
                        MediaPlayBackManager.getInstance().notifyMediaPlaybackState(2);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void update(final java.util.Observable o, final Object arg) {
        if (isActivityFinished()) {
            return;
        }

        Tool.Companion.runOnMain(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (o instanceof CommonChangeObservable) {
                    int type = ((CommonChangeObservable) o).getType();
                    if (type == 13) {
                        mContentPlayer.resetOCSPlayerByMultiPlay();
                    }
                } else if (arg instanceof Integer) {
                    int argType = (int) arg;
                    if (argType == 1) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } else if (argType == 2) {
                        if (mContentPlayer.isOCSPlaying()) {
                            mContentPlayer.setPlayingWhenPause(true);
                            mContentPlayer.pauseOCSPlayer();
                        }
                    }
                }
                return null;
            }
        });
    }

    public void resizePlayerView(int width, int height) {
        if (mOcsPlayerView == null) {
            return;
        }
        mOcsPlayerView.setAspectRatio(width, height);
    }

    /**
     * The logo string is inserted into a formatted resource text. It is shown only when the flag
     * is set.
     */
    public void updateCustomLogoVo(boolean showCustomLogo, String customLogo) {
        if (showCustomLogo) {
            mContentCustomLogoText.setVisibility(View.VISIBLE);
            String customLogoText = getString(R.string.cc_content_program_coustom_logo_text, customLogo);
            mContentCustomLogoText.setText(customLogoText);
        } else {
            mContentCustomLogoText.setVisibility(View.GONE);
        }
    }

    /**
     * Counts only the fixed landscape and reverse-landscape requests. Sensor or user landscape
     * requests return false.
     */
    private boolean isLandScape(int requestedOrientation) {
        return requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Host callbacks that this fragment uses to switch programs, reserve, leave, refresh, and
     * control toolbar collapsing and the bottom reserve button.
     */
    public interface ContentPlayerActionLister {
        void onNextReview(String contentId);

        void onReverse();

        void exitCurrent();

        void updateToolBarCollapseEnable(boolean visible);

        void updateBottomReverseStatus(int status);

        void onRefresh();
    }

    @Override
    protected String getPath() {
        return "https://www.player.example/fake_url/jump_from_app?source=4.2.2";
    }
}
