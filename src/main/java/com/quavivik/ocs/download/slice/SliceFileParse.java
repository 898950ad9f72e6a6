/*
 * Turns a slice list file into SliceDownloadInfo objects, and can first download that list file
 * from a URL. Each line of the file has the form url,size or url,size,extra. The asynchronous path
 * (getSliceList, then parseResourceFile) parses in a task and reports through OnParseFileListener.
 * The synchronous path (getSyncSliceList, then parseSyncResourceFile) blocks the caller and
 * returns the list. Both paths take the store folder from preferences, delete any old copy before
 * the download, and delete the list file after reading it. Relative URLs get the media host as a
 * prefix, and the synchronous parser also rewrites one fixed host in absolute URLs.
 */
package com.quavivik.ocs.download.slice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.OCSRunTime;
import com.quavivik.common.concurrent.SequenceTaskScheduler;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.StringUtils;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.ocs.OCSHostManage;
import com.quavivik.ocs.constant.HostType;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;
import com.quavivik.ocs.slice.download.Utlis;
import com.quavivik.ocs.slice.download.model.SliceDownloadInfo;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;
import com.mitalia.makerx.ocs.decrypt.utlis.OCSMMPUtlis;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SliceFileParse {

    private static final String TAG = "SliceFileParse";

    /**
     * Parsing runs in a task passed to SequenceTaskScheduler.execute, and the listener is called
     * from that task, not on the caller's thread.
     */
    public static void parseResourceFile(final String path, final OnParseFileListener<SliceDownloadInfo> listener) {
        SequenceTaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                List<SliceDownloadInfo> fileList = new ArrayList<>();
                InputStreamReader read = null;
                BufferedReader bufferedReader = null;
                try {
                    File file = new File(path);
                    // A missing path or a directory is not an error: the loop is skipped and the
                    // listener still receives an empty list.
                    if (file.exists() && file.isFile()) {
                        read = new InputStreamReader(new FileInputStream(file));
                        bufferedReader = new BufferedReader(read);
                        String lineTxt = null;
                        while ((lineTxt = bufferedReader.readLine()) != null) {
                            // 分离字符串，获取路径和大小
                            String[] info = lineTxt.split(",");
                            // For example, the line seg1.ts,2048,k gives the media host plus
                            // seg1.ts, size 2048 and k. The line seg1.ts,2048 gives an empty third
                            // field. A line with one field is skipped, and fields after the third
                            // are ignored.
                            String url = info[0];
                            if (!UrlUtils.isHttpUrl(url)) {
                                url = OCSPlayerHost.getHost(HostType.MEDIA) + info[0];
                            }
                            // 第三个字段不一定存在
                            if (info.length > 2) {
                                // Long.valueOf throws on a non-numeric size. The catch below then
                                // ends the parse, so the listener gets only the slices read before
                                // that line.
                                SliceDownloadInfo slice = new SliceDownloadInfo(url, Long.valueOf(info[1]), info[2]);
                                fileList.add(slice);
                            } else if (info.length > 1) {
                                SliceDownloadInfo slice = new SliceDownloadInfo(url, Long.valueOf(info[1]), "");
                                fileList.add(slice);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (read != null) {
                            read.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "Parse resource file time:" + (System.currentTimeMillis() - time));
                // The listener is called once, after the streams are closed, whatever the parse
                // outcome.
                listener.onParseFinished(fileList);
                // The file is deleted in a separate task only after the listener returns, so it
                // still exists while the listener runs.
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.delete(path);
                    }
                });
            }
        });
    }

    /**
     * Uses the same line format and rules as parseResourceFile, but runs on the caller's thread
     * and returns the list directly. The file is deleted in the finally block, even when reading
     * fails.
     */
    public static List<SliceDownloadInfo> parseSyncResourceFile(final String path) {
        long time = System.currentTimeMillis();
        List<SliceDownloadInfo> fileList = new ArrayList<>();
        InputStreamReader read = null;
        BufferedReader bufferedReader = null;
        try {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                read = new InputStreamReader(new FileInputStream(file));
                bufferedReader = new BufferedReader(read);
                String lineTxt = null;
                while ((lineTxt = bufferedReader.readLine()) != null) {
                    // 分离字符串，获取路径和大小
                    String[] info = lineTxt.split(",");
                    String url;
                    // Relative paths get the media host. Absolute URLs keep their own host, apart
                    // from the replacement below.
                    if (!UrlUtils.isHttpUrl(info[0])) {
                        url = OCSPlayerHost.getHost(HostType.MEDIA) + info[0];
                    } else {
                        url = info[0];
                        // String.replace swaps every literal occurrence of RALNOTOR_HLS_HOSTS[0] for
                        // the host OCSHostManage currently returns.
                        String oriHost = OCSHostManage.RALNOTOR_HLS_HOSTS[0];
                        String replaceHost = OCSHostManage.getInstance().getCCtackHost();
                        url = url.replace(oriHost, replaceHost);
                    }
                    // 第三个字段不一定存在
                    if (info.length > 2) {
                        SliceDownloadInfo slice = new SliceDownloadInfo(url, Long.valueOf(info[1]), info[2]);
                        fileList.add(slice);
                    } else if (info.length > 1) {
                        SliceDownloadInfo slice = new SliceDownloadInfo(url, Long.valueOf(info[1]), "");
                        fileList.add(slice);
                    }
                }
            }
        } catch (Exception e) {
            // A bad line ends the parse here, but the slices gathered so far are still returned.
            e.printStackTrace();
        } finally {
            try {
                if (read != null) {
                    read.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileUtils.delete(path);
        }
        Log.d(TAG, "Parse resource file time:" + (System.currentTimeMillis() - time));
        return fileList;
    }

    /**
     * Downloads the list file into the store folder without blocking, and on success hands it to
     * parseResourceFile. On failure only a log line is written and the listener is never called,
     * so a caller waiting on it gets no result.
     */
    @Deprecated
    public static void getSliceList(String downloadURL, final OnParseFileListener<SliceDownloadInfo> listener) {

        PreferenceHelper preferenceHelper = PreferenceHelper.instance(OCSRunTime.instance().getContext());
        // The store folder comes from the download_store_dir preference. An empty value falls back
        // to the app's external files path.
        String storePath = preferenceHelper.getString("download_store_dir", "");
        if (TextUtils.isEmpty(storePath)) {
            storePath = HJStorageHelper.getExternalFilesPath(OCSRunTime.instance().getContext());
        }
        String fileName = StringUtils.getFileNameFromUrl(downloadURL);
        // The local name is taken from the URL, so two URLs that end in the same file name share
        // one local path and replace each other.
        String filePath = new StringBuilder(storePath).append("/").append(fileName).toString();

        final File downloadFile = new File(filePath);

        // 先删除已有文件，然后再下载
        if (downloadFile.exists()) {
            FileUtils.delete(filePath);
        }

        RestVolleyDownload.download(OCSRunTime.instance().getContext(), downloadURL, filePath, new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String downloadUrl, File localPath, int httpCode, Headers responseHeader) {
                Log.d(TAG, "Slice file download success !!!");

                parseResourceFile(localPath.getPath(),listener);

            }

            @Override
            public void onDownloadFailure(String downloadUrl, Exception error, int httpCode, Headers responseHeader) {
                Log.d(TAG, "Slice file download fail:" + error.getMessage() + "  url:" + downloadUrl + "  httpCode:" + httpCode);
            }

            @Override
            public void onDownloadProgress(String downloadUrl, long totalSize, long downloadedSize, File localPath, int httpCode, Headers responseHeader) {
            }

            @Override
            public void onDownloadStart(String downloadUrl) {
            }
        });
    }

    /**
     * Blocking counterpart of getSliceList. It returns the parsed slices after a 2xx response, and
     * otherwise reports the failure and returns null. The lecture id is used only in that failure
     * report.
     */
    public static List<SliceDownloadInfo> getSyncSliceList(long lectureId, String downloadURL) {

        PreferenceHelper preferenceHelper = PreferenceHelper.instance(OCSRunTime.instance().getContext());
        String storePath = preferenceHelper.getString("download_store_dir", "");
        if (TextUtils.isEmpty(storePath)) {
            storePath = HJStorageHelper.getExternalFilesPath(OCSRunTime.instance().getContext());
        }
        String fileName = StringUtils.getFileNameFromUrl(downloadURL);
        String filePath = new StringBuilder(storePath).append("/").append(fileName).toString();

        final File downloadFile = new File(filePath);

        // 先删除已有文件，然后再下载
        if (downloadFile.exists()) {
            FileUtils.delete(filePath);
        }

        RestVolleyDownload.DownloadResponse response = RestVolleyDownload.syncDownload(OCSRunTime.instance().getContext(), downloadURL, filePath);
        // A null response or any status outside 200 to 299, such as 404, counts as a failure.
        if (response != null && response.httpCode >= 200 && response.httpCode < 300) {
            return parseSyncResourceFile(response.downloadFile.getPath());
        } else {
            // Sends a download event through OCSMMPUtlis, with the lecture id as a string and the
            // DownloadCWR type.
            OCSMMPUtlis.getInstance().postBIByDownload(lectureId + "", OCSMMPUtlis.Download.DownloadCWR.getType(), "");

        }
        //切换域名
        OCSHostManage.getInstance().switchHost(OCSHostManage.parseHost(downloadURL));

        // This point is reached only on failure, since success returns early. Null, rather than an
        // empty list, tells the caller the list could not be downloaded.
        return null;
    }

    /**
     * Broadcasts the log with action com.quavivik.ocs.download.log, and only when Utlis reports
     * debug mode.
     */
    private static void sendTestLog(String log){
        Context ctx = OCSRunTime.instance().getContext();
        if (Utlis.isDebugMode(ctx)) {
            Intent intent = new Intent();
            intent.setAction("com.quavivik.ocs.download.log");
            intent.putExtra("log", log);
            if (OCSRunTime.instance().getContext() != null) {
                OCSRunTime.instance().getContext().getApplicationContext().sendBroadcast(intent);
            }
        }
    }

    /**
     * Receives the parsed slices. From parseResourceFile it is called once per call, with an empty
     * list when the file is missing or cannot be read.
     */
    public interface OnParseFileListener<Data> {
        void onParseFinished(List<Data> result);
    }
}
