/*
 * Pairs a list of TGroupMicUpVo entries with a list of TGroupUserVo users; both stay null until
 * set, and the setters keep the caller's lists without copying them or checking that the two
 * match.
 */
package com.quavivik.ralnotor.module.tgroup.object;

import java.util.List;

public class TGroupMicListVo {

    private List<TGroupMicUpVo> mics;
    private List<TGroupUserVo> users;

    public List<TGroupMicUpVo> getMics() {
        return mics;
    }

    public void setMics(List<TGroupMicUpVo> mics) {
        this.mics = mics;
    }

    public List<TGroupUserVo> getUsers() {
        return users;
    }

    public void setUsers(List<TGroupUserVo> users) {
        this.users = users;
    }
}
