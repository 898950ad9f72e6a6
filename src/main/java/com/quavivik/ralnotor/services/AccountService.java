/*
 * Runs Talk login and logout in the background as an unbound Android service, and keeps retrying
 * login until it succeeds. The static login and logout methods start the service with a command.
 * onStartCommand hands each command to one worker thread, which calls doLogin or doLogout. Failed
 * logins, network broadcasts and account-status notifications all call retryLogin, which queues a
 * delayed message on AccountHandler and so calls doLogin again. Static fields hold the failure
 * count, the network state, the last result and the current account status, so the static query
 * methods can read them without a service instance. A kick-off event turns the user back into a
 * visitor and starts a new login.
 */
package com.quavivik.ralnotor.services;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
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
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Toast;

import com.quavivik.account.AccountManager;
import com.quavivik.browser.WebBrowserAccountHelper;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.DialogActivity;
import com.quavivik.ralnotor.activity.LiveRoomActivity;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.AccountNotifyInfo;
import com.quavivik.ralnotor.logic.object.ConnectNotifyInfo;
import com.quavivik.ralnotor.logic.object.EventNotifyInfo;
import com.quavivik.ralnotor.manager.CCWebBrowserManager;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.module.login.AccountStatus;
import com.quavivik.ralnotor.module.login.ConnectStatus;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.login.LoginParam;
import com.quavivik.ralnotor.module.login.LogoutFlow;
import com.quavivik.ralnotor.module.main.ui.IndexActivity;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.UserVo;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.hjaction.client.HJActionSessionStatusListener;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ocs.OCSPlayer;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import helper.ActivityStateHelper;
import helper.ToastHelper;

public class AccountService extends Service {
    private static final String TAG = AccountService.class.getSimpleName();

    public static final String EXTRA_COMMAND = "EXTRA_COMMAND";
    public static final String EXTRA_COMMAND_LOGIN = "EXTRA_COMMAND_LOGIN";
    public static final String EXTRA_COMMAND_LOGOUT = "EXTRA_COMMAND_LOGOUT";
    public static final String EXTRA_SUB_COMMAND = "EXTRA_SUB_COMMAND";

    private static final int RETRY_LOGIN_MSG = 1;
    private static final int RETRY_DELAY_TIME = 3000;
    private static final int RETRY_DELAY_TIME_NOT_NET = 6000;
    private static final int RETRY_DELAY_TIME_GROUP_LIVE = 1000;
    private static final int RETRY_MAX_TIME = Integer.MAX_VALUE;
    private static final int LOGIN_TIP_FAILED_TIMES = 2;

    /**
     * Counts login failures since the last success or the last external login call. It is compared
     * with LOGIN_TIP_FAILED_TIMES to decide when to show a toast.
     */
    private static int loginFailedTimes = 0;
    /**
     * Set to 2 on Wi-Fi, 1 on another network and 3 with no network, matching the STATUS_NETWORK
     * extra in AccountReceiver, where 3 means offline.
     */
    private static int networkStatus = 3;
    private static boolean lastLoginResult = true;
    private static AccountStatus accountStatus = AccountStatus.STATUS_NONE;
    /**
     * Set while a non-background login is running, so that background login requests arriving
     * meanwhile are dropped in doLogin.
     */
    private static boolean isForegroundLogining = false;

    private NotificationManager notificationManager;
    private HandlerThread commandThread;


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("LoginService--->onCreate");

