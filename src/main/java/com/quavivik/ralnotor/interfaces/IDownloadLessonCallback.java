/*
 * Callback that hands one item, typed by the OCSDownloadInfo parameter, to implementers.
 */
package com.quavivik.ralnotor.interfaces;

public interface IDownloadLessonCallback<OCSDownloadInfo> {
    /**
     * 下载数据返回接口
     * @param item OCSDownloadInfo
     */
    public void downloadLessonCallback(OCSDownloadInfo item);
}
