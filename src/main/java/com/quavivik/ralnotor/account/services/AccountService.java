/*
 * Runs login, register and logout requests as an Android started service: static start methods
 * send intents, onStartCommand posts each command to one shared HandlerThread, and login() fetches
 * the flow's LoginConfig, may open the login page, then calls LoginManager and records the outcome
 * in AccountManager, UserPrefs and AccountCache. Failures and outside events (session network
 * changes, network broadcasts, kickouts, blocked logins) lead into background logins, mostly
 * through retryLogin, which queues one delayed MSG_RETRY_LOGIN on LoginHandler. The static
 * networkStatus, loginAttempts and loginInProgress fields are shared by every instance and thread
 * and tie these paths together.
 */
package com.quavivik.ralnotor.account.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.quavivik.ralnotor.account.AccountStatus;
import com.quavivik.ralnotor.account.AnswerLoginStatus;
import com.quavivik.ralnotor.account.ConnectStatus;
import com.quavivik.ralnotor.account.LoginFlow;
import com.quavivik.ralnotor.account.R;
import com.quavivik.hjaction.client.HJActionSessionStatus;

import java.lang.ref.WeakReference;

import common.StatusListener;
import common.AccountManager;
import common.AccountListener;
import common.LoginConfig;
import common.LoginManager;
import common.LoginResult;
import common.KickoutListener;
import common.ConnectInfo;
import common.PageNavigator;
import common.PageFinishedListener;
import common.BlockedListener;
import common.SimpleCallback;
import common.ResultCallback;
import common.RouteBuilder;
import common.CallbackWrapper;
import common.EventTracker;
import common.NetworkUtils;
import common.Logger;
import common.ToastHelper;
import common.AccountCache;
import common.UserPrefs;
import common.SessionManager;

/**
 * 登录登出相关服务
 */
public class AccountService extends Service {

    /**
     * 日志标签
     */
    private static final String TAG = AccountService.class.getSimpleName();

    /**
     * Key，用于关联命令的字段
     */
    public static final String KEY_COMMAND = "EXTRA_COMMAND";

    /**
     * Key，用于关联子命令的字段
     */
    public static final String KEY_SUB_COMMAND = "EXTRA_SUB_COMMAND";

    /**
     * 发起登录命令
     */
    public static final String COMMAND_LOGIN = "EXTRA_COMMAND_LOGIN";


    /**
     * 注册登录命令
     */
    public static final String COMMAND_REGISTER = "EXTRA_COMMAND_REGISTER";

    /**
     * 发起登出命令
     */
    public static final String COMMAND_LOGOUT = "EXTRA_COMMAND_LOGOUT";

    /**
     * 登录重试
     */
    private static final int MSG_RETRY_LOGIN = 1;
    /**
     * 表示什么都不做
     */
    private static final int MSG_UNUSED = 2;

    /**
     * 网络状态(默认值为无网络)
     */
    private static int networkStatus = NetWorkStatusReceiver.NETWORK_NONE;

    /**
     * 记录已经尝试登录的次数
     */
    private static int loginAttempts = 0;

    /**
     * 标识是否前台登录正在执行
     */
    private static boolean loginInProgress = false;

    /**
     * 消息通知
     */
    private NotificationManager notificationManager;

    /**
     * 账户事件监听器
     */
    private AccountListener listener;

    /**
     * 网络状态监听
     */
    private NetworkReceiver networkReceiver = null;

    /**
     * 消息处理器
     */
    private LoginHandler handler = new LoginHandler(this);

    /**
     * 执行命令的后台线程
     */
    private HandlerThread commandThread = null;

    /**
     * Added to SessionManager in onCreate and removed in onDestroy; a network change reported by
     * the session layer schedules a delayed background login through retryLogin, while plain
     * status changes are ignored.
     */
    private StatusListener statusListener = new StatusListener() {
        @Override
        public void onStatusChanged(int status) {
        }

        /**
         * 重试后台登录
         */
        @Override
        public void onNetworkChanged(int status) {
            AccountService.this.retryLogin(LoginFlow.BACKGROUND);
        }
    };

