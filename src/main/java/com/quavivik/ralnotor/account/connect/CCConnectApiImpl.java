/*
 * Connects the app to HJActionSession with token credentials and turns the session's callbacks
 * into RxJava streams whose results reach OnConnectCallback and OnDisconnectCallback on the main
 * thread. init sets up the session and registers a wrapped ConnectionListener, and destroy
 * unregisters it. connect checks the network, disposes the previous login subscription, logs out
 * first unless the parameter is a reconnect, then logs in on the executor scheduler. The wrapped
 * listener and two volatile flags link the session's connected event to answerConnect, which sends
 * one confirmation request at a time. Login outcomes are reported as "login" BI events, and
 * failures also notify CCAccountNotifyManager that the connection broke.
 */
package com.quavivik.ralnotor.account.connect;

import android.app.Application;

import com.ralnotor.module.LoginObserver;
import com.ralnotor.module.login.LoginUserInfo;
import com.ralnotor.support.tool.Tool;
import com.quavivik.raltedor.ConnectionListener;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.R;
import com.quavivik.ralnotor.account.connect.param.ConnectParam;
import com.quavivik.ralnotor.account.connect.param.TokenConnectParam;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.hjaction.client.HJActionCallback;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.hjaction.client.object.LoginParam;
import com.quavivik.pb.PacketBase;
import com.quavivik.pb.misc.PacketMisc;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CCConnectApiImpl implements CCConnectApi {

    /**
     * Subscription from the latest connect call, kept so the next connect can dispose it before
     * starting a new login.
     */
    private Disposable loginDisposable;
    private ConnectionListener connectionListener;
    /**
     * connectAnswerEnable turns true when the session reports a connection and false once a
     * confirmation succeeds. connectAnswerIng marks a confirmation request in flight. Both are
     * written from callback and subscriber code and read in answerConnect.
     */
    private volatile boolean connectAnswerEnable = false, connectAnswerIng = false;

    /**
     * The caller's listener is wrapped instead of registered directly, so the session's connected
     * event also enables answerConnect before it is passed on.
     */
    public CCConnectApiImpl(final ConnectionListener connectionListener) {
        this.connectionListener = new ConnectionListener() {
            @Override
            public void connected(int cause) {
                // This is set before forwarding, so a listener that calls answerConnect from
                // connected() already finds it enabled.
                connectAnswerEnable = true;
                connectionListener.connected(cause);
            }

            @Override
            public void connectionClosed(int cause) {
                connectionListener.connectionClosed(cause);
            }
        };
    }

    @Override
    public void init(Application application, String id, String key, int version, String name, String userAG) {
        HJActionSession.getInstance().init(application.getApplicationContext(), id, key, version, name, userAG);
        // The same wrapper instance is unregistered before it is registered, so calling init a
        // second time does not add it on top of an existing registration.
        HJActionSession.getInstance().unregisterConnectionListener(connectionListener);
        HJActionSession.getInstance().registerConnectionListener(connectionListener);
    }

    @Override
    public void connect(final Application application, final ConnectParam connectParam, final OnConnectCallback callback) {
        // Without a network no login is attempted. The failure callback, broken-connection notice
        // and BI event all run on the main thread with code 24 and the not-network message.
        final boolean isNetwork = DeviceUtils.isNetwork(application);
        if (!isNetwork) {
            Tool.Companion.runOnMain(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    CCAccountNotifyManager.getInstance().notifyConnectBroken();
                    callback.onConnectFailed(24, application.getString(R.string.account_error_not_network));
                    BIReportHammer.create().buildEvent(application, "login")
                            .addExtData("type", connectParam.isAuto() ? "auto" : "normal")
                            .addExtData("errorcode", Integer.valueOf(24)).commit();
                    return null;
                }
            });
            return;
        }

        // The earlier login is disposed while holding this object's monitor. Login callbacks emit
        // under the same monitor, so disposal never interleaves with an emission from that login.
        synchronized (this) {
            if (loginDisposable != null && !loginDisposable.isDisposed()) {
                loginDisposable.dispose();
            }
        }

        Observable<ConnectUserInfo> connectObservable;
        // A reconnect logs in on the existing session. Any other connect logs out first.
        if (connectParam.isReconnect()) {
            connectObservable = getConnectObservable(application, connectParam);
        } else {
            // The logout observable emits true whether logout succeeded or failed, so the login
            // step in this flatMap runs either way.
            connectObservable = getDisconnectObservable().flatMap(new Function<Boolean, ObservableSource<ConnectUserInfo>>() {
                @Override
                public ObservableSource<ConnectUserInfo> apply(final Boolean aBoolean) throws Exception {
                    return getConnectObservable(application, connectParam);
                }
            });
        }

        // Logout and login are started on the executor scheduler, and results are delivered to the
        // callback on the main thread.
        this.loginDisposable = connectObservable.subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConnectUserInfo>() {
                    @Override
                    public void accept(ConnectUserInfo connectUserInfo) throws Exception {
                        LogUtils.e("cc_account_sdk", "连接成功");
                        callback.onConnectSuccess(connectUserInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only CCLoginException errors reach the callback. isBlock is true only
                        // for exceptions built in onBlock, and those go to onConnectBlock instead
                        // of onConnectFailed.
                        if (throwable instanceof CCLoginException) {
                            LogUtils.e("cc_account_sdk", "连接失败");
                            CCLoginException loginException = (CCLoginException) throwable;
                            if (loginException.isBlock()) {
                                callback.onConnectBlock(loginException.getResult(), loginException.getResultMsg());
                            } else {
                                callback.onConnectFailed(loginException.getResult(), loginException.getResultMsg());
                            }
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void disconnect(Application application, final OnDisconnectCallback callback) {
        // The logout observable emits true even when the session reports a logout failure, so
        // onDisconnectSuccess runs in both cases. The error consumer handles only RxException
        // errors.
        getDisconnectObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (null != callback) {
                            callback.onDisconnectSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof RxException) {
                            RxException rxException = (RxException) throwable;
                            callback.onDisconnectFailed(rxException.getResult(), rxException.getResultMsg());
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    @Override
    public void answerConnect(Application application) {
        // A confirmation is sent only after a connected event and only when none is in flight.
        // Repeated calls while one is pending are ignored.
        if (this.connectAnswerEnable && !this.connectAnswerIng) {
            this.connectAnswerIng = true;
            getAnswerConnectObservable().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean b) throws Exception {
                            // This clears the in-flight flag for every emitted result. Emitting
                            // true disables further confirmations until the next connected event,
                            // while false keeps answerConnect enabled so it can be retried.
                            connectAnswerIng = false;
                            connectAnswerEnable = !b;
                        }
                    });
        }
    }

    @Override
    public void destroy(Application application) {
        // This removes the same wrapper instance that init registered.
        HJActionSession.getInstance().unregisterConnectionListener(connectionListener);
    }


    /**
     * Wraps the session's callback-based login in an Observable that emits one ConnectUserInfo and
     * completes, or errors with CCLoginException. Nothing happens until it is subscribed.
     */
    private Observable<ConnectUserInfo> getConnectObservable(final Application application, final ConnectParam connectParam) {
        return Observable.create(new ObservableOnSubscribe<ConnectUserInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ConnectUserInfo> e) throws Exception {
                LogUtils.d("cc_account_sdk", "hjaction 开始建立session");
                // Only TokenConnectParam starts a login. For any other ConnectParam type nothing
                // is called, and the observable never emits.
                if (connectParam instanceof TokenConnectParam) {
                    final TokenConnectParam param = (TokenConnectParam) connectParam;
                    HJActionSession.getInstance().login(
                            new LoginParam(param.getAccessToken(), param.getRefreshToken(), param.getTokenType(), param.isReconnect(), false, -1L),
                            new LoginObserver() {
                                @Override
                                public void onSuccess(final LoginUserInfo userInfo) {
                                    final ConnectUserInfo connectUserInfo = new ConnectUserInfo();
                                    // The session's long identifier is narrowed to int here.
                                    connectUserInfo.userId = (int) userInfo.getIdentifier();
                                    connectUserInfo.userName = userInfo.getLoginname();
                                    connectUserInfo.nickName = userInfo.getNickname();
                                    connectUserInfo.accessToken = userInfo.getAccessToken();
                                    connectUserInfo.refreshToken = userInfo.getRefreshToken();
                                    connectUserInfo.tokenType = param.getTokenType();
                                    BIReportHammer.create().buildEvent(application, "login")
                                            .addExtData("type", connectParam.isAuto() ? "auto" : "normal").commit();
                                    LogUtils.d("cc_account_sdk", "hjaction 开始建立session成功");

                                    // Emitting under the instance monitor pairs with the disposal
                                    // step in connect.
                                    synchronized (CCConnectApiImpl.this) {
                                        e.onNext(connectUserInfo);
                                        e.onComplete();
                                    }
                                }

                                @Override
                                public void onFail(final long result) {
                                    BIReportHammer.create().buildEvent(application, "login")
                                            .addExtData("type", connectParam.isAuto() ? "auto" : "normal")
                                            .addExtData("errorcode", String.valueOf(result)).commit();
                                    // The result code is mapped to a localized message by
                                    // getErrorMessage. The block flag is false, so the subscriber
                                    // routes this to onConnectFailed.
                                    CCLoginException loginException = new CCLoginException((int) result, getErrorMessage(application, result), false);
                                    LogUtils.d("cc_account_sdk", "hjaction onFail result = " + result);

                                    // The broken-connection notice is posted to the main thread
                                    // because this callback's thread is not controlled here.
                                    Tool.Companion.runOnMain(new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            CCAccountNotifyManager.getInstance().notifyConnectBroken();
                                            return null;
                                        }
                                    });

                                    synchronized (CCConnectApiImpl.this) {
                                        // The emitter is checked first so a login already disposed
                                        // by a newer connect does not deliver an error. RxJava
                                        // would otherwise pass that error to its global error
                                        // handler.
                                        if (!e.isDisposed()) {
                                            e.onError(loginException);
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onBlock(final long result, final long reasonId, final String reason) {
                                    BIReportHammer.create().buildEvent(application, "login")
                                            .addExtData("type", connectParam.isAuto() ? "auto" : "normal")
                                            .addExtData("errorcode", String.valueOf(result)).commit();
                                    // The message comes from the SDK's kick-out text for reasonId
                                    // and reason. The block flag is true, so the subscriber calls
                                    // onConnectBlock.
                                    CCLoginException loginException = new CCLoginException((int) result,
                                            CCAccountSDK.getInstance().getKickoutErrorMessage(application, reasonId, reason), true);
                                    LogUtils.d("cc_account_sdk", "hjaction onBlock result = " + result);

                                    Tool.Companion.runOnMain(new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            CCAccountNotifyManager.getInstance().notifyConnectBroken();
                                            return null;
                                        }
                                    });

                                    synchronized (CCConnectApiImpl.this) {
                                        if (!e.isDisposed()) {
                                            e.onError(loginException);
                                        }
                                    }
                                }
                            });

                }
            }
        });
    }

    /**
     * Wraps session logout as an Observable. Both success and failure emit true and complete, so
     * it never errors from the callback. Connect can chain a login after it.
     */
    private Observable<Boolean> getDisconnectObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                HJActionCallback<Boolean> callback = new HJActionCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean pbData) {
                        LogUtils.i("cc_account_sdk", "登出 成功");
                        e.onNext(true);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg) {
                        LogUtils.d("cc_account_sdk", "登出 失败");
                        e.onNext(true);
                        e.onComplete();
                    }
                };
                HJActionSession.getInstance().logout(callback);
            }
        });
    }

    /**
     * Maps session result codes to string resources. Codes 1 and 9001 share one message, and so do
     * 7 and 13. Any other code gets the unknown-error text with the code appended, so 42 gives
     * that text plus ":code = 42".
     */
    private String getErrorMessage(Application application, long result) {
        switch ((int) result) {
            case 1:
                return application.getString(R.string.account_error_fail);
            case 3:
                return application.getString(R.string.account_error_ver);
            case 5:
                return application.getString(R.string.account_error_mac);
            case 6:
                return application.getString(R.string.account_error_acc);
            case 7:
                return application.getString(R.string.account_error_tok);
            case 8:
                return application.getString(R.string.account_error_tim);
            case 10:
                return application.getString(R.string.account_error_pwd);
            case 11:
                return application.getString(R.string.account_error_much_all);
            case 12:
                return application.getString(R.string.account_error_much_same_ip);
            case 13:
                return application.getString(R.string.account_error_tok);
            case 14:
                return application.getString(R.string.account_error_not_update);
            case 17:
                return application.getString(R.string.account_error_need_wait);
            case 1000:
                return application.getString(R.string.account_error_connect_ls_error);
            case 9001:
                return application.getString(R.string.account_error_fail);
            case 9002:
                return application.getString(R.string.account_error_dns);
            default:
                return application.getString(R.string.account_error_unknow) + ":code = " + result;
        }
    }

    /**
     * Sends the active-logon confirmation as a misc TCP request and emits true only when the
     * response carries the androidActiveLogonRsp extension. A response without it, or a request
     * failure, emits false. It subscribes on the executor scheduler.
     */
    private Observable<Boolean> getAnswerConnectObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LogUtils.d("cc_account_sdk", "发送确认登录指");
                HJActionCallback<PacketBase.MiscResponse> callback = new HJActionCallback<PacketBase.MiscResponse>() {
                    @Override
                    public void onSuccess(PacketBase.MiscResponse pbData) {
                        PacketMisc.MiscAndroidActiveLogonRsp androidActiveLogonRsq = pbData.getExtension(PacketMisc.androidActiveLogonRsp);
                        // Success depends on the presence of the extension, not on the value read
                        // on the line above.
                        if (pbData.hasExtension(PacketMisc.androidActiveLogonRsp)) {
                            LogUtils.d("cc_account_sdk", "确认登录指令成功");
                            // Clearing the flag here, as well as in the subscriber, stops a second
                            // confirmation even before the main-thread subscriber runs.
                            connectAnswerEnable = false;
                            e.onNext(true);
                        } else {
                            e.onNext(false);
                        }
                        connectAnswerIng = false;
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMsg) {
                        LogUtils.d("cc_account_sdk", "确认登录指令失败");
                        // The in-flight flag is not reset here. It is reset when the subscriber in
                        // answerConnect receives this false.
                        e.onNext(false);
                    }
                };

                // The request body is an empty MiscAndroidActiveLogonReq set as an extension of
                // MiscRequest. The reply is expected as a MISC_RESPONSE body.
                PacketMisc.MiscAndroidActiveLogonReq.Builder builerMiscAndroidActiveLogonReq = PacketMisc.MiscAndroidActiveLogonReq.newBuilder();
                PacketBase.MiscRequest.Builder builderMiscRequest = PacketBase.MiscRequest.newBuilder();
                builderMiscRequest.setExtension(PacketMisc.androidActiveLogonReq, builerMiscAndroidActiveLogonReq.build());
                PacketBase.MiscRequest miscRequest = builderMiscRequest.build();

                HJActionSession.getInstance().tcpRequest(11, 3, PacketBase.Packet.BodyCase.MISC_REQUEST, miscRequest, PacketBase.Packet.BodyCase.MISC_RESPONSE, callback);
            }
        }).subscribeOn(HJExecutorManager.executeScheduler());
    }
}
