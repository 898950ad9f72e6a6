package com.quavivik.ralnotor.logic;

import raltedor.pb.im.buddy.RalteDorIMBuddy;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.model.business.BuddyGroupInfo;
import com.quavivik.ralnotor.model.business.BuddyListInfo;
import com.quavivik.ralnotor.vo.ContactVo;
import com.quavivik.ralnotor.vo.UserInfoVo;
import com.quavivik.pb.PacketBase;

import java.util.List;

/**
 * 好友相关逻辑代理
 */
public interface BuddyProxy {

    /**
     * Returns its count directly, while most other requests here take a callback or return
     * nothing.
     */
    int getUnreadCountForNewFriend();

    /**
     * Takes no callback and returns nothing.
     */
    void getBuddyList();
    
    /**
     * Buddy ids are ints here, while the discussion-user table stores user ids as longs.
     */
    void getBuddyInfoList(List<Integer> buddyIDs, ProxyCallBack<List<UserInfoVo>> callBack);
    
    void getBuddyListRecently();
    
    void getBuddyRemarkList();
    
    void getBuddyOfflineMsg();
    
    /**
     * A list of ids covers several buddies in one call.
     */
    void getBuddyLastOneMessage(List<Integer> buddyIDs);
    
    /**
     * 获得好友信息
     * @param userId    用户ID
     * @param callBack  结果回调
     */
    void getBuddyInfo(int userId, ProxyCallBack<UserInfoVo> callBack);
    
    /**
     * 获取当前好友的在线状态
     * @param userID    用户ID
     */
    void getBuddyOnlineStatus(int userID);

    /**
     * 添加好友到分组
     * @param groupId   分组ID
     * @param userId    用户ID列表
     * @param callBack  结果回调
     */
    void addUserToBuddyGroup(int groupId,List<Integer> userId, ProxyCallBack<Void> callBack);

    /**
     * 创建好友分组
     * @param groupName  好友分组名称
     * @param callBack   结果回调
     */
    void createBuddyGroup(String groupName,ProxyCallBack<Void> callBack);
    
    /**
     * 重命名好友分组
     * @param groupName  好友分组名称
     * @param callBack   结果回调
     */
    void renameBuddyGroup(int groupId, String groupName,ProxyCallBack<Void> callBack);

    /**
     * The callback carries Void, so it can only signal completion and carries no data back.
     */
    void getBuddySimpleInfo(List<Integer> userIds ,ProxyCallBack<Void> callBack);
    /**
     * 获取好友分组列表
     */
    void getBuddyGroupList();

    /**
     * 删除好友分组
     * @param groupId  分组ID
     * @param callBack   结果回调
     */
    void deleteBuddyGroup(int groupId,ProxyCallBack<Void> callBack);
    
    /**
     * 获取当前mis状态
     * @param callBack   结果回调
     */
    void getBuddyMisState(ProxyCallBack<Void> callBack);
    
    /**
     * 获取当前房间
     * @param callBack   结果回调
     */
    void getBuddyCurrentRoom(List<Integer> userIds, ProxyCallBack<Void> callBack);

    /**
     * 更新好友分组排列顺序
     * @param groupId
     * @param sort
     * @param callBack   结果回调
     */
    void updateBuddyGroupOrder(int groupId, List<Object> sort, ProxyCallBack<Void> callBack);

    /**
     * 申请好友关联
     * @param groupId
     * @param reason  申请理由
     */
    void applyAddBuddyMessage(int buddyId,int groupId,String reason ,String alias ,String gName);

    /**
     * 申请好友关联，手机端确认
     * @param buddyId
     * @param bResult
     * @param reason
     */
    void answerAddBuddyMessage(int buddyId,int bResult,String reason ,String alias ,int groupId ,String gName);

    /**
     * 请求删除好友
     * @param buddyId  好友ID
     * @param groupId  好友所属分组ID
     * @param delBoth  是否双向删除
     */
    void requestDeleteBuddy(int buddyId,int groupId,boolean delBoth);

    void callFansNotify(PacketBase.BuddyNotify notify);// 通知扣聊：新增了您关注的人，想做你的粉丝
    void fansFocusMeNotify(PacketBase.UserInfoNotify notify);// 关注你的人
    
    /**
     * 获取本地联系人列表
     * @param callBack      结果回调
     */
    List<ContactVo> queryContact(ProxyCallBack<List<ContactVo>> callBack);
    
    /**
     * 获取好友与聊天室
     * @param callBack      结果回调
     */
    List<ContactVo>  queryContact(ProxyCallBack<List<ContactVo>> callBack, String filter);
    /**
     * 获取好友信息
     * @param contactList   空列表即可
     * @param callBack      结果回调
     */
    List<ContactVo> queryBuddy(List<ContactVo> contactList,ProxyCallBack<List<ContactVo>> callBack);
    
    /**
     * 获取好友信息
     * @param contactList   空列表即可
     * @param callBack      结果回调
     */
    List<ContactVo> queryBuddy(List<ContactVo> contactList,ProxyCallBack<List<ContactVo>> callBack, String filter);
    
    /**
     * 获取分组信息 包括未分组
     * @param callBack      结果回调
     */
    List<ContactVo> queryBuddyGroup(ProxyCallBack<List<ContactVo>> callBack);

    // 获取分组信息，不包括未分组
    List<BuddyGroupInfo> queryBuddyGroupForAdd();

    /**
     * Takes group records, while insertBuddy takes buddy list records.
     */
    void insertBuddyGroup(List<BuddyGroupInfo> buddys);

    /**
     * 程序启动通知
     * @param packetBase
     */
    void programStartNotify(PacketBase.BuddyNotify packetBase);
    
    /**
     * The handlers below take decoded RalteDorIMBuddy messages directly.
     */
    void notifyDeleteBuddy(RalteDorIMBuddy.DeleteBuddyResponse response); // 删除好友
    
    /**
     * Still part of the contract, so every implementation must provide it despite the deprecation.
     */
    @Deprecated
    void handleBuddyInfo(RalteDorIMBuddy.BuddyInfoResponse response); // 处理获取好友信息
    
    void buddyStateChangedNotify(RalteDorIMBuddy.BuddyStateChangedNotify notify); // 好友上线、下线状态改变通知
    
    void buddyMoodChangedNotify(RalteDorIMBuddy.BuddyMoodChangedNotify notify); // 好友心情改变
    
    void buddyNickChangedNotify(RalteDorIMBuddy.BuddyNickChangedNotify notify);// 好友昵称改变
    
    /**
     * Overloads the request-side method of the same name above; this one takes the incoming
     * message.
     */
    void applyAddBuddyMessage(RalteDorIMBuddy.ApplyAddBuddyMessage notify);// 好友申请消息通知
    
    /**
     * Overloads the request-side method of the same name above; this one takes the incoming
     * message.
     */
    void answerAddBuddyMessage(RalteDorIMBuddy.AnswerAddBuddyMessage notify);// 申请好友析构通知
    
    void buddyChangeStateAction(RalteDorIMBuddy.BuddyChangeStateAction notify);// 好友状态改变（在线，忙碌，隐身改变）
    
    /**
     * A synchronous check with no callback.
     */
    boolean isBuddyInDB(int userID);
    
    void insertBuddy(List<BuddyListInfo> buddyList);

    /*
     * 设置好友备注
     * */
    void setBuddyRemark(int buddyId, String remark, ProxyCallBack<UserInfoVo> callBack);

}
