package com.quavivik.ralnotor.group.ui.content.model;

/**
 * The state of a series' program list at its end: more are loading, no more, empty, or failed.
 */
public enum GroupContentSeriesStatus {
    GROUP_CONTENT_SERIES_STATUS_LOADING,
    GROUP_CONTENT_SERIES_STATUS_NO_MORE,
    GROUP_CONTENT_SERIES_STATUS_EMPTY,
    GROUP_CONTENT_SERIES_STATUS_ERROR
}
