/*
 * Holds one topic-follow notification: a following user's id and nickname, the group id and name
 * it concerns, and a content string the existing comment marks as usable for text matching. The
 * getters and setters read and write the fields with no checks, so ids stay 0 and strings null
 * until set.
 */
package com.quavivik.ralnotor.module.person.object;

/**
 * 话题动态关注对象
 */
public class CallFollowerNtfVo {

    /**
     * 关注人userID
     */
    private int mFollowingId;
    
    /**
     * 关注人昵称
     */
    private String mFollowingName;
    
    /**
     * 小组ID
     */
    private int mGroupId;
    
    /**
     * 小组名称
     */
    private String mGroupName;
    
    /**
     * Content（可用于文本匹配）
     */
    private String mContent;

    public int getFollowingId() {
        return mFollowingId;
    }

    public void setFollowingId(int followingID) {
        this.mFollowingId = followingID;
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

    public void setGroupId(int groupID) {
        this.mGroupId = groupID;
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

    /**
     * The parameter has the same name as the field, mContent, so the this. qualifier is what makes
     * the assignment reach the field.
     */
    public void setContent(String mContent) {
        this.mContent = mContent;
    }

}
