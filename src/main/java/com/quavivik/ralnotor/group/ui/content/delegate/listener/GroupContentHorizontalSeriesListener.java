/*
 * One-method callback receiving a series id and an array of heights.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.listener;

public interface GroupContentHorizontalSeriesListener {
    void onSeriesSwitched(long seriesId, int[] heightArray);
}
