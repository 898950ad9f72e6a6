/*
 * Drives a teacher's mobile live-video session for one group: it prepares the media engine and
 * camera preview, runs the checks and server requests that start a broadcast, and tears the
 * session down again. Callers set the group id and user id first, then call startEngine,
 * startPreview and startLive. The State field tracks progress from idle through preview and
 * countdown to living, and destroyLive reads it to decide whether the server must be told to stop.
 * Most operations return cold RxJava Observables that wrap callback-based proxy calls from
 * ProxyFactory, so nothing is sent until a caller subscribes.
 */
package com.quavivik.ralnotor.module.tgroup.live.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupStartLiveResultVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupStartLiveVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoUsableTimeVo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMediaInitedObservable;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.content.GroupDefaultProgramListVo;
import com.quavivik.ralnotor.module.tgroup.live.model.LiveException;
import com.quavivik.medialibrary.MediaConfig;
import com.quavivik.pb.legality.PacketLegality;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

public class LivePreviewPresenter {
    final String TAG = "c.h.c.LivePreview";

    /**
     * Lifecycle of the session. startEngine and rollbackState set preview, countDown sets
     * countdown, and requestStart's completion, authorizeAudio and recovery set living.
     * destroyLive and reset return it to idle.
     */
    public enum State {
        idle,
        preview,
        countdown,
        living
    }

    /**
     * Shared by every method here and only written from its own setters and Observable callbacks.
     * destroyLive depends on it being living or countdown to send a stop request.
     */
    private State mState = State.idle;

    private int mGroupId;
    /**
     * Describes the broadcasting user. The constructor fixes its type and setUser fills in the
     * uid, which the BI reports and the sensitive-word check later read.
     */
    private TGroupMediaUserVo mUser = new TGroupMediaUserVo();

    /**
     * Moves back to preview without touching the engine or the server, leaving the camera preview
     * as it is.
     */
    public void rollbackState(){
        mState = State.preview;
    }
    public LivePreviewPresenter() {
        mUser.setType(ContentInfo.Type.video_teacher);
    }

    public void setGroupId(int groupId) {
        mGroupId = groupId;
    }

    public void setUser(int user) {
        mUser.setUid(user);
    }

    public boolean isPreview() {
        return mState == State.preview;
    }

    public State getState() {
        return mState;
    }

    /**
     * Marks the session as living without any server call, so destroyLive will send a stop request
     * for it.
     */
    public void recovery() {
        mState = State.living;
    }

    /**
     * Only clears the state; the preview and media engine are not stopped here.
     */
    public void reset() {
        mState = State.idle;
    }

    public TGroupMediaUserVo getMediaUser() {
        return mUser;
    }

    public int getGroupId() {
        return mGroupId;
    }

    /**
     * Builds an engine configuration from the cached GroupVo of mGroupId, or returns null when the
     * provider has no GroupVo for that group.
     */
    private MediaConfig getMediaConfig(Context context) {
        MediaConfig config = null;

        GroupVo vo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);

