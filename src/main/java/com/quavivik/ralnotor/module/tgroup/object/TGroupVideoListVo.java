/*
 * Wraps a list of TGroupUserVo, stored and returned as given and null until set.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import java.util.List;

public class TGroupVideoListVo {

    private List<TGroupUserVo> users;

    public List<TGroupUserVo> getUsers() {
        return users;
    }

    public void setUsers(List<TGroupUserVo> users) {
        this.users = users;
    }
}
