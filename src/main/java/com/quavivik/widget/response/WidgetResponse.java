package com.quavivik.widget.response;

/**
 * The widget store's answer to WidgetAPI.requestWidgetUrl: the widget's manifest under "data".
 */
public class WidgetResponse {
    private int code;
    private String message;
    private WidgetManifest data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public WidgetManifest getData() {
        return data;
    }
}
