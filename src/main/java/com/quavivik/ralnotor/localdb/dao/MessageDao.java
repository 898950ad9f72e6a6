package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RecallInfo;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：消息数据库操作
 * 
 */

public interface MessageDao
{
	/**
	 * 插入消息
	 * 
	 * 
	 * @param messageVo
	 */
	public MessageVo insertMessage(MessageVo messageVo);

	/**
	 * 更新消息状态
	 *
	 * @return
	 */
	
	public boolean updateMessageByMsgId(int chatType,int subjectType,long subjectId,long id,int msgType,MessageVo messageVo);

	/**
	 * 查找消息
	 * 
	 * 
	 * @param chatType
	 * @param subjectType
	 * @param subjectId
	 * @return
	 */
	public MessageVo findMessage(int chatType, int subjectType, long subjectId);

	/**
	 * 
	 * 
	 * @param chatType
	 * @param subjectType
	 * @param subjectId
	 * @param msgType
	 * @param msgId
	 * @return
	 */
	public MessageVo findMessage(int chatType, int subjectType, long subjectId, int msgType, long msgId);

	/**
	 * 
	 * 
	 * @param messageId
	 * @return
	 */
	public MessageVo findMessageByDbId(long messageId);

	/**
	 * 根据消息Id查找消息
	 * 
	 * @return
	 */
	public MessageVo findMessageByMsgId(int chatType, int subjectType, long subjectId, long msgId, int msgType);

	/**
	 * 删除消息
	 * 
	 * 
	 * @param chatType
	 * @return
	 */
	public boolean deleteMessage(int chatType);

	/**
	 * 删除消息
	 * 
	 * 
	 * @param messageVo
	 * @return
	 */
	public boolean deleteMessage(MessageVo messageVo);

	/**
	 * 批量删除消息
	 * 
	 * 
	 * @param msgDbIds
	 * @return
	 */
	public boolean deleteMessage(List<MessageVo> msgDbIds);

	/**
	 * 根据@param chatType 、@param subjectType 、@param subjectId删除消息
	 * 
	 * 
	 * @return
	 */
	public boolean deleteMessage(int chatType, int subjectType, long subjectId);

	/**
	 * 根据@param chatType 、@param subjectType 删除消息
	 * 
	 * @return
	 */
	public boolean deleteMessage(int chatType, int subjectType);

	/**
	 * 根据@param dbId 、@param chatType 、@param subjectType 、@param subjectId删除消息
	 * 
	 * @return
	 */

	public boolean deleteMessage(long dbId, int chatType, int subjectType, long subjectId, int type);

	/**
	 * 根据@param chatType 、@param subjectType 、@param subjectId获取消息数量
	 * 
	 * @return
	 */
	public int getMessageCount(int chatType, int subjectType, long subjectId);

	/**
	 * 一次性查找所有消息
	 * 
	 * @param chatType
	 * @return
	 */
	public List<MessageVo> listMessage(int chatType);

	/**
	 * 分页查询消息
	 * 
	 * @param chatType
	 * @param sendType
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public List<MessageVo> listMessage(int chatType, int sendType, int pageIndex, long subjectId, int msgType, long beginTime, int pageSize);

	/**
	 * 更新消息状态
	 * 
	 * 
	 * @param from
	 * @param to
	 */
	public void updateMessageSendStatus(MessageVo.SENDSTATUS from, int to);

	/**
	 * 更新消息状态list
	 * 
	 * 
	 * @param messageVoList
	 * @param readStatus
	 */
	public void updateMessageListReadStatus(List<MessageVo> messageVoList, MessageVo.READSTATUS readStatus);

	/**
	 * 更新消息
	 * 
	 * @param messageVo
	 * @return
	 */
	public boolean updateMessageByDbId(MessageVo messageVo);

	/**
	 * 更新待上传消息状态为失败状态
	 */
	public void updateMessageSendStatusUploadingToUploadFail();

	/**
	 * 查询IM消息
	 * 
	 * @return
	 */
	public List<MessageVo> listMessage(int chatType, int chatKind, long subjectId, int msgType, long sinceId, int limit);

	/**
	 * 列出文内容为音视频，图片的消息url
	 * 
	 */

	public List<String> getUrlList(int chatType, int subjectType, long subjectId, int msgType);

	/**
	 * 批量插入或跟新IM消息
	 * 
	 */
	public List<MessageVo> insertOrUpdateMessageList(List<MessageVo> messages);

