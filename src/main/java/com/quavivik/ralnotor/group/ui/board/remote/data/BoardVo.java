package com.quavivik.ralnotor.group.ui.board.remote.data;

import java.io.Serializable;

/**
 * One content on a group's board (what the group keeps at hand): its type, id and name.
 */
public class BoardVo implements Serializable {

    private int contentType;
    private String contentId;
    private String contentName;
    private long groupId;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
