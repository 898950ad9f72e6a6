/*
 * Singleton that runs the account connection lifecycle: it configures the kernel login module,
 * logs users in silently or through a login page, and keeps the connection alive. inject must run
 * before init, because init reads hostInfoDelegate at once and the connection listener is handed
 * to the connect layer inside inject. Every login path (foreground pass login, silent token login,
 * guest login, reconnect) goes through connect, which saves the returned credentials and then
 * fires the account-changed notification. Reconnects can start from a closed connection, restored
 * network, a return to the foreground or a failed attempt. Each one passes through a throttled
 * emitter pipeline, a cap of three attempts followed by a 60 s pause, and the shared
 * reconnectEnable gate.
 */
package com.quavivik.ralnotor.account;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralnotor.cross.dependence.AppConfigContract;
import com.ralnotor.cross.dependence.AutoRoutingConfigContract;
import com.ralnotor.cross.dependence.EventClientContract;
import com.ralnotor.cross.dependence.LoginConfigContract;
import com.ralnotor.kernel.support.ModuleSupport;
import com.ralnotor.module.LoginCoreModuleObserver;
import com.ralnotor.module.UserCoreModuleObserver;
import com.ralnotor.module.login.LoginUserInfo;
import com.ralnotor.support.tool.Tool;
import com.ralnotor.support.tool.ToolAppBackgroundKt;
import com.quavivik.bisdk.api.BISDK;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.BIErrorCodeModule;
import com.quavivik.raltedor.ConnectionListener;
import com.quavivik.ralnotor.account.connect.CCConnectApiImpl;
import com.quavivik.ralnotor.account.connect.CCConnectHammer;
import com.quavivik.ralnotor.account.connect.ConnectUserInfo;
import com.quavivik.ralnotor.account.connect.OnConnectCallback;
import com.quavivik.ralnotor.account.connect.OnDisconnectCallback;
import com.quavivik.ralnotor.account.connect.param.AnonymousConnectParam;
import com.quavivik.ralnotor.account.connect.param.AutoRouterParam;
import com.quavivik.ralnotor.account.connect.param.ConnectParam;
import com.quavivik.ralnotor.account.connect.param.TokenConnectParam;
import com.quavivik.ralnotor.account.network.NetworkStatus;
import com.quavivik.ralnotor.account.network.guarder.NetworkGuarder21PlusImpl;
import com.quavivik.ralnotor.account.network.guarder.NetworkGuarderImpl;
import com.quavivik.ralnotor.account.network.guarder.NetworkStatusGuarder;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnNetworkStatusChangedListener;
import com.quavivik.ralnotor.account.pass.CCPassHammer;
import com.quavivik.ralnotor.account.pass.OnAnonymousCallback;
import com.quavivik.ralnotor.account.pass.OnPassInterceptor;
import com.quavivik.ralnotor.account.pass.OnPassLoginCallback;
import com.quavivik.ralnotor.account.pass.PassUserInfo;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.rxjava.RetryWithDelay;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.AppUtils;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.hjaction.client.HJActionSessionStatus;
import com.quavivik.icek.NativeEnumType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Reached only through getInstance. Most state here is plain fields set from main-thread and
 * callback code; only the reconnect counter and the pause flag are atomics.
 */
public class CCAccountSDK {

    public static final String TAG = "cc_account_sdk";
    /**
     * One port value goes to the kernel's login and auto-routing contracts and to every
     * ConnectParam built in extConnectParam and buildAutoRouterParam, so the two routes cannot
     * drift apart.
     */
    private final static int LOGIN_PORT = 4123;
    private static final int NONE_NETWORK_DELAY = 1200;
    /**
     * Length in milliseconds (60000) of the pause reconnect waits once MAX_RECONNECT_COUNT is used
     * up, before it clears the counter and tries again.
     */
    private static final int MAX_COUNT_DELAY = 1000 * 60;// 60s
    /**
     * reconnect compares getAndIncrement() with this value, so calls that see the counter at 0, 1
     * and 2 fire attempts, and the fourth call (counter 3) starts the pause.
     */
    private static final int MAX_RECONNECT_COUNT = 3;
    private OnCCHostInfoDelegate hostInfoDelegate;
    private OnCCAccountDelegate accountDelegate;
    private OnCCAccountEventProcessor accountEventProcessor;
    private OnCCReconnectStrategy reconnectStrategy;
    /**
     * Shared gate read by both the reconnect pipeline filter and the recovery pipeline filter at
     * emission time. It is cleared while the login page is open, during logout and while a
     * kick-off is waiting on the host, and set again when those finish or a login starts.
     */
    private boolean reconnectEnable = true;

    /**
     * Created on demand by startGuarder and reset to null by stopGuarder, so a stop followed by a
     * start always builds a new guarder.
     */
    private NetworkStatusGuarder networkStatusGuarder = null;
    /**
     * Attempts made since the last reset. Cleared by a successful kernel connect, by a wifi or
     * mobile network event, by reconnectImmediately and when the 60 s pause ends.
     */
    private final AtomicInteger reconnectCount = new AtomicInteger(0);
    /**
     * True while a 60 s pause is scheduled; the compareAndSet in reconnect uses it so only one
     * delayed reset is queued however many over-limit calls arrive.
     */
    private final AtomicBoolean reconnected = new AtomicBoolean(false);
    private Application application;
    /**
     * Mirrors the last kernel connection event: true after connected, false after
     * connectionClosed, and false before the first event.
     */
    private boolean mIsConnectKernel = false;
    /**
     * Holds the foreground-recovery subscription built by initRecoverStrategy; null when no
     * recovery is active.
     */
    private CompositeDisposable recoverDisposable;
    /**
     * Id returned by the kernel login module for loginCoreModuleObserver; -1 means nothing was
     * registered, and destory uses that to skip removal.
     */
    private int loginObserverId = -1;

    /**
     * The Holder class is loaded only on first access, so the JVM's class-initialization guarantee
     * creates the single instance lazily and exactly once.
     */
    public static CCAccountSDK getInstance() {
        return Holder.instance;
    }

    private CCAccountSDK() {
    }

    /**
     * Stores the host's four delegates and wires the connect layer to connectionListener. Every
     * later method reads these delegates without null checks, so inject must come first.
     */
    public void inject(OnCCHostInfoDelegate hostInfoDelegate, OnCCAccountDelegate accountDelegate, OnCCAccountEventProcessor accountEventProcessor, OnCCReconnectStrategy reconnectStrategy) {
        LogUtils.d(TAG, "CC 登录模块 inject");
        // connectionListener is a field initializer and is already built when the constructor
        // finishes, so the connect layer receives a live listener here.
        CCConnectHammer.getInstance().inject(new CCConnectApiImpl(connectionListener));
        this.hostInfoDelegate = hostInfoDelegate;
        this.accountDelegate = accountDelegate;
        this.accountEventProcessor = accountEventProcessor;
        this.reconnectStrategy = reconnectStrategy;
    }

