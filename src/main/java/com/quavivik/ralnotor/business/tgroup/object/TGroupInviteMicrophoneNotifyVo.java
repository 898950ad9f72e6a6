package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

/**
 * A teacher (the operator) invited a user to the microphone.
 */
public class TGroupInviteMicrophoneNotifyVo {

    private long groupId;
    private TGroupUserVo operatorUserVo;
    private TGroupUserVo userVo;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public TGroupUserVo getOperatorUserVo() {
        return operatorUserVo;
    }

    public void setOperatorUserVo(TGroupUserVo operatorUserVo) {
        this.operatorUserVo = operatorUserVo;
    }

    public TGroupUserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(TGroupUserVo userVo) {
        this.userVo = userVo;
    }
}
