/*
 * Widget owner id and widget key, read by Gson from owner_id and widget_key and exposed through
 * getters and setters.
 */
package com.quavivik.ralnotor.business.tgroup.widget.object;

import com.google.gson.annotations.SerializedName;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class WidgetInfoVo {

    /**
     * If owner_id is absent from the JSON, the owner id stays 0.
     */
    @SerializedName("owner_id")
    private long ownerId;      // owner_id

    /**
     * Same JSON name as in WidgetCommonInfo, so one widget_key value in a payload can fill both
     * classes.
     */
    @SerializedName("widget_key")
    private String widgetKey;  // widget_key

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getWidgetKey() {
        return widgetKey;
    }

    public void setWidgetKey(String widgetKey) {
        this.widgetKey = widgetKey;
    }
}
