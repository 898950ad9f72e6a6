package com.quavivik.ralnotor.model.content;

import java.io.Serializable;

/**
 * The copyright protection of a content (businessType 0 is a live group, contentId its id):
 * whether protection is on (openProtection 1) and the watermark or notice that protects it.
 */
public class ProtectionConfigVo implements Serializable {

    private int businessType;
    private long contentId;
    private int openProtection;
    private CopyrightProtectionVo copyrightProtection;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getOpenProtection() {
        return openProtection;
    }

    public void setOpenProtection(int openProtection) {
        this.openProtection = openProtection;
    }

    /** Whether the protection is on (openProtection is 1). */
    public boolean isOpenProtection() {
        return openProtection == 1;
    }

    public CopyrightProtectionVo getCopyrightProtection() {
        return copyrightProtection;
    }

    public void setCopyrightProtection(CopyrightProtectionVo copyrightProtection) {
        this.copyrightProtection = copyrightProtection;
    }
}
