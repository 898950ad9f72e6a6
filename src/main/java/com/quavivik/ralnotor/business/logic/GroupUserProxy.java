/*
 * Declares synchronous storage for group members keyed by group id and user id: single or list
 * upserts, removal of one member or a whole group, listing, lookup and a boolean membership test.
 */
package com.quavivik.ralnotor.business.logic;

import com.quavivik.ralnotor.model.business.GroupUserVo;

import java.util.List;

// 群成员
public interface GroupUserProxy {
    
    void insertOrUpdateGroupUser(List<GroupUserVo> list);
    
    void insertOrUpdateGroupUser(GroupUserVo groupUserVo);
    
    boolean deleteGroupUser(long groupId, long userId);
    
    boolean deleteGroup(long groupId);
    
    List<GroupUserVo> listGroupUser(long groupId);
    
    GroupUserVo findGroupUser(long groupId, long userId);
    
    boolean isGroupUser(long groupId, long userId);
    
}
