package com.quavivik.hsrating.legacy.view.loading;

/**
 * The state a loading view shows: idle, loading, done, nothing to show, or an error.
 */
public enum LoadingStatus {
    STATUS_IDLE,
    STATUS_LOADING,
    STATUS_SUCCESS,
    STATUS_NO_DATA,
    STATUS_ERROR
}
