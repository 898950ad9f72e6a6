/*
 * Downloads one URL in the background and returns what OCSDownloadUtils.download gives back, also
 * keeping it in data. Both callbacks do nothing, so subclasses override them.
 */
package com.quavivik.ocs.playv5.core.task;

import com.quavivik.ocs.playv5.utils.OCSDownloadUtils;

/**
 * 文件下载异步任务
 * <p/>
 */
public class OCSFileDownloadTask extends OCSTask {

    protected String mDownLoadUrl;

    protected Object data;

    /**
     * Uses the default priority of 10.
     */
    public OCSFileDownloadTask(String downLoadUrl) {
        this(downLoadUrl, BaseOCSTask.DEFAULT_PRIORITY);
    }

    public OCSFileDownloadTask(String downLoadUrl, int priority) {
        mDownLoadUrl = downLoadUrl;
        setPriority(priority);
    }

    @Override
    public Object doInBackground() throws Exception {
        data = OCSDownloadUtils.download(mDownLoadUrl);
        return data;
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onFailure(int code, String message) {

    }

}
