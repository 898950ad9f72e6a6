/*
 * Wraps a list of TGroupInviteItemVo entries.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

@DoNotStrip
public class TGroupInviteResultNtfVo {
    /**
     * Null until setInviteItemVos runs. The getter returns that same list reference.
     */
    List<TGroupInviteItemVo> inviteItemVos;

    public List<TGroupInviteItemVo> getInviteItemVos() {
        return inviteItemVos;
    }

    public void setInviteItemVos(List<TGroupInviteItemVo> inviteItemVos) {
        this.inviteItemVos = inviteItemVos;
    }
}
