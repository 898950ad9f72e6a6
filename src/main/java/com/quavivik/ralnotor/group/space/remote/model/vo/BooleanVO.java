package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * A yes/no answer.
 */
public class BooleanVO implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
