/*
 * Hosts a full-screen player for downloaded lesson items, plus a danmu chat overlay driven by an
 * optional bridge service. onCreate reads the caller's callback, player config, UI config, pause
 * listener, orientation and wrapper style from the intent, builds the player view, attaches
 * control listeners, then plays the items held by OCSPlayerBusiness. A private callback passes
 * each player event on to the caller's callback and also feeds playback progress to the danmu
 * service. After play, the danmu config is looked up by mVideoId and decides whether the chat
 * container and fragment are shown. The player is released exactly once, by finish or else by
 * onDestroy, and pending Rx work is cleared in onDestroy.
 */
package com.quavivik.ralnotor.content.download.play.wrapper;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.danmu.CCDanmuService;
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.content.download.play.wrapper.widget.CCPlayerErrorView;
import com.quavivik.ralnotor.content.ui.widget.InterceptRelativeLayout;
import com.quavivik.ralnotor.content.download.ui.widget.DownloadValidTipDialog;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.listener.OCSManualPauseListener;
import com.quavivik.ocs.playv5.listener.SimpleOCSControlListener;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;
import com.quavivik.ocs.playv5.model.OcsOralReportModel;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.utils.TabletUtils;
import com.quavivik.ocs.playv5.widget.IPlayerController;
import com.mitalia.makerx.ocs.decrypt.OCSDecrypter;
import com.mitalia.makerx.ocs.decrypt.model.BizDataModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The activity keeps no item list of its own; each play() reads the current list from
 * OCSPlayerBusiness, so that list must be filled before this activity starts or receives a new
 * intent.
 */
public class OCSPlayerWrapperActivity extends FragmentActivity {

    /**
     * Only permission results carrying this code are acted on; results for any other code are
     * ignored.
     */
    private static final int REQUEST_PERMISSION = 1;

    private OCSPlayerWrapperView mOcsPlayerWrapperView;
    private OCSPlayerCallback mOCSPlayerCallback;
    private OCSManualPauseListener mOcsManualPauseListener;
    private OCSPlayerConfig mOCSPlayerConfig;
    private OCSPlayerUIConfig mUiConfig;
    private boolean mIsLandscapes;
    /**
     * Set in onPause and read in onResume, so playback resumes only if it was actually running
     * when the activity left the foreground.
     */
    private boolean mIsPlayingBeforeBackground;

    /**
     * 判断当前Activity是否已经执行finish
     */
    private boolean mFinished = false;
    /**
     * Stays -1 when the intent has no wrapper type; only 1 and 2 change the player style.
     */
    private int mWrapperType;

    private InterceptRelativeLayout mDanmuChatMsgContainer;
    /**
     * Key for every danmu service call; stays 0 until play() parses a video id from the first
     * item.
     */
    private long mVideoId = 0;
    /**
     * Starts true so the chat fragment is added the first time showEntrance finds the entrance
     * enabled; the entrance button updates it afterwards.
     */
    private boolean mIsDanmuChatOpen = true;
    /**
     * Holds the renewal and danmu subscriptions so onDestroy can dispose any that are still
     * running.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Looked up once when the activity is constructed and may be null, so each danmu method checks
     * it before use.
     */
    private CCDanmuService mCcDanmuService = BridgeServiceManager.getInstance().getService(CCDanmuService.class);

    /**
     * Kept so repeated taps on the error view's report action do not stack several dialogs.
     */
    private DownloadValidTipDialog mValidTipDialog;


