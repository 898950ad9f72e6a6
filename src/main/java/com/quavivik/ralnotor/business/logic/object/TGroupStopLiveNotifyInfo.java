/*
 * Mutable notification that a live session in a group has stopped. It records who stopped it,
 * whether it stopped because time ran out, whether evaluation is allowed, and extra stop details.
 * Both flags default to false and the ids to 0 until set.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.business.tgroup.object.TGroupStopLiveExtraInfo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupStopLiveNotifyInfo {
    private int groupId;
    private int operatorId;
    /**
     * Read through isUseUpTimeStop; stays false unless setUseUpTimeStop(true) is called.
     */
    private boolean useUpTimeStop = false;
    private TGroupStopLiveExtraInfo tGroupStopLiveExtraInfo;
    private boolean isAllowEvaluate = false;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public TGroupStopLiveExtraInfo getTGroupStopLiveExtraInfo() {
        return tGroupStopLiveExtraInfo;
    }

    public void setTGroupStopLiveExtraInfo(TGroupStopLiveExtraInfo tGroupStopLiveExtraInfo) {
        this.tGroupStopLiveExtraInfo = tGroupStopLiveExtraInfo;
    }

    public boolean isUseUpTimeStop() {
        return useUpTimeStop;
    }

    public void setUseUpTimeStop(boolean useUpTimeStop) {
        this.useUpTimeStop = useUpTimeStop;
    }

    public boolean isAllowEvaluate() {
        return isAllowEvaluate;
    }

    /**
     * The setter drops the is prefix of the field, so bean-style naming sees the pair
     * isAllowEvaluate and setAllowEvaluate as one property named allowEvaluate.
     */
    public void setAllowEvaluate(boolean allowEvaluate) {
        isAllowEvaluate = allowEvaluate;
    }
}
