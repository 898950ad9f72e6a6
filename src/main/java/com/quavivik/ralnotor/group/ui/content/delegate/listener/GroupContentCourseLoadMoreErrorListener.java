/*
 * One-method callback, taking no arguments, for retrying a load-more.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.listener;

public interface GroupContentCourseLoadMoreErrorListener {
    void onGroupContentLoadMoreRetry();
}
