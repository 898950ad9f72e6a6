package com.quavivik.ralnotor.module.tgroup.object;

import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.io.Serializable;

/**
 * 直播间邀请上视频：被邀请的人、邀请人和群，随 InviteVideoDialogActivity 的 Bundle 传递
 */
public class TGroupInviteVideoVo implements Serializable {

    private TGroupUserVo affectedUser;

    private TGroupUserVo operator;

    private long groupId;

    private String groupName;

    public TGroupUserVo getAffectedUser() {
        return affectedUser;
    }

    public void setAffectedUser(TGroupUserVo affectedUser) {
        this.affectedUser = affectedUser;
    }

    public TGroupUserVo getOperator() {
        return operator;
    }

    public void setOperator(TGroupUserVo operator) {
        this.operator = operator;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
