package com.quavivik.ralnotor.business.logic.object;

/**
 * A move of the teacher's laser pen on a courseware page.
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
