/*
 * Declares the contract that business logic uses to push events up to UI screens. It mixes three
 * styles: callback slots with register, unregister and notify methods; slots keyed by a room,
 * program, user, edit type or a (type, from, roomId) message key; and observable objects returned
 * by getters and fed by notify methods paired with them by name. Each register method has an
 * unregister counterpart, sometimes with a slightly different name, and a screen should call it
 * with the same key or callback instance it registered. Payloads are value objects from the
 * business packages, or plain Boolean, Integer, Long, String and Pair values.
 */
package com.quavivik.ralnotor.business.logic;

import android.util.Pair;

import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.addressbook.listener.OnRefreshUIListener;
import com.quavivik.ralnotor.business.addressbook.observer.CloseActivityObservable;
import com.quavivik.ralnotor.business.content.observable.CourseStatusChangeObservable;
import com.quavivik.ralnotor.business.content.observable.FunctionPowerChangeObservable;
import com.quavivik.ralnotor.business.content.observable.ProgrammeInfoChangeObservable;
import com.quavivik.ralnotor.business.content.observable.ProgrammeStartObservable;
import com.quavivik.ralnotor.business.content.observable.ProgrammeSubscribeObservable;
import com.quavivik.ralnotor.business.content.vo.CourseStatusChangeNtfVo;
import com.quavivik.ralnotor.business.content.vo.NoticeInfoVo;
import com.quavivik.ralnotor.business.content.vo.OCSPlayerPauseSettingVo;
import com.quavivik.ralnotor.business.content.vo.ProgramReverseNtfVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeStartNtfVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeSubscribeNtfVo;
import com.quavivik.ralnotor.business.download.observer.DownloadedDataObservable;
import com.quavivik.ralnotor.business.download.observer.DownloadingDataObservable;
import com.quavivik.ralnotor.business.download.vo.OCSDownloadRedDotNotifyVo;
import com.quavivik.ralnotor.business.download.vo.OCSDownloadStatusNotifyVo;
import com.quavivik.ralnotor.business.introandinterestgudie.NotifyDataForUserTags;
import com.quavivik.ralnotor.business.logic.object.AlertDialogNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.DiscussNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.EvaluateNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.HomeNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.SingleDialogNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.UserNotifyInfo;
import com.quavivik.ralnotor.business.main.object.RedDotVo;
import com.quavivik.ralnotor.business.main.object.VirtualRewardNtfVo;
import com.quavivik.ralnotor.business.main.observable.AppEvaluationObservable;
import com.quavivik.ralnotor.business.main.observable.CloseEvaluateObservable;
import com.quavivik.ralnotor.business.main.observable.CloseRecordObservable;
import com.quavivik.ralnotor.business.main.observable.HotWordObservable;
import com.quavivik.ralnotor.business.main.observable.RedDotsObservable;
import com.quavivik.ralnotor.business.message.observer.NewMessageCountObservable;
import com.quavivik.ralnotor.business.message.observer.SensitiveWordsObservable;
import com.quavivik.ralnotor.business.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.business.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.business.person.observer.ClassRemindObserver;
import com.quavivik.ralnotor.business.person.observer.UserNickNameChangeObservable;
import com.quavivik.ralnotor.business.person.observer.UserRemarkChangedObservable;
import com.quavivik.ralnotor.business.search.observer.CancelSearchObservable;
import com.quavivik.ralnotor.business.search.observer.SearchRetryObservable;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.business.tgroup.observer.UserFansCountObservable;
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowChangeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowRelationObserver;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.model.business.CommonReplyVo;
import com.quavivik.ralnotor.model.business.InvitationCodeInfoVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RatingCreateVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.business.StudyVo;
import com.quavivik.ralnotor.model.record.CourseBrowseVo;
import com.quavivik.ralnotor.model.search.HotWordData;

import java.util.List;

