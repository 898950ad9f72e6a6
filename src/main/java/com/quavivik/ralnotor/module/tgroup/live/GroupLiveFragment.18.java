package com.quavivik.ralnotor.module.tgroup.live;

import android.app.Dialog;
import android.text.TextWatcher;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.LinearLayout;

import com.ralnotor.module.group.ActivityInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.CCCoreEngine;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.CCGroupLiveServiceInner;
import com.quavivik.ralnotor.live.flow.FlowServiceImpl;
import com.quavivik.ralnotor.live.tool.LiveToolPanelView;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.LivePresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.VideoPresenter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.WidgetPresenter;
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
import com.quavivik.ralnotor.module.tgroup.ui.AnswerFragment;
import com.quavivik.ralnotor.module.tgroup.ui.ControlFragment;
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.RelayVideoFragment;
import com.quavivik.ralnotor.module.tgroup.ui.SendMsgControl;
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectorInterceptListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.DrawTextEditView;
import io.reactivex.disposables.CompositeDisposable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

public class GroupLiveFragment extends AbstractFragment
        implements OnAddGroupListener, OnTGroupExitListener, OnTGroupQuizListener,
        MicAndHandUpListFragment.OnRefreshUIListener,
        OnVisibleChangedListener,
        TouchDispatchedListener, Observer, MediaStatusObserver, View.OnClickListener, ChangeOrientateListener,
        OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener, EvaluateActionListener,
        WBSelectorDialog.OnClickItemListener,
        OnWBOperationListener, OnWBDrawListener, OnMobileLiveOptListener, MicAndHandUpFragment.OnMicAndHandUpListener,
        OnRewardActionListener, WidgetFragment.WidgetDelegate, OnMediaRefreshListener,
        CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener, OnExitLocalVideoListener,
        OnVideoListChangeListener, OnReportSquareEventListener {

    /**
     * Set by destroy() so that its teardown runs only once.
     */
    private boolean isDestroyed;

    private AnswerFragment mAnswerFragment;
    private WidgetFragment mWidgetFragment;
    private MicAndHandUpFragment mMicAndHandUpFragment;
    private ControlFragment mControlFragment;
    private MicAndHandUpListFragment mMicAndHandUpListFragment;
    private ChatFragment mChatFragment;
    private RelayVideoFragment relayVideoFg;

    /**
     * Cleared, not set to null, in clearFragment().
     */
    private Map<String, WareFragment> wares;

    private LinearLayout mVoiceDialogLayer;

    /* 发消息操作区 */
    private SendMsgControl sendMsgControl;

    private long mSubjectId;
    private int mGroupMemberCount;
    private String mLastLiveContentId;

    private String mGroupName;
    private String mLiveTopicName;
    private Dialog mCommonDialog;
    private boolean isDrawerOpened;
    private boolean isInEvaluatePage;

    private PhotoSelectorInterceptListener mPhotoSelectorInterceptListener;

    private LiveToolPanelView mLiveToolPanelView;

    private DrawTextEditView drawTextEditView;
    private TextWatcher textDrawTextWatcher;
    private ContentPresenter mContentPresenter;
    private LivePresenter mLivePresenter;
    private VideoPresenter mVideoPresenter;
    private WidgetPresenter mWidgetPresenter;
    private boolean mExtraMicOn;
    private View mHandMicListView;
    private View mHandOrMicView;
    private View mHandOrPlayerView;
    private OrientationEventListener mOrientationListener;
    private View teacherOfflineLabel;
    private CompositeDisposable compositeDisposable;
    private boolean destroyFlow;
    private Runnable limitDisappear;

    private void disableOrEnableMicBtn(boolean isEnable) {
        // Does nothing before sendMsgControl exists or after destroy() has set it to null.
        if (sendMsgControl != null)
            sendMsgControl.disableOrEnableMicBtn(isEnable);
    }

    /**
     * With no activity info, only the group title is refreshed. The topic, teacher state and
     * live-service notification need live info. The lecture layer switch and the all-voice view
     * need only the activity info.
     */
    private void responseGroupActiveInfoUpdate() {
        updateGroupTitleInfo();
        ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        if (info != null) {
            if (info.getLiveInfo() != null) {
                mLiveTopicName = info.getLiveInfo().getName();
                mLastLiveContentId = info.getLiveInfo().getContentId();
                if (mControlFragment != null) {
                    mControlFragment.updateMainTitleView(mLiveTopicName);
                }

                LogUtils.d("GroupLiveFragment", "live topic name:" + mLiveTopicName);
                updateTeacherState();
                CCGroupLiveServiceInner liveService = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance()
                        .getService(CCGroupLiveService.class);
                if (liveService != null) {
                    liveService.liveInfoChange(mSubjectId, mGroupName, mLiveTopicName, mGroupMemberCount);
                }
            }
            // This runs even when live info is missing.
            if (isLecture()) {
                //文稿课切换成继续上课
                switchControlLayer(1);
            }
            //显示全员上麦
            if (mMicAndHandUpListFragment != null) {
                mMicAndHandUpListFragment.updateGroupAllVoiceView(info.getAllowVoice());
            }
        }
    }

    private void checkHasEvaluatedAndGoEvaluate() {
        LogUtils.d("GroupLiveFragment", "checkHasEvaluatedAndGoEvaluate .......");
        ProxyFactory.getInstance().getTGroupProxy()
                .checkHasEvaluatedLesson((int) mSubjectId, CCAccountSDK.getInstance().getUserId(), new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ret) {
                        // A failed check also opens the evaluate page, so an error leads to the
                        // page being shown rather than skipped.
                        if (!ret) {
                            gotoEvaluatePage(false);
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        LogUtils.d("GroupLiveFragment", String.format("result : %1$d; msg: %2$s", code, msg));
                        gotoEvaluatePage(false);
                    }
                });
    }

    private void sendBIReportEvaluateClick() {
        ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        // teacherid is reported as 0 when there is no activity info.
        int teacherId = info != null ? info.getLecturer().getUserId() : 0;
        HashMap<String, Object> map = new HashMap<>();
        map.put("dev_type", "app");
        map.put("groupid", mSubjectId);
        map.put("teacherid", teacherId);
        map.put("userid", String.valueOf((CCAccountSDK.getInstance().getUserId())));
        BIReportUtils.onEvent(getActivity(), "evaluation_click", map);
    }

    private void showAudioTipDialog() {
        dismissCommonDialog();
        // Any open dialog is dismissed first, so mCommonDialog never loses track of a dialog that
        // is still showing.
        mCommonDialog = DialogUtils.showCommonAlertDialog(
                getActivity(),
                getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_headset_for_mic_confirm),
                getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_mic_continue),
                getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_negative_cancel),
                new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        startLiveByMyself();
                        makeBI("click_mictestalert_continue", null);
                    }

                    @Override
                    public void doNegativeAction() {
                        dismissCommonDialog();
                    }
                });
        makeBI("mictest_alert_showup", null);
    }

    private void startLiveByMyself() {
        LogUtils.d("GroupLiveFragment", "startLiveByMyself");
        // The extra-mic flag and the chat-panel origin are both set before the activation request
        // is made.
        mExtraMicOn = true;
        if (mMicAndHandUpFragment != null) {
            mMicAndHandUpFragment.setIsOnMicFromChatPanel(true);
        }
        requestActiveByOnMic();
    }

    /**
     * The requested orientation is reapplied only when becoming active. The group title is
     * refreshed only when becoming inactive. The mic button is disabled while active.
     */
    private void updateUIByActiveStatus(boolean isActive) {
        LogUtils.d("GroupLiveFragment", "updateUIByActivateStatus:" + isActive);
        if (isActive) {
            showBoardContentView();
            if (mChatFragment != null) {
                mChatFragment.switchActiveMode(isActive);
            }
            disableOrEnableMicBtn(false);
            preOrientation(getRequestedOrientation());
        } else {
            hideBoardContentView();
            updateGroupTitleInfo();
            if (mChatFragment != null) {
                mChatFragment.switchActiveMode(isActive);
            }
            disableOrEnableMicBtn(true);
        }
    }

    /**
     * The normal layer is always refreshed. The title shows the live topic while live and a fixed
     * "in live" string otherwise.
     */
    private void updateUIByLiveStatus(boolean isLive) {
        LogUtils.d("GroupLiveFragment", "updateUIByLiveStatus:" + isLive);
        if (mControlFragment != null) {
            mControlFragment.updateNormalLayerUIByActiveStatus();
        }
        if (isLive) {
            if (mControlFragment != null) {
                mControlFragment.updateMainTitleView(mLiveTopicName);
            }
        } else {
            if (mControlFragment != null) {
                mControlFragment.updateMainTitleView(getApplicationContext()
                        .getString(com.quavivik.ralnotor.live.R.string.live_group_in_live));
            }
        }
    }

    private boolean checkInGroup() {
        return ProxyFactory.getInstance().getTGroupProxy()
                .isMyselfGroupMember(mSubjectId);
    }

    private void updateTeacherState() {
        ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo(mSubjectId);
        boolean isPause;
        if (info != null && info.getLiveInfo() != null) {
            isPause = info.getLiveInfo().getPaused();
        } else {
            isPause = false;
        }
        // teacherOfflineLabel must already be bound, since it is used without a null check. With
        // no live info the label is hidden.
        teacherOfflineLabel.setVisibility(isPause ? View.VISIBLE : View.GONE);
    }

    /**
     * Media recovery is switched off and the group is closed first. After that there are three
     * cases. If the flow is displaying this group, destroyFlow is set and the flow's group id
     * equals mSubjectId, both the media and the flow are destroyed. If destroyFlow is set but no
     * flow is displaying this group, only the media is destroyed. Otherwise nothing more happens.
     */
    private void groupDestroy() {
        MediaServiceImpl.INSTANCE.setMediaRecovery(false);
        GroupServiceImpl.INSTANCE.close(mSubjectId, null);
        if (FlowServiceImpl.INSTANCE.flowDisplaying(mSubjectId)) {
            //Flow在群活动页
            boolean isDestroyInNow = destroyFlow && FlowServiceImpl.INSTANCE.flowGroupId() == mSubjectId;
            if (isDestroyInNow) {
                LogUtils.d("CREATE_FLOW", "groupDestroy destroy flow");
                //销毁能力的同时 销毁flow
                MediaServiceImpl.INSTANCE.destroy(0);
                FlowServiceImpl.INSTANCE.destroyFlow();
            } else {
                LogUtils.d("CREATE_FLOW", "groupDestroy no need destroy flow");
            }
        } else if (destroyFlow) {
            //Flow没在群活动页
            LogUtils.d("CREATE_FLOW", "groupDestroy has no Flow");
            MediaServiceImpl.INSTANCE.destroy(0);
        } else {
            LogUtils.d("CREATE_FLOW", "groupDestroy no need destroy flow");
        }
    }

    /**
     * Runs at most once, because isDestroyed is checked here. The control fragment's dialog is
     * dismissed before the flag is set. Listeners and presenters are unregistered before
     * clearFragment() drops the fragment references, so no callback can reach a fragment field
     * after it has been set to null.
     */
    public void destroy() {
        if (isDestroyed) {
            return;
        }
        LogUtils.d("GroupLiveFragment", "destroy body method");
        if (mControlFragment != null) {
            mControlFragment.dismissDialog();
        }
        isDestroyed = true;
        GroupStatusManager.getInstance().setGroupLive(false, mSubjectId);
        dismissCommonDialog();
        hideLiveEntrance();
        unregisterGlobalListener();
        unregisterGroupLiveListener();

        if (mLiveToolPanelView != null) {
            mLiveToolPanelView.detachFromParent();
        }

        if (sendMsgControl != null) {
            sendMsgControl.unRegisterListener();
            sendMsgControl.destroy();
            // Setting it to null makes later mic-button updates do nothing.
            sendMsgControl = null;
        }
        if (mLivePresenter != null) {
            mLivePresenter.unRegister(this);
        }
        if (mContentPresenter != null) {
            mContentPresenter.unRegister(this);
        }
        if (mVideoPresenter != null) {
            mVideoPresenter.unRegister(this);
        }
        if (mWidgetPresenter != null) {
            mWidgetPresenter.unRegister(this);
        }
        // After dispose(), any disposable later added to this container is disposed immediately.
        // clear() then empties whatever it still holds.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
        }

        GroupStatusManager.getInstance().clearCurrentGroup();

        PhotoSelector.getInstance().removePhotoSelectorInterceptListener(mPhotoSelectorInterceptListener);

        if (drawTextEditView != null) {
            drawTextEditView.removeTextChangedListener(textDrawTextWatcher);
            drawTextEditView.setOnEditorActionListener(null);
            drawTextEditView.setSendClickListener(null);
            drawTextEditView.setShowingListener(null);
        }

        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mVoiceDialogLayer != null) {
            // Removes the pending limitDisappear callback so it cannot run after destroy.
            mVoiceDialogLayer.removeCallbacks(limitDisappear);
        }
        // deleteObservers clears every observer of the voice-change observable, not just this
        // fragment.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserVoiceChangeObservable().deleteObservers();
        clearFragment();
    }

    private void clearFragment() {
        if (wares != null) {
            wares.clear();
        }
        if (mChatFragment != null) {
            // Detaches the chat listeners before the reference is dropped below.
            mChatFragment.setChatActionListener(null);
            mChatFragment.setOnHidePanelAndKeyboardListener(null);
        }
        mMicAndHandUpListFragment = null;
        mMicAndHandUpFragment = null;
        mChatFragment = null;
        mControlFragment = null;
        mWidgetFragment = null;
        mAnswerFragment = null;
        relayVideoFg = null;
    }

    /**
     * mHandMicListView and mHandOrPlayerView are used without null checks, so the views must be
     * bound before this is called.
     */
    private void showBoardContentView() {
        mHandMicListView.setVisibility(View.VISIBLE);
        // The hand or mic view is offered only for a live, non-lecture session that is not a
        // mobile preview.
        showOrHideHandOrMicView(isLive() && !isLecture() && !isMobilePreview());
        mHandOrPlayerView.setVisibility(View.VISIBLE);
        //主讲讲稿、做题、H5 幻灯片
        displayWareView();
    }

    private void hideBoardContentView() {
        mHandMicListView.setVisibility(View.GONE);
        showOrHideHandOrMicView(false);
        //主讲讲稿与互动视频可见，做题、翻先ppt gone
        resetWareView();
    }

    private void showOrHideHandOrMicView(boolean isShow) {
        // The handle or mic view is forced hidden while the list fragment has local video or the
        // drawer is closed, whatever the caller asked for.
        if ((mMicAndHandUpListFragment != null && mMicAndHandUpListFragment.hasLocalVideo()) || !isDrawerOpened) {
            isShow = false;
        }
        Log.d("CC_FIX", "mHandOrMicView isShow = " + isShow);
        if (isShow) {
            mHandOrMicView.setVisibility(View.VISIBLE);
        } else {
            mHandOrMicView.setVisibility(View.GONE);
        }
    }

    /**
     * isInEvaluatePage is set only after startWebActivity returns. A background return or an
     * exception while building the URL leaves it false, so a later call can still open the page.
     * URLEncoder.encode declares a checked exception, which is one reason for the try block.
     */
    private void gotoEvaluatePage(boolean isAutoTrigger) {
        //防止多次点击、自动评价和人工评价都需要拉起评价页面
        if (isInEvaluatePage) {
            return;
        }
        if (!checkCurrentActivityIsForeground()) {
            return;
        }

        try {
            String token = "";
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                token = CCAccountDataManager.getInstance().getAccessToken();
            }

            // The token stays empty for users who are not registered. triggerType is 1 for an
            // automatic trigger and 2 for a manual one. For example, a manual trigger by a guest
            // in group 123 appends
            // "?locationId=123&locationType=2&token=&scene=1&triggerType=2&platform=7&isShowClassInfo=false".
            String url = AppConfigContext.getInstance().getConfigValue("school_evaluation_submit_url")
                    + "?locationId=" + mSubjectId + "&locationType=2&token=" + token + "&scene=1&triggerType=" + (isAutoTrigger ? 1 : 2) + "&platform=7&isShowClassInfo=" + false;
            // On the CC domain the whole URL built above is URL-encoded and passed as the url
            // parameter of the browser's redirect/oauth address.
            if (CCCoreEngine.getInstance().isCCDomain()) {
                url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "redirect/oauth?url=" + URLEncoder.encode(url, "UTF-8");
            }

            CCBrowserSDK.getInstance().startWebActivity(getActivity(),
                    getApplicationContext().getString(com.quavivik.ralnotor.live.R.string.live_room_class_evaluate_title),
                    url, false);

            isInEvaluatePage = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendBIReportInviteFriend() {
        BIReportUtils.onEvent(getActivity(), "grpchat_createdmsg_invite", null);
    }

    /**
     * keyValues holds pairs of the form {key, value}. Each key is turned into a string with
     * toString(). A later pair with the same key overwrites the earlier one. A null keyValues
     * reports the event with a null map. An inner array shorter than two elements throws.
     */
    private void makeBI(String key, Object[][] keyValues) {
        HashMap<String, Object> infoMap = null;
        if (keyValues != null) { //其他元素内容，参数为两两一对，如：String[] actionParams = new String[]{"status","1"};
            infoMap = new HashMap<>();
            for (Object[] keyValue : keyValues) {
                infoMap.put(keyValue[0].toString(), keyValue[1]);
            }
        }
        BIReportUtils.onEvent(getApplicationContext(), key, infoMap);
    }

    private void orientationBI(String action) {
        // Each event carries, for example, {"grpid": 123, "grpname": name, "userid": "456",
        // "programid": current content id}.
        makeBI(action, new Object[][]{{"grpid", mSubjectId},
                {"grpname", mGroupName},
                {"userid", String.valueOf(CCAccountSDK.getInstance().getUserId())},
                {"programid", getCurrentContentId()}
        });
        LogUtils.d("GroupLiveFragment", "orientation bi :" + action);
    }

    /**
     * The activity name stays null when there is no activity or it is finishing. The
     * NullPointerException catch covers the activity going away between the repeated getActivity()
     * calls.
     */
    private boolean checkCurrentActivityIsForeground() {
        String currentIntactActivityName = null;
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                currentIntactActivityName = getActivity().getClass().getName();
            }
        } catch (NullPointerException e) {
            LogUtils.e("GroupLiveFragment", "checkCurrentActivityIsForeground getActivity() is null");
        }
        return Foreground.get(getApplicationContext()).isForeground() && Foreground.get(getApplicationContext()).isAppTopActivity(currentIntactActivityName);
    }

    private boolean checkCurrentActivityIsVisible() {
        String currentIntactActivityName = null;
        if (getActivity() != null) {
            currentIntactActivityName = getActivity().getClass().getName();
        }
        // Unlike the foreground check, this also counts as visible when ProgramDetailActivity is
        // the top activity.
        return Foreground.get(getApplicationContext()).isForeground() &&
                (Foreground.get(getApplicationContext()).isAppTopActivity(currentIntactActivityName) ||
                        Foreground.get(getApplicationContext()).isAppTopActivity("com.quavivik.ralnotor.content.ui.content.ProgramDetailActivity")
                );
    }

    private void gotoInviteFansActivity(long joinId) {
        CCPersonalRouter personalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        if (null != personalRouter) {
            // Does nothing when no personal router is registered.
            personalRouter.gotoInviteFansActivity(getActivity(), joinId, "box");
        }
    }
}
