/*
 * Reports the outcome of a permission request: granted or denied.
 */
package com.quavivik.ralnotor.common.callback;

public interface PermissionCallback {
    void permissionGranted();

    void permissionDenied();
}
