/*
 * Identifies a widget and where it runs. Gson fills the widget key, business type, scene type and
 * scene id from snake_case JSON names, and plain getters and setters expose them.
 */
package com.quavivik.ralnotor.business.tgroup.widget.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class WidgetCommonInfo {

    /**
     * These snake_case names differ from the camelCase names WidgetEnvironment uses for the same
     * three ints, so the two classes read differently shaped JSON.
     */
    @SerializedName("widget_key")
    private String widgetKey;
    /**
     * A name missing from the JSON leaves its int at 0 and the key null.
     */
    @SerializedName("business_type")
    private int businessType;
    @SerializedName("scene_type")
    private int sceneType;
    @SerializedName("scene_id")
    private int sceneId;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getWidgetKey() {
        return widgetKey;
    }

    public void setWidgetKey(String widgetKey) {
        this.widgetKey = widgetKey;
    }
}
