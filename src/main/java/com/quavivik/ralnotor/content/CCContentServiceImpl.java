/*
 * Keeps listener collections for four content events and fans each notify call out to the
 * registered listeners, skipping null entries. isShowStudyRecordTip compares the study record
 * passed in a Bundle with the last record persisted through ContentSpHelper, decides whether the
 * tip may show, and saves the updated record after every check. needShowRecomend turns a remote
 * recommendation request into a Boolean delivered on the main thread. startNetworkReport opens a
 * local web page whose URL carries the course IDs plus account and app details. The ContentApi
 * built in the constructor is the only network client used here.
 */
package com.quavivik.ralnotor.content;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.service.content.CCContentService;
import com.quavivik.ralnotor.bridge.service.content.listener.AddStudyRecordListener;
import com.quavivik.ralnotor.bridge.service.content.listener.ContentDownloadCompleteListener;
import com.quavivik.ralnotor.bridge.service.content.listener.ContentOCSPlayerListener;
import com.quavivik.ralnotor.bridge.service.content.listener.SyncStudyRecordListener;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.common.utils.AppUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.content.ui.content.remote.api.ContentApi;
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramRecommendListVo;
import com.quavivik.ralnotor.content.util.ContentSpHelper;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.JSONUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CCContentServiceImpl implements CCContentService {
    /**
     * Study-record listeners live in Lists, so registering the same listener twice makes it
     * notified twice, and each unregister removes only the first matching occurrence.
     */
    private List<SyncStudyRecordListener> mSyncStudyRecordListeners = new ArrayList<>();//订阅学习记录的Observer

    /**
     * Same List rules as the sync listeners: duplicates are kept and notification follows
     * registration order.
     */
    private List<AddStudyRecordListener> mAddStudyRecordListeners = new ArrayList<>();//订阅学习记录的Observer

    /**
     * Download and player listeners live in HashSets, so a listener registered twice is notified
     * once, and notification order is not defined.
     */
    private Set<ContentDownloadCompleteListener> mDownloadCompleteListeners = new HashSet<>();//订阅下载完成的Observer

    private Set<ContentOCSPlayerListener> mContentOCSPlayerListeners = new HashSet<>();//订阅是否打开直播间是回回播间的状态

    /**
     * Built once in the constructor and reused by needShowRecomend for every request.
     */
    private ContentApi mContentApi = null;

    public CCContentServiceImpl() {
        mContentApi = CCRetrofit.createServiceWithTokenInterceptor(ContentApi.class);
    }

    /**
     * 注册学习记录更新监听器
     *
     * @param listener 学习记录更新监听器
     */
    @Override
    public void registerUpdateStudyRecordListener(SyncStudyRecordListener listener) {
        mSyncStudyRecordListeners.add(listener);
    }

    /**
     * 注销学习记录更新监听器
     *
     * @param listener 学习记录更新监听器
     */
    @Override
    public void unregisterUpdateStudyRecordListener(SyncStudyRecordListener listener) {
        mSyncStudyRecordListeners.remove(listener);
    }

    @Override
    public void notifyUpdateStudyRecordFinished() {
        if(mSyncStudyRecordListeners!=null) {
            // Listeners are called synchronously on the caller's thread, in registration order.
            for(SyncStudyRecordListener listener:mSyncStudyRecordListeners) {
                if(listener!=null) {
                    listener.onSyncStudyRecordsFinished();
                }
            }
        }
    }

    @Override
    public void registerAddStudyRecordListener(AddStudyRecordListener listener) {
        mAddStudyRecordListeners.add(listener);
    }

    @Override
    public void unregisterAddStudyRecordListener(AddStudyRecordListener listener) {
        mAddStudyRecordListeners.remove(listener);
    }

    @Override
    public void notifyAddStudyRecordFinished() {
        if(mAddStudyRecordListeners!=null) {
            for(AddStudyRecordListener listener:mAddStudyRecordListeners) {
                if(listener!=null) {
                    listener.onAddStudyRecordFinished();
                }
            }
        }
    }

    /**
     * 注册下载完成监听器
     *
     * @param listener 下载完成监听器
     */
    @Override
    public void registerDownloadCompleteListener(ContentDownloadCompleteListener listener) {
        mDownloadCompleteListeners.add(listener);
    }

    /**
     * 注销下载完成监听器
     *
     * @param listener 下载完成监听器
     */
    @Override
    public void unregisterDownloadCompleteListener(ContentDownloadCompleteListener listener) {
        mDownloadCompleteListeners.remove(listener);
    }

    /**
     * 通知下载完成
     */
    @Override
    public void notifyDownloadComplete() {
        // Iteration follows HashSet order, not registration order.
        for(ContentDownloadCompleteListener listener:mDownloadCompleteListeners) {
            if(listener!=null) {
                listener.onDownloadComplete();
            }
        }
    }


    /**
     * 注册打开直播间的监听状态
     *
     * @param listener 打开直播间监听器
     */
    @Override
    public void registerContentOCSPlayerListener(ContentOCSPlayerListener listener) {
        mContentOCSPlayerListeners.add(listener);
    }

    /**
     * 注销打开直播间的监听状态
     *
     * @param listener 打开直播间监听器
     */
    @Override
    public void unregisterContentOCSPlayerListener(ContentOCSPlayerListener listener) {
        mContentOCSPlayerListeners.remove(listener);
    }

    /**
     * 通知打开直播间
     */
    @Override
    public void notifyContentOCSPlayerOpened() {
        for(ContentOCSPlayerListener listener:mContentOCSPlayerListeners) {
            if(listener!=null) {
                listener.onOpenOCSPlayer();
            }
        }
    }

    @Override
    public boolean isShowStudyRecordTip(Context context, Bundle extras) {
        // Starts false, so a missing Bundle, a missing record or an invalid record yields no tip.
        boolean isShowStudyRecord = false;
        if (extras != null) {
            // The extra must hold a StudyRecordVo under this key; any other Serializable stored
            // here makes the cast throw ClassCastException.
            StudyRecordVo studyRecordVo = (StudyRecordVo) extras.getSerializable("extra_content_study_record_vo");
            if (studyRecordVo != null) {
                LogUtils.d("StudyRecordTest", "isShowStudyRecordTip --> studyRecordVo is not null ");
                StudyRecordVo lastStudyRecordVo = null;// 获取上次的学习记录
                // With nothing stored, lastStudyRecordVo stays null and isSameStudyRecord then
                // reports a different record.
                String lastStudyRecord = ContentSpHelper.getLastStudyRecord(context);// 获取上次的学习记录
                if (!TextUtils.isEmpty(lastStudyRecord)) {
                    lastStudyRecordVo = JSONUtils.fromJsonString(lastStudyRecord, StudyRecordVo.class);
                }

                if (isValidStudyRecord(studyRecordVo)) {//有效的学习记录进行弹窗
                    LogUtils.d("StudyRecordTest", "isShowStudyRecordTip --> studyRecordVo is valid ");
                    // For a repeat of the stored record, its close flag and show count carry over,
                    // so the display limit survives between calls.
                    if (isSameStudyRecord(lastStudyRecordVo, studyRecordVo)) {
                        LogUtils.d("StudyRecordTest", "isShowStudyRecordTip --> studyRecordVo is same ");
                        studyRecordVo.setClose(lastStudyRecordVo.isClose());
                        studyRecordVo.setShowCount(lastStudyRecordVo.getShowCount());
                        // Worked example: a new record shows with count 1; the next call with the
                        // same content, study time and status finds 1 < 2, shows again and stores
                        // 2; a third call finds 2 and shows nothing, so one record shows at most
                        // twice.
                        if (!studyRecordVo.isClose() && studyRecordVo.getShowCount() < 2) {// 未点击关闭
                            LogUtils.d("StudyRecordTest", "isShowStudyRecordTip --> studyRecordVo show count <= 2 ");
                            studyRecordVo.setShowCount(studyRecordVo.getShowCount() + 1);
                            isShowStudyRecord = true;
                        }
                    } else {
                        // A different record restarts the counter at 1 and shows, whatever its own
                        // close flag says.
                        studyRecordVo.setShowCount(1);
                        isShowStudyRecord = true;
                    }
                }

                LogUtils.d("StudyRecordTest", "isShowStudyRecordTip --> showCount         :: " + studyRecordVo.getShowCount());
                LogUtils.d("StudyRecordTest", "isShowStudyRecordTip --> isClose           :: " + studyRecordVo.isClose());
                LogUtils.d("StudyRecordTest", "isShowStudyRecordTip --> isShowStudyRecord :: " + isShowStudyRecord);

                // Saved even when the record is invalid or not shown, so the next call compares
                // against this record.
                ContentSpHelper.putLastStudyRecord(context, JSONUtils.optToJsonString(studyRecordVo));
            }
        }
        return isShowStudyRecord;
    }

    @Override
    public void putLastStudyRecord(Context context, String studyRecordJson) {
        ContentSpHelper.putLastStudyRecord(context, studyRecordJson);
    }

    private boolean isSameStudyRecord(StudyRecordVo one, StudyRecordVo another) {
        // Records match on content ID, study time and content status only; a null on either side
        // counts as different.
        return another != null && one != null && one.getContentId() == another.getContentId() && one.getStudyTime() == another.getStudyTime() && one.getContentStatus() == another.getContentStatus();
    }

    private boolean isValidStudyRecord(StudyRecordVo item) {
        if (item == null) {
            return false;
        }

        // A record with no positive content ID, or flagged deleted, never qualifies.
        if (item.getContentId() <= 0 || item.isDelete()) {
            return false;
        }

        // Content type 3 is judged by status 3 and the duration check alone; every other type is
        // judged by status 0, 1 or 2.
        if (item.getContentType() == 3) {
            if (item.getContentStatus() == 3) {
                return false;
            } else if (item.getContentDuration() <= 0 || item.getStudyTime() < item.getContentDuration()) {
                return true;
            }
        } else if (item.getContentStatus() == 0) {
            return true;
        } else if (item.getContentStatus() == 2) {
            return false;
        } else if (item.getContentStatus() == 1) {
            // Unfinished means a non-positive duration or study time below it: duration 600 with
            // study time 300 qualifies, study time 600 does not.
            if (item.getContentDuration() <= 0 || item.getStudyTime() < item.getContentDuration()) {
                return true;
            }
        }

        // Finished content and any status not handled above fall through to false.
        return false;
    }

    /**
     * @param contentId 当前学习的课程    ocsId
     */
    @Override
    public Observable<Boolean> needShowRecomend(long contentId) {
        // A null or unsuccessful response becomes an error emission through RemoteResultException,
        // while a successful response with no items yields false; results arrive on the main
        // thread once the caller subscribes.
        return mContentApi.getRecommendList(contentId, 1).map(new Function<BaseResponseSingleData<ProgramRecommendListVo>, Boolean>() {
            @Override
            public Boolean apply(BaseResponseSingleData<ProgramRecommendListVo> result) throws Exception {
                if (result == null || !result.isSuccess()) {
                    throw new RemoteResultException(-1, "result is null");
                }
                ProgramRecommendListVo vo = result.getData();
                if (vo == null || ArrayUtils.isEmpty(vo.getItems())) {
                    return false;
                }
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void startNetworkReport(Context context, long groupId, long lessonId, long ocsId) {
        // A null context returns without opening anything.
        if (context == null) {
            return;
        }
        // The path is joined to the configured base by plain concatenation, so the base must end
        // with a slash for a well-formed URL.
        String reportUrl = AppConfigContext.getInstance().getConfigValue("m_ralnotor_url") + "exm/network-detection";
        // Each %s gets the value's string form as is; serverOnline is the literal true or false
        // taken from isConnectKernel.
        final String query = String.format("?groupId=%s&lessonId=%s&ocsId=%s&accessToken=%s&userId=%s&version=%s&serverOnline=%s",
                    groupId,
                    lessonId,
                    ocsId,
                    CCAccountDataManager.getInstance().getAccessToken(),
                    CCAccountSDK.getInstance().getUserId(),
                    AppUtils.getLocalAppVersionName(context),
                    CCAccountSDK.getInstance().isConnectKernel() ? "true" : "false"
        );

        CCBrowserSDK.getInstance().startWebActivityLocal(context, "", reportUrl + query, false);
    }
}
