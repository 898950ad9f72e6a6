/*
 * Declares the contract of a notification hub that links group (TGroup) event producers with UI
 * listeners. Most channels come as a triple: a notify method that takes a payload, a register
 * method that takes a NotifyCallBack, and an unregister method. Other channels are exposed as
 * getters returning observable objects, which callers subscribe to directly. Most registrations
 * are scoped by a group id. Unregistration is keyed by group id, by callback instance, or by both,
 * so a caller must keep whichever handle the matching unregister method needs.
 */
package com.quavivik.ralnotor.business.logic;

import android.util.Pair;

import com.quavivik.ralnotor.api.im.notice.model.NoticeVO;
import com.quavivik.ralnotor.business.HJObservable;
import com.quavivik.ralnotor.business.content.observable.HideFlowObservable;
import com.quavivik.ralnotor.business.content.observable.NoticeNotifyObservable;
import com.quavivik.ralnotor.business.content.observable.RelayVideoObservable;
import com.quavivik.ralnotor.business.content.observable.ThirdMediaPlayObservable;
import com.quavivik.ralnotor.business.content.vo.ProgramListVo;
import com.quavivik.ralnotor.business.discuss.vo.DiscussActiveNtfVo;
import com.quavivik.ralnotor.business.discuss.vo.DiscussListModifyNtfVo;
import com.quavivik.ralnotor.business.groupmember.object.PrivateNtfVo;
import com.quavivik.ralnotor.business.logic.object.FlowInfo;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.RestNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupLaserPenNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupPptNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupProgramNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupVideoNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizeNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupWBNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupWhiteBoardNotify;
import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupFlowerBaseVo;
import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupFlowerPresentVo;
import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupRecvResVo;
import com.quavivik.ralnotor.business.tgroup.object.IllegalNotificationVo;
import com.quavivik.ralnotor.business.tgroup.object.LiveOperatorStateVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAcceptInviteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAnnouncementNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupContentUnreadMsgCountNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupHandDownNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicCancelNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicChangeNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicrophoneNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInvitePptNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoAnswerNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoCancelNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoListNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteWriteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupLiveSaleNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicReplyInviteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupNoticeVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupOpenClassVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRecentlyRecordVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemainTimeVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemindStopLiveVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupSilentListNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupTopToolNtfVO;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserNumChangedVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoQueueNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoUsableTimeVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoVisibleVo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupActiveNumObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupActiveObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupAnswerCardOpenObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupAppBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupBoardContentObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupDataInfoChangeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupEngineTypeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupFlowVisibleObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupFuncUseBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupGNickChangeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupJoinGroupObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupLeaveGroupObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupLeaveWithHangObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMediaInitedObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMuteObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMuteSetObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMySelfObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupOperateObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupOtherBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupProgramListObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPropsRedDotObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupUserKickObservable;
import com.quavivik.ralnotor.business.tgroup.observer.MediaInfoRequestObservable;
import com.quavivik.ralnotor.business.tgroup.ppt.object.PPTInteractSetVo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.ACInfo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.ACOptionInfo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.TGroupQuizBaseVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.TGroupGiftNtfVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.model.business.GroupLiveInfoChangedVo;
import com.quavivik.ralnotor.model.business.GroupLiveUsableTimeVo;
import com.quavivik.ralnotor.model.business.group.TGroupActiveInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.model.content.ProtectionConfigVo;

import java.util.List;

/**
 * Has no fields and no default methods, so threading, delivery order and how listeners are stored
 * are all decided by the implementing class.
 */
public interface UINotifyProxyForTGroup {

    /**
     * Returns the hide-flow observable for direct subscription; this interface has no register or
     * unregister method for it.
     */
    HideFlowObservable getHideFlowObservable();

    /**
     * Takes no group id, and listeners for this channel also register without one, so this layer
     * cannot narrow delivery by group.
     */
    void notifyIllegalNotification(IllegalNotificationVo illegalNotificationVo);

    /**
     * Keep a reference to this callback, because the matching unregister method takes the callback
     * instance rather than an id.
     */
    void registerIllegalNotificationNotify(final NotifyCallBack<IllegalNotificationVo> callback);

    /**
     * Pass the same NotifyCallBack instance that was given to registerIllegalNotificationNotify.
     */
    void unRegisterIllegalNotificationNotify(final NotifyCallBack<IllegalNotificationVo> callback);

    /**
     * The answer-card publish listener is keyed by group id, and the payload is an ACOptionInfo,
     * the same type the commit channel uses.
     */
    void registerTGroupACPublishNotifyCallBack(final long groupId,final NotifyCallBack<ACOptionInfo> callback);
    /**
     * Takes only the group id, so this signature cannot pick out one of several callbacks
     * registered for the same group.
     */
    void unregisterTGroupACPublishNotifyCallBack(final long groupId);

    /**
     * The group id links the published ACOptionInfo to registrations made under the same id.
     */
    void notifyACPublish(final long groupId,final ACOptionInfo acOptionInfo);

    /**
     * Registers for answer-card open events under a group id, with ACInfo as the payload type.
     */
    void registerTGroupACOpenNotifyCallBack(final long groupId,final NotifyCallBack<ACInfo> callback);
    /**
     * Removal by group id alone, matching the publish and commit channels.
     */
    void unregisterTGroupACOpenNotifyCallBack(final long groupId);

    /**
     * Publishes the ACInfo for one group to the open channel.
     */
    void notifyACOpen(final long groupId,final ACInfo acInfo);

    /**
     * Uses the same ACOptionInfo type as the publish channel but a separate register method, so
     * each one must be subscribed on its own.
     */
    void registerTGroupACCommitNotifyCallBack(final long groupId, final NotifyCallBack<ACOptionInfo> callback);
    /**
     * Removes the commit listener for the group by id.
     */
    void unregisterTGroupACCommitNotifyCallBack(final long groupId);

    /**
     * Publishes a commit's ACOptionInfo for the given group.
     */
    void notifyACCommit(final long groupId,final ACOptionInfo acOptionInfo);

    /**
     * The close channel carries a bare Integer instead of a value object.
     */
    void registerTGroupACCloseNotifyCallBack(final long groupId, final NotifyCallBack<Integer> callback);
    /**
     * Removes the close listener by group id.
     */
    void unregisterTGroupACCloseNotifyCallBack(final long groupId);

    /**
     * The Integer named groupUser is the value handed to callbacks registered through
     * registerTGroupACCloseNotifyCallBack.
     */
    void notifyACClose(final long groupId, final Integer groupUser);