    /**
     * Order matters: intent fields must be read before initView uses them, the layout must be set
     * before views are found, and the control view must exist before play starts.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.cc_content_wrapper_activity);
        initView();
        initControlView();
        play();
    }

    /**
     * Missing extras give null for the four objects, false for landscape and -1 for wrapper type;
     * later code handles each null case.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mOCSPlayerCallback = (OCSPlayerCallback) intent.getSerializableExtra(Constant.INTENT_KEY_CALLBACK);
        mOCSPlayerConfig = (OCSPlayerConfig) intent.getSerializableExtra(Constant.INTENT_KEY_PLAYER_CONFIG);
        mUiConfig = (OCSPlayerUIConfig) intent.getSerializableExtra(Constant.INTENT_KEY_CONFIG_CALLBACK);
        mOcsManualPauseListener = (OCSManualPauseListener) intent.getSerializableExtra(Constant.INTENT_KEY_MANUAL_PAUSE_LISTENER);
        mIsLandscapes = intent.getBooleanExtra("key_intent_landscape", false);
        mWrapperType = intent.getIntExtra("key_intent_wrapper_type", -1);
    }

    private void setScreenConfig(OCSPlayerConfig ocsPlayerConfig) {
        // A null config falls back to defaults, which decide only whether the keep-screen-on flag
        // is added.
        OCSPlayerConfig config = ocsPlayerConfig == null ? new OCSPlayerConfig() : ocsPlayerConfig;
        if (config.isScreenAlwaysOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Landscape launches begin full screen; later orientation changes on phones are handled by
        // setOrientation.
        if (mIsLandscapes) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void initView() {
        mOcsPlayerWrapperView = findViewById(R.id.wrapper_ocsplayer_view);
        mDanmuChatMsgContainer = findViewById(R.id.danmu_chat_msg_container);
        // Any wrapper type other than 1 or 2, including the default -1, leaves the view's own
        // default style in place.
        if (mWrapperType == 1) {
            mOcsPlayerWrapperView.setPlayerWrapperStyle(1);
        } else if (mWrapperType == 2) {
            mOcsPlayerWrapperView.setPlayerWrapperStyle(2);
        }
        // The view gets the internal forwarding callback, not the caller's, so danmu progress
        // updates happen whatever the caller passes.
        mOcsPlayerWrapperView.setPlayerCallback(mDanmuOCSPlayerCallback);
        // The config is made non-null here because onResume and onPause dereference it without
        // checking.
        if (mOCSPlayerConfig == null) {
            mOCSPlayerConfig = new OCSPlayerConfig();
        }
        mOcsPlayerWrapperView.setPlayerConfig(mOCSPlayerConfig);
        mOcsPlayerWrapperView.setUIConfig(mUiConfig);
        if (mOcsManualPauseListener != null) {
            mOcsPlayerWrapperView.setManualPauseListener(mOcsManualPauseListener);
        }

        CCPlayerErrorView ccPlayerErrorView = new CCPlayerErrorView(this);
        ccPlayerErrorView.setReportMessage("查看详情");
        ccPlayerErrorView.setMReportClickCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // If the dialog is already showing, the tap does nothing.
                if (mValidTipDialog != null && mValidTipDialog.isShowing()) {
                    return null;
                }
                mValidTipDialog = new DownloadValidTipDialog(OCSPlayerWrapperActivity.this);
                mValidTipDialog.show();
                return null;
            }
        });
        // Retrying first renews authorization for the first item on a background scheduler. The
        // retry callback runs on the main thread whether renewal succeeds or fails, and runs at
        // once when the list is empty or its first entry is null.
        ccPlayerErrorView.setMRefreshClickCallback(new Function1<Function0<Unit>, Unit>() {
            @Override
            public Unit invoke(Function0<Unit> retryCallback) {
                List<OCSItemEntity> list = OCSPlayerBusiness.instance().getOCSItemEntities();
                if (list.size() > 0 && list.get(0) != null) {
                    OCSItemEntity ocsItemEntity = list.get(0);
                    Disposable disposable = Observable.create(new ObservableOnSubscribe<BizDataModel>() {
                        @Override
                        public void subscribe(ObservableEmitter<BizDataModel> emitter) throws Exception {
                            // The user id is turned into a string by concatenation, so a numeric
                            // id such as 42 is sent as "42".
                            BizDataModel model = OCSDecrypter.getInstance()
                                    .authorshipRenewal1(CCAccountSDK.getInstance().getUserId() + "", ocsItemEntity.mLessonID
                                            , ocsItemEntity.mXUserSign, ocsItemEntity.mXTenantID, null);
                            // Skips emitting if the subscription was disposed while renewal was
                            // running, for example by onDestroy.
                            if (!emitter.isDisposed()) {
                                emitter.onNext(model);
                                emitter.onComplete();
                            }
                        }
                    }).subscribeOn(HJExecutorManager.executeScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<BizDataModel>() {
                                @Override
                                public void accept(BizDataModel model) throws Exception {
                                    retryCallback.invoke();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) throws Exception {
                                    e.printStackTrace();
                                    retryCallback.invoke();
                                }
                            });
                    // Tracked so a renewal still running when the activity is destroyed is
                    // disposed.
                    mCompositeDisposable.add(disposable);
                } else {
                    retryCallback.invoke();
                }
                return null;
            }
        });
        mOcsPlayerWrapperView.setErrorView(ccPlayerErrorView);

        // Runs after the null check above, so it always gets a real config.
        setScreenConfig(mOCSPlayerConfig);
    }

    private void initControlView() {

        // When the view has no control view, no listener is set, and back, screen, page and chat
        // entrance events are not handled here.
        IPlayerController playerController = mOcsPlayerWrapperView.getControlView();
        if (playerController != null) {
            playerController.setControlViewListener(new SimpleOCSControlListener() {
                @Override
                public void onBackClick() {
                    // Goes through the overridden finish, which releases the player before the
                    // activity closes.
                    finish();
                }

                @Override
                public void onScreenChanged(boolean portrait) {
                    mOcsPlayerWrapperView.changeScreen(portrait);
                }

                @Override
                public void onPageForward() {
                    mOcsPlayerWrapperView.pageForward();
                }

                @Override
                public void onPageBackward() {
                    mOcsPlayerWrapperView.pageBackward();
                }

                @Override
                public void onShow() {
                    // Controls shown or hidden change only the chat container's transparency and
                    // touch interception; visibleContentChat explains the rule.
                    visibleContentChat(true);
                }

                @Override
                public void onHide() {
                    visibleContentChat(false);
                }

                @Override
                public void onChatMsgEntranceClick(boolean isOpen) {
                    // The recorded state is read by showEntrance to decide whether to add the
                    // fragment on a later config result.
                    mIsDanmuChatOpen = isOpen;
                    if (isOpen) {
                        mDanmuChatMsgContainer.setVisibility(View.VISIBLE);
                        // 0.15 alpha with interception on is the dimmed state also used by
                        // showEntrance and visibleContentChat when controls are shown.
                        mDanmuChatMsgContainer.setAlpha(0.15f);
                        mDanmuChatMsgContainer.setEnabledIntercept(true);
                        initDanmuChatMsgFragment();
                    } else {
                        mDanmuChatMsgContainer.setVisibility(View.GONE);
                        resetContentChatMsgFragment();
                    }
                }
            });
        }
    }

    /**
     * Plays the whole list, then reads the first item's video id. An empty list, a missing key or
     * a non-numeric value is caught and leaves mVideoId unchanged. For example, "12345" gives
     * 12345. The danmu lookup runs in every case.
     */
    private void play() {
        List<OCSItemEntity> list = OCSPlayerBusiness.instance().getOCSItemEntities();
        mOcsPlayerWrapperView.play(list);
        try {
            String videoID = list.get(0).mBundle.getString("video_id");
            mVideoId = Long.parseLong(Objects.requireNonNull(videoID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadDanmuMsgInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // Any single denied result shows a toast and stops. If all are granted, or the array is
        // empty and the loop never runs, playback restarts.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请开启相关权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        play();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tablets refit the player to the new display size; phones only switch the window's
        // full-screen flags.
        if (TabletUtils.isTablet(this)) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            mOcsPlayerWrapperView.setAspectRatio(dm.widthPixels, dm.heightPixels);
        } else {
            setOrientation();
        }
    }

    private void setOrientation() {
        // In landscape the force-not-fullscreen flag is cleared and fullscreen is added; in
        // portrait the reverse, so the two flags are never set together.
        if (OCSPlayerUtils.isLandscape()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The player is reset and the old chat fragment removed before replaying. Configs and
        // callbacks from the first intent are kept; only the item list is read again.
        mOcsPlayerWrapperView.reset();
        resetContentChatMsgFragment();
        play();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With background play enabled the player was never paused in onPause, so nothing needs
        // resuming here.
        if (!mOCSPlayerConfig.isEnableBackgroundPlay() && mIsPlayingBeforeBackground) {
            mOcsPlayerWrapperView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!mOCSPlayerConfig.isEnableBackgroundPlay()) {
            // The playing state is captured before pausing so onResume knows whether to resume.
            mIsPlayingBeforeBackground = mOcsPlayerWrapperView.isPlaying();
            if (mIsPlayingBeforeBackground) {
                mOcsPlayerWrapperView.pause();
            }
        }
        // Called on every pause, whether or not background play is enabled.
        mOcsPlayerWrapperView.stopMiniMedia();
    }


    @Override
    public void finish() {
        // Setting the flag before release stops onDestroy from releasing the player a second time.
        mFinished = true;
        mOcsPlayerWrapperView.release();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Covers destruction without finish, such as the system ending the activity; finish has
        // already released in the other case.
        if (!mFinished) {
            mOcsPlayerWrapperView.release();
        }
        mCompositeDisposable.clear();
        super.onDestroy();
    }


    ///////////////////////////////////////
    //        下面是弹幕相关代码
    ///////////////////////////////////////
    private final OCSPlayerCallback mDanmuOCSPlayerCallback = new OCSPlayerCallback() {
        // Each override passes the event to the caller's callback when one was given; otherwise
        // the event is dropped, except where a return value falls back to the superclass.
        @Override
        public void onError(OCSItemEntity item, OCSPlayerErrors errorModel) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onError(item, errorModel);
            }
        }

        @Override
        public void onSubmitSummaryPage(OCSItemEntity item, int summaryPageIndex, int correct, int total) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onSubmitSummaryPage(item, summaryPageIndex, correct, total);
            }
        }

