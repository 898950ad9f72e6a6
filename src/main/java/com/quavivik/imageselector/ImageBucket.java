package com.quavivik.imageselector;

import java.util.ArrayList;
import java.util.List;

/**
 * An album: its name and its images.
 */
public class ImageBucket {
    public String bucketName;
    public int count;
    public List<ImageItem> imageList = new ArrayList<>();

    public ImageBucket(String bucketName) {
        this.bucketName = bucketName;
    }
}
