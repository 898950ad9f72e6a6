package com.quavivik.ocs.playv5.ui.ele.base;

import com.quavivik.ocs.playv5.listener.TextLoadedCallback;

/**
 * An element that shows text, whose text scripts read and replace.
 */
public interface ITextView {

    CharSequence getText();

    void updateText(String text, TextLoadedCallback callback);
}
