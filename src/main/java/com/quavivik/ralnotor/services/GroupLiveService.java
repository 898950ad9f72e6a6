/*
 * Runs a group live session as a foreground Android service that callers drive with intents and
 * that bound clients in the same process reach through a local binder. onStartCommand reads a
 * command string from the extras and sends it to the media start and stop, hang, pause and resume,
 * logout and third-party-media handlers. Most of these use the channel methods inherited from
 * MediaBaseService and keep the shared LiveStateManager flags for hanging, mic, video and
 * evaluation in step. startHang registers observers and callbacks on the live, group-notify and
 * login-state sources, and stopHang removes them again, so the two must be called in pairs. A
 * Handler holding only a weak reference to the service turns evaluation on after a configured
 * delay and also runs network-change work on the service's thread.
 */
package com.quavivik.ralnotor.services;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupVideoNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizeNotify;
import com.quavivik.ralnotor.business.tgroup.object.TGroupLiveBarInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicUpVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoListVo;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.live.notify.action.GroupInviteVideoNotifyAction;
import com.quavivik.ralnotor.live.notify.action.GroupMicUpMeRequestNotifyAction;
import com.quavivik.ralnotor.model.business.GroupLiveInfoChangedVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.hjaction.client.HJActionSessionStatus;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

import common.ActionLogger;
import common.ActiveNumObservable;
import common.ApiManager;
import common.AppResourceManager;
import common.CallbackWrapper;
import common.ChatHelper;
import common.DialogActions;
import common.ErrorHandler;
import common.EvaluateManager;
import common.EvaluateNotifier;
import common.EventTracker;
import common.GroupKickObservable;
import common.HJSessionManager;
import common.LiveStateManager;
import common.LoginManager;
import common.LoginStateManager;
import common.MediaPermissionManager;
import common.MediaSessionManager;
import common.MessageDialog;
import common.NetworkStatusChecker;
import common.NetworkUtils;
import common.NotifyActionRegistry;
import common.ResponseCallback;
import common.SessionListener;
import common.TaskExecutor;
import common.ThirdMediaObservable;
import common.ToastUtils;
import common.ValueCallback;
import common.VibrationHelper;
import common.WhiteboardTextFormatter;

/**
 * Acts as a java.util.Observer only while hanging: registerObservers adds this instance to the
 * active-number, third-media and kick observables, and update tells the three apart by their type.
 */
public class GroupLiveService extends com.quavivik.ralnotor.services.MediaBaseService implements Observer
{

    /**
     * 日志打印
     */
    private final String TAG = GroupLiveService.class.getName();

    /**
     * The what code of the delayed message that postDelayToEvaluate posts, EvaluateHandler handles
     * and stopNotifyEvaluate removes.
     */
    private static final int MSG_NOTIFY_EVALUATE = 1;

    /**
     * 广播-开始上麦
     */
    public static final String ACTION_MIC_UP_BY_OTHER = "micUpByOther";

    /**
     * 广播-结束上麦
     */
    public static final String ACTION_MIC_DOWN_AUTO = "micDownAuto";

    /**
     * onStartCommand sends this command to handleAccountLogout.
     */
    public static final String ACTION_LOGOUT_ACCOUNT = "logoutAccount";

    /**
     * 开始挂件
     */
    public static final String ACTION_START_HANG = "startHang";

    /**
     * 结束挂件
     */
    public static final String ACTION_STOP_HANG = "stopHang";

    /**
     * 开始媒体
     */
    public static final String ACTION_START_MEDIA = "startMedia";

    /**
     * 结束媒体
     */
    public static final String ACTION_STOP_MEDIA = "stopMedia";

    /**
     * 广播-重启媒体
     */
    public static final String ACTION_RESTART_MEDIA = "restartMedia";

    /**
     * 广播-第三方媒体服务状态变化
     */
    public static final String ACTION_THIRD_MEDIA_CHANGED = "thirdMediaChanged";

    /**
     * 暂停视频播放
     */
    public static final String ACTION_PAUSE_VIDEO_MEDIA = "pauseVideoMedia";

    /**
     * 继续视频播放
     */
    public static final String ACTION_RESUME_VIDEO_MEDIA = "resumeVideoMedia";

    /**
     * onStartCommand matches incoming commands against the ACTION_* values above, reading them
     * from the "extra_command_live_service" extra.
     */
    public static final String ACTION_MIC_DOWN_BY_OTHER = "micDownByOther";

    /**
     * Stays null until the first refreshLiveBar, which creates it and then only changes its
     * fields. The START_HANG and STOP_HANG branches read its group id, so they depend on startHang
     * having refreshed it at least once.
     */
    private TGroupLiveBarInfo liveBarInfo;

    /**
     * onBind returns this single binder every time, so every bound client reaches the same service
     * instance.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * In-process binder: a client casts the IBinder it receives in onServiceConnected to this
     * class and calls getService to get direct access to the running service.
     */
    public class LocalBinder extends Binder
    {
        public GroupLiveService getService()
        {
            // 返回当前服务实例
            return GroupLiveService.this;
        }
    }

