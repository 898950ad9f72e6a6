package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.ConversationModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述：最近聊天会话列表
 * 
 */

public interface ConversationDao
{
	/**
	 * 增加会话
	 */
	ConversationModel insertConversation(ConversationModel conversationModel);
	
	/**
	 * 删除会话
	 * @param type
	 * @param subjectId
	 * @return
	 */
	boolean deleteConversation(int type,long subjectId,int subjectType);
	
	/**
	 * 删除未读数目
	 * @param type
	 * @param subjectId
	 * @param subjectType
	 */
	void updateUnreadMessageCount(int type, long subjectId, int subjectType, int count);

		/**
	 * 查找会话
	 * @param type
	 * @param subjectId
	 * @param subjectType
	 * @return
	 */
	ConversationModel findConversion(int type,long subjectId,int subjectType); 
	
	/**
	 * 分页查询
	 * @param index 页码
	 * @param size 每页大小
	 * @return
	 */
	List<ConversationModel> listConversation(int index,int size);
	
	/**
	 * 更新会话
	 * @param conversationModel
	 * @return
	 */
	boolean updateConversation(ConversationModel conversationModel);
	
	/**
	 * 获取查询列表
	 * @param type
	 * @return
	 */
	List<ConversationModel> listConversation(String ... type);

	/**
	 * 获取查询列表
	 * @return
	 */
	List<ConversationModel> listConversation();

	/**
	 * 删除选定类型
	 * @param type
	 * @param pinnedTop
	 * @param subjectId
	 * @param isDelete
	 */
	void updateConversationDeleteStatus(int type, int pinnedTop, int subjectId, int isDelete);

	/**
	 * 批量更新conversation删除标志位
	 */
	void batchUpdateConversationDeleteStatus(List<ConversationModel> converList,
											 int deleteStatus);

	/**
	 * 获取最久的置顶群组或者讨论组
	 * @return
	 */
	List<Long> listRecentlySubjectId(String ... type);

	/**
	 * 获取未读消息数
	 * @param type
	 * @param subjectId
	 * @param subjectType
	 */
	int getUnreadMessageCount(int type, long subjectId, int subjectType);

	/**
	 * Returned as a Set, so each Long id appears once.
	 */
	public Set<Long> getConversationSet();

	/**
	 * A Map keeps one ConversationModel per Long key.
	 */
	public Map<Long, ConversationModel> getConversationMap();

	/**
	 * Takes a batch and returns a list of models.
	 */
	public List<ConversationModel> insertOrUpdate(List<ConversationModel> dataList);

	/**
	 * Deletes by type and subjectType alone, with no subject id to narrow it.
	 */
	public boolean deleteConversation(int type, int subjectType);

    /**
     * Batch update that also returns a list of models.
     */
    public List<ConversationModel> update(List<ConversationModel> dataList);

	public void updateTopMessageColumn();

	/**
	 * Same as the two-argument form, narrowed to the given subjectIds.
	 */
	public boolean deleteConversation(int type, int subjectType,
			List<Long> subjectIds);
}
