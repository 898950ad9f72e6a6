/*
 * Player callback that turns playback events into progress reports, analytics events and user-sign
 * lookups. Completion and progress go to PlayProgressReporter. Play, pause, open, seek and close
 * send named EventTracker events carrying lesson and class fields, and close also marks
 * PlayerContext as not playing. onRefreshUserSign fetches a sign through ApiManager's content API,
 * choosing the request by the bundle's content_type. It caches a successful sign in UserSignCache,
 * and on a failed status it shows a toast through showErrorTip. Every toast and event uses the
 * context held by the PlayerContext singleton.
 */
package com.quavivik.ralnotor.content.ocs.listener;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.business.content.vo.OCSUserSignResVo;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignVo;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.player.entity.OCSItemEntity;

import common.LoginManager;
import common.UserInfoManager;
import common.ApiManager;
import common.EventTracker;
import common.ActionLogger;
import common.ToastUtils;
import common.PlayerContext;
import common.UserSignCache;
import common.PlayProgressReporter;

/**
 * Function:听课播放器回调
 */

public class PlayerListener extends OCSPlayerCallback
{

    /**
     * 听课已播放完毕
     *
     */
    @Override
    public void onComplete( OCSItemEntity entity, int startPosition)
    {
        // The entity must be non-null here. The user id comes from the entity, whereas
        // onProgressChanged uses LoginManager's id.
        PlayProgressReporter.getInstance().reportComplete(Long.valueOf(entity.mUserID),
                entity.mLessonID);
    }

    /**
     * 播放出错
     */
    @Override
    public void onError( OCSItemEntity entity, int errorCode, String message )
    {
        ActionLogger.debug(String.format("onError[%d][%s]", errorCode, message));
        // Only -2 produces a toast, and every other code is logged above and nothing more.
        switch (errorCode) {
            case -2://播放资源不存在，即音视频文件不存在
                ToastUtils.makeText(PlayerContext.getInstance().getContext(), PlayerContext.getInstance().getContext()
                                .getString(R.string.cc_content_play_resource_not_exists),
                        Toast.LENGTH_SHORT).show();
                break;
            default:

        }
    }


    /**
     * 播放进度变化时调用
     */
    @Override
    public void onProgressChanged( OCSItemEntity entity,
                                  int playPositionInMills, int durationInMills )
    {
        // The superclass runs first, and then every progress callback sends a report for the
        // logged-in user and this lesson.
        super.onProgressChanged(entity, playPositionInMills, durationInMills);

        int userID = LoginManager.getInstance().getUserId();
        PlayProgressReporter.getInstance().reportProgress(userID,
                entity.mLessonID, playPositionInMills);

        ActionLogger.debug(
                String.format("---onProgress:lessonID = [%d],playPositionInMills=[%d],durationInMills=[%d]",
                        entity.mLessonID,playPositionInMills,durationInMills));

    }

    /**
     * 播放
     */
    @Override
    public void onPlay( OCSItemEntity entity, int progressPosition )
    {
        if (entity != null)
        {
            // Unlike the other events, the class name is wrapped in String.valueOf, so a null name
            // is sent as the text "null".
            EventTracker.getInstance().event(PlayerContext.getInstance().getContext(),
                    "click_vodplayer_play")
                    .put("vodlessonid",
                            String.valueOf(entity.mLessonID))
                    .put("vodclassid",
                            String.valueOf(entity.mClassID))
                    .put("vodclassname", String.valueOf(entity.mClassName))
                    .send();
        }

    }

    /**
     * 暂停
     */
    @Override
    public void onPause( OCSItemEntity entity, int playPosition,
                        int durationInMills )
    {
        if (entity != null)
        {
            EventTracker.getInstance().event(PlayerContext.getInstance().getContext(), "click_vodplayer_pause")
                    .put("vodlessonid", String.valueOf(entity.mLessonID))
                    .put("vodlessonname", entity.mLessonName)
                    .put("vodclassid", String.valueOf(entity.mClassID))
                    .put("vodclassname", entity.mClassName).send();
        }

    }

    /**
     * 打开
     */
    @Override
    public void onOpen( OCSItemEntity entity )
    {
        if (entity != null)
        {
            EventTracker.getInstance().event(PlayerContext.getInstance().getContext(),
                    "vodplayer_opened")
                    .put("vodlessonid",
                            String.valueOf(entity.mLessonID))
                    .put("vodlessonname",
                            entity.mLessonName)
                    .put("vodclassid",
                            String.valueOf(entity.mClassID))
                    .put("vodclassname", entity.mClassName)
                    .send();
        }

    }

    /**
     * 进度变化
     */
    @Override
    public void onSeek( OCSItemEntity entity, int oldProgressPosition,
                       int newProgressPosition, int durationInMills )
    {
        if (entity != null)
        {
            // The time field is the new position in minutes as a float, so 90000 ms gives 90 / 60
            // = 1.5.
            EventTracker
                    .getInstance()
                    .event(PlayerContext.getInstance().getContext(),
                            "click_vodplayer_jumpplay")
                    .put("vodlessonid", String.valueOf(entity.mLessonID))
                    .put("vodlessonname", entity.mLessonName)
                    .put("vodclassid", String.valueOf(entity.mClassID))
                    .put("vodclassname", entity.mClassName)
                    .put("time",
                            String.valueOf(newProgressPosition / 1000f / 60f))
                    .send();
        }

    }

    /**
     * 重置
     */
    @Override
    public void onReset( OCSItemEntity entity, int playPosition,
                        int durationInMills, int startPosition, int stayDuration )
    {
        super.onReset(entity, playPosition, durationInMills, startPosition,
                stayDuration);
    }

