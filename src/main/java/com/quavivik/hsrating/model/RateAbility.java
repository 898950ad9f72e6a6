package com.quavivik.hsrating.model;

import java.io.Serializable;

/**
 * Whether the current user may rate a content.
 */
public class RateAbility implements Serializable {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
