/*
 * Handles a join-group request from web script. It first sends a Finish notice to group-card
 * observers, then asks the server whether the group may be opened and navigates or shows a toast
 * based on the result. process resets the retry counter and calls checkGroupAuthority, which runs
 * realCheckGroupAuthority at once or after a forced reconnect. On code -200,
 * realCheckGroupAuthority loops back into checkGroupAuthority. The script is answered with success
 * straight away, before the asynchronous check ends.
 */
package com.quavivik.ralnotor.module.js.processor;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ralnotor.support.tool.Tool;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.browser.vo.ProgramJoinGroupVo;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.live.R;
import com.quavivik.hjaction.client.HJActionSession;
import com.quavivik.hjaction.client.HJActionSessionStatus;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class JoinGroupProcessor implements BaseDataProcessor {
    /**
     * Counts -200 retries for the current join and is shared by every retry path on this instance.
     */
    private final AtomicInteger reconnectCount = new AtomicInteger(0);

    @Override
    public <D extends BaseJSModelData> void process(Context context, D data, String method, JSCallback callback) {
        if (data instanceof ProgramJoinGroupVo) {
            ProgramJoinGroupVo vo = (ProgramJoinGroupVo) data;

            GroupNotifyInfo notifyInfo = new GroupNotifyInfo();
            notifyInfo.setGroupId(vo.getGroupId());
            notifyInfo.setNotifyType(GroupNotifyInfo.NotifyType.Finish);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupCard(notifyInfo);

            // Resetting here gives each new join request its own three retries, even if an earlier
            // request on this processor used them up.
            reconnectCount.set(0);
            checkGroupAuthority(context, vo.getGroupId(), vo.getGroupName());
        }

        // This reply sits outside the type check, so every payload is reported as success whatever
        // the check later decides.
        JSEvent.callJSMethod(callback,
                method,
                JSONUtil.getInstance()
                        .addStatus(0)
                        .addMessage("success")
                        .build());
    }

    /**
     * Opens the group open-prepare screen; does nothing when no CCLiveRouter service is
     * registered.
     */
    private void gotoGroup(Context context, long groupId, String groupName) {
        CCLiveRouter liveRouter = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
        if (liveRouter != null) {
            liveRouter.gotoGroupOpenPrepareActivity(context, groupId);
        }
    }

    private void realCheckGroupAuthority(Context context, long groupId, String groupName) {
        // The check runs on the HJExecutorManager scheduler and its result is observed on the
        // Android main thread, so the toasts, navigation and finish() below run on the UI thread.
        // groupId is narrowed to int for the call.
        Disposable d = ProxyFactory.getInstance().getTGroupProxy().checkOpenGroup((int)groupId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer retCode) throws Exception {
                        // Result code 18 routes to the group material web screen through
                        // CCGroupRouter instead of opening the group.
                        if (retCode == 18) {
                            CCGroupRouter groupRouter = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
                            if (groupRouter != null) {
                                groupRouter.gotoGroupMaterialWebActivity(context, groupId);
                            }
                        } else if (retCode == 32813) {
                            // For 32813 the outcome depends on the caller. If its class simple
                            // name is GroupMaterialWebActivity, the live_blacklist_enter_group
                            // toast is shown and that screen is finished when it is an Activity.
                            // From any other caller the group opens as usual.
                            if (context != null && context.getClass().getSimpleName().equals("GroupMaterialWebActivity")) {
                                ToastUtils.makeText(LogicContext.getInstance().getContext(), context.getString(R.string.live_blacklist_enter_group), Toast.LENGTH_SHORT).show();
                                if (context instanceof Activity) {
                                    ((Activity)context).finish();
                                }
                            } else {
                                gotoGroup(context, groupId, groupName);
                            }
                        } else if (retCode == 2) {
                            ToastUtils.makeText(LogicContext.getInstance().getContext(), context.getString(R.string.live_group_not_exist), Toast.LENGTH_SHORT).show();
                        } else {
                            // Any result code other than 18, 32813 and 2 opens the group.
                            gotoGroup(context, groupId, groupName);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only RxException failures get a toast or retry; any other Throwable is
                        // dropped here.
                        if (throwable instanceof RxException) {
                            int code = ((RxException) throwable).getResult();
                            if (code == -20001) {
                                ToastUtils.makeText(LogicContext.getInstance().getContext(), context.getString(R.string.logic_network_error), Toast.LENGTH_SHORT).show();
                            } else if (code == -200) {
                                // retry the check a few times before giving up
                                if (reconnectCount.getAndIncrement() < 3) {
                                    // getAndIncrement tests the old value, so counts 0, 1 and 2
                                    // reach this retry. The fourth consecutive -200 (count 3)
                                    // falls to the logic_tcp_broken toast. The retry passes
                                    // through checkGroupAuthority, so it may reconnect and wait
                                    // again.
                                    checkGroupAuthority(context, groupId, groupName);
                                } else {
                                    ToastUtils.makeText(LogicContext.getInstance().getContext(), context.getString(R.string.logic_tcp_broken), Toast.LENGTH_SHORT).show();
                                }
                            } else if (code == -10002) {
                                ToastUtils.makeText(LogicContext.getInstance().getContext(), context.getString(R.string.live_action_fail_tip), Toast.LENGTH_SHORT).show();
                            } else {
                                ToastUtils.makeText(LogicContext.getInstance().getContext(), context.getString(R.string.live_error_right), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        // The subscription is tied to the Activity through RXExtensionsKt.bind only when the
        // context is an Activity.
        if (context instanceof Activity) {
            RXExtensionsKt.bind(d, (Activity)context);
        }

    }

    private void checkGroupAuthority(Context context, long groupId, String groupName) {
        // Both the account kernel connection and an opened HJActionSession are required; if either
        // is missing, the reconnect path runs.
        boolean isConnected = CCAccountSDK.getInstance().isConnectKernel()
                && HJActionSessionStatus.SESSION_OPENED.equals(HJActionSession.getInstance().getSessionStatus());
        if (isConnected) {
            LogUtils.d("cc_account_sdk", "发起网络请求");
            realCheckGroupAuthority(context, groupId, groupName);
        } else {
            LogUtils.d("cc_account_sdk", "尝试重连");
            CCAccountSDK.getInstance().reconnectImmediately();
            // After requesting a reconnect, the check is scheduled with a delay of 2000 through
            // Tool.runDelay. The connection is not tested again before the check runs.
            Disposable d = Tool.Companion.runDelay(2000, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    LogUtils.d("cc_account_sdk", "发起网络请求");
                    realCheckGroupAuthority(context, groupId, groupName);
                    return null;
                }
            });
            if (context instanceof Activity) {
                RXExtensionsKt.bind(d, (Activity)context);
            }
        }
    }
}
