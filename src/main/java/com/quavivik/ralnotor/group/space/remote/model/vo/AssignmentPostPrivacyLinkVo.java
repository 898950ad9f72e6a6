package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * Whether a user's page may be opened from an assignment.
 */
public class AssignmentPostPrivacyLinkVo implements Serializable {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
