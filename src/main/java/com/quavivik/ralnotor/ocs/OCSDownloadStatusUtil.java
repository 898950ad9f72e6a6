/*
 * Maps numeric OCS download status codes onto the six local DOWNLOAD_STATUS constants and logs
 * each conversion with its input and result.
 */
package com.quavivik.ralnotor.ocs;

import com.quavivik.ralnotor.common.utils.LogUtils;

/**
 * 定义下载状态
 */

public class OCSDownloadStatusUtil {
    /**
     * 下载状态为初始
     */
    public static final int DOWNLOAD_STATUS_NONE = -1;
    /**
     * 可以下载
     */
    public static final int DOWNLOAD_STATUS_CAN_DOWNLOAD = 0;
    /**
     * 下载停止
     */
    public static final int DOWNLOAD_STATUS_DOWNLOAD_STOPED = 1;
    /**
     * 下载中
     */
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 2;
    /**
     * 已下载
     */
    public static final int DOWNLOAD_STATUS_DOWNLOADED = 3;
    /**
     * 下载功能被禁止
     */
    public static final int DOWNLOAD_STATUS_FORBIDDEN = 4;


    /**
     * 将 OCS 下载状态码转换为本地下载状态
     */
    public static int convertDownloadStatus(int status) {
        // Every branch below, default included, overwrites this -1, so the initial value never
        // reaches the return.
        int result = -1;
        switch (status) {
            // The literal 2 here equals DOWNLOAD_STATUS_DOWNLOADING, so 188 ends in the same state
            // as 190 to 192 and 197.
            case 188:
                result = 2;
                break;
            case 190:
            case 191:
            case 192:
                result = 2;
                break;
            // Codes 193, 306, 196 and 303 all collapse into the stopped state, so the original
            // code cannot be recovered from the result.
            case 193:
            case 306:
                result = DOWNLOAD_STATUS_DOWNLOAD_STOPED;
                break;
            case 196:
                result = DOWNLOAD_STATUS_DOWNLOAD_STOPED;
                break;
            case 197:
                result = DOWNLOAD_STATUS_DOWNLOADING;
                break;
            case 300:
            case 301:
            case 302:
            case 304:
            case 307:
                result = DOWNLOAD_STATUS_DOWNLOADING;
                break;
            case 204:
                result = DOWNLOAD_STATUS_CAN_DOWNLOAD;
                break;
            case 305:
                result = DOWNLOAD_STATUS_DOWNLOADED;
                break;
            case 303:
                result = DOWNLOAD_STATUS_DOWNLOAD_STOPED;
                break;
            // Any unlisted code, negatives included, falls to DOWNLOAD_STATUS_NONE; for example
            // 305 gives 3 while 999 gives -1.
            default:
                result = DOWNLOAD_STATUS_NONE;
                break;
        }
        // The message is formatted on every call, before LogUtils decides what to do with it.
        LogUtils.d("OCSDownloadStatusUtil",
                String.format("convertDownloadStatus: ocsDownloadStatus= %d; result status = %d", status, result));
        return result;
    }
}
