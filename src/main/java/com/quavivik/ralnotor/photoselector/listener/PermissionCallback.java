/*
 * Two-way callback reporting whether a requested permission was granted or denied.
 */
package com.quavivik.ralnotor.photoselector.listener;

public interface PermissionCallback {
    void permissionGranted();
    void permissionDenied();
}
