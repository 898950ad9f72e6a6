package com.quavivik.ralnotor.business.tgroup.object;

import com.ralnotor.module.group.UserInfo;

import java.util.List;

/**
 * The users now invited to the microphone of a group.
 */
public class TGroupInviteMicChangeNotifyVo {

    private long groupId;
    private List<Long> invites;
    private List<UserInfo> userInfo;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<Long> getInvites() {
        return invites;
    }

    public void setInvites(List<Long> invites) {
        this.invites = invites;
    }

    public List<UserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<UserInfo> userInfo) {
        this.userInfo = userInfo;
    }
}
