package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

/** The answer of a request that only says whether it succeeded. */
public class ResponseSimpleResultVo implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
