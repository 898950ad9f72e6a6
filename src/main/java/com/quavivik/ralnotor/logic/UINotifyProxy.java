/*
 * Declares the UI notification contract: register methods attach a NotifyCallBack or listener,
 * often under a key such as activityId, dialogId, editType, elementId or a chat tuple; unregister
 * methods detach it; notify methods push an event with its payload; and getters hand out
 * observable objects that callers use directly. Many notify payloads match the type parameter of
 * the callback registered for them, for example notifyGroupCard(GroupNotifyInfo) and
 * registerGroupCardNotifyCallBack's NotifyCallBack<GroupNotifyInfo>. Unregister methods identify
 * the registration in one of three ways: by the key, by the callback instance itself, or with no
 * argument at all.
 */
package com.quavivik.ralnotor.logic;

import android.util.Pair;

import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.logic.object.AccountNotifyInfo;
import com.quavivik.ralnotor.logic.object.ConnectNotifyInfo;
import com.quavivik.ralnotor.logic.object.DiscussNotifyInfo;
import com.quavivik.ralnotor.logic.object.EventNotifyInfo;
import com.quavivik.ralnotor.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.HomeNotifyInfo;
import com.quavivik.ralnotor.logic.object.UserNotifyInfo;
import com.quavivik.ralnotor.module.addressbook.listener.OnRefreshUIListener;
import com.quavivik.ralnotor.module.addressbook.observer.CloseActivityObservable;
import com.quavivik.ralnotor.module.addressbook.observer.NewFriendObservable;
import com.quavivik.ralnotor.module.main.object.RedDotVo;
import com.quavivik.ralnotor.module.main.observable.RedDotsObservable;
import com.quavivik.ralnotor.module.message.observer.SensitiveWordsObservable;
import com.quavivik.ralnotor.module.person.listener.OnAccountChangeListener;
import com.quavivik.ralnotor.module.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.module.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.module.person.observer.ClassRemindObserver;
import com.quavivik.ralnotor.module.room.observer.RoomClassEvaluateObservable;
import com.quavivik.ralnotor.module.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.module.tgroup.observer.UserFollowRelationObserver;
import com.quavivik.ralnotor.observer.UserNickNameChangeObservable;
import com.quavivik.ralnotor.vo.MessageVo;

import java.util.List;

/**
 * UI观察者代理接口
 * 
 */
public interface UINotifyProxy {
	/*********************************************** 注册观察者 ***********************************************/
	/**
	 * 登陆结果监听
	 * @param callBack
	 */
	void registerLoginFinishNotify(NotifyCallBack<Boolean> callBack);
	/**
	 * chat消息监听
	 * @param type
	 * @param fromId
	 * @param state
	 * @param classId
	 * @param callBack
	 */
	void registerChatNotifyCallBack(int type, int fromId, int state, long classId, NotifyCallBack<List<MessageVo>> callBack);
	/**
	 * 讨论组消息监听
	 * @param dialogId
	 * @param callBack
	 */
	void registerDiscussChatNotifyCallBack(long dialogId , NotifyCallBack<DiscussNotifyInfo> callBack);
	/**
	 * 讨论组卡片刷新监听
	 * @param dialogId
	 * @param callBack
	 */
	void registerDiscussCardRefreshNotifyCallBack(long dialogId, NotifyCallBack<DiscussNotifyInfo> callBack);
	/**
	 * 讨论组列表刷新监听
	 * @param callBack
	 */
	void registerGroupDiscussListRefreshNotifyCallBack(NotifyCallBack<Boolean> callBack);
	/**
	 * 聊天列表消息监听
	 * @param messageType
	 * @param messageTypeExt
	 * @param userId
	 * @param callBack
	 */
	void registerMessageListChangeListener(int messageType, int messageTypeExt, long userId, NotifyCallBack<Boolean> callBack);
	/**
	 * 聊天列表消息监听
	 * @param messageType
	 * @param messageTypeExt
	 * @param userId
	 */
	void unregisterMessageListChangeListener(int messageType,
			int messageTypeExt, long userId);
	/**
	 * 编辑完成监听
	 * @param editType
	 * @param callBack
	 */
	void registerEditFinishedNotifyCallBack(int editType, NotifyCallBack<Pair<String, Integer>> callBack);
	/**
	 * 显示Toast提醒
	 * @param callBack
	 */
	void registerShowToastNotifyCallBack(NotifyCallBack<String> callBack);
	/**
	 * 注册跳转到编辑内容
	 * @param editType
	 */
	void registerJumpEditNotifyCallBack(int editType, NotifyCallBack<String> callBack);
	/**
	 * 注册需要刷新内容
	 * @param callBack
	 */
	void registerGroupCardNotifyCallBack(long activityId, NotifyCallBack<GroupNotifyInfo> callBack);

