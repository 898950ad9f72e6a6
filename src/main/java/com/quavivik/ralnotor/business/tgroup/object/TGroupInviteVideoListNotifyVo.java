/*
 * Adds a list of active users, with their hand, mic and video flags, to the inherited group id.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

@DoNotStrip
public class TGroupInviteVideoListNotifyVo extends TGroupIdVo {
    /**
     * Null until setUsers runs. The getter returns that same list reference.
     */
    List<TGroupActiveUserVo> users;

    public List<TGroupActiveUserVo> getUsers() {
        return users;
    }

    public void setUsers(List<TGroupActiveUserVo> users) {
        this.users = users;
    }
}
