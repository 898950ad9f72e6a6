package com.quavivik.permissiondispatcher;

/** Told once whether the permissions of a check were granted. */
public interface PermissionListener {

    void permissionGranted();

    void permissionDenied();
}