	/**
	 * 进行中讲义
	 * @param activityId
	 * @param callBack
	 */
    void registerProgramNotifyCallBack(long activityId, NotifyCallBack<GroupNotifyInfo> callBack);
	/**
	 * 注册活动聊天消息提示
	 * @param callBack
	 */
	void registerGroupChatNotifyCallBack(long activityId, NotifyCallBack<GroupNotifyInfo> callBack);
	/**
	 * 注册刷新网络状态界面
	 * @param callBack
	 */
	void registerNetWorkStatusListener(NotifyCallBack<Integer> callBack);
	/**
	 * 注册元素变化通知
	 * @param elementId
	 * @param callBack
	 */
	void registerLayoutChangedNotifyCallBack(int elementId, NotifyCallBack<Pair<Integer, Integer>> callBack);
	/**
	 * 注册创建活动成功通知
	 * @param callBack
	 */
	void registerGroupCreateFinishNotifyCallBack(long activityId, NotifyCallBack<GroupNotifyInfo> callBack);
	/**
	 * 注册进入活动成功通知
	 * @param callBack
	 */
	void registerEnterGroupNotifyCallBack(NotifyCallBack<Boolean> callBack);
	/**
	 * 注册结束直播
	 * @param callBack
	 */
	void registerGroupStopActivityNotifyCallBack(long activityId, NotifyCallBack<GroupNotifyInfo> callBack);
	/**
	 * 注册开始直播
	 * @param callBack
	 */
	void registerGroupLiveNotifyCallBack(long activityId, NotifyCallBack<GroupNotifyInfo> callBack);
	/**
	 * 注册添加@消息
	 */
	void registerGroupAtNotifyCallBack(long activityId, NotifyCallBack<GroupNotifyInfo> callBack);

	/**
	 * 注册首页刷新
	 */
	void registerHomeRefreshNotifyCallBack(NotifyCallBack<HomeNotifyInfo> callBack);
	
	/**
	 * 注册用户鲜花改变
	 */
	void registerUserFlowerChangeNotifyCallBack(
			NotifyCallBack<Integer> callBack);
	
	/**
	 * Takes no key, and its payload type matches notifyUserCard(UserNotifyInfo); it is removed by
	 * the no-argument unregisterUserCardNotifyCallBack.
	 */
	void registerUserCardNotifyCallBack(NotifyCallBack<UserNotifyInfo> callBack);
	
	/**
	 * 注册账号状态变更
	 */
	void registerAccountStatusListener(
			NotifyCallBack<AccountNotifyInfo> callBack);

    /**
     * 注册账号变更通知
     * @param listener
     */
    void registerAccountChangeListener(final OnAccountChangeListener listener);

	/**
	 * 应用内消息状态变更
	 */
	void registerEventListener(NotifyCallBack<EventNotifyInfo> callBack);

	/**
	 * 注册是否能请求群列表
	 */
	void registerRequestGroupListOkNotifyCallBack(NotifyCallBack<Boolean> callBack);
	
	/**
	 * 注册socket连接状态
	 */
	void registerConnectStatusListener(
			NotifyCallBack<ConnectNotifyInfo> callBack);


	/**
	 * 通知为跟读活动发布者通知
	 * @param callBack
	 */
	void registerCallFollowerNtfCallBack(NotifyCallBack<CallFollowerNtfVo> callBack);

	/**
	 * 请求加好友
	 * @param callBack
	 */
	void registerAddFriendCallBack(NotifyCallBack<Integer> callBack);

	/**
	 * 注册刷新界面的观察者
	 * @param callback
	 */
	void registerRefreshUIListener(OnRefreshUIListener callback);

    /**
     * Exposes the observer object itself, so callers attach to it directly instead of through a
     * register method.
     */
    UserFollowRelationObserver getUserFollowRelationObserver();

	/**
	 * Pushes a UserFollowRelationNotify to the follow-relation observer returned by the getter
	 * above.
	 */
	void notifyUserFollowRelationObserver(UserFollowRelationNotify notify);

