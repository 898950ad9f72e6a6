package com.quavivik.ralnotor.module.tgroup.live;
import android.view.View;
import com.ralnotor.module.group.Group;
import com.ralnotor.module.group.GroupDiscussInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.GroupSelfInfoMute;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.groupmute.GroupMutesCenter;
import com.quavivik.ralnotor.business.tgroup.live.manager.MuteCountDownManager;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAddMuteNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.library.group.GroupModel;
import com.quavivik.ralnotor.library.group.media.MediaServiceImpl;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.CCGroupLiveServiceInner;
import com.quavivik.ralnotor.live.tool.LiveToolPanelView;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.UserGroupVo;
import com.quavivik.ralnotor.module.discuss.ui.DiscussActivity;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.exception.LiveExceptionView;
import com.quavivik.ralnotor.module.tgroup.live.model.VideoEvent;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ContentPresenter;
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
import com.quavivik.ralnotor.module.tgroup.ui.ControlFragment;
import com.quavivik.ralnotor.module.tgroup.ui.CoursewareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.DesktopFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MediaVideoFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.RelayVideoFragment;
import com.quavivik.ralnotor.module.tgroup.ui.SendMsgControl;
import com.quavivik.ralnotor.module.tgroup.ui.VideoListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WareFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.util.GroupLiveBannerCenter;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import java.util.List;
import java.util.Map;
import java.util.Observer;

