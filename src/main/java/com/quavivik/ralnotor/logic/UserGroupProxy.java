package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.vo.UserGroupVo;

import java.util.List;

/**
 * 群组成员关系相关接口
 */
public interface UserGroupProxy {

    /**
     * 插入ug关系
     * 
     * @param userId
     * @param groupIdList
     */
    public void insertOrUpdateUserGroup(final long userId, final List<Long> groupIdList);

    /**
     * 插入ug关系
     * 
     * @param userGroupVo
     */
    public void insertOrUpdateUserGroup(final UserGroupVo userGroupVo);

    /**
     * 根据userId、groupId返回uuid
     * 
     * @param userId
     * @param groupId
     * @return
     */
    public UserGroupVo findUserGroupVo(final long userId, final long groupId);

    /**
     * 列出Group相关信息，按title升序排列
     * 
     * @param userId
     * @return
     */
    public List<UserGroupVo> listUserGroup(final long userId);

    /**
     * 列出groupid列表
     * 
     * @param userId
     * @return
     */
    public List<Long> listGroupId(final long userId);

    /**
     * 检测是否存在<br>
     * 用户是否在群组中
     * 
     * @param userId
     * @param groupId
     * @return
     */
    public boolean isGroupOfUser(final long userId, final long groupId);

    /**
     * 用户删除群组关系
     * 
     * @param userId
     * @param groupId
     */
    public void deleteUserGroup(final long userId, final long groupId);

    /**
     * 用户删除群组关系
     * 
     * @param userId
     * @param groupIdList
     */
    public void deleteUserGroup(final long userId, final List<Long> groupIdList);
}
