/*
 * Mutable pair of a route path and its handler, read once by OnSchemeDelegate during construction.
 * Setter calls made after that do not change the delegate's map.
 */
package com.quavivik.ralnotor.scheme;

public class SchemeSpec {
    private String path;
    private OnSchemeHandler schemeHandler;

    public SchemeSpec(String path, OnSchemeHandler schemeHandler) {
        this.path = path;
        this.schemeHandler = schemeHandler;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public OnSchemeHandler getSchemeHandler() {
        return schemeHandler;
    }

    public void setSchemeHandler(OnSchemeHandler schemeHandler) {
        this.schemeHandler = schemeHandler;
    }
}
