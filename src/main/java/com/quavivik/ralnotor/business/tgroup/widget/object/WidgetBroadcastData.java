/*
 * Joins a widget broadcast's JSON payload with the widget's common info (key, business and scene),
 * held by reference and exposed through getters and setters with no checks.
 */
package com.quavivik.ralnotor.business.tgroup.widget.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class WidgetBroadcastData {
    /**
     * Raw JSON text, not parsed here.
     */
    private String jsonData;

    private WidgetCommonInfo widgetCommonInfo;

    public WidgetCommonInfo getWidgetCommonInfo() {
        return widgetCommonInfo;
    }

    public void setWidgetCommonInfo(WidgetCommonInfo widgetCommonInfo) {
        this.widgetCommonInfo = widgetCommonInfo;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
