/*
 * Declares conversation storage and conversion. Conversations are addressed by a type, a scene
 * type and a target id; most storage methods return their result directly, and only the
 * listConversation overloads and listBuddyConversation take a callback. The convertTo methods
 * build ConversationVo lists from four different sources: protobuf contact entries, user info with
 * an unread map, rooms and study items. The unread-count and subject-cache methods work on that
 * same type, scene type and target id key.
 */
package com.quavivik.ralnotor.business.logic;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.quavivik.ralnotor.business.logic.object.StudyItemInfo;
import com.quavivik.ralnotor.business.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RoomVo;

import java.util.List;
import java.util.Map;

// 会话
public interface ConversationProxy {
    
    boolean insertOrUpdate(ConversationVo conversationVo);
    /**
     * List overload of insertOrUpdate; it returns the resulting ConversationVo list instead of a
     * boolean.
     */
    List<ConversationVo> insertOrUpdate(List<ConversationVo> list);
    
    List<ConversationVo> listConversation(int type, int isVisitor);
    
    /**
     * Computes an unread total from a list the caller passes in, rather than reading storage by
     * key.
     */
    int getUnReadMessageCount(List<ConversationVo> convertListForBuddy);
    // 向服务器请求最新的联系人列表
    void listBuddyConversation(ProxyCallBack<List<ConversationVo>> callBack);
    // 更新当前会话的最后一条消息
    void updateConversationMessage(MessageVo message);
    
    void updateConversationDeleteStatus(List<ConversationVo> insertOrUpdate, int isDel);
    /**
     * targetId is an int here, while the other keyed methods take it as a long.
     */
    void updateConversationDeleteStatus(int type, int targetId, int sceneType, int isDelete);
    void updateConversationMessage(List<MessageVo> messages);
    void onlyUpdateConversationMessage(List<MessageVo> conversationMessagesLastMerge);
    List<ConversationVo> update(List<ConversationVo> list);
    boolean deleteConversation(int type, long conversationId, int deleteBy);
    
    void listConversation(ProxyCallBack<List<ConversationVo>> proxyCallBack);
    /**
     * Same callback as the one-argument listConversation, plus any number of latestMessage
     * strings.
     */
    void listConversation(ProxyCallBack<List<ConversationVo>> proxyCallBack, String... latestMessage);
    
    List<ConversationVo> convertToConversationListForBuddy(
            List<RalteDorIMUserInfo.LastContactListResponse.LastContactListInfo> lastContactList);

    /**
     * The unread counts are looked up by Integer keys in unreadCountMap, which is passed
     * separately from the user list.
     */
    List<ConversationVo> convertToConversationListForBuddy(List<UserSimpleInfo> user, Map<Integer, Long> unreadCountMap);

    List<ConversationVo> convertToConversationListForRoom(List<RoomVo> myRoomList);

    List<ConversationVo> convertToConversationListForStudy(List<StudyItemInfo> chatSessionInfo);
    
    void updateConversationUnreadCount(int type, int sceneType, long targetId, int unreadCount);
    
    /**
     * Single lookup by the full type, targetId and sceneType key; the parameter order differs from
     * updateConversationUnreadCount.
     */
    ConversationVo getConversion(int type, long targetId, int sceneType);
    
    void resetConversationUnreadCount(int type, int sceneType, long targetId);
    
    boolean deleteConversation(int type, int sceneType);
    
    /**
     * Narrows deletion for a type and sceneType to the given target ids.
     */
    boolean deleteConversation(int type, int sceneType, List<Long> targetIds);
    
    void migrateVisitorConversationForRoom();

    void updateTopMessageColumn();

    void clearSubjectCache();

    void removeSubjectCache(int type, int sceneType, long targetId);

    /**
     * Returns a plain Object, so callers have to cast the result themselves.
     */
    Object getSubjectObject(ConversationVo conversation);
}