    /**
     * Seeds the shared static networkStatus with WIFI, MOBILE or NONE from the current connection
     * before any broadcast arrives; later values come only from NetworkReceiver.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("LoginService--->onCreate");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // step.1 初始化网络状态
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (NetworkUtils.isWifi(this)) {
                networkStatus = NetWorkStatusReceiver.NETWORK_WIFI;
            } else {
                networkStatus = NetWorkStatusReceiver.NETWORK_MOBILE;
            }
        } else {
            networkStatus = NetWorkStatusReceiver.NETWORK_NONE;
        }

        // step.2 注册各种事件监听器
        registerListeners();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Logger.debug(TAG, "LoginService--->onStartCommand start");

        // A null intent or an intent without extras does nothing. Each command runs on the
        // service's shared HandlerThread, off the main thread.
        if (intent != null && intent.getExtras() != null) {
            // The command string picks one of three branches in the posted task; any other value
            // posts a task that does nothing.
            final String command = intent.getExtras().getString(KEY_COMMAND);
            Logger.debug(TAG, "LoginService--->cmd = " + command);

            // The thread is created on the first command and reused, so commands run one at a time
            // in arrival order until onDestroy quits it.
            if (commandThread == null) {
                commandThread = new HandlerThread(TAG + ":onStartCommand");
                commandThread.start();
            }
            HandlerThread thread = commandThread;

            // The account listener is fetched once, on the first command; callbacks that run
            // before that see null and skip their notifications.
            if (listener == null) {
                listener = AccountManager.getInstance().getAccountListener();
            }
            // A new Handler is made per command, but all of them share the one looper, so ordering
            // is kept.
            Handler tempHandler = new Handler(thread.getLooper());
            tempHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (COMMAND_LOGIN.equals(command)) {
                        // Here the sub-command is an int flow code, defaulting to FOREGROUND (1)
                        // when absent; fromValue yields null for any code other than 1, 2 or 3.
                        LoginFlow flow = LoginFlow.fromValue(intent.getIntExtra(KEY_SUB_COMMAND, LoginFlow.FOREGROUND.value()));

                        Logger.debug(TAG, "发起登入，外界驱动登录");
                        login(flow);
                    } else if (COMMAND_LOGOUT.equals(command)) {
                        // For logout the same key holds a boolean instead, defaulting to true, so
                        // a logout intent without it logs back in afterwards.
                        boolean loginAfterLogout = intent.getBooleanExtra(KEY_SUB_COMMAND, true);

                        doLogout(loginAfterLogout);
                    } else if (COMMAND_REGISTER.equals(command)) {

                        // startRegister stores REGISTER (3) here, so this maps to
                        // LoginFlow.REGISTER, which login() treats as a non-background flow and
                        // opens the login page for.
                        LoginFlow flow = LoginFlow.fromValue(intent.getIntExtra(KEY_SUB_COMMAND, LoginFlow.FOREGROUND.value()));
                        Logger.debug(TAG, "发起注册，外界驱动登录");
                        AccountService.this.login(flow);
                    }
                }
            });
        }

        Logger.debug(TAG, "LoginService--->onStartCommand end");
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; callers drive the service only through startService
        // intents.
        return null;
    }

    @Override
    public void onDestroy() {

        // Tears down what setup added: the network receiver registered by login(), the session,
        // kickout and blocked listeners from onCreate, then the command thread.
        super.onDestroy();
        Logger.debug(TAG, "destroy");

        // step.1 注销网络监听
        unregisterNetworkReceiver();

        // step.2 注销各种事件监听器
        unregisterListeners();

        // step.3 结束命令线程
        if (commandThread != null) {
            // Quitting the looper drops queued commands that have not started yet.
            commandThread.quit();
            commandThread = null;
        }
    }

    /**
     * 发起登录
     */
    public static void startLogin(LoginFlow loginFlow) {

        // Resetting the shared counter makes the second-failure toast and the LOGIN_FAILED switch
        // count from this request.
        loginAttempts = 0;

        // Uses the context held by AccountManager, so these static helpers need no running service
        // instance.
        Intent intent = new Intent();
        intent.setClass(AccountManager.getInstance().getContext(), AccountService.class);

        intent.putExtra(AccountService.KEY_COMMAND, AccountService.COMMAND_LOGIN);
        intent.putExtra(AccountService.KEY_SUB_COMMAND, loginFlow.value());

        AccountManager.getInstance().getContext().startService(intent);
    }

