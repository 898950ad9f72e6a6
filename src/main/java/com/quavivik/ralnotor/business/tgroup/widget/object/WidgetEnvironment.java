/*
 * Scene type, scene id and business type, read by Gson from camelCase JSON keys and exposed
 * through getters and setters with no checks.
 */
package com.quavivik.ralnotor.business.tgroup.widget.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class WidgetEnvironment {

    /**
     * The names must match the JSON exactly; a key that is absent leaves its field at 0.
     */
    @SerializedName("sceneType")
    private int sceneType;

    @SerializedName("sceneId")
    private int sceneId;

    @SerializedName("businessType")
    private int businessType;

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

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
