/*
 * One-method callback, with no arguments, for a sort click.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.listener;

public interface GroupContentSortClickListener {
    void onGroupContentSortClick();
}