    /**
     * Publishes a TGroupQuizBaseVo for a group; the notify method here is declared before its
     * register method, and the order has no effect.
     */
    void notifyAnswerCard(final long groupId, final TGroupQuizBaseVo tGroupQuizBaseVo);
    /**
     * Registers the quiz listener for one group.
     */
    void registerTGroupAnswerCardCallBack(final long groupId, final NotifyCallBack<TGroupQuizBaseVo> callBack);
    /**
     * Removes the quiz listener by group id.
     */
    void unregisterTGroupAnswerCardCallBack(final long groupId);

    /**
     * Publishes the recently-record value object for a group.
     */
    void notifyRecentlyRecord(final long groupId, final TGroupRecentlyRecordVo tGroupRecentlyRecordVo);
    /**
     * Registers a recently-record listener keyed by group id.
     */
    void registerTGroupRecentlyRecordNotifyCallBack(final long groupId, final NotifyCallBack<TGroupRecentlyRecordVo> callBack);
    /**
     * Removes it by group id, with no callback argument.
     */
    void unregisterTGroupRecentlyRecordNotifyCallBack(final long groupId);

    /**
     * Takes no group id, although registrations for this channel are made per group, so the group
     * is not passed alongside the payload.
     */
    void notifyTopToolNtf(final TGroupTopToolNtfVO tGroupTopToolNtfVO);
    /**
     * Registers per group, but the matching unregister takes the callback, so keep the instance.
     */
    void registerTopToolNtf(final long groupId, final NotifyCallBack<TGroupTopToolNtfVO> callBack);
    /**
     * Removes by callback instance, with no group id.
     */
    void unregisterTopToolNtf(final NotifyCallBack<TGroupTopToolNtfVO> callBack);
    /**
     * Returns the engine-type observable for direct subscription.
     */
    GroupEngineTypeObservable getGroupEngineTypeObservable();

    /**
     * Takes a boxed Long group id, so the compiler accepts null here, unlike the primitive long
     * ids on most other channels.
     */
    void registerAgoraModeChange(final Long groupId, final NotifyCallBack<Integer> notifyCallBack);
    /**
     * Removes the mode listener by the boxed group id.
     */
    void unregisterAgoraModeChange(final Long groupId);
    /**
     * The mode is a primitive int while listeners are NotifyCallBack<Integer>, so it is boxed to
     * reach them.
     */
    void notifyAgoraModeChange(final Long groupId, final int mode);

    /**
     * Registers a listener for ProtectionConfigVo changes on one group.
     */
    void registerGroupLiveCopyrightSettingChangedNotify(long groupId, NotifyCallBack<ProtectionConfigVo> notifyCallBack);
    /**
     * Publishes the new ProtectionConfigVo for the group.
     */
    void notifyGroupLiveCopyrightSettingChanged(long groupId, ProtectionConfigVo configVo);
    /**
     * Removes by group id alone.
     */
    void unRegisterGroupLiveCopyrightSettingChangedNotify(long groupId);

    /**
     * Publishes a LiveOperatorStateVo for a group.
     */
    void notifyLiveOperatorState(final long groupId, final LiveOperatorStateVo liveOperatorStateVo);
    /**
     * Registration takes a group id, but removal does not.
     */
    void registerLiveOperatorStateNotify(final long groupId, final NotifyCallBack<LiveOperatorStateVo> callBack);
    /**
     * Removes by callback instance, so keep the reference passed to
     * registerLiveOperatorStateNotify.
     */
    void unRegisterLiveOperatorStateNotify(final NotifyCallBack<LiveOperatorStateVo> callBack);

    /**
     * Returns the relay-video observable for direct subscription.
     */
    RelayVideoObservable getRelayVideoObservable();

    /**
     * The viewer count arrives as an Integer.
     */
    void registerGroupLiveViewerCountChangeNotify(final long groupId,final NotifyCallBack<Integer> callBack);
    /**
     * The count is passed boxed, so the compiler accepts null here.
     */
    void notifyGroupLiveViewerCountChange(final long groupId, final Integer viewerCount);
    /**
     * Removes by callback instance, not by group.
     */
    void unregisterGroupLiveViewerCountChangeNotify(final NotifyCallBack<Integer> callBack);

    /**
     * Publishes a GroupLiveUsableTimeVo for one group.
     */
    void notifyGroupLiveUsableTimeChanged(long groupId, GroupLiveUsableTimeVo usableTimeVo);
    /**
     * Registers per group, while removal goes by callback.
     */
    void registerGroupLiveUsableTimeChangedNotify(long groupId, NotifyCallBack<GroupLiveUsableTimeVo> callBack);
    /**
     * Pass the same instance that was registered.
     */
    void unRegisterGroupLiveUsableTimeChangedNotify(NotifyCallBack<GroupLiveUsableTimeVo> callBack);

    /**
     * The mic status arrives as a String, and its values are not fixed by this interface.
     */
    void notifyMicMeStatus(final long groupId, final String status);
    /**
     * Registers a String status listener keyed by group id.
     */
    void registerTGroupMicMeStatusNotifyCallBack(final long groupId,final NotifyCallBack<String> callback);
    /**
     * Removes by group id.
     */
    void unregisterTGroupMicMeStatusNotifyCallBack(final long groupId);

    /**
     * Publishes the current TGroupMicListVo for a group.
     */
    void notifyMic(final long groupId, final TGroupMicListVo micListVo);
    /**
     * Registers per group, while removal goes by callback.
     */
    void registerTGroupMicNotifyCallBack(final long groupId,final NotifyCallBack<TGroupMicListVo> callback);
    /**
     * Removes by callback instance.
     */
    void unregisterTGroupMicNotifyCallBack(final NotifyCallBack<TGroupMicListVo> callback);

    /**
     * Takes a group id, but registration for this channel does not.
     */
    void notifyTGroupMicUpMeRequest(final long groupId, final TGroupInviteMicNotifyVo inviteMicNotifyVo);
    /**
     * Registers with no group id, so this signature cannot scope it to one group.
     */
    void registerTGroupMicUpMeRequestNotify(final NotifyCallBack<TGroupInviteMicNotifyVo> callBack);
    /**
     * Removes by callback instance.
     */
    void unregisterTGroupMicUpMeRequestNotify(final NotifyCallBack<TGroupInviteMicNotifyVo> callBack);

    /**
     * The notify side of this channel is notifyGroupRemainLiveTime, declared further down, which
     * takes no group id.
     */
    void registerGroupRemainLiveTimeCallback(final long groupId, final NotifyCallBack<TGroupRemainTimeVo> callBack);
    /**
     * Removes by callback instance.
     */
    void unRegisterGroupRemainLiveTimeCallback(final NotifyCallBack<TGroupRemainTimeVo> callBack);

    /**
     * Paired with notifyGroupRemindStopLive, which also takes only the value object.
     */
    void registerGroupRemindStopLiveCallback(final long groupId, final NotifyCallBack<TGroupRemindStopLiveVo> callBack);
    /**
     * Removes by callback instance.
     */
    void unRegisterGroupRemindStopLiveCallback(final NotifyCallBack<TGroupRemindStopLiveVo> callBack);

