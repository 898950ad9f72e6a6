package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * A group of the user's group list.
 */
public class GroupListItemVo implements Serializable {
    private long groupId;
    private String name;
    private String avatar;

    public long getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
