package com.quavivik.hsrating.model;

import java.io.Serializable;

/**
 * Whether the current user may rate a content.
 */
public class RateAbility implements Serializable {
    private Boolean success;

    public Boolean isSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
