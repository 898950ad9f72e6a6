/*
 * Holds two separate lists: hand-up entries, each with a uid and a mic state, and group user
 * records.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.util.List;

@DoNotStrip
public class TGroupHandListVo {

    /**
     * Null until setHandups runs. Each TGroupHandUpVo carries its own uid, so matching entries
     * against the users list is up to the caller.
     */
    private List<TGroupHandUpVo> handups;
    /**
     * Kept separate from handups. No code here links the two lists by index or by uid.
     */
    private List<TGroupUserVo> users;

    public TGroupHandListVo() {
        super();
    }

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
