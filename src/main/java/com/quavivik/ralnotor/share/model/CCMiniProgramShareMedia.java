package com.quavivik.ralnotor.share.model;

/**
 * A WeChat mini program to share: its original id (userName), the page path, and the web page
 * that older WeChat versions open instead.
 */
public class CCMiniProgramShareMedia extends CCBaseShareMedia {
    public String userName;

    public String path;

    public String webpageUrl;
}
