package com.quavivik.ralnotor.module.tgroup.live;

import android.app.Dialog;
import android.view.View;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.group.live.CCGroupLiveService;
import com.quavivik.ralnotor.bridge.service.group.live.LiveFragmentListener;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.FlowInfo;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.RestNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizeNotify;
import com.quavivik.ralnotor.business.tgroup.object.LiveOperatorStateVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAcceptInviteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemainTimeVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemindStopLiveVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupSilentListNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupTopToolNtfVO;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoQueueNtfVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.live.CCGroupLiveServiceInner;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.content.ProtectionConfigVo;
import com.quavivik.ralnotor.module.discuss.ui.DiscussActivity;
import com.quavivik.ralnotor.module.discuss.ui.DiscussListActivity;
import com.quavivik.ralnotor.module.message.ui.ChatFragment;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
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
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpFragment;
import com.quavivik.ralnotor.module.tgroup.ui.MicAndHandUpListFragment;
import com.quavivik.ralnotor.module.tgroup.ui.WidgetFragment;
import com.quavivik.ralnotor.module.tgroup.ui.widget.WBSelectorDialog;
import com.quavivik.ralnotor.module.tgroup.whiteboard.draw.OnWBDrawListener;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import java.util.Observer;

/**
 * Live group screen. It receives group, media and whiteboard events through the listener
 * interfaces it implements. As a java.util.Observer it also gets updates from every observable it
 * is added to below.
 */
