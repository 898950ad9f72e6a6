package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import java.io.Serializable;

/**
 * A promoter level of a product: the share of the price (ratio), what a promoter earns in advance
 * (prePayment) and the promoter type.
 */
@DoNotStrip
public class PromotersLevelVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private double ratio;
    private double prePayment;
    private int promotersType;
    private int level;
    // how many promoters the level has, and how many more it may invite
    private int promoterCount;
    private int inviteCount;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public double getPrePayment() {
        return prePayment;
    }

    public void setPrePayment(double prePayment) {
        this.prePayment = prePayment;
    }

    public int getPromotersType() {
        return promotersType;
    }

    public void setPromotersType(int promotersType) {
        this.promotersType = promotersType;
    }

    public int getPromoterCount() {
        return promoterCount;
    }

    public void setPromoterCount(int promoterCount) {
        this.promoterCount = promoterCount;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }
}
