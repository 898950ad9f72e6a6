package com.quavivik.ralnotor.business.content.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * The user's signature for playing a courseware of a lesson; status 0 is success.
 */
@DoNotStrip
public class OCSUserSignResVo {

    private int status;
    private String userSign;
    private String coursewareId;
    private int ocsStatus;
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

    public String getCoursewareId() {
        return coursewareId;
    }

    public int getOcsStatus() {
        return ocsStatus;
    }

    public String getTenantId() {
        return tenantId;
    }

    public boolean isSuccess() {
        return status == 0;
    }
}
