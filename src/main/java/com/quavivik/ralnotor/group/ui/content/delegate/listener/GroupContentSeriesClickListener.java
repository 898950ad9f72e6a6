/*
 * One-method callback that receives the id of a clicked series.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.listener;

public interface GroupContentSeriesClickListener {
    void onGroupContentSeriesClick(long mSeriesId);
}
