package com.quavivik.ralnotor.course.common.remote.model.vo;

import java.io.Serializable;

/**
 * The base info of a group.
 */
public class GroupBaseInfoVo implements Serializable {
    private long groupId;
    private String groupName;
    private String avatar;

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getAvatar() {
        return avatar;
    }
}
