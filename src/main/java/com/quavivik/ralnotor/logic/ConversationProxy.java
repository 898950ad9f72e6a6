/*
 * Declares how conversation entries are built and kept up to date. Converters turn room, study
 * item and buddy data into ConversationVo lists. Listings return them by page or through a
 * callback. The other methods insert or update entries, apply messages, clear per-subject caches,
 * delete entries and adjust unread counts.
 */
package com.quavivik.ralnotor.logic;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.object.StudyItemInfo;
import com.quavivik.ralnotor.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.vo.ConversationVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.RoomVo;

import java.util.List;
import java.util.Map;

public interface ConversationProxy {
    List<ConversationVo> convertToConversationListForRoom(List<RoomVo> list);
    
    List<ConversationVo> convertToConversationListForStudy(List<StudyItemInfo> list);
    
    List<ConversationVo> convertToConversationListForBuddy(List<RalteDorIMUserInfo.LastContactListResponse.LastContactListInfo> list);
    
    /**
     * This buddy overload takes friend info plus a map from an Integer id to a Long last message
     * id.
     */
    List<ConversationVo> convertToConversationListForBuddy(List<UserSimpleInfo> friendList, Map<Integer,Long> lastMsgIdList);
    
    /**
     * summary:按照最后一条CONVERSATION消息MSGID降序
     * 查询会话列表
     */
    void listConversation(ProxyCallBack<List<ConversationVo>> callBack);


    /**
     * 将visitor会话数据迁移到新的结构
     */
    public void migrateVisitorConversationForRoom();

    /**
     * summary:按照最后一条CONVERSATION消息MSGID降序查询会话列表
     * @param currentPage
     * @param limitNum
     * @return
     */
    List<ConversationVo> listConversation(int currentPage, int limitNum);

    public ConversationVo getConversion(int type, long targetId, int enterfrom);

    /**
     * The list overload returns a list, while the single-entry overload returns only a boolean.
     */
    public List<ConversationVo> insertOrUpdate(List<ConversationVo> iConList);

    public boolean insertOrUpdate(ConversationVo iCon);

    public void updateConversationMessage(MessageVo message);

    public void updateConversationMessage(List<MessageVo> messageList);


    public void removeSubjectCache(int type, int targetType,long subjectId);
    public void clearSubjectCache();

    public boolean deleteConversation(int type, int targetType,List<Long> messageIds);

    /**
     * This overload takes a long target plus enterfrom, while the other takes a list of message
     * ids.
     */
    public boolean deleteConversation(int type, long targetType, int enterfrom);

    public void resetConversationUnreadCount(int type, int targetType, long targetId);

    /**
     * resetConversationUnreadCount takes no count, while this method sets an explicit unReadCount
     * for the same key of type, target type and target id.
     */
    public void updateConversationUnreadCount(int type, int targetType, long targetId, int unReadCount);

    public Object getSubjectObject(ConversationVo iCon);

    /**
     * 获取未接会话消息数量
     * @param applyConList
     * @return
     */
    public int getUnReadMessageCount(List<ConversationVo> applyConList);
}
