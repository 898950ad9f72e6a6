package com.quavivik.ralnotor.business.content.vo;

/**
 * A lesson of a subscribed programme starts.
 */
public class ProgrammeStartNtfVo {

    private int groupId;
    private int programmeId;
    private String programmeName;
    private int contentId;
    private String contentName;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setProgrammeId(int programmeId) {
        this.programmeId = programmeId;
    }

    public void setProgrammeName(String programmeName) {
        this.programmeName = programmeName;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }
}
