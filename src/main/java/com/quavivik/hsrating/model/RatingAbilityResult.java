package com.quavivik.hsrating.model;

import com.quavivik.hsrating.legacy.api.apimodel.BaseRequestData;

/**
 * Response envelope carrying one RateAbility.
 */
public class RatingAbilityResult extends BaseRequestData {
    private RateAbility data;


    public RateAbility getData() {
        return data;
    }

    public void setData(RateAbility data) {
        this.data = data;
    }

}
