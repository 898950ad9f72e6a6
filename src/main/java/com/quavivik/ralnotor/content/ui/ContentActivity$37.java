/*
 * Listens for download status changes and keeps the status that belongs to the courseware the
 * activity now shows. Batch updates are accepted but change nothing. Each single update is matched
 * by courseware id against the activity's program info, stored on the activity, and converted into
 * the form the activity's status update takes.
 */
package com.quavivik.ralnotor.content.ui;

import com.quavivik.ocs.download.OCSDownloadInfo;

import common.DownloadStatusConverter;
import common.DownloadStatusListener;
import common.Logger;

class ContentActivity$37 implements DownloadStatusListener {

    final ContentActivity activity;

    ContentActivity$37(ContentActivity contentactivity) {
        activity = contentactivity;
    }

    @Override
    public void onStatusesChanged(Object[] infos) {
        onUpdateDownloadStatuses((OCSDownloadInfo[]) infos);
    }

    @Override
    public void onStatusChanged(Object info) {
        onUpdateDownloadStatus((OCSDownloadInfo) info);
    }

    public void onUpdateDownloadStatuses(OCSDownloadInfo aocsdownloadinfo[]) {

    }

    public void onUpdateDownloadStatus(OCSDownloadInfo ocsdownloadinfo) {
        Logger.debug("ContentActivity", "onUpdateDownloadStatus : " + ocsdownloadinfo.getDownloadStatus());
        // Updates for other courseware, or ones that arrive before programInfo is set, are only
        // logged.
        if (activity.programInfo != null && ocsdownloadinfo.getCoursewareId() == activity.programInfo.getCoursewareId()) {
            Logger.debug("ContentActivity", "onUpdateDownloadStatus>> current video");
            activity.downloadInfo = ocsdownloadinfo;
            // The stored info is set before the UI update, so the status it shows and downloadInfo
            // agree.
            activity.updateDownloadStatus(DownloadStatusConverter.convert(ocsdownloadinfo.getDownloadStatus()));
        }
    }
}
