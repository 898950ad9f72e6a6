package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * The answer to an action on an assignment (urge, ignore, delete, undo).
 */
public class AssignmentActionResultVo implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
