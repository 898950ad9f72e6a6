package com.quavivik.ralnotor.model;

import java.io.Serializable;

public class PageModel implements Serializable {

    private String pageUrl;
    private String picUrl;
    private String[] cDNHost;
    private int pageCount;

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String[] getCDNHost() {
        return cDNHost;
    }

    public void setCDNHost(String[] cDNHost) {
        this.cDNHost = cDNHost;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