    /**
     * Needs inject to have run, because the first delegate reads happen at once. It sets up the
     * local stores, configures the kernel through ModuleSupport, subscribes to kernel login events
     * and starts the network guarder.
     */
    public void init(Application application) {
        LogUtils.d(TAG, "CC 登录模块初始化");
        this.application = application;
        // Background detection is switched on here so postError below can ask whether the app is
        // in the background; destory switches it off again.
        ToolAppBackgroundKt.enableAppBackgroundDetect(application, true);
        String appId = hostInfoDelegate.getAppId(application.getApplicationContext());
        String appVersionName = hostInfoDelegate.getVersionName(application.getApplicationContext());
        int appVersionCode = hostInfoDelegate.getVersionCode(application.getApplicationContext());
        String sdkVersionName = hostInfoDelegate.getSdkVersionName(application.getApplicationContext());
        String channel = hostInfoDelegate.getChannel(application.getApplicationContext());

        CCPassHammer.getInstance().init(application);
        SPDefaultContext.getInstance().init(application.getApplicationContext());
        CCAccountDataManager.getInstance().init(application);
        // The listener is registered at HIGHEST priority, so on a restored network this class
        // resets the counter and reconnects ahead of lower-priority listeners.
        CCAccountNotifyManager.getInstance().registerNetworkStatusChangedListener(networkStatusChangedListener);

        // The kernel gets four contracts: event and error reporting, app and device identity,
        // login host and port, and auto-routing hosts. It also gets private "log" and "data_file"
        // directories, created by getDir if they are missing.
        com.ralnotor.kernel.support.ModuleSupport.INSTANCE.config(new EventClientContract() {

            @Override
            public void postEvent(String eventId, String param) {
                // Each kernel event is forwarded with the package name and the fixed "1100"
                // argument; the param string is passed through untouched.
                BIReportHammer.create().onEvent(application.getPackageName(), "1100", eventId, null, null, param, null);
            }

            @Override
            public void postError(int errorCode, String module, String detail) {
                BIErrorCodeModule biErrorCodeModule = new BIErrorCodeModule();
                biErrorCodeModule.setErrorCode(errorCode + "");
                biErrorCodeModule.setErrorModule(module);
                // If the background check throws, the flag stays false and the error is still
                // reported, just without the background prefix.
                boolean isAppBackground = false;
                try {
                    isAppBackground = ToolAppBackgroundKt.isAppBackground(application);
                } catch (Exception e) {
                    LogUtils.d(TAG, e.getMessage());
                    e.printStackTrace();
                }
                // The error info is prefixed when the app is in the background, e.g. detail
                // "socket closed" becomes "[bg] socket closed".
                biErrorCodeModule.setErrorInfo((isAppBackground ? "[bg] " : "") + detail);
                BIData biData = new BIData.ErrorBuilder(application.getApplicationContext())
                        .setErrorCodeModel(biErrorCodeModule)
                        .build();
                BISDK.instance().onError(application.getApplicationContext(), biData);
            }
        }, new AppConfigContract() {

            // These three values are computed once, when the anonymous contract is created during
            // init, so device id and version strings stay fixed for the life of the process.
            // networkType, by contrast, is read fresh on each call.
            final String devId = DeviceUtils.getDeviceID(application);
            // AppUtils derives this number from the SDK version name and the app version code, and
            // systemVersion returns it as a decimal string.
            final int ndkVer = AppUtils.getLocalVersionCodeName(sdkVersionName, appVersionCode);
            // Joins version name and channel with an underscore, e.g. "2.3.1" and "store" give
            // "2.3.1_store".
            final String appVer = appVersionName + "_" + channel;

            @Override
            public String bundleId() {
                return appId;
            }

            @Override
            public String appVersion() {
                return appVer;
            }

            @Override
            public String systemVersion() {
                return ndkVer + "";
            }

            @Override
            public String sdkVersion() {
                return sdkVersionName;
            }

            @Override
            public String deviceId() {
                return devId;
            }

            @Override
            public String deviceModel() {
                return Build.BRAND;
            }

            @Override
            public byte networkType() {
                // The int from NetworkUtils is narrowed to a byte, so only its low 8 bits reach
                // the kernel.
                return (byte) NetworkUtils.type(application);
            }

            @Override
            public byte appType() {
                return 1;
            }

        }, new LoginConfigContract() {
            @Override
            public String host() {
                // The host is read from AppConfigContext on each call rather than cached, so a
                // config change after init is seen by the kernel.
                return AppConfigContext.getInstance().getConfigValue("ct_server");
            }

            @Override
            public boolean usingAutoRouting() {
                // Auto routing is on unless the config value is exactly "noauto"; a missing (null)
                // value also counts as on, since "noauto".equals(null) is false.
                return !"noauto".equals(AppConfigContext.getInstance().getConfigValue("is_auto_addr_first"));
            }

            @Override
            public int port() {
                return LOGIN_PORT;
            }
        }, new AutoRoutingConfigContract() {
            @Override
            public String host() {
                return AppConfigContext.getInstance().getConfigValue("auto_addr_first");
            }

            @Override
            public String benchHost() {
                return AppConfigContext.getInstance().getConfigValue("auto_addr_second");
            }

            @Override
            public String fullHost() {
                return AppConfigContext.getInstance().getConfigValue("auto_addr_fullnet");
            }

            @Override
            public int port() {
                return LOGIN_PORT;
            }
        }, application.getDir("log", Context.MODE_PRIVATE).getAbsolutePath(),
                application.getDir("data_file", Context.MODE_PRIVATE).getAbsolutePath());

        // When the kernel has no login module, no observer is registered and loginObserverId stays
        // -1, so kick, block, time-sync and error notices are never received.
        if (ModuleSupport.INSTANCE.getLoginModule() != null) {
            loginObserverId = ModuleSupport.INSTANCE.getLoginModule().addObserver(loginCoreModuleObserver);
        }
        // The connect layer is initialized only after the kernel has been configured above, using
        // the same host values read at the start of init.
        CCConnectHammer.getInstance().init(application, appId, appVersionName, appVersionCode, sdkVersionName, channel);
        // Starts network monitoring; its wifi and mobile events drive
        // networkStatusChangedListener.
        startGuarder(application.getApplicationContext());
    }

    /**
     * Returns the kernel's observer id, or -1 when no user core module exists, so callers can tell
     * that registration did not happen.
     */
    public int addUserCoreModuleObserver(UserCoreModuleObserver userCoreModuleObserver) {
        return ModuleSupport.INSTANCE.getUserCoreModule() != null
                ? ModuleSupport.INSTANCE.getUserCoreModule().addObserver(userCoreModuleObserver)
                : -1;
    }

    public void removeUserCoreModuleObserver(int observer) {
        if (ModuleSupport.INSTANCE.getUserCoreModule() != null) {
            ModuleSupport.INSTANCE.getUserCoreModule().removeObserver(observer);
        }
    }

    /**
     * Undoes init, so it needs the application that init stored. It stops recovery and the
     * reconnect pipeline, the guarder, the kernel observer and the notify manager, then tears down
     * the connect layer.
     */
    public void destory() {
        LogUtils.d(TAG, "CC 登录模块销毁");
        ToolAppBackgroundKt.enableAppBackgroundDetect(application, false);
        destroyRecoverStrategy();
        if (reconnectDisposable != null) {
            reconnectDisposable.dispose();
        }
        // Clearing the emitter makes the next buildReconnect build a fresh pipeline instead of
        // pushing into the disposed one.
        reconnectEmitter = null;
        stopGuarder(application);
        if (loginObserverId != -1) {
            if (ModuleSupport.INSTANCE.getLoginModule() != null) {
                ModuleSupport.INSTANCE.getLoginModule().removeObserver(loginObserverId);
            }
        }
        CCAccountNotifyManager.getInstance().unregisterNetworkStatusChangedListener(networkStatusChangedListener);
        CCAccountNotifyManager.getInstance().destroy();
        CCConnectHammer.getInstance().destroy(application);
    }

