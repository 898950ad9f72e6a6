/*
 * Holds a group's mic-link list as two separate lists: hand-up entries with state and uid, and
 * user records. Either list stays null until it is set.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import java.util.List;

/**
 * 获取群连麦列表VO对象
 *
 */

public class TGroupHandListVo {
    private List<TGroupHandUpVo> handups;
    private List<TGroupUserVo> users;

    public List<TGroupHandUpVo> getHandups() {
        return handups;
    }

    public void setHandups(List<TGroupHandUpVo> handups) {
        this.handups = handups;
    }

    public List<TGroupUserVo> getUsers() {
        return users;
    }

    public void setUsers(List<TGroupUserVo> users) {
        this.users = users;
    }

}
