package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class ShareUrlVo implements Serializable {

    private int eventId;
    private String link;
    private String mobileLink;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMobileLink() {
        return mobileLink;
    }

    public void setMobileLink(String mobileLink) {
        this.mobileLink = mobileLink;
    }
}
