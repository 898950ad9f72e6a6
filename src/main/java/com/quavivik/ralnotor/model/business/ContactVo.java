package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the address book (friends sorted into a group) with its members, how many of them
 * are online, and whether the list shows it opened.
 */
@DoNotStrip
public class ContactVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int groupId;
    private String groupName;
    private int groupType;
    private int groupIndex;
    private int groupNumber;
    private int onLineNumber;
    private List<BuddyVo> list;
    private boolean isExpanded;
    private boolean hasMore;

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

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public int getOnLineNumber() {
        return onLineNumber;
    }

    public void setOnLineNumber(int onLineNumber) {
        this.onLineNumber = onLineNumber;
    }

    public List<BuddyVo> getList() {
        return list;
    }

    public void setList(List<BuddyVo> list) {
        this.list = list;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
