/*
 * Receives the download record rebuilt from a stored entry during permission checks.
 */
package com.quavivik.ralnotor.content.ui.content.control;

import com.quavivik.ocs.download.OCSDownloadInfo;

public interface DownloadPermissionCallback {
    void onDownloadPermission(OCSDownloadInfo ocsDownload);
}
