package com.quavivik.ralnotor.common.tablet;

import java.io.Serializable;

/**
 * The size of a window in pixels and dp, with its density.
 */
public class WindowSizeVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int widthPixels;
    private int heightPixels;
    private float density;
    private int screenWidthDp;
    private int screenHeightDp;

    public int getWidthPixels() {
        return widthPixels;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public int getHeightPixels() {
        return heightPixels;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public int getScreenWidthDp() {
        return screenWidthDp;
    }

    public void setScreenWidthDp(int screenWidthDp) {
        this.screenWidthDp = screenWidthDp;
    }

    public int getScreenHeightDp() {
        return screenHeightDp;
    }

    public void setScreenHeightDp(int screenHeightDp) {
        this.screenHeightDp = screenHeightDp;
    }

    @Override
    public String toString() {
        return "WindowSizeVo{" + widthPixels + "x" + heightPixels + "px, " + screenWidthDp + "x"
                + screenHeightDp + "dp, density=" + density + "}";
    }
}
