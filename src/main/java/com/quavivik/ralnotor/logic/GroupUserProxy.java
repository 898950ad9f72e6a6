/*
 * Declares group member records keyed by a long group id and user id, with boolean results from
 * deletes and membership checks.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.vo.GroupUserVo;

import java.util.List;

public interface GroupUserProxy {

    public List<GroupUserVo> listGroupUser(long groupId);

    public void insertOrUpdateGroupUser(GroupUserVo groupUserVo);

    public boolean deleteGroupUser(long groupId, long userId);

    public GroupUserVo findGroupUser(long groupId, long userId);

    public boolean deleteGroup(long groupId);

    /**
     * Takes userId before groupId, the reverse of findGroupUser and deleteGroupUser.
     */
    public boolean isGroupUser(long userId, long groupId);
}
