/*
 * Callback contract for the outcome of a permission request, with one method for granted and one
 * for denied.
 */
package com.quavivik.ralnotor.module.permission;

public interface PermissionCallback
{
    /**
     * 获得权限成功
     */
    void permissionGranted();

    /**
     * 获得权限失败
     */
    void permissionDenied();
}
