package com.quavivik.ralnotor.content.ui.content.control;

/**
 * Receives download button state codes; the meanings are listed on updateBtnDownload.
 */
public interface DownloadContentCallback {
    /**
     * 刷新按钮状态
     * 0 下载  2 下载中  4 下载失败 5 禁止下载  -1不能下载
     * */
    void updateBtnDownload(int status);
}
