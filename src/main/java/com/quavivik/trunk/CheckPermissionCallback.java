package com.quavivik.trunk;

/**
 * The answer of TrunkFileUtils.checkPermission: TrunkFileUtils.CODE_SUCCESS or an error code.
 */
public interface CheckPermissionCallback {
    void checkPermissionFinished(int code);
}
