/*
 * Shows a full-screen dialog that asks the current user to accept or refuse a group invitation,
 * either to a video link or to the microphone, chosen by the INVITE_TYPE extra. The static
 * showInviteDialog entries open it only when phone-state, camera and audio permissions are all
 * held; otherwise they send a refusal at once. onCreate binds the views, reads the invite from the
 * extras and registers notify callbacks for the invite's group, and those callbacks, or a lost
 * network, close the dialog. A button press sends the answer through an RxJava Single on a worker
 * scheduler, handles the result code on the main thread, reports a BI event and finishes.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnotor.support.tool.Tool;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.network.NetworkStatus;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnNetworkStatusChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicCancelNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoCancelNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoListNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicReplyInviteNotifyVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.evaluate.EvaluateStatusManager;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupInviteMicVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupInviteVideoVo;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.permissiondispatcher.PermissionUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The activity is the click listener for both buttons. inviteType decides which of the two invite
 * fields holds data and which pair of notify callbacks is registered.
 */
public class InviteVideoDialogActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key for the Serializable invite object, read back in initData with getSerializable and cast
     * according to INVITE_TYPE.
     */
    public static final String INVITE_INFO = "INVITE_INFO";
    public static final String INVITE_TYPE = "INVITE_TYPE";
    /**
     * INVITE_TYPE values. Video is 0, so a Bundle without INVITE_TYPE reads back as a video
     * invite, because getInt returns 0 for a missing key.
     */
    public static final int INVITE_TYPE_VIDEO = 0;
    public static final int INVITE_TYPE_MIC = 1;
    private RelativeLayout avatarContainer;
    private ImageView avatarIv;
    private TextView nameTv;
    private TextView tipTv;
    private RelativeLayout writeContainer;
    private ImageView writeAvatarIv;
    private TextView writeNameTv;
    private TextView writeTipTv;
    private LinearLayout operateContainer;
    private TextView refuseBtn;
    private TextView acceptBtn;
    private LinearLayout loadingContainer;
    private ImageView loadingImage;
    private AnimationDrawable loadingDrawable;
    /**
     * Network listener registered at ListenerPriority.LOWEST. Only the none status has an effect:
     * finish is passed to Tool.runOnMain instead of being called directly, and the result is bound
     * to this activity through RXExtensionsKt.bind. Any other status leaves the dialog open.
     */
    private OnNetworkStatusChangedListener networkStatusChangedListener = new OnNetworkStatusChangedListener(ListenerPriority.LOWEST) {

        @Override
        public void onNetworkStatusChanged(Context context, NetworkStatus status) {
            if (NetworkStatus.none.equals(status)) {
                RXExtensionsKt.bind(Tool.Companion.runOnMain(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        finish();
                        return null;
                    }
                }), InviteVideoDialogActivity.this);
            }
        }
    };
    /**
     * Registered only for video invites. A notify with no affected user is logged and ignored.
     * Otherwise it closes only when the affected uid matches the affected user of the invite this
     * dialog holds, so cancels for other users do nothing.
     */
    private NotifyCallBack<TGroupInviteVideoCancelNotifyVo> cancelInviteVideoNotifyCallBack = new NotifyCallBack<TGroupInviteVideoCancelNotifyVo>() {

        @Override
        public void onNotify(TGroupInviteVideoCancelNotifyVo notifyVo) {
            TGroupUserVo userVo = notifyVo.getAffectedUser();
            if (userVo == null) {
                LogUtils.e("InviteVideoDialogActivity", "cancelInviteVideoNotifyCallBack user info is null...");
                return;
            }

            // 操作者取消视频连线邀请
            if (userVo.getUid() == inviteVideoVo.getAffectedUser().getUid()) {
                // The timeout flag picks the toast text: isTimeout true shows
                // live_invite_video_cancel_by_timeout, false shows
                // live_invite_video_cancel_by_user. The dialog finishes in both cases.
                int resId = notifyVo.isTimeout() ? R.string.live_invite_video_cancel_by_timeout
                        : R.string.live_invite_video_cancel_by_user;
                ToastUtils.makeText(getBaseContext(), resId, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };
    /**
     * Package-private, unlike the other callbacks, and registered only for video invites. A null
     * user list is logged and ignored. A list of size 0 closes the dialog, and a list with one or
     * more users leaves it open.
     */
    NotifyCallBack<TGroupInviteVideoListNotifyVo> inviteVideoListNotifyCallBack = new NotifyCallBack<TGroupInviteVideoListNotifyVo>() {

        @Override
        public void onNotify(TGroupInviteVideoListNotifyVo listNotifyVo) {
            if (listNotifyVo.getUsers() == null) {
                LogUtils.e("InviteVideoDialogActivity", "inviteVideoListNotifyCallBack user info is null...");
                return;
            }
            // 收到视频连线列表通知时，如果视频连线列表中的用户个数为0，则关闭弹窗
            if (listNotifyVo.getUsers().size() == 0) {
                finish();
            }
        }
    };

    /**
     * For microphone invites it compares the cancelled user with the signed-in user id from
     * CCAccountSDK, not with the invite's operator. A notify for any other uid is ignored.
     */
    private NotifyCallBack<TGroupInviteMicCancelNotifyVo> cancelInviteMicNotifyCallBack = new NotifyCallBack<TGroupInviteMicCancelNotifyVo>() {

        @Override
        public void onNotify(TGroupInviteMicCancelNotifyVo notifyVo) {
            TGroupUserVo userVo = notifyVo.getUserVo();
            if (userVo == null) {
                LogUtils.e("InviteVideoDialogActivity", "cancelInviteMicNotifyCallBack user info is null...");
                return;
            }

            // 操作者取消麦克风邀请
            if (userVo.getUid() == CCAccountSDK.getInstance().getUserId()) {
                int resId = notifyVo.isTimeout() ? R.string.live_invite_mic_cancel_by_timeout
                        : R.string.live_invite_mic_cancel_by_user;
                ToastUtils.makeText(getBaseContext(), resId, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    /**
     * Closes the dialog whenever the reply notify names the signed-in user, whatever the answer
     * was. A notify without a user is only logged.
     */
    private NotifyCallBack<TGroupMicReplyInviteNotifyVo> micReplyInviteNotifyCallBack = new NotifyCallBack<TGroupMicReplyInviteNotifyVo>() {

        @Override
        public void onNotify(TGroupMicReplyInviteNotifyVo notifyVo) {
            if (notifyVo.getUserVo() == null) {
                LogUtils.e("InviteVideoDialogActivity", "micReplyInviteNotifyCallBack user info is null...");
                return;
            }

            // 当前用户已回复麦克风邀请
            if (CCAccountSDK.getInstance().getUserId() == notifyVo.getUserVo().getUid()) {
                finish();
            }
        }
    };

    /**
     * Only the field that matches inviteType is filled per invite. After onNewIntent switches
     * type, the other field keeps its earlier value, but no code reads it while inviteType points
     * elsewhere.
     */
    private TGroupInviteVideoVo inviteVideoVo;
    private TGroupInviteMicVo inviteMicVo;

    /**
     * Holds the answer and avatar subscriptions. onDestroy clears it, so pending results are
     * disposed and their observers are not called.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * initData overwrites this from the extras. registerListener and unRegisterListener both read
     * it, so its value at each call decides which callbacks are added or removed.
     */
    private int inviteType = INVITE_TYPE_VIDEO;

    /**
     * Opens the video invite dialog in a new task, because the caller's context may not be an
     * activity. Without all three permissions it answers with 2, the same value the refuse button
     * sends, passing a null callback so the result is ignored. The long group id is cast to int
     * here.
     */
    public static void showInviteDialog(Context context, TGroupInviteVideoVo inviteVideoVo) {
        if (PermissionUtils.hasSelfPermissions(context,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent(context, InviteVideoDialogActivity.class);
            intent.putExtra(INVITE_INFO, inviteVideoVo);
            intent.putExtra(INVITE_TYPE, INVITE_TYPE_VIDEO);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // 缺少权限时直接拒绝邀请
            ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().answerInviteVideo((int) inviteVideoVo.getGroupId(),
                    2, null);
        }
    }

    /**
     * Microphone counterpart of the method above. The refusal goes through
     * getTGroupProxy().requestMicReplyInvite with answer 2 and no callback, and the group id is
     * passed without a cast.
     */
    public static void showInviteDialog(Context context, TGroupInviteMicVo inviteMicVo) {
        if (PermissionUtils.hasSelfPermissions(context,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            Intent intent = new Intent(context, InviteVideoDialogActivity.class);
            intent.putExtra(INVITE_INFO, inviteMicVo);
            intent.putExtra(INVITE_TYPE, INVITE_TYPE_MIC);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // 缺少权限时直接拒绝邀请
            ProxyFactory.getInstance().getTGroupProxy().requestMicReplyInvite(inviteMicVo.getGroupId(),
                    2, null);
        }
    }

    /**
     * The group id comes from whichever invite field matches inviteType. It is validated before
     * either button acts, so both refuse and accept are blocked for an invalid group.
     */
    @Override
    public void onClick(View view) {
        long groupId;
        if (inviteType == INVITE_TYPE_MIC) {
            groupId = inviteMicVo.getGroupId();
        } else {
            groupId = inviteVideoVo.getGroupId();
        }
        // A group id of 0 is treated as no valid invite, and the dialog closes without sending any
        // answer.
        if (groupId == 0) {
            finish();
            return;
        }
        // Short-circuit order matters: joinLive(groupId) is called only when the group chat is not
        // already open. If it returns false the dialog closes without answering.
        if (!(GroupStatusManager.getInstance().isGroupChatOpen()
                || MediaServiceImpl.INSTANCE.joinLive(groupId))) {
            finish();
            return;
        }
        int id = view.getId();
        // Refuse sends 2 and accept sends 1. The answer methods, makeBI and the result handling
        // all rely on these two values.
        if (id == R.id.left) {
            // 拒绝邀请
            if (inviteType == INVITE_TYPE_MIC) {
                answerInviteMic(2);
            } else {
                answerInviteVideo(2);
            }
        } else if (id == R.id.right) {
            // Before accepting, an auto-exit notify with an empty string is sent and the
            // evaluate-dialog flag is reset.
            ProxyFactory.getInstance().getUINotifyProxy().notifyAutoExit("");
            EvaluateStatusManager.getInstance().setEvaluateDialogDisplayed(false);
            // 执行回复邀请事件，同意邀请
            loadingContainer.setVisibility(View.VISIBLE);
            operateContainer.setVisibility(View.GONE);
            loadingDrawable.start();
            if (inviteType == INVITE_TYPE_MIC) {
                answerInviteMic(1);
            } else {
                answerInviteVideo(1);
            }
        }
    }

    /**
     * Reuses this instance for a newer invite. unRegisterListener runs before initData, so it
     * removes the callbacks of the old invite's type; registerListener then sees the inviteType
     * and group id of the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required so that getIntent in the next line returns the new extras and not
        // the ones from the original launch.
        setIntent(intent);
        unRegisterListener();
        initData(getIntent().getExtras());
        registerListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must run before initData, which writes to the views.
        // registerListener must run after initData, which sets inviteType and the invite objects
        // it reads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_invited);
        initView();
        initData(getIntent().getExtras());
        registerListener();
        // 设置状态栏颜色
        setStatusBarColor(getResources().getColor(R.color.live_group_space_bg_color));
        StatusBarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing first stops pending answer and avatar results from reaching this activity.
        // unRegisterListener then removes the network and notify callbacks, even though the answer
        // path may already have removed them.
        disposables.clear();
        unRegisterListener();
        loadingDrawable.stop();
        loadingDrawable = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key, so back presses are consumed and cannot dismiss the
        // dialog. Every other key reports unhandled without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Always adds the network listener, then the two group notifies that match inviteType, each
     * keyed by the invite's group id.
     */
    private void registerListener() {
        CCAccountNotifyManager.getInstance().registerNetworkStatusChangedListener(networkStatusChangedListener);
        if (inviteType == INVITE_TYPE_MIC) {
            ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                    .registerTGroupMicReplyInviteNotify(inviteMicVo.getGroupId(), micReplyInviteNotifyCallBack);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                    .registerTGroupInviteMicCancelNotify(inviteMicVo.getGroupId(), cancelInviteMicNotifyCallBack);
        } else {
            ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                    .registerTGroupInviteVideoCancelNotify(inviteVideoVo.getGroupId(), cancelInviteVideoNotifyCallBack);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                    .registerTGroupInviteVideoListNotify(inviteVideoVo.getGroupId(), inviteVideoListNotifyCallBack);
        }
    }

    /**
     * Removes callbacks by object, not by group id. It reads the current inviteType, so it must
     * run before inviteType changes, as onNewIntent ensures.
     */
    private void unRegisterListener() {
        CCAccountNotifyManager.getInstance().unregisterNetworkStatusChangedListener(networkStatusChangedListener);
        if (inviteType == INVITE_TYPE_MIC) {
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupMicReplyInviteNotify(micReplyInviteNotifyCallBack);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupInviteMicCancelNotify(cancelInviteMicNotifyCallBack);
        } else {
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupInviteVideoCancelNotify(cancelInviteVideoNotifyCallBack);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupInviteVideoListNotify(inviteVideoListNotifyCallBack);
        }
    }

    /**
     * Maps a nonzero result code to a toast string resource. The default case leaves resId at -1,
     * so no toast appears. Codes 32867 and 32870 share live_video_invite_user_full.
     */
    private void toastByCode(int code) {
        int resId = -1;
        switch (code) {
            case 3:
                resId = R.string.live_toast_no_authority;
                break;
            case 32779:
                resId = R.string.live_toast_mic_list_full;
                break;
            case 32824:
                resId = R.string.live_toast_opposite_leave;
                break;
            case 32861:
            case 32863:
                resId = R.string.live_toast_opposite_video_occupied;
                break;
            case 32865:
                resId = R.string.live_toast_user_not_on_video;
                break;
            case 32867:
                resId = R.string.live_video_invite_user_full;
                break;
            case 32870:
                resId = R.string.live_video_invite_user_full;
                break;
            case 32874:
                resId = R.string.live_toast_version_not_support_video;
                break;
            default:
                break;
        }

        if (resId != -1) {
            ToastUtils.makeText(getBaseContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    // 处理邀请
    private void answerInviteMic(final int result) {
        if (!checkNetWork()) {
            return;
        }
        if (inviteMicVo == null) {
            finish();
            return;
        }

        // The request runs on HJExecutorManager's scheduler and its result is observed on the main
        // thread. The subscription is kept in disposables so onDestroy can cancel it.
        disposables.add(buildAnswerInviteMicObservable((int) inviteMicVo.getGroupId(), result)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer code) {
                        // A null code skips straight to finish. Code 0 with accept (1) routes to
                        // the group info tab. 32909 with accept calls the overload with true.
                        // Either of those codes on a refusal only finishes, and any other code
                        // goes to toastByCode.
                        if (code != null) {
                            if (code == 0) {
                                if (result == 1) {
                                    CCLiveRouter proxy = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                                    if (proxy != null) {
                                        proxy.gotoGroupInfoTab(InviteVideoDialogActivity.this, inviteMicVo.getGroupId());
                                    }
                                }
                            } else if (32909 == code) {
                                if (result == 1) {
                                    CCLiveRouter proxy = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                                    if (proxy != null) {
                                        proxy.gotoGroupInfoTab(InviteVideoDialogActivity.this,
                                                inviteMicVo.getGroupId(), true);
                                    }
                                }
                            } else {
                                toastByCode(code);
                            }
                        }
                        // The notify callbacks are removed before finish, so none of them can call
                        // finish again while the router navigation is starting.
                        unRegisterListener();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }
                }));

        // The BI event is sent right after subscribing, before the answer returns, so it is
        // reported whether the request succeeds or fails.
        makeBI(result, String.valueOf(inviteMicVo.getGroupId()), String.valueOf(inviteMicVo.getOperator().getUid()));
    }

    // 处理邀请
    private void answerInviteVideo(final int result) {
        if (!checkNetWork()) {
            return;
        }
        if (inviteVideoVo == null) {
            finish();
            return;
        }

        disposables.add(buildAnswerInviteVideoObservable((int) inviteVideoVo.getGroupId(), result)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer code) {
                        if (code != null) {
                            if (code == 0) {
                                if (result == 1) {
                                    CCLiveRouter proxy = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                                    if (proxy != null) {
                                        proxy.gotoGroupInfoTab(InviteVideoDialogActivity.this, inviteVideoVo.getGroupId());
                                    }
                                }
                            } else if (32909 == code) {
                                if (result == 1) {
                                    CCLiveRouter proxy = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                                    if (proxy != null) {
                                        proxy.gotoGroupInfoTab(InviteVideoDialogActivity.this,
                                                inviteVideoVo.getGroupId(), true);
                                    }
                                }
                            } else {
                                toastByCode(code);
                            }
                        }
                        unRegisterListener();
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error it shows live_cancel_invite_video_failure, then closes.
                        ToastUtils.makeText(getBaseContext(),
                                getString(R.string.live_cancel_invite_video_failure), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }));

        makeBI(result, String.valueOf(inviteVideoVo.getGroupId()), String.valueOf(inviteVideoVo.getOperator().getUid()));
    }

    /**
     * The event name depends only on result: 1 gives accept_video and any other value gives
     * reject_video, for microphone invites too. The userid field receives the invite operator's
     * uid passed in by the caller.
     */
    private void makeBI(int result, String groupId, String accept_user) {
        // BI 上报
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("dev", "APP");
        map.put("groupid", groupId);
        map.put("userid", accept_user);
        String event;
        if (result == 1) {
            event = "accept_video";
        } else {
            event = "reject_video";
        }
        BIReportUtils.onEvent(getApplicationContext(), event, map);
    }

    private boolean checkNetWork() {
        // When DeviceUtils.isNetwork reports no connection it shows live_network_error_tip and
        // returns false. Callers stop before building any request.
        if (!DeviceUtils.isNetwork(getBaseContext())) {
            ToastUtils.makeText(getBaseContext(), getString(R.string.live_network_error_tip), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * bundle must not be null, because getInt is called on it directly. A missing INVITE_TYPE
     * reads as 0, the video type.
     */
    private void initData(Bundle bundle) {
        // 获取数据
        inviteType = bundle.getInt(INVITE_TYPE);
        if (INVITE_TYPE_MIC == inviteType) {
            inviteMicVo = (TGroupInviteMicVo) bundle.getSerializable(INVITE_INFO);
            // A missing invite object closes the dialog and skips the view setup below.
            if (inviteMicVo == null) {
                finish();
                return;
            }

            // 一个显示，一个隐藏
            avatarContainer.setVisibility(View.VISIBLE);
            writeContainer.setVisibility(View.GONE);

            TGroupUserVo operatorVo = inviteMicVo.getOperator();
            String groupName = inviteMicVo.getGroupName();
            LogUtils.d("CC_LIVE_SCENE", "mic operator = " + operatorVo);
            LogUtils.d("CC_LIVE_SCENE", "mic groupName = " + groupName);
            // An empty or null group name shows the generic live_invite_mic_connect text. For a
            // group name such as "Study", String.format puts "Study" into the live_invite_mic_des
            // format.
            if (TextUtils.isEmpty(groupName)) {
                tipTv.setText(getString(R.string.live_invite_mic_connect));
            } else {
                tipTv.setText(String.format(getString(R.string.live_invite_mic_des), groupName));
            }

            // 显示用户名
            if (operatorVo != null) {
                // The display name is built from the operator's uid, acc, nick and gnick, with
                // null as the fourth argument.
                String name = LogicVoConvertUtils.getUserShowName(operatorVo.getUid(), operatorVo.getAcc(),
                        operatorVo.getNick(), null, operatorVo.getGnick());
                nameTv.setText(name);

                // 显示用户头像
                showAvatar(operatorVo.getUid(), avatarIv);
            }
        } else {
            // Video branch. It mirrors the microphone branch above but uses the video strings and
            // TGroupInviteVideoVo.
            inviteVideoVo = (TGroupInviteVideoVo) bundle.getSerializable(INVITE_INFO);
            if (inviteVideoVo == null) {
                finish();
                return;
            }

            // 一个显示，一个隐藏
            avatarContainer.setVisibility(View.VISIBLE);
            writeContainer.setVisibility(View.GONE);

            TGroupUserVo operatorVo = inviteVideoVo.getOperator();
            String groupName = inviteVideoVo.getGroupName();
            LogUtils.d("CC_LIVE_SCENE", "video operator = " + operatorVo);
            LogUtils.d("CC_LIVE_SCENE", "video groupName = " + groupName);
            if (TextUtils.isEmpty(groupName)) {
                tipTv.setText(getString(R.string.live_invite_video_connect));
            } else {
                tipTv.setText(String.format(getString(R.string.live_invite_video_des), groupName));
            }

            // 显示用户名
            if (operatorVo != null) {
                String name = LogicVoConvertUtils.getUserShowName(operatorVo.getUid(), operatorVo.getAcc(),
                        operatorVo.getNick(), null, operatorVo.getGnick());
                nameTv.setText(name);

                // 显示用户头像
                showAvatar(operatorVo.getUid(), avatarIv);
            }
        }
    }

    /**
     * A userId of 0 is skipped. Both subscribeOn and observeOn use the main thread, so the
     * head-info proxy is called and its result applied on the main thread. Errors are swallowed,
     * leaving the current avatar image in place.
     */
    private void showAvatar(final int userId, final ImageView avatar) {
        // 显示用户头像
        if (userId != 0) {
            disposables.add(buildAvatarObservable(userId)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<UserHeadInfoVo>() {
                        @Override
                        public void onSuccess(UserHeadInfoVo user) {
                            // A null user leaves the avatar unchanged. Otherwise the avatar URL is
                            // loaded into the given ImageView.
                            if (user != null) {
                                CCImageViewDisplayExtKt.displayAvatarImage(avatar, user.getAvatarUrl());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }));
        }
    }

    /**
     * Looks up every view and wires both buttons to this activity. The cast requires the
     * image_loading ImageView to hold an AnimationDrawable. The dialog starts with the buttons
     * shown and loading hidden.
     */
    private void initView() {
        avatarContainer = findViewById(R.id.avatar_container);
        avatarIv = findViewById(R.id.avatar);
        nameTv = findViewById(R.id.name);
        tipTv = findViewById(R.id.description);

        writeContainer = findViewById(R.id.write_container);
        writeAvatarIv = findViewById(R.id.write_avatar);
        writeNameTv = findViewById(R.id.write_name);
        writeTipTv = findViewById(R.id.write_description);

        operateContainer = findViewById(R.id.operate_container);
        refuseBtn = findViewById(R.id.left);
        acceptBtn = findViewById(R.id.right);
        loadingContainer = findViewById(R.id.loading_container);
        loadingImage = findViewById(R.id.image_loading);
        loadingDrawable = (AnimationDrawable) loadingImage.getDrawable();

        refuseBtn.setOnClickListener(this);
        acceptBtn.setOnClickListener(this);
        operateContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * Adapts the callback-based head-info proxy to a Single. The isDisposed checks drop results
     * that arrive after disposal. On failure only the message is kept, wrapped in a Throwable, and
     * the error code is dropped.
     */
    private Single<UserHeadInfoVo> buildAvatarObservable(final int userId) {
        return Single.create(new SingleOnSubscribe<UserHeadInfoVo>() {
            @Override
            public void subscribe(final SingleEmitter<UserHeadInfoVo> e) throws Exception {
                ProxyCallBack<UserHeadInfoVo> call = new ProxyCallBack<UserHeadInfoVo>() {

                    @Override
                    public void onSuccess(UserHeadInfoVo data) {
                        if (!e.isDisposed()) {
                            e.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg) {
                        if (!e.isDisposed()) {
                            e.onError(new Throwable(msg));
                        }
                    }
                };
                ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(userId, 0, false, call);
            }
        });
    }

    /**
     * A nonzero business code still comes from onSuccess as a success value. Only onFailure
     * becomes an error, which answerInviteVideo handles with its failure toast.
     */
    private Single<Integer> buildAnswerInviteVideoObservable(final int groupId, final int answer) {
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(final SingleEmitter<Integer> e) throws Exception {
                ProxyCallBack<Integer> call = new ProxyCallBack<Integer>() {

                    @Override
                    public void onSuccess(Integer code) {
                        if (!e.isDisposed()) {
                            e.onSuccess(code);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg) {
                        if (!e.isDisposed()) {
                            e.onError(new Throwable(msg));
                        }
                    }
                };
                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().answerInviteVideo(groupId, answer, call);
            }
        });
    }

    /**
     * Microphone version of the adapter above, calling getTGroupProxy().requestMicReplyInvite.
     * Success codes and failures are handled the same way.
     */
    private Single<Integer> buildAnswerInviteMicObservable(final int groupId, final int answer) {
        return Single.create(new SingleOnSubscribe<Integer>() {
            @Override
            public void subscribe(final SingleEmitter<Integer> e) throws Exception {
                ProxyCallBack<Integer> call = new ProxyCallBack<Integer>() {

                    @Override
                    public void onSuccess(Integer code) {
                        if (!e.isDisposed()) {
                            e.onSuccess(code);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg) {
                        if (!e.isDisposed()) {
                            e.onError(new Throwable(msg));
                        }
                    }
                };
                ProxyFactory.getInstance().getTGroupProxy().requestMicReplyInvite(groupId, answer, call);
            }
        });
    }
}
