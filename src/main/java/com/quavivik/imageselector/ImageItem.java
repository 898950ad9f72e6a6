package com.quavivik.imageselector;

import java.io.Serializable;

/**
 * One image of the device: its file and, when the media store has one, its thumbnail's file.
 */
public class ImageItem implements Serializable {
    public String originPath;
    public String thumbnailPath;

    public ImageItem(String originPath, String thumbnailPath) {
        this.originPath = originPath;
        this.thumbnailPath = thumbnailPath;
    }
}