    /**
     * Takes no group id, while registrations for this channel are made per group.
     */
    void notifyVideoQueue(final TGroupVideoQueueNtfVo tGroupVideoQueueNtfVo);
    /**
     * Registers per group, while removal goes by callback.
     */
    void registerVideoQueueNtf(final long groupId, final NotifyCallBack<TGroupVideoQueueNtfVo> callBack);
    /**
     * Removes by callback instance.
     */
    void unregisterVideoQueueNtf(final NotifyCallBack<TGroupVideoQueueNtfVo> callBack);

    /**
     * Neither this method nor its register counterpart takes a group id.
     */
    void notifyVideoVisible(final TGroupVideoVisibleVo tGroupVideoVisibleVo);
    /**
     * Registers a group-independent listener.
     */
    void registerVideoVisibleNtf(final NotifyCallBack<TGroupVideoVisibleVo> callBack);
    /**
     * Removes by callback instance.
     */
    void unregisterVideoVisibleNtf(final NotifyCallBack<TGroupVideoVisibleVo> callBack);

    /**
     * The boolean is boxed to reach NotifyCallBack<Boolean> listeners.
     */
    void notifyShowEvaluate(final long groupId, final boolean isShow);
    /**
     * Registers per group.
     */
    void registerShowEvaluateNotifyCallback(final long groupId, final NotifyCallBack<Boolean> callBack);
    /**
     * Removes by group id.
     */
    void unregisterShowEvaluateNotifyCallback(final long groupId);

    /**
     * Registration takes a group id, while removal takes the callback.
     */
    void registerGroupUserNumberNotify(long groupId, final NotifyCallBack<TGroupUserNumChangedVo> callback);
    /**
     * Pass the instance that was registered.
     */
    void unRegisterGroupUserNumberNotify(final NotifyCallBack<TGroupUserNumChangedVo> callback);
    /**
     * Publishes a TGroupUserNumChangedVo for the group.
     */
    void notifyGroupUserNumberChanged(final long groupId, TGroupUserNumChangedVo tgroupUserNumChangedVo);

    /**
     * A primitive int is sent to NotifyCallBack<Integer> listeners, so it is boxed.
     */
    void notifyDiscussNum(final long groupId, final int discussNum);
    /**
     * Registers per group.
     */
    void registerDiscussNumNtf(final long groupId,final NotifyCallBack<Integer> callback);
    /**
     * Removes by group id.
     */
    void unregisterDiscussNumNtf(final long groupId);

    /**
     * Keyed by a boxed Long group id, like the other discuss channels below.
     */
    void registerDiscussListModify(final Long groupId,final NotifyCallBack<DiscussListModifyNtfVo> callback);
    /**
     * Removes by the boxed group id.
     */
    void unregisterDiscussListModify(final Long groupId);
    /**
     * Publishes a DiscussListModifyNtfVo for the group.
     */
    void notifyDiscussListModify(final Long groupId, final DiscussListModifyNtfVo discussListModifyNtfVo);

    /**
     * Registers for DiscussActiveNtfVo under a boxed group id.
     */
    void registerDiscussActiveChange(final Long groupId,final NotifyCallBack<DiscussActiveNtfVo> callback);
    /**
     * Removes by group id.
     */
    void unregisterDiscussActiveChange(final Long groupId);
    /**
     * Publishes the active-change payload for the group.
     */
    void notifyDiscussActiveChange(final Long groupId, final DiscussActiveNtfVo discussActiveNtfVo);

    /**
     * Listeners get an android.util.Pair whose first element is a Long and second an Integer, read
     * through its public first and second fields.
     */
    void registerDiscussItemUserCountChange(final Long groupId,final NotifyCallBack<Pair<Long, Integer>> callback);
    /**
     * Removes by group id.
     */
    void unregisterDiscussItemUserCountChange(final Long groupId);
    /**
     * The pair is passed as given, and a null element would reach the callback unchanged only if
     * the implementation does not filter it.
     */
    void notifyDiscussItemUserCountChange(final Long groupId, final Pair<Long, Integer> groupUserCountPair);

    /**
     * 红花发送通知
     */
    void registerTGroupFlowerIncSendNotifyCall(final long groupId, final NotifyCallBack<TGroupFlowerBaseVo> notifyCallBack);
    /**
     * Removes the flower-send listener by group id.
     */
    void unregisterTGroupFlowerIncSendNotifyCall(final long groupId);
    /**
     * Publishes a TGroupFlowerBaseVo for the group.
     */
    void notifyFlowerIncSend(final long groupId, final TGroupFlowerBaseVo tGroupFlowerBaseVo);

    /**
     * 红花接收通知
     */
    void registerTGroupFlowerRecvNotifyCall(final long groupId, final NotifyCallBack<TGroupRecvResVo> notifyCallBack);
    /**
     * Removes the flower-receive listener by group id.
     */
    void unregisterTGroupFlowerRecvNotifyCall(final long groupId);
    /**
     * Publishes a TGroupRecvResVo for the group.
     */
    void notifyFlowerRecv(final long groupId, final TGroupRecvResVo tGroupRecvResVo);

    /**
     * 发送礼物
     */
    void notifyReceiveGiftForMsg(final long groupId, final TGroupGiftNtfVo tGroupGiftNtfVo);
    /**
     * Uses the same TGroupGiftNtfVo type as the message channel above, but it is a separate method
     * with its own register and unregister.
     */
    void notifyReceiveGiftForAnimation(final long groupId, final TGroupGiftNtfVo tGroupGiftNtfVo);
    /**
     * Registers for the message channel, keyed by group.
     */
    void registerReceiveGiftForMsgNotifyCallBack(final long groupId, final NotifyCallBack<TGroupGiftNtfVo> notifyCallBack);
    /**
     * Registers for the animation channel, keyed by group; it is independent of the message
     * registration.
     */
    void registerReceiveGiftForAnimationNotifyCallBack(final long groupId, final NotifyCallBack<TGroupGiftNtfVo> notifyCallBack);
    /**
     * Removes the message listener by group id.
     */
    void unregisterReceiveGiftForMsgNotifyCallBack(final long groupId);
    /**
     * Removes the animation listener by group id.
     */
    void unregisterReceiveGiftForAnimationNotifyCallBack(final long groupId);

    /**
     * 发花
     */
    void notifyFlowerPresented(final long groupId, final TGroupFlowerPresentVo flowerPresentVo);
    /**
     * Registers a per-group listener for TGroupFlowerPresentVo.
     */
    void registerTGroupFlowerPresentNotifyCallBack(final long groupId, final NotifyCallBack<TGroupFlowerPresentVo> notifyCallBack);
    /**
     * Removes by group id.
     */
    void unregisterTGroupFlowerPresentNotifyCallBack(final long groupId);
    /**
     * Returns the media-info request observable for direct subscription.
     */
    MediaInfoRequestObservable getMediaInfoRequestObservable();

