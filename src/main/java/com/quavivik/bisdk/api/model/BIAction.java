package com.quavivik.bisdk.api.model;

/**
 * What the app did when a BI record was captured.
 */
public enum BIAction {
    ON_RESUME, ON_PAUSE, ON_PAGE_START, ON_PAGE_END, ON_EVENT, ON_ERROR, ON_ERROR_CODE, ON_UPLOAD_FILE, ON_START_UP
}
