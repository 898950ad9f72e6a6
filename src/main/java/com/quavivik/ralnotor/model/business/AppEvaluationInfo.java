package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class AppEvaluationInfo implements Serializable {

    private boolean noOpen;
    private String title;
    private String content;
    private java.util.List<com.quavivik.ralnotor.model.business.AppEvaluationItem> linkList;

    public boolean isNoOpen() {
        return noOpen;
    }

    public void setNoOpen(boolean noOpen) {
        this.noOpen = noOpen;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public java.util.List<com.quavivik.ralnotor.model.business.AppEvaluationItem> getLinkList() {
        return linkList;
    }

    public void setLinkList(java.util.List<com.quavivik.ralnotor.model.business.AppEvaluationItem> linkList) {
        this.linkList = linkList;
    }
}
