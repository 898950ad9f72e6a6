/*
 * Plain holder for one notice that an element was added to a whiteboard: operation id, whiteboard
 * id, element id and the element's data as JSON text, each read and written through a getter and
 * setter pair with no checks.
 */
package com.quavivik.ralnotor.business.tgroup.whiteboard.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class WBAddElementNotifyVo {
    private int mOperateId;

    private int mWbId;

    private int mElementId;

    /**
     * Kept as raw JSON text and never parsed here, so null or malformed data passes through
     * unchanged.
     */
    private String mDataJson;

    public int getOperateId() {
        return mOperateId;
    }

    public void setOperateId(int mOperateId) {
        this.mOperateId = mOperateId;
    }

    public int getWbId() {
        return mWbId;
    }

    public void setWbId(int mWbId) {
        this.mWbId = mWbId;
    }

    public int getElementId() {
        return mElementId;
    }

    public void setElementId(int mElementId) {
        this.mElementId = mElementId;
    }

    public String getDataJson() {
        return mDataJson;
    }

    public void setDataJson(String mDataJson) {
        this.mDataJson = mDataJson;
    }
}
