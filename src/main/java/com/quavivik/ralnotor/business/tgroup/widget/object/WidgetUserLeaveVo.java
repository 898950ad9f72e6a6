package com.quavivik.ralnotor.business.tgroup.widget.object;

/**
 * Another user of a widget went offline; jsonData is handed to the widget page.
 */
public class WidgetUserLeaveVo {

    private WidgetCommonInfo widgetCommonInfo;
    private int userId;
    private String jsonData;

    public void setWidgetCommonInfo(WidgetCommonInfo widgetCommonInfo) {
        this.widgetCommonInfo = widgetCommonInfo;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
