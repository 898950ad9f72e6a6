package com.quavivik.ocs.playv5.ui.ele.base;

/**
 * An element that can be checked (check box, radio button), whose state scripts read and set.
 */
public interface ISelectabeView {

    boolean isChecked();

    void setChecked(boolean checked);
}
