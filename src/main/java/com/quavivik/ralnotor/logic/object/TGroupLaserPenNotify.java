package com.quavivik.ralnotor.logic.object;

/**
 * The laser pen moved on a page of the group's PPT.
 */
public class TGroupLaserPenNotify {

    private int groupId;

    private int page;

    private int elementId;

    private String content;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getElementId() {
        return elementId;
    }

    public void setElementId(int elementId) {
        this.elementId = elementId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
