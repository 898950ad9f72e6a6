package com.quavivik.ralnotor.group.ui.content.model;

/**
 * Where the loading of the group content page's courses stands.
 */
public enum GroupContentLoadStatus {
    GROUP_CONTENT_LOAD_STATUS_LOADING,
    GROUP_CONTENT_LOAD_STATUS_SUCCESS,
    GROUP_CONTENT_LOAD_STATUS_EMPTY,
    GROUP_CONTENT_LOAD_STATUS_ERROR
}