    /**
     * Carries nothing beyond the group id, and listeners are NotifyCallBack<Long>.
     */
    void notifyTGroupActiveInfo(final long groupId);
    /**
     * Registers per group.
     */
    void registerTGroupActiveInfoNotifyCallBack(final long groupId, final NotifyCallBack<Long> callBack);
    /**
     * Unlike most channels, removal takes both the group id and the callback.
     */
    void unregisterTGroupActiveInfoNotifyCallBack(final long groupId, final NotifyCallBack<Long> callBack);

    /**
     * Also sends no payload besides the group id.
     */
    void notifyTGroupActiveUpdate(final long groupId);
    /**
     * Registers a Long listener per group.
     */
    void registerTGroupActiveUpdateNotifyCallBack(final long groupId, final NotifyCallBack<Long> callBack);
    /**
     * Removes by group id alone, unlike the active-info channel just above.
     */
    void unregisterTGroupActiveUpdateNotifyCallBack(final long groupId);
    /**
     * Delivers the TGroupActiveInfoVo response for a group to ConcurrentPublisher observers
     * instead of NotifyCallBack listeners.
     */
    void onActiveInfoResponse(final long groupId, final TGroupActiveInfoVo activeInfoVo);
    /**
     * Registers a ConcurrentPublisher.Observer per group.
     */
    void registerActiveInfoResponse(final long groupId, final ConcurrentPublisher.Observer<TGroupActiveInfoVo> observable);
    /**
     * Removes by observer instance.
     */
    void unregisterActiveInfoResponse(final ConcurrentPublisher.Observer<TGroupActiveInfoVo> observable);

    /**
     * Returns the user-kick observable.
     */
    GroupUserKickObservable getGroupUserKickObservable();
    /**
     * Reports a kick for the group, with no further payload.
     */
    void notifyGroupUserKick(final long groupId);

    /**
     * Publishes a PPTInteractSetVo for a group.
     */
    void notifyGroupPPTInteractSetChanged(final long groupId, final PPTInteractSetVo pptInteractSetVo);
    /**
     * Registers per group.
     */
    void registerGroupPPTInteractSetNotify(final long groupId, final NotifyCallBack<PPTInteractSetVo> notifyCallBack);
    /**
     * Removes by group id.
     */
    void unregisterGroupPPTInteractSetNotify(final long groupId);

    /**
     * Returns the observable that notifyActiveObservers drives.
     */
    GroupActiveObservable getActiveObservable();
    /**
     * Passes an int id to the active observers.
     */
    void notifyActiveObservers(final int id);

    /**
     * Typed as the base HJObservable, so subscribers get an untyped Object payload.
     */
    HJObservable getGroupLiveMediaInfoObservable();
    /**
     * Takes Object, so the compiler does not check the payload type and receivers must cast it.
     */
    void notifyGroupLiveMediaInfoObservers(final Object o);

    /**
     * Takes no arguments.
     */
    void notifyThirdMediaPlayObservers();
    /**
     * Returns the third-party media play observable.
     */
    ThirdMediaPlayObservable getThirdMediaPlayObservable();

    /**
     * Only a getter is declared here, with no notify method.
     */
    GroupPropsRedDotObservable getGroupPropsRedDotObservableInstance();

    /**
     * Passes the group id of the joined group.
     */
    void notifyJoinGroupObservers(long groupId);
    /**
     * Returns the join observable.
     */
    GroupJoinGroupObservable getGroupJoinGroupObservable();

    /**
     * Passes the group id of the group that was left.
     */
    void notifyLeaveGroupObservers(long groupId);
    /**
     * Returns the leave observable.
     */
    GroupLeaveGroupObservable getGroupLeaveGroupObservable();

    /**
     * Returns the leave-with-hang observable.
     */
    GroupLeaveWithHangObservable getGroupLeaveWithHangObservable();
    /**
     * Takes no arguments.
     */
    void notifyGroupLiveWithHangObserver();

    /**
     * Only a getter is declared here.
     */
    GroupGNickChangeObservable getGNickChangeObservableInstance();

    /**
     * HJObservable with an untyped payload.
     */
    HJObservable getGroupUserVoiceChangeObservable();
    /**
     * Takes Object, so receivers must cast.
     */
    void notifyGroupUserVoiceChangeObservers(Object object);

    /**
     * Returns the myself observable, which notifyGroupMyselfObservers drives.
     */
    GroupMySelfObservable getGroupMyselfObservable();
    /**
     * Passes an int state, whose values are not defined in this interface.
     */
    void notifyGroupMyselfObservers(int state);

    /**
     * HJObservable with an untyped payload.
     */
    HJObservable getGroupLiveBarObservable();
    /**
     * Takes Object, so receivers must cast.
     */
    void notifyGroupLiveBarObservers(Object object);

    /**
     * Returns the notice observable.
     */
    NoticeNotifyObservable getNoticeNotifyObservable();
    /**
     * Passes a NoticeVO.
     */
    void notifyNoticeObservers(NoticeVO noticeVO);

    /**
     * Returns the flow-visible observable.
     */
    GroupFlowVisibleObservable getFlowVisibleObservable();
    /**
     * Takes no arguments.
     */
    void notifyFlowVisibleObservers();


    /**
     * Returns the program-list observable; notifyProgramListUpdate follows it.
     */
    GroupProgramListObservable getProgramListObservable();
    /**
     * 讲课程列表变动通知放入buffer
     * @param programNotify
     */
    void notifyProgramListUpdate(final TGroupProgramNotify programNotify);

    /**
     * 将群内未读消息通知放入buffer
     *
     * @param groupNotifyInfo
     */
    void notifyGroupUnreadMsgChange(final GroupNotifyInfo groupNotifyInfo);

    /**
     * 注册群内未读消息通知回调
     *
     * @param notifyCallBack
     */
    void registerGroupUnreadMsgChangeNotifyCallBack(final NotifyCallBack<GroupNotifyInfo> notifyCallBack);

    /**
     * 解除注册群内未读消息通知回调
     *
     * @param notifyCallBack
     */
    void unregisterGroupUnreadMsgChangeNotifyCallBack(final NotifyCallBack<GroupNotifyInfo> notifyCallBack);

    /**
     * 将群卡片消息通知放入buffer
     *
     * @param groupNotifyInfo
     */
    void notifyGroupCard(final GroupNotifyInfo groupNotifyInfo);

    /**
     * 注册群卡片消息通知回调
     *
     * @param notifyCallBack
     */
    void registerGroupCardNotifyCallBack(final long groupId, final NotifyCallBack<GroupNotifyInfo> notifyCallBack);

