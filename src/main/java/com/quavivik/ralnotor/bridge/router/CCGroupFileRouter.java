/*
 * Navigation to group file lists, downloads and file viewing. A download is identified either by
 * save path, file ID, length and URL, or by content ID alone.
 */
package com.quavivik.ralnotor.bridge.router;

import android.content.Context;

public interface CCGroupFileRouter {
    void goGroupFileActivity(Context context, long groupId, int fileClassify, String tagName);

    void goGroupDownloadActivity(Context context, int contentType, String savePath, long fileID, long contentLength, String url);

    void goGroupDownloadActivity(Context context, int contentType, long contentID);

    void goGroupFileViewActivity(Context context, int contentType, long fileId, String fileName, String confID);
}
