/*
 * Extends the text item with an icon drawable id and a dot flag, which the icon adapters bind to
 * the row's ImageView and dot view.
 */
package com.quavivik.ralnotor.widget.popwindow;

/**
 * 带图标的pop windows
 *
 */
public class PopWindowIconItem extends PopWindowTextItem {
    /** icon的图片资源id */
    private int drawableResId;

    /** 是否显示红点 */
    private boolean showPoint = false;

    /**
     * Leaves drawableResId at 0 and showPoint false until the setters are called.
     */
    public PopWindowIconItem() {
    }

    /**
     * showPoint stays false here.
     */
    public PopWindowIconItem(int drawableResId, String text) {
        super(text);
        this.drawableResId = drawableResId;
    }

    public PopWindowIconItem(int drawableResId, String text, boolean showPoint) {
        super(text);
        this.drawableResId = drawableResId;
        this.showPoint = showPoint;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public boolean isShowPoint() {
        return showPoint;
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }

}
