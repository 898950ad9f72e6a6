/*
 * Drives lesson download and playback through one lazily created shared instance. Both
 * downloadLesson and playLesson first point the shared download manager at a per-user folder. That
 * folder uses the user's id only when the user type is 1, and 0 otherwise, so downloads and
 * playback use the same path. downloadLesson looks up an existing record for the class and lesson,
 * then either adds a new download or resumes the one found. playLesson builds a player entry from
 * that record, stored progress and session data, then flags the app as being in the player.
 */
package com.quavivik.ralnotor.logic.impl;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.interfaces.IDownloadLessonCallback;
import com.quavivik.ralnotor.listener.PlayerListener;
import com.quavivik.ralnotor.logic.ICourseDetail;
import com.quavivik.ralnotor.utils.ParseResponseUtils;
import com.quavivik.ralnotor.vo.UserVo;
import com.quavivik.download.AbsDownloadManager;
import com.quavivik.ocs.OCSPlayer;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.ocs.download.OCSDownloadManager;
import com.quavivik.ocs.player.entity.OCSItemEntity;

import java.util.ArrayList;

public class CourseDetailLogicImpl implements ICourseDetail {
	private static byte[] lock = new byte[0];
	private static CourseDetailLogicImpl instance = null;

	private CourseDetailLogicImpl() {
	}

	/**
	 * 获取课程详情业务实例对象
	 */
	public static CourseDetailLogicImpl getInstance() {
		// The outer null check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new CourseDetailLogicImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void downloadLesson(OCSDownloadInfo ocsDownloadInfo,
			AbsDownloadManager.AddCallback<OCSDownloadInfo> callback,
			final IDownloadLessonCallback<OCSDownloadInfo> downloadLessonCallback) {
		UserVo userVo = SystemContext.getInstance().getUserVo();
		// Users whose type is not 1 share folder id 0; for example, a type 2 user with id 57 still
		// downloads under the path for 0.
		int userId = 0;
		if (userVo.getUserType() == 1) {
			userId = userVo.getUserId();
		}
		OCSDownloadManager.instance().setDownloadDir(SystemContext.getInstance().getUserDownLoadPath(userId));
		// The result arrives in the query callback: an empty result adds a fresh download with the
		// caller's add callback, otherwise only the first record found is acted on.
		OCSDownloadManager.instance().query(ocsDownloadInfo.getClassId(), ocsDownloadInfo.getLessonId(),
				new AbsDownloadManager.QueryCallback<OCSDownloadInfo>() {

					@Override
					public boolean onQueryFinished(int what, OCSDownloadInfo[] info) {
						if (info.length > 0) {
							OCSDownloadInfo ocsDownloadInfo = info[0];
							final int status = ocsDownloadInfo.getDownloadStatus();

							// Statuses 193 and 196 are resumed as they are; 303, 304 and 306 are
							// first set to 192 and passed to downloadLessonCallback before
							// resuming; any other status leaves the record untouched and reports
							// nothing.
							if (status == 193) {

								OCSDownloadManager.instance().resumeSmartly(ocsDownloadInfo);
							} else if (status == 196) {

								OCSDownloadManager.instance().resumeSmartly(ocsDownloadInfo);
							} else if (status == 303) {
								ocsDownloadInfo.setDownloadStatus(192);
								downloadLessonCallback.downloadLessonCallback(ocsDownloadInfo);
								OCSDownloadManager.instance().resumeSmartly(ocsDownloadInfo);
							} else if (status == 306 || status == 304) {
								ocsDownloadInfo.setDownloadStatus(192);
								downloadLessonCallback.downloadLessonCallback(ocsDownloadInfo);
								OCSDownloadManager.instance().resumeSmartly(ocsDownloadInfo);
							}
						} else {
							OCSDownloadManager.instance().add(ocsDownloadInfo, callback);
						}
						return true;
					}

				});
	}

	@Override
	public void playLesson(PlayerListener playerListener, OCSDownloadInfo ocsDownloadInfo) {
		UserVo userVo = SystemContext.getInstance().getUserVo();
		int userId = 0;
		if (userVo.getUserType() == 1) {
			userId = userVo.getUserId();
		}

		OCSDownloadManager.instance().setDownloadDir(SystemContext.getInstance().getUserDownLoadPath(userId));
		long classId = ocsDownloadInfo.getClassId();
		long lessonId = ocsDownloadInfo.getLessonId();
		String lessonName = ocsDownloadInfo.getLessonName();
		String className = ocsDownloadInfo.getClassName();
		String userNickName = SystemContext.getInstance().getUserVo().getUserName();
		// The owner id comes from the download record, while the saved progress below is looked up
		// by the signed-in user's id.
		long mUserId = Long.valueOf(ocsDownloadInfo.getUserId());
		long progress = SystemContext.getInstance().getPlayProgress(SystemContext.getInstance().getUserVo().getUserId(), ocsDownloadInfo.getLessonId());
		String mToken = SystemContext.getInstance().getUserVo().getAccessToken();
		// Media lives at download dir/classId/lessonId; for example, dir "/d", class 12 and lesson
		// 34 give "/d/12/34".
		String mMediaPath = OCSDownloadManager.instance().getDownloadDir() + "/" + String.valueOf(classId) + "/"
				+ String.valueOf(lessonId);
		// Clears the just-downloaded flag under the record's user id, or failing that under id 0,
		// and notifies download-complete observers; at most one of the two flags is cleared per
		// call.
		if (SystemContext.getInstance().isLessonJustDownload(mUserId, lessonId)) {
			SystemContext.getInstance().setLessonJustDownload(mUserId, lessonId, false);
			SystemContext.getInstance().getDownloadCompleteObservableInstance().notifyObservers();
		} else if (mUserId != 0 && SystemContext.getInstance().isLessonJustDownload(0, lessonId)) {
			SystemContext.getInstance().setLessonJustDownload(0, lessonId, false);
			SystemContext.getInstance().getDownloadCompleteObservableInstance().notifyObservers();

		}
		OCSItemEntity entity = new OCSItemEntity();
		entity.mUserID = Long.toString(mUserId);
		entity.mLessonID = lessonId;
		entity.mLessonName = lessonName;
		entity.mClassID = classId;
		entity.mClassName = className;
		entity.mMediaPath = mMediaPath;
		// Progress is narrowed to int, so a stored value beyond the int range would wrap.
		entity.mPlayPosition = (int) progress;
		entity.mUserName = userNickName;
		entity.mUserToken = mToken;
		OCSPlayer.instance().play(entity, playerListener);
		SystemContext.getInstance().setInPlayer(true);
	}

	@Override
	public void playBatchLesson(OCSPlayerCallback onBatchPlayerListener, ArrayList<OCSItemEntity> list,
			int index) {
		OCSPlayer.instance().play(list, index, onBatchPlayerListener);
		SystemContext.getInstance().setInPlayer(true);
	}

	@Override
	public void queryCourseDownloadStatus(String context,
			AbsDownloadManager.QueryCallback<OCSDownloadInfo> callback) {
		String courseId = ParseResponseUtils.parseCourseCodeInfo(context);
		// A course id text that is not a number makes Long.valueOf throw NumberFormatException
		// before any query runs.
		OCSDownloadManager.instance().query(Long.valueOf(courseId).longValue(), callback);
	}

}
