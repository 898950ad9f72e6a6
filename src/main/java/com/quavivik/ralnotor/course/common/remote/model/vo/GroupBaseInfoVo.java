package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * The base info of a group.
 */
public class GroupBaseInfoVo implements Serializable {
    private int groupId;
    private String groupName;
    private String avatar;

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getAvatar() {
        return avatar;
    }
}
