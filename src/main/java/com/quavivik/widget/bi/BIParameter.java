package com.quavivik.widget.bi;

/**
 * What every BI event of a widget carries: where it runs (scene, business) and which widget it is.
 * Read from the host's environment JSON (sceneId, sceneType, businessType, businessId).
 */
public class BIParameter {
    private int sceneId;
    private int sceneType;
    private int businessType;
    private String businessId;
    private String widgetKey;

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getWidgetKey() {
        return widgetKey;
    }

    public void setWidgetKey(String widgetKey) {
        this.widgetKey = widgetKey;
    }
}