/**
 * UI更新接口
 * @Function: 1.代理类型用于UI层更新
 *            2.UI层注册接口后，业务逻辑层调用notify方法，UI层相应的方法被调用
 */
public interface UINotifyProxy {

    /**
     * The unregister takes no argument, so the slot is named by the method alone and nothing in
     * the call picks out one callback. The alert itself is pushed through notifyAlertDialog
     * further down.
     */
    void registerAlertDialogNotifyCallBack(NotifyCallBack<AlertDialogNotifyInfo> notifyCallBack);
    void unregisterAlertDialogNotifyCallBack();

    /**
     * Same no-argument unregister shape as the alert dialog slot. The matching push is
     * notifySingleDialog further down.
     */
    void registerSingleDialogNotifyCallBack(NotifyCallBack<SingleDialogNotifyInfo> notifyCallBack);
    void unregisterSingleDialogNotifyCallBack();

    /**
     * Unlike the no-argument pairs above, unregister takes the callback, so the caller must keep
     * the same NotifyCallBack instance it registered in order to remove it later.
     */
    void registerAutoExitNotifyCallBack(NotifyCallBack<String> notifyCallBack);
    void unregisterAutoExitNotifyCallBack(NotifyCallBack<String> notifyCallBack);
    void notifyAutoExit(String reason);

    void registerFriendChatNotifyCallBack(NotifyCallBack<DiscussNotifyInfo> notifyCallBack);
    void unregisterFriendChatNotifyCallBack();
    void notifyFriendChat(DiscussNotifyInfo discussNotifyInfo);

    /**
     * The notify takes no argument while the callback expects a Boolean, so the value handed to
     * the callback is supplied by the implementation, not by the caller.
     */
    void registerNewFriendRefreshNotifyCallBack(NotifyCallBack<Boolean> notifyCallBack);
    void unregisterNewFriendRefreshNotifyCallBack();
    void notifyNewFriendRefresh();

    /**
     * The unregister counterpart is spelled unregisterRequestGroupListOkChangeNotifyCallBack, so
     * search for that name when pairing the calls.
     */
    void registerRequestGroupListOkNotifyCallBack(NotifyCallBack<Boolean> notifyCallBack);
    void unregisterRequestGroupListOkChangeNotifyCallBack();
    void notifyRequestGroupListOk(boolean isOk);

    void registerGroupDiscussListRefreshNotifyCallBack(NotifyCallBack<Boolean> notifyCallBack);
    void unregisterGroupDiscussListRefreshNotifyCallBack();
    void notifyGroupDiscussListRefresh();

    /**
     * The unregister counterpart is spelled unregisterShowToastChangeNotifyCallBack, so search for
     * that name when pairing the calls.
     */
    void registerShowToastNotifyCallBack(NotifyCallBack<String> notifyCallBack);
    void unregisterShowToastChangeNotifyCallBack();
    void notifyShowToast(String toast);

    /**
     * Register and unregister are keyed by a long roomId, while notify takes only a
     * GroupNotifyInfo, so no room id is passed when notifying. Unregister with the same roomId
     * used at register.
     */
    void registerGroupCreateFinishNotifyCallBack(long roomId, NotifyCallBack<GroupNotifyInfo> notifyCallBack);
    void unregisterGroupCreateFinishNotifyCallBack(long roomId);
    void notifyGroupCreateFinish(GroupNotifyInfo groupNotifyInfo);

    /**
     * The chat, at-mention and content slots repeat the roomId-keyed pattern. A screen showing one
     * room registers whichever of the three it needs and unregisters each with that same roomId.
     */
    void registerGroupChatNotifyCallBack(long roomId, NotifyCallBack<GroupNotifyInfo> notifyCallBack);
    void unregisterGroupChatNotifyCallBack(long roomId);
    void notifyGroupChat(GroupNotifyInfo groupNotifyInfo);
    void registerGroupAtNotifyCallBack(long roomId, NotifyCallBack<GroupNotifyInfo> notifyCallBack);
    void unregisterGroupAtNotifyCallBack(long roomId);
    void notifyGroupAt(GroupNotifyInfo groupNotifyInfo);
    void registerGroupContentNotifyCallBack(long roomId, NotifyCallBack<GroupNotifyInfo> notifyCallBack);
    void unregisterGroupContentNotifyCallBack(long roomId);
    void notifyGroupContent(GroupNotifyInfo groupNotifyInfo);

