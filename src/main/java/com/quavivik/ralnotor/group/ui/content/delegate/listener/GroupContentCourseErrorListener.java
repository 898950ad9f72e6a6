/*
 * One-method callback, taking no arguments, for a content-error retry.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.listener;

public interface GroupContentCourseErrorListener {
    void onGroupContentErrorOnRetryClick();
}