	/**
	 * deleteBuddy
	 */
	void registerDeleteBuddyNotifyCallBack(int fromId, NotifyCallBack<Boolean> callBack);


    /**
     * 注册好友消息
     * @param listener
     */
    void registerFriendChatNotifyCallBack(NotifyCallBack<DiscussNotifyInfo> listener);


    /*********************************************** 注销观察者 ***********************************************/
	void unregisterLoginFinishNotify(NotifyCallBack<Boolean> callBack);

	/**
	 * Takes the same type, fromId, state and classId keys as registerChatNotifyCallBack, minus the
	 * callback, so a caller must repeat its exact registration values. Neither notifyChat overload
	 * takes a state argument.
	 */
	void unregisterChatNotifyCallBack(int type, int fromId, int state, long classId);

	/**
	 * 注销讨论组消息监听
	 * @param dialogId
	 */
	void unregisterDiscussChatNotifyCallBack(long dialogId);
	/**
	 * 注销讨论组卡片刷新监听
	 * @param dialogId
	 */
	void unregisterDiscussCardRefreshNotifyCallBack(long dialogId);
	/**
	 * 注销讨论组列表消息监听
	 */
	void unregisterGroupDiscussListRefreshNotifyCallBack();
	
	/**
	 * Keyed by editType; the matching notifyEditFinished also takes an editType plus a
	 * Pair<String, Integer> result.
	 */
	void unregisterEditFinishedNotifyCallBack(int editType);
	
	/**
	 * Takes no argument, so it cannot single out one of several toast callbacks.
	 */
	void unregisterShowToastChangeNotifyCallBack();

	/**
	 * Keyed by editType; notifyJumpEdit passes a String, matching the NotifyCallBack<String> type.
	 */
	void unregisterJumpEditNotifyCallBack(int editType);

	/**
	 * Keyed by activityId, while notifyGroupCard receives only a GroupNotifyInfo and no separate
	 * activityId argument.
	 */
	void unregisterGroupCardNotifyCallBack(long activityId);

    /**
     * Same activityId key as registerProgramNotifyCallBack; notifyProgram likewise takes only a
     * GroupNotifyInfo.
     */
    void unregisterProgramNotifyCallBack(long activityId);

	/**
	 * Keyed by activityId; its notify side is notifyGroupChat(GroupNotifyInfo).
	 */
	void unregisterGroupChatNotifyCallBack(long activityId);
	
	/**
	 * Takes the callback instance rather than a key, so the caller must keep the same reference it
	 * registered with.
	 */
	void unregisterNetWorkStatusListener(NotifyCallBack<Integer> callBack);
	
	/**
	 * Keyed by elementId, matching notifyLayoutChanged(elementId, Pair<Integer, Integer>).
	 */
	void unregisterLayoutChangedNotifyCallBack(int elementId);
	
	/**
	 * Keyed by activityId; notifyGroupCreateFinish carries a GroupNotifyInfo.
	 */
	void unregisterGroupCreateFinishNotifyCallBack(long activityId);

	/**
	 * Takes no argument, like its register counterpart's Boolean callback, whose notifyEnterGroup
	 * also carries nothing.
	 */
	void unregisterEnterGroupNotifyCallBack();
	
	/**
	 * Keyed by activityId; notifyGroupStopActivity passes a GroupNotifyInfo.
	 */
	void unregisterGroupStopActivityNotifyCallBack(long activityId);
	
	/**
	 * Keyed by activityId; notifyGroupAt passes a GroupNotifyInfo.
	 */
	void unregisterGroupAtNotifyCallBack(long activityId);
	
	/**
	 * Takes no argument; the registered callback expects a HomeNotifyInfo although
	 * notifyHomeRefresh takes none.
	 */
	void unregisterHomeRefreshNotifyCallBack();


	/**
	 * Takes no argument; notifyUserFlowerChange delivers an int where the callback is typed
	 * Integer.
	 */
	void unregisterUserFlowerChangeNotifyCallBack();

	/**
	 * Takes no argument, matching the unkeyed registration.
	 */
	void unregisterUserCardNotifyCallBack();

	/**
	 * Identifies the registration by callback instance, so the same reference must be passed back.
	 */
	void unregisterAccountStatusListener(
			NotifyCallBack<AccountNotifyInfo> callBack);

    /**
     * 反注册账号变更通知
     * @param listener
     */
    void unregisterAccountChangeListener(final OnAccountChangeListener listener);

