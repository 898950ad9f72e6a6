package com.quavivik.ocs.playv5.widgetcomponent;

/**
 * Where an exercise widget runs, as the widget asks for it (written as JSON): the scene, and the
 * lesson it belongs to.
 */
public class OCSWidgetEnvironment {

    private int sceneType;
    private String businessId;
    private int businessType;

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
