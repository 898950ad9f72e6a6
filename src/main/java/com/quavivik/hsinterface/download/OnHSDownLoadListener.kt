package com.quavivik.hsinterface.download

/** 成长的下载器的回调 */
interface OnHSDownLoadListener {
    /**
     * 下载进度变化
     * @param item 下载项
     * @param downloadSpeed 下载速度
     */
    fun onDownloadingProgressChanged(item: DownloadItem, downloadSpeed: Float)

    /**
     * 下载项状态变化
     * @param item 下载项
     */
    fun onDownloadItemStatusChanged(item: DownloadItem)
}