	/**
	 * Identifies the registration by callback instance, like the account-status and connect-status
	 * variants.
	 */
	void unregisterEventListener(NotifyCallBack<EventNotifyInfo> callBack);

	/**
	 * Takes no argument; notifyRequestGroupListOk(boolean) feeds the NotifyCallBack<Boolean>.
	 */
	void unregisterRequestGroupListOkChangeNotifyCallBack();
	
	/**
	 * Identifies the registration by callback instance; notifyConnectStatusChanged supplies the
	 * ConnectNotifyInfo.
	 */
	void unregisterConnectStatusListener(
			NotifyCallBack<ConnectNotifyInfo> callBack);



	/**
	 * Takes no argument; notifyFollowingCalling supplies the CallFollowerNtfVo.
	 */
	void unregisterCallFollowerNtfCallBack();

    /**
     * 反注册刷新界面用的监听器
     */
    void unregisterRefreshUIListener();

	/**
	 * Takes no argument; notifyAddFriend passes an Integer to the NotifyCallBack<Integer>.
	 */
	void unregisterAddFriendCallBack();


	/**
	 * 注销删除好友通知
	 */
	void unregisterDeleteBuddyNotifyCallBack(int fromId);


    /**
     * 注销好友消息
     */
    void unregisterFriendChatNotifyCallBack();
	
	/*********************************************** 调用观察者 ***********************************************/
	void notifyLoginFinish(boolean success);
	/**
	 * 调用chat消息监听
	 * @param entityType
	 * @param type
	 * @param fromId
	 * @param classId
	 * @param message
	 */
	void notifyChat(int entityType , int type ,int fromId , long classId , List<MessageVo> message);
	/**
	 * 调用chat消息监听
	 * @param entityType
	 * @param type
	 * @param classId
	 * @param message
	 */
	void notifyChat(int entityType , int type , long classId , List<MessageVo> message);
	/**
	 * 调用讨论组消息监听
	 * @param discussInfo
	 */
	void notifyDiscussChat(DiscussNotifyInfo discussInfo);
	/**
	 * 调用讨论组列表刷新
	 */
	void notifyGroupDiscussListRefresh();
	/**
	 * 调用DiscussCard刷新消息监听
	 * @param discussInfo
	 */
	void notifyDiscussCard(DiscussNotifyInfo discussInfo);
	/**
	 * 调用消息列表变化
	 * @param type
	 * @param playType
	 * @param userId
	 */
	void notifyMessageListChanged(int type ,int playType , long userId);
	/**
	 * 调用编辑完成
	 */
	void notifyEditFinished(int editType , Pair<String, Integer> result);
	/**
	 * 调用用户鲜花更新
	 */
	void notifyUserFlowerChange(int type);
	/**
	 * 调用显示Toast
	 */
	void notifyShowToast(String showToast);
	/**
	 * 跳转到编辑界面
	 */
	void notifyJumpEdit(int editType , String nickName);
	/**
	 *  调用卡片刷新
	 */
	void notifyGroupCard(GroupNotifyInfo info);

    /**
     * 调用当前正在上课的讲义通知
     */
    void notifyProgram(GroupNotifyInfo info);

	/**
	 * 调用创建结束
	 */
	void notifyGroupCreateFinish(GroupNotifyInfo info);

	/**
	 * 调用进入活动或直播成功
	 */
	void notifyEnterGroup();

	/**
	 * 调用直播中刷新
	 */
	void notifyGroupLive(GroupNotifyInfo info);
	
	/**
	 * 调用结束直播
	 */
	void notifyGroupStopActivity(GroupNotifyInfo info);
	/**
	 * 调用添加@消息
	 */
	void notifyGroupAt(GroupNotifyInfo info);
	
	/**
	 * Supplies the Integer expected by callbacks from registerNetWorkStatusListener.
	 */
	void notifyNetWorkChanged(int type);
	
	/**
	 * Carries the elementId key together with a Pair<Integer, Integer> layout payload.
	 */
	void notifyLayoutChanged(int elementId , Pair<Integer, Integer> layoutInfo);
	
	/**
	 * Takes only a GroupNotifyInfo, with no separate activityId argument.
	 */
	void notifyGroupChat(GroupNotifyInfo info);
	
	/**
	 * 调用内存缓存区
	 */
	void notifyHomeCacheChanged();
	
	/**
	 * Takes no argument, unlike notifyHomeCacheChanged's sibling callback type HomeNotifyInfo.
	 */
	void notifyHomeRefresh();
	
	
	/**
	 * Supplies the UserNotifyInfo for the unkeyed user-card callback.
	 */
	void notifyUserCard(final UserNotifyInfo info);

