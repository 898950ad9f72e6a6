package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.vo.DiscussVo;

import java.util.List;

/**
 * 定义讨论组DAO层基本操作
 */
public interface DiscussDao {

	/**
	 * 插入讨论组
	 * @param discuss
	 * @return
	 */
	public DiscussVo insertDiscuss(DiscussVo discuss);
	
	/**
	 * 更新讨论组
	 * @param discuss
	 * @return
	 */
	public boolean updateDiscuss(DiscussVo discuss);
	
	/**
	 * 删除讨论组
	 * @param discuss
	 * @return
	 */
	public boolean deleteDiscuss(DiscussVo discuss);
	
	/**
	 * 删除讨论组
	 * @param discussId
	 * @return
	 */
	public boolean deleteDiscuss(long discussId);
	
	/**
	 * 删除讨论组
	 * @param discussIdsList
	 * @return
	 */
	public boolean batchDeleteDiscuss(List<Long> discussIdsList);

	/**
	 * 插入或者更新讨论组
	 * @param discuss
	 * @return
	 */
	public boolean insertOrUpdateDiscuss(DiscussVo discuss);

	/**
	 * 获取讨论组
	 * @param discussId
	 * @return
	 */
	public DiscussVo findDiscuss(long discussId);

	/**
	 * 获取讨论组
	 * @param discussId
	 * @return
	 */
	public DiscussVo findDiscuss(String discussId);
	
	/**
	 * 获取讨论组
	 * @param discussDbId
	 * @return
	 */
	public DiscussVo findDiscussByDbId(long discussDbId);

	/**
	 * 获取讨论组
	 * @param discussDbId
	 * @return
	 */
	public DiscussVo findDiscussByDbId(String discussDbId);
	
	/**
	 * 获取所有讨论组信息
	 * @return
	 */
	public List<DiscussVo> listDiscuss();
	
	/**
	 * 根据数据库Id修改讨论组Id
	 * @param discussDbId
	 * @param discussId
	 * @return
	 */
	public boolean updateDiscussIdByDbId(long discussDbId, long discussId);
	
	/**
	 * 删除讨论组
	 * @param discussDbId
	 * @return
	 */
	public boolean deleteDiscussByDbId(long discussDbId);
	
	/**
	 *  获取其拥有的讨论组id列表
	 * @return
	 */
	public List<Integer> getDiscussIDList();
	
	/**
	 * 根据讨论组id获取讨论组创建者id
	 * @param discussID
	 * @return
	 */
	public long getCreatorIdByDiscussId(long discussID);
}