    /**
     * 解除注册群卡片消息通知回调
     *
     * @param notifyCallBack
     */
    void unregisterGroupCardNotifyCallBack(final NotifyCallBack<GroupNotifyInfo> notifyCallBack);

    /**
     * 将群刷新消息通知放入buffer
     *
     * @param groupNotifyInfo
     */
    void notifyRefreshGroup(final GroupNotifyInfo groupNotifyInfo);

    /**
     * 注册刷新群通知回调
     *
     * @param notifyCallBack
     */
    void registerRefreshGroupNotifyCallBack(final long groupId, NotifyCallBack<GroupNotifyInfo> notifyCallBack);

    /**
     * 解除注册刷新群通知回调
     *
     * @param notifyCallBack
     */
    void unregisterRefreshGroupNotifyCallBack(final long groupId, NotifyCallBack<GroupNotifyInfo> notifyCallBack);

    /**
     * 将直播消息通知放入buffer
     *
     * @param groupNotifyInfo
     */
    void notifyGroupLive(final GroupNotifyInfo groupNotifyInfo);

    /**
     * 注册直播消息通知回调
     *
     * @param notifyCallBack
     */
    void registerGroupLiveNotifyCallBack(final long groupId, final NotifyCallBack<GroupNotifyInfo> notifyCallBack);

    /**
     * 解除注册直播消息通知回调
     *
     * @param notifyCallBack
     */
    void unregisterGroupLiveNotifyCallBack(final long groupId, final NotifyCallBack<GroupNotifyInfo> notifyCallBack);

    /**
     * 将群撤消息通知放入buffer
     *
     * @param groupNotifyInfo
     */
    void notifyGroupStopActivity(final GroupNotifyInfo groupNotifyInfo);

    /**
     * 注册群撤消息通知回调
     *
     * @param notifyCallBack
     */
    void registerGroupStopActivityNotifyCallBack(final long groupId, final NotifyCallBack<GroupNotifyInfo> notifyCallBack);

    /**
     * 解除注册群撤消息通知回调
     *
     * @param notifyCallBack
     */
    void unregisterGroupStopActivityNotifyCallBack(final long groupId, final NotifyCallBack<GroupNotifyInfo> notifyCallBack);

    /**
     * 将清理未读消息通知放入buffer
     *
     * @param groupNotifyInfo
     */
    void notifyClearGroupContentUnreadMsg(final GroupNotifyInfo groupNotifyInfo);

    /**
     * 注册清理未读消息通知回调
     *
     * @param notifyCallBack
     */
    void registerClearGroupContentUnreadMsgNotifyCallBack(final long groupId, final NotifyCallBack<GroupNotifyInfo> notifyCallBack);

    /**
     * 解除注册清理未读消息通知回调
     *
     * @param notifyCallBack
     */
    void unregisterClearGroupContentUnreadMsgNotifyCallBack(final long groupId, final NotifyCallBack<GroupNotifyInfo> notifyCallBack);

    /**
     * 将刷新群撤回消息通知放入buffer
     *
     * @param unreadMsgCountNotifyVo
     */
    void notifyRecallGroupMsg(final TGroupContentUnreadMsgCountNotifyVo unreadMsgCountNotifyVo);

    /**
     * 注册群撤回消息通知回调
     *
     * @param notifyCallBack
     */
    void registerRecallGroupMsgNotifyCallBack(final long groupId, final NotifyCallBack<TGroupContentUnreadMsgCountNotifyVo> notifyCallBack);

    /**
     * 解除注册群撤回消息通知回调
     *
     * @param notifyCallBack
     */
    void unregisterRecallGroupMsgNotifyCallBack(final long groupId, final NotifyCallBack<TGroupContentUnreadMsgCountNotifyVo> notifyCallBack);


    /**
     * 将结束/开启评分通知放入buffer
     *
     * @param restNotifyInfo
     */
    void notifyRest(final RestNotifyInfo restNotifyInfo);

    /**
     * 注册立即结束课程通知回调
     *
     * @param notifyCallBack
     */
    void registerRestNotifyCallBack(final long groupId,final NotifyCallBack<RestNotifyInfo> notifyCallBack);

    /**
     * 解除注册结束/开启评分通知回调
     *
     * @param notifyCallBack
     */
    void unregisterRestFlowNotifyCallBack(final NotifyCallBack<RestNotifyInfo> notifyCallBack);


    /**
     * 将关闭流通知放入buffer
     *
     * @param flowInfo
     */
    void notifyCloseFlow(final FlowInfo flowInfo);

    /**
     * 注册关闭流通知回调
     *
     * @param notifyCallBack
     */
    void registerCloseFlowNotifyCallBack(final long groupId,final NotifyCallBack<FlowInfo> notifyCallBack);

    /**
     * 解除注册关闭流通知回调
     *
     * @param notifyCallBack
     */
    void unregisterCloseFlowNotifyCallBack(final NotifyCallBack<FlowInfo> notifyCallBack);


    /**
     * 将直播结束通知放入buffer
     *
     * @param groupNotifyInfo
     */
    void notifyGroupStopLive(final TGroupStopLiveNotifyInfo groupNotifyInfo);


    /**
     * 注册直播结束通知回调
     *
     * @param notifyCallBack
     */
    void registerGroupStopLiveNotify(final long groupId, final NotifyCallBack<TGroupStopLiveNotifyInfo> notifyCallBack);

    /**
     * 解除注册直播结束通知回调
     *
     * @param notifyCallBack
     */
    void unregisterGroupStopLiveNotify(final long groupId, final NotifyCallBack<TGroupStopLiveNotifyInfo> notifyCallBack);


    /**
     * 将可能直播开始通知放入buffer
     *
     * @param groupId
     */
    void notifyGroupStartLive(final long groupId);

    /**
     * 注册可能直播开始通知回调
     *
     * @param notifyCallBack
     */
    void registerGroupStartLiveNotify(final long groupId, final NotifyCallBack<Long> notifyCallBack);

    /**
     * 解除注册可能直播开始通知回调
     *
     * @param notifyCallBack
     */
    void unregisterGroupStartLiveNotify(final NotifyCallBack<Long> notifyCallBack);


    /**
     * 关闭PPt授权通知放入buffer
     *
     * @param inviteNotifyVo
     */
    void notifyTGroupCancelInviteMic(final long groupId, final TGroupInviteMicCancelNotifyVo inviteNotifyVo);

    /**
     * 注册取消PPT授权通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupInviteMicCancelNotify(final long groupId, final NotifyCallBack<TGroupInviteMicCancelNotifyVo> notifyCallBack);

    /**
     * 解除注册取消PPT授权通知回调
     *
     * @param notifyCallBack
     */
    void unregisterTGroupInviteMicCancelNotify(final NotifyCallBack<TGroupInviteMicCancelNotifyVo> notifyCallBack);