        // Kept so that a successful login can cancel every notification this app has posted,
        // including the kick-off notice.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (DeviceUtils.isNetwork(this)) {
            if (DeviceUtils.isWIFINet(this)) {
                networkStatus = 2;
            } else {
                networkStatus = 1;
            }
        } else {
            networkStatus = 3;
        }
        // Receivers and listeners are registered once per service instance and removed again in
        // onDestroy.
        registerBroadcast();
        registerListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(TAG, "LoginService--->onStartCommand start");
        if (intent != null && intent.getExtras() != null) {
            final String cmd = intent.getExtras().getString(EXTRA_COMMAND);
            // When no sub-command is given, 1 is passed to LoginFlow.fromValue or
            // LogoutFlow.fromValue.
            final int subCmd = intent.getIntExtra(EXTRA_SUB_COMMAND, 1);

            LogUtils.d(TAG, "LoginService--->cmd = " + cmd);
            // 耗时操作，在新的线程中执行
            if (commandThread == null) {
                commandThread = new HandlerThread("AccountService:onStartCommand");
                commandThread.start();
            }
            Handler handler = new Handler(commandThread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (EXTRA_COMMAND_LOGIN.equals(cmd)) {
                        //登入
                        LoginFlow loginFlow = LoginFlow.fromValue(subCmd);
                        LogUtils.d(TAG, "\u53d1\u8d77\u767b\u5165\uff0c\u5916\u754c\u9a71\u52a8\u767b\u5f55");
                        doLogin(loginFlow);
                    } else if (EXTRA_COMMAND_LOGOUT.equals(cmd)) {
                        //登出
                        LogoutFlow logoutFlow = LogoutFlow.fromValue(subCmd);
                        doLogout(logoutFlow);
                    }
                }
            });
        }
        LogUtils.d(TAG, "LoginService--->onStartCommand end");
        // The return value is the default from the base class.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterBroadcast();
        unregisterListener();
        if (commandThread != null) {
            commandThread.quit();
            commandThread = null;
        }
    }


    /**
     * 外界调用，尝试登录Talk
     *
     * @param flow @see LoginFlow
     */
    public static void login(LoginFlow flow) {
        // Resets the failure count, so the "toast on the second failure" rule counts from zero for
        // each external login request. logout leaves the count unchanged.
        loginFailedTimes = 0;
        Intent intent = new Intent();
        intent.setClass(SystemContext.getInstance().getContext(), AccountService.class);
        intent.putExtra(EXTRA_COMMAND, EXTRA_COMMAND_LOGIN);
        intent.putExtra(EXTRA_SUB_COMMAND, flow.value());
        SystemContext.getInstance().getContext().startService(intent);
        return;
    }

    /**
     * 外界调用，尝试登出Talk
     *
     * @param flow @see LogoutFlow
     */
    public static void logout(LogoutFlow flow) {
        Intent intent = new Intent();
        intent.setClass(SystemContext.getInstance().getContext(), AccountService.class);
        intent.putExtra(EXTRA_COMMAND, EXTRA_COMMAND_LOGOUT);
        intent.putExtra(EXTRA_SUB_COMMAND, flow.value());
        SystemContext.getInstance().getContext().startService(intent);
    }

    /**
     * 判断是否处于某个账户状态
     */
    public static boolean isAccountStatus(AccountStatus status) {
        // accountStatus is written by accountNotifyCallBack and forced to STATUS_NONE on a
        // kick-off event.
        LogUtils.d("accountStatus = " + accountStatus);
        LogUtils.d("status = " + status);
        return accountStatus.equals(status);
    }

    /**
     * 上次登录结果
     *
     * @return 登录成功后为true，连续登录失败两次及以上后为false
     */
    public static boolean lastLoginResult() {
        // Set to true on a STATUS_LOGIN_SUCCESS notification. Set to false on a
        // STATUS_LOGIN_FAILED notification once loginFailedTimes is 2 or more.
        return lastLoginResult;
    }

    //内部处理器
    private AccountHandler accountHandler = new AccountHandler(this);

    /**
     * Holds only a weak reference, so queued retry messages do not keep the service reachable. A
     * message that arrives after the service is gone is ignored.
     */
    private static class AccountHandler extends Handler {
        private final WeakReference<AccountService> contextWeakReference;

        public AccountHandler(AccountService context) {
            contextWeakReference = new WeakReference<AccountService>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d("\u5f00\u59cb\u5c1d\u8bd5\u767b\u5165");
            AccountService fragment = contextWeakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case RETRY_LOGIN_MSG:
                        LogUtils.d("\u53d1\u8d77\u767b\u5165\uff0c\u91cd\u8bd5\u767b\u5165");
                        // msg.obj is the LoginFlow that retryLogin stored in the message.
                        fragment.doLogin((LoginFlow) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * 执行登录
     */
    protected void doLogin(final LoginFlow loginFlow) {
        // The account proxy builds the login parameters for the requested flow. If it returns
        // null, an exception is thrown here, before any state changes.
        final LoginParam loginParam = ProxyFactory.getInstance().getAccountProxy().getLoginParam(loginFlow);

        if (loginParam == null) {
            throw new IllegalArgumentException("\u767b\u5f55\u53c2\u6570\u5f02\u5e38");
        }

        // While the kick-off flag is set, every login request is ignored. Both after-kick-off
        // handlers clear the flag before they call doLogin.
        if (SystemContext.getInstance().isKickOff()) {
            // 被踢出后，当前状态是系统开始登录游客用户，非用户触发
            // 忽略此次登录
            return;
        }

        //如果在前台登录，而且不允许打断前台登录，则忽略此次请求。
        //如果是后台登录，就一并登录
        if (LoginFlow.BACKGROUND.value() != loginFlow.value()) {
            // A foreground login always proceeds. It installs a listener that runs when the login
            // page closes: the listener clears the flag and falls back to a background login if
            // the account is not logged in by then.
            isForegroundLogining = true;

            AccountManager.instance().setOnLoginPageFinishListener(new AccountManager.OnLoginPageFinishListener() {
                @Override
                public void onFinish() {
                    LogUtils.d(TAG, "Step4  login page finished");
                    ProxyFactory.getInstance().getUINotifyProxy().notifyLoginFinish(true);

                    isForegroundLogining = false;

                    if (!isAccountStatus(AccountStatus.STATUS_LOGIN_SUCCESS)) {
                        doLogin(LoginFlow.BACKGROUND);
                    }
                }
            });
        } else if (isForegroundLogining) {
            LogUtils.d(TAG, "\u6b63\u5728\u524d\u53f0\u767b\u5f55\uff0c\u5176\u4ed6\u767b\u5f55\u6682\u4e0d\u63a5\u53d7");
            return;
        }

        LogUtils.d(TAG, String.format("\u7b2c%d\u6b21\u5c1d\u8bd5\u767b\u5165...", loginFailedTimes));

        // The callback keeps track of failures. Retries go through retryLogin, which keeps at most
        // one pending retry.
        final ProxyCallBack<UserVo> accountCallback = new ProxyCallBack<UserVo>() {
            @Override
            public void onSuccess(UserVo result) {
                accountHandler.removeMessages(RETRY_LOGIN_MSG);
                LogUtils.e(TAG, "\u767b\u5f55\u6210\u529f");
                LogUtils.d(TAG, String.format("\u7b2c%d\u6b21\u5c1d\u8bd5\u767b\u5165\u6210\u529f", loginFailedTimes));
                // The count goes back to zero on success, so the next run of failures starts again
                // from the first failure.
                loginFailedTimes = 0;
                // gotoLiveRoom runs before the web-browser login state is synced.
                gotoLiveRoom();
                isForegroundLogining = false;

                handleWebBrowser();
            }

            @Override
            public void onFailure(Integer resultCode, String resultMsg) {
                loginFailedTimes += 1;
                LogUtils.d(TAG, String.format("\u5c1d\u8bd5\u767b\u5165\u7b2c%d\u6b21\u5931\u8d25", loginFailedTimes));
                LogUtils.e(TAG, String.format("\u767b\u5f55\u5931\u8d25 result = %d, resultMsg = %s", resultCode, resultMsg));

                //如果不是后台登陆，或者是第二次后台登录失败， 则Toast登录失败
                boolean isBackgroundLogin = LoginFlow.BACKGROUND.value() == loginParam.loginFlow.value() ? true : false;
                if (!isBackgroundLogin || (loginFailedTimes == LOGIN_TIP_FAILED_TIMES)) {
                    ToastHelper.makeText(SystemContext.getInstance().getContext(), resultMsg, Toast.LENGTH_SHORT).show();
                }

                // Code 1 retries with the same flow, even a foreground flow. Codes 7 and 13 go
                // through the invalid-refresh-token handling. Any other code retries only
                // background logins, so a failed foreground login stops here.
                switch (resultCode) {
                    case 1:
                        retryLogin(loginFlow);
                        break;
                    case 7:
                    case 13:
                        handleInvalidRefreshToken(loginFlow);
                        break;
                    default:
                        switch (loginFlow) {
                            case BACKGROUND:
                                retryLogin(loginFlow);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }

        };

        ProxyFactory.getInstance().getAccountProxy().login(loginParam, accountCallback);
    }

    private void doLogout(final LogoutFlow logoutFlow) {
        // The callback is wrapped by ThreadTransformUtils.CurrentThread2MainThread. Whether logout
        // succeeds or fails, a background login follows, so the app always tries to reconnect.
        ProxyCallBack<Boolean> accountCallback = ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LogUtils.e(TAG, "\u767b\u51fa\u6210\u529f");

                // Only a manual logout turns the user back into a visitor. Other logout flows
                // leave the stored user as it is.
                if (LogoutFlow.LOGOUT_MANUAL.equals(logoutFlow)) {
                    resetVisitorUser();
                }

                handleWebBrowser();

                LogUtils.d(TAG, "\u53d1\u8d77\u767b\u5165\uff0c\u767b\u51fa\u6210\u529f\u540e");
                doLogin(LoginFlow.BACKGROUND);
            }

            @Override
            public void onFailure(Integer integer, String s) {
                LogUtils.e(TAG, "\u767b\u51fa\u5931\u8d25");

                LogUtils.d(TAG, "\u53d1\u8d77\u767b\u5165\uff0c\u767b\u51fa\u5931\u8d25\u540e");
                doLogin(LoginFlow.BACKGROUND);
            }
        });
        ProxyFactory.getInstance().getAccountProxy().logout(logoutFlow, accountCallback);
    }

    /**
     * 处理无效刷新令牌的情况
     *
     * @param flow 登录流程
     */
    private void handleInvalidRefreshToken(LoginFlow flow) {
        // Acts only for background logins. A foreground login with a bad token stops without any
        // retry.
        switch (flow) {
            case BACKGROUND:
                // 后台登录时，把用户退化成游客，作为后续尝试的依据
                resetVisitorUser();

                //判断下退化后的用户类型， 如果是游客，则继续尝试后台登录，否则弹出登录框
                if (SystemContext.getInstance().getUserType() == 2) {
                    retryLogin(LoginFlow.BACKGROUND);
                } else {
                    retryLogin(LoginFlow.FOREGROUND_MANUAL);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 进入直播的逻辑
     */
    private void gotoLiveRoom() {
        // The stored RoomVO is the room to go back to after login.
        RoomVO roomVO = SystemContext.getInstance().getRoomVO();
        // 当前数据的直播间不为空，则进入，同时，全局变量清空
        // 先把之前的直播间关闭掉，再开新的
        if (SystemContext.getInstance().isInRoom() && roomVO != null) {
            // Finishes only the first LiveRoomActivity found in Utils.listActivities, then opens a
            // fresh one for the stored room.
            for (Activity oAct : Utils.listActivities) {
                if (oAct instanceof LiveRoomActivity) {
                    oAct.finish();
                    break;
                }
            }

            Intent intent = new Intent();
            intent.setClass(this, LiveRoomActivity.class);
            intent.putExtra("room_vo", roomVO);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The stored room is cleared, so a later successful login does not open the same room
            // again.
            SystemContext.getInstance().setRoomVO(null);
        }
    }

    /**
     * 展示重新登录的对话框
     */
    private void showReloginDialog(String message, DialogActivity.OnDialogListener onDialogListener) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The dialog gets a left "cancel" button and a right "re-login" button. handleKickOffEvent
        // maps them to the visitor path and the logged-in-user path.
        intent.putExtra("extra_mode", false);
        intent.putExtra("extra_message", message);
        intent.putExtra("extra_left_text", getString(R.string.cancel));
        intent.putExtra("extra_right_text", getString(R.string.re_login));

        DialogActivity.startDialog(this, intent, onDialogListener);
    }

    /**
     * 重试登入
     */
    private void retryLogin(LoginFlow flow) {
        // Removing the queued message first means at most one retry is ever pending, and the
        // newest call sets both its flow and its delay.
        accountHandler.removeMessages(RETRY_LOGIN_MSG);
        Message msg = accountHandler.obtainMessage(RETRY_LOGIN_MSG, flow);
        long retryDelay;
        // With a network the delay is 3000 ms. Offline it is 1000 ms during a hang-mode or group
        // live session and 6000 ms otherwise. The retry keeps rescheduling with no upper limit on
        // attempts.
        if (DeviceUtils.isNetwork(this)) {
            retryDelay = RETRY_DELAY_TIME;
        } else {
            if (SystemContext.getInstance().isLiveInHang() || SystemContext.getInstance().isGroupLive()) {
                retryDelay = RETRY_DELAY_TIME_GROUP_LIVE;
            } else {
                retryDelay = RETRY_DELAY_TIME_NOT_NET;
            }
        }
        LogUtils.d("\u767b\u5f55\u5ef6\u8fdf\u65f6\u95f4\u4e3a = " + retryDelay);
        accountHandler.sendMessageDelayed(msg, retryDelay);
    }

    /**
     * 处理用户被踢出登录
     */
    private void handleKickOffEvent() {
        LogUtils.d("\u7528\u6237\u88ab\u8e22\u51fa\u767b\u5f55");
        // The kick-off flag makes doLogin ignore requests until the user picks a path. The last
        // user id is reset to "0".
        SystemContext.getInstance().setKickOff(true);
        SystemContext.getInstance().setLastUserId("0");

        // 更新成被踢出的状态，并发送广播，外界可以根据此广播及时响应并关闭当前内容
        sendKickOffBroadcast();

        // 当前状态在直播中，通知服务关闭资源并且退出
        if (SystemContext.getInstance().isLiveInHang()) {
            Intent intent = new Intent(SystemContext.getInstance().getContext(), GroupLiveService.class);
            intent.putExtra("extra_command_live_service", "stopMedia");
            GroupLiveService.startServiceWithCommand(SystemContext.getInstance().getContext(), intent);
        }

        // 根据当前状态，决定显示被踢出的原因或者是退回首页
        if (!ActivityStateHelper.isAppForeground(this)) {
            showReloginDialog(getString(R.string.logout_msg), new DialogActivity.OnDialogListener() {
                @Override
                public void onSingleClick(View view) {
                }

                @Override
                public void onLeftClick(View view) {
                    loginVisitorUserAfterKickOff();
                }

                @Override
                public void onRightClick(View view) {
                    loginLoginUserAfterKickOff();
                }
            });
        } else {
            loginVisitorUserAfterKickOff();
        }
    }

    // 重置成为游客
    private void resetVisitorUser() {
        // Logs out of AccountManager, then sets the token type to unknown and the user type to 2.
        // It installs the stored visitor user, broadcasts the change and clears the web cookies.
        AccountManager.instance().logout(SystemContext.getInstance().getContext());

        SystemContext.getInstance().setTokenType(NativeEnumType.LoginTokenFromType.UUNKOWN_TOKEN_TYPE.value());
        SystemContext.getInstance().setUserType(2);
        SystemContext.getInstance().setUserVo(SystemContext.getInstance().getVisitorUser());

        sendAnonymousBroadcast();
        CCWebBrowserManager.getInstance().removeAllCookie();
    }

    /**
     * 被踢出后处理的逻辑
     */
    private void loginVisitorUserAfterKickOff() {
        // The kick-off flag must be cleared before doLogin at the end, or that call would return
        // early.
        SystemContext.getInstance().setKickOff(false);
        if (ActivityStateHelper.isTopActivity(this, LiveRoomActivity.class.getName())) {
            EventNotifyInfo eventNotifyInfo = new EventNotifyInfo();
            // Event code 23 is sent to the UI only when LiveRoomActivity is the top activity.
            eventNotifyInfo.setCode(23);
            ProxyFactory.getInstance().getUINotifyProxy().notifyEventChanged(eventNotifyInfo);
        }

        resetVisitorUser();

        showKickoffNotification(this);

        //如果当前是在播放中，需要手工關閉掉
        if (SystemContext.getInstance().isInPlayer()) {
            OCSPlayer.instance().close(SystemContext.getInstance().getContext());
        }

        Intent intentIndex = new Intent();
        // CLEAR_TOP together with NEW_TASK returns to the index screen from this service context,
        // closing any activities above it in its task.
        intentIndex.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intentIndex.setClass(SystemContext.getInstance().getContext(), IndexActivity.class);
        startActivity(intentIndex);

        LogUtils.d("\u53d1\u8d77\u767b\u5165\uff0c\u88ab\u8e22\u51fa\u540e\uff0c\u767b\u5f55\u6e38\u5ba2\u7528\u6237");
        doLogin(LoginFlow.BACKGROUND);
    }

    /**
     * 被踢出后处理的逻辑，重新后台登录
     */
    private void loginLoginUserAfterKickOff() {
        // Unlike the visitor path, this one does not reset the user before the background login.
        // It sends event code 22 instead of 23 and posts no notification.
        SystemContext.getInstance().setKickOff(false);
        if (ActivityStateHelper.isTopActivity(this, LiveRoomActivity.class.getName())) {
            EventNotifyInfo eventNotifyInfo = new EventNotifyInfo();
            eventNotifyInfo.setCode(22);
            ProxyFactory.getInstance().getUINotifyProxy().notifyEventChanged(eventNotifyInfo);
        }

        //如果当前是在播放中，需要手工關閉掉
        if (SystemContext.getInstance().isInPlayer()) {
            OCSPlayer.instance().close(SystemContext.getInstance().getContext());
        }

        // The timeout-retry analytics are reported only when the last known status is failed or
        // none.
        if (isAccountStatus(AccountStatus.STATUS_LOGIN_FAILED) || isAccountStatus(AccountStatus.STATUS_NONE)) {
            BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "room_overtime_retry", null);
            MobclickAgent.onEvent(SystemContext.getInstance().getContext(), "user_network_state", getString(R.string.event_11));
        }

        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "kickout_retry", null);
        LogUtils.d("\u767b\u5f55\u64cd\u4f5c,\u6ce8\u518c\u7528\u6237\u88ab\u8e22\u51fa\u540e\uff0c\u6e38\u5ba2\u7528\u6237\u767b\u5f55");

        LogUtils.d("\u53d1\u8d77\u767b\u5165\uff0c\u88ab\u8e22\u51fa\u540e\uff0c\u767b\u5f55\u6ce8\u518c\u7528\u6237");
        doLogin(LoginFlow.BACKGROUND);
    }

    private void sendKickOffBroadcast() {
        Intent intent = new Intent("kick_off_notify");
        sendBroadcast(intent);
    }

    private void sendAnonymousBroadcast() {
        Intent intentBroadcast = new Intent("anonymous_login_notify");
        sendBroadcast(intentBroadcast);
    }

    /**
     * 从通知栏上通知被踢出
     */
    private void showKickoffNotification(final Context context) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);

        String titleMsg = context.getString(R.string.kick_off_title);
        String contextMsg = context.getString(R.string.kick_off_text);

        notification.setTicker(titleMsg);
        notification.setAutoCancel(true);

        Intent intent = new Intent(context, IndexActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same number is used as the PendingIntent request code and as the notification id.
        // The notification is removed by cancelAll when a login succeeds.
        PendingIntent pIntent = PendingIntent.getActivity(context, 87645, intent, 0);
        notification.setSmallIcon(R.drawable.icon_notification);
        notification.setContentTitle(titleMsg);
        notification.setContentText(contextMsg);
        notification.setContentIntent(pIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        manager.notify(87645, notification.build());
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        ProxyFactory.getInstance().getUINotifyProxy().registerAccountStatusListener(accountNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxy().registerEventListener(eventNotifyCallBack);
    }

    /**
     * 反注册监听
     */
    private void unregisterListener() {
        ProxyFactory.getInstance().getUINotifyProxy().unregisterAccountStatusListener(accountNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterEventListener(eventNotifyCallBack);
    }

    /**
     * Every notification updates the static accountStatus, even the "none" and "logging in"
     * states, which need no further action.
     */
    private NotifyCallBack<AccountNotifyInfo> accountNotifyCallBack = new NotifyCallBack<AccountNotifyInfo>() {
        @Override
        public void onNotify(AccountNotifyInfo accountNotifyInfo) {
            accountStatus = accountNotifyInfo.getAccountStatus();
            if (AccountStatus.STATUS_NONE.equals(accountStatus)
                    || AccountStatus.STATUS_LOGIN_ING.equals(accountStatus)) {
                return;
            } else if (AccountStatus.STATUS_LOGIN_SUCCESS.equals(accountStatus)) {
                accountHandler.removeMessages(RETRY_LOGIN_MSG);
                lastLoginResult = true;
                //登录成功后，清空NotificationMessage
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }

                ConnectNotifyInfo connNotifyInfo = new ConnectNotifyInfo();
                connNotifyInfo.setConnectStatus(ConnectStatus.STATUS_CONNECTED_OK);
                ProxyFactory.getInstance().getUINotifyProxy().notifyConnectStatusChanged(connNotifyInfo);
            } else if (AccountStatus.STATUS_LOGIN_FAILED.equals(accountStatus)) {
                // lastLoginResult becomes false from the second counted failure on. The long toast
                // appears only at exactly two failures, so it is not repeated.
                if (loginFailedTimes >= LOGIN_TIP_FAILED_TIMES) {
                    lastLoginResult = false;
                }

                if (loginFailedTimes == LOGIN_TIP_FAILED_TIMES) {
                    ToastHelper.makeText(AccountService.this, getString(R.string.load_net_error), Toast.LENGTH_LONG).show();
                }

                ConnectNotifyInfo connNotifyInfo = new ConnectNotifyInfo();
                connNotifyInfo.setConnectStatus(ConnectStatus.STATUS_CONNECT_BROKEN);
                ProxyFactory.getInstance().getUINotifyProxy().notifyConnectStatusChanged(connNotifyInfo);
                // Each failure notification also schedules a background retry. This replaces any
                // retry the login callback queued, because retryLogin keeps only one.
                retryLogin(LoginFlow.BACKGROUND);
            }
            return;
        }
    };

    private NotifyCallBack<EventNotifyInfo> eventNotifyCallBack = new NotifyCallBack<EventNotifyInfo>() {
        @Override
        public void onNotify(EventNotifyInfo eventNotifyInfo) {
            // Only event code 21, the kick-off, is handled. The status is set to none before the
            // kick-off handling runs.
            switch (eventNotifyInfo.getCode()) {
                case 21:
                    accountStatus = AccountStatus.STATUS_NONE;
                    handleKickOffEvent();
                    // 踢出登录的统计
                    BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "kickout", null);
                    MobclickAgent.onEvent(SystemContext.getInstance().getContext(), "user_login_state", getString(R.string.event_12));
                    break;
            }
        }
    };


    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // Registers at most once while a receiver exists. unregisterBroadcast sets the field back
        // to null, which allows registering again.
        if (accountReceiver == null) {
            accountReceiver = new AccountReceiver();
            IntentFilter serviceFilter = new IntentFilter();
            serviceFilter.addAction("ACTION_NETWORK");
            if (accountReceiver.getDebugUnregister()) {
                unregisterReceiver(accountReceiver);
            }
            registerReceiver(accountReceiver, serviceFilter);
        }
    }

    /**
     * 反注册广播
     */
    private void unregisterBroadcast() {
        if (accountReceiver != null) {
            unregisterReceiver(accountReceiver);
            accountReceiver = null;
        }
    }

    /**
     * 广播接收類
     */
    private AccountReceiver accountReceiver = null;

    /**
     * 广播接收
     */
    class AccountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d("AccountReceiver\uff0c\u7f51\u7edc\u53d1\u751f\u53d8\u66f4\u60c5\u51b5");
            if (context == null) {
                return;
            }
            String action = intent.getAction();
            if ("ACTION_NETWORK".equals(action)) {
                // A missing extra defaults to 3, which is treated as no network.
                networkStatus = intent.getIntExtra("STATUS_NETWORK", 3);
                boolean isNetwork = 3 != networkStatus;
                LogUtils.d("isNetwork = " + isNetwork);
                // Network changes are ignored while the HJActionSession reports SESSION_OPENED.
                if (HJActionSessionStatusListener.HJActionSessionStatus.SESSION_OPENED
                        != HJActionSession.getInstance().getSessionStatus()) {
                    if (isNetwork) {
                        LogUtils.d("\u53d1\u8d77\u767b\u5165\uff0c\u7f51\u7edc\u53d1\u751f\u53d8\u66f4\u60c5\u51b5");
                        // A background retry is scheduled online and offline alike. Online it adds
                        // event 24 for the live room. Offline it announces a broken connection for
                        // the current user id.
                        retryLogin(LoginFlow.BACKGROUND);
                        if (ActivityStateHelper.isTopActivity(AccountService.this, LiveRoomActivity.class.getName())) {
                            EventNotifyInfo eventNotifyInfo = new EventNotifyInfo();
                            eventNotifyInfo.setCode(24);
                            ProxyFactory.getInstance().getUINotifyProxy().notifyEventChanged(eventNotifyInfo);
                        }
                    } else {
                        retryLogin(LoginFlow.BACKGROUND);
                        ConnectNotifyInfo connNotifyInfo = new ConnectNotifyInfo();
                        connNotifyInfo.setUserId(Integer.valueOf(SystemContext.getInstance().getCurrentUserId()));
                        connNotifyInfo.setConnectStatus(ConnectStatus.STATUS_CONNECT_BROKEN);
                        ProxyFactory.getInstance().getUINotifyProxy().notifyConnectStatusChanged(connNotifyInfo);
                    }
                }
            }
        }
    }

    /**
     * 处理Web环境的统一登陆登出状态
     */
    private void handleWebBrowser() {
        // User type 1 is reported to the web layer as logged in. Any other type, including the
        // visitor type 2, is reported as logged out.
        if (SystemContext.getInstance().getUserVo().getUserType() == 1) {
            WebBrowserAccountHelper.instance().onLogin();
        } else {
            WebBrowserAccountHelper.instance().onLogout();
        }
    }
}
