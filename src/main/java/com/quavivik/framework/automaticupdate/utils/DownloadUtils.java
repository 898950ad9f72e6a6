/*
 * Downloads the APK with RestVolleyDownload to the external storage root, under the package-based
 * name from UpdateUtils. Each status is sent to the given Handler as a Message whose what is one
 * of the RESULT_ codes and whose arg1 is a percentage. Repeated progress percentages are dropped
 * through old_process. A failure is also reported through Journal.
 */
package com.quavivik.framework.automaticupdate.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.quavivik.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;

/**
 * <pre>
 *   下载工具类，调用方法：执行execute
 * </pre>
 */
public class DownloadUtils {

    private Context mContext;

    // 下载状态回调
    private Handler mHandler;

    private String url;

    /**
     * These codes are the contract with VersionService.StateHandler, which switches on msg.what.
     */
    public static final int RESULT_ERROR = -1;

    public static final int RESULT_LOADING = 1;

    public static final int RESULT_DOWNLOAD_SUSS = 2;

    /**
     * Holds the last percentage sent. It starts at -1 so that the first 0 from onDownloadStart
     * gets through.
     */
    private int old_process = -1;

    public DownloadUtils(Context context, Handler handler, String url) {
        mContext = context;
        this.mHandler = handler;
        this.url = url;
    }

    public void execute() {
        String path = Environment.getExternalStorageDirectory() + File.separator
                + UpdateUtils.getFileName(mContext);

        new RestVolleyDownload(mContext).url(url).download(path,
                new RestVolleyDownload.OnDownloadListener() {

                    @Override
                    public void onDownloadStart(String downloadUrl) {
                        sendMsg(RESULT_LOADING, 0, mHandler);
                    }

                    @Override
                    public void onDownloadProgress(String downloadUrl, long progress,
                                                   long totalSize, File file, int statusCode,
                                                   Headers headers) {
                        // When the total size is unknown (0 or less), no progress is sent, so the
                        // notification stays at 0 until success or failure.
                        if (totalSize > 0) {
                            // The percentage is computed in long arithmetic before the cast, so
                            // large files do not overflow; for example, 3,500,000 of 7,000,000
                            // bytes gives 50.
                            sendMsg(RESULT_LOADING, (int)(progress * 100 / totalSize), mHandler);
                        }
                    }

                    @Override
                    public void onDownloadSuccess(String downloadUrl, File file, int statusCode,
                                                  Headers headers) {
                        sendMsg(RESULT_DOWNLOAD_SUSS, 0, mHandler);
                    }

                    @Override
                    public void onDownloadFailure(String downloadUrl, Exception exception,
                                                  int statusCode, Headers headers) {
                        sendMsg(RESULT_ERROR, 0, mHandler);
                        Journal.report(Journal.BI_DOWNLOAD_ERROR, "");
                    }
                });
    }

    /**
     * Only RESULT_LOADING messages are filtered: two progress callbacks that both work out to 50
     * send one message. Error and success messages always go out, with arg1 set to 0.
     */
    private void sendMsg(int flag, int process, Handler mHandler) {
        if (RESULT_LOADING == flag) {
            if (old_process == process) {
                return;
            }

            old_process = process;
        }

        Message msg = mHandler.obtainMessage();
        msg.what = flag;
        msg.arg1 = process;
        mHandler.sendMessage(msg);
    }
}
