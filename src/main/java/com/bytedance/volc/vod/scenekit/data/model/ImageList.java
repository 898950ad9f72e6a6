package com.bytedance.volc.vod.scenekit.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image of a post: its url and size in pixels; the square turns it into its own image model
 * when it shares a post of the video scenes.
 */
public class ImageList implements Serializable {

    @SerializedName("height")
    private double height;

    @SerializedName("image")
    private String image;

    @SerializedName("width")
    private double width;

    public double getHeight() {
        return height;
    }

    public String getImage() {
        return image;
    }

    public double getWidth() {
        return width;
    }
}
