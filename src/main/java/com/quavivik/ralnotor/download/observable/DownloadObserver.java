package com.quavivik.ralnotor.download.observable;

import com.quavivik.ralnotor.download.AbsDownloadTaskManager;
import com.quavivik.ralnotor.download.vo.DownloadVo;

/**
 * What a screen hands {@code DownloadTaskManager} to follow its downloads: each task's progress and
 * each change of its status, on the main thread. Both do nothing unless overridden.
 */
public abstract class DownloadObserver implements AbsDownloadTaskManager.IDownloadObserver<DownloadVo> {

    @Override
    public void onDownloadProgress(DownloadVo downloadVo) {
    }

    @Override
    public void onUpdateDownloadStatus(DownloadVo downloadVo) {
    }
}
