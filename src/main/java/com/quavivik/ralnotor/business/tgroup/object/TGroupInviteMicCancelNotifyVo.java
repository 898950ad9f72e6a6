package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

/**
 * An invitation to the microphone was taken back, or ran out (timeout).
 */
public class TGroupInviteMicCancelNotifyVo {

    private long groupId;
    private TGroupUserVo operatorVo;
    private TGroupUserVo userVo;
    private boolean timeout;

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

    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }
}
