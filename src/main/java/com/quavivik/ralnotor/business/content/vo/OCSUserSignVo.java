package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * The user's signature for playing a courseware of a course; status 0 is success.
 */
@DoNotStrip
public class OCSUserSignVo {

    private int status;
    private String userSign;
    private String contentId;
    private String ocsId;
    private String tenantId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserSign() {
        return userSign;
    }

    public String getContentId() {
        return contentId;
    }

    public String getOcsId() {
        return ocsId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public boolean isSuccess() {
        return status == 0;
    }
}
