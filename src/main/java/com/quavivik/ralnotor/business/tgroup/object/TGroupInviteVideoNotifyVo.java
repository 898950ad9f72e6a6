/*
 * Adds an affected user and an operator to the inherited group id. The answer and cancel
 * notifications extend this class.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

@DoNotStrip
public class TGroupInviteVideoNotifyVo extends TGroupIdVo {
    /**
     * Both fields are package-private and start as null, so subclasses in this package can reach
     * them directly as well as through the accessors.
     */
    TGroupUserVo affectedUser;
    TGroupUserVo operator;

    public TGroupInviteVideoNotifyVo() {
        super();
    }

    public TGroupUserVo getOperator() {
        return operator;
    }

    public void setOperator(TGroupUserVo operator) {
        this.operator = operator;
    }

    public TGroupUserVo getAffectedUser() {
        return affectedUser;
    }

    public void setAffectedUser(TGroupUserVo affectedUser) {
        this.affectedUser = affectedUser;
    }
}
