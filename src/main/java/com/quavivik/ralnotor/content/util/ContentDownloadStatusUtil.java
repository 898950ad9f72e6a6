/*
 * Maps the numeric download states reported by the OCS and base download layers onto the app's own
 * small set of states defined below, and tells whether a download has fully finished. Codes with
 * no case fall back to DOWNLOAD_STATUS_NONE, and every conversion is logged with its input and
 * result.
 */
package com.quavivik.ralnotor.content.util;

import com.quavivik.download.DownloadStatus;
import com.quavivik.ocs.download.OCSDownloadStatus;
import com.quavivik.ralnotor.common.utils.LogUtils;

/**
 * 下载状态辅助类
 */
public class ContentDownloadStatusUtil {
    /**
     * 初始状态，默认为可以下载
     */
    public static final int DOWNLOAD_STATUS_CAN_DOWNLOAD = 0;
    /**
     * 已停止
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
     * 禁止下载
     */
    public static final int DOWNLOAD_STATUS_FORBIDDEN = 4;

    /**
     * 禁用缓存
     */
    public static final int DOWNLOAD_STATUS_DISABLE_CACHE = 5;

    /**
     * 不能下载状态
     */
    public static final int DOWNLOAD_STATUS_NONE = -1;
    
    /**
     * OCS下载状态转App端标记
     * @param ocsDownloadStatus 状态
     * @return app端标记
     */
    public static int convertDownloadStatus(int ocsDownloadStatus) {
        // Starting from DOWNLOAD_STATUS_NONE means any code not listed in the switch yields -1
        // rather than some other state.
        int status = DOWNLOAD_STATUS_NONE;
        switch (ocsDownloadStatus) {
            case DownloadStatus.STATUS_PAUSED:
            case DownloadStatus.STATUS_FAILED:
            case OCSDownloadStatus.STATUS_UNZIP_ERROR:
            case OCSDownloadStatus.STATUS_DECODE_ERROR:
                // Pause and every listed failure (download, unzip, decode) collapse into one
                // stopped state, so this value alone cannot tell a pause from an error.
                status = DOWNLOAD_STATUS_DOWNLOAD_STOPED;
                break;
                
            // The bare code 188 is handled like the in-progress states; it has no named constant
            // here.
            case 188:
            case DownloadStatus.STATUS_PENDING:
            case DownloadStatus.STATUS_STARTING:
            case DownloadStatus.STATUS_DOWNLOADING:
            // A finished raw download still counts as downloading because unzip and decode stages
            // are also mapped here; only STATUS_ALL_COMPLETE gives 3, so STATUS_UNZIP_COMPLETE
            // gives 2.
            case DownloadStatus.STATUS_COMPLETE:
            case OCSDownloadStatus.STATUS_PENDING_UNZIP:
            case OCSDownloadStatus.STATUS_UNZIP:
            case OCSDownloadStatus.STATUS_UNZIP_COMPLETE:
            case OCSDownloadStatus.STATUS_DECODE:
            case OCSDownloadStatus.STATUS_PENDING_DECODE:
                status = DOWNLOAD_STATUS_DOWNLOADING;
                break;
                
            case OCSDownloadStatus.STATUS_ALL_COMPLETE:
                status = DOWNLOAD_STATUS_DOWNLOADED;
                break;
    
            // The bare code 204 is the only input that maps to the initial can-download state 0.
            case 204:
                status = DOWNLOAD_STATUS_CAN_DOWNLOAD;
                break;
                
    	    default:
                break;
        }
        
        LogUtils.d("ContentDownloadStatusUtil", String.format("convertDownloadStatus: ocsDownloadStatus= %d; result status = %d", ocsDownloadStatus, status));
        
        return status;
    }

    /**
     * 根据OCS下载状态判断是否下载完成
     * @param ocsDownloadStatus 状态
     * @return true为下载完成
     */
    public static boolean isDownloadCompleted(int ocsDownloadStatus) {
        // Same test as the downloaded branch above, so this is true exactly when
        // convertDownloadStatus returns 3 for the same code.
        return ocsDownloadStatus == OCSDownloadStatus.STATUS_ALL_COMPLETE;
    }
}