    // 摄像头授权消息回调
    void notifyTGroupCancelInviteVideo(final long groupId, final TGroupInviteVideoCancelNotifyVo inviteVideoCancelNotifyVo);
    /**
     * Registers per group for TGroupInviteVideoCancelNotifyVo, paired with
     * notifyTGroupCancelInviteVideo.
     */
    void registerTGroupInviteVideoCancelNotify(final long groupId, final NotifyCallBack<TGroupInviteVideoCancelNotifyVo> notifyCallBack);
    /**
     * Removes by callback instance.
     */
    void unRegisterTGroupInviteVideoCancelNotify(final NotifyCallBack<TGroupInviteVideoCancelNotifyVo> notifyCallBack);

    /**
     * 激光笔通知放入buffer
     *
     * @param tGroupLaserPenNotify
     */
    void notifyTGroupLaserPen(final long groupId, final TGroupLaserPenNotify tGroupLaserPenNotify);

    /**
     * 注册激光笔通知放入回调
     *
     * @param notifyCallBack
     */
    void registerTGroupLaserPenNotifyCallBack(final long groupId, final NotifyCallBack<TGroupLaserPenNotify> notifyCallBack);

    /**
     * 解除注册激光笔通知回调
     *
     * @param groupId
     */
    void unregisterTGroupLaserPentNotifyCallBack(final long groupId);

    /**
     * PPT授权修改通知放入buffer
     *
     * @param tgroupChangeNotify
     */
    void notifyTGroupChangeInviteMic(final long groupId, final TGroupInviteMicChangeNotifyVo tgroupChangeNotify);

    /**
     * 注册PPT授权修改通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupInviteMicChangeNotify(final long groupId, final NotifyCallBack<TGroupInviteMicChangeNotifyVo> notifyCallBack);

    /**
     * 解除注册PPT授权修改通知回调
     *
     * @param notifyCallBack
     */
    void unregisterTGroupInviteMicChangeNotify(final NotifyCallBack<TGroupInviteMicChangeNotifyVo> notifyCallBack);

    /**
     * 我能播放ppt的授权通知放入buffer
     *
     * @param tgroupReceiveNotify
     */
    void notifyTGroupInviteMic(final long groupId, final TGroupInviteMicrophoneNotifyVo tgroupReceiveNotify);

    /**
     * 注册我能播放ppt的授权通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupInviteMicNotify(final long groupId, final NotifyCallBack<TGroupInviteMicrophoneNotifyVo> notifyCallBack);

    /**
     * 解除注册我能播放ppt的授权通知回调
     *
     * @param notifyCallBack
     */
    void unregisterTGroupInviteMicNotify(final NotifyCallBack<TGroupInviteMicrophoneNotifyVo> notifyCallBack);

    /**
     * PPt状态通知放入buffer
     *
     * @param tGroupPptNotify
     */
    void notifyTGroupPpt(final long groupId, final TGroupPptNotify tGroupPptNotify);

    /**
     * 注册PPt状态通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupPptNotifyCallBack(final long groupId, final NotifyCallBack<TGroupPptNotify> notifyCallBack);

    /**
     * 解除注册PPt状态回调
     *
     * @param groupId
     */
    void unregisterTGroupPptNotifyCallBack(final long groupId);

    /**
     * 授权群播放白板通知放入buffer
     *
     * @param wbAuthorizeNotify
     */
    void notifyWBAuthorize(final long groupId, final TGroupWBAuthorizeNotify wbAuthorizeNotify);

    /**
     * 注册授权群播放白板通知回调
     *
     * @param callBack
     */
    void registerTGroupWBAuthorizeNotifyCallBack(final long groupId, final NotifyCallBack<TGroupWBAuthorizeNotify> callBack);

    /**
     * 解除注册授权群播放白板通知回调
     *
     * @param callBack
     */
    void unregisterTGroupWBAuthorizeNotifyCallBack(final long groupId, final NotifyCallBack<TGroupWBAuthorizeNotify> callBack);

    /**
     * 收回群的白板播放权限放入buffer
     *
     * @param wbAuthorizeNotify
     */
    void notifyWBDeAuthorize(final long groupId, final TGroupWBAuthorizeNotify wbAuthorizeNotify);

    /**
     * 注册收回群的白板播放权限通知回调
     *
     * @param callBack
     */
    void registerTGroupWBDeAuthorizeNotifyCallBack(final long groupId, final NotifyCallBack<TGroupWBAuthorizeNotify> callBack);

    /**
     * 解除注册收回群的白板播放权限通知回调
     *
     * @param callBack
     */
    void unregisterTGroupWBDeAuthorizeNotifyCallBack(final long groupId, final NotifyCallBack<TGroupWBAuthorizeNotify> callBack);

    /**
     * 主讲人邀请播放白板授权通知放入buffer
     *
     * @param inviteNotifyVo
     */
    void notifyTGroupInvitePpt(final long groupId, final TGroupInvitePptNotifyVo inviteNotifyVo);

    /**
     * 注册主讲人邀请播放白板授权通知回调
     *
     * @param callBack
     */
    void registerTGroupInvitePptNotify(final NotifyCallBack<TGroupInvitePptNotifyVo> callBack);

    /**
     * 解除注册主讲人邀请播放白板授权通知回调
     *
     * @param callBack
     */
    void unregisterTGroupInvitePptNotify(final NotifyCallBack<TGroupInvitePptNotifyVo> callBack);

    /**
     * 白板操作通知放入buffer
     *
     * @param whiteBoardNotify
     */
    void notifyTGroupWhiteBoard(final long groupId, final TGroupWhiteBoardNotify whiteBoardNotify);

    /**
     * 注册白板操作通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupWhiteBoardNotifyCallBack(final long groupId, final NotifyCallBack<TGroupWhiteBoardNotify> notifyCallBack);

    /**
     * 注销白板操作通知回调
     *
     * @param groupId
     */
    void unregisterTGroupWhiteBoardNotifyCallBack(final long groupId);

    /**
     * 关闭连麦通知放入buffer
     *
     * @param tGroupHandDownNotifyVo
     */
    void notifyHand(final long groupId, final TGroupHandDownNotifyVo tGroupHandDownNotifyVo);

    /**
     * 注册关闭连麦通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupHandNotifyCallBack(final long groupId, final NotifyCallBack<TGroupHandDownNotifyVo> notifyCallBack);

    /**
     * 注销关闭连麦通知回调
     *
     * @param groupId
     */
    void unregisterTGroupHandNotifyCallBack(final long groupId);

    /**
     * 新公告通知放入buffer
     *
     * @param tGroupAnnouncementNotifyVo
     */
    void notifyTGroupAnnouncement(final long groupId, final TGroupAnnouncementNotifyVo tGroupAnnouncementNotifyVo);