    /**
     * Lets the pass interceptor choose the outcome. doLogin opens the interactive login;
     * cancelLogin logs out and then starts a silent login with reconnect-on-failure and no
     * callback, so the app goes back to a guest or stored session.
     */
    public void foregroundLogin(Context context, boolean isRegister, OnLoginCallback loginCallback) {
        CCPassHammer.getInstance().intercept(
                context,
                isRegister,
                new OnPassInterceptor.OnLoginInterceptorCallBack() {

                    @Override
                    public void doLogin(Context context) {
                        doForegroundLogin(context, isRegister, loginCallback);
                    }

                    @Override
                    public void cancelLogin(Context context) {
                        logout(application, new OnLogoutCallback() {
                            @Override
                            public void onLogoutSuccess() {
                                // Runs only after logout finishes, so the silent login reads the
                                // credentials that logout's resetAnonymous has just cleared.
                                login(application, true, null);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Runs the interactive pass login and then connects to the kernel with the returned tokens.
     * Each result goes both to the pass layer's onCCConnectCallback and to the caller's
     * loginCallback, and the page hooks toggle reconnectEnable.
     */
    private void doForegroundLogin(Context context, boolean isRegister, OnLoginCallback loginCallback) {

        CCPassHammer.getInstance().loginHJAccount(context, isRegister, new OnPassLoginCallback() {

            @Override
            public void onPassLoginSuccess(PassUserInfo passUserInfo, OnCCConnectCallback onCCConnectCallback) {
                // auto is false here to mark a user-started login; the silent and reconnect paths
                // build their params with auto true.
                final ConnectParam connectParam = buildTokenConnectParam(passUserInfo.accessToken, passUserInfo.refreshToken, passUserInfo.tokenType, false);
                connect((Application) context.getApplicationContext(), connectParam, new OnConnectCallback() {
                    @Override
                    public void onConnectSuccess(ConnectUserInfo connectUserInfo) {
                        // The avatar is saved only after the kernel connect succeeds; connect has
                        // already saved the tokens, names and ids by the time this callback runs.
                        CCAccountDataManager.getInstance().saveAvatar(passUserInfo.avatar);
                        onCCConnectCallback.onConnectSuccess(
                                connectUserInfo.userId,
                                connectUserInfo.accessToken,
                                connectUserInfo.refreshToken,
                                connectUserInfo.userName,
                                connectUserInfo.nickName
                        );
                        if (loginCallback != null) {
                            loginCallback.onLoginSuccess();
                        }
                    }

                    @Override
                    public void onConnectFailed(int errorCode, String errorMessage) {
                        onCCConnectCallback.onConnectFailed(errorCode, errorMessage);
                        if (loginCallback != null) {
                            loginCallback.onLoginFailed(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onConnectBlock(long errorCode, String errorMessage) {
                        // The long block code is cast to int for the int-based callbacks, so a
                        // value outside the int range would wrap.
                        onCCConnectCallback.onConnectFailed((int) errorCode, errorMessage);
                        if (loginCallback != null) {
                            loginCallback.onLoginFailed((int) errorCode, errorMessage);
                        }
                    }
                });
            }

            @Override
            public void onBeforePageFinish(OnBeforePageFinishCallback finishCallback) {
                LogUtils.d(TAG, "onBeforePageFinish start");
                if (loginCallback == null) {
                    LogUtils.d(TAG, "onBeforePageFinish end 1");
                    finishCallback.onFinish();
                } else {
                    Tool.Companion.runOnMain(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            loginCallback.onPrePageFinish(new OnLoginCallback.OnPrePageFinishCallback() {
                                @Override
                                public void onFinish() {
                                    LogUtils.d(TAG, "onBeforePageFinish end 2");
                                    finishCallback.onFinish();
                                }
                            });
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onPageStart() {
                if (loginCallback != null) {
                    loginCallback.onPageStart();
                }
                // Reconnects are blocked while the login page is up, so a background reconnect
                // cannot race the user's own login.
                reconnectEnable = false;
            }

            @Override
            public void onPageFinish() {
                if (loginCallback != null) {
                    loginCallback.onPageFinish();
                }
                // Reconnect is allowed again when the page closes. If no session is open (for
                // example the user backed out), a reconnect starts so the app does not stay
                // offline.
                reconnectEnable = true;
                if (!HJActionSessionStatus.SESSION_OPENED.equals(HJActionSession.getInstance().getSessionStatus())) {
                    reconnect();
                }
            }

        });
    }

    /**
     * Shorthand for a login that does not reconnect on failure and shows no toast.
     */
    public void login(final Application application, OnLoginCallback loginCallback) {
        login(application, false, loginCallback);
    }

    /**
     * Shorthand that keeps the reconnect choice and turns error toasts off.
     */
    public void login(final Application application, boolean isReconnect, OnLoginCallback loginCallback) {
        login(application, isReconnect, false, loginCallback);
    }

    /**
     * Connects silently from stored credentials, or as a guest, and sends the result to
     * loginCallback on the main thread. Failures can start reconnects, and a block shows the
     * kick-out flow only when showErrorToast is true.
     */
    public void login(final Application application, boolean isReconnect, boolean showErrorToast, OnLoginCallback loginCallback) {
        // Every call queues a new initRecoverStrategy 5 s later; because that method first
        // destroys any existing recovery, repeated logins still leave only one recovery
        // subscription.
        Tool.Companion.runDelay(5000, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                initRecoverStrategy();
                return null;
            }
        });
        // Login re-opens the reconnect gate that logout or a kick-off may have closed.
        reconnectEnable = true;
        silenceConnect(application, new OnConnectCallback() {
            @Override
            public void onConnectSuccess(ConnectUserInfo connectUserInfo) {
                if (loginCallback != null) {
                    Tool.Companion.runOnMain(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            loginCallback.onLoginSuccess();
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onConnectFailed(int errorCode, String errorMessage) {
                if (showErrorToast) {
                    ToastUtils.showShortToast(application.getApplicationContext(), errorMessage);
                }
                if (loginCallback != null) {
                    Tool.Companion.runOnMain(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            loginCallback.onLoginFailed(errorCode, errorMessage);
                            return null;
                        }
                    });
                }
                // Reconnects only when the caller asked for it and the error is not one of the
                // codes needReconnectByError rules out. For example, code 25 from missing
                // credentials never reconnects.
                if (isReconnect && needReconnectByError(errorCode)) {
                    reconnect();
                }
            }

            @Override
            public void onConnectBlock(long errorCode, String errorMessage) {
                LogUtils.d(TAG, "silenceConnect onConnectBlock 1");
                // The block is handled on the main thread. Callers that leave showErrorToast false
                // get only the failure callback and no account reset.
                Tool.Companion.runOnMain(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        LogUtils.d(TAG, "登录 发现被封号 showErrorToast" + showErrorToast);
                        if (showErrorToast) {
                            handleKickout(errorMessage);
                        }
                        if (loginCallback != null) {
                            loginCallback.onLoginFailed((int) errorCode, errorMessage);
                        }
                        return null;
                    }
                });
            }
        });
    }

    /**
     * Closes the gate before disconnecting, so the connectionClosed that follows does not pass the
     * reconnect filter. Disconnect failure is treated like success: local data is cleared and
     * onLogoutSuccess is called either way.
     */
    public void logout(Context context, OnLogoutCallback logoutCallback) {
        reconnectEnable = false;
        CCConnectHammer.getInstance().disconnect((Application) context.getApplicationContext(), new OnDisconnectCallback() {
            @Override
            public void onDisconnectSuccess() {
                resetAnonymous();
                logoutCallback.onLogoutSuccess();
            }

            @Override
            public void onDisconnectFailed(int errorCode, String errorMessage) {
                resetAnonymous();
                logoutCallback.onLogoutSuccess();
            }
        });
    }

    /**
     * Forwards straight to the connect layer with no local state change.
     */
    public void answerLogin(Application application) {
        CCConnectHammer.getInstance().answerConnect(application);
    }

    /**
     * Decides from the delegate's token type: the unknown and anonymous types count as not
     * registered, and every other value counts as registered.
     */
    public boolean isRegisterUser() {
        int tokenType = accountDelegate.getTokenType();
        if (tokenType == NativeEnumType.LoginTokenFromType.UUNKOWN_TOKEN_TYPE.value()
                || tokenType == NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value()) {
            return false;
        }
        return true;
    }

    /**
     * Picks the stored registered id for registered users and the stored anonymous id otherwise;
     * connect decides which slot each id was saved in.
     */
    public int getUserId() {
        boolean isRegisterUser = getInstance().isRegisterUser();
        int anonymousId = CCAccountDataManager.getInstance().getLocalAnonymousId();
        return isRegisterUser ? CCAccountDataManager.getInstance().getRegisterId() : anonymousId;
    }

    /**
     * 获取当前的版本名称
     */
    public String getVersionName() {
        return AppUtils.getLocalAppVersionName(RunTimeManager.instance().getApplicationContext());
    }

    /**
     * 获取当前的版本号
     */
    public int getVersionCode() {
        return AppUtils.getLocalAppVersionCode(RunTimeManager.instance().getApplicationContext());
    }

    /**
     * unBoundTimeS 0 means a permanent block and uses the permanent string. Any other value is
     * taken as epoch seconds, multiplied by 1000 into milliseconds and formatted by DateTimeUtils
     * for the timed string, e.g. 1500 s becomes 1500000 ms.
     */
    public String getKickoutErrorMessage(Application application, long unBoundTimeS, String reason) {
        String message;
        if (unBoundTimeS == 0) {
            message = application.getString(R.string.account_kick_out_perpetual_message, reason);
        } else {
            message = application.getString(R.string.account_kick_out_momentary_message,
                    reason,
                    DateTimeUtils.convertBeijingTimeZoneToOtherStringTime(unBoundTimeS * 1000));
        }
        return message;
    }

    // =======================================================//

    private void silenceConnect(final Application application, OnConnectCallback connectCallback) {
        // Credentials and the anonymous switch are read from the delegate at call time, so changes
        // saved by an earlier connect take effect on the next attempt.
        final String accessToken = accountDelegate.getAccessToken();
        final String refreshToken = accountDelegate.getRefreshToken();
        final int tokenType = accountDelegate.getTokenType();
        final boolean enableAnonymous = accountDelegate.enableAnonymous();

        // Wraps the caller's callback. Error codes 7 and 13, which the code logs as an expired
        // token, clear the stored account before the failure is passed on, so the next attempt
        // falls through to guest login.
        final OnConnectCallback callback = new OnConnectCallback() {
            @Override
            public void onConnectSuccess(ConnectUserInfo connectUserInfo) {
                if (connectCallback != null) {
                    connectCallback.onConnectSuccess(connectUserInfo);
                }
            }

            @Override
            public void onConnectFailed(int errorCode, String errorMessage) {
                if (errorCode == 7 || errorCode == 13) {
                    LogUtils.d(TAG, "token过期");
                    resetAnonymous();
                }
                if (connectCallback != null) {
                    connectCallback.onConnectFailed(errorCode, errorMessage);
                }
            }

            @Override
            public void onConnectBlock(long errorCode, String errorMessage) {
                LogUtils.d(TAG, "登录被封号");
                if (connectCallback != null) {
                    connectCallback.onConnectBlock(errorCode, errorMessage);
                }
            }
        };

        // Three branches: stored tokens lead to a token connect; no tokens with anonymous login
        // disabled fail with code 25; no tokens with anonymous login enabled lead to guest login,
        // with the older anonymous connect as fallback.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
            LogUtils.d(TAG, "使用上次用户登录");
            // A stored anonymous token while anonymous login is disabled fails at once with code
            // 25, without touching the network and without resetting the account, because it
            // bypasses the wrapper.
            if (!enableAnonymous && tokenType == NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value()) {
                LogUtils.w(TAG, "上次登录用户为匿名，直接返回登录失败");
                connectCallback.onConnectFailed(
                        25,
                        application.getString(R.string.account_error_not_register)
                );
                return;
            }
            final ConnectParam tokenConnectParam = buildTokenConnectParam(accessToken, refreshToken, tokenType, true);
            connect(application, tokenConnectParam, callback);
        } else {
            if (!enableAnonymous) {
                LogUtils.w(TAG, "未开启匿名登录");
                CCAccountDataManager.getInstance().resetAnonymous();
                connectCallback.onConnectFailed(
                        25,
                        application.getString(R.string.account_error_not_register)
                );
                return;
            }
            LogUtils.d(TAG, "匿名登录");
            // Local account data and any pass account are cleared before the guest login, so the
            // new guest session does not mix with stale data.
            CCAccountDataManager.getInstance().resetAnonymous();
            CCPassHammer.getInstance().logoutHJAccount(application.getApplicationContext());

            CCPassHammer.getInstance().loginGuest(application, new OnAnonymousCallback() {
                @Override
                public void onAnonymousSuccess(String accessToken, String refreshToken, int tokenType) {
                    ConnectParam anonymousConnectParam = buildTokenConnectParam(accessToken, refreshToken, tokenType, true);
                    connect(application, anonymousConnectParam, callback);
                }

                // If the pass layer's guest login fails, an AnonymousConnectParam with no tokens
                // is used instead, built with auto false.
                @Override
                public void onAnonymousFailed(String errorMessage) {
                    // 走老匿名登录
                    ConnectParam anonymousConnectParam = buildAnonymousConnectParam();
                    connect(application, anonymousConnectParam, callback);
                }
            });

        }
    }

    /**
     * Same decision tree as silenceConnect, except each ConnectParam is flagged with
     * setReconnect(true) before connecting. The two methods must be changed together to keep the
     * branches and error codes in step.
     */
    private void reConnect(final Application application, OnConnectCallback connectCallback) {
        final String accessToken = accountDelegate.getAccessToken();
        final String refreshToken = accountDelegate.getRefreshToken();
        final int tokenType = accountDelegate.getTokenType();
        final boolean enableAnonymous = accountDelegate.enableAnonymous();

        final OnConnectCallback callback = new OnConnectCallback() {
            @Override
            public void onConnectSuccess(ConnectUserInfo connectUserInfo) {
                if (connectCallback != null) {
                    connectCallback.onConnectSuccess(connectUserInfo);
                }
            }

            @Override
            public void onConnectFailed(int errorCode, String errorMessage) {
                if (errorCode == 7 || errorCode == 13) {
                    LogUtils.d(TAG, "token过期");
                    resetAnonymous();
                }
                if (connectCallback != null) {
                    connectCallback.onConnectFailed(errorCode, errorMessage);
                }
            }

            @Override
            public void onConnectBlock(long errorCode, String errorMessage) {
                LogUtils.d(TAG, "登录被封号");
                if (connectCallback != null) {
                    connectCallback.onConnectBlock(errorCode, errorMessage);
                }
            }
        };

        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
            LogUtils.d(TAG, "使用上次用户登录");
            if (!enableAnonymous && tokenType == NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value()) {
                LogUtils.w(TAG, "上次登录用户为匿名，直接返回登录失败");
                connectCallback.onConnectFailed(
                        25,
                        application.getString(R.string.account_error_not_register)
                );
                return;
            }
            final ConnectParam tokenConnectParam = buildTokenConnectParam(accessToken, refreshToken, tokenType, true);
            // Marks the attempt as a reconnect for the connect layer; this flag is the only
            // difference from the silenceConnect token branch.
            tokenConnectParam.setReconnect(true);
            connect(application, tokenConnectParam, callback);
        } else {
            if (!enableAnonymous) {
                LogUtils.w(TAG, "未开启匿名登录");
                CCAccountDataManager.getInstance().resetAnonymous();
                connectCallback.onConnectFailed(
                        25,
                        application.getString(R.string.account_error_not_register)
                );
                return;
            }
            LogUtils.d(TAG, "匿名登录");
            CCAccountDataManager.getInstance().resetAnonymous();
            CCPassHammer.getInstance().logoutHJAccount(application.getApplicationContext());

            CCPassHammer.getInstance().loginGuest(application, new OnAnonymousCallback() {
                @Override
                public void onAnonymousSuccess(String accessToken, String refreshToken, int tokenType) {
                    ConnectParam anonymousConnectParam = buildTokenConnectParam(accessToken, refreshToken, tokenType, true);
                    anonymousConnectParam.setReconnect(true);
                    connect(application, anonymousConnectParam, callback);
                }

                @Override
                public void onAnonymousFailed(String errorMessage) {
                    // 走老匿名登录
                    ConnectParam anonymousConnectParam = buildAnonymousConnectParam();
                    anonymousConnectParam.setReconnect(true);
                    connect(application, anonymousConnectParam, callback);
                }
            });

        }
    }

    /**
     * Shared by every login path. It posts a connecting notice on the main thread, then passes the
     * param to the connect layer. On success it saves the credentials, informs the caller and then
     * runs the host's login event, which ends in an account-changed notice.
     */
    private void connect(Application application, ConnectParam connectParam, OnConnectCallback connectCallback) {
        LogUtils.d(TAG, "connectChanged 尝试建立连接，连接中");
        Tool.Companion.runOnMain(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                CCAccountNotifyManager.getInstance().notifyConnectIng();
                return null;
            }
        });
        CCConnectHammer.getInstance().connect(application, connectParam, new OnConnectCallback() {
            @Override
            public void onConnectSuccess(ConnectUserInfo connectUserInfo) {
                // Tokens, names and token type are saved before any callback runs, so code called
                // from onConnectSuccess already sees the new account through the delegate.
                CCAccountDataManager.getInstance().saveAccessToken(connectUserInfo.accessToken);
                CCAccountDataManager.getInstance().saveRefreshToken(connectUserInfo.refreshToken);
                CCAccountDataManager.getInstance().saveUserName(connectUserInfo.userName);
                CCAccountDataManager.getInstance().saveNickName(connectUserInfo.nickName);
                CCAccountDataManager.getInstance().saveTokenType(connectUserInfo.tokenType);
                // An empty userName marks an anonymous account, so the id goes to the anonymous
                // slot; otherwise it goes to the registered slot that getUserId reads.
                if (TextUtils.isEmpty(connectUserInfo.userName)) {
                    CCAccountDataManager.getInstance().saveAnonymousId(connectUserInfo.userId);
                } else {
                    CCAccountDataManager.getInstance().saveRegisterId(connectUserInfo.userId);
                }
                // The caller is informed before onLoginEvent starts, so the account-changed notice
                // comes only after the host's own login handling calls onLoginFinish.
                connectCallback.onConnectSuccess(connectUserInfo);

                accountEventProcessor.onLoginEvent(application, new OnCCAccountEventProcessor.OnLoginCallback() {
                    @Override
                    public void onLoginFinish() {
                        LogUtils.d(TAG, "notifyAccountChanged 2 before");
                        Tool.Companion.runOnMain(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                LogUtils.d(TAG, "notifyAccountChanged 2");
                                CCAccountNotifyManager.getInstance().notifyAccountChanged();
                                return null;
                            }
                        });
                    }
                });
            }

            @Override
            public void onConnectFailed(int errorCode, String errorMessage) {
                // Failure and block are passed on untouched; the wrapper in silenceConnect or
                // reConnect decides whether to reset the account.
                connectCallback.onConnectFailed(errorCode, errorMessage);
            }

            @Override
            public void onConnectBlock(long errorCode, String errorMessage) {
                connectCallback.onConnectBlock(errorCode, errorMessage);
            }
        });
    }

    // =======================================================//

    private void reconnect() {
        // The strategy may veto any reconnect. Otherwise calls that see the counter at 0, 1 and 2
        // fire attempts. The call that sees 3 queues a single 60 s pause, which then clears the
        // counter and calls reconnect again, and calls made during the pause only log.
        if (!reconnectStrategy.needReconnect()) {
            LogUtils.d(TAG, "不需要重连");
            return;
        }
        // getAndIncrement raises the counter even past the limit, so during a pause it keeps
        // growing until the delayed task sets it back to 0.
        if (reconnectCount.getAndIncrement() < MAX_RECONNECT_COUNT) {
            buildEmitterReconnect();
            LogUtils.i(TAG, "reconnect: reconnectCount = " + reconnectCount.get() + "; reconnected = " + reconnected.get());
        } else {
            if (reconnected.compareAndSet(false, true)) {
                Tool.Companion.runDelay(MAX_COUNT_DELAY, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        reconnectCount.set(0);
                        reconnected.compareAndSet(true, false);
                        LogUtils.i(TAG, "after delay 60s: reconnectCount = " + reconnectCount.get() + "; reconnected = " + reconnected.get());
                        reconnect();
                        return null;
                    }
                }, new ObservableTransformer<Object, Object>() {
                    @Override
                    public ObservableSource<Object> apply(Observable<Object> upstream) {
                        return upstream;
                    }
                });
            } else {
                LogUtils.i(TAG, "reconnectCount = " + reconnectCount.get() + "; reconnected = " + reconnected.get());
            }
        }
    }

    /**
     * 立即恢复连接
     */
    public void reconnectImmediately() {
        // Clears both the counter and the pause flag, so an attempt fires even during a pause; a
        // pause already queued still runs later and resets the counter again.
        reconnectCount.set(0);
        reconnected.compareAndSet(true, false);
        LogUtils.i(TAG, "reconnectImmediately: reconnectCount = " + reconnectCount.get() + "; reconnected = " + reconnected.get());
        reconnect();
    }

    /**
     * Set from inside Observable.create when the pipeline is subscribed; null means no live
     * pipeline, and buildReconnect then makes a new one.
     */
    private ObservableEmitter<Boolean> reconnectEmitter = null;
    /**
     * Disposed on a successful reconnect and in destory, each time alongside clearing
     * reconnectEmitter.
     */
    private Disposable reconnectDisposable = null;

    /**
     * Makes sure the pipeline exists, then pushes one trigger into it unless the session is
     * already open. The counter was already raised in reconnect even when this returns early.
     */
    private void buildEmitterReconnect() {

        buildReconnect();

        if (HJActionSessionStatus.SESSION_OPENED.equals(HJActionSession.getInstance().getSessionStatus())) {
            LogUtils.d(TAG, "已经建立连接，不再重连");
            return;
        }
        // Not null here: Observable.create runs its subscribe block synchronously when
        // buildReconnect subscribes, and no subscribeOn is used, so the emitter was captured
        // before this line.
        reconnectEmitter.onNext(true);
    }

    /**
     * Builds the reconnect pipeline only when none exists. throttleLast passes the last trigger in
     * each reconnectDelay() window: with 3000 ms, three triggers within 3 s give one reConnect at
     * the window's end. Attempts then pass the reconnectEnable and session-status filters and run
     * on the main thread.
     */
    private void buildReconnect() {
        if (reconnectEmitter == null) {
            reconnectDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    reconnectEmitter = emitter;
                }
            }).throttleLast(reconnectStrategy.reconnectDelay(), TimeUnit.MILLISECONDS)
                    .filter(new Predicate<Boolean>() {
                        @Override
                        public boolean test(Boolean aBoolean) throws Exception {
                            // The gate is checked when the throttle window releases a trigger, not
                            // when reconnect was called, so a logout in between still drops the
                            // attempt.
                            if (!reconnectEnable) {
                                LogUtils.d(TAG, "reconnectEnable == false : 已禁止重连");
                            }
                            return reconnectEnable;
                        }
                    })
                    .filter(new Predicate<Boolean>() {
                        @Override
                        public boolean test(Boolean aBoolean) throws Exception {
                            // Attempts go ahead only while the session is unopened or has no
                            // status; any other status, such as opened, drops the trigger.
                            return HJActionSessionStatus.SESSION_UNOPEND.equals(HJActionSession.getInstance().getSessionStatus()) ||
                                    HJActionSessionStatus.SESSION_NONE.equals(HJActionSession.getInstance().getSessionStatus());
                        }
                    })

                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            LogUtils.d(TAG, "开始重连");
                            reConnect(application, new OnConnectCallback() {
                                @Override
                                public void onConnectSuccess(ConnectUserInfo connectUserInfo) {
                                    // Success tears the pipeline down and clears the emitter, so
                                    // the next disconnect builds a fresh pipeline.
                                    if (reconnectDisposable != null) {
                                        reconnectDisposable.dispose();
                                    }
                                    reconnectEmitter = null;
                                    LogUtils.d(TAG, "重连成功");
                                }

                                @Override
                                public void onConnectFailed(int errorCode, String errorMessage) {
                                    LogUtils.d(TAG, "重连失败后，再次尝试连接");
                                    // A failed attempt asks for another one unless the error code
                                    // rules it out; the counter cap in reconnect limits this loop
                                    // to three tries before a pause.
                                    if (needReconnectByError(errorCode)) {
                                        reconnect();
                                    }
                                }

                                @Override
                                public void onConnectBlock(long errorCode, String errorMessage) {
                                    LogUtils.d(TAG, "silenceConnect onConnectBlock 2");
                                    // 发现封号
                                    Tool.Companion.runOnMain(new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            LogUtils.d(TAG, "静默登录 发现被封号");
                                            // A block found during reconnect always runs the
                                            // kick-out flow, unlike login, where it depends on
                                            // showErrorToast.
                                            handleKickout(errorMessage);
                                            return null;
                                        }
                                    });
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Returns false for codes 3, 4, 9, 11, 14, 15 and 25 and true for any other value, so unlisted
     * codes are retried by default. For example, code 25 from missing credentials returns false.
     */
    private boolean needReconnectByError(int errorCode) {
        if (errorCode == 14 || errorCode == 3 || errorCode == 15 || errorCode == 4 || errorCode == 9 || errorCode
                == 11 || errorCode == 25) {
            return false;
        }
        return true;
    }


    /**
     * Clears the stored account and the pass login, then lets the host handle logout;
     * account-changed is sent on the main thread only after the host calls onLogoutFinish. Uses
     * the application field, so init must have run.
     */
    private void resetAnonymous() {
        LogUtils.d(TAG, "重置CC账户数据");
        CCAccountDataManager.getInstance().resetAnonymous();
        CCPassHammer.getInstance().logoutHJAccount(application.getApplicationContext());
        accountEventProcessor.onLogoutEvent(application, new OnCCAccountEventProcessor.OnLogoutCallback() {
            @Override
            public void onLogoutFinish() {
                LogUtils.d(TAG, "notifyAccountChanged 1 before");
                Tool.Companion.runOnMain(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        LogUtils.d(TAG, "notifyAccountChanged 1");
                        CCAccountNotifyManager.getInstance().notifyAccountChanged();
                        return null;
                    }
                });
            }
        });
    }