    /**
     * 发起注册登录
     */
    public static void startRegister() {

        // Same reset as startLogin, so a register request also starts with a fresh failure count.
        loginAttempts = 0;

        Intent intent = new Intent();
        intent.setClass(AccountManager.getInstance().getContext(), AccountService.class);

        intent.putExtra(AccountService.KEY_COMMAND, AccountService.COMMAND_REGISTER);
        intent.putExtra(AccountService.KEY_SUB_COMMAND, LoginFlow.REGISTER.value());

        AccountManager.getInstance().getContext().startService(intent);
    }

    /**
     * 登出
     *
     * @param loginAfterLogout 登出后是否重新发起登录
     */
    public static void startLogout(boolean loginAfterLogout) {

        // Unlike the login and register helpers, logout leaves loginAttempts untouched.
        Intent intent = new Intent();
        intent.setClass(AccountManager.getInstance().getContext(), AccountService.class);

        intent.putExtra(AccountService.KEY_COMMAND, AccountService.COMMAND_LOGOUT);
        intent.putExtra(AccountService.KEY_SUB_COMMAND, loginAfterLogout);

        AccountManager.getInstance().getContext().startService(intent);
    }

    /**
     * 执行登录操作
     *
     * @param flow
     */
    protected void login(final LoginFlow flow) {

        // step.1 注册网络广播接收器
        registerNetworkReceiver();

        // step.2 取出默认的登录配置信息
        final LoginConfig config = LoginManager.getInstance().getConfig(flow);
        // A missing config for the flow throws after the network receiver is already registered; a
        // login lock then returns silently without changing any state.
        if (config == null) {
            throw new IllegalArgumentException("登录参数异常");
        }

        if (AccountManager.getInstance().isLoginLocked()) {
            return;
        }

        // step.2 执行登录操作
        {
            // Every flow other than BACKGROUND (FOREGROUND and REGISTER) marks a foreground login
            // as running and opens the login page, then still goes on to call LoginManager.login
            // below; a BACKGROUND request is dropped while that flag is set.
            if (LoginFlow.BACKGROUND.value() != flow.value()) {
                loginInProgress = true;

                PageNavigator.getInstance().showLoginPage(new PageFinishedListener() {
                    @Override
                    public void onFinished() {
                        Logger.debug(TAG, "Step4  login page finished");
                        if (listener != null)
                            listener.onPageFinished(AccountService.this);

                        loginInProgress = false;

                        if (!AccountManager.getInstance().isStatus(AccountStatus.STATUS_LOGIN_SUCCESS)) {
                            AccountService.this.login(LoginFlow.BACKGROUND);
                        }
                    }
                });

            } else {
                if (loginInProgress) {
                    Logger.debug(TAG, "正在前台登录，其他登录暂不接受");
                    return;
                }
            }
        }

        // loginAttempts counts failures since the last start request or success, so the first try
        // logs 0.
        Logger.debug(TAG, String.format("第%d次尝试登入...", loginAttempts));

        //step.3 执行登录操作
        ResultCallback<LoginResult> callback = new ResultCallback<LoginResult>() {
            // Removing the queued retry first stops a delayed login from firing after this
            // success.
            @Override
            public void onSuccess(LoginResult result) {

                // 1. 移除已经存在的重试
                handler.removeMessages(MSG_RETRY_LOGIN);

                Logger.error(TAG, "登录成功");
                Logger.debug(TAG, String.format("第%d次尝试登入成功", loginAttempts));

                // 2. 清空登录参数
                loginAttempts = 0;
                // Both are reset, so the next failure counts from one and background logins are
                // accepted again.
                loginInProgress = false;

                // 3.根据登录类型设置登录结果
                if (result.getType() == 2) {

                    // For result type 2 only the user id goes into UserPrefs and the type is
                    // rewritten to 0 before the result is stored as user info; other types store
                    // token, user name and the id as a string in AccountCache.
                    UserPrefs.getInstance().setUserId(result.getUserId());
                    result.setType(0);

                } else {
                    String userId = String.valueOf(result.getUserId());
                    UserPrefs.getInstance().setToken(result.getSessionToken());
                    UserPrefs.getInstance().setUserName(result.getUserName());
                    AccountCache.getInstance().setUserId(userId);
                }

                // config.id records which login config succeeded; each success also resets the
                // answer-login status to NONE.
                UserPrefs.getInstance().setLoginType(config.id);
                AccountManager.getInstance().setAnswerLoginStatus(AnswerLoginStatus.STATUS_NONE);
                AccountManager.getInstance().setUserInfo(result);

                // 3. 通知外界
                if (listener != null) {
                    listener.onLoginSuccess(AccountService.this, config.id, result);
                }

                // 4. 移除所有重试
                handler.removeMessages(MSG_RETRY_LOGIN);

                // 5. 设置当前在线状态
                AccountManager.getInstance().setLoggedIn(true);

                // 6. 取消所有通知
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }

                // 7.1. 设置最新的长链接信息
                ConnectInfo info = new ConnectInfo();
                // Connection info and account status are set last, after user info, listener
                // notification and the online flag, so anything reacting to STATUS_LOGIN_SUCCESS
                // finds those already in place.
                info.setStatus(ConnectStatus.STATUS_CONNECTED_OK);
                AccountManager.getInstance().setConnectInfo(info);

                // 7.2. 同步账户状态为登录成功
                AccountManager.getInstance().setStatus(AccountStatus.STATUS_LOGIN_SUCCESS);
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                // Worked count: the first failure makes loginAttempts 1 and changes nothing
                // visible; the second makes it 2, shows resultMsg as a toast if the config's flow
                // is BACKGROUND, and switches to offline, CONNECT_BROKEN and LOGIN_FAILED; each
                // later failure repeats that switch without the toast.
                loginAttempts++;

                Logger.debug(TAG, String.format("尝试登入第%d次失败", loginAttempts));
                Logger.error(TAG, String.format("登录失败 result = %d, resultMsg = %s", result, resultMsg));

                if (LoginFlow.BACKGROUND.value() == config.flow.value()) { //后台登录第二次失败时，提示失败信息

                    if (loginAttempts == 2) {
                        ToastHelper.showToast(AccountService.this, resultMsg);
                    }
                }

                if (loginAttempts >= 2) {
                    // 1. 设置当前离线
                    AccountManager.getInstance().setLoggedIn(false);

                    // 2.1. 设置最新的连接信息
                    ConnectInfo info = new ConnectInfo();
                    info.setStatus(ConnectStatus.STATUS_CONNECT_BROKEN);
                    AccountManager.getInstance().setConnectInfo(info);

                    // 2.2. 设置账户状态为登录失败
                    AccountManager.getInstance().setStatus(AccountStatus.STATUS_LOGIN_FAILED);
                }

                // 3. 通用登录失败处理方法
                switch (result) {
                    // Code 1 retries with the same flow, whatever it is; codes 7 and 13 go to
                    // handleRegisterFlow, which acts only for BACKGROUND; any other code retries
                    // only a BACKGROUND login, so a failed foreground login is left to the login
                    // page's finish handler.
                    case 1:
                        retryLogin(flow);
                        break;

                    case 7:
                    case 13:
                        handleRegisterFlow(flow);
                        break;
                    default:
                        switch (flow) {
                            case BACKGROUND:
                                AccountService.this.retryLogin(flow);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
        };

        // The callback is wrapped before LoginManager gets it; every state change above happens
        // only when LoginManager reports back.
        LoginManager.getInstance().login(config, CallbackWrapper.wrap(callback));
    }

    /**
     * 执行登出操作
     *
     * @param loginAfterLogout
     */
    private void doLogout(final boolean loginAfterLogout) {

        // 1. 移除重试消息
        if (!loginAfterLogout) {
            // With no login to follow, any queued retry is cancelled so the service does not log
            // back in after this logout.
            handler.removeMessages(MSG_RETRY_LOGIN);
            Logger.error(TAG, "doLogout......");
        }

        // 2. 执行登出操作
        LoginManager.getInstance().logout(CallbackWrapper.wrap(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                onLogoutSuccess(result);
            }

            // The Boolean result is never inspected, so any success report clears the account;
            // with loginAfterLogout the page stack is cleared and a background login starts,
            // otherwise the service stops itself.
            public void onLogoutSuccess(Boolean result) {

                Logger.error(TAG, "登出成功");

                // 1. 清除当前账号信息
                AccountManager.getInstance().clearAccount();

                // 2. 通知外界纪录当前账户状态
                if (listener != null) {
                    listener.onLogout(AccountService.this);
                }

                // 3. 是否发起后台登录
                if (loginAfterLogout) {
                    PageNavigator.getInstance().clearPages(AccountService.this);
                    Logger.debug(TAG, "发起登入，登出成功后");
                    login(LoginFlow.BACKGROUND);
                } else {
                    AccountService.this.stopSelf();
                }
                // 4. 同步账户状态为登出成功
                AccountManager.getInstance().setStatus(AccountStatus.STATUS_LOGOUT_SUCCESS);
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                Logger.error(TAG, "登出失败");
                Logger.debug(TAG, "发起登入，登出失败后");
                // A failed logout still falls back to a background login, whatever
                // loginAfterLogout asked for.
                AccountService.this.login(LoginFlow.BACKGROUND);
            }
        }));
    }

