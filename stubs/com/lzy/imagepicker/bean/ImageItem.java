/*
 * Stand-in for the lzy image picker library (com.lzy.widget:imagepicker, which no registry serves): an image of the picker, by its file path. Only the members the project calls.
 */
package com.lzy.imagepicker.bean;

import android.graphics.BitmapFactory;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
    /** The picture's size in pixels, read from its file's header (0 when it can't be read). */
    public int width;
    public int height;

    public ImageItem(String path) {
        this.path = path;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (path != null) {
            BitmapFactory.decodeFile(path, bounds);
        }
        width = Math.max(bounds.outWidth, 0);
        height = Math.max(bounds.outHeight, 0);
    }

    /** Two items are the same image when they name the same file. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ImageItem && path != null && path.equals(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
