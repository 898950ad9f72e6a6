package com.quavivik.ralnotor.logic.object;

import com.quavivik.ralnotor.module.tgroup.ppt.object.DemonstrateVo;

/**
 * One PPT demonstration event of a group.
 */
public class TGroupPptNotify {

    public enum NotifyType {
        RESPONSE,
        START,
        PAUSE,
        RESUME,
        STOP,
        TURN_PAGE
    }

    private NotifyType notifyType;

    private int page;

    private DemonstrateVo demonstrateInfo;

    public NotifyType getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(NotifyType notifyType) {
        this.notifyType = notifyType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public DemonstrateVo getDemonstrateInfo() {
        return demonstrateInfo;
    }

    public void setDemonstrateInfo(DemonstrateVo demonstrateInfo) {
        this.demonstrateInfo = demonstrateInfo;
    }
}
