package com.quavivik.ralnotor.widget.popwindow;

/**
 * One row of a {@link ListPopWindow}; its adapter ({@link ListPopWindowAdapter}) knows the
 * concrete kind it shows (text, icon, sort or filter rows).
 */
public interface PopWindowItem {
}