    /**
     * For a BACKGROUND login failing with code 7 or 13, clears pages and the stored account, tells
     * the listener about a logout and schedules a delayed background retry; other flows are left
     * unchanged.
     */
    private void handleRegisterFlow(LoginFlow flow) {

        switch (flow) {
            case BACKGROUND:
                PageNavigator.getInstance().clearPages(this);
                AccountManager.getInstance().clearAccount();

                // 2. 通知外界纪录当前账户状态
                if (listener != null) {
                    listener.onLogout(this);
                }

                retryLogin(LoginFlow.BACKGROUND);
                break;

            default:
                break;
        }
    }

    /**
     * Cancelling first keeps at most one MSG_RETRY_LOGIN queued; when the retry config turns
     * keep-alive off it stops there, so no retry is scheduled at all.
     */
    private void retryLogin(LoginFlow flogin) {

        // 1. 移除可能存在的重试
        handler.removeMessages(MSG_RETRY_LOGIN);

        boolean keepLive = AccountManager.getInstance().getRetryConfig().isKeepLive();
        Logger.debug(TAG, "retryLogin: keepLive = " + keepLive);
        if (!keepLive) {
            return;
        }

        // 2. 取出默认的登录延迟时间
        Message msg = handler.obtainMessage(MSG_RETRY_LOGIN, flogin);
        // The flow rides in msg.obj, which LoginHandler casts back to LoginFlow; the delay comes
        // from the retry config, given this service as context.
        long delay = AccountManager.getInstance().getRetryConfig().getRetryDelay(this);
        Logger.info("登录延迟时间为 = " + delay);

        // 3. 延迟指定的时间后，再重试登录
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * 注册各种监听器
     */
    private void registerListeners() {
        // step.1 注册长链接状态事件的监听
        SessionManager.getInstance().addListener(statusListener);

        // step.2 注册被踢出的事件监听
        AccountManager.getInstance().addKickoutListener(CallbackWrapper.wrap(new SimpleCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // Status drops to NONE before the listener is asked, which the guest branch below
                // then checks.
                AccountManager.getInstance().setStatus(AccountStatus.STATUS_NONE);

                EventTracker.trackEvent(AccountService.this, "kickout", null);
                RouteBuilder.getInstance().setValue(AccountService.this, "user_login_state", getString(R.string.account_kick_off));

                // The listener chooses the path; both branches end in a background login, and the
                // guest branch also tracks retry events when the status is LOGIN_FAILED or NONE.
                listener.onKickout(AccountService.this, new KickoutListener() {
                            @Override
                            public void onKickedRelogin() {
                                Logger.info("发起登入，被踢出后，重新登录注册用户");
                                AccountService.this.login(LoginFlow.BACKGROUND);
                            }

                            @Override
                            public void onKickedGuest() {
                                Logger.info("发起登入，被踢出后，登录游客用户");
                                if (AccountManager.getInstance().isStatus(AccountStatus.STATUS_LOGIN_FAILED) ||
                                        AccountManager.getInstance().isStatus(AccountStatus.STATUS_NONE)) {
                                    EventTracker.trackEvent(AccountService.this, "room_overtime_retry", null);
                                    RouteBuilder.getInstance().setValue(AccountService.this, "user_network_state", getString(R.string.account_event_11));
                                    EventTracker.trackEvent(AccountService.this, "kickout_retry", null);
                                }

                                AccountService.this.login(LoginFlow.BACKGROUND);
                            }
                        }
                );
            }
        }));

