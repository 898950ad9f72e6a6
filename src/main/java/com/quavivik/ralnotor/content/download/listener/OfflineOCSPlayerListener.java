/*
 * Handles the offline courseware player's callbacks and ties them to study-record reporting, saved
 * play progress, analytics events, a security overlay and user-sign refresh. onBusinessData takes
 * the Context from the player's layout and sets up the overlay, and onInitialized starts a
 * study-record batch and registers an interval listener. onProgressChanged saves position and
 * duration, onComplete and onClose post FINISH records, and onClose then unregisters the listener
 * and releases the overlay. The batch id and content id are shared state set in onInitialized and
 * read whenever a record is built. onRefreshUserSign fetches a new sign synchronously and stores
 * it in both the courseware helper and the download table.
 */
package com.quavivik.ralnotor.content.download.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnotor.module.misc.UserSignInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.record.CCStudyRecordService;
import com.quavivik.ralnotor.bridge.service.record.listener.StudyRecordListener;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignResVo;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignVo;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.Foreground;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.download.CCOCSDownloadContext;
import com.quavivik.ralnotor.content.download.database.CCOCSDownloadDaoUtils;
import com.quavivik.ralnotor.content.download.utils.OCSCoursewareHelper;
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.ralnotor.core.activity.EmptyActivity;
import com.quavivik.ralnotor.library.misc.MiscUserSignServiceImpl;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;
import com.quavivik.ralnotor.model.record.StudyRecord;
import com.quavivik.ralnotor.model.record.StudyRecordContentType;
import com.quavivik.ralnotor.model.record.StudyRecordReportType;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ocs.OCSPlayer;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.player.entity.OCSItemEntity;

public class OfflineOCSPlayerListener extends OCSPlayerCallback {

    /**
     * Set from the player's layout in onBusinessData and null before that. onPlay passes it to the
     * overlay, and onPause acts only if it is an Activity. Marked transient, so it is skipped if
     * the listener is serialized.
     */
    transient private Context mContext;
    /**
     * Parsed from the bundle's video_id in onInitialized. It keeps its previous value, 0 at first,
     * when that value is missing or not numeric.
     */
    private long mContentId;

    /**
     * Millisecond timestamp taken in onInitialized. It is the key for registering and
     * unregistering the interval listener and fills two batch fields of every StudyRecord, so
     * onClose must see the same value.
     */
    private long mStudyRecordBatchId;

    public OfflineOCSPlayerListener() {
    }

    @Override
    public void onComplete(OCSItemEntity item, int realLapseInMills) {


        // Drops the stored play position for this user and lesson once playback reaches the end.
        SPDefaultContext.getInstance().delPlayProgress(Long.valueOf(item.mUserID), item.mLessonID);

        SecurityViewHelper.getInstance().stopSecurity();

        // FINISH is posted only when some real play time was counted; a lapse of 0 ms posts
        // nothing.
        if (realLapseInMills > 0) {
            LogUtils.d("StayDuration", "Offline: onComplete realLapseInMills = " + realLapseInMills / 1000);
            postStudyRecord(StudyRecordReportType.FINISH.getValue());
        }
    }

