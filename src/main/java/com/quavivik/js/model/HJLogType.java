package com.quavivik.js.model;

/**
 * Kind of a web view debug line: DEBUG for the bridge's and the page's own lines, LOG for text
 * that the app sends.
 */
public enum HJLogType {
    DEBUG,
    LOG
}