    void registerUserCardNotifyCallBack(NotifyCallBack<UserNotifyInfo> notifyCallBack);
    void unregisterUserCardNotifyCallBack();
    void notifyUserCard(UserNotifyInfo userNotifyInfo);
    /**
     * notifyChat and notifyGroupMsgChange address a chat by the (from, subFrom, roomId) triple,
     * the same triple that checkCurrentChat takes further down.
     */
    void notifyChat(int from,int subFrom,long roomId, List<MessageVo> messageVo);
    void notifyGroupMsgChange(int from,int subFrom,long roomId, List<MessageVo> messageVo);
    /**
     * This slot uses OnRefreshUIListener instead of NotifyCallBack, and its unregister takes no
     * argument.
     */
    void registerRefreshUIListener(OnRefreshUIListener listener);
    void unregisterRefreshUIListener();
    /**
     * The matching callbacks are registered through registerLoginFinishNotify further down, which
     * unregisters by callback instance.
     */
    void notifyLoginFinish(boolean isError);
    /**
     * The notify takes no argument while the callback expects a Boolean, so the value comes from
     * the implementation.
     */
    void notifyProgramDetailResumeNotifyCallBack();
    void registerProgramDetailResumeNotifyCallBack(NotifyCallBack<Boolean> notifyCallBack);
    void unregisterProgramDetailResumeNotifyCallBack();
    /**
     * The message-list channel is keyed by (msgType, from, roomId). Register and unregister need
     * the same three values to address the same registration.
     */
    void notifyMessageListChanged(int msgType, int from, long roomId);
    void registerMessageListChangeListener(int msgType, int from, long roomId, NotifyCallBack<Boolean> notifyCallBack);
    void unregisterMessageListChangeListener(int msgType, int from, long roomId);
    /**
     * Recall, chat-update and audio-play notifies use the same triple key. The callback registered
     * by registerAudioPlayNotifyCallBack is NotifyCallBack<Long>, matching the long timeStamp
     * passed here.
     */
    void notifyRecallMessage(int msgType, int from, long roomId, List<MessageVo> messageVo);
    void notifyChatUpdate(int msgType, int from, long roomId, MessageVo messageVo);
    void notifyAudioPlay(int msgType, int from, long roomId, long timeStamp);
    void notifyRefreshMessage(MessageVo messageVo);

    /**
     * From here the interface also exposes observable objects through getters.
     * closeActivityObservableNotify pairs by name with getCloseActivityObservableInstance.
     */
    SearchRetryObservable getSearchRetryObservable();
    CancelSearchObservable getCancelSearchObservableInstance();
    CloseActivityObservable getCloseActivityObservableInstance();
    void closeActivityObservableNotify();
    NewMessageCountObservable getNewMessageObservable();
    UserNickNameChangeObservable getUserNickNameChangeObservableInstance();
    UserRemarkChangedObservable getUserRemarkChangedObservable();

    /**
     * The MessageVo is pushed without a room key. It pairs by name with getSensitiveWordsObserver,
     * declared further down.
     */
    void notifySensitiveWordsObserver(MessageVo messageVo);

