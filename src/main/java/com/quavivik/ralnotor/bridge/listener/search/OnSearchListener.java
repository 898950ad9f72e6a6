/*
 * Lets search code drive an outside text field: its focus, the soft keyboard, and its text and
 * hint.
 */
package com.quavivik.ralnotor.bridge.listener.search;

/**
 * 外部UI交互
 */
public interface OnSearchListener {
    void requestFocus();
    void clearFocus();

    void showSoftInput();
    void hideSoftInput();

    String getEditContent();
    void setEditText(String editText);
    void setEditTextHint(String editTextHint);
}