    /**
     * 注册新公告通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupAnnouncementNotify(final long groupId, final NotifyCallBack<TGroupAnnouncementNotifyVo> notifyCallBack);

    /**
     * 注销新公告通知回调
     *
     * @param notifyCallBack
     */
    void unRegisterTGroupAnnouncementNotify(final NotifyCallBack<TGroupAnnouncementNotifyVo> notifyCallBack);

    /**
     * 讲课开始通知放入buffer
     *
     * @param tGroupOpenClassVo
     */
    void notifyTGroupOpenClass(final long groupId, final TGroupOpenClassVo tGroupOpenClassVo);

    /**
     * 注册讲课开始通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupOpenClassNotifyCallBack(final long groupId, NotifyCallBack<TGroupOpenClassVo> notifyCallBack);

    /**
     * 注销讲课开始通知回调
     *
     * @param groupId
     */
    void unregisterTGroupOpenClassNotifyCallBack(final long groupId);

    /**
     * 下课通知放入buffer
     *
     * @param userVoList
     */
    void notifyTGroupCloseClass(final long groupId, final List<TGroupUserVo> userVoList);

    /**
     * 注册下课通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupCloseClassNotifyCallBack(final long groupId,final NotifyCallBack<List<TGroupUserVo>> notifyCallBack);

    /**
     * 注销下课通知回调
     *
     * @param groupId
     */
    void unregisterTGroupCloseClassNotifyCallBack(final long groupId);

    /**
     * 第一个视频点播放放入buffer
     *
     * @param groupId
     * @param groupAcceptInviteNotifyVo
     */
    void notifyTGroupAcceptInvite(final long groupId, final TGroupAcceptInviteNotifyVo groupAcceptInviteNotifyVo);

    /**
     * 第一个视频点播放回调
     *
     * @param notifyCallBack
     */
    void registerTGroupAcceptInviteNotify(final long groupId, final NotifyCallBack<TGroupAcceptInviteNotifyVo> notifyCallBack);

    /**
     * 第一个视频点播注销回调
     *
     * @param notifyCallBack
     */
    void unregisterTGroupAcceptInviteNotify(final NotifyCallBack<TGroupAcceptInviteNotifyVo> notifyCallBack);

    /**
     * 有审核视频点播通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupMicReplyInviteNotify(final long groupId, final NotifyCallBack<TGroupMicReplyInviteNotifyVo> notifyCallBack);

    /**
     * 去掉有审核的视频点播通知回调
     *
     * @param notifyCallBack
     */
    void unRegisterTGroupMicReplyInviteNotify(final NotifyCallBack<TGroupMicReplyInviteNotifyVo> notifyCallBack);

    /**
     * 有审核视频点播放放入buffer
     *
     * @param groupId
     * @param micReplyInviteNotifyVo
     */
    void notifyTGroupMicReplyInvite(final long groupId, final TGroupMicReplyInviteNotifyVo micReplyInviteNotifyVo);

    /**
     * 马上播放的通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupInviteVideoNotify(final long groupId, final NotifyCallBack<TGroupInviteVideoNotifyVo> notifyCallBack);

    /**
     * 马上播放的通知回调，不限定群
     *
     * @param notifyCallBack
     */
    void registerTGroupInviteVideoNotify(final NotifyCallBack<TGroupInviteVideoNotifyVo> notifyCallBack);

    /**
     * 取消马上播放的通知回调
     *
     * @param notifyCallBack
     */
    void unRegisterTGroupInviteVideoNotify(final NotifyCallBack<TGroupInviteVideoNotifyVo> notifyCallBack);

    /**
     * 马上播放的通知放入buffer
     *
     * @param groupId
     * @param inviteVideoNotifyVo
     */
    void notifyTGroupInviteVideo(final long groupId, final TGroupInviteVideoNotifyVo inviteVideoNotifyVo);

    /**
     * 有新视频排队的通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupInviteVideoListNotify(final long groupId, final NotifyCallBack<TGroupInviteVideoListNotifyVo> notifyCallBack);

    /**
     * 去掉有新视频排队的通知回调
     *
     * @param notifyCallBack
     */
    void unRegisterTGroupInviteVideoListNotify(final NotifyCallBack<TGroupInviteVideoListNotifyVo> notifyCallBack);

    /**
     * 有新视频排队的通知放入buffer
     *
     * @param groupId
     * @param inviteVideoNotifyVo
     */
    void notifyTGroupInviteVideoList(final long groupId, final TGroupInviteVideoListNotifyVo inviteVideoNotifyVo);

    /**
     * 视频点播授权后有人点播放入buffer
     *
     * @param groupId
     * @param inviteVideoAnswerNotifyVo
     */
    void notifyTGroupInviteVideoAnswer(final long groupId, final TGroupInviteVideoAnswerNotifyVo inviteVideoAnswerNotifyVo);

    /**
     * 视频点播授权后有人点播
     * @param notifyCallBack
     */
    void registerTGroupInviteVideoAnswerNotify(final long groupId, final NotifyCallBack<TGroupInviteVideoAnswerNotifyVo> notifyCallBack);

    /**
     * 去掉视频点播授权后有人点播
     * @param notifyCallBack
     */
    void unRegisterTGroupInviteVideoAnswerNotify(final NotifyCallBack<TGroupInviteVideoAnswerNotifyVo> notifyCallBack);

    /**
     * 取消上麦授权通知放入buffer
     *
     * @param groupId
     * @param inviteWriteNotifyVo
     */
    void notifyTGroupInviteWrite(final long groupId, final TGroupInviteWriteNotifyVo inviteWriteNotifyVo);

    /**
     * 上麦授权通知回调
     *
     * @param notifyCallBack
     */
    void registerTGroupInviteWriteNotify(final NotifyCallBack<TGroupInviteWriteNotifyVo> notifyCallBack);

    /**
     * 去掉上麦授权通知回调
     *
     * @param notifyCallBack
     */
    void unregisterTGroupInviteWriteNotify(final NotifyCallBack<TGroupInviteWriteNotifyVo> notifyCallBack);

    /**
     * 全员禁言解除禁言放入buffer
     * @param tGroupSilentListNtfVo
     */
    void notifySilentList(final TGroupSilentListNtfVo tGroupSilentListNtfVo);

    /**
     * 全员禁言解除禁言回调
     * @param notifyCallBack
     */
    void registerSilentListNtf(final long groupId,final NotifyCallBack<TGroupSilentListNtfVo> notifyCallBack);

    /**
     * 去掉全员禁言解除禁言回调
     * @param notifyCallBack
     */
    void unregisterSilentListNtf(final NotifyCallBack<TGroupSilentListNtfVo> notifyCallBack);