    UserFollowRelationObserver getUserFollowRelationObserver();
    void notifyUserFollowRelationObserver(UserFollowRelationNotify followListNotifyUserInfo);
    /**
     * The earthquake message is a plain String, carried by the CommonChangeObservable returned
     * from getEarthQuakeObservable.
     */
    void notifyEarthQuake(String message);
    CommonChangeObservable getEarthQuakeObservable();
    /**
     * Unregister takes the callback instance, so keep the same reference that was registered.
     */
    void registerCallFollowerNtfCallBack(NotifyCallBack<CallFollowerNtfVo> notifyCallBack);
    void unregisterCallFollowerNtfCallBack(NotifyCallBack<CallFollowerNtfVo> notifyCallBack);
    void notifyFollowingCalling(CallFollowerNtfVo callFollower);
    /**
     * notifyUserFollowChangeObserver is overloaded: one form takes an Object payload and the other
     * takes none. Object accepts any type, so the compiler does not check the payload against what
     * observers expect.
     */
    UserFollowChangeObservable getUserFollowChangeObserver();
    void notifyUserFollowChangeObserver(Object data);
    void notifyUserFollowChangeObserver();
    /**
     * The int flower count matches the Integer type of the callback registered just below.
     */
    void notifyUserFlowerChange(int flowerCount);
    void registerUserFlowerChangeNotifyCallBack(NotifyCallBack<Integer> notifyCallBack);
    void unregisterUserFlowerChangeNotifyCallBack();

    /**
     * Unregister takes the callback instance, so the same reference must be kept. The int
     * netStatus matches the Integer callback type.
     */
    void registerNetWorkStatusListener(NotifyCallBack<Integer> notifyCallBack);
    void unregisterNetWorkStatusListener(NotifyCallBack<Integer> notifyCallBack);
    void notifyNetWorkChanged(int netStatus);

    void notifyChatListRefresh();

    /**
     * The fans-count and download notifies take no payload, so observers learn only that a change
     * happened.
     */
    UserFansCountObservable getUserFansCountObserver();
    void notifyUserFansCountObserver();

    DownloadedDataObservable getDownloadedDataObservable();
    void notifyDownloadedDataChanged();

    DownloadingDataObservable getDownloadingDataObservable();
    void notifyDownloadingDataChanged();

    /**
     * Unlike the payload-free pairs above, hot-word observers are handed a HotWordData.
     */
    HotWordObservable getHotWordObservable();
    void notifyHotWordObservers(HotWordData hotWordData);
    void notifySchemeUrl(String url);
    CommonChangeObservable getSchemeUrlObservable();
    /**
     * Exit and evaluate slots are keyed by a String roomId, unlike the long roomId of the group
     * slots. A numeric room id must become the same string at register, unregister and notify.
     */
    void notifyExit(String roomId, String message);
    void registerExitNotifyCallBack(String roomId, NotifyCallBack<String> notifyCallBack);
    void unregisterExitNotifyCallBack(String roomId);
    /**
     * notifyEvaluate takes both an id and a url, while the callback registered for it receives a
     * single String.
     */
    void notifyEvaluate(String id, String url);
    /**
     * The EvaluateNotifyInfo payload matches the NotifyCallBack<EvaluateNotifyInfo> type taken by
     * registerPopEvaluateNotifyCallBack.
     */
    void notifyPopEvaluate(String roomId, EvaluateNotifyInfo callBack);
    void notifyEvaluateSuccess(String roomId, RatingCreateVo rating);
    void notifyEvaluateReplyStatusChange(String roomId, boolean status);
    void registerEvaluateNotifyCallBack(String roomId, NotifyCallBack<String> notifyCallBack);
    void unregisterEvaluateNotifyCallBack(String roomId);
    void registerPopEvaluateNotifyCallBack(String roomId, NotifyCallBack<EvaluateNotifyInfo> notifyCallBack);
    void unregisterPopEvaluateNotifyCallBack(String roomId);
    void registerEvaluateSuccessNotifyCallBack(String roomId, NotifyCallBack<RatingCreateVo> notifyCallBack);
    void unregisterEvaluateSuccessNotifyCallBack(String roomId);
    void registerEvaluateReplyStatusChangeNotifyCallBack(String roomId, NotifyCallBack<Boolean> notifyCallBack);
    void unregisterEvaluateReplyStatusChangeNotifyCallBack(String roomId);
    /**
     * Unregister takes the callback instance, as do the privacy-agree pair and the other
     * by-instance pairs.
     */
    void notifyAppMaintaining(boolean status);
    void registerAppMaintainingCallBack(NotifyCallBack<Boolean> notifyCallBack);
    void unregisterAppMaintainingCallBack(NotifyCallBack<Boolean> notifyCallBack);
    /**
     * The boxed Integer userId matches the Integer callback type. Its unregister takes no
     * argument.
     */
    void notifyAddFriend(Integer userId);
    void registerAddFriendCallBack(NotifyCallBack<Integer> notifyCallBack);
    void unregisterAddFriendCallBack();
    void notifyUserPrivacyAgree(boolean isAgree);
    void registerUserPrivacyAgreeCallback(NotifyCallBack<Boolean> notifyCallBack);
    void unregisterUserPrivacyAgreeCallback(NotifyCallBack<Boolean> notifyCallBack);
    /**
     * Layout, edit-finished and jump-edit slots are keyed by an int type at register and
     * unregister, and notify takes an int editMode. The callback receives only the Pair or String,
     * not the mode.
     */
    void notifyLayoutChanged(int editMode, Pair<Integer, Integer> textRect);
    void registerLayoutChangedNotifyCallBack(final int type, final NotifyCallBack<Pair<Integer, Integer>> notifyCallBack);
    void unregisterLayoutChangedNotifyCallBack(int type);
    void notifyEditFinished(int editMode, Pair<String, Integer> textMsg);
    void registerEditFinishedNotifyCallBack(final int type, final NotifyCallBack<Pair<String, Integer>> notifyCallBack);
    void unregisterEditFinishedNotifyCallBack(int type);
    void notifyJumpEdit(int editMode, String text);
    void registerJumpEditNotifyCallBack(final int type, final NotifyCallBack<String> notifyCallBack);
    void unregisterJumpEditNotifyCallBack(int type);

