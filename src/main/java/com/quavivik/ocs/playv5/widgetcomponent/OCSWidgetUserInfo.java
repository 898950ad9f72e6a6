package com.quavivik.ocs.playv5.widgetcomponent;

/**
 * The learner, as an exercise widget asks for him (written as JSON).
 */
public class OCSWidgetUserInfo {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
