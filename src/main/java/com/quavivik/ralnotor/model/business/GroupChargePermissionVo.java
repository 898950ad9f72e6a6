package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

/**
 * The web answer to the charge permission request: status (0 is success), message and the
 * permission's details.
 */
public class GroupChargePermissionVo implements Serializable {

    private int status;
    private String message;
    private GroupChargePermissionDetailVo data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public GroupChargePermissionDetailVo getData() {
        return data;
    }

    public void setData(GroupChargePermissionDetailVo data) {
        this.data = data;
    }
}