    /**
     * Audio play is keyed by (type, from, roomId). The unregisterChatNotifyCallBack declared here
     * is the counterpart of registerChatNotifyCallBack further down.
     */
    void registerAudioPlayNotifyCallBack(final int type, final int from, final long roomId, NotifyCallBack<Long> notifyCallBack);
    void unregisterAudioPlayNotifyCallBack(final int type, final int from, final long roomId);
    void unregisterChatNotifyCallBack(final int type, final int from, final long roomId);

    void notifyEnterGroup();
    void registerEnterGroupNotifyCallBack(NotifyCallBack<Boolean> notifyCallBack);
    void unregisterEnterGroupNotifyCallBack();
    void notifyRefresh(int refreshType);

    /**
     * The register method is spelled registerSpeakerSettinghNotifyCallBack and the unregister
     * unregisterSpeakerSettingNotifyCallBack, so pair them by those exact names.
     */
    void notifySpeakerSetting(boolean open);
    void registerSpeakerSettinghNotifyCallBack(NotifyCallBack<Boolean> notifyCallBack);
    void unregisterSpeakerSettingNotifyCallBack();
    /**
     * Both notifies take no argument while the callback expects a HomeNotifyInfo, so that object
     * is supplied by the implementation.
     */
    void notifyHomeRefresh();
    void notifyHomeCacheChanged();
    void registerHomeRefreshNotifyCallBack(NotifyCallBack<HomeNotifyInfo> notifyCallBack);
    void unregisterHomeRefreshNotifyCallBack();

    AppEvaluationObservable getAppEvaluationObservable();
    /**
     * The Integer index matches the callback type. The unregister is spelled
     * unregisterRefreshMobileLiveimeListener.
     */
    void notifyRefreshMobileLiveTimeListener(Integer index);
    void registerRefreshMobileLiveTimeListener(NotifyCallBack<Integer> notifyCallBack);
    void unregisterRefreshMobileLiveimeListener();

