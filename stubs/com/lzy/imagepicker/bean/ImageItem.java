/*
 * Stand-in for the lzy image picker library (com.lzy.widget:imagepicker, which no registry serves): an image of the picker, by its file path. Only the members the project calls.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;

    public ImageItem(String path) {
        this.path = path;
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
