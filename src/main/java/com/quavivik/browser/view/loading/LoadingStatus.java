package com.quavivik.browser.view.loading;

/**
 * What the page's loading views (HJWebViewLoadingView, FailPage) show: loading, nothing, an error
 * with retry, or a full-page error with close and retry.
 */
public enum LoadingStatus {
    STATUS_LOADING,
    STATUS_GONE,
    STATUS_ERROR,
    STATUS_FULL_ERROR
}