	/**
	 * 插入IM消息
	 * 
	 */
	public List<MessageVo> insertMessageList(List<MessageVo> messages);

	/**
	 * 批量更新阅读状态
	 * 
	 */
	public void batchUpdateMessageReadStatus(int chatType, int chatKind, long subjectId, MessageVo.READSTATUS status);

	/**
	 * 批量更新IM消息
	 * 
	 */
	public void updateMessageList(List<MessageVo> messages);

	/**
	 * 批量删除群消息
	 * 
	 */
	public void deleteMessage(int chatType, int chatKind, long groupId, int msgType);

	/**
	 * 查找群会话消息内容
	 * 
	 */
	public List<ConversationVo> listConversation(List<ConversationVo> conversations);

	/**
	 * 获取最大服务端消息Id
	 * 
	 */
	public long getMaxServerMsgId(int currentSessionId, int sessionType, long sessionId);

	/**
	 * Overload of the three-argument lookup above with an extra int updateAt.
	 */
	public long getMaxServerMsgId(int currentSessionId, int sessionType, long sessionId, int updateAt);

	/**
	 * Unlike the overload above that takes a MessageVo.SENDSTATUS as the status to move from, this
	 * one names the message through session ids, msgType and a uuid string. It sets a raw int
	 * sendStatus and returns a boolean.
	 */
	public boolean updateMessageSendStatus(int currentSessionId, long sessionId, long maxTimestamp, int msgType, String uuid, int sendStatus);

	/**
	 * 批量查询最大服务端Id
	 * 
	 * 
	 * @param currentSessionIdentity
	 * @param currentSessionType
	 * @param currentSessionId
	 * @return
	 */
	public Map<Integer, MessageVo> getMaxServerMsgId(int currentSessionIdentity, int currentSessionType, List<Integer> currentSessionId);

	/**
	 * 批量查询最久IM消息发送状态设置为发送失败
	 */
	public void updateMessageSendStatusLoadingToErr();

	/**
	 * Takes only chatKind, with no subject id, so it is not limited to one conversation.
	 * batchUpdateMessageReadStatus is the per-subject form.
	 */
	public void updateReadStatusToRead(int chatKind);

	/**
	 * 更新已撤回消息的状态
	 */
	public void updateMessageRecallStatus(List<RecallInfo> recallInfoList);

	/**
	 * 更新撤回中的message状态
	 * 
	 */
	public void updateMessageRecallingStatus(MessageVo messageVo, boolean forceUpdate);

	/**
	 * 批量获取未读消息
	 * 
	 * 
	 * @return
	 */
	public List<MessageVo> listUnreadMessage(int currentSessionId, int sessionType, int limit, long sessionId);

	/**
	 * 根据服务器端Id删除
	 * 
	 */
	public int deleteMessageByServerMsgId(int currentSessionId, int sessionType, long sessionId, long serverID);

	// 根据chatType deleteConversation....
	public boolean deleteMessage(int currentSessionId, int subjectType,List<Long> dbIds);
	
	// 通过conversation列表，获取相应的chatType的webServerId的Max数组
	public Map<String, Long> listMaxSendTime(List<Long> subjectIds,
                                             int subjectType, int type);
	
	//获取chatType和ChatId对应的最新的sendTime
	public long getMaxSendTime(int subjectType, int subjectId, long type,
                               int complainType);
	
	//获取chatType和ChatId对应的最旧的sendTime
	public long getMinSendTime(int subjectType, int subjectId, long type,int complain);

	/**
	 * The result map is keyed by String while mutualIds are Integers. Look up results with String
	 * keys, since an Integer key never equals a String key in a Map.
	 */
	public Map<String, Long> listMutualBuddyMaxServerMsgId(
                                                           List<Integer> mutualIds);

	/**
	 * Argument order here is subjectType first, then currentSessionId. That is the reverse of
	 * getMaxServerMsgId and deleteMessage(int, int, List), and swapping two ints still compiles.
	 */
	public List<MessageVo> listMessage(int subjectType, int currentSessionId, int pageIndex,
			long startTime, long endTime);

	/**
	 * Uses the same subjectType-first order as above. Keys are Long and values Integer; the Map
	 * keeps one value per key.
	 */
	public Map<Long, Integer> getMsgIdDbIdMap(int subjectType, int currentSessionId,
                                              long pullMsgId);

	/**
	 * Single-message form of updateMessageListReadStatus.
	 */
	public void updateMessageReadStatus(MessageVo message,
                                        MessageVo.READSTATUS readStatus);

}
