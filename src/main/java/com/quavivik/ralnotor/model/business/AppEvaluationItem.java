package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class AppEvaluationItem implements Serializable {

    private String linkTitle;
    private String linkUrl;

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