    /**
     * Returns the board-content observable.
     */
    GroupBoardContentObservable getGroupBoardContentObservable();
    /**
     * Passes a ProgramListVo with no group id.
     */
    void notifyGroupBoardContentUpdate(final ProgramListVo programListVo);

    /**
     * Returns the power observable.
     */
    GroupPowerObservable getPowerObservable();
    /**
     * Passes a long id.
     */
    void notifyPowerObservers(final long id);

    /**
     * Returns the operate observable.
     */
    GroupOperateObservable getGroupOperateObservable();
    /**
     * Passes a TGroupNoticeVo.
     */
    void notifyGroupOperateObservers(final TGroupNoticeVo groupNoticeVo);

    /**
     * Only a getter is declared here.
     */
    GroupMuteSetObservable getGroupMuteSetObservableInstance();

    /**
     * Only a getter is declared here.
     */
    GroupMuteObservable getGroupMuteObservable();

    /**
     * A String key together with the group id identifies the registration, so different
     * registrants for the same group can be told apart by key.
     */
    void registerTGroupUserIdentityChangedNotifyCallBack(final String key, final long groupId, final NotifyCallBack<Long> notifyCallBack);
    /**
     * Pass both the key and the group id that were used when registering.
     */
    void unregisterTGroupUserIdentityChangedNotifyCallBack(final String key, final long groupId);
    /**
     * Carries only the group id, and listeners are NotifyCallBack<Long>.
     */
    void notifyTGroupUserIdentityChanged(final long groupId);

    /**
     * Only a getter is declared here.
     */
    GroupAnswerCardOpenObservable getGroupAnswerCardOpenObservable();

    /**
     * Only a getter is declared here.
     */
    GroupMediaInitedObservable getGroupMediaInitedObservable();

    /**
     * Only a getter is declared here.
     */
    GroupDataInfoChangeObservable getGroupDataInfoChangeObservable();

    /**
     * Only a getter is declared here.
     */
    GroupFuncUseBitmaskObservable getGroupFuncUseBitmaskObservable();

    /**
     * Only a getter is declared here.
     */
    GroupAppBitmaskObservable getGroupAppBitmaskObservable();

    /**
     * Only a getter is declared here.
     */
    GroupOtherBitmaskObservable getOtherBitmaskObservable();

    /**
     * Notify side for registerGroupRemainLiveTimeCallback; it takes only the value object.
     */
    void notifyGroupRemainLiveTime(final TGroupRemainTimeVo remainTimeVo);

    /**
     * Notify side for registerGroupRemindStopLiveCallback; it also takes no group id.
     */
    void notifyGroupRemindStopLive(final TGroupRemindStopLiveVo remindStopLiveVo);

    /**
     * Returns the active-number observable.
     */
    GroupActiveNumObservable getActiveNumObservable();

    /**
     * Takes no arguments.
     */
    void notifyActiveNumObservers();

    /**
     * 直接播放腾讯视频的通知
     *
     * @param notifyCallBack
     */
    void registerTGroupMultipleVideoNotifyCallBack(final long groupId, final NotifyCallBack<TGroupVideoNotify> notifyCallBack);

    /**
     * 直接播放腾讯视频的通知
     *
     * @param notifyCallBack
     */
    void unregisterTGroupMultipleVideoNotifyCallBack(final NotifyCallBack<TGroupVideoNotify> notifyCallBack);

    /**
     * 直接播放腾讯视频的通知放入buffer
     *
     * @param groupId
     * @param videoNotify
     */
    void notifyMultipleVideo(final long groupId, final TGroupVideoNotify videoNotify);

    /**
     * 视频点播有剩余观看时长通知回调
     *
     * @param notifyCallBack
     */
    void registerVideoUsableTimeNotifyCallBack(final long groupId, final NotifyCallBack<TGroupVideoUsableTimeVo> notifyCallBack);

    /**
     * 取消视频点播有剩余观看时长通知回调
     *
     * @param groupId
     */
    void unregisterVideoUsableTimeNotifyCallBack(final long groupId);

    /**
     * 视频点播有剩余观看时长时长通知放入buffer
     *
     * @param videoUsableTimeVo
     */
    void notifyVideoUsableTime(final long groupId, final TGroupVideoUsableTimeVo videoUsableTimeVo);

    /**
     * 直播状态变更
     * @param groupId
     * @param notifyCallBack 监听
     */
    void registerTGroupLiveInfoChangedNotify(final long groupId,final NotifyCallBack<GroupLiveInfoChangedVo> notifyCallBack);
    /**
     * Takes only the GroupLiveInfoChangedVo, while registrations are made per group.
     */
    void notifyTGroupLiveInfoChanged(final GroupLiveInfoChangedVo liveInfoChangedVo);
    /**
     * Removes by callback instance.
     */
    void unRegisterTGroupLiveInfoChangedNotify(final NotifyCallBack<GroupLiveInfoChangedVo> notifyCallBack);

    /**
     * Registers a per-group listener for Boolean values.
     */
    void registerGroupUserFullNameChangeNotify(final long groupId, final NotifyCallBack<Boolean> notifyCallBack);
    /**
     * Removes by group id.
     */
    void unregisterGroupUserFullNameChangeNotify(final long groupId);
    /**
     * The boolean is boxed for NotifyCallBack<Boolean>.
     */
    void notifyGroupUserFullNameChanged(final long groupId, final boolean fullName);

    /**
     * Keyed by a boxed Long group id, like the discuss channels.
     */
    void notifyPrivateChange(final Long groupId, final PrivateNtfVo privateNtfVo);
    /**
     * Registers per group.
     */
    void registerPrivateChange(final Long groupId, final NotifyCallBack<PrivateNtfVo> callback);
    /**
     * Removes by group id.
     */
    void unregisterPrivateChange(final Long groupId);

    /**
     * Publishes a TGroupLiveSaleNotifyVo for a group.
     */
    void notifyTGroupSale(final long groupId, final TGroupLiveSaleNotifyVo liveSaleNotifyVo);
    /**
     * Registers per group, while removal goes by callback.
     */
    void registerTGroupSaleNotify(final long groupId, final NotifyCallBack<TGroupLiveSaleNotifyVo> notifyCallBack);
    /**
     * Removes by callback instance.
     */
    void unRegisterTGroupSaleNotify(final NotifyCallBack<TGroupLiveSaleNotifyVo> notifyCallBack);

    /**
     * Publishes a TGroupWBNotify for a group.
     */
    void notifyTGroupWB(final long groupId, final TGroupWBNotify wbNotify);
    /**
     * Registers per group.
     */
    void registerTGroupWBNotifyCallBack(final long groupId, final NotifyCallBack<TGroupWBNotify> notifyCallBack);
    /**
     * Removes by group id.
     */
    void unregisterTGroupWBNotifyCallBack(final long groupId);
}
