/*
 * Carries a group id, through TGroupIdVo, together with a UserGroupVo whose value is null until
 * setUserGroupVo is called.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.UserGroupVo;

@DoNotStrip
public class TGroupAnnouncementNotifyVo extends TGroupIdVo {
    UserGroupVo userGroupVo;

    public UserGroupVo getUserGroupVo() {
        return userGroupVo;
    }

    public void setUserGroupVo(UserGroupVo userGroupVo) {
        this.userGroupVo = userGroupVo;
    }
}
