/*
 * Adds two group users, an operator and a target user, to the inherited group id.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

@DoNotStrip
public class TGroupInviteMicNotifyVo extends TGroupIdVo {
    /**
     * Both start as null. Each setter stores the given reference as it is, and nothing here
     * requires the two users to differ.
     */
    private TGroupUserVo operatorUserVo;
    private TGroupUserVo userVo;

    public void setOperatorUserVo(TGroupUserVo operatorUserVo) {
        this.operatorUserVo = operatorUserVo;
    }

    public TGroupUserVo getOperatorUserVo() {
        return operatorUserVo;
    }

    public TGroupUserVo getUserVo() {
        return userVo;
    }

    public void setUserVo(TGroupUserVo userVo) {
        this.userVo = userVo;
    }
}
