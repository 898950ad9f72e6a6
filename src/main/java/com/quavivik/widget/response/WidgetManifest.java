package com.quavivik.widget.response;

import java.util.List;

/**
 * A widget's configuration: the page to load, its icons, how it is shown (containerStyles such
 * as "TRANSPARENT" and "MINIMIZE_BUTTON") and the screen orientation it wants ("auto",
 * "landscape", "portrait").
 */
public class WidgetManifest {
    private String entryPage;
    private List<WidgetIconManifest> icons;
    private List<String> containerStyles;
    private String orientation;

    public String getEntryPage() {
        return entryPage;
    }

    public List<WidgetIconManifest> getIcons() {
        return icons;
    }

    public List<String> getContainerStyles() {
        return containerStyles;
    }

    public String getOrientation() {
        return orientation;
    }
}