    void notifyProgramAddStudyRecordObserver(StudyRecordVo record);
    CommonChangeObservable getProgramAddStudyRecordObservable();
    /**
     * Maintenance and invitation-code slots unregister with no argument, spelled unRegister with a
     * capital R.
     */
    void notifyMaintenance(NoticeInfoVo noticeInfoVo);
    void registerMaintenanceNotify(NotifyCallBack<NoticeInfoVo> notifyCallBack);
    void unRegisterMaintenanceNotify();
    void notifyInvitationCodeChanged(InvitationCodeInfoVo invitationCodeInfoVo);
    void registerInvitationCodeNotify(NotifyCallBack<InvitationCodeInfoVo> notifyCallBack);
    void unRegisterInvitationCodeNotify();

    void notifyPhoneAvaiableSizeChange();
    CommonChangeObservable getPhoneAvaiableSizeChangeObservable();

    SensitiveWordsObservable getSensitiveWordsObserver();

    /**
     * Chat ids are added, removed and queried by long id. isUserChatExist takes the same kind of
     * id as addUserChat and removeUserChat.
     */
    void addUserChat(long id);
    void removeUserChat(long id);
    boolean isUserChatExist(long id);

    ClassRemindObserver getClassRemindObserver();
    /**
     * Takes the (from, subFrom, roomId) triple used by notifyChat and notifyGroupMsgChange.
     */
    boolean checkCurrentChat(int from, int subFrom, long roomId);

    /**
     * Both recall notifies carry a HomeNotifyInfo, the payload type also used by
     * registerChatListNotifyCallBack and registerHomeRefreshNotifyCallBack.
     */
    void notifyHomeRecallMessageChanged(HomeNotifyInfo homeNotifyInfo);
    void notifyChatListRecallMessageChanged(HomeNotifyInfo homeNotifyInfo);

    /**
     * Login-finish callbacks are removed by instance. Delete-buddy slots are keyed by an int
     * targetId, and notify passes a boxed Boolean success for that target.
     */
    void registerLoginFinishNotify(NotifyCallBack<Boolean> notifyCallBack);
    void unregisterLoginFinishNotify(NotifyCallBack<Boolean> notifyCallBack);
    void notifyDeleteBuddy(int targetId, Boolean success);
    void registerDeleteBuddyNotifyCallBack(int targetId, NotifyCallBack<Boolean> notifyCallBack);
    void unregisterDeleteBuddyNotifyCallBack(int targetId);

    /**
     * Per-chat channels keyed by (type, from, roomId). The callback types are MessageVo for
     * refresh and update, and List of MessageVo for group, recall and chat, matching the payloads
     * of the notify methods with the same names above.
     */
    void registerChatRefreshMessageNotifyCallBack(int type, int from, long roomId, NotifyCallBack<MessageVo> notifyCallBack);
    void unregisterChatRefreshMessageNotifyCallBack(int type, int from, long roomId);
    void registerGroupMsgNotifyCallBack(int type, int from, long roomId, NotifyCallBack<List<MessageVo>> notifyCallBack);
    void unregisterGroupMsgNotifyCallBack(int type, int from, long roomId);
    void registerChatUpdateNotifyCallBack(int type, int from, long roomId, NotifyCallBack<MessageVo> notifyCallBack);
    void unregisterChatUpdateNotifyCallBack(int type, int from, long roomId);
    void registerRecallMessageNotifyCallBack(int type, int from, long roomId, NotifyCallBack<List<MessageVo>> notifyCallBack);
    void unregisterRecallMessageNotifyCallBack(int type, int from, long roomId);
    void registerChatNotifyCallBack(int type, int from, long roomId, NotifyCallBack<List<MessageVo>> notifyCallBack);
    /**
     * The chat-list callback receives HomeNotifyInfo, and its unregister takes no argument.
     */
    void registerChatListNotifyCallBack(NotifyCallBack<HomeNotifyInfo> notifyCallBack);
    void unregisterChatListNotifyCallBack();

