/*
 * Result of picking an image: its path, its pixel size, its MIME type and its file length in
 * bytes.
 */
package com.quavivik.lamar.imageselector.interal;

/**
 * @Description 选择图片返回对象
 */
public class ImageItem {
    public String path;
    public Size size;

    /**
     * 图片宽高
     */
    public static class Size {
        public int width;
        public int height;

        @Override
        public String toString() {
            return "[ " + width + ", " + height + " ]";
        }
    }

    public String mime;
    public long fileSize;

    @Override
    public String toString() {
        // Calls size.toString(), so size must be set first; getImageItem always sets it.
        return "path = " + path + ", size = " + size.toString() + ", mime = " + mime + ", fileSize = " + fileSize;
    }
}
