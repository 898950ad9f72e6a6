package com.quavivik.widget.response;

/**
 * One icon of a widget's manifest.
 */
public class WidgetIconManifest {
    private String url;

    public String getUrl() {
        return url;
    }
}
