/*
 * Plain data holder for a notice naming a followed user and a group: the user's id and name, the
 * group's id and name, and a content text. Fields start as 0 or null. The setters store values
 * unchecked and the getters return them unchanged.
 */
package com.quavivik.ralnotor.business.person.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class CallFollowerNtfVo {
    private int mFollowingId;
    private String mFollowingName;
    private int mGroupId;
    private String mGroupName;
    private String mContent;

    public int getFollowingId() {
        return mFollowingId;
    }

    public void setFollowingId(int followingId) {
        this.mFollowingId = followingId;
    }

    public String getFollowingName() {
        return mFollowingName;
    }

    public void setFollowingName(String followingName) {
        this.mFollowingName = followingName;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

}
