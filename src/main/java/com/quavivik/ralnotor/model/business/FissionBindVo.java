package com.quavivik.ralnotor.model.business;

import java.io.Serializable;

public class FissionBindVo implements Serializable {

    private String qrCode;
    private com.quavivik.ralnotor.model.business.group.FissionTeacherCardVo activityPopupInfo;
    private int recommendStatus;
    private String bindData;
    private long templateId;
    private String template;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public com.quavivik.ralnotor.model.business.group.FissionTeacherCardVo getActivityPopupInfo() {
        return activityPopupInfo;
    }

    public void setActivityPopupInfo(com.quavivik.ralnotor.model.business.group.FissionTeacherCardVo activityPopupInfo) {
        this.activityPopupInfo = activityPopupInfo;
    }

    public int getRecommendStatus() {
        return recommendStatus;
    }

    public void setRecommendStatus(int recommendStatus) {
        this.recommendStatus = recommendStatus;
    }

    public String getBindData() {
        return bindData;
    }

    public void setBindData(String bindData) {
        this.bindData = bindData;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }
}