	/**
	 * Supplies the AccountNotifyInfo expected by account-status callbacks.
	 */
	void notifyAccountStatusChanged(final AccountNotifyInfo accountNotifyInfo);

    /**
     * 通知账号变更
     */
    void notifyAccountChangeListener();
	
	/**
	 * Supplies the EventNotifyInfo expected by event listeners.
	 */
	void notifyEventChanged(final EventNotifyInfo eventUIInfo);

	/**
	 * The boolean becomes the Boolean payload of the request-group-list callback.
	 */
	void notifyRequestGroupListOk(boolean flag);

	/**
	 * Supplies the ConnectNotifyInfo expected by connect-status callbacks.
	 */
	void notifyConnectStatusChanged(ConnectNotifyInfo connectNotifyInfo);

	/**
	 * 注销开始直播
	 */
	void unregisterGroupLiveNotifyCallBack(long activityId);

    /**
     * 刷新内存&缓存
     */
    void notifyRefresh(int requestType);

	/**
	 * 刷新新的好友列表
	 */
	void notifyNewFriendRefresh();
	/**
	 * 取消注册刷新新的好友列表
	 */
	void unregisterNewFriendRefreshNotifyCallBack();
	/**
	 * 注册刷新新的好友列表
	 */
	void registerNewFriendRefreshNotifyCallBack(NotifyCallBack<Boolean> callBack);
    /**
     * 好友消息
     */
    void notifyFriendChat(DiscussNotifyInfo discussInfo);
	/**
	 * 监测通道是否打开
	 */
	boolean checkCurrentChat(int entityType ,int type ,long classId);
	/**
	 * 触发讲义开始通知
	 */
	void notifyProgramStart(ProgramNtfVo vo);
	/**
	 * Payload type matches notifyProgramStart(ProgramNtfVo).
	 */
	void registerProgramStartNtfCallBack(NotifyCallBack<ProgramNtfVo> callBack);
	/**
	 * Takes no argument, so it removes the registration without a key.
	 */
	void unregisterProgramStartNtfCallBack();

	/**
	 * 通知跟读可以点名回调
	 */
	void notifyFollowingCalling(CallFollowerNtfVo vo);

	/**
	 * 添加朋友
	 * @param vo
	 */
	void notifyAddFriend(Integer vo);

	/**
	 * Takes activityId as a String, whereas most other methods here take activityId as a long.
	 */
	void notifyRoomClassEvaluate(String activityId);

	/**
	 * 删除好友
	 * @param userId
	 * @param isDelete
	 */
	void notifyDeleteBuddy(int userId,Boolean isDelete);

	/**
	 * Hands out the observer object itself; no notify method for it is declared in this interface.
	 */
	ClassRemindObserver getClassRemindObserver();

	/**
	 * Returns the observable directly; notifyRoomClassEvaluate is the declared notify method with
	 * a related name.
	 */
	RoomClassEvaluateObservable getRoomClassEvaluateObservable();
	/**
	 * Pushes a MessageVo to the observable returned by getSensitiveWordsObserver.
	 */
	void notifySensitiveWordsObserver(MessageVo messageVo);

	/**
	 * Returns the observable that notifySensitiveWordsObserver feeds.
	 */
	SensitiveWordsObservable getSensitiveWordsObserver();




	/**
	 * Pushes a RedDotVo to the observable returned by getRedDotsObservable.
	 */
	void notifyRedDotsObservable(RedDotVo redDotVo);
	/**
	 * Returns the observable fed by notifyRedDotsObservable.
	 */
	RedDotsObservable getRedDotsObservable();

	/**
	 * Returns the observable that closeActivityObservableNotify triggers.
	 */
	CloseActivityObservable getCloseActivityObservableInstance();

	/**
	 * Takes no argument; it only triggers the observable returned above.
	 */
	void closeActivityObservableNotify();

	/**
	 * Returns the observable fed by newFriendObservableNotify.
	 */
	NewFriendObservable getNewFriendObservableInstance();

	/**
	 * Passes an int userId to the new-friend observable.
	 */
	void newFriendObservableNotify(int userId);

	/**
	 * No notify method for this observable is declared here, so updates must go through the
	 * returned object.
	 */
	UserNickNameChangeObservable getUserNickNameChangeObservableInstance();
}
