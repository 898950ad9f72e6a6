/*
 * Extends a video invitation notification with a timeout flag, which defaults to false.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupInviteVideoCancelNotifyVo extends TGroupInviteVideoNotifyVo {
    boolean timeout;

    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }
}
