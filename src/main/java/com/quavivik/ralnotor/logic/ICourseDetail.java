/*
 * Declares lesson download and playback over OCSDownloadInfo: a status query keyed by a package id
 * string and answered through a QueryCallback, playback of one lesson or of a list from an int
 * position, and a download that takes two separate callbacks.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.interfaces.IDownloadLessonCallback;
import com.quavivik.ralnotor.listener.PlayerListener;
import com.quavivik.download.AbsDownloadManager;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.player.entity.OCSItemEntity;

import java.util.ArrayList;

public interface ICourseDetail {
    void queryCourseDownloadStatus(String packageId,AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback);
    void playLesson(PlayerListener playerListener,OCSDownloadInfo info);
    void playBatchLesson(OCSPlayerCallback context, ArrayList<OCSItemEntity> entities, int position);
    void downloadLesson(OCSDownloadInfo info, AbsDownloadManager.AddCallback<OCSDownloadInfo> listener , final IDownloadLessonCallback<OCSDownloadInfo> callback);
}