public class GroupLiveFragment extends AbstractFragment implements OnAddGroupListener, OnTGroupExitListener,
        OnTGroupQuizListener, MicAndHandUpListFragment.OnRefreshUIListener, OnVisibleChangedListener,
        TouchDispatchedListener, Observer, MediaStatusObserver, View.OnClickListener, ChangeOrientateListener,
        OnChatActionListener, MicListPresenter.OnMicListVideoStateChangeListener, EvaluateActionListener,
        WBSelectorDialog.OnClickItemListener, OnWBOperationListener, OnWBDrawListener, OnMobileLiveOptListener,
        MicAndHandUpFragment.OnMicAndHandUpListener, OnRewardActionListener, WidgetFragment.WidgetDelegate,
        OnMediaRefreshListener, CoursewareFragment.H5PPTActionListener, ChatFragment.OnRecallActionListener,
        OnExitLocalVideoListener, OnVideoListChangeListener, OnReportSquareEventListener {
    private int mSubjectDomain;
    private int mCategory;
    private long mSubjectId; // 群id

    private CompositeDisposable compositeDisposable;
    private boolean destroyFlow;
    private int mGroupNextType;

    private boolean isGroupActive;
    private boolean isGroupLive;
    private boolean isActivityInfoReturned;
    private boolean isPowerReturned;

    private ChatFragment mChatFragment;
    private ControlFragment mControlFragment;
    private WidgetFragment mWidgetFragment;
    private WidgetPresenter mWidgetPresenter;
    private LiveToolPanelView mLiveToolPanelView;
    private MicAndHandUpListFragment mMicAndHandUpListFragment;
    private VideoListFragment mVideoListFragment;
    private RelayVideoFragment relayVideoFg;
    private SendMsgControl sendMsgControl;

    private ContentPresenter mContentPresenter;
    private VideoPresenter mVideoPresenter;

    private List<TGroupMicAndHandUpItemVo> mVideoList;

    // 是否开启了widget控件
    private boolean isWidgetForce;
    private boolean mIsShowVideoList;
    // 主画面的用户ID
    private int mMainWindowUserId;
    // 通知课程开始
    private boolean isNotifyStart;

    // ware状态改变标记
    private WareFragment.Type currentTopToolId;

    private Map<String, WareFragment> wares;
    // 侧边栏打开标志位
    private boolean isDrawerOpened;

    private LiveExceptionView mLiveExceptionView;

    /**
     * Assumes mWidgetPresenter, mVideoPresenter and mContentPresenter are non-null.
     */
    private void clearVideoResource() {
        mWidgetPresenter.clear();
        if (mWidgetFragment != null && mWidgetFragment.getView() != null) {
            mWidgetFragment.getView().setVisibility(View.GONE);
        }
        if (mMicAndHandUpListFragment != null) {
            mMicAndHandUpListFragment.resetData();
        }
        if (mVideoListFragment != null) {
            mVideoListFragment.resetData();
        }
        mVideoPresenter.closeAllVideoInCache();
        int userId = getCurrentUserId();
        // hasVideo must be checked before mContentPresenter.clear() at the end, or the current
        // user's own video would never get its close event.
        if (mContentPresenter.hasVideo(userId)) {
            VideoEvent event = new VideoEvent(8);
            event.setOperateId(userId);
            ContentInfo.Type type = ContentInfo.Type.video_student;
            // The video type follows the user's role: teacher type for a lecturer, student type
            // otherwise.
            if (isLecture(userId)) {
                type = ContentInfo.Type.video_teacher;
            }
            event.setUserVo(new TGroupMediaUserVo(type, userId));
            event.setCloseType(VideoEvent.CloseType.Normal); // 默认普通情况下关闭
            mVideoPresenter.postEvent(event);
        }
        mContentPresenter.clear();
    }

    /**
     * 设置模式的存储
     */
    private void setModeSave(boolean modeSave) {
        // Each key must map to the fragment class it is cast to, or a ClassCastException is
        // thrown. wares must be non-null.
        if (wares.containsKey(WareFragment.Type.desktop.name())) {
            DesktopFragment desktopFragment =
                    (DesktopFragment) wares.get(WareFragment.Type.desktop.name());
            desktopFragment.modeSave(modeSave);
        }
        if (wares.containsKey(WareFragment.Type.file.name())) {
            MediaVideoFragment mediaVideoFragment =
                    (MediaVideoFragment) wares.get(WareFragment.Type.file.name());
            mediaVideoFragment.modeSave(modeSave);
        }
        if (wares.containsKey(WareFragment.Type.relay_video.name())) {
            RelayVideoFragment relayVideoFragment =
                    (RelayVideoFragment) wares.get(WareFragment.Type.relay_video.name());
            relayVideoFragment.modeSave(modeSave);
        }
        // Only entering save mode releases video resources. Leaving it restores nothing here.
        if (modeSave) {
            // 清除视频资源
            clearVideoResource();
        }
    }

    /**
     * 切换用户
     */
    private void switchUser() {
        LogUtils.d("GroupLiveFragment", "switchUser");
        // Switching user keeps the same mSubjectId and only drops that group's cached user data.
        ProxyFactory.getInstance().getTGroupCacheProxy().removeCacheOfUser(mSubjectId);
        // Media is destroyed only when the group was active and this is not a mobile preview.
        if (isGroupActive && !isMobilePreview()) {
            MediaServiceImpl.INSTANCE.destroy(0);
        }
        // -1 matches none of the nextType values handled in processOpenGroup.
        mGroupNextType = -1;
        isGroupActive = false;
        isGroupLive = false;
        switchControlLayer(0);
        // The global listener is removed and then registered again, so it is never registered
        // twice. Group live listeners stay off at this point.
        unregisterGroupLiveListener();
        unregisterGlobalListener();
        registerGlobalListener();
        stopCountDownTimerForLiveStop();
        // Notice info is saved before bindLiveToolPanelView rebinds the panel.
        if (mLiveToolPanelView != null) {
            mLiveToolPanelView.saveNoticeInfoBeforeCLose();
        }
        bindLiveToolPanelView();
        isWidgetForce = false;
        if (sendMsgControl != null) {
            sendMsgControl.resetCommonReply();
        }
        prepareGroup();
    }

    private boolean isActivitySimpleInfoActiveReturned;
    private boolean isMyselfInfoReturned;

    private void switchGroup(long id) {
        LogUtils.d("GroupLiveFragment", "switchGroup");
        isGroupActive = false;
        isGroupLive = false;
        isDrawerOpened = false;
        releaseSecurity();
        isPowerReturned = false;
        isActivityInfoReturned = false;
        GroupLiveBannerCenter.INSTANCE.release();
        clearBannerView();

        isActivitySimpleInfoActiveReturned = false;
        isMyselfInfoReturned = false;
        // Teardown calls use the old mSubjectId, so they must stay above the reassignment further
        // down. initData and the calls after it then work on the new id.
        mLiveToolPanelView.clearNoticeContent(mSubjectId);
        unregisterGroupLiveListener();
        unregisterGlobalListener();
        resetWareView();
        currentTopToolId = null;
        mContentPresenter.clear();
        MediaServiceImpl.INSTANCE.destroy(0);
        GroupServiceImpl.INSTANCE.close(mSubjectId, null);
        // clear() rather than dispose() keeps the composite usable for the prepareGroup call
        // below. It also drops the old group's pending open subscription, so its late results
        // cannot reach the new group.
        compositeDisposable.clear();
        if (mControlFragment != null) {
            mControlFragment.dismissDialog();
        }
        dismissSwitchToBoardDialog();
        if (mVideoList != null) {
            mVideoList.clear();
            mVideoList = null;
        }
        mIsShowVideoList = true;
        mMainWindowUserId = 0;
        mSubjectId = id;
        if (relayVideoFg != null) {
            relayVideoFg.updateGroupId(id);
        }
        initData();
        restoreMainWindowCourseContent();
        initFragment();
        bindLiveToolPanelView();
        isWidgetForce = false;
        if (sendMsgControl != null) {
            // The listener is taken off before the group id changes and put back after, so it
            // never runs against a half-updated id.
            sendMsgControl.unRegisterListener();
            sendMsgControl.updateGroupId(mSubjectId);
            sendMsgControl.resetCommonReply();
            sendMsgControl.registerListener();
        }
        registerGlobalListener();
        checkOrientation(1, true);
        prepareGroup();
    }

    /**
     * 打开课程
     */
    private void prepareGroup() {
        compositeDisposable.add(
                GroupServiceImpl.INSTANCE
                        .openObservable(mSubjectId)
                        .compose(RxJavaHelper.HJ_MAIN())
                        .subscribe(
                                new Consumer<GroupModel>() {
                                    @Override
                                    public void accept(GroupModel groupModel)
                                            throws Exception {
                                        // mGroupNextType is only updated for a non-null model.
                                        // processOpenGroup and updateWitchStatus still run on
                                        // null; processOpenGroup returns early in that case.
                                        if (groupModel != null) {
                                            mGroupNextType = groupModel.getNextType();
                                        }

                                        processOpenGroup(groupModel);
                                        updateWitchStatus();
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable)
                                            throws Exception {
                                        // Errors are only logged. There is no retry, so the state
                                        // flags stay as they were when the failure happened.
                                        LogUtils.d(
                                                "GroupLiveFragment", "prepareGroup throwable = " + throwable.getMessage());
                                    }
                                }));
    }

    private void setLiveExceptionEngineType() {
        if (mLiveExceptionView != null) {
            mLiveExceptionView.setEngineType(getEngineType());
        }
    }

    private int getEngineType() {
        // Falls back to engine type 0 when no GroupVo is cached.
        int engineType = 0;
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mSubjectId);

        if (groupVo != null) {
            engineType = groupVo.getEngine_type();
        }

        return engineType;
    }

    private void processOpenGroup(GroupModel groupModel) {
        // Results that arrive after the activity has finished are dropped before any UI is
        // touched.
        if (isActivityFinished()) {
            LogUtils.d("GroupLiveFragment", "isActivityFinished");
            return;
        }
        if (groupModel == null) {
            LogUtils.d("GroupLiveFragment", "groupModel == null");
            return;
        }
        LogUtils.d("GroupLiveFragment", "groupModel.getNextType() = " + groupModel.getNextType());
        // Each emission carries a single nextType and only one branch runs for it. Values 1, 2, 3,
        // 4, 5 and 7 are handled; any other value is ignored.
        if (groupModel.getNextType() == 1) {
            int status = groupModel.getStatus();
            // 状态码 0 和 32822 都按打开成功处理
            if (status == 0 || status == 32822) {
                destroyFlow = false;
                onOpen();
            } else {
                // 失败
                destroyFlow = true;
                onOpenFail(status, groupModel.getGroupOpenInfo());
            }
        } else if (groupModel.getNextType() == 2) {
            ((GroupComponentActivity) getActivity()).updateNavigation();
            setLiveExceptionEngineType();
        } else if (groupModel.getNextType() == 3) {
            // The bridge may return no service, so the null check guards the call.
            CCGroupLiveServiceInner liveServiceInner = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
            if (liveServiceInner != null) {
                liveServiceInner.groupMyselfInfoChange(mSubjectId);
            }
            goToDiscuss(groupModel.getGroupSelfInfo());

            isMyselfInfoReturned = true;
            // checkSwitchActive runs here only if a nextType 4 emission has already reported
            // activity state 1. isMyselfInfoReturned is set first so that later state can see this
            // info has arrived.
            if (isActivitySimpleInfoActiveReturned) {
                checkSwitchActive(mSubjectId, isNotifyStart, false);
            }
            LogUtils.d("GROUP_NOTICE", "GroupLiveFragment-GROUP_OPEN_ON_MYSELF_INFO");
        } else if (groupModel.getNextType() == 4) {
            short activityState = 0;
            if (groupModel.getActivitySimpleInfo() != null) {
                activityState = groupModel.getActivitySimpleInfo().getActivityState();
            }
            // Only state 1 counts as active. A missing ActivitySimpleInfo leaves the state at 0.
            isActivitySimpleInfoActiveReturned = activityState == 1;
            onActivitySimpleInfo(activityState);
            requestNotice(activityState);
            muteForeverNotify();
            LogUtils.d("GROUP_NOTICE", "GroupLiveFragment-GROUP_OPEN_ON_ACTIVITY_SIMPLE_INFO");
        } else if (groupModel.getNextType() == 5) {
            if (mChatFragment != null) {
                mChatFragment.setPowerReady();
            }
            isPowerReturned = true;
            // The banner is updated only once both the power and the activity-info results are in.
            // Both flags are then reset, so the next pair triggers another update.
            if (isActivityInfoReturned) {
                updateBannerView();
                isPowerReturned = false;
                isActivityInfoReturned = false;
            }
        } else if (groupModel.getNextType() == 7) { // 已加群
            ((GroupComponentActivity) getActivity()).updateNavigation();
            // nextType 7 does in one pass what 1, 3, 4 and 5 do separately: open, self info,
            // activity state and power ready. Both "returned" flags are set here for that reason.
            onOpen();
            CCGroupLiveServiceInner liveServiceInner = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
            if (liveServiceInner != null) {
                liveServiceInner.groupMyselfInfoChange(mSubjectId);
            }

            // No simple-info emission arrives in this case, so the activity state comes from the
            // cached Group. It stays 0 when that group is missing.
            Group group = GroupServiceImpl.INSTANCE.getGroup(groupModel.getGroupId());
            short activityState = 0;
            if (group != null) {
                activityState = group.activityState();
            }
            isMyselfInfoReturned = true;
            isActivitySimpleInfoActiveReturned = activityState == 1;
            onActivitySimpleInfo(activityState);
            requestNotice(activityState);
            if (mChatFragment != null) {
                mChatFragment.setPowerReady();
            }
            setLiveExceptionEngineType();

            muteForeverNotify();
            LogUtils.d("GROUP_NOTICE", "GroupLiveFragment-GROUP_OPEN_ALREADY");
        }

    }

    private void goToDiscuss(GroupSelfInfo groupSelfInfo) {
        short activityState = 0;
        Group group = GroupServiceImpl.INSTANCE.getGroup(mSubjectId);
        if (group != null) {
            activityState = group.activityState();
        }
        // No jump to the discuss screen while activity state is 1, when one is already on top, or
        // when no discuss info exists. A jump happens only if the discuss info is active.
        if (activityState == 1) {
            LogUtils.d("GROUP_OPEN_ON_MYSELF_INFO", "直播中");
            return;
        }

        if (isDiscussInTop()) {
            // 如果已经在讨论组就不跳转
            LogUtils.d("GROUP_OPEN_ON_MYSELF_INFO", "已经在讨论组中");
            return;
        }
        if (groupSelfInfo == null
                || groupSelfInfo.getDiscussInfo() == null) {
            LogUtils.d("GROUP_OPEN_ON_MYSELF_INFO", "DiscussInfo为空");
            return;
        }
        GroupDiscussInfo discussInfo = groupSelfInfo.getDiscussInfo();
        if (discussInfo.getIsActive()) {
            DiscussActivity.Companion.start(getContext(), discussInfo.getOpenDiscuss(), mSubjectId, "");
        }
    }

    /**
     * 获取禁言信息并分发通知
     */
    private void muteForeverNotify() {
        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mSubjectId);
        if (groupSelfInfo == null) {
            return;
        }

        GroupSelfInfoMute mute = groupSelfInfo.getMuteInfo();
        if (mute != null) {
            // Only a mute with a start time and a zero forbid time is forwarded from here. Both
            // longs are narrowed to int when copied into the notification.
            if(mute.getStartTime() > 0 && mute.getForbidTime() == 0){
                // Any running countdown for this group is stopped first, so it cannot expire the
                // mute being announced.
                MuteCountDownManager.getInstance().destroyCountDownTimer(mSubjectId);
                TGroupAddMuteNtfVo tMuteNtfVo = new TGroupAddMuteNtfVo();
                tMuteNtfVo.setStartTime((int)mute.getStartTime());
                tMuteNtfVo.setForbidTime((int) mute.getForbidTime());
                tMuteNtfVo.setUserId(CCAccountSDK.getInstance().getUserId());
                tMuteNtfVo.setGroupId(mSubjectId);
                GroupStatusManager.getInstance().addMuteMyselfGroupId(mSubjectId);
                GroupMutesCenter.getInstance().notifyTGroupAddOrDelMute(mSubjectId, tMuteNtfVo);
            }
        }
    }

    /**
     * 非群成员时跳转课程物料介绍并关闭当前页面
     */
    private void gotoGroupIntroActivity() {
        boolean isMember = false;
        UserGroupVo tGroupUserGroupVo = ProxyFactory.getInstance().getTUserGroupCacheProxy().getUserGroup(mSubjectId);
        // 0xff is the identity passed to isGroupMember when there is no cached user-group record.
        int identity = 0xff;
        if (tGroupUserGroupVo != null) {
            identity = tGroupUserGroupVo.getIndentity();
        }
        isMember = isGroupMember(identity);


        if (!isMember) {
            CCGroupRouter routerService = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
            if (routerService != null) {
                routerService.gotoGroupMaterialWebActivity(getActivity(), mSubjectId);
            }

            // finish() is skipped when the activity is already finishing, but only after the
            // material page has been requested.
            if (!isActivityFinished()) {
                getActivity().finish();
            }
        }
    }

    private void onOpen() {
        // Nothing runs once the activity is finished, including the groupLiveInitialed call.
        if (!isActivityFinished()) {
            requestUserScoreInfo();
            SPUserContext.getInstance().setHasEnterGroup(true);
            GroupStatusManager.getInstance().setExtraMap(null);
            if (mChatFragment != null) {
                mChatFragment.notifyUserChange();
                mChatFragment.handleClassGroup(mCategory, mSubjectDomain, mSubjectId, isClassGroup());
            }
            CCGroupLiveServiceInner liveServiceInner = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance()
                    .getService(CCGroupLiveService.class);
            if(liveServiceInner != null){
                liveServiceInner.groupLiveInitialed(mSubjectId);
            }
        }
    }
}
