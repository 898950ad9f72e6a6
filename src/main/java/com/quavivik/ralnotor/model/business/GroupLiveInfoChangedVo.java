/*
 * Pairs a TGroupLiveInfoVo with an int group id; both are set and read only through plain
 * accessors, and groupLiveInfoVo stays null until its setter is called.
 */
package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.group.TGroupLiveInfoVo;

@DoNotStrip
public class GroupLiveInfoChangedVo {

    private TGroupLiveInfoVo groupLiveInfoVo;

    private int groupId;

    public TGroupLiveInfoVo getGroupLiveInfoVo() {
        return groupLiveInfoVo;
    }

    public void setGroupLiveInfoVo(TGroupLiveInfoVo groupLiveInfoVo) {
        this.groupLiveInfoVo = groupLiveInfoVo;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
