package com.quavivik.ralnotor.group.space.remote.model.vo;

import java.io.Serializable;

/**
 * One group (business) that an article was published to.
 */
public class ArticleGroupVO implements Serializable {

    private int businessId;
    private String title;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
