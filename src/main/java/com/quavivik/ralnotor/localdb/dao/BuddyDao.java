package com.quavivik.ralnotor.localdb.dao;

import com.quavivik.ralnotor.model.business.BuddyGroupInfo;
import com.quavivik.ralnotor.model.business.BuddyListInfo;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;

import java.util.List;
import java.util.Set;

/**
 * 功能描述：好友数据库操作
 *
 */
public interface BuddyDao
{
    /**
     * 插入好友到本地数据库
     */
    public void insertBuddy(int userId,int groupId,String nickName);

    /**
     * Single-record form of insertBuddy, taking a whole BuddyListInfo instead of the separate
     * userId, groupId and nickName of the overload above. Unlike the list overload below, it is
     * given no Set of buddy ids already stored; queryBuddyId and isBuddyInDB are the lookups this
     * interface offers for that.
     */
    public void insertBuddy(BuddyListInfo buddyInfo);

    /**
     * 插入好友分组列表
     * @param buddyGroupInfo
     */
    public void insertBuddyGroup(List<BuddyGroupInfo> buddyGroupInfo,Set<Integer> buddyGroupIdSet);

    /**
     * 插入好友列表到本地数据库
     * @param buddyListInfo
     */
    public void insertBuddy(List<BuddyListInfo> buddyListInfo,Set<Integer> buddyIdSet);

    /**
     * 从好友表获取好友Id
     * @return
     */
    public Set<Integer> queryBuddyId();

    /**
     * 从好友分组表获取好友分组ID
     * @return
     */
    public Set<Integer> queryBuddyGroupId();

    /**
     * 从联系人表获取好友分组
     * @return
     */
    public List<ContactVo> queryBuddyGroup();

    /**
     * 从联系人表获取某一分组下的好友
     */
    public List<BuddyVo> queryBuddy(int groupId);

    /**
     * 删除好友表
     */
    public void deleteAllBuddy();

    /**
     * 删除好友分组表
     */
    public void deleteAllBuddyGroup();

    /**
     * 删除好友
     * @param ids 要删除的好友id数组
     */
    public void deleteBuddy(List<String> ids);

    /**
     * 删除好友
     * @param id 要删除的好友id
     */
    public void deleteBuddy(int id);

    /**
     * 修改好友备注
     * @param id 好友id
     * @param nickName 备注名
     */
    public void updateNickName(int id,String nickName);

    /**
     * 判断好友是否存在
     * @param id
     * @return
     */
    public boolean isBuddyInDB(int id);

    /**
     * 好友搜索
     * @param key
     * @return
     */
    @Deprecated
    public List<BuddyVo> queryBuddy(int groupId, String key);

    /**
     * 查询所有的分组列表
     * @return
     */
    public List<BuddyGroupInfo> queryBuddyGroupForAdd();

    /**
     * 删除好友分组
     * @param groupId 要删除的好友分组id
     */
    public void deleteBuddyGroup(int groupId);

    /**
     * 获取在线人数
     * @param groupId 分组id(0表示全部)
     * @return
     */
    public int queryOnLineNumber(int groupId);
}
