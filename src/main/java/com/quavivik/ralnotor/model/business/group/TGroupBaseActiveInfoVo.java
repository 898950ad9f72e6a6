package com.quavivik.ralnotor.model.business.group;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import java.io.Serializable;

/**
 * Whether a group's class room is active (status, the server's "active" 1 or 0), kept per group id.
 */
@DoNotStrip
public class TGroupBaseActiveInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int groupId;
    private int status;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