    @Override
    public void onError(OCSItemEntity item, int errorCode, String errorMessage) {
        LogUtils.d(String.format("onError[%d][%s]", errorCode, errorMessage));
        // -2：资源不存在
        if (errorCode == -2) {
            // Only code -2 reaches the user; every other error is just logged.
            ToastUtils.makeText(CCOCSDownloadContext.getInstance().getContext(), CCOCSDownloadContext.getInstance().getContext().getString(R.string.cc_content_play_resource_not_exists), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgressChanged(OCSItemEntity item, int playPositionInMills, int durationInMills) {
        super.onProgressChanged(item, playPositionInMills, durationInMills);

        // Progress is keyed by the signed-in account's user id, lesson and course, and is
        // rewritten on every progress callback so the stored values follow the latest one.
        int currentUserId = CCAccountSDK.getInstance().getUserId();
        OCSDownloadSpHelper.INSTANCE.setPlayProgress(CCOCSDownloadContext.getInstance().getContext(), currentUserId, item.mLessonID, item.mClassID, playPositionInMills);
        OCSDownloadSpHelper.INSTANCE.setPlayDuration(CCOCSDownloadContext.getInstance().getContext(), currentUserId, item.mLessonID, item.mClassID, durationInMills);

        LogUtils.d("onProgressChanged", "---onProgress:" +
                "lessonID = [" + item.mLessonID + "], " +
                "courseId = [" + item.mClassID + "], " +
                "playPositionInMills=[" + playPositionInMills + "], " +
                "durationInMills=[" + durationInMills + "]");
    }

    @Override
    public void onPlay(OCSItemEntity mediaItem, int lapseInMills) {
        if (mediaItem != null) {
            BIReportHammer.create().buildEvent(CCOCSDownloadContext.getInstance().getContext(), "click_vodplayer_play")
                    .addExtData("vodlessonid", String.valueOf(mediaItem.mLessonID))
                    .addExtData("vodclassid", String.valueOf(mediaItem.mClassID))
                    .addExtData("vodclassname", String.valueOf(mediaItem.mClassName))
                    .commit();
        }
        // mContext is still null here if onBusinessData has not run yet.
        SecurityViewHelper.getInstance().startSecurity(mContext);
    }

    @Override
    public void onBusinessData(String businessDataJson, RelativeLayout v) {
        super.onBusinessData(businessDataJson, v);

        this.mContext = v.getContext();

        LogUtils.d("onBusinessData", "config = " + businessDataJson);

        // The overlay view joins the player layout before it is configured from the parsed
        // business data and started.
        v.addView(SecurityViewHelper.getInstance().createView(mContext));
        SecurityViewHelper.getInstance().setupSecurity(ProxyFactory.getInstance().getContentProxy().parseBusinessData(businessDataJson));
        SecurityViewHelper.getInstance().startSecurity(mContext);
    }

    @Override
    public void onPause(OCSItemEntity mediaItem, int playPositionInMills, int savedInMills) {
        if (mediaItem != null) {
            BIReportHammer.create().buildEvent(CCOCSDownloadContext.getInstance().getContext(), "click_vodplayer_pause")
                    .addExtData("vodlessonid", String.valueOf(mediaItem.mLessonID))
                    .addExtData("vodlessonname", mediaItem.mLessonName)
                    .addExtData("vodclassid", String.valueOf(mediaItem.mClassID))
                    .addExtData("vodclassname", mediaItem.mClassName)
                    .commit();
        }
        // Runs only when the app has gone to the background and mContext is an Activity. In that
        // case FLAG_SECURE is cleared from its window and EmptyActivity is started.
        if (Foreground.get().isBackground() && this.mContext != null && this.mContext instanceof Activity) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            Intent intent = new Intent(mContext, EmptyActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onOpen(OCSItemEntity mediaItem) {
        if (mediaItem != null) {
            BIReportHammer.create().buildEvent(CCOCSDownloadContext.getInstance().getContext(), "vodplayer_opened")
                    .addExtData("vodlessonid", String.valueOf(mediaItem.mLessonID))
                    .addExtData("vodlessonname", mediaItem.mLessonName)
                    .addExtData("vodclassid", String.valueOf(mediaItem.mClassID))
                    .addExtData("vodclassname", mediaItem.mClassName)
                    .commit();
        }
    }

    @Override
    public void onSeek(OCSItemEntity mediaItem, int startPositionInMills, int pausePositionInMills, int durationInMills) {
        if (mediaItem != null) {
            // The time field is the pause position in minutes as a float: 90000 ms gives 90 / 60 =
            // 1.5.
            BIReportHammer.create().buildEvent(CCOCSDownloadContext.getInstance().getContext(), "click_vodplayer_jumpplay")
                    .addExtData("vodlessonid", String.valueOf(mediaItem.mLessonID))
                    .addExtData("vodlessonname", mediaItem.mLessonName)
                    .addExtData("vodclassid", String.valueOf(mediaItem.mClassID))
                    .addExtData("vodclassname", mediaItem.mClassName)
                    .addExtData("time", String.valueOf(pausePositionInMills / 1000f / 60f))
                    .commit();
        }
    }

    @Override
    public void onReset(OCSItemEntity mediaItem, int lapseInMills, int stayDurationInMills, int segmentPlayDuration, int segmentStayDuration) {
        super.onReset(mediaItem, lapseInMills, stayDurationInMills, segmentPlayDuration, segmentStayDuration);
    }

    @Override
    public void onInitialized(OCSItemEntity mediaItem) {
        super.onInitialized(mediaItem);

        // Each initialization starts a new batch id, set before the listener is registered under
        // it.
        mStudyRecordBatchId = System.currentTimeMillis();
        if (mediaItem != null && mediaItem.mBundle != null) {
            String contentId = mediaItem.mBundle.getString("video_id");
            // A missing video_id gives null, and Long.parseLong throws NumberFormatException for
            // it just as for non-numeric text; either way mContentId is left unchanged.
            try {
                mContentId = Long.parseLong(contentId);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }

        CCStudyRecordService studyRecordService = BridgeServiceManager.getInstance().getService(CCStudyRecordService.class);
        if (studyRecordService != null) {
            // The service can pull an INTERVAL record at any time through this listener, built
            // from the player's current state.
            studyRecordService.registerStudyRecordListener(mStudyRecordBatchId, new StudyRecordListener() {
                @Override
                public StudyRecord getStudyRecord() {
                    return getCurrentStudyRecord(StudyRecordReportType.INTERVAL.getValue());
                }
            });
        }
    }

    @Override
    public void onClose(OCSItemEntity mediaItem, int currentLapseInMills, int totalLapseInMills, int currentStayDuration, int totalStayDuration) {
        super.onClose(mediaItem, currentLapseInMills, totalLapseInMills, currentStayDuration, totalStayDuration);

        if (mediaItem != null) {
            // playduration is raw milliseconds, while play_duration and stay_duration are whole
            // seconds by integer division, so 2999 ms reports 2.
            BIReportHammer.create().buildEvent(CCOCSDownloadContext.getInstance().getContext(), "click_vodplayer_quit")
                    .addExtData("vodlessonid", String.valueOf(mediaItem.mLessonID))
                    .addExtData("vodlessonname", mediaItem.mLessonName)
                    .addExtData("vodclassid", String.valueOf(mediaItem.mClassID))
                    .addExtData("vodclassname", mediaItem.mClassName)
                    .addExtData("playduration", currentLapseInMills)
                    .addExtData("play_duration", currentLapseInMills / 1000)
                    .addExtData("stay_duration", currentStayDuration / 1000)
                    .commit();
        }

        // This check uses stay time and is separate from the one in onComplete, which uses play
        // time, so both can post a FINISH record in one session.
        if (currentStayDuration > 0) {
            LogUtils.d("StayDuration", "Offline: onClose stayDuration = " + currentStayDuration / 1000);
            postStudyRecord(StudyRecordReportType.FINISH.getValue());
        }

        // Marks the player as closed, then clears the third-media-played flag and notifies its
        // observers.
        CCOCSDownloadContext.getInstance().setInPlayer(false);

        GroupStatusManager.getInstance().setThirdMediaPlayed(false);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();

        // Unregisters by the same batch id used in onInitialized.
        CCStudyRecordService studyRecordService = BridgeServiceManager.getInstance().getService(CCStudyRecordService.class);
        if (studyRecordService != null) {
            studyRecordService.unRegisterStudyRecordListener(mStudyRecordBatchId);
        }

        // Releases the overlay started in onBusinessData and onPlay.
        SecurityViewHelper.getInstance().release();
    }

    @Override
    public String onRefreshUserSign(OCSItemEntity mediaItem) {
        // Returned as null when the item, its content id, the server reply or the sign lookup is
        // missing, or when the reply reports failure.
        String userSign = null;
        if (mediaItem == null) {
            return userSign;
        }

        String cntId = null;
        int cntType = 0;
        long coursewareId = 0L;
        // Without a bundle, cntId stays null and the method returns null. Bundle.getInt and
        // getLong give 0 for absent keys, so a missing content_type takes the else branch.
        if (mediaItem.mBundle != null) {
            cntId = mediaItem.mBundle.getString("video_id");
            cntType = mediaItem.mBundle.getInt("content_type");
            coursewareId = mediaItem.mBundle.getLong("coursewareid");
        }

        if (!TextUtils.isEmpty(cntId)) {

            // Users who are not registered send an empty token.
            String currentToken = "";
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                currentToken = CCAccountDataManager.getInstance().getAccessToken();
            }

            // Type 1 goes through the V2 check, which also takes the courseware id and class id.
            // Every other type, including 0, uses the older check keyed by lesson id.
            if (cntType == 1) {
                // cntId must be numeric here; Long.parseLong throws NumberFormatException
                // otherwise, and this method does not catch it.
                OCSUserSignVo userSignVo = ProxyFactory.getInstance()
                        .getContentProxy().getOCSUserSignV2BySync(
                                currentToken,
                                Long.parseLong(cntId),
                                coursewareId,
                                cntType,
                                mediaItem.mClassID
                        );


                if (userSignVo != null) {
                    if (userSignVo.isSuccess()) {

                        UserSignInfo signInfo = MiscUserSignServiceImpl.INSTANCE.requestSingUserSignBySync(2, cntId, 2);
                        if (signInfo != null) {
                            userSign = signInfo.getUserSign();

                        }
                        // Runs even when signInfo is null, so a null sign is written to both the
                        // courseware helper and the download table.
                        OCSCoursewareHelper
                                .getInstance()
                                .updateDownloadLessonUserSign(mediaItem.mClassID, mediaItem.mLessonID, userSign);


                        // The download row to update is picked by current user id, content id and
                        // course id.
                        OCSDownloadExtraVo extraVo = new OCSDownloadExtraVo();
                        extraVo.setUserId(CCAccountSDK.getInstance().getUserId());
                        extraVo.setContentId(cntId);
                        extraVo.setCourseId(mediaItem.mClassID);
                        CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().updateOCSDownloadUserSign(extraVo, userSign);

                    } else {
                        // On a failed check the user sees a toast for known status codes, and the
                        // method returns null.
                        showErrorTip(userSignVo.getStatus());
                    }
                }
            } else {
                // Same flow as the type-1 branch but keyed by content id and lesson id, with a
                // different first argument to the sign request.
                OCSUserSignResVo userSignResVo = ProxyFactory.getInstance().getContentProxy().getOCSUserSignBySync(currentToken,
                        cntId
                        , String.valueOf(mediaItem.mLessonID));


                if (userSignResVo != null) {
                    if (userSignResVo.isSuccess()) {
                        UserSignInfo signInfo = MiscUserSignServiceImpl.INSTANCE.requestSingUserSignBySync(1, cntId, 2);
                        if (signInfo != null) {
                            userSign = signInfo.getUserSign();

                        }

                        OCSCoursewareHelper
                                .getInstance()
                                .updateDownloadLessonUserSign(mediaItem.mClassID, mediaItem.mLessonID, userSign);

                        OCSDownloadExtraVo extraVo = new OCSDownloadExtraVo();
                        extraVo.setUserId(CCAccountSDK.getInstance().getUserId());
                        extraVo.setContentId(cntId);
                        extraVo.setCourseId(mediaItem.mClassID);
                        CCOCSDownloadDaoUtils.INSTANCE.getCCOCSDownloadDao().updateOCSDownloadUserSign(extraVo, userSign);

                    } else {
                        showErrorTip(userSignResVo.getStatus());
                    }
                }
            }

        }
        // Logs only whether a sign was obtained, masking its value.
        LogUtils.d("onRefreshUserSign", "--------userSign--------" + (userSign == null ? "null" : "***"));

        return userSign;
    }

    /**
     * Maps known authority status codes to toasts; any other code shows nothing.
     */
    private void showErrorTip(int errCode) {
        Context context = CCOCSDownloadContext.getInstance().getContext();
        if (errCode == -3500057) { //no permission
            ToastUtils.makeText(context, context.getString(R.string.cc_content_ocs_authority_no_permission), Toast.LENGTH_SHORT).show();
        } else if (errCode == -3500058) { //not found
            ToastUtils.makeText(context, context.getString(R.string.cc_content_ocs_authority_not_found), Toast.LENGTH_SHORT).show();
        } else if (errCode == -3500089) { //generating
            ToastUtils.makeText(context, context.getString(R.string.cc_content_ocs_authority_generating), Toast.LENGTH_SHORT).show();
        } else if (errCode == -3500090) { //not provide
            ToastUtils.makeText(context, context.getString(R.string.cc_content_ocs_authority_not_provide), Toast.LENGTH_SHORT).show();
        } else if (errCode == -3500091) { //generate fail
            ToastUtils.makeText(context, context.getString(R.string.cc_content_ocs_authority_generate_fail), Toast.LENGTH_SHORT).show();
        } else if (errCode == -3500092) { //courseware deprecate
            ToastUtils.makeText(context, context.getString(R.string.cc_content_ocs_authority_courseware_deprecate), Toast.LENGTH_SHORT).show();
        } else if (errCode == -40402) { //content delete
            ToastUtils.makeText(context, context.getString(R.string.cc_content_ocs_authority_content_delete), Toast.LENGTH_SHORT).show();
        } else if (errCode == -40300) { //group dismiss
            ToastUtils.makeText(context, context.getString(R.string.cc_content_ocs_authority_group_dismiss), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the study-record service is not available; the add call passes no
     * callback.
     */
    private void postStudyRecord(long reportType) {
        CCStudyRecordService studyRecordService = BridgeServiceManager.getInstance().getService(CCStudyRecordService.class);
        if (studyRecordService != null) {
            studyRecordService.addStudyRecord(getCurrentStudyRecord(reportType), null);
        }
    }

    /**
     * Converts the player's millisecond counters to whole seconds by integer division; for
     * example, a total time of 125500 ms becomes 125. startTime is the moment the record is built,
     * not when playback began.
     */
    private StudyRecord getCurrentStudyRecord(long reportType) {
        int stayDuration = OCSPlayerBusiness.instance().getSingleUserPlayTime() / 1000;
        int contentDuration = OCSPlayer.instance().getTotalTime() / 1000;
        int finishedDuration = OCSPlayer.instance().getProgress() / 1000;
        int recordType = StudyRecordContentType.PROGRAM.getValue();
        long userId = CCAccountSDK.getInstance().getUserId();
        long startTime = System.currentTimeMillis();
        // The batch id fills two positions, and the content id is the one parsed in onInitialized.
        return new StudyRecord(mStudyRecordBatchId, startTime, stayDuration, mContentId, contentDuration, recordType, finishedDuration, mStudyRecordBatchId, reportType, userId);
    }
}
