/*
 * Drives the flower-gift button of a group live view, backed by an IFlowerView. It fetches and
 * tracks how many flowers the user can send, then sends one flower to the first-mic lecturer after
 * checking the network, group power, login and live state. The count is kept in mSendableCount. It
 * is written by the count request and by the two notification callbacks installed in register, and
 * it is decremented after a successful send. Call register and unregister as a pair, and call
 * setFirstMicUserId with a real id before sending, because the default -1 blocks every send.
 */
package com.quavivik.ralnotor.module.tgroup.live.presenter;

import android.content.Context;
import android.widget.Toast;

import com.ralnotor.module.group.ActivityInfo;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupFlowerBaseVo;
import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupFlowerIncResVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.flower.listener.IFlowerView;

public class FlowerPresenter {

    private IFlowerView iFlowerView;
    private int mGroupId;
    private Context context;
    /**
     * Local copy of the sendable flower count, used for the decrement after a send and as the
     * baseline that increment notifications are compared against; the callbacks only update it
     * while iFlowerView is non-null.
     */
    private int mSendableCount;
    /**
     * 第一讲师userId;
     */
    private int mFirstMicUserId = -1;

    public FlowerPresenter(Context context, int groupId, IFlowerView iFlowerView) {
        this.context = context;
        this.mGroupId = groupId;
        this.iFlowerView = iFlowerView;
    }

    /**
     * The click is reported after the checks have run, so it is counted even when a check stops
     * the send.
     */
    public void sendFlower() {
        checkSendFlowerAvailible();

        sendBIFlowerClickInLive();
    }

    public void requestFlowerCount() {
        // Asynchronous; on failure the result is only logged, so the view and mSendableCount keep
        // their previous value.
        ProxyFactory.getInstance().getTGroupPropsProxy().getUserFlower(mGroupId, new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                LogUtils.d("请求献花数量成功 result = " + result);
                if (iFlowerView != null) {
                    mSendableCount = result;
                    iFlowerView.updateFlowerView(result);
                }
            }

            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.d("请求献花数量失败 result = " + result + ", resultMsg = " + resultMsg);
            }

        });
    }

    public void register() {
        // Replaces the stored count with the total pushed by the user-flower notification.
        ProxyFactory.getInstance().getUINotifyProxy().registerUserFlowerChangeNotifyCallBack(new NotifyCallBack<Integer>() {
            @Override
            public void onNotify(Integer result) {
                if (iFlowerView != null) {
                    mSendableCount = result;
                    iFlowerView.updateFlowerView(result);
                }
            }
        });

        ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                .registerTGroupFlowerIncSendNotifyCall(mGroupId, new NotifyCallBack<TGroupFlowerBaseVo>() {
                    @Override
                    public void onNotify(TGroupFlowerBaseVo val) {
                        if (val instanceof TGroupFlowerIncResVo) {
                            TGroupFlowerIncResVo incResVo = (TGroupFlowerIncResVo) val;
                            if (incResVo.getRetCode() == 0) {
                                // A sound plays only when the count rises, for example stored 3
                                // and notified 5 plays it and stores 5, while notified 2 just
                                // stores 2.
                                if (incResVo.getSendFlower() > mSendableCount && iFlowerView != null) {
                                    iFlowerView.playSound();
                                }
                                mSendableCount = incResVo.getSendFlower();
                                if (iFlowerView != null) {
                                    iFlowerView.updateFlowerView(mSendableCount);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Removes both callbacks added in register; the group callback is removed by mGroupId.
     */
    public void unregister() {
        ProxyFactory.getInstance().getUINotifyProxy().unregisterUserFlowerChangeNotifyCallBack();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupFlowerIncSendNotifyCall(mGroupId);
    }

    /**
     * Order matters: with no network, a toast is shown and nothing else runs. With power 47 the
     * send proceeds. Without it, an unregistered user is sent to login, and a registered user gets
     * the view's addGroup call for this group.
     */
    private void checkSendFlowerAvailible() {
        if (!DeviceUtils.isNetwork(context)) {
            ToastUtils.makeText(context, context.getString(R.string.live_message_network_warning), Toast.LENGTH_SHORT).show();
            return;
        }
        // 47: send-flower power
        if (GroupServiceImpl.INSTANCE.hasPower((long) mGroupId, 47)) {
            doSendFlower();
        } else {
            if (!isLoginUser()) {
                CCAccountSDK.getInstance().foregroundLogin(context, false, null);
            } else {
                if (iFlowerView != null) {
                    iFlowerView.addGroup(mGroupId);
                }
            }
        }
    }

    public void doSendFlower() {
        // Stops the current user from sending a flower to themselves when they are the first-mic
        // lecturer.
        if (mFirstMicUserId == CCAccountSDK.getInstance().getUserId()) {
            ToastUtils.makeText(context, context.getString(R.string.live_tgroup_flower_mic_self), Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isLiving = false;
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo((long) mGroupId);
        // isLiving becomes true only when the activity state is 1 and live info is present; a
        // missing ActivityInfo counts as not live.
        if (activityInfo != null && activityInfo.getActivityState() == 1) {
            if (activityInfo.getLiveInfo() != null) {
                // 在直播中
                isLiving = true;
            }
        }

        // A missing lecturer and a stream that is not live both give the same toast.
        if (mFirstMicUserId == -1 || !isLiving) {
            ToastUtils.makeText(context, context.getString(R.string.live_tgroup_flower_none_lecture), Toast.LENGTH_SHORT).show();
        } else {
            if (iFlowerView != null) {
                iFlowerView.showSendFlowerAnimation();
            }
            if (iFlowerView != null) {
                // The button is disabled before the request, and in this method only the failure
                // callback turns it back on.
                iFlowerView.setFlowerEnable(false);
            }
            ProxyFactory.getInstance().getTGroupPropsProxy()
                    .requestPresentFlower(mGroupId, mFirstMicUserId, 1, new ProxyCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            if (iFlowerView != null) {
                                // Pre-decrement, so the view gets the new value, for example 4
                                // becomes 3; the count is not refetched.
                                iFlowerView.updateFlowerView(--mSendableCount);
                                iFlowerView.setSendFlowerSuccess(true);
                            }
                        }

                        @Override
                        public void onFailure(Integer result, String resultMsg) {
                            if (iFlowerView != null) {
                                iFlowerView.setFlowerEnable(true);
                            }
                            ToastUtils.makeText(context, context.getString(R.string.live_group_send_flower_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    public void setFirstMicUserId(int firstMicUserId) {
        mFirstMicUserId = firstMicUserId;
    }

    /**
     * Only forwards the request; its result comes back through the increment notification
     * registered in register.
     */
    public void requestIncSendFlower(int count, int incType) {
        ProxyFactory.getInstance().getTGroupPropsProxy().requestIncSend(count, incType);
    }

    /**
     * Being logged in here means CCAccountSDK reports a registered user.
     */
    private boolean isLoginUser() {
        return CCAccountSDK.getInstance().isRegisterUser();
    }

    /**
     * Fixed event name with no extra parameters.
     */
    private void sendBIFlowerClickInLive() {
        BIReportUtils.onEvent(context, "click_tg_live_flower", null);
    }

}
