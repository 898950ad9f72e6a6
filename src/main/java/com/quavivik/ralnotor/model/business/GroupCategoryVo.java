package com.quavivik.ralnotor.model.business;

import java.io.Serializable;
import java.util.List;

/**
 * The web answer to the group category request: status (0 is success), message and the
 * categories.
 */
public class GroupCategoryVo implements Serializable {

    private int status;
    private String message;
    private List<GroupCategoryDetailVo> data;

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

    public List<GroupCategoryDetailVo> getData() {
        return data;
    }

    public void setData(List<GroupCategoryDetailVo> data) {
        this.data = data;
    }
}
