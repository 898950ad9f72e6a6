package com.quavivik.ocs.download;

import com.quavivik.download.DownloadError;

/**
 * OCS下载错误状态码定义
 */
public class OCSDownloadError extends DownloadError {

    /**
     * 获取分片下载地址出错
     */
    public static final int ERROR_GET_SLICE_URL = 15;

    /**
     * 加入已经存在的下载
     */
    public static final int ERROR_ADD_REPEAT = 16;
}