        @Override
        public void onCompleteLearning(OCSItemEntity item) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onCompleteLearning(item);
            }
        }

        @Override
        public void onInitialized(OCSItemEntity item) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onInitialized(item);
            }
        }

        @Override
        public void onConnecting(OCSItemEntity item) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onConnecting(item);
            }
        }

        @Override
        public void onError(OCSItemEntity item, int errorCode, String errorMsg) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onError(item, errorCode, errorMsg);
            }
        }

        @Override
        public void onBufferingUpdate(OCSItemEntity item, int percentage) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onBufferingUpdate(item, percentage);
            }
        }

        @Override
        public void onOpen(OCSItemEntity item) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onOpen(item);
            }
        }

        @Override
        public void onPlay(OCSItemEntity item, int currentTime) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onPlay(item, currentTime);
            }
        }

        @Override
        public void onPause(OCSItemEntity item, int currentTime, int totalTime) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onPause(item, currentTime, totalTime);
            }
        }

        @Override
        public void onSeek(OCSItemEntity item, int fromTime, int toTime, int totalTime) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onSeek(item, fromTime, toTime, totalTime);
            }
        }

        @Override
        public void onProgressChanged(OCSItemEntity item, int currentTime, int totalTime) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onProgressChanged(item, currentTime, totalTime);
            }
            // The service is looked up again here instead of using the field; progress reaches it
            // even when the caller has no callback.
            CCDanmuService SERVICE = BridgeServiceManager.getInstance().getService(CCDanmuService.class);
            if (SERVICE != null) {
                SERVICE.progressChange(currentTime);
            }
        }

        @Override
        public void onClose(OCSItemEntity item, int validativeDuration,
                            int currentTime, int totalLearnedDuration,
                            int totalDuration) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onClose(item, validativeDuration, currentTime, totalLearnedDuration, totalDuration);
            }
        }

        @Override
        public void onReset(OCSItemEntity item, int validativeDuration, int currentTime,
                            int totalLearnedDuration, int totalDuration) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onReset(item, validativeDuration, currentTime, totalLearnedDuration, totalDuration);
            }
        }

        @Override
        public void onComplete(OCSItemEntity item, int duration) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onComplete(item, duration);
            }
        }

        @Override
        public String onRefreshUserSign(OCSItemEntity item) {
            if (mOCSPlayerCallback != null) {
                return mOCSPlayerCallback.onRefreshUserSign(item);
            }
            // With no caller callback, the superclass result is returned.
            return super.onRefreshUserSign(item);
        }

        @Override
        public void onShowSummaryElement(OCSItemEntity item) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onShowSummaryElement(item);
            }
        }

        @Override
        public void onBusinessData(String businessData, RelativeLayout rootView) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onBusinessData(businessData, rootView);
            }
        }

        @Override
        public void deleteLesson() {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.deleteLesson();
            }
        }

        @Override
        public boolean onOfflineCheck(int lastCheckTime, String userSign, RelativeLayout rootView) {
            if (mOCSPlayerCallback != null) {
                return mOCSPlayerCallback.onOfflineCheck(lastCheckTime, userSign, rootView);
            }
            // With no caller callback, the superclass decides the offline check result.
            return super.onOfflineCheck(lastCheckTime, userSign, rootView);
        }

        @Override
        public void onEnterSummaryPage(long lessonId, long summaryId) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onEnterSummaryPage(lessonId, summaryId);
            }
        }

        @Override
        public void onNotWifiResume(boolean isPlaying) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onNotWifiResume(isPlaying);
            }
        }

        @Override
        public void onRestudyBI(OCSItemEntity item) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onRestudyBI(item);
            }
        }

        @Override
        public void onGetOralScore(OcsOralReportModel ocsOralReportModel) {
            if (mOCSPlayerCallback != null) {
                mOCSPlayerCallback.onGetOralScore(ocsOralReportModel);
            }
        }

    };

    /**
     * 展示弹幕组件入口
     */
    public void showEntrance(DanmuChatMsgInfoModel danmuChatMsgInfoModel) {
        // Whether the entrance is shown depends only on the service's answer for mVideoId; a
        // non-null model is needed but its contents are not read here.
        if (mCcDanmuService == null) {
            return;
        }
        if (danmuChatMsgInfoModel == null) {
            return;
        }
        if (mCcDanmuService.showEntrance(mVideoId)) {
            // The control view can be null, so each entrance toggle is guarded.
            if ((mOcsPlayerWrapperView.getControlView() != null)) {
                mOcsPlayerWrapperView.getControlView().enableChatMsgEntrance(true);
            }
            mDanmuChatMsgContainer.setVisibility(View.VISIBLE);
            mDanmuChatMsgContainer.setAlpha(0.15f);
            mDanmuChatMsgContainer.setEnabledIntercept(true);
            //如果为打开状态，则初始化fragment
            if (mIsDanmuChatOpen) {
                // Added only when the user has not closed the chat; the entrance button adds it
                // later otherwise.
                initDanmuChatMsgFragment();
            }

        } else {
            if (mOcsPlayerWrapperView.getControlView() != null) {
                mOcsPlayerWrapperView.getControlView().enableChatMsgEntrance(false);
            }
            // Hiding the container also keeps it out of visibleContentChat's later changes, since
            // that method returns early when the entrance is disabled.
            mDanmuChatMsgContainer.setVisibility(View.GONE);
        }
    }


    /**
     * 请求弹幕组件配置信息，并判断是否显示入口，加载fragment
     */
    private void loadDanmuMsgInfo() {
        if (mCcDanmuService == null) {
            return;
        }
        // On success the fetched model goes straight to showEntrance.
        mCompositeDisposable.add(mCcDanmuService.getMsgInfoObserver(mVideoId)
                .subscribe(new Consumer<DanmuChatMsgInfoModel>() {
                    @Override
                    public void accept(DanmuChatMsgInfoModel danmuChatMsgInfoModel) throws
                            Exception {
                        showEntrance(danmuChatMsgInfoModel);
                    }
                }, e -> {
                    // On failure, any cached info for mVideoId is shown only if the service still
                    // enables the entrance.
                    if (mCcDanmuService.showEntrance(mVideoId)) {
                        showEntrance(mCcDanmuService.getChatMsgInfo(mVideoId));
                    }

                }));

    }

    /**
     * 根据实时隐藏还是显示，设置热门弹幕view 和 列表弹幕view的透明和拦截
     */
    private void visibleContentChat(boolean showDanmu) {
        // With no service the method does not return early and still changes the container; it
        // does nothing only when a present service disables the entrance for mVideoId.
        if (mCcDanmuService != null && !mCcDanmuService.showEntrance(mVideoId)) {
            return;
        }
        if (showDanmu) {
            //热门弹幕显示，列表弹幕置为透明景色
            mDanmuChatMsgContainer.setVisibility(View.VISIBLE);
            mDanmuChatMsgContainer.setAlpha(0.15f);
            mDanmuChatMsgContainer.setEnabledIntercept(true);

        } else {
            // Both branches keep the container visible. Hiding the controls makes it fully opaque
            // and stops interception, so the chat list can take touches.
            mDanmuChatMsgContainer.setVisibility(View.VISIBLE);
            mDanmuChatMsgContainer.setAlpha(1f);
            mDanmuChatMsgContainer.setEnabledIntercept(false);

        }
    }

    /**
     * 加载弹幕聊天 fragment
     */
    private void initDanmuChatMsgFragment() {
        if (mCcDanmuService == null) {
            return;
        }
        // Reads the info cached by the service for mVideoId, not the model passed to showEntrance.
        DanmuChatMsgInfoModel chatMsgInfoModel = mCcDanmuService.getChatMsgInfo(mVideoId);
        //没有配置信息或url为空时不显示聊天室组件
        if (chatMsgInfoModel != null && !TextUtils.isEmpty(chatMsgInfoModel.getMsgUrl())) {
            FragmentManager fm = getSupportFragmentManager();
            // The tag check means repeated entrance clicks or config results never add a second
            // fragment.
            if (fm.findFragmentByTag("DanmuChatMsgFragment_Land") == null) {
                final Fragment danmuFragment = mCcDanmuService.getDanmuFragment(chatMsgInfoModel, mVideoId);
                // Committing with allowed state loss lets the add run even after the activity
                // state has been saved, for example when a config result arrives in the
                // background.
                fm.beginTransaction().setCustomAnimations(R.anim.bottom_in, 0)
                        .add(mDanmuChatMsgContainer.getId(), danmuFragment, "DanmuChatMsgFragment_Land")
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Removes the fragment by the same tag, so a later initDanmuChatMsgFragment can add a fresh
     * one for a new video.
     */
    private void resetContentChatMsgFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("DanmuChatMsgFragment_Land");
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
