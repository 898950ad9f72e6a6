package com.quavivik.ralnotor.business.tgroup.object;

/**
 * The group whose live the floating bar shows.
 */
public class TGroupLiveBarInfo {

    private int groupId;
    private String groupName;
    private int groupActiveNumber;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupActiveNumber() {
        return groupActiveNumber;
    }

    public void setGroupActiveNumber(int groupActiveNumber) {
        this.groupActiveNumber = groupActiveNumber;
    }
}
