/*
 * Pairs a group user, through TGroupUserVo, with a flag saying whether that user is online.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

@DoNotStrip
public class LiveOperatorStateVo extends TGroupUserVo {
    boolean online;

    /**
     * The only constructor, so callers must supply both the uid and the starting online state; the
     * uid is stored through the inherited setter.
     */
    public LiveOperatorStateVo(int uid, boolean online) {
        this.online = online;
        this.setUid(uid);
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
