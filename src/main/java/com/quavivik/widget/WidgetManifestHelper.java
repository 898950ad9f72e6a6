package com.quavivik.widget;

import com.quavivik.widget.response.WidgetManifest;

/**
 * Questions about a widget's manifest; a null manifest (none loaded yet) answers false.
 */
public class WidgetManifestHelper {

    public static boolean enableContainerStyle(WidgetManifest manifest, String style) {
        return manifest != null && manifest.getContainerStyles() != null
                && manifest.getContainerStyles().contains(style);
    }

    public static boolean isOrientation(WidgetManifest manifest, String orientation) {
        return manifest != null && orientation.equalsIgnoreCase(manifest.getOrientation());
    }
}
