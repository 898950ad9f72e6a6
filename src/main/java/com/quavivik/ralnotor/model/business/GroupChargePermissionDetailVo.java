package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class GroupChargePermissionDetailVo implements Serializable {

    private int chargeType;
    private String maxPrice;
    private boolean frozen;

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }
}
