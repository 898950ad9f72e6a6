package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.MessageVo;

import java.util.List;
import java.util.Map;

/**
 * 消息相关操作
 * 
 * 
 */
public interface MessageProxy {

    /**
     * 处理需要入库的消息
     * 
     * @param messageList
     */
    List<MessageVo> insertOrUpdateMessageList(List<MessageVo> messageList);

    /**
     * 处理入库消息 用DbId 查询
     * 
     * @param messageVo
     */
    MessageVo insertOrUpdateMessageByDbId(MessageVo messageVo);

    /**
     * 所有入库人消息都在这里处理（包括自己发的）
     * 
     * @param messageVo
     * @return
     */
    MessageVo handleLocalFakeMessage(MessageVo messageVo);

    /**
     * 所有入库人消息都在这里处理
     * 
     * @param messageVo
     * @return
     */
    MessageVo handleSendMessage(MessageVo messageVo);

    /**
     * 所有入库PUSH消息（自己发送推送没有走这里推送过来的消息都在这里处理）
     * 
     * @param messageVo
     * @return
     */
    MessageVo handlePushMessage(MessageVo messageVo);

    /**
     * 所以由接口取下来的消息，都都在这里处理
     * 
     * @param messageVo
     * @return
     */
    MessageVo handleSlipMessage(MessageVo messageVo);
    /**
     * 处理邀请消息
     * @param message
     * @return
     */
    public MessageVo handleInviteMessage(MessageVo message);

    /**
     * 根据类型列表当前用户消息
     * 
     * @param msgType
     * @return
     */
    List<MessageVo> listMessage(int msgType);

    /**
     * 列表消息
     * 
     * @param type
     *            聊天类型（2人，群等，见常量定义）
     * @param subId
     *            聊天子ID 。GroupId 或者 RoomId
     * @param targetId
     *            聊天目标ID
     * @param msgType
     *            消息大分类
     * @return
     */
    List<MessageVo> listMessage(int type, int subId, long targetId, int msgType, int pageIndex, int pageSize);

    /**
     * Finds a message by server id within one conversation.
     */
    MessageVo findMessage(int type, int subId, long targetId, int msgType, long serverMsgId);

    /**
     * Looks up by the local database id rather than the server id.
     */
    MessageVo findMessageByDbId(long dbId);

    /**
     * 保存一串消息项
     * 
     * @param list
     * @return
     */
    List<MessageVo> insertMessageList(List<MessageVo> list);

    /**
     * 删除某个消息
     * 
     * @param messageVo
     */
    boolean deleteMessage(MessageVo messageVo);

    /**
     * 删除消息
     * 
     * @param messageVoList
     * @return
     */
    boolean deleteMessage(List<MessageVo> messageVoList);

    /**
     * 根据消息ID删除消息
     * 
     * @param type
     * @param subId
     * @param ids
     * @return
     */
    boolean deleteMessage(int type, int subId, List<Long> ids);

    /**
     * 更新消息体的发送状态
     * 
     * @param sendStatus
     */
    void updateMessageSendStatus(MessageVo.SENDSTATUS sendStatus, int convType);

    /**
     * 批量改本sourceType链接消息状态
     * 
     * @param status
     */
    public void batchUpdateMessageReadStatus(int type, int subId, long targetId, MessageVo.READSTATUS status);

    /**
     * 把合并消息Id导入到
     * 
     * @param messageList
     */
    void handleLastMessageVoList(List<MessageVo> messageList);

    /**
     * 列出会话对应的消息
     * 
     * @param conversationList
     * @return
     */
    List<ConversationVo> listConversation(List<ConversationVo> conversationList);

    /**
     * 根据多个对象获取最大的ID
     * 
     * @param convType
     * @param roomId
     * @param convIdList
     */
    Map<Integer, MessageVo> getMaxServerMsgIdMap(int convType, int roomId, List<Integer> convIdList);

    /**
     * Takes a boxed Integer groupId; the result comes via the callback.
     */
    void getGroupLastMessageServerId(Integer groupId, ProxyCallBack<MessageVo> callBack);

    /**
     * Arguments are in the order convType, roomId, convId.
     */
    int getMessageCount(int convType, int roomId, long convId);

    /**
     * The order is subId, convType, convId, unlike getMessageCount. Both leading ints are int, so
     * a swap still compiles.
     */
    long getMaxServerMsgId(int subId, int convType, long convId);

    /**
     * Returns an int count.
     */
    int deleteMessageByServerMsgId(int convType, int roomId, long convId, long serverMsgId);

    /**
     * Returns a list of String URLs for one msgType.
     */
    List<String> getUrlList(int convType, int roomId, long convId, int msgType);

    /**
     * Bulk status change.
     */
    void updateMessageSendStatusUploadToUploadFail();

    /**
     * Bulk status change.
     */
    void updateMessageSendStatusLoadingToErr();

    /**
     * Narrows deleteMessage(type, subId, targetId) to a single msgType.
     */
    void deleteMessage(int type, int subId, long targetId, int msgType);

    /**
     * 修改消息的阅读状态
     * 
     * @param status
     * @param message
     */
    void updateMessageReadStatus(MessageVo message, MessageVo.READSTATUS status);

    /**
     * Applies one status to every message in the list.
     */
    void updateMessageListStatus(List<MessageVo> messageList, MessageVo.READSTATUS status);

    /**
     * Selects messages by type only.
     */
    void updateReadStatusToRead(int type);

    /**
     * cancleRecalling is a boolean flag.
     */
    void updateMessageRecallingStatus(MessageVo messageVo, boolean cancleRecalling);

    /**
     * Handles a list of MessageVo.
     */
    void handleStudyMessageVoList(List<MessageVo> messageList);
    /**
     * 删除聊天记录
     * 
     * @param type
     * @param subId
     * @param targetId
     */
    void deleteMessage(int type, int subId, long targetId);

    /**
     * 列出互为联系的最大msg id
     * 
     * @param buddyList
     * @return
     */
    Map<String, Long> listMutualBuddyMaxServerMsgId(List<Integer> buddyList);
}
