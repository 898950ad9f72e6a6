package com.bytedance.volc.vod.scenekit.data.model;

import java.io.Serializable;

/**
 * An image of a post; the video scenes show the post's cover and read nothing of its images.
 */
public class ImageList implements Serializable {
}