public class GroupLiveFragment  extends AbstractFragment implements OnAddGroupListener,
        OnTGroupExitListener, OnTGroupQuizListener,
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
        WidgetFragment.WidgetDelegate,
        OnMediaRefreshListener,
        CoursewareFragment.H5PPTActionListener,
        ChatFragment.OnRecallActionListener,
        OnExitLocalVideoListener,
        OnVideoListChangeListener,
        OnReportSquareEventListener
{
    /**
     * May be null; every use checks for it first.
     */
    private ControlFragment mControlFragment;

    /**
     * May be null; it is checked before switchLive is called.
     */
    private LiveFragmentListener mLiveFragmentListener;
    /**
     * 提示dialog
     */
    private Dialog mNoticeDialog;
    /**
     * 主题id
     */
    private long mSubjectId;

    private boolean isMyselfInfoReturned;
    private boolean isActivitySimpleInfoActiveReturned;
    /**
     * Set back to false each time the global listeners are registered.
     */
    private boolean hasUnregisterListener;

    private NotifyCallBack<Integer> discussNumNotify;
    private NotifyCallBack<FlowInfo> closeFlowNotify;
    private NotifyCallBack<TGroupStopLiveNotifyInfo> groupStopLiveNotify;
    private NotifyCallBack<Long> groupStartLiveNotify;
    private NotifyCallBack<GroupNotifyInfo> groupLiveNotifyCallBack;
    private NotifyCallBack<GroupNotifyInfo> groupStopActivityNotifyCallBack;
    private NotifyCallBack<Integer> mAccumulatedNumberCountNotifyCallBack;
    private NotifyCallBack<TGroupRemindStopLiveVo> groupRemindStopLiveVoNotifyCallBack;
    private NotifyCallBack<TGroupRemainTimeVo> groupRemainTimeVoNotifyCallBack;
    private NotifyCallBack<TGroupAcceptInviteNotifyVo> acceptInviteNotify;
    private NotifyCallBack<Long> activityInfoChangeNotify;
    private NotifyCallBack<RestNotifyInfo> restNotifyCallBack;
    private NotifyCallBack<TGroupTopToolNtfVO> topToolNtfVONotifyCallBack;
    private NotifyCallBack<TGroupVideoQueueNtfVo> videoQueueNtfVoNotifyCallBack;
    private NotifyCallBack<TGroupSilentListNtfVo> silentListNtfVoNotifyCallBack;
    private NotifyCallBack<TGroupWBAuthorizeNotify> groupWBAuthorizeNotifyCallBack;
    private NotifyCallBack<TGroupWBAuthorizeNotify> groupWBDeAuthorizeNotifyCallBack;
    /**
     * Package-private, unlike the other callbacks.
     */
    NotifyCallBack<TGroupInviteMicNotifyVo> inviteMicNotifyCallBack;
    NotifyCallBack<TGroupInviteVideoNotifyVo> inviteVideoNotifyCallBack;
    NotifyCallBack<LiveOperatorStateVo> liveOperatorStateVoCallBack;
    private NotifyCallBack<ProtectionConfigVo> mProtectionConfigVoNotifyCallBack;
    private NotifyCallBack<Boolean> programDetailResumeCallback;

    /**
     * Registers this fragment and the per-subject callbacks for the whole live screen. mSubjectId
     * must be set first because most registrations are keyed by it. Each callback field is passed
     * by reference as it is at this moment, so it must already be assigned, and the same instance
     * must be kept for the matching unregister call.
     */
    private void registerGlobalListener()
    {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGNickChangeObservableInstance().addObserver(this);
        //3.1.管理员权限更改通知
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().addObserver(this);
        //其它的设置变更
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getOtherBitmaskObservable().addObserver(this);
        //2.2.每个功能的独立状态
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupFuncUseBitmaskObservable().addObserver(this);
        //3.3.媒体初始化状态相应
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMediaInitedObservable().addObserver(this);
        //记录群的AppBitmask
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupAppBitmaskObservable().addObserver(this);
        //监听群用户本人的身份
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMyselfObservable().addObserver(this);
        //3.6.群engine类型
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupEngineTypeObservable().addObserver(this);
        //3.7.群道具红点观察者
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupPropsRedDotObservableInstance().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getNoticeNotifyObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupJoinGroupObservable().addObserver(this);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getMediaInfoRequestObservable().addObserver(this);

        //地震速率回调
        ProxyFactory.getInstance().getUINotifyProxy().getEarthQuakeObservable().addObserver(this);

        //群聊回调
        ProxyFactory.getInstance().getUINotifyProxy().registerGroupChatNotifyCallBack( mSubjectId, new NotifyCallBack<GroupNotifyInfo>()
        {
            // Close and Finish end the screen. Refresh updates the title, control view and bridge
            // service. OpenTypeChanged may end the screen for some identities.
            @Override
            public void onNotify( final GroupNotifyInfo groupNotifyInfo )
            {
                LogUtils.d("GroupLiveFragment", "GroupChatNotifyCallBack notify type:" +  groupNotifyInfo.getNotifyType());
                // Every branch below may call getActivity().finish(), so all handling is skipped
                // once the host activity is finishing.
                if( isActivityFinished() )
                {
                    return;
                }

                if ( groupNotifyInfo.getNotifyType()  == GroupNotifyInfo.NotifyType.Close ||
                        groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.Finish )
                {
                    getActivity().finish();
                }
                else if ( groupNotifyInfo.getNotifyType()  == GroupNotifyInfo.NotifyType.Refresh )
                {
                    updateGroupTitleInfo();
                    if( mControlFragment != null )
                    {
                        mControlFragment.updateView();
                    }
                    // The bridge service may not be registered, so the null check is needed before
                    // passing on the self info change.
                    CCGroupLiveServiceInner service = (CCGroupLiveServiceInner) BridgeServiceManager.getInstance().getService(CCGroupLiveService.class);
                    if (service != null) {
                        service.groupMyselfInfoChange(mSubjectId);
                    }
                }
                else if( groupNotifyInfo.getNotifyType() == GroupNotifyInfo.NotifyType.OpenTypeChanged )
                {
                    // The group can be gone by the time this notify arrives. With no GroupVo there
                    // is nothing to check, so the screen closes.
                    GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo( groupNotifyInfo.getGroupId() );
                    if( groupVo == null )
                    {
                        getActivity().finish();
                        return;
                    }
                    GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mSubjectId);
                    UserInfo userInfo = null;
                    if( groupSelfInfo != null )
                    {
                        userInfo = groupSelfInfo.getUser();
                    }
                    // 开放类型为1时，身份为5或6的用户退出
                    if( groupVo.getOpenType() == 1
                            && userInfo != null
                            && ( ( userInfo.getIdentity() == 5 )
                            || ( userInfo.getIdentity() == 6 ) ) )
                    {
                        getActivity().finish();
                        return;
                    }
                }
            }
        });
        //活动更新
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupActiveUpdateNotifyCallBack(mSubjectId,
                new NotifyCallBack<Long>()
                {
                    @Override
                    public void onNotify(final Long subjectId )
                    {
                        LogUtils.d("GroupLiveFragment", "TGroupActiveUpdateNotify");
                        // The callback carries its own subject id. Only updates for the subject
                        // this fragment shows are handled.
                        if( subjectId.longValue() == mSubjectId )
                        {
                            ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo( mSubjectId );
                            if( activityInfo == null )
                            {
                                return;
                            }
                            short activeStatus = activityInfo.getActivityState();
                            LogUtils.d("GroupLiveFragment", "TGroupActiveUpdateNotify: activeStatus = " + (int) activeStatus);
                            // Only status 0 is acted on; any other value changes nothing here. The
                            // teardown hides the loading and 4G dialogs, resets the board and UI,
                            // clears the live flag in GroupStatusManager, then switches off active
                            // mode.
                            if( activeStatus == 0 )
                            {
                                //关闭loading菊花
                                hideLoadingDialog();
                                hideTip4GDialog();
                                adjustInactiveBoardDrawer();
                                updateUIByActiveStatus( false );
                                GroupStatusManager.getInstance().setGroupLive( false, mSubjectId );

                                switchActive( false );

                                // Members stay on the group screen after the activity ends.
                                // Everyone else leaves, unless the host is already finishing.
                                if( !isGroupMember( getUserIdentify() ) && !isActivityFinished()  )
                                {
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                });

        // activityInfoChangeNotify is registered as a field, so it can later be passed to an
        // unregister call by the same reference.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupActiveInfoNotifyCallBack( mSubjectId, activityInfoChangeNotify );

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteSetObservableInstance().addObserver(this);

        //群组开始推流
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupStartLiveNotify(mSubjectId, groupStartLiveNotify);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupStopLiveNotify( mSubjectId, groupStopLiveNotify );

        // Reset once the start/stop live notifies are registered, so a later unregister pass sees
        // the listeners as live again.
        hasUnregisterListener = false;

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerCloseFlowNotifyCallBack( mSubjectId, closeFlowNotify );
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getHideFlowObservable().addObserver( this );

        //群禁言设置
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupMuteObservable().addObserver(GroupLiveFragment.this);

        //群直播结束提醒回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupRemindStopLiveCallback(mSubjectId, groupRemindStopLiveVoNotifyCallBack);

        //接受邀请媒体切换
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupAcceptInviteNotify(mSubjectId, acceptInviteNotify);

        //包房保护模式通知
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupLiveCopyrightSettingChangedNotify(mSubjectId, mProtectionConfigVoNotifyCallBack);

        //群剩余直播时间回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupRemainLiveTimeCallback(mSubjectId, groupRemainTimeVoNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTopToolNtf( mSubjectId, topToolNtfVONotifyCallBack );

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerVideoQueueNtf( mSubjectId, videoQueueNtfVoNotifyCallBack );

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerSilentListNtf( mSubjectId, silentListNtfVoNotifyCallBack );

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerDiscussNumNtf( mSubjectId, discussNumNotify );
    }

    /**
     * True when either discuss screen is the app's top activity.
     */
    private boolean isDiscussInTop() {
        return Foreground.get(getApplicationContext()).isAppTopActivity(DiscussActivity.class.getName()) ||
                Foreground.get(getApplicationContext()).isAppTopActivity(DiscussListActivity.class.getName());
    }

    /**
     * Runs when the group starts pushing its stream. It tells the host to switch to live, closes
     * any notice dialog, and refreshes the viewer count.
     */
    private void startGroupLiveNotify()
    {
        LogUtils.e( "DDTAG","showTip4GDialog ---> registerGroupStartLiveNotify" );
        if( mLiveFragmentListener != null )
        {
            mLiveFragmentListener.switchLive( true );
        }
        // The dialog is dropped after dismissing so later checks do not see a stale instance.
        if( mNoticeDialog != null && mNoticeDialog.isShowing() )
        {
            mNoticeDialog.dismiss();
            mNoticeDialog = null;
        }

        // Both "returned" flags are set before checkSwitchActive so it runs with the two info
        // responses treated as already received. Here it is called with true, false.
        isMyselfInfoReturned = true;
        isActivitySimpleInfoActiveReturned = true;
        checkSwitchActive( mSubjectId, true, false);
        getGroupLiveViewersCount();
    }

    /**
     * 注册直播类群组的事件监听
     */
    private void registerGroupLiveListener()
    {
        //1.地址更改通知
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupLiveMediaInfoObservable().addObserver(this);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getThirdMediaPlayObservable().addObserver(this);
        //监听踢人回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserKickObservable().addObserver(this);
        //直播通知回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupLiveNotifyCallBack(mSubjectId, groupLiveNotifyCallBack);
        //停止活动回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupStopActivityNotifyCallBack(mSubjectId, groupStopActivityNotifyCallBack);
        //直播观看人数变化回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerGroupLiveViewerCountChangeNotify(mSubjectId, mAccumulatedNumberCountNotifyCallBack);

        //授权白板回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupWBAuthorizeNotifyCallBack(mSubjectId, groupWBAuthorizeNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupWBDeAuthorizeNotifyCallBack(mSubjectId, groupWBDeAuthorizeNotifyCallBack);

        //发送邀请视频主播队列推送回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupInviteVideoNotify(inviteVideoNotifyCallBack);

        //注册老师状态回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerLiveOperatorStateNotify(mSubjectId, liveOperatorStateVoCallBack);

        //节目单开始播放回调
        ProxyFactory.getInstance().getUINotifyProxy().registerProgramDetailResumeNotifyCallBack(programDetailResumeCallback);

        //发送老师上麦邀请回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupMicUpMeRequestNotify(inviteMicNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerRestNotifyCallBack(mSubjectId, restNotifyCallBack);
    }

    /**
     * 反注册直播类群组的事件监听
     */
    private void unregisterGroupLiveListener()
    {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupLiveMediaInfoObservable().deleteObserver( this );
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getThirdMediaPlayObservable().deleteObserver( this );
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserKickObservable().deleteObserver( this );
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupLiveNotifyCallBack(mSubjectId, groupLiveNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupStopActivityNotifyCallBack(mSubjectId, groupStopActivityNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupWBAuthorizeNotifyCallBack(mSubjectId, groupWBAuthorizeNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupWBDeAuthorizeNotifyCallBack(mSubjectId, groupWBDeAuthorizeNotifyCallBack);

        // Unlike its registration, this call passes only the callback, with no subject id.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterGroupLiveViewerCountChangeNotify(mAccumulatedNumberCountNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupInviteVideoNotify(inviteVideoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterLiveOperatorStateNotify(liveOperatorStateVoCallBack);

        // This unregister passes no callback at all.
        ProxyFactory.getInstance().getUINotifyProxy().unregisterProgramDetailResumeNotifyCallBack();

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupMicUpMeRequestNotify(inviteMicNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterRestFlowNotifyCallBack( restNotifyCallBack );
    }
}
