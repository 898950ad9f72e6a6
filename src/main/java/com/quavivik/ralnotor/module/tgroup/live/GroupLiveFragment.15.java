package com.quavivik.ralnotor.module.tgroup.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.FlowInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAcceptInviteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemainTimeVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemindStopLiveVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupSilentListNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupTopToolNtfVO;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoQueueNtfVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.observer.MediaStatusObserver;
import com.quavivik.ralnotor.module.tgroup.quiz.listener.OnTGroupQuizListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.ChangeOrientateListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.EvaluateActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnExitLocalVideoListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMediaRefreshListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnMobileLiveOptListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnReportSquareEventListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnRewardActionListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnTGroupExitListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVideoListChangeListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnVisibleChangedListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.OnWBOperationListener;
import com.quavivik.ralnotor.module.tgroup.titlebar.listener.TouchDispatchedListener;
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.Observable;
import java.util.Observer;

/**
 * Live group screen. It registers itself with many notify proxies as an observer and callback
 * target, and unregisterGlobalListener removes those registrations by the same instance or subject
 * id.
 */
public class GroupLiveFragment extends AbstractFragment implements
        OnAddGroupListener,
        OnTGroupExitListener,
        OnTGroupQuizListener,
        MicAndHandUpListFragment.OnRefreshUIListener,
        OnVisibleChangedListener,
        TouchDispatchedListener,
        Observer,
        MediaStatusObserver,
        View.OnClickListener,
        ChangeOrientateListener,
        OnChatActionListener,
        MicListPresenter.OnMicListVideoStateChangeListener,
        EvaluateActionListener,
        WBSelectorDialog.OnClickItemListener,
        OnWBOperationListener,
        OnWBDrawListener,
        OnMobileLiveOptListener,
        MicAndHandUpFragment.OnMicAndHandUpListener,
        OnRewardActionListener,
        WidgetFragment.WidgetDelegate,OnMediaRefreshListener, CoursewareFragment.H5PPTActionListener,
        ChatFragment.OnRecallActionListener,
        OnExitLocalVideoListener,
        OnVideoListChangeListener,
        OnReportSquareEventListener {


    private Dialog mCommonDialog;
    private Dialog mLoadingDialog;
    /**
     * Set when requestMediaInfo is skipped because the activity was not visible, so the media
     * request can be made again later.
     */
    private boolean isNeedRequestMeida;

    /**
     * True once unregisterGlobalListener has run.
     */
    private boolean hasUnregisterListener;
    private ContentPresenter mContentPresenter;
    private MicAndHandUpFragment mMicAndHandUpFragment;
    private MicAndHandUpListFragment mMicAndHandUpListFragment;
    private VideoPresenter mVideoPresenter;
    private long mSubjectId;



    /**
     * Last accumulated viewer count from getGroupLiveViewersCount. It is stored on every success,
     * including zero.
     */
    private int mAccumulatedNumberCount;

    /**
     * Callbacks are kept as fields so the same instances can later be passed to the matching
     * unregister calls.
     */
    private NotifyCallBack<FlowInfo> closeFlowNotify;

    private NotifyCallBack<TGroupStopLiveNotifyInfo> groupStopLiveNotify;
    private NotifyCallBack<Long> groupStartLiveNotify;
    private NotifyCallBack<TGroupRemindStopLiveVo> groupRemindStopLiveVoNotifyCallBack;
    private NotifyCallBack<TGroupRemainTimeVo> groupRemainTimeVoNotifyCallBack;
    private NotifyCallBack<TGroupAcceptInviteNotifyVo> acceptInviteNotify;

    private NotifyCallBack<Long> activityInfoChangeNotify;
    private NotifyCallBack<TGroupTopToolNtfVO> topToolNtfVONotifyCallBack;
    private NotifyCallBack<TGroupVideoQueueNtfVo> videoQueueNtfVoNotifyCallBack;
    private NotifyCallBack<TGroupSilentListNtfVo> silentListNtfVoNotifyCallBack;


    /**
     * 上麦时请求开启群活动
     */
    private void requestActiveByOnMic(){
        // Wraps the proxy callback in an Observable. The call runs on the executor scheduler and
        // the result is handled on the main thread, so the dialog and toast work in the error
        // handler runs on the UI thread.
        RXExtensionsKt.bind(io.reactivex.Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                // The cast keeps only the low 32 bits of the long mSubjectId.
                ProxyFactory.getInstance().getTGroupProxy().startGroupActiveByOnMic((int)mSubjectId, new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // The proxy callback can arrive after the subscription is disposed, so the
                        // emitter is checked before every emit.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxException(result, resultMsg));
                        }
                    }
                });

            }
        }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        LogUtils.d("GroupLiveFragment", "requestActiveByOnMic onSuccess result= "+result);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only RxException carries a server result code. Any other throwable is
                        // only printed.
                        if (throwable instanceof RxException) {
                            RxException rxException = (RxException) throwable;
                            LogUtils.w("GroupLiveFragment", "requestActiveByOnMic onFailure");
                            LogUtils.d("GroupLiveFragment", String.format("result = %d, resultMsg = %s", rxException.getResult(), rxException.getResultMsg()));
                            dismissCommonDialog();
                            // -10002 is the only result code with its own long toast. Other codes
                            // only dismiss the common dialog and are logged.
                            if(rxException.getResult()==-10002){
                                ToastUtils.makeText(getApplicationContext(), com.quavivik.ralnotor.live.R.string.errorCode_10002, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                },
                new Action() {
                    // Completion needs no action because the success handler has already logged
                    // the result.
                    @Override
                    public void run() throws Exception {

                    }
                }
        ), getActivity());
    }

    /**
     * 获取累计在线人数
     */
    private void getGroupLiveViewersCount(){
        RXExtensionsKt.bind(io.reactivex.Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                ProxyFactory.getInstance().getTGroupProxy().getGroupLiveViewersCount((int)mSubjectId, new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer result, String resultMsg) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxException(result, resultMsg));
                        }
                    }
                });

            }
        }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        LogUtils.d("GroupLiveFragment", "getGroupLiveViewersCount onSuccess result= "+result);
                        // The count is stored even when it is zero or the list fragment is absent.
                        // It is pushed to the list only when it is positive, so a zero result
                        // never replaces a shown number.
                        mAccumulatedNumberCount=result;
                        if(mMicAndHandUpListFragment!=null){
                            // Zero and negative counts are never shown.
                            if(mAccumulatedNumberCount>0){
                                mMicAndHandUpListFragment.setAccumulatedNumber(mAccumulatedNumberCount);
                            }
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof RxException) {
                            RxException rxException = (RxException) throwable;
                            LogUtils.w("GroupLiveFragment", "getGroupLiveViewersCount onFailure result= " + rxException.getResult() );
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                },
                new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                }
        ), getActivity());
    }

    private void requestMediaInfo() {
        // When the activity is not visible, the request is deferred by setting isNeedRequestMeida
        // and returning. The flag is cleared only when a request actually goes ahead.
        if (!checkCurrentActivityIsVisible()){
            isNeedRequestMeida = true;
            return;
        } else {
            isNeedRequestMeida = false;
        }

        /**
         * 判定是否存在连接，不存在直接提示请检查网络
         */
        dismissCommonDialog();
        // With no network at all, only a toast is shown and media is not created.
        if (!DeviceUtils.isNetwork(getActivity())) {
            showDisconnectDialog(getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_network_error_tip));
            return;
        }
        // This only warns. Media still starts on a mobile network. The hint is skipped when
        // third-party media is already playing or the 4G tip is not needed.
        if (!DeviceUtils.isWIFINet(getActivity()) && !GroupStatusManager.getInstance().isThirdMediaPlayed() && GroupStatusManager.getInstance().isNeed4GTip()) {
            showNoWifi();
        }
        LogUtils.d("GroupLiveFragment", "start media; mSubjectId = " + mSubjectId);

        // The channel is entered only after create succeeds. On failure the user sees a short
        // toast and no channel is entered.
        if (MediaServiceImpl.INSTANCE.create(getApplicationContext(), mSubjectId, 0L, 0)) {
            MediaServiceImpl.INSTANCE.enterChannel(mSubjectId);
        } else {
            ToastUtils.showShortToast(getApplicationContext(), com.quavivik.ralnotor.live.R.string.live_error_media_service);
        }
    }


    /**
     * Dismisses any common dialog and shows a short toast with a fixed resource text.
     */
    private void showDisconnectDialog(String msg) {
        dismissCommonDialog();
        ToastUtils.showShortToast(getApplicationContext(), com.quavivik.ralnotor.live.R.string.live_load_net_error);
    }

    /**
     * Skipped when the activity is gone or finishing. Any previous common dialog is dismissed
     * first, so mCommonDialog holds at most one dialog. The positive button passes result on to
     * requestGroupJoin.
     */
    private void showAddGroupDialog(final int result) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissCommonDialog();
            mCommonDialog = DialogUtils.showCommonAlertDialog(
                    getActivity(), getApplicationContext().getString(
                            com.quavivik.ralnotor.live.R.string.live_add_group_title) // 标题
                    , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_add_into_group) //内容
                    , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.common_known) //按钮1
                    , new CommonDialogCallback() {
                        @Override
                        public void doPositiveAction() {
                            requestGroupJoin(result);
                        }

                        @Override
                        public void doNegativeAction() {

                        }
                    }
            );
        }
    }

    /**
     * 离开群直播
     */
    private void leaveLiveGroup() {
        // Order matters: the group is marked not live and the local video flag is reset to false
        // first, so every early exit below leaves it false. It becomes true again only if joinLive
        // succeeds and the current user has video.
        GroupStatusManager.getInstance().setGroupLive(false, mSubjectId);
        recordBoardStatus();
        GroupStatusManager.getInstance().setHasLocalVideo(false);
        if (flowCondition()) {
            if (DeviceUtils.isNetwork(getActivity())) {
                if (MediaServiceImpl.INSTANCE.joinLive(mSubjectId)) {
                    int id = getCurrentUserId();
                    boolean hasLocal = false;
                    // An id of -1 means there is no current user, and hasLocal then stays false.
                    if (id != -1) {
                        hasLocal = mContentPresenter.hasVideo(id);
                    }
                    // The video is paused whenever joinLive succeeds. The server is asked to pause
                    // only when the current user has a local video.
                    MediaServiceImpl.INSTANCE.pauseVideo();
                    GroupStatusManager.getInstance().setHasLocalVideo(hasLocal);
                    if (hasLocal) {
                        ProxyFactory.getInstance().getTGroupProxy().requestPauseVideo((int)mSubjectId);
                    }
                }
            }
        }
        // The activity is finished on every path, even when the flow, network or joinLive checks
        // fail.
        if (getActivity() != null) {
            getActivity().finish();
        }

    }


    /**
     * Same guard as the other common dialogs. Both buttons only close the dialog.
     */
    private void showGroupMemberFullDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissCommonDialog();
            mCommonDialog = DialogUtils.showCommonSingleDialog(
                    getActivity(), getApplicationContext().getString(
                            com.quavivik.ralnotor.live.R.string
                                    .live_invite_group_num_limit6) // 标题
                    , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.common_known) //按钮1
                    , new CommonDialogCallback() {
                        @Override
                        public void doPositiveAction() {

                        }

                        @Override
                        public void doNegativeAction() {

                        }
                    }
            );
        }
    }

    private void showAddGroupNoRightDialog() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            dismissCommonDialog();
            mCommonDialog = DialogUtils.showCommonSingleDialog(
                    getActivity(), getApplicationContext().getString(
                            com.quavivik.ralnotor.live.R.string.live_add_group_no_right) // 标题
                    , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.common_known) //按钮1
                    , new CommonDialogCallback() {
                        @Override
                        public void doPositiveAction() {

                        }

                        @Override
                        public void doNegativeAction() {

                        }
                    }
            );
        }
    }


    private void showLoadingDialog() {
        // The null check stops a second loading dialog from stacking on the first. The dismiss
        // listener clears the field however the dialog goes away, so a later call can create a new
        // one.
        if (getActivity() != null && !getActivity().isFinishing() && mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.showLoadingDialog(getActivity(), null, true);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                }
            });
        }

    }

    private void hideLoadingDialog()
    {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // The dismiss listener also nulls the field, so clearing it here again is harmless.
            mLoadingDialog = null;
        }
    }

    private void showNoWifi() {
        LogUtils.d("GroupLiveFragment", "showNoWifi");
        ToastUtils.makeText(
                getApplicationContext(),
                getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_not_wifi_live),
                Toast.LENGTH_SHORT
        ).show();
    }

    private void showHandDownAlertDialog() {
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(
                getActivity(), getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_hand_down_tip) //内容
                , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_drawer_up) //按钮1
                , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_action_cancel)
                //按钮2
                , new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        // The drawer is closed before handDown, which runs only when the mic and
                        // hand-up fragment exists.
                        closeDrawer(false);
                        if (mMicAndHandUpFragment != null) {
                            mMicAndHandUpFragment.handDown();
                        }

                    }

                    @Override
                    public void doNegativeAction() {

                    }
                }
        );
    }

    private void showMicDownAlertDialog() {
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(
                getActivity(), getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mic_down_tip) //内容
                , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_drawer_up) //按钮1
                , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_action_cancel)
                //按钮2
                , new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        // The drawer is closed before micDown, which runs only when the mic and
                        // hand-up fragment exists.
                        closeDrawer(false);
                        if (mMicAndHandUpFragment != null) {
                            mMicAndHandUpFragment.micDown();
                        }
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                }
        );
    }


    private void showLocalVideoDownAlertDialog() {
        dismissCommonDialog();
        mCommonDialog = DialogUtils.showCommonAlertDialog(
                getActivity(), getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_video_down_tip) //内容
                , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_drawer_up) //按钮1
                , getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_action_cancel)
                //按钮2
                , new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        // Closes the drawer, then ends local video and voice for this subject.
                        closeDrawer(false);
                        mVideoPresenter.finishLocalVideoAndVoice((int)mSubjectId);
                    }

                    @Override
                    public void doNegativeAction() {

                    }
                }
        );
    }


    private void dismissCommonDialog() {
        // The field is cleared only when the dialog is showing. A dialog that exists but is hidden
        // stays referenced and is replaced on the next show.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
            mCommonDialog = null;
        }
    }

    private void unregisterGlobalListener() {
        // Makes the teardown run at most once per fragment instance; repeat calls return at once.
        if (hasUnregisterListener) {
            return;
        }
        LogUtils.d("GroupLiveFragment", "unregisterGlobalListener");
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().unregisterGroupChatNotifyCallBack(mSubjectId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupActiveUpdateNotifyCallBack(mSubjectId);
        // Some unregister calls take only mSubjectId and others take the callback object, so the
        // callback fields must still hold the exact instances that were registered when this runs.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupActiveInfoNotifyCallBack(mSubjectId,activityInfoChangeNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupStartLiveNotify(groupStartLiveNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupStopLiveNotify(mSubjectId, groupStopLiveNotify);
        // The flag is set before the remaining removals run, so if any later call here throws,
        // every later call to this method returns early and skips those removals.
        hasUnregisterListener = true;
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getOtherBitmaskObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupFuncUseBitmaskObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMediaInitedObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupAppBitmaskObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMyselfObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupEngineTypeObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupPropsRedDotObservableInstance().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterCloseFlowNotifyCallBack(closeFlowNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getHideFlowObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getNoticeNotifyObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupJoinGroupObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getMediaInfoRequestObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterGroupRemindStopLiveCallback(groupRemindStopLiveVoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupAcceptInviteNotify(acceptInviteNotify);
        ProxyFactory.getInstance().getUINotifyProxy().getEarthQuakeObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterGroupLiveCopyrightSettingChangedNotify(mSubjectId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterGroupRemainLiveTimeCallback(groupRemainTimeVoNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTopToolNtf(topToolNtfVONotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterVideoQueueNtf(videoQueueNtfVoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterSilentListNtf(silentListNtfVoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterDiscussNumNtf(mSubjectId);

    }
}
