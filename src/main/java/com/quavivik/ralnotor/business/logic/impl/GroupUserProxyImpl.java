/*
 * Keeps group membership records by forwarding each request to the group user DAO from
 * DaoFactoryUtils, through one lazily created shared instance. Only the single-record upsert has
 * logic of its own. It looks the group and user pair up, then inserts or updates. It does this
 * while holding the class lock, so two of these calls cannot both see no row and both insert.
 */
package com.quavivik.ralnotor.business.logic.impl;

import com.quavivik.ralnotor.business.logic.GroupUserProxy;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.model.business.GroupUserVo;

import java.util.List;

/**
 * desc   : 群组用户Proxy实现类
 */

public class GroupUserProxyImpl implements GroupUserProxy {

    private static GroupUserProxy instance;
    private static byte[] lock = new byte[0];

    private GroupUserProxyImpl() {

    }

    /**
     * The null check is repeated inside the lock so that two threads that both saw null before
     * entering still create only one instance.
     */
    public static GroupUserProxy getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GroupUserProxyImpl();
                }
                return instance;
            }
        }
        return instance;
    }

    @Override
    public void insertOrUpdateGroupUser(GroupUserVo groupUserVo) {
        synchronized (lock) {
            GroupUserVo localGroupUserVo = DaoFactoryUtils.getGroupUserDao().findGroupUser(groupUserVo.getGroupId(), groupUserVo.getUserId());
            if (localGroupUserVo == null) {
                DaoFactoryUtils.getGroupUserDao().insertGroupUser(groupUserVo);
            } else {
                DaoFactoryUtils.getGroupUserDao().updateGroupUser(groupUserVo);
            }
        }
    }

    /**
     * Unlike the single-record version, this does not take the lock and leaves the
     * insert-or-update decision to the DAO.
     */
    @Override
    public void insertOrUpdateGroupUser(List<GroupUserVo> groupUserVoList) {
        DaoFactoryUtils.getGroupUserDao().insertOrUpdateGroupUser(groupUserVoList);
    }

    @Override
    public boolean isGroupUser(long groupId, long userId) {
        // Membership means only that the lookup by group id and user id returned a row.
        GroupUserVo groupUserVo = DaoFactoryUtils.getGroupUserDao().findGroupUser(groupId, userId);
        return groupUserVo != null;
    }

    @Override
    public GroupUserVo findGroupUser(long groupId, long userId) {
        return DaoFactoryUtils.getGroupUserDao().findGroupUser(groupId, userId);
    }

    @Override
    public List<GroupUserVo> listGroupUser(long groupId) {
        return DaoFactoryUtils.getGroupUserDao().listGroupUser(groupId);
    }

    @Override
    public boolean deleteGroupUser(long groupId, long userId) {
        return DaoFactoryUtils.getGroupUserDao().deleteGroupUser(groupId, userId);
    }

    @Override
    public boolean deleteGroup(long groupId) {
        return DaoFactoryUtils.getGroupUserDao().deleteGroup(groupId);
    }


}
