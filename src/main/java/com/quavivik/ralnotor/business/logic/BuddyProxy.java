/*
 * Declares the buddy operations of the business layer. It covers requests whose answers come back
 * through ProxyCallBack, and handlers that take incoming protobuf messages: RalteDorIMBuddy types
 * and PacketBase BuddyNotify or UserInfoNotify. It also covers local queries over buddy groups,
 * follow and fan lists, remarks and recalled messages. Several queries return a list and also take
 * a callback, so a caller can use either the return value or the answer in the callback.
 */
package com.quavivik.ralnotor.business.logic;

import raltedor.pb.im.buddy.RalteDorIMBuddy;

import com.quavivik.ralnotor.business.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.BuddyGroupInfo;
import com.quavivik.ralnotor.model.business.BuddyListInfo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.model.business.FollowUserInfo;
import com.quavivik.ralnotor.model.business.RecallInfo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.pb.PacketBase;

import java.util.HashMap;
import java.util.List;

public interface BuddyProxy {

    /**
     * 请求获取好友组
     */
    void getBuddyGroupList();

    /**
     * 请求刷新好友列表
     */
    void getBuddyList();

    /**
     * 请求获取备注信息
     */
    void getBuddyRemarkList();

    /**
     * 请求获取关注列表
     */
    void getBuddyFollowList();


    /**
     * 请求刷新好友未读消息
     */
    void getBuddyMisState(ProxyCallBack<Void> callBack);

    /**
     * 添加好友请求
     *
     * @param accountId
     * @param buddyGroupId
     * @param reason
     * @param domain
     * @param nickName
     */
    void applyAddBuddyMessage(int accountId, int buddyGroupId, String reason, String domain, String nickName);

    /**
     * 处理添加好友请求
     *
     * @param accountId
     * @param result
     * @param domain
     * @param reason
     * @param buddyGroupId
     * @param nickName
     */
    void answerAddBuddyMessage(int accountId, int result, String domain, String reason, int buddyGroupId, String nickName);

    /**
     * 触发删除用户事件
     *
     * @param accountId
     * @param deleteBuddy  是否删除好友 实际上是关注
     * @param deleteFollow 是否删除粉丝关系
     */
    void requestDeleteBuddy(int accountId, int deleteBuddy, boolean deleteFollow);

    /**
     * Takes a batch of buddy ids. The Void callback carries no payload, only success or failure.
     */
    void getBuddyCurrentRoom(List<Integer> buddyIdList, ProxyCallBack<Void> callBack);

    void getBuddyLastOneMessage(List<Integer> buddyIdList);

    /**
     * 获取好友的离线消息
     */
    void getBuddyOfflineMsg();

    /**
     * Single-user lookup. The batch form below answers with one UserInfoVo per entry in a list.
     */
    void getBuddyInfo(int accountId, ProxyCallBack<UserInfoVo> callBack);

    void getBuddyInfoList(List<Integer> buddyIdList, ProxyCallBack<List<UserInfoVo>> callBack);

    void handleRecentBuddyList(List<BuddyListInfo> list);

    /**
     * Same as the one-argument overload, plus an explicit needResetBuddyList flag.
     */
    void handleRecentBuddyList(List<BuddyListInfo> list, boolean needResetBuddyList);

    /**
     * buddyGroupList is the input to search. The result is returned and also passed through the
     * callback.
     */
    List<ContactVo> queryBuddy(List<ContactVo> buddyGroupList, ProxyCallBack<List<ContactVo>> ProxyCallback);

    void buddyStateChangedNotify(RalteDorIMBuddy.BuddyStateChangedNotify notify);

    void buddyMoodChangedNotify(RalteDorIMBuddy.BuddyMoodChangedNotify notify);

    void buddyNickChangedNotify(RalteDorIMBuddy.BuddyNickChangedNotify notify);

    /**
     * Overload of the add request above that takes the whole protobuf message instead of separate
     * fields. The answer overload below mirrors it.
     */
    void applyAddBuddyMessage(RalteDorIMBuddy.ApplyAddBuddyMessage msg);

    void answerAddBuddyMessage(RalteDorIMBuddy.AnswerAddBuddyMessage msg);

    @Deprecated
    void handleBuddyInfo(RalteDorIMBuddy.BuddyInfoResponse message);

    /**
     * Takes the server's DeleteBuddyResponse, not the request arguments of requestDeleteBuddy.
     */
    void notifyDeleteBuddy(RalteDorIMBuddy.DeleteBuddyResponse message);

    List<ContactVo> queryBuddyGroup(ProxyCallBack<List<ContactVo>> proxyCallBack);

    /**
     * Buddy groups are created by name but renamed, deleted and filled by numeric id. Each of
     * these calls answers only success or failure.
     */
    void createBuddyGroup(String buddyGroupName, ProxyCallBack<Void> proxyCallBack);

