/*
 * Holds the combined data for the top of a group's course screen: the group id, the board entry
 * data, the course video data and an optional remote error. Each field is set and read through its
 * own getter and setter.
 */
package com.quavivik.ralnotor.group.ui.content.model;

import com.quavivik.ralnotor.business.group.object.GroupContentBoardVo;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException;

/**
 * 群课top composeVO
 */
public class GroupContentComposeVo {

    /**
     * Id of the group that the board and course data were loaded for.
     */
    private long groupId;
    /**
     * 课程或者话题入口数据
     */
    private GroupContentBoardVo groupContentBoardVo;
    /**
     * 课程单元视频数据
     */
    private GroupContentCourseVo groupContentCourseVo;

    /**
     * Remote error for the combined load. It stays null unless a caller sets it.
     */
    private RemoteResultException remoteResultException;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public GroupContentBoardVo getGroupContentBoardVo() {
        return groupContentBoardVo;
    }

    public void setGroupContentBoardVo(GroupContentBoardVo groupContentBoardVo) {
        this.groupContentBoardVo = groupContentBoardVo;
    }

    public GroupContentCourseVo getGroupContentCourseVo() {
        return groupContentCourseVo;
    }

    public void setGroupContentCourseVo(GroupContentCourseVo groupContentCourseVo) {
        this.groupContentCourseVo = groupContentCourseVo;
    }

    public RemoteResultException getRemoteResultException() {
        return remoteResultException;
    }

    public void setRemoteResultException(RemoteResultException remoteResultException) {
        this.remoteResultException = remoteResultException;
    }
}
