/*
 * Implements the group-file router by opening the folder screen, the download screen or an in-app
 * file viewer. The folder route passes the business id, directory id and directory name as extras.
 * It adds a slide-in-from-right transition when the caller is an Activity. The viewer route first
 * asks TbsReaderView whether the file type can be displayed; if not, it falls back to the download
 * screen, keyed by file id.
 */
package com.quavivik.ralnotor.groupfile.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.ralnotor.FileTypeParse;
import com.quavivik.ralnotor.bridge.router.CCGroupFileRouter;
import com.quavivik.ralnotor.core.activity.FileViewActivity;
import com.quavivik.ralnotor.groupfile.ui.GroupFileActivity;
import com.quavivik.ralnotor.groupfile.ui.GroupFileDownloadActivity;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.tencent.smtt.sdk.TbsReaderView;

public class CCGroupFileRouterImpl implements CCGroupFileRouter {

    @Override
    public void goGroupFileActivity(Context context, long businessId, int dirId, String dirName) {
        Intent intent = new Intent();
        intent.setClass(context, GroupFileActivity.class);
        intent.putExtra("business", businessId);
        intent.putExtra("dir_id", dirId);
        intent.putExtra("dir_name", dirName);
        // With a null context the intent is built but never started, and the instanceof check
        // below is also false for null.
        if (context != null) {
            context.startActivity(intent);
        }
        // Callers that are not Activities start the screen without the transition.
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void goGroupDownloadActivity(Context context, int from, String fileName, long fileSize, long fileId, String fileUrl) {
        GroupFileDownloadActivity.start(context, from, fileName, fileSize, fileId, fileUrl);
    }

    @Override
    public void goGroupDownloadActivity(Context context, int from, long businessId) {
        GroupFileDownloadActivity.start(context, from, businessId);
    }

    @Override
    public void goGroupFileViewActivity(Context context, int from, long fileId, String fileName, String fileUrl) {
        // The type is derived from fileUrl, not from fileName.
        boolean supportExt = TbsReaderView.isSupportExt(context, FileTypeParse.getFileType(fileUrl));
        if (supportExt) {
            FileViewActivity.start(context, fileName, fileUrl);
        } else {
            // 非 ReaderWizard 支持的文件类型，跳转到下载页
            GroupFileDownloadActivity.start(context, from, fileId);
        }
    }
}
