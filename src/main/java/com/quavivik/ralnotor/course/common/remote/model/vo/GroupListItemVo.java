package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * A group of the user's group list.
 */
public class GroupListItemVo implements Serializable {
    private int groupId;
    private String name;
    private String avatar;

    public int getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
