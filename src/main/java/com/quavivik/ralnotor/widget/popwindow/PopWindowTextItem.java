package com.quavivik.ralnotor.widget.popwindow;

/**
 * A row of a pop window that shows a text.
 */
public class PopWindowTextItem implements PopWindowItem {

    private String text;

    public PopWindowTextItem() {
    }

    public PopWindowTextItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
