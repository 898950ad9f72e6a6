package com.quavivik.imageselector.zoom;

import java.io.Serializable;

/**
 * An image to show in the zoom viewer: its url, or else its file on the device.
 */
public class ZoomImage implements Serializable {
    private String url;
    private String localPath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
