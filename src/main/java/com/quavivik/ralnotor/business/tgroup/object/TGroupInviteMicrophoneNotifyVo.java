package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

/**
 * A teacher (operatorVo) invited a user to the microphone.
 */
public class TGroupInviteMicrophoneNotifyVo {

    private long groupId;
    private TGroupUserVo operatorVo;
    private TGroupUserVo userVo;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public TGroupUserVo getOperatorVo() {
        return operatorVo;
    }

    public void setOperatorVo(TGroupUserVo operatorVo) {
        this.operatorVo = operatorVo;
    }

    public TGroupUserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(TGroupUserVo userVo) {
        this.userVo = userVo;
    }
}