    /**
     * 启动服务
     */
    public static void startLiveService(Context context, Intent intent)
    {
        // A null intent is ignored. Any Throwable from startService is caught and printed, so the
        // caller never learns that the start failed.
        if (intent != null)
        {
            try
            {
                context.startService(intent);

            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 向服务发送命令
     */
    public static void sendLiveCommand(Context context, Intent intent)
    {
        // Does the same thing as startLiveService: both go through startService, so a command
        // reaches the service as a fresh onStartCommand call, and the service is created first if
        // it is not running.
        if (intent != null)
        {
            try
            {
                context.startService(intent);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止服务
     */
    public static void stopLiveService(Context context, Intent intent)
    {
        // Only the stopService call depends on the intent. The MediaSessionManager stop below runs
        // even when the intent is null.
        if (intent != null)
        {
            context.stopService(intent);
        }

        // Stops the media session straight away from the caller's side, without waiting for
        // onDestroy to run.
        MediaSessionManager.getInstance().stop();

    }


    /**
     * startForegroundNotification runs before anything else, so the service is in the foreground
     * from creation onward. The chatHelper created here is released at the end of onDestroy.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        // 设置为前台service
        startForegroundNotification();
        ActionLogger.d(TAG, "onCreate");

        chatHelper = new ChatHelper();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // When the intent is null or has no extras, every branch is skipped and the call only
        // reaches the super implementation.
        ActionLogger.d(TAG, "onStartCommand");
        if (intent != null && intent.getExtras() != null)
        {
            // 命令类型
            String cmd = intent.getExtras().getString("extra_command_live_service");
            ActionLogger.d(TAG, "onStartCommand cmdStr = " + cmd);
            // The group id arrives as a long extra and is cast to int. A missing group id gives
            // -1, and a missing start method gives 3.
            if (ACTION_START_MEDIA.equals(cmd))
            {
                // 启动媒体流
                int group_id = (int) intent.getLongExtra("extra_group_id", -1L);
                int mediaStartMethod = intent.getIntExtra("extra_media_start_method_key", 3);
                startMedia(group_id,mediaStartMethod);
            }
            else if (ACTION_STOP_MEDIA.equals(cmd))
            {
                // 暂停媒体流
                stopMedia();
            }
            else if (ACTION_START_HANG.equals(cmd))
            {
                // 开始悬浮按钮,
                // 当前没有群时，直接结束直播服务
                if (currentGroupId == -1)
                {
                    // No group has been entered yet, so the group named in the intent is left on a
                    // background thread and the service stops. The notify actions are unregistered
                    // before leaving so that no invitation or mic request arrives for a group that
                    // is being left.
                    final int group_id = (int) intent.getLongExtra("extra_group_id", -1L);

                    if (group_id != -1)
                    {
                        TaskExecutor.getInstance().execute(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                NotifyActionRegistry.getInstance().unregister(GroupInviteVideoNotifyAction.class);
                                NotifyActionRegistry.getInstance().unregister(GroupMicUpMeRequestNotifyAction.class);
                                ApiManager.getInstance().getGroupChatProxy().leaveGroupChat(group_id);
                            }
                        });
                    }

                    stopSelf();
                }
                else
                {
                    // startHang reads currentGroupId and also refreshes liveBarInfo, which makes
                    // the group id used for openLocalVideo below the current one.
                    startHang();
                    setMediaEnabled(false);

                    // 选择摄像头视频是否激活
                    boolean hasVideo = intent.getBooleanExtra("extra_media_has_local", false);
                    if (hasVideo)
                    {
                        ApiManager.getInstance().getGroupChatProxy().openLocalVideo(liveBarInfo.getGroupId());
                    }
                    // The video flag is always written, so a false extra also clears a video state
                    // that was opened earlier.
                    LiveStateManager.getInstance().setVideoOpened(hasVideo);
                }
            }
            else if (ACTION_STOP_HANG.equals(cmd))
            {
                // 结束悬浮按钮
                // 告知服务，视频关闭

                if (LiveStateManager.getInstance().isVideoOpened())
                {
                    // Local video is closed only when the shared flag says it is open. stopHang
                    // resets the flag again anyway.
                    ApiManager.getInstance().getGroupChatProxy().closeLocalVideo(liveBarInfo.getGroupId());
                    LiveStateManager.getInstance().setVideoOpened(false);

                }
                // stopHang removes the observers before media is enabled again.
                stopHang();
                setMediaEnabled(true);
            }
            else if (ACTION_PAUSE_VIDEO_MEDIA.equals(cmd))
            {
                // 暂停视频播放
                setMediaEnabled(false);
            }
            else if (ACTION_RESUME_VIDEO_MEDIA.equals(cmd))
            {
                // 恢复视频播放
                if (currentGroupId != -1)
                {
                    // The refresh extra defaults to true, so a resume without it restarts media
                    // with method 0 before enabling it. Nothing happens at all when no group has
                    // been entered.
                    boolean isRefresh = intent.getBooleanExtra("extra_media_refresh", true);
                    if (isRefresh)
                    {
                        // 刷新媒体流
                        startMedia(currentGroupId, 0);
                    }
                    setMediaEnabled(true);
                }
            }
            else if (ACTION_LOGOUT_ACCOUNT.equals(cmd))
            {
                // 注销账号
                handleAccountLogout();
            }
            else if (ACTION_THIRD_MEDIA_CHANGED.equals(cmd))
            {
                // 第三方播放服务状态变化
                boolean isThirdMediaPlayed = intent.getExtras().getBoolean("extra_is_third_media_played", false);
                // When a third-party player starts, this service gives up its media. When the
                // player stops, media restarts for the current group with method 3 and the
                // third-party state is cleared.
                if (isThirdMediaPlayed)
                {
                    stopMedia();
                }
                else
                {
                    startMedia(currentGroupId, 3);
                    updateThirdMediaState(false);
                }
            }
            else if (ACTION_RESTART_MEDIA.equals(cmd))
            {
                // 重启媒体
                final int group_id = (int) intent.getLongExtra("extra_group_id", -1L);
                // resetMedia runs before startMedia, so startMedia sees the media state that
                // resetMedia leaves behind and chooses its branch from that.
                final int method = intent.getIntExtra("extra_media_start_method_key", 3);

                resetMedia();
                startMedia(group_id, method);

            }
        }

        // The command has already been handled, so the restart behaviour comes entirely from the
        // base class's return value.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        ActionLogger.d(TAG, "onBind");
        return binder;
    }

    @Override
    public void onRebind(Intent intent)
    {
        ActionLogger.d(TAG, "onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        ActionLogger.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * stopHang removes every observer before cleanupGroupChat queues the leave, so no callback
     * fires for a group the service is leaving. The shared live state is marked not running and
     * then reset, and chatHelper is released last.
     */
    @Override
    public void onDestroy()
    {
        ActionLogger.d(TAG, "onDestroy");
        super.onDestroy();
        stopForeground(true);
        stopHang();
        cleanupGroupChat();

        // 停止媒体流
        LiveStateManager.getInstance().setLiveRunning(false);
        LiveStateManager.getInstance().reset();

        chatHelper.release();
    }

    @Override
    public void update(Observable observable, Object data)
    {
        ActionLogger.d(TAG, "update");
        // Only observables added in registerObservers can reach this method, so it receives
        // nothing before startHang or after stopHang.
        if (observable instanceof ActiveNumObservable)
        {
            // 活跃数变化
            ActionLogger.d(TAG, "GroupActiveNumObservable");
            refreshLiveBar();

        }
        else if (observable instanceof ThirdMediaObservable)
        {
            // 第三方媒体流状态变化
            ActionLogger.d(TAG, "ThirdMediaPlayObservable");

            // Third-party playback takes priority. The mic and video are dropped through
            // asynchronous calls, so their flags change only when the server replies. The media
            // state is updated and the local media released without waiting for those replies.
            if (isThirdMediaPlaying())
            {
                if (LiveStateManager.getInstance().isInMic())
                {
                    // 下麦
                    ApiManager.getInstance().getMicProxy().micDown(currentGroupId, new ResponseCallback<Integer>()
                    {

                        @Override
                        public void onSuccess(Integer result)
                        {
                            // Both 0 and 32780 clear the in-mic flag. Any other result, and any
                            // failure, leaves it unchanged.
                            if (result == 0 || result == 32780)
                            {
                                LiveStateManager.getInstance().setInMic(false);
                            }
                        }

                        @Override
                        public void onFailure(Integer result, String error)
                        {
                        }
                    });
                }

                if (LiveStateManager.getInstance().isVideoOpened())
                {
                    // 关闭视频
                    ApiManager.getInstance().getMicProxy().closeVideo(currentGroupId, new ResponseCallback<Integer>()
                    {

                        @Override
                        public void onSuccess(Integer result)
                        {
                            LiveStateManager.getInstance().setVideoOpened(false);
                        }

                        @Override
                        public void onFailure(Integer result, String error)
                        {

                        }
                    });
                }

                updateMediaState(true);

                releaseLocalMedia();
            }
            else
            {
                // When third-party playback has stopped, only the media state is updated. Mic and
                // video are not restored.
                updateMediaState(false);
            }
        }
        else if (observable instanceof GroupKickObservable)
        {
            // The notification data is cast to Long and compared with currentGroupId. The service
            // stops only when they match, so kicks aimed at other groups are ignored.
            long uid = (Long) data;
            ActionLogger.d(TAG,
                    "接受GroupUserKickObservable通知,是否是当前群:" + (uid == currentGroupId));

            if (uid == currentGroupId)
            {
                stopSelf();
            }

        }

    }

    /**
     * Also called directly by startMedia when the requested group is already started and the start
     * method is 1. The mute flag decides whether media output is enabled, and then the init
     * observable is notified with the current group id.
     */
    @Override
    protected void onMediaInited()
    {
        ActionLogger.d(TAG, "onMediaInited");

        // 媒体流初始化成功回调

        // 静音用户
        if (LiveStateManager.getInstance().isMuted())
        {
            // 静音
            setMediaEnabled(false);
        }
        else
        {
            // 非静音
            setMediaEnabled(true);
        }

        ApiManager.getInstance().getLiveProxy().getMediaInitObservable().notifyObservers(currentGroupId);

        // ss模块
        ApiManager.getInstance().getMediaSyncProxy().onMediaInited();
    }

    /**
     * A new channel starts with the mic flag cleared and, when the group allows evaluation, a new
     * delayed evaluate message.
     */
    @Override
    protected void onMediaChannelEntered(final int group_id, MediaInfo mediaInfo)
    {
        ActionLogger.d(TAG, "onMediaChannelEntered");

        // 评价计时
        postDelayToEvaluate(group_id);
        // 结束麦上状态
        LiveStateManager.getInstance().setInMic(false);

        // 设置媒体流
        ApiManager.getInstance().getLiveProxy().setMediaInfo(mediaInfo);

        // ss模块
        ApiManager.getInstance().getMediaSyncProxy().onMediaChannelEntered(group_id, mediaInfo);
    }

    /**
     * Leaving the channel clears the in-mic flag, but a pending evaluate message stays queued.
     * Only onMediaDestroyed and the stop-live callback remove it.
     */
    @Override
    protected void onMediaChannelExited()
    {

        LiveStateManager.getInstance().setInMic(false);

        // ss模块
        ApiManager.getInstance().getMediaSyncProxy().onMediaChannelExited();
    }

    /**
     * Removes any evaluate message that is still queued, so evaluation cannot start after the
     * media is gone.
     */
    @Override
    protected void onMediaDestroyed()
    {
        ActionLogger.d(TAG, "onMediaDestroyed");

        stopNotifyEvaluate();

        // ss模块
        ApiManager.getInstance().getMediaSyncProxy().onMediaDestroyed();
    }

    /**
     * The base class asks this method, and the answer comes only from the shared LiveStateManager
     * flag.
     */
    @Override
    protected boolean isThirdMediaPlaying()
    {
        return LiveStateManager.getInstance().isThirdMediaPlaying();
    }

    /**
     * 开始挂件，进入房间
     */
    private void startHang()
    {
        // The hang group id is set before the bar is refreshed. Observers are registered last
        // because they are keyed by currentGroupId.
        ActionLogger.d(TAG, "startHang");

        LiveStateManager.getInstance().setHangGroupId(currentGroupId);
        LiveStateManager.getInstance().setHanging(true);

        refreshLiveBar();

        // 注册观察者
        registerObservers();
    }

    /**
     * 关闭挂件，释放资源，退出房间
     */
    private void stopHang()
    {
        // Called from the STOP_HANG command, onDestroy, logout and the auto-close callback, so it
        // can run more than once for the same session. Each run removes the observers and resets
        // the hang and video flags.
        ActionLogger.d(TAG, "stopHang");

        unregisterObservers();

        LiveStateManager.getInstance().setHangGroupId(-1L);
        LiveStateManager.getInstance().setHanging(false);
        // 关闭视频，恢复默认
        LiveStateManager.getInstance().setVideoOpened(false);
        refreshLiveBar();
    }

    /**
     * Does nothing when no group has been entered. Otherwise the runnable reads currentGroupId
     * when it runs on the executor, not when it is queued, so it leaves whatever group is current
     * at that moment.
     */
    private void cleanupGroupChat()
    {
        if (currentGroupId == -1)
        {
            return;
        }

        TaskExecutor.getInstance().execute(new Runnable()
        {

            @Override
            public void run()
            {
                NotifyActionRegistry.getInstance().unregister(GroupInviteVideoNotifyAction.class);
                NotifyActionRegistry.getInstance().unregister(GroupMicUpMeRequestNotifyAction.class);
                ApiManager.getInstance().getGroupChatProxy().leaveGroupChat(currentGroupId);
            }
        });
    }

    /**
     * Order: observers are removed first, then leaving the chat is queued, then media stops. The
     * service itself keeps running.
     */
    private void handleAccountLogout()
    {
        ActionLogger.d(TAG, "handleAccountLogout");
        stopHang();
        cleanupGroupChat();
        stopMedia();
    }

    /**
     * Reached through evaluateHandler.post after the group chat has been left on a background
     * thread. A connected network rejoins through switchUser, and the no-Wi-Fi warning appears
     * only on a non-Wi-Fi network while in the live room and while no third-party media is
     * playing.
     */
    private void handleNetworkChanged()
    {
        ActionLogger.d(TAG, "handleNetworkChanged");

        if (NetworkUtils.isConnected(this))
        {
            // 网络是否连接
            switchUser();
            if (!NetworkUtils.isWifi(GroupLiveService.this)
                    && !LiveStateManager.getInstance().isThirdMediaPlaying()
                    && LiveStateManager.getInstance().isInLiveRoom())
            {
                // 不是wifi环境时提示：当前为非wifi环境
                showNoWifiTip();
            }
        }
        else
        {
            ToastUtils.makeText(GroupLiveService.this, getString(R.string.live_load_net_error), Toast.LENGTH_LONG).show();
        }

    }

    private void showNoWifiTip()
    {
        ActionLogger.d(TAG, "showNoWifi");
        ToastUtils.makeText(GroupLiveService.this, getString(R.string.live_not_wifi_live), Toast.LENGTH_SHORT).show();
    }

    /**
     * 网络恢复后重新进入群聊
     */
    private void switchUser()
    {
        // Switches the session user for the current group and then runs the whole group-chat
        // initialisation again.
        ActionLogger.d(TAG, "switchUser");
        ApiManager.getInstance().getSessionProxy().switchUser(currentGroupId);
        initGroupChat();
    }

    /**
     * 初始化群聊
     */
    private void initGroupChat()
    {
        // Second step of the chain: a switch result of 0 stops the service, and any other value
        // goes on to requestUserActiveSwitch.
        final ResponseCallback<Integer> switchUserCallback = new ResponseCallback<Integer>()
        {
            @Override
            public void onSuccess(Integer result)
            {
                if (result == 0)
                {
                    stopSelf();
                }
                else
                {
                    requestUserActiveSwitch();
                }
            }

            @Override
            public void onFailure(Integer result, String error)
            {
                stopSelf();
            }
        };

        // First step of the chain: a successful init switches the user within the group, and that
        // step's result decides whether the service continues.
        ResponseCallback<Integer> callback = new ResponseCallback<Integer>()
        {

            @Override
            public void onSuccess(Integer result)
            {
                ActionLogger.d(TAG, "initGroupChat onSuccess");
                ApiManager.getInstance().getGroupChatProxy().switchUser(currentGroupId, switchUserCallback);

            }

            @Override
            public void onFailure(Integer result, String error)
            {
                ActionLogger.d(TAG, "initGroupChat onFailure");
                ActionLogger.d(TAG,
                        String.format("result = %d, resultMsg = %s", result, error));

                // 32813 notifies observers that the group is closed and stops at once. Codes 11,
                // 18 and 1 to 3 show a dialog instead, and the service stops only when the
                // dialog's button is pressed.
                if (result == 32813)
                {
                    // 该课程已经关闭
                    notifyGroupClosed();
                    stopSelf();
                }
                else if (result == 11)
                {
                    showMessageDialog(getString(R.string.errorCode_eGrpErrNo_not_public_group));
                }
                else if (result == 18)
                {
                    showMessageDialog(getString(R.string.errorCode_18));
                }
                else if (result == 3 || result == 1 || result == 2)
                {
                    String hintStr = ErrorHandler.getErrorMessage(GroupLiveService.this, result);
                    showMessageDialog(hintStr);
                }
                else
                {
                    // Every other code stops the service. The server message appears as a toast
                    // unless the code is -200.
                    if (result != -200)
                    {
                        ToastUtils.makeText(GroupLiveService.this, error, Toast.LENGTH_LONG).show();
                    }
                    stopSelf();
                }
            }

        };

        ActionLogger.d(TAG, "execute initGroupChat");

        // 消息监听
        NotifyActionRegistry.getInstance().unregister(GroupInviteVideoNotifyAction.class);
        // Each action is unregistered before it is registered, so a repeated initGroupChat after a
        // network change leaves exactly one handler of each kind.
        NotifyActionRegistry.getInstance().unregister(GroupMicUpMeRequestNotifyAction.class);

        // 邀请连麦
        NotifyActionRegistry.getInstance().register(GroupInviteVideoNotifyAction.class, new GroupInviteVideoNotifyAction(getApplicationContext()));
        // 连麦申请
        NotifyActionRegistry.getInstance().register(GroupMicUpMeRequestNotifyAction.class, new GroupMicUpMeRequestNotifyAction(getApplicationContext()));
        // The callback is wrapped through CallbackWrapper before being passed to initGroupChat.
        ApiManager.getInstance().getGroupChatProxy().initGroupChat(currentGroupId, CallbackWrapper.wrapResponseCallback(callback));
    }

    /**
     * 检查用户活跃状态
     */
    private void requestUserActiveSwitch()
    {
        // Third step of the chain. Only result 1 keeps the session: it marks the group active,
        // restarts media with method 3, and schedules the evaluate prompt when a content id is
        // already known. Any other result stops the service.
        ResponseCallback<Integer> callback = new ResponseCallback<Integer>()
        {

            @Override
            public void onSuccess(Integer result)
            {
                ActionLogger.d(TAG,
                        "requestUserActiveSwitch onSuccess result= " + result);

                if (result == 1)
                {
                    ApiManager.getInstance().getGroupChatProxy().requestGroupActive(currentGroupId, null);

                    stopMedia();
                    startMedia(currentGroupId, 3);

                    String mLastEvaluateIdentify = EvaluateManager.getInstance().getContentId();
                    ActionLogger.d("EvaluateTAG", "startLiveNotifyCallback-contentId = " + mLastEvaluateIdentify);
                    if (!TextUtils.isEmpty(mLastEvaluateIdentify))
                    {
                        EvaluateNotifier.notifyEvaluate(1, getPopTipsTime((long) currentGroupId), "live");
                    }

                }
                else
                {
                    stopSelf();
                }
            }

            @Override
            public void onFailure(Integer result, String error)
            {
                ActionLogger.i("requestUserActiveSwitch onFailure");

                ActionLogger.e(String.format("result = %d, resultMsg = %s",
                        result, error));

                // -10002 also shows a toast. Every failure stops the service.
                if (result == -10002)
                {
                    ToastUtils.makeTextRes(GroupLiveService.this, R.string.errorCode_10002, Toast.LENGTH_LONG).show();
                }
                stopSelf();
            }
        };

        // The active switch is requested for the current group with the value 1.
        ApiManager.getInstance().getGroupChatProxy().requestActiveSwitch(currentGroupId, 1,
                callback);
    }

    private void showMessageDialog(String message)
    {
        // The dialog has a single neutral button. The service keeps running until the user presses
        // it, and then observers hear that the group closed and the service stops.
        MessageDialog dialog = new MessageDialog(message,
                getString(R.string.common_known),
                new DialogActions.NeutralListener()
                {
                    @Override
                    public void onNeutralAction()
                    {
                        super.onNeutralAction();
                        ActionLogger.d(TAG, "onNeutralAction");
                        // 通知观察者
                        notifyGroupClosed();

                        stopSelf();
                    }
                });
        ApiManager.getInstance().getGroupNotifyProxy().showDialog(dialog);
    }

    /**
     * 通知观察者群已经关闭
     */
    private void notifyGroupClosed()
    {
        // Builds a Close notification for currentGroupId and sends it through the group-notify
        // proxy.
        GroupNotifyInfo info = new GroupNotifyInfo();
        info.setGroupId(currentGroupId);
        info.setNotifyType(GroupNotifyInfo.NotifyType.Close);

        ApiManager.getInstance().getGroupNotifyProxy()
                .notifyGroupInfo(info);
    }

    /**
     * Trace: if group 5 is started and method is 1, only onMediaInited runs; another method
     * re-enters channel 5 with 0 when it exists, else 2. If group 7 is requested while 5 is
     * started, 5 is stopped and 7 is entered with the given method.
     */
    private void startMedia(int groupId, int mediaStartMethod)
    {
        ActionLogger.d(TAG, "startMedia: groupId = "
                + groupId
                + " ,startMethod = " + mediaStartMethod);

        // 刷新liveBarInfo
        refreshLiveBar();

        if (isMediaStarted(groupId))
        {
            if (mediaStartMethod == 1)
            {
                onMediaInited();
            }
            else
            {
                if (hasMediaChannel(groupId))
                {
                    enterMediaChannel(groupId, 0);
                }
                else
                {
                    enterMediaChannel(groupId, 2);
                }
            }

        }
        else
        {
            // Another group's media must be stopped before the new channel is entered, so that
            // only one group's media is active at a time.
            if (isMediaStarted(currentGroupId))
            {
                // 关闭其他群
                stopMedia();
            }

            // 进入新群
            enterMediaChannel(groupId, mediaStartMethod);
        }
    }

    /**
     * 注册通知观察者
     */
    private void registerObservers()
    {

        // Everything below is keyed by currentGroupId, so this must run after that field is set.
        // unregisterObservers has to undo every registration listed here.
        ApiManager.getInstance().getLiveProxy().getActiveNumObservable().addObserver(this);
        ApiManager.getInstance().getLiveProxy().getThirdMediaObservable().addObserver(this);
        ApiManager.getInstance().getLiveProxy().getKickObservable().addObserver(this);

        // 观察群视频相关状态变化
        ApiManager.getInstance().getLiveProxy().addVideoCallback(currentGroupId, videoCallback);

        // The mic and video callbacks are fields so that unregisterObservers can remove them by
        // reference. The callbacks keyed by group id are removed by that id instead.
        ApiManager.getInstance().getLiveProxy().addMicCallback(currentGroupId, micCallback);

        // 群invalid
        ApiManager.getInstance().getGroupNotifyProxy().addGroupNotifyCallback((long) currentGroupId, CallbackWrapper.wrapValueCallback(groupNotifyCallback));
        // 群关闭
        ApiManager.getInstance().getGroupNotifyProxy().addGroupCloseCallback((long) currentGroupId, CallbackWrapper.wrapValueCallback(groupAutoCloseCallback));

        // 监听App session & 网络变化
        LoginStateManager.getInstance().addListener(sessionListener);

        // 观察群停止直播
        ApiManager.getInstance().getLiveProxy().addStopLiveCallback(currentGroupId, stopLiveCallback);

        // 观察白板授权
        ApiManager.getInstance().getLiveProxy().addWbAuthorizeCallback(currentGroupId, new ValueCallback<TGroupWBAuthorizeNotify>()
        {
            // Anonymous callback with no field holding it. It is removed by group id through
            // removeWbAuthorizeCallback, and shows a toast only when the authorized user is the
            // logged-in user.
            @Override
            public void onCallback(TGroupWBAuthorizeNotify object)
            {
                if (LoginManager.getInstance().getUserId() == object.getUserID())
                {
                    String message = WhiteboardTextFormatter.format(object) + getString(R.string.live_wb_default_text);
                    ToastUtils.makeText(getApplicationContext(), message,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 挂断白板授权
        ApiManager.getInstance().getLiveProxy().addWbEndCallback(currentGroupId, new ValueCallback<TGroupWBAuthorizeNotify>()
        {

            @Override
            public void onCallback(TGroupWBAuthorizeNotify object)
            {
                // The end toast also needs a positive operator id, so end notifications with an
                // operator id of zero or below show nothing.
                if (LoginManager.getInstance().getUserId() == object.getUserID()
                        && object.getOperatorId() > 0)
                {
                    String message = WhiteboardTextFormatter.format(object) + getString(R.string.live_wb_end_text);
                    ToastUtils.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });


        // 直播间相关信息变化通知
        ApiManager.getInstance().getLiveProxy().addLiveInfoChangedCallback(liveInfoChangedCallback);
    }

    /**
     * 取消注册观察者
     */
    private void unregisterObservers()
    {
        // Each removal matches a registration in registerObservers. The removals keyed by group id
        // read currentGroupId again at this moment.
        ApiManager.getInstance().getLiveProxy().getActiveNumObservable().deleteObserver(this);
        ApiManager.getInstance().getLiveProxy().getThirdMediaObservable().deleteObserver(this);
        ApiManager.getInstance().getLiveProxy().getKickObservable().deleteObserver(this);

        ApiManager.getInstance().getLiveProxy().removeMicCallback(micCallback);
        ApiManager.getInstance().getGroupNotifyProxy().removeGroupNotifyCallback((long) currentGroupId);
        ApiManager.getInstance().getGroupNotifyProxy().removeGroupCloseCallback((long) currentGroupId);
        ApiManager.getInstance().getLiveProxy().removeVideoCallback(videoCallback);
        // 取消App session & 网络变化监听
        LoginStateManager.getInstance().removeListener(sessionListener);
        ApiManager.getInstance().getLiveProxy().removeStopLiveCallback(currentGroupId);
        ApiManager.getInstance().getLiveProxy().removeWbAuthorizeCallback(currentGroupId);
        ApiManager.getInstance().getLiveProxy().removeWbEndCallback(currentGroupId);

        ApiManager.getInstance().getLiveProxy().removeLiveInfoChangedCallback(liveInfoChangedCallback);

    }

    /**
     * 观察群视频相关状态变化
     */
    ValueCallback<TGroupVideoNotify> videoCallback = new ValueCallback<TGroupVideoNotify>()
    {
        // Only VIDEO_RESET has an effect. VIDEO_ON and VIDEO_OFF return or break without changing
        // any state.
        @Override
        public void onCallback(TGroupVideoNotify obj)
        {
            handleVideoNotify(obj);
        }

        public void handleVideoNotify(TGroupVideoNotify object)
        {
            ActionLogger.d(TAG, "videoCallBack");

            if (object == null)
            {
                return;
            }

            TGroupMediaUserVo videoUserVo = object.getUserVo();
            TGroupVideoListVo videoListVo = object.getVideoListVo();
            switch (object.getNotifyType())
            {
            case VIDEO_ON:
                // 开启视频
                {
                    if (videoUserVo == null)
                    {
                        return;
                    }
                }

                break;
            case VIDEO_OFF:
                // 关闭视频
                {
                    if (videoUserVo == null)
                    {
                        return;
                    }

                    if (videoUserVo.getUid() == LoginManager.getInstance().getUserId())
                    {
                        // 自己关闭视频
                    }
                }

                break;
            case VIDEO_RESET:
                // 重置视频流
                if (videoListVo == null || videoListVo.getUsers() == null)
                {
                    return;
                }

                // Looks for the logged-in user in the reset list and stops at the first match. The
                // types listed below keep local media, any other type releases it, and a list
                // without the user changes nothing.
                for (TGroupMediaUserVo uInfo : videoListVo.getUsers())
                {
                    if (uInfo == null)
                    {
                        continue;
                    }

                    // The positive-uid check stops an entry with uid 0 from matching when the
                    // logged-in user id is also 0.
                    if (uInfo.getUid() > 0
                            && uInfo.getUid() == LoginManager.getInstance()
                            .getUserId())
                    {
                        switch (uInfo.getType())
                        {
                        case video_student:
                        case video_teacher:
                            return;

                        case relay_video:
                            return;
                        case desktop:
                            return;
                        case file:
                            return;
                        default:
                            releaseLocalMedia();

                            return;
                        }
                    }

                }
                break;
            default:
                break;
            }

        }
    };


    /**
     * 观察群Invalid状态变化
     */
    ValueCallback<GroupNotifyInfo> groupNotifyCallback = new ValueCallback<GroupNotifyInfo>()
    {
        // Notifications for other groups are ignored. Close stops the service, and Refresh only
        // redraws the live bar.
        @Override
        public void onCallback(GroupNotifyInfo obj)
        {
            handleGroupNotify(obj);
        }

        public void handleGroupNotify(GroupNotifyInfo object)
        {
            if (object.getGroupId() == currentGroupId)
            {
                // 群已关闭，服务停止
                if (object.getNotifyType() == GroupNotifyInfo.NotifyType.Close)
                {
                    ActionLogger.d(TAG, "live group closed");
                    stopSelf();
                }
                else if (object.getNotifyType() == GroupNotifyInfo.NotifyType.OpenTypeChanged)
                {
                    ActionLogger.d(TAG, "live group open type changed");
                    GroupVo group = ApiManager.getInstance().getGroupProxy().getGroup(object.getGroupId());
                    // When the open type becomes 1, the service stops only for a member whose
                    // identity is 5 or 6. Other identities and a group that cannot be found keep
                    // the session running.
                    if (group != null && group.getOpenType() == 1)
                    {
                        if (group.getMyselfInfoVo() != null
                                && (group.getMyselfInfoVo().getIdentity() == 5 || group.getMyselfInfoVo().getIdentity() == 6))
                        {
                            stopSelf();
                        }

                    }
                }
                else if (object.getNotifyType() == GroupNotifyInfo.NotifyType.Refresh)
                {
                    ActionLogger.d(TAG, "live group refresh");
                    refreshLiveBar();
                }
            }

        }

    };

    /**
     * 群消失的通知
     */
    ValueCallback<GroupNotifyInfo> groupAutoCloseCallback = new ValueCallback<GroupNotifyInfo>()
    {
        // Registered under the current group id, so the handler does not check the id. It tears
        // down hang, media and the group chat and cancels the evaluate notifier, but does not call
        // stopSelf.
        @Override
        public void onCallback(GroupNotifyInfo obj)
        {
            handleAutoClose(obj);
        }

        public void handleAutoClose(GroupNotifyInfo object)
        {
            if (object.getNotifyType() == GroupNotifyInfo.NotifyType.Close)
            {
                ActionLogger.d(TAG, "live group auto close");
                stopHang();

                stopMedia();
                // 清理群聊
                cleanupGroupChat();

                EvaluateNotifier.cancel();

            }

        }
    };

    /**
     * Registered without a group id, so it filters by currentGroupId itself and acts only when the
     * live info carries a non-empty id.
     */
    private ValueCallback<GroupLiveInfoChangedVo> liveInfoChangedCallback = new ValueCallback<GroupLiveInfoChangedVo>()
    {

        @Override
        public void onCallback(GroupLiveInfoChangedVo obj)
        {
            handleInfoChanged(obj);
        }

        public void handleInfoChanged(GroupLiveInfoChangedVo object)
        {
            // 接受到直播间相关信息变更通知后的处理过程
            if (object != null)
            {
                if (object.getGroupId() == currentGroupId
                        && object.getGroupLiveInfoVo() != null && !TextUtils.isEmpty(object.getGroupLiveInfoVo().getId()))
                {
                    ActionLogger.d("EvaluateTAG", "groupLiveInfoChangedNotify-contentId = " + object.getGroupLiveInfoVo().getId());
                    // 修改课程信息之后，重置状态
                    EvaluateManager.getInstance().setEvaluated(false);
                    // Resets the evaluated flag before storing the new content id and scheduling
                    // another evaluate notification with the pop-tips delay.
                    EvaluateManager.getInstance().setContentId(object.getGroupLiveInfoVo().getId());
                    EvaluateNotifier.notifyEvaluate(1, getPopTipsTime((long) currentGroupId), "live");
                }
            }
        }
    };

    /**
     * 观察群停止直播
     */
    private ValueCallback<TGroupStopLiveNotifyInfo> stopLiveCallback = new ValueCallback<TGroupStopLiveNotifyInfo>()
    {
        // Stopping a live broadcast in the current group cancels any evaluate message still
        // queued, and other groups are ignored. Media is not stopped here.
        @Override
        public void onCallback(TGroupStopLiveNotifyInfo obj)
        {
            handleStopLive(obj);
        }

        public void handleStopLive(TGroupStopLiveNotifyInfo object)
        {
            ActionLogger.d(TAG, "stopLiveNotifyCallback");

            if (object.getGroupId() == currentGroupId)
            {
                // 先关闭定时器
                stopNotifyEvaluate();
            }
        }
    };

    /**
     * App session & 网络监听
     */
    private SessionListener sessionListener = new SessionListener()
    {
        // The active flag is cleared first. The rest runs only when the session status is
        // SESSION_OPENED: the group is left on a background thread and handleNetworkChanged is
        // then posted back through evaluateHandler, so the rejoin follows the leave.
        @Override
        public void onNetworkChanged()
        {
            setActiveFlagFalse();

            if (HJActionSessionStatus.SESSION_OPENED.equals(HJSessionManager.getInstance().getSessionStatus()))
            {
                TaskExecutor.getInstance().execute(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Checked inside the runnable because currentGroupId can change between
                        // queuing and running.
                        if (currentGroupId != -1)
                        {
                            NotifyActionRegistry.getInstance().unregister(GroupInviteVideoNotifyAction.class);
                            NotifyActionRegistry.getInstance().unregister(GroupMicUpMeRequestNotifyAction.class);
                            ApiManager.getInstance().getGroupChatProxy().leaveGroupChat(currentGroupId);
                        }
                        evaluateHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                handleNetworkChanged();
                            }
                        });
                    }
                });
            }
        }

        @Override
        public void onConnected()
        {
            setActiveFlagTrue();
        }

        // On disconnect the active flag is cleared. When muted and on the mic, local media is
        // released. The media state is then updated and the mic flag cleared whatever its earlier
        // value.
        @Override
        public void onDisconnected()
        {
            setActiveFlagFalse();

            if (LiveStateManager.getInstance().isMuted()
                    && LiveStateManager.getInstance().isInMic())
            {
                handleMicDown();
            }
            updateMediaState(true);

            // 把麦状态更新为false
            LiveStateManager.getInstance().setInMic(false);
        }
    };

    /**
     * Built in a field initializer, so it attaches to the looper of the thread that constructs the
     * service. It carries both the delayed evaluate message and the runnables posted by
     * onNetworkChanged.
     */
    private Handler evaluateHandler = new EvaluateHandler(this);

    /**
     * Static nested class, so it holds no implicit reference to the service. Only the weak
     * reference reaches it, so a queued delayed message does not keep a finished service strongly
     * reachable.
     */
    static class EvaluateHandler extends Handler
    {
        private WeakReference<GroupLiveService> serviceRef;

        public EvaluateHandler(GroupLiveService service)
        {
            serviceRef = new WeakReference<GroupLiveService>(service);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // When the service has been collected, the message is dropped.
            GroupLiveService service = serviceRef.get();
            if (service == null)
            {
                return;
            }

            switch (msg.what)
            {
            case MSG_NOTIFY_EVALUATE:
            {
                ActionLogger.d(service.TAG,
                        "mNotifyEvaluateRunnable run......");

                // 开始评价计时
                LiveStateManager.getInstance().setEvaluateTiming(true);
                // Both the timing and the enabled flag are set before the live proxy starts
                // evaluation for the group the service holds when the message fires.
                LiveStateManager.getInstance().setEvaluateEnabled(true);
                // 评价开启
                ApiManager.getInstance().getLiveProxy().startEvaluate(service.currentGroupId, true);
                break;
            }
            default:
                break;
            }
        }
    }

    /**
     * 结束评价
     */
    private void stopNotifyEvaluate()
    {
        ActionLogger.d(TAG, "stopNotifyEvaluateRunnable......");
        // Only MSG_NOTIFY_EVALUATE messages are removed. Runnables posted to the same handler stay
        // queued.
        LiveStateManager.getInstance().setEvaluateTiming(false);

        evaluateHandler.removeMessages(MSG_NOTIFY_EVALUATE);
    }

    /**
     * 设置此群活跃状态
     */
    private void setActiveFlagTrue()
    {
        // Called from the session listener when a connection comes up. setActiveFlagFalse is its
        // counterpart for network changes and disconnects.
        ApiManager.getInstance().getLiveProxy().setActiveFlag(Boolean.TRUE);
    }

    /**
     * 取消此群活跃状态
     */
    private void setActiveFlagFalse()
    {
        ApiManager.getInstance().getLiveProxy().setActiveFlag(Boolean.FALSE);
    }

    /**
     * 设置前台通知
     */
    private void startForegroundNotification()
    {
        // Uses notification id 1 with empty title and text. onDestroy removes the notification
        // through stopForeground(true).
        startForeground(1, new NotificationCompat.Builder(this)
                .setContentTitle("")
                .setContentText("")
                .setSmallIcon(AppResourceManager.getInstance().getNotificationIcon())
                .build());
    }

    /**
     * 延时开始评价计时
     */
    private void postDelayToEvaluate(final int groupId)
    {
        ActionLogger.d(TAG, "postDelayToEvaluate......");

        // No message is posted when the group has evaluation disabled. Each enabled channel entry
        // posts another message without removing earlier ones.
        if (ApiManager.getInstance().getGroupChatProxy()
                .isEvaluateEnabled(groupId))
        {
            // Minutes are converted to milliseconds: a 5-minute delay gives 5 * 60 * 1000 = 300000
            // ms.
            evaluateHandler.sendEmptyMessageDelayed(MSG_NOTIFY_EVALUATE, LiveStateManager.getInstance().getEvaluateDelayMinutes() * 60 * 1000);
        }
    }

    /**
     * 获取计时时长，没有设置时默认10分钟
     *
     * @param groupId
     * @return
     */
    private long getPopTipsTime(long groupId)
    {
        GroupVo group = ApiManager.getInstance().getGroupProxy().getGroup(groupId);

        // Any missing link from the group down to its settings falls back to 10 * 60 * 1000 =
        // 600000 ms.
        if (group == null
                || group.getActiveInfoVo() == null
                || group.getActiveInfoVo().getLive_info()== null
                || group.getActiveInfoVo().getLive_info().getSettingsVo() == null)
        {
            return 10 * 60 * 1000;
        }

        // The setting is multiplied by 1000, so a value of 30 gives 30000, the same millisecond
        // scale as the default.
        return group.getActiveInfoVo().getLive_info().getSettingsVo().getPopTipsTime() * 1000;
    }

    private void handleMicList(TGroupMicListVo micListVo, boolean isByOther)
    {
        // A null or empty list means nobody is on the mic: the flag is cleared, local media is
        // released and a type_null event is tracked.
        if (micListVo.getMics() == null || micListVo.getMics().size() == 0)
        {
            LiveStateManager.getInstance().setInMic(false);
            handleMicDown();

            EventTracker.getInstance().event(this,
                    "event_mic_handle")
                    .put("mic_data", "type_null")
                    .send();
        }
        else
        {
            boolean isInMic = false;
            // The flag starts false and is set to true only when the list contains the user, so
            // a list that lacks the user clears an earlier true. User ids are compared as
            // strings on both sides, so the two id types need not match.
            String userid = String.valueOf(LoginManager.getInstance().getUserId());
            for (TGroupMicUpVo mic : micListVo.getMics())
            {
                if (mic == null)
                {
                    continue;
                }

                if (TextUtils.equals(userid, String.valueOf(mic.getUserid())))
                {
                    isInMic = true;
                    break;
                }
            }

            // 判断是否在麦上
            LiveStateManager.getInstance().setInMic(isInMic);
            // handleMicUp runs only when the user is found and the caller says another user moved
            // them. Trace: user 42 with mics [7, 42] and an otherUp from self sets in-mic and
            // calls handleMicUp.
            if (isInMic && isByOther)
            {
                handleMicUp();
            }

            // 事件
            EventTracker.getInstance().event(this,
                    "event_mic_handle")
                    .put("in_audio", isInMic)
                    .put("in_mic", isInMic)
                    .put("mic_data", micListVo.toString())
                    .put("userid", userid)
                    .send();
        }
    }


    /**
     * 麦序回调
     */
    ValueCallback<TGroupMicListVo> micCallback = CallbackWrapper.wrapValueCallback(new ValueCallback<TGroupMicListVo>()
    {
        @Override
        public void onCallback(TGroupMicListVo obj)
        {
            handleMicCallback(obj);
        }

        // A null notification only clears the in-mic flag and tracks a type_null event. Otherwise
        // the change is tracked before the switch acts on it.
        public void handleMicCallback(TGroupMicListVo object)
        {
            // 麦序回调
            if (object == null)
            {
                LiveStateManager.getInstance().setInMic(false);
                EventTracker.getInstance().event(GroupLiveService.this,
                        "event_mic_change")
                        .put("event_change_type", "type_null")
                        .send();

                return;
            }

            // The notification's user id is compared with the logged-in id. timeout, otherUp and
            // otherDown act only when they match.
            boolean isByMyself = (LoginManager.getInstance().getUserId() == object.getUserId()) ? true
                    : false;

            String changeType = object.getType().toString();
            EventTracker.getInstance().event(GroupLiveService.this,
                    "event_mic_change")
                    .put("event_change_type", changeType)
                    .put("is_myself", isByMyself)
                    .put("userid", LoginManager.getInstance().getUserId())
                    .send();

            switch (object.getType())
            {
                case timeout:
                    if (isByMyself)
                    {
                        ActionLogger.d(TAG, "micCallBack: Mic down auto");
                        ToastUtils.makeTextRes(GroupLiveService.this, R.string.live_toast_mic_down_time_out, Toast.LENGTH_SHORT).show();
                        LiveStateManager.getInstance().setInMic(false);
                    }
                    break;
                // otherUp passes true, so handleMicList can call handleMicUp. change and move pass
                // false and only update the in-mic flag.
                case otherUp:
                    if (isByMyself)
                    {
                        handleMicList(object, true);
                    }
                    break;
                case otherDown:
                    // 下麦
                    if (isByMyself)
                    {
                        LiveStateManager.getInstance().setInMic(false);
                    }
                    break;
                case change:
                    // 麦序发生变化
                    handleMicList(object, false);
                    break;
                // clear sets in-mic false but does not release local media, unlike an empty list
                // passed to handleMicList.
                case clear:
                    // 清空麦序
                    LiveStateManager.getInstance().setInMic(false);
                    break;
                case move:
                    handleMicList(object, false);
                    break;
                case unknown:
                    // 未知
                    ActionLogger.w(TAG, "micCallBack: type = unknown, 未做处理");
                    break;
                default:
                    break;
            }

        }
    });

    /**
     * 处理上麦
     */
    private void handleMicUp()
    {
        // The third-party tip and the 100 ms vibration come first. A toast then appears when the
        // network checker reports active; otherwise a permission request with code 1999 goes
        // through the requester, when one is set.
        ActionLogger.d(TAG, "micCallBack: Mic up");

        if (LiveStateManager.getInstance().isThirdMediaPlaying())
        {
            String tip = getString(R.string.live_program_mic_up_tip);
            showTip(tip);
        }

        VibrationHelper.vibrate(this, 100L);

        if (NetworkStatusChecker.from(this).isActive())
        {
            ToastUtils.makeTextRes(GroupLiveService.this, R.string.live_toast_mic_up_by_other, Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (MediaPermissionManager.getInstance().getRequester() != null)
            {
                MediaPermissionManager.getInstance().getRequester().request(this, 1999);
            }
        }
    }


    /**
     * 处理下麦
     */
    private void handleMicDown()
    {
        // Only releases local media. The callers update the in-mic flag themselves.
        ActionLogger.d(TAG, "micCallBack: Mic down");
        releaseLocalMedia();
    }

    /**
     * Unlike showMessageDialog, this dialog has no listener, so dismissing it leaves the service
     * running.
     */
    private void showTip(String tip)
    {
        MessageDialog dialog = new MessageDialog(tip,
                getString(R.string.common_known));
        ApiManager.getInstance().getGroupNotifyProxy().showDialog(dialog);
    }

    /**
     * 刷新群直播信息
     */
    private void refreshLiveBar()
    {
        // The same liveBarInfo object is updated and then passed to the live proxy on every
        // refresh.
        updateLiveBarInfo();
        ApiManager.getInstance().getLiveProxy().updateLiveBar(liveBarInfo);
    }

    /**
     * 更新liveBarInfo
     */
    private void updateLiveBarInfo()
    {
        if (liveBarInfo == null)
        {
            liveBarInfo = new TGroupLiveBarInfo();
        }
        // The group id is always written. The name and count are written only when the group is
        // found, so an unknown group keeps the values of an earlier group.
        liveBarInfo.setGroupId(currentGroupId);
        GroupVo group = ApiManager.getInstance().getGroupProxy()
                .getGroup(currentGroupId);
        if (group != null)
        {
            liveBarInfo.setGroupName(group.getGroupName());
            // A zero or missing active count keeps the previous number: a bar that showed 12 still
            // shows 12 when the count drops to 0.
            if (group.getBaseActiveInfo() != null
                    && group.getBaseActiveInfo().getActiveNum() > 0)
            {
                liveBarInfo.setGroupActiveNumber(group.getBaseActiveInfo()
                        .getActiveNum());
            }
        }
    }

}
