/*
 * Declares storage of user-to-group membership keyed by user id: upserting one membership or a
 * batch of PatchGroupVo for a user, deleting by one or several group ids, listing memberships or
 * group ids, and checking membership.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.business.tgroup.object.PatchGroupVo;
import com.quavivik.ralnotor.model.business.UserGroupVo;

import java.util.List;

/**
 * 用户群关系
 * 
 */
public interface UserGroupProxy {
	void insertOrUpdateUserGroup(long userId, List<PatchGroupVo> userGroups);
	void insertOrUpdateUserGroup(UserGroupVo userGroup);
    void deleteUserGroup(long userId, long groupId);
    void deleteUserGroup(long userId, List<Long> groupIds);
    List<UserGroupVo> listUserGroup(long userId);
    List<Long> listGroupId(long useriId);
    UserGroupVo findUserGroupVo(long BuddyId, long groupId);
    boolean isGroupOfUser(long userId, long groupId);
}
