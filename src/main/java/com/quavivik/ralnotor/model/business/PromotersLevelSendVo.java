/*
 * Bundles a promoter type, a level and a ratio with two lists of user ids, one to include and one
 * to exclude. There are no JSON annotations, so any Gson mapping uses the Java field names as
 * keys.
 */
package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

// com.quavivik.ralnotor.model.business.PromotersLevelSendVo
@DoNotStrip
public class PromotersLevelSendVo {

    private int promotersType;

    private int level;

    private double ratio;

    /**
     * Both id lists start null and are stored by reference. Each id is a boxed Integer, so it must
     * fit in 32 bits.
     */
    private List<Integer> excludeUserIds;

    private List<Integer> includeUserIds;

    public List<Integer> getExcludeUserIds() {
        return excludeUserIds;
    }

    public void setExcludeUserIds(List<Integer> excludeUserIds) {
        this.excludeUserIds = excludeUserIds;
    }

    public List<Integer> getIncludeUserIds() {
        return includeUserIds;
    }

    public void setIncludeUserIds(List<Integer> includeUserIds) {
        this.includeUserIds = includeUserIds;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPromotersType() {
        return promotersType;
    }

    public void setPromotersType(int promotersType) {
        this.promotersType = promotersType;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
