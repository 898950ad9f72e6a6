/*
 * One-method callback that receives the id of the series to retry.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.listener;

public interface GroupContentCourseSeriesErrorListener {
    void onSeriesErrorRetry(long seriesId);
}