    /**
     * Interest-finish and interest-guide slots unregister by callback instance. The guide
     * unregister is spelled unRegisterInterestGuideDataCallBack.
     */
    void registerInterestFinishCallback(NotifyCallBack<Boolean> notifyCallBack);
    void unregisterInterestFinishCallback(NotifyCallBack<Boolean> notifyCallBack);
    void notifyInterestFinish(boolean needRefresh);
    void notifyInterestGuideData(NotifyDataForUserTags notifyDataForUserTags);
    void registerInterestGuideDataCallBack(NotifyCallBack<NotifyDataForUserTags> notifyCallBack);
    void unRegisterInterestGuideDataCallBack(NotifyCallBack<NotifyDataForUserTags> notifyCallBack);
    /**
     * The isFull flag travels through the CommonChangeObservable returned by
     * getGroupChatMessageReceiveObservable.
     */
    void notifyGroupChatMessageReceiveObserver(boolean isFull);
    CommonChangeObservable getGroupChatMessageReceiveObservable();
    /**
     * The int power pairs by name with FunctionPowerChangeObservable.
     */
    void notifyFunctionPowerChangeObservers(int power);
    FunctionPowerChangeObservable getFunctionPowerChangeObservable();

    /**
     * Study-disturb observers are handed a StudyVo through a CommonChangeObservable.
     */
    CommonChangeObservable getStudyDisturbSettingChangeObservable();
    void notifyStudyDisturbSettingChangeObservers(StudyVo studyVo);

    /**
     * The AlertDialogNotifyInfo matches the type taken by registerAlertDialogNotifyCallBack at the
     * top of the interface.
     */
    void notifyAlertDialog(AlertDialogNotifyInfo alertDialogNotifyInfo);

    /**
     * The ProgramNtfVo matches the type of the callback registered by
     * registerProgramStartNtfCallBack just below.
     */
    void notifyProgramStart(ProgramNtfVo programNtfVo);

    /**
     * registerProgramNotifyCallBack is keyed by a long programId, but this notify takes only a
     * GroupNotifyInfo, so no program id is passed when notifying.
     */
    void notifyProgram(GroupNotifyInfo groupNotifyInfo);

    void registerProgramStartNtfCallBack(NotifyCallBack<ProgramNtfVo> notifyCallBack);
    void unregisterProgramStartNtfCallBack();
    void registerProgramNotifyCallBack(long programId, NotifyCallBack<GroupNotifyInfo> notifyCallBack);
    void unregisterProgramNotifyCallBack(long programId);

    void notifyCourseStatusChangeObservers(CourseStatusChangeNtfVo courseStatusChangeNtfVo);
    CourseStatusChangeObservable getCourseStatusChangeObservable();

    /**
     * Avatar-frame and chat-medal changes share the VirtualRewardNtfVo payload but travel on two
     * separate observables.
     */
    void notifyAvatarFrameChange(VirtualRewardNtfVo virtualRewardNtfVo);
    CommonChangeObservable getVirtualRewardAvatarFrameObservable();
    void notifyChatMedalChange(VirtualRewardNtfVo virtualRewardNtfVo);
    CommonChangeObservable getVirtualRewardChatMedalObservable();

    void notifyCourseBrowseRecordChange(CourseBrowseVo recordVo);
    CommonChangeObservable getCourseBrowseRecordChangeObservable();

    /**
     * The content-evaluate success, state and close observables are separate from the roomId-keyed
     * evaluate callbacks above.
     */
    void notifyContentEvaluateSuccess(RatingCreateVo ratingCreateVo);
    CommonChangeObservable getContentEvaluateSuccessObservable();
    CommonChangeObservable getContentEvaluateStateChangeObservable();
    void notifyContentCloseEvaluate();
    CommonChangeObservable getContentCloseEvaluateObservable();