    void renameBuddyGroup(int buddyGroupId, String buddyGroupName, ProxyCallBack<Void> proxyCallBack);

    void deleteBuddyGroup(int buddyGroupId, ProxyCallBack<Void> proxyCallBack);

    List<ContactVo> queryContact(ProxyCallBack<List<ContactVo>> proxyCallBack);

    /**
     * Synchronous; unlike the other group queries, it takes no callback.
     */
    List<BuddyGroupInfo> queryBuddyGroupForAdd();

    void addUserToBuddyGroup(int buddyGroupId, List<Integer> buddyIdList, ProxyCallBack<Void> proxyCallBack);

    /**
     * The new order arrives as an untyped List of Object.
     */
    void updateBuddyGroupOrder(int buddyGroupId, List<Object> buddyGroupList, ProxyCallBack<Void> proxyCallBack);

    void getBuddySimpleInfo(List<Integer> accountIdList, ProxyCallBack<List<UserSimpleInfo>> proxyCallBack);

    /**
     * Synchronous query with no callback.
     */
    List<Integer> queryMutualUserIdList();

    void callFansNotify(PacketBase.BuddyNotify buddyNotify);

    /**
     * The only fan handler here that takes a UserInfoNotify instead of a BuddyNotify.
     */
    void fansFocusMeNotify(PacketBase.UserInfoNotify userInfoNotify);

    void getUserInfoList(List<Integer> accountIdList, ProxyCallBack<List<FollowUserInfo>> proxyCallBack);

    /**
     * Synchronous counterpart to the callback-based getUserInfoList above.
     */
    List<FollowUserInfo> getFollowUserList();

    /**
     * Answers with the user's UserInfoVo. updateFollowRemark below takes no callback at all.
     */
    void setBuddyRemark(int accountId, String remark, ProxyCallBack<UserInfoVo> proxyCallBack);

    void updateFollowRemark(int followId, String remark);

    void notifyBuddyRemarkSyn(PacketBase.BuddyNotify buddyNotify);

    void notifyChatMsgRead(PacketBase.BuddyNotify buddyNotify);

    void notifyRemoveFans(PacketBase.BuddyNotify buddyNotify);

    void notifyAddFans(PacketBase.BuddyNotify buddyNotify);

    void notifyRecallMsg(PacketBase.BuddyNotify buddyNotify);

    /**
     * Ids are long here, while most other methods take int account ids. The callback carries a
     * Boolean result.
     */
    void requestRecallMsg(long accountId, long msgId, ProxyCallBack<Boolean> proxyCallBack);

    /**
     * Answers with a map of RecallInfo keyed by Long, fetched relative to lastMsgId.
     */
    void requestHistoryRecallMsg(long targetId, long lastMsgId, ProxyCallBack<HashMap<Long, RecallInfo>> proxyCallBack);

    /**
     * 关注列表更新通知
     *
     * @param buddyNotify
     */
    void notifyFollowChange(PacketBase.BuddyNotify buddyNotify);

    /**
     * 请求查询好友语音消息已听通知
     */
    void requestBuddyVoiceMsgHearSyn(int accountId, int targetId);

    /**
     * 通知好友语音消息已听通知
     *
     * @param notify
     */
    void notifyBuddyVoiceMsgHearSyn(PacketBase.BuddyNotify notify);

    /**
     * 插入一组好友
     *
     * @param buddyList
     */
    void insertBuddy(List<BuddyListInfo> buddyList);

    /**
     * 插入一组联系人组
     *
     * @param buddyGroupList
     */
    void insertBuddyGroup(List<BuddyGroupInfo> buddyGroupList);

    /**
     * 判断buddy是否重复
     *
     * @param uid
     */
    boolean isBuddyInDB(int uid);

    /**
     * tgroup收费节目开播推送通知给兴趣用户
     */
    void notifyChargeGroupProgramStart(PacketBase.BuddyNotify buddyNotify);
    /**
     * 关注人开播推送
     */
    void programStartNotify(PacketBase.BuddyNotify buddyNotify);

    /**
     * 推荐usr
     */
    void programmeStartNotify(PacketBase.BuddyNotify buddyNotify);

    void buddyChangeStateAction(RalteDorIMBuddy.BuddyChangeStateAction buddyChangeStateAction);

    void getBuddyOnlineStatus(int userId);

    /**
     * Returns the follow list and also answers through the callback.
     */
    List<ContactVo> getFollowList(ProxyCallBack<List<ContactVo>> proxyCallBack);

    /**
     * Overloads of queryContact and queryBuddy that add a filterPinyin string to the same inputs.
     */
    List<ContactVo> queryContact(ProxyCallBack<List<ContactVo>> proxyCallBack, String filterPinyin);

    List<ContactVo> queryBuddy(List<ContactVo> buddyGroupList, ProxyCallBack<List<ContactVo>> proxyCallBack, String filterPinyin);
}
