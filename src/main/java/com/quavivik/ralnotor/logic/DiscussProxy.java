/*
 * Declares the discussion group operations. These cover local lookups of groups, creators, ids and
 * member info, and member and topic changes reported through callbacks. They also cover handlers
 * for server notices about kicks, invites, joins, departures, topic changes and member lists.
 */
package com.quavivik.ralnotor.logic;

import raltedor.pb.im.discuss.RalteDorIMDiscuss;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.vo.DiscussVo;

import java.util.List;

/**
 * 讨论组相关协议接口
 */
public interface DiscussProxy {
    
    long getCreatorIdByDiscussId(long discussId);
    
    void getDiscussDefaultMemberLimit();
    
    void updateDiscuss(DiscussVo discussVo);
    
    void getDiscussList();
    
    List<DiscussVo> getDiscussVOListFromDB();
    
    DiscussVo getDiscuss(long discussId);

    /**
     * Each notify handler receives an already decoded RalteDorIMDiscuss message.
     */
    void kickoffNotify(RalteDorIMDiscuss.DiscussYouKickedNotify response);

    void deleteDiscuss(long discussId);

    List<Integer> getDiscussIdList();
    
    void modifyDiscussTopic(int discussId, String topic, ProxyCallBack<String> callBack);

    /**
     * removeDiscussMember and modifyDiscussTopic take an int discussId, while lookups such as
     * getDiscuss take a long.
     */
    void removeDiscussMember(int discussId, int userId, ProxyCallBack<Integer> callBack);

    void addDiscussMember(List<Integer> userIdList, int discussId, ProxyCallBack<Long> callBack);

    void createDiscuss(String discussTopic,List<Integer> userCollect,ProxyCallBack<Long> callBack);

    void quitDiscuss(long discussId);

    void ackDiscussMessage(int discussId, int lastMsgId);

    void discussInfoForAppNotify(RalteDorIMDiscuss.DiscussInfoForAppResponse response);

    void discussBasicInfoNotify(RalteDorIMDiscuss.DiscussBaseInfoResponse response);

    void discussMemberListNotify(RalteDorIMDiscuss.DiscussMemberListResponse response);

    List<UserSimpleInfo> getDiscussUserInfo(long discussId);
    
    void modifyTopicNotify(RalteDorIMDiscuss.DiscussTopicChangedNotify response);

    void discussNotifyInvite(RalteDorIMDiscuss.DiscussYouInvitedNotify response);

    void discussRemoveUserNotify(RalteDorIMDiscuss.DiscussUserLeavedNotify response);

    void discussUserJoinedNotify(RalteDorIMDiscuss.DiscussUserJoinedNotify response);
}
