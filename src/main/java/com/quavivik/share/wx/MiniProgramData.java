package com.quavivik.share.wx;

import com.quavivik.share.model.BaseShareMedia;

/**
 * A WeChat mini program page to share: the program's user name, the page's path, and the web page
 * that older WeChat versions open instead. miniProgramType 0 is the released program.
 */
public class MiniProgramData extends BaseShareMedia {

    public String userName;

    public String path;

    public String webpageUrl;

    public int miniProgramType;

    public MiniProgramData(String userName, String path, String webpageUrl) {
        this.userName = userName;
        this.path = path;
        this.webpageUrl = webpageUrl;
    }
}
