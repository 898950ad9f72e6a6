/*
 * Holds the ids, cost and strategy type of one created-content ad, keyed by Gson to d0, d1, d2,
 * dq, dz and dy, which are the same short keys DSPActivityElement uses for its ids, cost and
 * strategy type. The setters for the numeric fields ignore 0, so a value once set cannot be
 * cleared through them: setActivityId(42) followed by setActivityId(0) leaves 42.
 */
package com.quavivik.dsp.api.entity;

import com.google.gson.annotations.SerializedName;

public class DSPCreateContentAdInfo {

    /**
     * Gson fills fields directly when parsing and bypasses the setters, so a 0 in the JSON is
     * still stored.
     */
    @SerializedName("d0")
    private long mActivityId; //广告的活动ID

    @SerializedName("d1")
    private long mStrategyId; //广告策略ID

    @SerializedName("d2")
    private long mCreativeId; //创编ID

    @SerializedName("dq")
    private String mCost;

    @SerializedName("dz")
    private int mStrategyType;

    @SerializedName("dy")
    private long mCreativeSettingId;

    public long getActivityId() {
        return mActivityId;
    }

    public void setActivityId(long activityId) {
        if(activityId != 0) {
            this.mActivityId = activityId;
        }
    }

    public long getStrategyId() {
        return mStrategyId;
    }

    public void setStrategyId(long strategyId) {
        if(strategyId != 0) {
            this.mStrategyId = strategyId;
        }
    }

    public long getCreativeId() {
        return mCreativeId;
    }

    public void setCreativeId(long creativeId) {
        if(creativeId != 0) {
            this.mCreativeId = creativeId;
        }
    }

    public String getCost() {
        return mCost;
    }

    /**
     * Cost is the one field stored unconditionally, null included.
     */
    public void setCost(String cost) {
        this.mCost = cost;
    }


    public long getCreativeSettingId() {
        return mCreativeSettingId;
    }

    public void setCreativeSettingId(long creativeSettingId) {
        if(creativeSettingId != 0) {
            this.mCreativeSettingId = creativeSettingId;
        }
    }

    public int getStrategyType() {
        return mStrategyType;
    }

    public void setStrategyType(int strategyType) {
        if(strategyType != 0) {
            this.mStrategyType = strategyType;
        }
    }
}
