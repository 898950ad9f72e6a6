/*
 * Receives the final outcome of a permission request, either granted or denied.
 */
package com.quavivik.ralnotor.permission

/**
 * Description: 权限申请回调
 */
interface PermissionXCallback {
    fun permissionGranted()
    fun permissionDenied()
}
