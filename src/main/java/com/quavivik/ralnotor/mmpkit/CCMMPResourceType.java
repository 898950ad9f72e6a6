package com.quavivik.ralnotor.mmpkit;

/**
 * The kinds of MMP resources (hot-updated packages) that the app loads through the Doraemon SDK.
 */
public enum CCMMPResourceType {
    CONFIG,
    HYBRID,
    PATCH,
    PLUGIN
}
