/*
 * Listens for package-added, package-removed and download-complete broadcasts and updates the tool
 * app states held by ToolAppManager to match. For a package event it takes the package name from
 * the intent data and tells both ToolFileUtils and the manager. For a finished download it looks
 * the download up by id and maps its source URI to a package name. On success it moves the file to
 * that package's download location, marks it downloaded and opens an install screen for it. On
 * failure it marks the tool uninstalled.
 */
package com.quavivik.framework.studytool.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.framework.studytool.widget.HJToolsEntryItemView;

import java.io.File;

import o.Logger2;
import o.ToolAppManager;
import o.ToolFileUtils;
import o.ToolUriParser;

public class DownloadManagerBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "DownloadManagerBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger2.info("onReceive action = " + action);
        if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(action)) {
            String scheme = intent.getData().getScheme();
            // The data URI has the form scheme:name, so skipping the scheme plus one character for
            // the colon leaves the name. For example, package:com.example.app gives
            // com.example.app.
            String pkgName = intent.getData().toString().substring(scheme.length() + 1);
            ToolFileUtils.onPackageInstalled(pkgName);
            ToolAppManager.getInstance().updateStatus(pkgName, HJToolsEntryItemView.ToolAppStatus.INSTALLED);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equalsIgnoreCase(action)) {
            String scheme = intent.getData().getScheme();
            String pkgName = intent.getData().toString().substring(scheme.length() + 1);
            ToolFileUtils.onPackageRemoved(pkgName);
            ToolAppManager.getInstance().updateStatus(pkgName, HJToolsEntryItemView.ToolAppStatus.UNINSTALLED);
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // The extra defaults to -1 when it is missing, so -1 means there is no download to
            // look up.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == -1) {
                Logger2.warning("downloadId = -1");
                return;
            }
            Cursor cursor = ToolAppManager.getInstance().queryDownload(context, downloadId);
            // A null or empty cursor ends handling with no state change. Every return path below
            // closes the cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }

            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
            String packageName = ToolUriParser.parsePackageName(uri);
            Logger2.info("packageName = " + packageName);
            // A download whose URI yields no package name is ignored.
            if (TextUtils.isEmpty(packageName)) {
                cursor.close();
                return;
            }

            switch (downloadStatus) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    // process download
                    try {
                        String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        // Any exception in this block is only logged. If it happens before
                        // updateStatus, the state is not updated and no installer opens.
                        String newPath = moveDownloadedFile(filePath, packageName);
                        ToolAppManager.getInstance().updateStatus(packageName, HJToolsEntryItemView.ToolAppStatus.APK_DOWNLOADED);

                        Intent intentNew = new Intent(Intent.ACTION_VIEW);
                        // The installer gets a file URI for the path moveDownloadedFile returned.
                        // That is the moved file, or the original file if the rename failed.
                        intentNew.setDataAndType(Uri.parse("file://" + newPath), "application/vnd.android.package-archive");
                        intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentNew);
                    } catch (Exception e) {
                        Logger2.error(e != null ? e.getMessage() : "exception");
                    }
                    break;
                case DownloadManager.STATUS_FAILED:
                    ToolAppManager.getInstance().updateStatus(packageName, HJToolsEntryItemView.ToolAppStatus.UNINSTALLED);
                    break;
                // Any other status, such as pending, running or paused, leaves the state
                // untouched.
                default:
                    break;
            }
            cursor.close();
        }
    }

    private String moveDownloadedFile(String localPath, String packageName) {
        if (localPath.startsWith("file://")) {
            localPath = localPath.substring("file://".length());
        }
        File originFile = new File(localPath);
        File destFile = ToolFileUtils.getDownloadFile(packageName);
        Logger2.debug("localPath=" + localPath + ", " + originFile.exists() + ", " + destFile.getAbsolutePath());
        if (!originFile.getAbsolutePath().equalsIgnoreCase(destFile
                .getAbsolutePath())) {
            if (destFile.exists()) {
                destFile.delete();
            }
            if (!originFile.renameTo(destFile)) {
                return originFile.getAbsolutePath();
            }
            originFile.delete();
        }
        localPath = destFile.getAbsolutePath();
        return localPath;
    }

    private String resolvePackageName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.equalsIgnoreCase(ToolAppManager.getRalnotorPackageName(context))) {
            return "com.quavivik.ralnotor";
        }
        if (name.equalsIgnoreCase(ToolAppManager.getWordGamesPackageName(context))) {
            return "com.hjwordgames";
        }
        if (name.equalsIgnoreCase(ToolAppManager.getDictPackageName(context))) {
            return "com.quavivik.dict";
        }
        if (name.equalsIgnoreCase(ToolAppManager.getHjClassPackageName(context))) {
            return "com.quavivik.hjclass";
        }
        if (name.equalsIgnoreCase(ToolAppManager.getNormandyPackageName(context))) {
            return "com.quavivik.normandy";
        }
        return "";
    }
}