    /**
     * 关闭播放器
     */
    @Override
    public void onClose(OCSItemEntity entity, int playDuration,
                        int progressPosition, int startPosition, int stayDuration) {
        // The superclass runs before the quit event is sent.
        super.onClose(entity, playDuration, progressPosition, startPosition, stayDuration);
        if (entity != null)
        {
            // playduration is sent in raw milliseconds, while play_duration and stay_duration use
            // integer division to whole seconds, so 65432 ms becomes 65.
            EventTracker.getInstance().event(PlayerContext.getInstance().getContext(), "click_vodplayer_quit")
                    .put("vodlessonid", String.valueOf(entity.mLessonID))
                    .put("vodlessonname", entity.mLessonName)
                    .put("vodclassid", String.valueOf(entity.mClassID))
                    .put("vodclassname", entity.mClassName)
                    .put("playduration",playDuration)
                    .put("play_duration",playDuration/1000)
                    .put("stay_duration",stayDuration/1000)
                    .send();


        }

        // The log is written only for a positive stay, and the value is shown in whole seconds.
        if(stayDuration > 0) {
            ActionLogger.info("StayDuration", "Offline: onClose stayDuration = " + stayDuration / 1000);
        }


        // Runs even when the entity is null, so playing is always cleared on close.
        PlayerContext.getInstance().setPlaying(false);

    }

    @Override
    public String onRefreshUserSign(OCSItemEntity entity)
    {
        // A null entity returns null without any request.
        if(entity == null) {
            return null;
        }

        String videoId = null;
        int contentType = 0;
        long coursewareId = 0;
        // Without a bundle, videoId stays null, so no request is made. Missing int or long keys in
        // a Bundle read as 0, which sends a bundle with no content_type down the resource branch.
        if( null != entity.mBundle )
        {
            videoId = entity.mBundle.getString( "video_id" );
            contentType = entity.mBundle.getInt( "content_type" );
            coursewareId = entity.mBundle.getLong( "coursewareid" );
        }
        String userId,userSign = null ;

        if(!TextUtils.isEmpty(videoId)){
            // A logged-out user is sent as an empty user id rather than skipped.
            if (LoginManager.getInstance().isLoggedIn()) {
                userId = UserInfoManager.getInstance().getUserId();
            } else {
                userId = "";
            }
            // Content type 1 needs a numeric video id, and Long.parseLong throws
            // NumberFormatException otherwise, which is not caught here.
            if(contentType == 1){
                OCSUserSignVo vo = ApiManager.getInstance().getContentApi().getUserSign(userId,Long.parseLong(videoId), coursewareId,contentType,entity.mClassID);
                // A null response leaves the sign null and shows no toast.
                if(vo != null){
                    if(vo.isSuccess()){
                        userSign =vo.getUserSign();
                        // The sign is cached under class id and lesson id, the same key the
                        // resource branch below uses.
                        UserSignCache.getInstance().saveUserSign(entity.mClassID, entity.mLessonID, userSign);
                    }else{
                        showErrorTip(vo.getStatus());
                    }
                }
            }else {
                // Every other content type uses the resource request, which takes the video id as
                // a string together with the lesson id.
                OCSUserSignResVo vo = ApiManager.getInstance().getContentApi().getResourceUserSign(userId,videoId,entity.mLessonID);
                if(vo != null){
                    if(vo.isSuccess()){
                        userSign =vo.getUserSign();
                        UserSignCache.getInstance().saveUserSign(entity.mClassID, entity.mLessonID, userSign);
                    }else{
                        showErrorTip(vo.getStatus());
                    }
                }
            }
        }

        ActionLogger.info("onRefreshUserSign","--------userSign--------"+userSign);
        // Null is returned whenever the video id is empty, the response is null or the status
        // failed.
        return userSign;
    }

    /**
     * Maps specific failure statuses to toast messages, and any code not listed shows nothing.
     */
    private void showErrorTip(int errorCode){
        Context context = PlayerContext.getInstance().getContext();
        if(errorCode == -3500057){
            ToastUtils.makeText(context, context
                            .getString(R.string.cc_content_ocs_authority_no_permission),
                    Toast.LENGTH_SHORT).show();
        }else if(errorCode == -3500058){
            ToastUtils.makeText(context, context
                            .getString(R.string.cc_content_ocs_authority_not_found),
                    Toast.LENGTH_SHORT).show();
        }else if(errorCode == -3500089){
            ToastUtils.makeText(context, context
                            .getString(R.string.cc_content_ocs_authority_generating),
                    Toast.LENGTH_SHORT).show();
        }else if(errorCode == -3500090){
            ToastUtils.makeText(context, context
                            .getString(R.string.cc_content_ocs_authority_not_provide),
                    Toast.LENGTH_SHORT).show();
        }else if(errorCode == -3500091){
            ToastUtils.makeText(context, context
                            .getString(R.string.cc_content_ocs_authority_generate_fail),
                    Toast.LENGTH_SHORT).show();
        }else if(errorCode == -3500092){
            ToastUtils.makeText(context, context
                            .getString(R.string.cc_content_ocs_authority_courseware_deprecate),
                    Toast.LENGTH_SHORT).show();
        }else if (errorCode == -40402) {
            ToastUtils.makeText(context, context
                            .getString(R.string.cc_content_ocs_authority_content_delete),
                    Toast.LENGTH_SHORT).show();
        }else if (errorCode == -40300) {
            ToastUtils.makeText(context, context
                            .getString(R.string.cc_content_ocs_authority_group_dismiss),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