        // step.3 注册账户网络登录被阻断的登录监听
        AccountManager.getInstance().addBlockedListener(CallbackWrapper.wrap(new SimpleCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // The block code reaches the listener only when one exists; its onBlocked starts a
                // background login only while the status is LOGIN_FAILED or NONE.
                if (listener != null) {
                    listener.onLoginBlocked(AccountService.this, result, new BlockedListener() {
                        @Override
                        public void onBlocked() {
                            Logger.info("login for account blocked...");
                            if (AccountManager.getInstance().isStatus(AccountStatus.STATUS_LOGIN_FAILED) ||
                                    AccountManager.getInstance().isStatus(AccountStatus.STATUS_NONE)) {
                                AccountService.this.login(LoginFlow.BACKGROUND);
                            }
                        }
                    });
                }
            }
        }));
    }

    /**
     * 注销各种监听器
     */
    private void unregisterListeners() {
        // step.1 注销长链接状态事件的监听
        SessionManager.getInstance().removeListener(statusListener);

        // step.2 注销被踢出的事件监听
        AccountManager.getInstance().removeKickoutListener();

        // step.3 注销账户网络登录被阻断的登录监听
        AccountManager.getInstance().removeBlockedListener();
    }

    /**
     * 注册网络状态监听
     */
    private void registerNetworkReceiver() {
        // The null check means repeated login() calls register one receiver, which stays
        // registered until onDestroy.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();

            // 注册网络监听
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(NetWorkStatusReceiver.ACTION_NETWORK_STATUS);
            if (networkReceiver.getDebugUnregister()) {
                unregisterReceiver(networkReceiver);
            }
            registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * 注销网络状态监听
     */
    private void unregisterNetworkReceiver() {
        // Skips unregistering when login() never registered the receiver; resetting to null lets a
        // later login() register a new one.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * 登录消息处理器
     */
    static class LoginHandler extends Handler {

        /**
         * Held weakly so a queued delayed retry does not keep a destroyed service reachable; once
         * it is collected, messages are ignored.
         */
        private final WeakReference<AccountService> serviceRef;

        /**
         * Constructed during the service's field initialization with the no-argument Handler
         * constructor, so messages run on the looper of the creating thread, the main thread for
         * Android services, not on commandThread.
         */
        public LoginHandler(AccountService service) {
            this.serviceRef = new WeakReference<AccountService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.info("开始尝试登入");
            AccountService service = this.serviceRef.get();
            if (null != service) {
                switch (msg.what) {
                    case MSG_RETRY_LOGIN:
                        Logger.info("发起登入，重试登入");
                        service.login((LoginFlow) msg.obj);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 监听网络状态的广播接收器
     */
    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Consumes the ACTION_NETWORK_STATUS broadcasts sent by NetWorkStatusReceiver,
            // overwriting the shared networkStatus (NONE when the extra is missing) and forwarding
            // it to the listener.
            Logger.debug(TAG, "BroadcastReceiver.onReceive");

            if (context == null) {
                return;
            }
            String action = intent.getAction();
            if (NetWorkStatusReceiver.ACTION_NETWORK_STATUS.equals(action)) {
                //取出网络状态参数
                networkStatus = intent.getIntExtra(NetWorkStatusReceiver.EXTRA_NETWORK_STATUS, NetWorkStatusReceiver.NETWORK_NONE);
                if (listener != null) {
                    listener.onNetworkChanged(AccountService.this, networkStatus);
                }

                Logger.debug(TAG, "BroadcastReceiver.onReceive networkStatus = " + networkStatus);
                // A background retry is scheduled only when the session is not open, so network
                // changes while connected start no login.
                if (HJActionSessionStatus.SESSION_OPENED != SessionManager.getInstance().getSessionStatus()) {
                    retryLogin(LoginFlow.BACKGROUND);
                }
            }
        }
    }
}
