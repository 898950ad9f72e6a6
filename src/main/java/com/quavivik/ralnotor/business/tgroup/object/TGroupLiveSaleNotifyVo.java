/*
 * Carries one live-sale notice for a group, where liveSaleType says whether selling starts, stops
 * or only refreshes its details, and salesInfo holds those details.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.business.logic.object.SalesInfo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupLiveSaleNotifyVo {
    public static final int LIVE_SALE_TYPE_START = 1;
    public static final int LIVE_SALE_TYPE_STOP = 2;
    public static final int LIVE_SALE_TYPE_INFO = 3;    // 单独刷新

    private int groupId;
    /**
     * Starts at 0, which matches none of the three LIVE_SALE_TYPE constants, so a notice whose
     * type was never set fits no start, stop or info case.
     */
    private int liveSaleType = 0;
    private SalesInfo salesInfo;

    public int getLiveSaleType() {
        return liveSaleType;
    }

    public void setLiveSaleType(int liveSaleType) {
        this.liveSaleType = liveSaleType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public SalesInfo getSalesInfo() {
        return salesInfo;
    }

    public void setSalesInfo(SalesInfo salesInfo) {
        this.salesInfo = salesInfo;
    }
}
