package com.quavivik.ralnotor.business.logic.object;

/**
 * A picture of the front camera for a web page: status 0 with the image, or another status with its message.
 */
public class CameraInfoVo {

    private int status;
    private String message;
    private String imageBase64;
    private int width;
    private int height;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
