/*
 * Fetches a whiteboard data file and parses it into a list of WbElementInfo, using the laser
 * parser or the plain whiteboard parser as a constructor flag selects. The parsed list is the
 * doInBackground result, so it arrives through BaseOCSTask's success message.
 */
package com.quavivik.ocs.playv5.core.task;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.OCSParser;
import com.quavivik.ocs.player.djinni.WbElementInfo;
import com.quavivik.ocs.playv5.utils.NetWorkUtils;
import com.quavivik.ocs.playv5.utils.OCSDownloadUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;

import java.util.ArrayList;

/**
 * 白板数据下载解析异步任务
 * <p/>
 */
public class WhiteBoardDownloadTask extends OCSFileDownloadTask {

    private boolean mIsLaserParser = false;

    public WhiteBoardDownloadTask(String downLoadUrl) {
        super(downLoadUrl);
    }

    public WhiteBoardDownloadTask(String downLoadUrl, boolean isLaserParser) {
        super(downLoadUrl);
        mIsLaserParser = isLaserParser;
    }

    @Override
    public Object doInBackground() throws Exception {
        // checkElementPath may turn a local path into a network address, so the test below is
        // repeated.
        if (!NetWorkUtils.isNetworkAddress(mDownLoadUrl)) {
            mDownLoadUrl = OCSPlayerHost.checkElementPath(mDownLoadUrl);
        }
        ArrayList<WbElementInfo> listWbElementInfo;
        if (NetWorkUtils.isNetworkAddress(mDownLoadUrl)) {
            // The download's return value is unused. The file is then parsed from the download
            // directory under the name derived from the URL.
            OCSDownloadUtils.download(mDownLoadUrl);
            listWbElementInfo = getListWbElementInfo(OCSDownloadUtils.getDownloadFileDirectory(), OCSDownloadUtils.getDownloadFileName(mDownLoadUrl), mIsLaserParser);
        } else {
            // A local path is read from the current item's media path.
            listWbElementInfo = getListWbElementInfo(OCSPlayerBusiness.instance().getCurrentOCSItem().mMediaPath, mDownLoadUrl, mIsLaserParser);
        }
        if (listWbElementInfo == null) {
            // A null parse becomes an exception, so run reports it as a failure with code -1.
            throw new Exception("whiteboard data is null ");
        }
        return listWbElementInfo;
    }

    private ArrayList<WbElementInfo> getListWbElementInfo(String folder, String fileName, boolean isLaserParser) {
        return isLaserParser ? OCSParser.laserParser(folder, fileName) : OCSParser.whiteboardParser(folder, fileName);
    }

}
