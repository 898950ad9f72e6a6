/*
 * Carries the list of users in an off-mic notice; the on-mic notice extends this type.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import java.util.List;

/**
 * 群成员下麦消息VO对象
 *
 */

public class TGroupHandDownNotifyVo {

    private List<TGroupUserVo> users;

    public List<TGroupUserVo> getUsers() {
        return users;
    }

    public void setUsers(List<TGroupUserVo> users) {
        this.users = users;
    }
}