    /**
     * The SingleDialogNotifyInfo matches the type taken by registerSingleDialogNotifyCallBack near
     * the top.
     */
    void notifySingleDialog(final SingleDialogNotifyInfo notifyInfo);

    /**
     * An added reply carries a full CommonReplyVo, while a deletion carries only the int cloudId.
     */
    void notifyCommonReplyAdd(CommonReplyVo replyVo);
    void notifyCommonReplyDelete(int cloudId);
    CommonChangeObservable getCommonReplyAddObservable();
    CommonChangeObservable getCommonReplyDeleteObservable();

    RedDotsObservable getRedDotsObservable();
    void notifyRedDotsObservable(RedDotVo redDotVo);

    /**
     * Cache-list change has no payload, while OCS download status carries an
     * OCSDownloadStatusNotifyVo.
     */
    void notifyMyCacheListItemChange();
    CommonChangeObservable getMyCacheListItemChangeObservable();
    void notifyOCSDownloadStatusChange(final OCSDownloadStatusNotifyVo ocsDownloadStatusNotify);
    CommonChangeObservable getOCSDownloadStatusChangeObservable();

    /**
     * Pause-setting and red-dot changes carry value objects, while the complement change takes no
     * payload.
     */
    void notifyOCSPlayerPauseSettingChange(OCSPlayerPauseSettingVo ocsPlayerPauseSettingVo);
    CommonChangeObservable getOCSPlayerPauseSettingObservable();
    void notifyOCSDownloadDataComplementChange();
    CommonChangeObservable getOCSDownloadDataComplementObservable();
    void notifyOCSDownloadRedDotChange(OCSDownloadRedDotNotifyVo ocsDownloadRedDotNotify);
    CommonChangeObservable getOCSDownloadRedDotChangeObservable();

    /**
     * The Programme-spelled channels here are separate from the Program-spelled ones above, with
     * their own observable types and payloads.
     */
    void notifyProgrammeSubscribeObservers(ProgrammeSubscribeNtfVo programmeSubscribeNtfVo);
    ProgrammeSubscribeObservable getProgrammeSubscribeObservable();
    void notifyProgrammeStart(ProgrammeStartNtfVo programmeStartNtfVo);
    ProgrammeStartObservable getProgrammeStartObservable();
    void notifyProgrammeInfoChangeObservers(ProgrammeItem2Vo programmeItem2Vo);
    ProgrammeInfoChangeObservable getProgrammeInfoChangeObservable();

    CommonChangeObservable getGroupActiveStatusObservable();

    /**
     * Program-reverse observers are handed a ProgramReverseNtfVo.
     */
    CommonChangeObservable getProgramReverseObservable();
    void notifyProgramReverseObserver(ProgramReverseNtfVo programReverseNtfVo);

    /**
     * The new price is passed as an int on the course cut-price observable.
     */
    void notifyCourseCutPriceChange(int price);
    CommonChangeObservable getCourseCutPriceObservable();

    /**
     * The keyword is pushed to the observable returned by getSearchRetryObservable near the top of
     * the interface.
     */
    void notifySearchRetryObservers(String keyword);
    /**
     * The int cloud_id pairs by name with CloseRecordObservable.
     */
    void notifyCloseRecordObservers(int cloud_id);
    CloseRecordObservable getCloseRecordObservable();

    /**
     * This close-evaluate observable has its own type and is separate from
     * getContentCloseEvaluateObservable above.
     */
    CloseEvaluateObservable getCloseEvaluateObservable();
    void notifyCloseEvaluateObservers();

    /**
     * No payload is passed, so observers learn only that the next lesson should play.
     */
    void notifyContentPlayNextLesson();
    CommonChangeObservable getContentPlayNextLessonObservable();

    /**
     * The getter is named with a Notify suffix but returns a CommonChangeObservable like the other
     * getters.
     */
    void notifyRequestLivePermission();
    CommonChangeObservable getRequestLivePermissionNotify();
}