    /**
     * Kernel connection events from the connect layer. connected resets the reconnect state and
     * publishes the connection; connectionClosed marks it broken and starts a reconnect.
     */
    private final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void connected(int errorCode) {
            LogUtils.d(TAG, "connectChanged 登录成功，连接建立");
            // A successful connect gives the next outage a full three attempts. A 60 s pause
            // already queued still fires later and resets the counter again.
            reconnectCount.set(0);
            reconnected.set(false);
            setConnectKernel(true);
            Tool.Companion.runOnMain(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    CCAccountNotifyManager.getInstance().notifyConnected();
                    return null;
                }
            });

        }

        @Override
        public void connectionClosed(int errorCode) {
            LogUtils.d(TAG, "connectChanged 底层连接断开通知处理，连接断开");

            setConnectKernel(false);
            Tool.Companion.runOnMain(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    CCAccountNotifyManager.getInstance().notifyConnectBroken();
                    return null;
                }
            });
            LogUtils.d(TAG, "底层Connect触发 重连");
            // This reconnect still passes the reconnectEnable filter, so a close caused by logout
            // or a kick-off does not lead to a new connect.
            reconnect();
        }
    };


    /**
     * Only wifi and mobile events act; any other status, or null, is ignored. The counter is
     * cleared but the pause flag is not, so an attempt fires even during a pause.
     */
    private final OnNetworkStatusChangedListener networkStatusChangedListener = new OnNetworkStatusChangedListener(ListenerPriority.HIGHEST) {
        @Override
        public void onNetworkStatusChanged(Context context, NetworkStatus status) {
            if (status == null) return;
            switch (status) {
                case wifi:
                case mobile:
                    LogUtils.d(TAG, "网络恢复触发 重连");
                    reconnectCount.set(0);
                    reconnect();
                    break;
            }
        }
    };

    /**
     * Receives kernel login-module notices, registered in init; its callbacks may arrive off the
     * main thread, hence the runOnMain wrappers.
     */
    private final LoginCoreModuleObserver loginCoreModuleObserver = new LoginCoreModuleObserver() {
        @Override
        public void onKicked(int reason) {
            LogUtils.d(TAG, "被踢出 reason: " + reason);
            final OnCCAccountEventProcessor.OnKickoffCallback kickoffCallback = new OnCCAccountEventProcessor.OnKickoffCallback() {
                @Override
                public void onRetryLogin() {
                    LogUtils.d(TAG, "再次登录被踢出账号");
                    reconnectEnable = true;
                    silenceConnect(application, new OnConnectCallback() {
                        @Override
                        public void onConnectSuccess(ConnectUserInfo connectUserInfo) {
                            LogUtils.d(TAG, "被踢出后登录");
                        }

                        @Override
                        public void onConnectFailed(int errorCode, String errorMessage) {
                            LogUtils.d(TAG, "被踢出后登录失败，开始重试");
                            // Every retry failure is shown as a toast, whether or not a reconnect
                            // follows.
                            ToastUtils.showShortToast(application.getApplicationContext(), errorMessage);
                            if (needReconnectByError(errorCode)) {
                                reconnect();
                            }
                        }

                        @Override
                        public void onConnectBlock(long errorCode, String errorMessage) {
                            LogUtils.d(TAG, "silenceConnect onConnectBlock 3");
                            Tool.Companion.runOnMain(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    LogUtils.d(TAG, "被踢出后，重登 发现被封号");
                                    handleKickout(errorMessage);
                                    return null;
                                }
                            });
                        }
                    });
                }

                @Override
                public void onCancel() {
                    LogUtils.d(TAG, "取消登录被踢出账号");
                    BIReportUtils.onEvent(application.getApplicationContext(), "room_overtime_retry", null);
                    BIReportHammer.create().onUmengEvent(application.getApplicationContext(), "user_network_state",
                            application.getApplicationContext().getString(R.string.account_event_11));
                    BIReportUtils.onEvent(application.getApplicationContext(), "kickout_retry", null);
                    reconnectEnable = true;
                    resetAnonymous();
                }
            };
            Tool.Companion.runOnMain(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // The gate is closed before the host is told, so the connection drop that
                    // comes with the kick does not auto-reconnect behind the host's prompt.
                    reconnectEnable = false;
                    BIReportUtils.onEvent(application, "kickout", null);
                    BIReportHammer.create().onUmengEvent(application, "user_login_state",
                            application.getApplicationContext().getString(R.string.account_kick_off));
                    accountEventProcessor.onKickoffEvent(application, reason, kickoffCallback);
                    CCAccountNotifyManager.getInstance().notifyKickOff();
                    return null;
                }
            });
        }

        @Override
        public void onBlock(long until, String reason) {
            Tool.Companion.runOnMain(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    String kickoutErrorMessage = getKickoutErrorMessage(application, until, reason);
                    LogUtils.d(TAG, "收到通知，发现被封号");
                    handleKickout(kickoutErrorMessage);
                    return null;
                }
            });
        }

        @Override
        public void onSyncTime(int serverAdjustSec) {
            LogUtils.d(TAG, "HJActionSyncTimeListener.onSyncTime: offset = " + serverAdjustSec);
            // The server offset arrives in seconds and is stored in milliseconds, e.g. 3 becomes
            // 3000.
            SPDefaultContext.getInstance().setLocalTimeOffset(serverAdjustSec * 1000);
        }

        @Override
        public void onGeneralErrorMsgNtf(String lpUrl) {
            LogUtils.d(TAG, "收到统一报错: lpUrl = " + lpUrl);
            Tool.Companion.runOnMain(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    accountEventProcessor.onGeneralErrorMsgEvent(application, lpUrl);
                    return null;
                }
            });
        }

        @Override
        public void onKickoutWithReason(String errCode, String title, String content) {
            LogUtils.d(TAG, "onKickOffWithReasonEvent: errCode=" + errCode + ", title=" + title + ", content=" + content);
            Tool.Companion.runOnMain(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Reconnect stays closed until the host calls onKickOffWithReasonFinish, which
                    // re-opens the gate and clears the account.
                    reconnectEnable = false;
                    BIReportHammer.create().onUmengEvent(application, "user_login_state",
                            application.getApplicationContext().getString(R.string.account_kick_off_with_reason));
                    accountEventProcessor.onKickOffWithReasonEvent(application, errCode, title, content,
                            new OnCCAccountEventProcessor.OnKickOffWithReasonCallback() {
                                @Override
                                public void onKickOffWithReasonFinish() {
                                    reconnectEnable = true;
                                    resetAnonymous();
                                }
                            });
                    CCAccountNotifyManager.getInstance().notifyKickOff();
                    return null;
                }
            });
        }

        @Override
        public void onHeartBeatTimeout(boolean timeout) {
        }

        @Override
        public void onLoginSuccess(LoginUserInfo loginUserInfo) {
        }

        @Override
        public void onLogout() {
        }
    };

    // 恢复网络连接机制
    private final PublishSubject<Boolean> foregroundSubject = PublishSubject.create();
    /**
     * Pushes into foregroundSubject on each return to the foreground. A PublishSubject drops
     * values that arrive while it has no subscriber, so nothing happens until initRecoverStrategy
     * has subscribed.
     */
    private final Foreground.Listener foregroundListener = new Foreground.Listener() {
        @Override
        public void onBecameForeground() {
            LogUtils.d(TAG, "恢复网络连接机制, 切换到前台");
            foregroundSubject.onNext(true);
        }

        @Override
        public void onBecameBackground() {
            LogUtils.d(TAG, "恢复网络连接机制, 切换到后台");
        }
    };

    /**
     * Picks the guarder type by API level when none exists. If starting throws on API 21+, the
     * code stops that guarder and starts the older NetworkGuarderImpl in its place; below 21 the
     * exception is only printed.
     */
    private void startGuarder(Context context) {
        if (networkStatusGuarder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                networkStatusGuarder = new NetworkGuarder21PlusImpl(application);
            } else {
                networkStatusGuarder = new NetworkGuarderImpl();
            }
        }
        try {
            networkStatusGuarder.startGuarder(context);
        } catch (Exception e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogUtils.e(TAG, "Because too many NetworkRequests filed on 7.0+, use NetworkGuarderImpl instance.");
                // stopGuarder sets the field to null, so the older guarder assigned next starts
                // from a clean slot.
                stopGuarder(context);
                networkStatusGuarder = new NetworkGuarderImpl();
                networkStatusGuarder.startGuarder(context);
            }
        }
    }

    /**
     * The finally block clears the field even when stopping throws, so the next startGuarder
     * always builds a new instance.
     */
    private void stopGuarder(Context context) {
        try {
            if (networkStatusGuarder != null) {
                networkStatusGuarder.stopGuarder(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            networkStatusGuarder = null;
        }
    }

    /**
     * Replaces any existing recovery pipeline. Foreground events pass throttleFirst (one per 5 s),
     * a 2 s delay and the reconnect gate, then the session status is checked on the main thread.
     * If the session is unopened or has no status, an error is raised and retried through
     * RetryWithDelay(2, 1, TimeUnit.SECONDS); if it is still down, the error handler restarts the
     * guarder and logs in.
     */
    private void initRecoverStrategy() {
        destroyRecoverStrategy();
        recoverDisposable = new CompositeDisposable();
        recoverDisposable.add(
                foregroundSubject
                        .throttleFirst(5, TimeUnit.SECONDS)
                        .delay(2, TimeUnit.SECONDS)
                        .filter(new Predicate<Boolean>() {
                            @Override
                            public boolean test(Boolean aBoolean) throws Exception {
                                if (!reconnectEnable) {
                                    LogUtils.d(TAG, "reconnectEnable == false : 已禁止重连");
                                }
                                return reconnectEnable;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(final Boolean rebind) throws Exception {

                                // An open session, or any status other than unopened or none,
                                // completes this inner observable, and the outer pipeline keeps
                                // waiting for the next foreground event.
                                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                                        final HJActionSessionStatus sessionStatus = HJActionSession.getInstance().getSessionStatus();
                                        LogUtils.d(TAG, "恢复网络连接机制，判断sessionStatus = " + sessionStatus);
                                        if (HJActionSessionStatus.SESSION_UNOPEND.equals(sessionStatus)
                                                || HJActionSessionStatus.SESSION_NONE.equals(sessionStatus)) {
                                            // The error is raised only while the inner emitter is
                                            // still live, so a disposed retry does not deliver it.
                                            if (!emitter.isDisposed()) {
                                                emitter.onError(new RxException(-10001, "恢复网络中"));
                                            }
                                        } else {
                                            emitter.onComplete();
                                        }
                                    }
                                })
                                        .retryWhen(new RetryWithDelay(2, 1, TimeUnit.SECONDS));
                            }
                        })
                        .subscribe(new Consumer<Boolean>() {
                                       @Override
                                       public void accept(Boolean aBoolean) throws Exception {
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Exception {
                                           // An error from the inner observable ends the whole
                                           // subscription, so this recovery runs at most once per
                                           // pipeline.
                                           LogUtils.d(TAG, "恢复网络连接机制, 开始恢复网络连接");
                                           startGuarder(application.getApplicationContext());
                                           // The login started here queues initRecoverStrategy
                                           // again after 5 s, which installs a new recovery
                                           // pipeline to replace the one this error ended.
                                           login(application, true, null);
                                       }
                                   }, new Action() {
                                       @Override
                                       public void run() throws Exception {
                                           LogUtils.d(TAG, "恢复网络连接机制, work 完成");
                                       }
                                   }
                        )
        );

        // The listener is added after the subscription exists, so the first foreground event
        // already has a subscriber.
        Foreground.get(application).addListener(foregroundListener);
    }

    /**
     * Removes the foreground listener and disposes the recovery subscription. It also works when
     * none was set up, since disposal is skipped when recoverDisposable is null or already
     * disposed.
     */
    private void destroyRecoverStrategy() {
        Foreground.get(application).removeListener(foregroundListener);
        if (recoverDisposable != null && !recoverDisposable.isDisposed()) {
            recoverDisposable.dispose();
        }
        recoverDisposable = null;
    }

    /**
     * The shared host, port and routing fields are set first by extConnectParam, then the token
     * fields, so both kinds of ConnectParam carry the same server settings.
     */
    private ConnectParam buildTokenConnectParam(String accessToken, String refreshToken, int tokenType, boolean auto) {
        final TokenConnectParam connectParam = new TokenConnectParam();
        extConnectParam(connectParam);
        connectParam.setAccessToken(accessToken);
        connectParam.setRefreshToken(refreshToken);
        connectParam.setTokenType(tokenType);
        connectParam.setAuto(auto);
        return connectParam;
    }

    /**
     * The token-less fallback param, marked auto false, and given the same host, port and routing
     * settings as token params.
     */
    private ConnectParam buildAnonymousConnectParam() {
        final AnonymousConnectParam connectParam = new AnonymousConnectParam();
        connectParam.setAuto(false);
        extConnectParam(connectParam);
        return connectParam;
    }

    /**
     * Reads the server host and accelerate domain from config on each connect, so config changes
     * affect the next attempt without a restart.
     */
    private void extConnectParam(ConnectParam connectParam) {
        final String serverHost = AppConfigContext.getInstance().getConfigValue("ct_server");

        String accelerateHost = AppConfigContext.getInstance().getConfigValue("login_accelerate_domain");
        connectParam.setAutoRouterParam(buildAutoRouterParam());
        connectParam.setServerHost(serverHost);
        connectParam.setPort(LOGIN_PORT);
        connectParam.setLoginAccelerateDomain(accelerateHost);
    }

    private AutoRouterParam buildAutoRouterParam() {
        // Uses the same "noauto" rule as usingAutoRouting in init, so the kernel's routing setting
        // and the per-connect routing setting agree.
        final boolean autoNetwork = !"noauto".equals(AppConfigContext.getInstance().getConfigValue("is_auto_addr_first"));
        final AutoRouterParam autoRouterParam = new AutoRouterParam();
        autoRouterParam.setAutoNetwork(autoNetwork);
        autoRouterParam.setHost(AppConfigContext.getInstance().getConfigValue("auto_addr_first"));
        autoRouterParam.setBenchHost(AppConfigContext.getInstance().getConfigValue("auto_addr_second"));
        autoRouterParam.setFullHost(AppConfigContext.getInstance().getConfigValue("auto_addr_fullnet"));
        autoRouterParam.setPort(LOGIN_PORT);
        return autoRouterParam;
    }

    /**
     * Registered users first see the host's kick-out handling, and their account is cleared only
     * after onKickoutFinish. Non-registered users are cleared at once. In both cases notifyKickOut
     * follows the reset.
     */
    private void handleKickout(final String message) {
        if (isRegisterUser()) {
            accountEventProcessor.onKickoutEvent(application, message, new OnCCAccountEventProcessor.OnKickoutCallback() {
                @Override
                public void onKickoutFinish() {
                    resetAnonymous();
                    CCAccountNotifyManager.getInstance().notifyKickOut(message);
                }
            });
        } else {
            resetAnonymous();
            CCAccountNotifyManager.getInstance().notifyKickOut(message);
        }
    }

    private void setConnectKernel(boolean mIsConnectKernel) {
        this.mIsConnectKernel = mIsConnectKernel;
    }

    /**
     * Reports the last kernel connection event, not the session status that the reconnect logic
     * checks.
     */
    public boolean isConnectKernel() {
        return mIsConnectKernel;
    }

    /**
     * Holds the single instance; see getInstance.
     */
    private static class Holder {
        public static final CCAccountSDK instance = new CCAccountSDK();
    }
}
