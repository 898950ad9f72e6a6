/*
 * Plain mutable holder for a group discussion's basic fields, each read and written through its
 * own getter and setter with no checks, so any field never set keeps the Java default of 0 or
 * null.
 */
package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * <pre>
 * @desc : 群聊基本信息
 * </pre>
 */
@DoNotStrip
public class GroupDiscussBasicVO {

    /**
     * Held as a long, so ids beyond the int range fit here, whereas GroupLiveInfoChangedVo keeps
     * its groupId as an int.
     */
    private long groupDiscussId;
    
    private String groupDiscussName;
    
    private long groupDiscussCreateTime;
    
    private int groupType;
    
    private String groupAvatarUrl;
    
    /**
     * Stored as an int rather than a boolean; isCharge() returns this raw number and setCharge
     * writes it, so callers must compare the value themselves.
     */
    private int isCharge;
    
    private int subjectDomian;

    public int getSubjectDomian() {
        return subjectDomian;
    }

    public void setSubjectDomian(int subjectDomian) {
        this.subjectDomian = subjectDomian;
    }

    public long getGroupDiscussId() {
        return groupDiscussId;
    }

    public void setGroupDiscussId(long groupDiscussId) {
        this.groupDiscussId = groupDiscussId;
    }

    public String getGroupDiscussName() {
        return groupDiscussName;
    }

    public void setGroupDiscussName(String groupDiscussName) {
        this.groupDiscussName = groupDiscussName;
    }

    public long getGroupDiscussCreateTime() {
        return groupDiscussCreateTime;
    }

    public void setGroupDiscussCreateTime(long groupDiscussCreateTime) {
        this.groupDiscussCreateTime = groupDiscussCreateTime;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getGroupAvatarUrl() {
        return groupAvatarUrl;
    }

    public void setGroupAvatarUrl(String groupAvatarUrl) {
        this.groupAvatarUrl = groupAvatarUrl;
    }

    public int isCharge() {
        return isCharge;
    }

    public void setCharge(int isCharge) {
        this.isCharge = isCharge;
    }

}
