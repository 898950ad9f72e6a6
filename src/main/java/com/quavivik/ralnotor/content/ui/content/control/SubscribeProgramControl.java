/*
 * Follows or unfollows a programme for one group, chosen by login state, current subscription
 * state and whether subscribing is free. Following calls the content proxy directly, while
 * unfollowing first shows a bottom confirmation dialog whose first item sends the request. Paid
 * subscription is handed to an optional listener or, when none is set, to the group router's web
 * page. Proxy results come back through ThreadTransformUtils-wrapped callbacks, and each success
 * broadcasts a ProgrammeSubscribeNtfVo to UI observers. The context and group ID are fixed at
 * construction and used by every request, toast and report.
 */
package com.quavivik.ralnotor.content.ui.content.control;

import android.content.Context;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.ProgrammeSubscribeNtfVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.util.ContentBIUtil;
import com.quavivik.ralnotor.widget.BottomItemDialog;

public class SubscribeProgramControl {

    /**
     * Lets the owner take over the paid-subscription path. When none is set, doSubscribeAction
     * opens the group web page through CCGroupRouter instead.
     */
    public  interface SubscribeByChargeListener {
        public void onSubscribeByChargeListener();
    }

    private Context context;
    private int mGroupId;
    /**
     * Holds the last dialog built so dismissUnSubscribeConfirmDialog can close it. Each
     * showUnSubscribeConfirmDialog call replaces it.
     */
    private BottomItemDialog mUnSubscribeConfirmDialog;
    private SubscribeByChargeListener subscribeByChargeListener;


    public SubscribeProgramControl(Context context, int groupId) {
        this.context = context;
        this.mGroupId = groupId;
    }

    public Context getContext() {
        return this.context;
    }

    public void setSubscribeByChargeListener(SubscribeByChargeListener listener){
        this.subscribeByChargeListener = listener;
    }


    /**
     * The BI report is sent before the dialog or request, so it records the tap, not the outcome.
     * If subscribeIsFree is false and canSubscribe is true, no report is sent and the paid path
     * runs. If both are false, the code falls through to the free subscribe request.
     */
    public void doSubscribeAction(boolean subscribeIsFree,long programmeId,String programmeName, boolean canSubscribe, boolean isSubscribe){
        if(!CCAccountSDK.getInstance().isRegisterUser()){//尚未登录，前台登录

            CCAccountSDK.getInstance().foregroundLogin(context, false, null);

        }else {
            if(isSubscribe){//已经关注， 展示取消关注弹框
                ContentBIUtil.sendMenuListBIReport(getContext(), programmeId, programmeName, canSubscribe, "unsub",
                        0, mGroupId);
                showUnSubscribeConfirmDialog(programmeId);
            }else {
                // The paid route makes no network call here. The listener, or else the router,
                // takes over.
                if(!subscribeIsFree&& canSubscribe){
                    if(subscribeByChargeListener != null){
                        subscribeByChargeListener.onSubscribeByChargeListener();
                    }else {
                        CCGroupRouter service = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
                        // With no router service registered, a paid tap without a listener does
                        // nothing.
                        if(service != null){
                            service.gotoGroupMaterialWebActivity(getContext(), mGroupId);
                        }
                    }

                }else {
                    ContentBIUtil.sendMenuListBIReport(getContext(), programmeId, programmeName, canSubscribe, "subscribe",
                            0, mGroupId);
                    subscribeProgramme(programmeId);
                }
            }
        }

    }

    /**
     * Item 0 confirms the unsubscribe, and every other position closes without a request.
     */
    private void showUnSubscribeConfirmDialog(final long programmeId) {
        mUnSubscribeConfirmDialog = new BottomItemDialog.Builder()
                .setContext(getContext())
                .setTitle(getContext().getResources().getString(R.string.cc_content_programme_unsubscribe_confirm_title))
                .setItems(getContext().getResources().getStringArray(R.array.cc_content_programme_subscribe_confirm))
                .setLineHeight(5)
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                unsubscribeProgramme(programmeId);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .build();
        mUnSubscribeConfirmDialog.show();
    }

    /**
     * Does nothing when no dialog has been built yet or it is no longer showing.
     */
    public void dismissUnSubscribeConfirmDialog(){
        if(mUnSubscribeConfirmDialog!=null && mUnSubscribeConfirmDialog.isShowing()){
            mUnSubscribeConfirmDialog.dismiss();
        }
    }

    private void subscribeProgramme(final long programmeId) {
        ProxyFactory.getInstance().getContentProxy().subscribeProgramme(getAccessToken(), programmeId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean t) {
                        // Returns without a toast or broadcast when the context is null.
                        if(getContext() == null){
                            return;
                        }
                        // Here false means the server declined, and the user is asked to retry.
                        if(t){//关注成功
                            ProgrammeSubscribeNtfVo vo = new ProgrammeSubscribeNtfVo();
                            vo.setProgrammeId(programmeId);
                            vo.setSubscribe(true);
                            ProxyFactory.getInstance().getUINotifyProxy().notifyProgrammeSubscribeObservers(vo);
                            ToastUtils.showShortToast(getContext(),
                                    getStringByCurrentContext(R.string.cc_content_programme_subscribe_success));
                        } else {//关注失败
                            ToastUtils.showShortToast(getContext(),
                                    getStringByCurrentContext(R.string.cc_pubres_network_retry_tip));
                        }
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        // ErrorCodeUtil's description wins. The retry tip is shown only when it
                        // returns null.
                        String desc = ErrorCodeUtil.getErrorDesc(context,integer);
                        if(desc != null){
                            ToastUtils.makeText(context,desc , Toast.LENGTH_SHORT).show();
                        }else {
                            ToastUtils.makeText(context,
                                    getStringByCurrentContext(R.string.cc_pubres_network_retry_tip), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    private void unsubscribeProgramme(final long programmeId) {
        ProxyFactory.getInstance().getContentProxy().unsubscribeProgramme(getAccessToken(), programmeId,
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean t) {
                        if(getContext() == null){
                            return;
                        }
                        // Unlike subscribing, a successful unsubscribe broadcasts without a toast.
                        if(t){//取消成功
                            ProgrammeSubscribeNtfVo vo = new ProgrammeSubscribeNtfVo();
                            vo.setProgrammeId(programmeId);
                            vo.setSubscribe(false);
                            ProxyFactory.getInstance().getUINotifyProxy().notifyProgrammeSubscribeObservers(vo);
                        }else {
                            ToastUtils.showShortToast(getContext(),
                                    getStringByCurrentContext(R.string.cc_pubres_network_retry_tip));
                        }
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        // The error code and message are ignored, and every failure shows the same
                        // retry tip.
                        ToastUtils.showShortToast(getContext(),
                                getStringByCurrentContext(R.string.cc_pubres_network_retry_tip));
                    }
                }));
    }

    /**
     * Returns an empty string unless the user is registered. The same rule is written inline in
     * ReverseContentControl.
     */
    private String getAccessToken(){
        String accessToken = "";
        if(CCAccountSDK.getInstance().isRegisterUser()){
            accessToken = CCAccountDataManager.getInstance().getAccessToken();
        }
        return accessToken;
    }

    /**
     * Resolves resource strings with the context given at construction.
     */
    private String getStringByCurrentContext(int resourceId){
        return getContext().getString(resourceId);
    }

}
