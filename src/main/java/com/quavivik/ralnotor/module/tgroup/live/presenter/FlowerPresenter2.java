/*
 * Drives the flower-gift button of a group live view, backed by an IFlowerView. It keeps the
 * user's sendable count in mSendableCount and refreshes it from a count request, from two
 * notification callbacks and from an account-change listener. Sending is guarded in this order:
 * network, group power, and login or group membership, then self-send, live state, lecturer
 * presence and a positive count. A successful send decrements the count, re-enables the button and
 * clears the group-props red dot once the count reaches zero. register and unregister add and
 * remove all three listeners together, and setFirstMicUserId must be set before a send can
 * succeed.
 */
package com.quavivik.ralnotor.module.tgroup.live.presenter;

import android.content.Context;

import com.ralnotor.module.group.ActivityInfo;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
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

public class FlowerPresenter2 {

    private IFlowerView iFlowerView;
    private int mGroupId;
    private Context context;
    /**
     * Sendable flower count, compared against increment notifications and checked before every
     * send; the callbacks write it only while iFlowerView is non-null.
     */
    private int mSendableCount;
    /**
     * 第一讲师userId;
     */
    private int mFirstMicUserId = -1;

    public FlowerPresenter2(Context context, int groupId, IFlowerView iFlowerView) {
        this.context = context;
        this.mGroupId = groupId;
        this.iFlowerView = iFlowerView;
    }

    /**
     * The click is reported after the checks, so it is logged even when a check stops the send.
     */
    public void sendFlower() {
        checkSendFlowerAvailible();

        sendBIFlowerClickInLive();
    }

    public void requestFlowerCount() {
        // Asynchronous fetch of the count; a failure is only logged and leaves the old count in
        // place.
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
        // Replaces the stored count with the total pushed for the user.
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
        // After an account switch the listener refetches the count, so the number shown follows
        // the new user.
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(mOnAccountChangeListener);
    }

    /**
     * Removes the same three listeners that register adds.
     */
    public void unregister() {
        ProxyFactory.getInstance().getUINotifyProxy().unregisterUserFlowerChangeNotifyCallBack();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupFlowerIncSendNotifyCall(mGroupId);
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(mOnAccountChangeListener);
    }

    /**
     * With no network the method stops after a toast. With power 47 the send goes ahead. Otherwise
     * an unregistered user is sent to login, and a registered user triggers the view's addGroup
     * for this group.
     */
    private void checkSendFlowerAvailible() {
        if (!DeviceUtils.isNetwork(context)) {
            ToastUtils.showShortToast(context, context.getString(R.string.live_message_network_warning));
            return;
        }
        // 47: send-flower power
        if (GroupServiceImpl.INSTANCE.hasPower((long) mGroupId, 47)) {
            doSendFlower();
        } else {
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                CCAccountSDK.getInstance().foregroundLogin(context, false, null);
            } else {
                if (iFlowerView != null) {
                    iFlowerView.addGroup(mGroupId);
                }
            }
        }
    }

    public void doSendFlower() {
        // A lecturer cannot send a flower to themselves.
        if (mFirstMicUserId == CCAccountSDK.getInstance().getUserId()) {
            ToastUtils.showShortToast(context, context.getString(R.string.live_tgroup_flower_mic_self));
            return;
        }

        boolean isLiving = false;
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo((long) mGroupId);
        // The stream counts as live only when the state is 1 and live info is present.
        if (activityInfo != null && activityInfo.getActivityState() == 1) {
            if (activityInfo.getLiveInfo() != null) {
                // 在直播中
                isLiving = true;
            }
        }

        // Checks run in a fixed order, each with its own toast: not live first, then no lecturer,
        // then no flowers. For example, a stream that is not live and has no lecturer shows only
        // the not-live tip.
        if (!isLiving) {
            ToastUtils.showShortToast(context, context.getString(R.string.live_reward_not_live_tip));
            return;
        }

        if (mFirstMicUserId == -1) {
            ToastUtils.showShortToast(context, context.getString(R.string.live_tgroup_flower_none_lecture));
            return;
        }

        // This relies on mSendableCount, which is set by requestFlowerCount, by the user-flower
        // notification, by increment results and by successful sends.
        if (mSendableCount <= 0) {
            ToastUtils.showShortToast(context, context.getString(R.string.live_reward_no_flower_tip));
            return;
        }

        if (iFlowerView != null) {
            iFlowerView.showSendFlowerAnimation();
        }
        // The button stays disabled while the request is in flight, and both callbacks turn it
        // back on.
        if (iFlowerView != null) {
            iFlowerView.setFlowerEnable(false);
        }
        ProxyFactory.getInstance().getTGroupPropsProxy()
                .requestPresentFlower(mGroupId, mFirstMicUserId, 1, new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        if (iFlowerView != null) {
                            // The count is decremented before the view sees it, for example 1
                            // becomes 0.
                            iFlowerView.updateFlowerView(--mSendableCount);
                            iFlowerView.setSendFlowerSuccess(true);
                            iFlowerView.setFlowerEnable(true);

                            // When the count reaches zero, for example after 1 becomes 0, red-dot
                            // observers receive false.
                            if (mSendableCount <= 0) {
                                ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                                        .getGroupPropsRedDotObservableInstance().notifyObservers(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        if (iFlowerView != null) {
                            iFlowerView.setFlowerEnable(true);
                        }
                        ToastUtils.showShortToast(context, context.getString(R.string.live_group_send_flower_fail));
                    }
                });
    }

    public void setFirstMicUserId(int firstMicUserId) {
        mFirstMicUserId = firstMicUserId;
    }

    /**
     * Only forwards the request; the outcome arrives through the increment notification.
     */
    public void requestIncSendFlower(int count, int incType) {
        ProxyFactory.getInstance().getTGroupPropsProxy().requestIncSend(count, incType);
    }

    /**
     * Created as a field initializer, so it exists before register can pass it to the manager; it
     * is registered with the lowest listener priority.
     */
    private OnAccountChangedListener mOnAccountChangeListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onAccountChanged() {
            requestFlowerCount();
        }
    };

    private void sendBIFlowerClickInLive() {
        // Fixed event name with no extra parameters.
        BIReportUtils.onEvent(context, "click_tg_live_flower", null);
    }


}