        // Registered users are identified by their account id and everyone else by the anonymous
        // id. The same number goes into the config and into the log file name.
        int user = 0;
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            user = CCAccountSDK.getInstance().getUserId();
        } else {
            user = CCAccountDataManager.getInstance().getAnonymousId();
        }

        if (vo != null) {
            config = new MediaConfig();
            config.vendorKey = vo.getVendorKey();
            config.version = vo.getEngine_type();
            config.videoEnable = true;
            config.tcp = false;
            config.user = user;

            config.debug = true;

            // An engine version of 0 selects the fixed log file name. Any other version gets a
            // timestamped file per session.
            config.logFile = getLogFilePath(context, config.version == 0,
                    mGroupId, user);

            // The environment option defaults to "2". A value that is not numeric is logged and
            // skipped, so config.environment keeps MediaConfig's own default.
            String environment = AppConfigContext.getInstance().getConfigValue("environment_option", "2");
            if (!TextUtils.isEmpty(environment)) {
                try {
                    config.environment = Integer.parseInt(environment);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return config;
    }

    /**
     * For isAvengin the path is always "<app log dir>/avengin.log". Otherwise the name follows the
     * pattern "yyyy-MM-dd-HH-mm-ss-android-<versionCode>-<groupId>-<userId>.txt", so group 12 and
     * user 34 give a name ending in "-android-<versionCode>-12-34.txt".
     */
    private String getLogFilePath(Context context, boolean isAvengin,
                                  long groupId, int userId) {
        String path = "";

        if (!isAvengin) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String versionCode = DeviceUtils.getVersionCode(context);
            // Context.getDir creates the private "log" directory if it does not exist yet.
            File file = context.getDir("log", Context.MODE_PRIVATE);
            path = file.getAbsolutePath() + File.separator + format.format(new Date())
                    + "-android" + "-" + versionCode + "-" + groupId + "-" + userId + ".txt";
        } else {
            File file = context.getDir("log", Context.MODE_PRIVATE);
            path = file.getAbsolutePath() + File.separator + "avengin.log";
        }

        return path;
    }

    /**
     * Emits true once and completes only after the group media-inited notification arrives. If
     * that notification does not come within 10 seconds of the emission, the stream fails with a
     * timeout. The state becomes preview as soon as this method is called, even before anyone
     * subscribes.
     */
    public Observable<Boolean> startEngine(final Context mContext) {
        mState = State.preview;
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                // A java.util.Observer that removes itself on the first media-inited notification,
                // so a later notification cannot complete this emitter a second time.
                final Observer observer = new Observer() {
                    @Override
                    public void update(java.util.Observable o, Object arg) {
                        if (o instanceof GroupMediaInitedObservable) {
                            ProxyFactory.getInstance()
                                    .getUINotifyProxyForTGroup()
                                    .getGroupMediaInitedObservable()
                                    .deleteObserver(this);
                            e.onComplete();
                        }
                    }


                };
                // The observer is registered before onNext triggers MediaServiceImpl.create, so a
                // notification sent while the engine starts cannot be missed.
                ProxyFactory.getInstance()
                        .getUINotifyProxyForTGroup()
                        .getGroupMediaInitedObservable()
                        .addObserver(observer);
                // Runs on dispose, timeout or error, so an abandoned subscription does not leave
                // the observer attached to the shared observable.
                e.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        ProxyFactory.getInstance()
                                .getUINotifyProxyForTGroup()
                                .getGroupMediaInitedObservable()
                                .deleteObserver(observer);
                    }
                });
                e.onNext(true);
            }
        })
                .timeout(10, TimeUnit.SECONDS)  // 设置10s超时
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Runs on the main thread because of observeOn. A false result from create
                        // only shows a toast: the stream continues and still waits for the inited
                        // notification or the timeout.
                        boolean suc = MediaServiceImpl.INSTANCE
                                .create(mContext, mGroupId, 0, 0);

                        if (!suc) {
                            ToastUtils.makeText(mContext, mContext.getResources().getString(R.string.live_error_media_service),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Only switches when the front camera is requested and GroupStatusManager says it is not
     * already active. Asking for the rear camera never switches, so whatever camera is active
     * stays in use.
     */
    public void startPreview(boolean isFrontCamera) {
        ProxyFactory.getInstance().getMediaProxy().startPreview();
        if (isFrontCamera && !GroupStatusManager.getInstance().isFrontCamera()) {
            switchCamera();
        }
    }

    /**
     * Always stops the preview and drops the media role first. Only a living or countdown session
     * sends stopGroupLive to the server; any other state completes at once.
     */
    public Observable<Integer> destroyLive() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> e) throws Exception {
                stopPreview();
                if (mState == State.living || mState == State.countdown) {
                    ProxyFactory.getInstance().getTGroupProxy().stopGroupLive(mGroupId, new ProxyCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            e.onComplete();
                        }

                        @Override
                        public void onFailure(Integer errorCode, String errorMessage) {
                            if (e.isDisposed()) {
                                return;
                            }

                            // Result code 0x8038 is reported as stop_user_not_in_active so callers
                            // can tell it apart from other failures, which all become unknown.
                            if (errorCode == 0x8038) {
                                e.onError(new LiveException(LiveException.Error.stop_user_not_in_active));
                            } else {
                                e.onError(new LiveException(LiveException.Error.unknown));
                            }
                        }
                    });
                } else {
                    e.onComplete();
                }
                // Runs right after the stop request is sent, so the state is idle before the
                // server answers, whether it succeeds or fails.
                mState = State.idle;
            }
        });
    }

    /**
     * Stops the camera preview and passes false to switchRole on the media proxy.
     */
    public void stopPreview() {
        ProxyFactory.getInstance().getMediaProxy().stopPreview();
        ProxyFactory.getInstance().getMediaProxy().switchRole(false);
    }

    /**
     * Sends micUp with no callback and sets living immediately, without waiting for the server to
     * confirm.
     */
    public void authorizeAudio() {
        ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().micUp(mGroupId, null);
        mState = State.living;
    }

    /**
     * Flips the stored front-camera flag before switching the device camera. startPreview reads
     * that flag, so both changes must always happen together.
     */
    public void switchCamera() {
        GroupStatusManager.getInstance().setFrontCamera(!GroupStatusManager.getInstance().isFrontCamera());
        ProxyFactory.getInstance().getMediaProxy().switchCamera();
    }

    /**
     * Reports a BI event named "Switch_Camera" with the current user id and group id;
     * BIChangeCover below does the same for "Use_Photo".
     */
    public void BISwitchCamera(Context mContext) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", mUser.getUid());
        params.put("groupid", mGroupId);
        BIReportUtils.onEvent(mContext, "Switch_Camera", params);
    }

    public void BIChangeCover(Context mContext) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", mUser.getUid());
        params.put("groupid", mGroupId);
        BIReportUtils.onEvent(mContext, "Use_Photo", params);
    }

    /**
     * Asks the video proxy to start video for mGroupId. A result of 0 emits true and completes,
     * which sets the state to living. Results 3 and 32820 fail as video_no_power, and any other
     * result or a transport failure fails as unknown.
     */
    public Observable<Boolean> requestStart() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                ProxyCallBack callback = new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(final Integer result) {
                        if (result == 0) {
                            e.onNext(true);
                            e.onComplete();
                        } else if (result == 3
                                || result == 32820) {
                            // Calling onError after the subscriber has disposed would send the
                            // exception to RxJavaPlugins' global error handler, so each error path
                            // here checks isDisposed first.
                            if (!e.isDisposed()) {
                                e.onError(new LiveException(LiveException.Error.video_no_power));
                            }
                        } else {
                            if (!e.isDisposed()) {
                                e.onError(new LiveException(LiveException.Error.unknown));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        if (!e.isDisposed()) {
                            e.onError(new LiveException(LiveException.Error.unknown));
                        }
                    }
                };
                ProxyFactory.getInstance().getVideoProxy().requestVideoStart(mGroupId, callback);
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                mState = State.living;
            }
        });
    }

    /**
     * concatArray subscribes to each step only after the previous one completes, and the first
     * error ends the chain. A blank title therefore fails as theme_empty with no network call, and
     * the server live start only happens once the title has passed the sensitive-word check. On
     * full success the subscriber gets five true values.
     */
    public Observable<Boolean> startLive(String title, String coverUrl, long starTime) {
        // The usable-time and mobile-video checks run after startGroupLive has already succeeded
        // on the server, so an error from them arrives after the live was created.
        return Observable.concatArray(powerCheckObservable(mGroupId, title),
                sensitiveWordObservable(mUser.getUid(), title),
                startLiveObservable(mGroupId, title, coverUrl, starTime),
                usableTimeObservable(mGroupId),
                groupPowerCheck(mGroupId)
        );
    }

    /**
     * Only records that the pre-live countdown is running. From this point destroyLive will send a
     * server stop request.
     */
    public void countDown() {
        mState = State.countdown;
    }

    /**
     * Fetches the default program list for groupId using the stored access token and the SDK user
     * id. A null or empty list is treated as an error, so a subscriber that gets an item always
     * gets at least one entry.
     */
    public Observable<List<GroupDefaultProgramListVo.DataBean>> getGroupProgramList(final long groupId) {
        return Observable.create(new ObservableOnSubscribe<List<GroupDefaultProgramListVo.DataBean>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<GroupDefaultProgramListVo.DataBean>> e) throws Exception {
                ProxyCallBack callBack = new ProxyCallBack<List<GroupDefaultProgramListVo.DataBean>>() {
                    @Override
                    public void onSuccess(List<GroupDefaultProgramListVo.DataBean> vo) {
                        if (vo == null
                                || vo.size() <= 0) {
                            if (!e.isDisposed()) {
                                e.onError(new LiveException(LiveException.Error.unknown));
                            }
                        } else {
                            e.onNext(vo);
                            e.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        if (!e.isDisposed()) {
                            e.onError(new LiveException(LiveException.Error.unknown));
                        }
                    }
                };
                ProxyFactory.getInstance().getContentProxy().getGroupProgramList(CCAccountDataManager.getInstance().getAccessToken(),
                        groupId,
                        CCAccountSDK.getInstance().getUserId(),
                        callBack);
            }
        });
    }

    /**
     * Synchronous check: it passes only when the provider reports mobile video support for the
     * group, and otherwise fails with video_not_support.
     */
    private Observable<Boolean> groupPowerCheck(final int groupId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                if (ProxyFactory.getInstance().getTGroupProviderProxy().providerMobileVideo(groupId)) {
                    observableEmitter.onNext(true);
                    observableEmitter.onComplete();
                } else {
                    if (!observableEmitter.isDisposed()) {
                        observableEmitter.onError(new LiveException(LiveException.Error.video_not_support));
                    }
                }
            }
        });
    }

    /**
     * Queries the group's video time and passes only while used time is strictly below available
     * time. For example, 59 used of 60 passes, while 60 of 60 fails as no_usable_time. Error code
     * 3 fails as video_no_power and any other failure as unknown.
     */
    private Observable<Boolean> usableTimeObservable(final int groupId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                ProxyCallBack callback = new ProxyCallBack<TGroupVideoUsableTimeVo>() {
                    @Override
                    public void onSuccess(TGroupVideoUsableTimeVo vo) {
                        boolean noActive = vo.getUsedTime() < vo.getAvaliableTime();

                        if (noActive) {
                            e.onNext(true);
                            e.onComplete();
                        } else {
                            if (!e.isDisposed()) {
                                e.onError(new LiveException(LiveException.Error.no_usable_time));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        if (!e.isDisposed()) {
                            if (errorCode == 3) {
                                e.onError(new LiveException(LiveException.Error.video_no_power));
                            } else {
                                e.onError(new LiveException(LiveException.Error.unknown));
                            }
                        }
                    }
                };
                ProxyFactory.getInstance().getVideoProxy().requestVideoUsableTime(groupId, callback);
            }
        });
    }

    /**
     * Runs fully synchronously. The title check comes first, then group support, then the user's
     * power, so a group without mobile live support reports group_not_support even when the user
     * also lacks the power.
     */
    private Observable<Boolean> powerCheckObservable(final int groupId, final String title) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                if (TextUtils.isEmpty(title)) {
                    if (!observableEmitter.isDisposed()) {
                        observableEmitter.onError(new LiveException(LiveException.Error.theme_empty));
                    }
                    return;
                }

                // Both values are read before either is tested, so the power lookup runs even when
                // the group check is about to fail.
                boolean ret = ProxyFactory.getInstance().getTGroupProviderProxy().providerMobileLive(groupId);
                boolean hasPower = GroupServiceImpl.INSTANCE.hasPower((long) groupId, 29);

                if (!ret) {
                    if (!observableEmitter.isDisposed()) {
                        observableEmitter.onError(new LiveException(LiveException.Error.group_not_support));
                    }
                    return;
                }

                if (!hasPower) {
                    if (!observableEmitter.isDisposed()) {
                        observableEmitter.onError(new LiveException(LiveException.Error.user_not_support));
                    }
                    return;
                }

                observableEmitter.onNext(true);
                observableEmitter.onComplete();
            }
        });
    }

    /**
     * Sends the theme, cover URL and start time to the server. Result code 0 emits true and
     * completes, and each known nonzero code maps to its own LiveException. A null result or a
     * transport failure fails as unknown.
     */
    private Observable<Boolean> startLiveObservable(final int groupId, final String liveTheme, final String updateCoverUrl, final long starTime) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                ProxyCallBack callback = new ProxyCallBack<TGroupStartLiveResultVo>() {
                    @Override
                    public void onSuccess(TGroupStartLiveResultVo vo) {
                        if (vo == null) {
                            if (!e.isDisposed()) {
                                e.onError(new LiveException(LiveException.Error.unknown));
                            }

                            return;
                        }

                        if (vo.getResultCode() == 0) {
                            // Recording start is sent without a callback and does not delay the
                            // emission. It uses the mGroupId field, which equals groupId when this
                            // is called from startLive.
                            ProxyFactory.getInstance().getVideoProxy().requestRecordStart(mGroupId, null);

                            e.onNext(true);
                            e.onComplete();
                        } else if (vo.getResultCode() == 32816) {
                            if (!e.isDisposed()) {
                                e.onError(new LiveException(LiveException.Error.already_teaching));
                            }
                        } else if (vo.getResultCode() == 3) {
                            if (!e.isDisposed()) {
                                e.onError(new LiveException(LiveException.Error.live_no_power));
                            }
                        } else if (vo.getResultCode() == 32890 || vo.getResultCode() == 32889) {
                            if (!e.isDisposed()) {
                                e.onError(new LiveException(LiveException.Error.another_live));
                            }
                        } else if (vo.getResultCode() == 32883) {
                            if (!e.isDisposed()) {
                                e.onError(new LiveException(LiveException.Error.need_authorized));
                            }
                        } else if (vo.getResultCode() == 32912) {
                            // For restrict_live and cant_start_mobile_mv_live the server's result
                            // JSON is attached to the exception, so the caller can build its
                            // message from it.
                            if (!e.isDisposed()) {
                                LiveException exception = new LiveException(LiveException.Error.restrict_live);
                                exception.setJson(vo.getResultJson());
                                e.onError(exception);
                            }
                        } else if (vo.getResultCode() == 32932) {
                            if (!e.isDisposed()) {
                                LiveException exception = new LiveException(LiveException.Error.cant_start_mobile_mv_live);
                                exception.setJson(vo.getResultJson());
                                e.onError(exception);
                            }
                        } else {
                            if (!e.isDisposed()) {
                                e.onError(new LiveException(LiveException.Error.unknown));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        if (!e.isDisposed()) {
                            e.onError(new LiveException(LiveException.Error.unknown));
                        }
                    }
                };
                ProxyFactory.getInstance().getTGroupProxy().startGroupLive(groupId, new TGroupStartLiveVo(liveTheme, updateCoverUrl, starTime), callback);
            }
        });

    }

    /**
     * Checks the live title as modify-live-info text for userId. Any success result passes, and
     * only failures are sorted into specific errors.
     */
    private Observable<Boolean> sensitiveWordObservable(final int userId, final String liveTheme) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                ProxyCallBack callback = new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        e.onNext(true);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        if (e.isDisposed()) {
                            return;
                        }

                        // -200 and -10002 are mapped to network and timeout errors, while 1 and 4
                        // are content rejections; each becomes its own LiveException.Error.
                        if (errorCode == -200) {
                            e.onError(new LiveException(LiveException.Error.not_network));
                        } else if (errorCode == -10002) {
                            e.onError(new LiveException(LiveException.Error.time_out));
                        } else if (errorCode == 1) {
                            e.onError(new LiveException(LiveException.Error.has_sensitive));
                        } else if (errorCode == 4) {
                            e.onError(new LiveException(LiveException.Error.has_official_reserve));
                        } else {
                            // Unlisted codes keep their number on the exception via setNumber, so
                            // a caller can still show or log the exact server code.
                            LiveException exception = new LiveException(LiveException.Error.unknown_scope);
                            exception.setNumber(errorCode);
                            e.onError(exception);
                        }
                    }
                };
                ProxyFactory.getInstance().getTextLegalityProxy().checkSensitiveWords(userId, liveTheme,
                        PacketLegality.BussinessType.BUSSINESS_TYPE_MODIFY_LIVE_INFO,
                        callback);
            }
        });
    }
}
