/*
 * Carries a list of group users, TGroupUserVo. The subclass for hand-up notifications reuses this
 * list.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.util.List;

@DoNotStrip
public class TGroupHandDownNotifyVo {

    /**
     * Null until setUsers runs. The getter returns the stored list itself, so changes made through
     * it alter this object.
     */
    private List<TGroupUserVo> users;

    public TGroupHandDownNotifyVo() {
        super();
    }

    public List<TGroupUserVo> getUsers() {
        return users;
    }

    public void setUsers(List<TGroupUserVo> users) {
        this.users = users;
    }

}
