/*
 * Callback contract notified when a search begins, with its input field, and again when it ends.
 */
package com.quavivik.ralnotor.discover.listener;

import android.widget.EditText;

public interface OnSearchListener {

    void onSearchStart(EditText editText);

    void onSearchEnd();

}
