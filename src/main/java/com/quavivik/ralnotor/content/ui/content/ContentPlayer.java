/*
 * Plays a course video through an OCS player view and keeps its study records and duration reports
 * up to date. A caller passes program details to playVideo, which fetches a user sign and then
 * chooses between a direct URL, online OCS or an already downloaded offline copy. Player callbacks
 * forward every event to the caller's listeners, build up study time in seconds, and register and
 * unregister a study-record provider keyed by a per-play batch id. Pause, resume and reset keep a
 * saved position and a reset-by-new-page flag that must stay in step. The context must be an
 * Activity, because several methods cast it to one.
 */
package com.quavivik.ralnotor.content.ui.content;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnotor.module.misc.UserSignInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.service.content.CCContentService;
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService;
import com.quavivik.ralnotor.bridge.service.record.CCStudyRecordService;
import com.quavivik.ralnotor.bridge.service.record.listener.StudyRecordListener;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignResVo;
import com.quavivik.ralnotor.business.discuss.DiscussStatusManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.RomUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.download.play.wrapper.cc.CcControlView;
import com.quavivik.ralnotor.content.download.play.wrapper.widget.CCPlayerErrorView;
import com.quavivik.ralnotor.content.download.play.wrapper.widget.CCStrokeTextView;
import com.quavivik.ralnotor.content.ui.ContentOCSPlayerUIConfig;
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo;
import com.quavivik.ralnotor.content.ui.content.util.OCSPlayerCountManager;
import com.quavivik.ralnotor.content.ui.content.vo.CourseWarePlayVo;
import com.quavivik.ralnotor.content.util.ContentBIUtil;
import com.quavivik.ralnotor.content.util.ContentSpHelper;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.library.misc.MiscUserSignServiceImpl;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;
import com.quavivik.ralnotor.model.record.StudyRecord;
import com.quavivik.ralnotor.model.record.StudyRecordContentType;
import com.quavivik.ralnotor.model.record.StudyRecordReportType;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.FileUtils;
import com.quavivik.ocs.OCSPlayer;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.OCSPlayerCallback;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.listener.OCSManualPauseListener;
import com.quavivik.ocs.playv5.listener.SimpleOCSControlListener;
import com.quavivik.ocs.playv5.media.OCSPlayerConfig;
import com.quavivik.ocs.playv5.widget.OCSPlayerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Wraps one OCSPlayerView and its CcControlView. The state flags below are changed both by the
 * view's callbacks and by the public pause, resume and reset methods, so a change to one path
 * should be checked against the others.
 */
public class ContentPlayer {

    /**
     * Called on a manual pause from the control view or the player view, and from pauseOCSPlayer,
     * so the host can clear its secure window flag.
     */
    public interface OnClearSecureFlagListener {
        void onClearSecureFlag();
    }
    private Context                     mContext;
    private OCSItemEntity mOCSItemEntity;
    private OCSPlayerConfig             mOCSPlayerConfig;
    private OCSPlayerView               mOCSPlayerView;
    private CcControlView               mOCSPlayerControlView;
    private OrientationEventListener    mOrientationEventListener;
    /**
     * Only set to false by this class, except resetOCSPlayerByMultiPlay, which sets it to true;
     * callers read and write it through isPlayingWhenPause and setPlayingWhenPause.
     */
    private boolean                     mIsPlayingWhenPause = false;   //暂停前是否处于播放状态

    /**
     * Starts false so the sensor cannot rotate the screen until the device is seen in the same
     * orientation the screen already shows; the orientation listener then sets it to true.
     */
    private boolean mCanAutoRotateScreen = false;   // 是否允许跟随传感器自动旋转
    /**
     * One of the ActivityInfo SCREEN_ORIENTATION constants, set by the host through
     * setCurrentOrientation; the orientation listener compares the sensor reading against it.
     */
    private int     mCurrentOrientation  = SCREEN_ORIENTATION_PORTRAIT;
    /**
     * True after resetOCSPlayerByMultiPlay. It makes pauseOCSPlayer reset instead of pause and
     * makes getCurrentStudyRecord ignore the live player figures. resumeOCSPlayer clears it when
     * it replays.
     */
    private boolean mIsResetByNewPage= false;
    private boolean mIsPlayComplete = false;
    /**
     * Set to System.currentTimeMillis() on each play, so it is above zero after the first one. It
     * keys the study-record listener registration and is stored as both batch ids in every
     * StudyRecord.
     */
    private long mStudyRecordBatchId;
    /**
     * Total content length in seconds, taken from totalTime/1000 in onReset and used when the
     * player reports no live total.
     */
    private long mContentDuration;
    /**
     * Last known position in seconds, taken from progress/1000 in onReset and used when the live
     * progress reads as zero.
     */
    private long mProgress;

    private long mLessonId;
    private long mContentId;

    private AudioManager                mAudioManager;
    /**
     * Audio mode saved before playback switches to MODE_NORMAL, and put back by realReleasePlayer
     * and resetPlayer.
     */
    private int                         mOriginMode;
    private boolean                     mIsPlayingLocalVideo = false;
    private boolean                     mFromProgramList;
    private boolean                     mIsPlaySuccess = false;            //视频是否加载完成
    private boolean                     mIsPlaying =false;
    /**
     * Start position in milliseconds for the next play call, read through getSeekPos and set to -1
     * once a play call has used it.
     */
    private int mSeekPos;
    /**
     * Holds the user-sign subscription made in playVideo; releasePlayer clears it so a pending
     * result cannot start playback after release.
     */
    private CompositeDisposable compositeDisposable = null;
    private ContentOCSPlayerUIConfig mContentOCSPlayerUIConfig;

    private OnPlayerActionListener       mOnPlayerActionListener;
    private OCSPlayerCallback mOnPlayCallbackListener;

    private boolean                             mBlockScreenOrientate;
    /**
     * Seconds of play time summed over onReset calls in the current batch; getCurrentStudyRecord
     * adds the live play time to it.
     */
    private long                                mAccumulationStudyTime;
    /**
     * Position in milliseconds saved by pauseOCSPlayer or resetOCSPlayerByMultiPlay, and used as
     * the start position when resumeOCSPlayer has to rebuild the item.
     */
    private long mPausePosition;
    /**
     * Package-private. The context must be an Activity for the later window and volume casts. On a
     * MIUI tablet each instance adds one to the shared player count, and releasePlayer removes it
     * again; the view is fully released only when that count reaches zero.
     */
    ContentPlayer(Context context, OCSPlayerView ocsPlayerView, int seekPos, boolean fromProgramList){
        mContext = context;
        mOCSPlayerView = ocsPlayerView;
        mSeekPos = seekPos;
        mFromProgramList = fromProgramList;
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        initOCSPlayer();
        if(isMiuiTablet()) {
            OCSPlayerCountManager.getInstance().increasePlayerCount();
        }
    }

    /**
     * Creates the control view and subtitle and error views, and wires every control and player
     * callback to this class's fields and listeners. It runs once from the constructor, so the
     * listener fields may still be null when events arrive, which is why every forward is
     * null-checked.
     */
    private void initOCSPlayer(){
        compositeDisposable = new CompositeDisposable();
        mContentOCSPlayerUIConfig = new ContentOCSPlayerUIConfig();
        mOCSPlayerControlView = new CcControlView(mContext);
        mOCSPlayerControlView.setUIConfig(mContentOCSPlayerUIConfig);
        mOCSPlayerControlView.setControlViewListener(new SimpleOCSControlListener() {
            @Override
            public void onBackClick() {
                if (mOnPlayerActionListener != null) {
                    mOnPlayerActionListener.onBackAction();
                }
            }

            @Override
            public void onScreenChanged(boolean isFullScreen) {
                if(mOnPlayerActionListener != null){
                    mOnPlayerActionListener.onOrientate(isFullScreen?SCREEN_ORIENTATION_LANDSCAPE:SCREEN_ORIENTATION_PORTRAIT,true);
                }
            }

            @Override
            public void onPageForward() {
                // Paging goes straight to the player view, with no listener involved.
                mOCSPlayerView.pageForward();
            }

            @Override
            public void onPageBackward() {
                mOCSPlayerView.pageBackward();
            }

            @Override
            public void onShow() {
                if(mOnPlayerActionListener != null){
                    mOnPlayerActionListener.onShowControlView(true);
                }
            }

            @Override
            public void onHide() {
                if(mOnPlayerActionListener != null){
                    mOnPlayerActionListener.onShowControlView(false);
                }
            }

            @Override
            public void onChatMsgEntranceClick(boolean isDiscussOrDMShowing) {
                if(mOnPlayerActionListener != null){
                    mOnPlayerActionListener.onChatMsgEntranceClick(isDiscussOrDMShowing);
                }
            }

            @Override
            public void onSettingClick() {
                if(mOnPlayerActionListener != null){
                    mOnPlayerActionListener.onSettingClick();
                }
            }

            @Override
            public void onNextClick() {
                if(mOnPlayerActionListener != null){
                    mOnPlayerActionListener.onNextClick();
                }
            }

            @Override
            public void onNetworkReportClick() {
                if(mOnPlayerActionListener != null){
                    mOnPlayerActionListener.onNetworkReportClick();
                }
            }
        });

        mOCSPlayerControlView.setManualPauseListener(new OCSManualPauseListener() {
            @Override
            public void onManualClickPause(Context context) {
                if(mClearSecureFlagListener != null) {
                    mClearSecureFlagListener.onClearSecureFlag();
                }
                if(mManuListener != null){
                    mManuListener.invoke(true);
                }
            }
        });
        mOCSPlayerControlView.setManualStartListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                if(mManuListener != null){
                    mManuListener.invoke(false);
                }
                return Unit.INSTANCE;
            }
        });
        // Track and subtitle selections are only relayed; the setters further down may install the
        // targets after this wiring is done.
        mOCSPlayerControlView.setTrackListener(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                if(mTrackListener != null){
                    mTrackListener.invoke(aBoolean);
                }
                return Unit.INSTANCE;
            }
        });
        mOCSPlayerControlView.setSrtSelectListener(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                if(mSrtSelectListener != null){
                    mSrtSelectListener.invoke(s);
                }
                return Unit.INSTANCE;
            }
        });
        mOCSPlayerView.setControlView(mOCSPlayerControlView);
        // The subtitle layout is inflated without a parent and handed to the player view as its
        // custom overlay; the two view references are kept for adjustSrtTextView and
        // updateSrtTextView.
        View customView = LayoutInflater.from(mContext).inflate(R.layout.cc_content_srt_view, null);
        mSrtTv = customView.findViewById(R.id.stroke_srt_tv);
        mSrtBorder = customView.findViewById(R.id.stroke_srt_border);
        mOCSPlayerView.setCustomView(customView);

        // The cast requires the border's parent in the layout to be a RelativeLayout; the border
        // is pinned to the bottom at full width with wrap-content height.
        RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) mSrtBorder.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mSrtBorder.setLayoutParams(params);

        CCPlayerErrorView errorView = new CCPlayerErrorView(mContext);
        // The error view's report button takes the same path as the control view's network report
        // click.
        errorView.setMReportClickCallback(() -> {
            if (mOnPlayerActionListener != null) {
                mOnPlayerActionListener.onNetworkReportClick();
            }
            return null;
        });
        mOCSPlayerView.setErrorView(errorView);
        mOCSPlayerView.setPlayerCallback(new OCSPlayerCallback() {
            @Override
            public void onInitialized(OCSItemEntity entity) {
                super.onInitialized(entity);
                LogUtils.d("OCSPlayerCallback", "onInitialized");
                mIsPlaySuccess = true;
                mIsPlayComplete = false;
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onInitialized(entity);
                }
                // Registration uses mStudyRecordBatchId as it stands now, so playVideo must set
                // the new batch id before play is called.
                registerStudyRecordListener();
            }

            @Override
            public void onPlay(OCSItemEntity entity, int currentTime) {
                LogUtils.d("OCSPlayerCallback", "onPlay");
                super.onPlay(entity, currentTime);
                mIsPlaying = true;
                mIsPlayComplete = false;
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onPlay(entity, currentTime);
                }
            }

            @Override
            public void onBusinessData(String data, RelativeLayout contentView) {
                super.onBusinessData(data, contentView);
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onBusinessData(data, contentView);
                }
            }

            @Override
            public void onPause(OCSItemEntity entity, int type, int progress) {
                LogUtils.d("OCSPlayerCallback", "onPause");
                super.onPause(entity, type, progress);
                mIsPlaying = false;
                mIsPlayComplete = false;
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onPause(entity, type, progress);
                }
            }

            @Override
            public void onProgressChanged(OCSItemEntity entity, int progress, int duration) {
                LogUtils.d("OCSPlayerCallback", "onProgressChanged");
                super.onProgressChanged(entity, progress, duration);
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onProgressChanged(entity, progress, duration);
                }
            }

            @Override
            public void onComplete(OCSItemEntity entity, int duration) {
                LogUtils.d("OCSPlayerCallback", "onComplete");
                super.onComplete(entity, duration);
                mIsPlaying = false;
                mIsPlayComplete = true;
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onComplete(entity, duration);
                }
            }

            @Override
            public void onCompleteWithPlayTime(OCSItemEntity entity, int currentPlayTime, int playTime, int activeTime) {
                // End of playback posts a FINISH record without the UI-notify callback; onClose
                // posts again with it.
                postStudyRecord(false);
            }

            @Override
            public String onRefreshUserSign(OCSItemEntity entity) {
                LogUtils.d("OCSPlayerCallback", "onRefreshUserSign");
                runOnUiThreadRefreshUserSign(entity);
                String newUserSign = null;
                if(entity == null){
                    return newUserSign;
                }
                String videoId = null;
                if(entity.mBundle != null){
                    videoId = entity.mBundle.getString("video_id");
                }

                if(!TextUtils.isEmpty(videoId)) {
                    String accessToken = "";
                    if (CCAccountSDK.getInstance().isRegisterUser()) {
                        accessToken = CCAccountDataManager.getInstance().getAccessToken();
                    }
                    // Guest users send an empty access token. On success, the returned sign is
                    // also written to the download record for this lesson, video and class.
                    OCSUserSignResVo resVo = ProxyFactory.getInstance().getContentProxy().getOCSUserSignBySync(accessToken, videoId, String.valueOf(entity.mLessonID));
                    if (resVo != null) {
                        if (resVo.isSuccess()) {
                            newUserSign = resVo.getUserSign();
                            CCOCSDownloadService downloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
                            if (downloadService != null) {
                                downloadService.updateDownloadLessonUserSign(entity.mLessonID,Long.parseLong(videoId),entity.mClassID,newUserSign);
                            }
                        } else if (resVo.getStatus() == -3500092) {
                            ToastUtils.makeText(mContext, mContext.getResources().getString(R.string.cc_content_ocs_authority_courseware_deprecate) , Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A second sign request is made whatever the first one returned; if it gives a
                    // non-null result, that sign replaces the first.
                    UserSignInfo signInfo = MiscUserSignServiceImpl.INSTANCE.requestSingUserSignBySync(1, String.valueOf(videoId), 2);
                    if(signInfo != null){
                        newUserSign = signInfo.getUserSign();
                    }
                }
                return newUserSign;
            }

            private void runOnUiThreadRefreshUserSign(OCSItemEntity entity){
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnPlayCallbackListener != null) {
                            mOnPlayCallbackListener.onRefreshUserSign(entity);
                        }
                    }
                });
            }

            @Override
            public void onReset(OCSItemEntity entity, int totalTime, int progress, int playTime, int duration){
                LogUtils.d("OCSPlayerCallback", "onReset");
                super.onReset(entity, totalTime, progress, playTime, duration);
                mIsPlaying = false;
                mIsPlayComplete = false;
                // The play methods set mResetWithoutBi before they reset the view, so a reset they
                // start skips the duration report and the offline progress write. The flag is
                // cleared below after one onReset reads it.
                if(!mResetWithoutBi && duration>0){
                    String videoId = null;
                    String videoDesc = null;
                    String videoType = null;
                    long programmeId = 0;
                    if(entity.mBundle != null){
                        videoId = entity.mBundle.getString("video_id");
                        videoDesc = entity.mBundle.getString("program_station");
                        videoType = entity.mBundle.getString("program_type");
                        programmeId = entity.mBundle.getLong("programme_id");
                    }
                    // The bundle keys read here are the ones the three play methods write; if the
                    // bundle is missing, the id, station and type are sent as null and programme
                    // id as 0.
                    biReportPlayDuration(videoId, videoDesc, videoType, duration/1000);
                    LogUtils.d("StayDuration", "Content: onReset stayDuration = " + duration/1000);
                    updateOfflinePlayProgress(entity.mLessonID, programmeId,progress);
                }
                mResetWithoutBi = false;

                mAccumulationStudyTime += duration/1000;
                mProgress = progress/1000;
                mContentDuration = totalTime/1000;
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onReset(entity, totalTime, progress, playTime, duration);
                }
            }
            @Override
            public void onError(OCSItemEntity entity, OCSPlayerErrors error) {
                super.onError(entity, error);
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onError(entity, error);
                }
            }

            @Override
            public void onError(OCSItemEntity entity, int code, String msg) {
                super.onError(entity, code, msg);
                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onError(entity, code, msg);
                }
            }

            @Override
            public void onClose(OCSItemEntity entity, int type, int duration, int totalTime, int playTime) {
                LogUtils.d("OCSPlayerCallback", "onClose");
                super.onClose(entity, type, duration, totalTime, playTime);
                mIsPlaying = false;
                if(playTime>0){
                    String videoId = null;
                    String videoDesc = null;
                    String videoType = null;
                    long programmeId = 0;
                    if(entity.mBundle != null){
                        videoId = entity.mBundle.getString("video_id");
                        videoDesc = entity.mBundle.getString("program_station");
                        videoType = entity.mBundle.getString("program_type");
                        programmeId = entity.mBundle.getLong("programme_id");
                    }
                    biReportPlayDuration(videoId, videoDesc, videoType, playTime/1000);
                    LogUtils.d("StayDuration", "Content: onClose stayDuration = " + playTime/1000);
                    updateOfflinePlayProgress(entity.mLessonID, programmeId, duration);
                    postStudyRecord(true);
                }

                if (mOnPlayCallbackListener != null) {
                    mOnPlayCallbackListener.onClose(entity, type, duration, totalTime, playTime);
                }

                unRegisterStudyRecordListener();
            }



            // Only offline playback sets mUpdatePlayProgress, so online and URL plays never write
            // download progress.
            private void updateOfflinePlayProgress(long lessonId,long programmeId, long progress) {
                if(!mUpdatePlayProgress){
                    return;
                }
                CCOCSDownloadService downloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
                if (downloadService != null) {
                    downloadService.updateDownloadLessonProgress(mContext,
                            CCAccountSDK.getInstance().getUserId(), lessonId,programmeId, progress);
                }
            }

        });

        // The player view's own manual pause only clears the secure flag; the manu listener is
        // called from the control view path alone.
        mOCSPlayerView.setManualPauseListener(new OCSManualPauseListener() {
            @Override
            public void onManualClickPause(Context context) {
                if(mClearSecureFlagListener != null) {
                    mClearSecureFlagListener.onClearSecureFlag();
                }
            }
        });
    }


    /**
     * Entry point for a new program. It fetches the user sign asynchronously and then plays.
     * retry(1) resubscribes once on error; an empty list becomes a sign with empty strings, and a
     * final error plays with a null sign, which leads to the plain URL path. Returns quietly if
     * the view or program is null.
     */
    void playVideo(final ProgramDetailVo programInfo) {
        if (mOCSPlayerView == null || programInfo == null)
            return;
        Disposable disposable = MiscUserSignServiceImpl.INSTANCE.getUserSignObserver(1, String.valueOf(programInfo.getVideoId()), 1)
                .retry(1)
                .map(new Function<ArrayList<UserSignInfo>, UserSignInfo>() {
                    @Override
                    public UserSignInfo apply(ArrayList<UserSignInfo> infos) throws Exception {
                        if(infos != null && infos.size() > 0){
                            return infos.get(0);
                        }
                        return new UserSignInfo("", "");
                    }
                })
                .subscribe(new Consumer<UserSignInfo>() {
                               @Override
                               public void accept(UserSignInfo userSignInfo) throws Exception {
                                   playVideo(programInfo, userSignInfo);
                               }
                           }
                        , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        playVideo(programInfo, null);
                    }
                });
        compositeDisposable.add(disposable);

    }

    /**
     * Builds the play VO, applies the side effects of starting playback and starts a new study
     * batch, then picks a path. A missing sign or non-OCS content plays by URL; cache disabled
     * plays online; otherwise a valid downloaded file plays offline and anything else falls back
     * to online.
     */
    private void playVideo(ProgramDetailVo programInfo,UserSignInfo userSignInfo) {
        long seriesId = 0;
        if(programInfo.getSeriesInfo() != null){
            seriesId = programInfo.getSeriesInfo().getSeriesId();
        }
        String videoType = programInfo.isCharge() ? "charge" : "free";
        final CourseWarePlayVo playVo = new CourseWarePlayVo();
        playVo.setVideoCut(programInfo.getVideoCut());
        playVo.setVideoDesc(programInfo.getLiveStatusDesc());
        playVo.setVideoUrl(programInfo.getVideoUrl());
        playVo.setVideoType(videoType);
        playVo.setVideoId(programInfo.getVideoId());
        playVo.setShowMsgEntrance(programInfo.getShowMsgEntrance());

        if(programInfo.getCoursewareInfo() != null){
            playVo.setCoursewareId(programInfo.getCoursewareInfo().getCoursewareId());
            if(userSignInfo != null){
                playVo.setUserSign(userSignInfo.getUserSign());
            }
            playVo.setOcsStatus(programInfo.getCoursewareInfo().getOcsStatus());
            playVo.setTenantId(programInfo.getCoursewareInfo().getTenantId());
            playVo.setLang(programInfo.getCoursewareInfo().getLang());
        }

        ((Activity)mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((Activity)mContext).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //记录原始音频模式，播放时切换为普通模式
        if(mAudioManager != null) {
            // The current mode is saved before switching, so resetPlayer and realReleasePlayer can
            // restore it.
            mOriginMode = mAudioManager.getMode();
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }

        // Each condition is checked on its own, so up to three single-button tip dialogs can open
        // one after another.
        if(GroupStatusManager.getInstance().isLocalCameraCommandeered() || GroupStatusManager.getInstance().isHasLocalVideo()){
            showSingleDialog(mContext.getResources().getString(R.string.cc_content_program_video_down_tip));
        }
        if(GroupStatusManager.getInstance().isInMic()){
            showSingleDialog(mContext.getResources().getString(R.string.cc_content_program_mic_down_tip));
        }
        if(DiscussStatusManager.INSTANCE.isInMic() || DiscussStatusManager.INSTANCE.isInVideo()){
            showSingleDialog(mContext.getResources().getString(R.string.cc_content_program_discuss_video_mic_down_tip));
        }
        //播放第三方媒体，停掉直播间的声音
        LogUtils.d("MediaSessionLive", "ContentPlayer --> playVideo --> close live voice");
        // Marks third-party media as playing and notifies group observers; pauseOCSPlayer and
        // realReleasePlayer clear the mark again.
        GroupStatusManager.getInstance().setThirdMediaPlayed(true);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();

        initOrientationListener();
        if(mOnPlayerActionListener != null){
            mOnPlayerActionListener.onPlayStartResetView();
        }

        /**
         * 重新生成播放批次
         */
        long coursewareId = playVo.getCoursewareId();
        // The courseware id becomes mLessonId, which getCurrentStudyRecord matches against the
        // current OCS item, and the video id becomes the content id used in records and saved
        // progress.
        long videoID = playVo.getVideoId();
        mLessonId = coursewareId;
        mContentId = videoID;
        // The old batch must be unregistered while mStudyRecordBatchId still holds its id; the
        // accumulators are then zeroed so the new batch does not inherit earlier seconds.
        if(mStudyRecordBatchId > 0){
            unRegisterStudyRecordListener();

            mAccumulationStudyTime = 0;
            mProgress = 0;
            mContentDuration = 0;
        }
        mStudyRecordBatchId = System.currentTimeMillis();
        // Study position comes in seconds and is stored in milliseconds, so 120 becomes 120000;
        // getSeekPos may still replace it with a saved progress.
        mSeekPos = programInfo.getStudyPosition()*1000;

        mIsPlayingLocalVideo = false;
        mUpdatePlayProgress = false;
        // mUpdatePlayProgress is cleared first so that only the offline path turns it back on.
        if (TextUtils.isEmpty(playVo.getUserSign()) || !playVo.isOCSAvailable()) {
            //正常播放
            playVideoByUrl(playVo,seriesId);
        } else {
            if (!programInfo.getEnableCache()) {
                //不允许离线播放，就播放在线播放
                playVideoOnline(playVo,seriesId);
            } else {//支持离线播放，判断是否已经下载
                final long lessonSeriesId = seriesId;
                CCOCSDownloadService downloadService = BridgeServiceManager.getInstance().getService(CCOCSDownloadService.class);
                if (downloadService!=null){
                    // The callback receives a Pair: the first value says whether the course is
                    // downloaded and the second holds its download record. A downloaded entry with
                    // a missing file shows a toast and falls back to online.
                    downloadService.queryCourseDownloadStatus(playVo.getVideoId(),seriesId, new Function1<Pair,Unit>(){
                        @Override
                        public Unit invoke(Pair pair) {
                            if ((Boolean)pair.getFirst()){
                                OCSDownloadExtraVo visitor = (OCSDownloadExtraVo)pair.getSecond();
                                if (visitor!=null&& FileUtils.exists(visitor.getFilePath())){
                                    visitor.setUserSign(playVo.getUserSign());
                                    downloadService.updateDownloadLessonUserSign(visitor.getOcsId(),playVo.getVideoId(),lessonSeriesId,playVo.getUserSign());
                                    playVideoOffline(visitor,playVo,lessonSeriesId);
                                }else{
                                    ToastUtils.makeText(mContext,mContext.getResources().getString(R.string.cc_content_downloaded_file_destroyed),Toast.LENGTH_SHORT).show();
                                    playVideoOnline(playVo,lessonSeriesId);
                                }
                            }else{
                                playVideoOnline(playVo,lessonSeriesId);
                            }
                            return null;
                        }
                    });
                }
            }
        }
    }

    /**
     * Information dialog with a single acknowledge button and no action on either choice.
     */
    private void showSingleDialog(String content){
        DialogUtils.showCommonSingleDialog(mContext,
                content,mContext.getResources().getString(R.string.common_known), new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });
    }

    /**
     * Turned on only in playVideoOffline and read by updateOfflinePlayProgress.
     */
    private boolean                     mUpdatePlayProgress;            //是否更新离线下载课件进度
    private boolean                     mResetWithoutBi = false;//不上报此次观看时长的数据
    /**
     * Plays from a downloaded file. The media path is the file's directory, the item is marked
     * offline and video mode is off. On a mobile (non-Wi-Fi) connection it still plays but shows a
     * toast first.
     */
    private void playVideoOffline(OCSDownloadExtraVo visitor, CourseWarePlayVo playVo,long lessonSeriesId) {
        if(visitor == null){
            return;
        }
        if(DeviceUtils.isNetwork(mContext) && !DeviceUtils.isWIFINet(mContext)){
            ToastUtils.makeText(mContext,mContext.getResources().getString(R.string.cc_content_downloaded_not_wifi_toast),Toast.LENGTH_SHORT).show();
        }
        mIsPlayingLocalVideo = true;
        mUpdatePlayProgress = true;
        // Set before reset so that an onReset for the outgoing item is not reported; this path
        // also enables offline progress writes.
        mResetWithoutBi = true;
        mOCSPlayerView.reset();
        mOCSItemEntity = new OCSItemEntity();
        String accessToken = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            accessToken = CCAccountDataManager.getInstance().getAccessToken();
        }
        mOCSItemEntity.mLessonID = visitor.getOcsId();
        mOCSItemEntity.mXUserSign = visitor.getUserSign();
        mOCSItemEntity.mXTenantID = visitor.getTenantId();
        mOCSItemEntity.mIsOnline = false;
        mOCSItemEntity.mUserID = String.valueOf(CCAccountSDK.getInstance().getUserId());
        mOCSItemEntity.mUserName = getUserName();
        mOCSItemEntity.mUserToken = accessToken;
        mOCSItemEntity.mVersion = "5";
        mOCSItemEntity.mMediaPath = FileUtils.getFilePathDir(visitor.getFilePath());
        // getSeekPos may use a saved progress once and clear its flag, so later calls for the same
        // content return mSeekPos.
        mOCSItemEntity.mPlayPosition = getSeekPos();
        mOCSItemEntity.mUseVideoGesture = true;
        mOCSItemEntity.mLessonLanguage = this.getOCSLanguageCode(playVo.getLang());
        LogUtils.d(TAG, "mPlayPosition : " + getSeekPos());

        Bundle bundle = new Bundle();
        bundle.putString("video_id", String.valueOf(playVo.getVideoId()));
        bundle.putString("program_station", playVo.getVideoDesc());
        bundle.putString("program_type", playVo.getVideoType());
        bundle.putLong("programme_id", lessonSeriesId);
        mOCSItemEntity.mBundle = bundle;

        mOCSPlayerConfig = new OCSPlayerConfig();
        mOCSPlayerConfig.setClickToToggleControl(true);
        mOCSPlayerConfig.setVideoMode(false);
        mOCSPlayerConfig.setEnableBackgroundPlay(true);
        mOCSPlayerConfig.setShowChatMsgEntrance(playVo.getShowMsgEntrance());
        mOCSPlayerConfig.setShowSetting(true);
        mOCSPlayerConfig.setShowPlayNext(true);
        mOCSPlayerView.setPlayerConfig(mOCSPlayerConfig);
        play(mOCSItemEntity);

        //播放后重置起播位置
        mSeekPos = -1;

        // Each play path asks the host to increase the play count after calling play.
        if(mOnPlayerActionListener != null){
            mOnPlayerActionListener.requestIncreasePlayCount();
        }
        // Only the offline path sends this extra BI event with the user and video id.
        ContentBIUtil.biReportPlayOffline(mContext, CCAccountSDK.getInstance().getUserId(), String.valueOf(playVo.getVideoId()));
    }

    /**
     *
     * @param lessonSeriesID 课程系列 id
     */
    private void playVideoByUrl(CourseWarePlayVo playVo,long lessonSeriesID) {
        // Plain playback with video mode on. It uses the HLS address when one is set and the plain
        // video URL otherwise, and takes the sign and tenant from the VO, where they may be empty.
        LogUtils.d(TAG, "--------playVideoByUrl--------");
        mResetWithoutBi = true;
        mOCSPlayerView.reset();
        long coursewareId = playVo.getCoursewareId();
        String accessToken = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            accessToken = CCAccountDataManager.getInstance().getAccessToken();
        }

        String videoUrl = TextUtils.isEmpty(playVo.getHlsUrl()) ? playVo.getVideoUrl() : playVo.getHlsUrl();

        mOCSItemEntity = new OCSItemEntity();
        mOCSItemEntity.mLessonID = coursewareId;
        mOCSItemEntity.mXUserSign = playVo.getUserSign();
        mOCSItemEntity.mIsOnline = true;
        mOCSItemEntity.mXTenantID = String.valueOf(playVo.getTenantId());
        mOCSItemEntity.mUserID = String.valueOf(CCAccountSDK.getInstance().getUserId());
        mOCSItemEntity.mUserName = getUserName();
        mOCSItemEntity.mUserToken = accessToken;
        mOCSItemEntity.mVersion = "5";
        mOCSItemEntity.mMediaPath = videoUrl;
        mOCSItemEntity.mPlayPosition = getSeekPos();
        mOCSItemEntity.mUseVideoGesture = true;
        mOCSItemEntity.mLessonLanguage = this.getOCSLanguageCode(playVo.getLang());
        LogUtils.d(TAG, "mPlayPosition : " + getSeekPos());
        Bundle bundle = new Bundle();
        bundle.putString("video_id", String.valueOf(playVo.getVideoId()));
        bundle.putString("program_station", playVo.getVideoDesc());
        bundle.putString("program_type", playVo.getVideoType());
        bundle.putLong("programme_id", lessonSeriesID);
        mOCSItemEntity.mBundle = bundle;

        mOCSPlayerConfig = new OCSPlayerConfig();
        mOCSPlayerConfig.setClickToToggleControl(true);
        mOCSPlayerConfig.setVideoMode(true);
        mOCSPlayerConfig.setEnableBackgroundPlay(true);
        mOCSPlayerConfig.setShowChatMsgEntrance(playVo.getShowMsgEntrance());
        mOCSPlayerConfig.setShowSetting(true);
        mOCSPlayerConfig.setShowPlayNext(true);
        mOCSPlayerView.setPlayerConfig(mOCSPlayerConfig);
        play(mOCSItemEntity);

        //播放后重置起播位置
        mSeekPos = -1;

        if(mOnPlayerActionListener != null){
            mOnPlayerActionListener.requestIncreasePlayCount();
        }
    }

    /**
     * Online OCS playback. Unlike the URL path it sets no media path and turns video mode off,
     * leaving the player to load the lesson by its id, sign and tenant.
     */
    private void playVideoOnline(CourseWarePlayVo playVo, long lessonSeriesID){
        LogUtils.d(TAG, "--------playVideoOnline --------");
        mResetWithoutBi = true;
        mOCSPlayerView.reset();
        long coursewareId = playVo.getCoursewareId();
        mOCSItemEntity = new OCSItemEntity();
        mOCSItemEntity.mLessonID = coursewareId;
        String accessToken = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            accessToken = CCAccountDataManager.getInstance().getAccessToken();
        }
        mOCSItemEntity.mXUserSign = playVo.getUserSign();
        mOCSItemEntity.mXTenantID = String.valueOf(playVo.getTenantId());
        mOCSItemEntity.mIsOnline = true;
        mOCSItemEntity.mUserID = String.valueOf(CCAccountSDK.getInstance().getUserId());
        mOCSItemEntity.mUserName = getUserName();
        mOCSItemEntity.mUserToken = accessToken;
        mOCSItemEntity.mVersion = "5";
        mOCSItemEntity.mPlayPosition = getSeekPos();
        mOCSItemEntity.mUseVideoGesture = true;
        mOCSItemEntity.mLessonLanguage = this.getOCSLanguageCode(playVo.getLang());
        LogUtils.d(TAG, "mPlayPosition : " + getSeekPos());

        Bundle bundle = new Bundle();
        bundle.putString("video_id", String.valueOf(playVo.getVideoId()));
        bundle.putString("program_station", playVo.getVideoDesc());
        bundle.putString("program_type", playVo.getVideoType());
        bundle.putLong("programme_id", lessonSeriesID);
        mOCSItemEntity.mBundle = bundle;

        mOCSPlayerConfig = new OCSPlayerConfig();
        mOCSPlayerConfig.setClickToToggleControl(true);
        mOCSPlayerConfig.setVideoMode(false);
        mOCSPlayerConfig.setEnableBackgroundPlay(true);
        mOCSPlayerConfig.setShowChatMsgEntrance(playVo.getShowMsgEntrance());
        mOCSPlayerConfig.setShowSetting(true);
        mOCSPlayerConfig.setShowPlayNext(true);
        mOCSPlayerView.setPlayerConfig(mOCSPlayerConfig);
        play(mOCSItemEntity);

        if(mOnPlayerActionListener != null){
            mOnPlayerActionListener.requestIncreasePlayCount();
        }
        //播放后重置起播位置
        mSeekPos = -1;
    }
    /**
     * A saved progress for the current content wins over mSeekPos once: the recover flag is
     * cleared before returning, so the next call returns mSeekPos.
     */
    private int getSeekPos(){
        if(ContentSpHelper.needRecoverProgress(mContext, mContentId + "")){
            ContentSpHelper.setNeedRecoverProgress(mContext, mContentId + "", false);
            return ContentSpHelper.getCurrentProgress(mContext, mContentId + "");
        }else{
            return mSeekPos;
        }
    }

    /**
     * Creates the sensor listener only once per player; releasePlayer and resetPlayer null it so
     * the next play makes a new one.
     */
    private void initOrientationListener(){
        if(mOrientationEventListener != null) {
            return;
        }
        mOrientationEventListener = new OrientationEventListener(mContext) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Readings are degrees from 0 to 359; nothing happens when system rotation is off,
                // the reading is unknown, or the host has blocked rotation.
                if (!DeviceUtils.isOrientationOpen(mContext) || orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if(mBlockScreenOrientate){
                    LogUtils.d("Feedback_CC", "BlockScreenOrientate");
                    return;
                }
                // Only three bands count, and readings between them are ignored. For example, 90
                // asks for reverse landscape, 270 asks for landscape, 5 or 350 asks for portrait,
                // and 45 does nothing. A request is sent only when the screen is not already in
                // that orientation.
                if (mCanAutoRotateScreen) {
                    if (orientation > 75 && orientation < 105) {
                        if (mCurrentOrientation != SCREEN_ORIENTATION_REVERSE_LANDSCAPE && mOnPlayerActionListener != null) {
                            mOnPlayerActionListener.onOrientate(SCREEN_ORIENTATION_REVERSE_LANDSCAPE, false);
                        }
                    } else if (orientation > 255 && orientation < 285) {
                        if (mCurrentOrientation != SCREEN_ORIENTATION_LANDSCAPE && mOnPlayerActionListener != null) {
                            mOnPlayerActionListener.onOrientate(SCREEN_ORIENTATION_LANDSCAPE, false);
                        }
                    } else if (orientation < 15 || orientation > 345) {
                        if (mCurrentOrientation != SCREEN_ORIENTATION_PORTRAIT && mOnPlayerActionListener != null) {
                            mOnPlayerActionListener.onOrientate(SCREEN_ORIENTATION_PORTRAIT, false);
                        }
                    }
                } else {// 设备方向与当前屏幕方向一致后才允许自动旋转
                    // Until auto-rotation is allowed, a reading in a band only unlocks it when the
                    // band matches the screen orientation the host reported.
                    if (orientation > 75 && orientation < 105) {
                        if(mCurrentOrientation == SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            mCanAutoRotateScreen = true;
                        }
                    }else if(orientation > 255 && orientation < 285) {
                        if(mCurrentOrientation == SCREEN_ORIENTATION_LANDSCAPE) {
                            mCanAutoRotateScreen = true;
                        }
                    }else if(orientation < 15 || orientation > 345) {
                        if(mCurrentOrientation == SCREEN_ORIENTATION_PORTRAIT) {
                            mCanAutoRotateScreen = true;
                        }
                    }
                }
            }
        };
        mOrientationEventListener.enable();
    }

    /**
     * Stops the sensor, clears state flags and drops any pending sign subscription. On a MIUI
     * tablet the shared count decides the rest: with two players, the first release leaves count 1
     * and frees memory only, and the second reaches 0 and fully releases.
     */
    public void releasePlayer(){
        if(mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        mIsPlayingLocalVideo = false;
        mIsPlayingWhenPause = false;
        mIsPlaySuccess = false;
        mIsPlaying =false;
        mIsPlayComplete = false;
        compositeDisposable.clear();
        if(isMiuiTablet()) {
            OCSPlayerCountManager.getInstance().reducePlayerCount();
            if(OCSPlayerCountManager.getInstance().getPlayerCount() <= 0) {
                realReleasePlayer();
            } else {
                LogUtils.e("OCSPlayerCount", "releaseOnlyMemory");
                mOCSPlayerView.releaseOnlyMemory();
            }
        } else {
            realReleasePlayer();
        }
    }

    /**
     * 释放播放器
     */
    private void realReleasePlayer() {
        // Full release: clears keep-screen-on, restores the saved audio mode, clears the
        // third-party media mark and releases the view.
        LogUtils.d("ContentPlayer", "releasePlayer");
        ((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(mAudioManager != null) {
            mAudioManager.setMode(mOriginMode);
        }
        LogUtils.d("MediaSessionLive", "ContentPlayer --> releasePlayer --> open live voice");
        GroupStatusManager.getInstance().setThirdMediaPlayed(false);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();

        mOCSPlayerView.release();
    }

    private boolean isMiuiTablet() {
        return TabletDeviceManager.getInstance().isTablet() && RomUtils.isMiui();
    }

    /**
     * Returns to an idle state without releasing the view. mContentId is zeroed and the study VO
     * dropped, so getSeekPos and later records refer to no content until the next playVideo.
     */
    public void resetPlayer(){
        ((Activity)mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(mAudioManager != null){
            mAudioManager.setMode(mOriginMode);
        }

        if(mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        mOCSPlayerView.reset();

        mIsPlayingLocalVideo = false;
        mIsPlayingWhenPause = false;
        mIsPlaySuccess = false;
        mIsPlaying =false;
        mIsPlayComplete = false;
        mStudyRecordVo = null;
        mContentId = 0;
        mBlockScreenOrientate = false;
    }

    /**
     * Does nothing while already playing. A view still in a playback state is resumed, or given
     * command 1010 if play had completed. Otherwise the saved item is replayed from mPausePosition
     * with the control view and config attached again, since reset detaches them.
     */
    public void resumeOCSPlayer() {
        if (!mOCSPlayerView.isPlaying()) {
            LogUtils.d("MediaSessionLive", "ContentPlayer --> resumeOCSPlayer --> close live voice");
            //播放第三方媒体，停掉直播间的声音
            GroupStatusManager.getInstance().setThirdMediaPlayed(true);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
            if (mOCSPlayerView.isInPlaybackState()) {
                if(mIsPlayComplete) {
                    mIsPlayingWhenPause = false;
                    mOCSPlayerView.notifyCommand(1010, null, null);
                } else {
                    mIsPlayingWhenPause = false;
                    mOCSPlayerView.resume();
                }
            } else {
                if (mOCSItemEntity != null) {
                    // Clearing the flag here lets getCurrentStudyRecord use live figures again for
                    // the replayed item.
                    mIsResetByNewPage = false;
                    mIsPlayingWhenPause = false;
                    mOCSPlayerView.reset();
                    mOCSPlayerView.setControlView(mOCSPlayerControlView);
                    mOCSItemEntity.mPlayPosition = (int) mPausePosition;
                    if(mOCSPlayerConfig != null){
                        mOCSPlayerView.setPlayerConfig(mOCSPlayerConfig);
                    }
                    play(mOCSItemEntity);
                } else {
                    LogUtils.e(TAG, "resume player but OCSItemEntity is NULL !!!! ");
                }
            }
        }
    }

    public void pauseOCSPlayer(){
        //判断一下当前状态再做暂停处理
        if(mOCSPlayerView.isPlaying()) {
            // Pause handling runs only when the view is playing. The position is saved before the
            // view changes, and after a multi-play reset the view is reset rather than paused, so
            // resume takes the replay path.
            GroupStatusManager.getInstance().setThirdMediaPlayed(false);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
            mPausePosition = mOCSPlayerView.getCurrentTime();
            if(mIsResetByNewPage){
                mOCSPlayerView.reset();
            }else{
                mOCSPlayerView.pause();
            }
            if(mClearSecureFlagListener != null) {
                mClearSecureFlagListener.onClearSecureFlag();
            }
        }
    }

    /**
     * Used when another player takes over. It saves the position only if playing, but always marks
     * playing-when-pause and reset-by-new-page before resetting, so resume rebuilds from
     * mPausePosition.
     */
    public void resetOCSPlayerByMultiPlay(){
        if(mOCSPlayerView.isPlaying()) {
            GroupStatusManager.getInstance().setThirdMediaPlayed(false);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyThirdMediaPlayObservers();
            mPausePosition = mOCSPlayerView.getCurrentTime();
        }

        mIsPlayingWhenPause = true;
        mIsResetByNewPage= true;
        mOCSPlayerView.reset();
    }

    private void play(OCSItemEntity entity){
        mOCSPlayerView.play(entity);
    }

    /**
     * Takes seconds and passes milliseconds, keeping the current play or pause state: seekTo(90)
     * seeks to 90000.
     */
    public void seekTo(int posInSec) {
        mOCSPlayerView.seekTo(posInSec * 1000, mOCSPlayerView.isPlaying());
    }

    public void hideOCSPlayerControlView() {
        mOCSPlayerControlView.hide();
    }

    public void hideOCSPlayerControlView(boolean hideCustomView) {
        mOCSPlayerControlView.hide(hideCustomView);
    }

    public boolean isOCSPlaySuccess(){
        return mIsPlaySuccess;
    }

    public boolean isOCSPlaying(){
        return mIsPlaying;
    }

    /**
     * Has an effect only after onInitialized has marked success and while the sensor listener
     * exists.
     */
    public void enableOrientationEventWhenPlaySuccessed(){
        if(isOCSPlaySuccess() && mOrientationEventListener != null){
            mOrientationEventListener.enable();
        }
    }

    public void disEnableOrientationEventWhenPlaySuccessed(){
        if(isOCSPlaySuccess() && mOrientationEventListener != null){
            mOrientationEventListener.disable();
        }
    }

    public void setOnPlayerActionListener(OnPlayerActionListener listener) {
        mOnPlayerActionListener = listener;
    }
    /**
     * Host hooks for UI actions. onOrientate's manual flag is true for the full-screen button and
     * false for sensor changes.
     */
    public interface OnPlayerActionListener{
        void onBackAction();
        void onOrientate(int orientation,boolean manual);
        void onShowControlView(boolean isShow);
        void onChatMsgEntranceClick(boolean isDiscussOrDMShowing);
        void onSettingClick();
        void onNextClick();
        void onNetworkReportClick();

        void requestIncreasePlayCount();

        void onPlayStartResetView();
    }

    public void setOnPlayCallbackListener(OCSPlayerCallback callback) {
        mOnPlayCallbackListener = callback;
    }

    public void setCurrentOrientation(int currentOrientation){
        this.mCurrentOrientation = currentOrientation;
    }
    public void setCanAutoRotateScreen(boolean canAutoRotateScreen){
        this.mCanAutoRotateScreen = canAutoRotateScreen;
    }
    public boolean isPlayingWhenPause() {
        return mIsPlayingWhenPause;
    }

    public void setPlayingWhenPause(boolean isPlayingWhenPause) {
        this.mIsPlayingWhenPause = isPlayingWhenPause;
    }

    public boolean isPlayComplete(){
        return mIsPlayComplete;
    }

    public boolean isPlayingLocalVideo() {
        return mIsPlayingLocalVideo;
    }

    /**
     * Reads the control view's progress, in milliseconds as biReportPlayDuration treats it, not
     * the value stored in mProgress.
     */
    public int getProgress(){
        return mOCSPlayerControlView.getControllerProgress();
    }

    public ContentOCSPlayerUIConfig getOCSUiConfig() {
        return mContentOCSPlayerUIConfig;
    }

    public CcControlView getOCSPlayerControlView() {
        return mOCSPlayerControlView;
    }

    /******************** 学习记录 ***********************/
    private OnStudyRecordListener                mStudyRecordListener;
    /**
     * Set by the host and called on manual pause and in pauseOCSPlayer.
     */
    private OnClearSecureFlagListener                mClearSecureFlagListener;
    private StudyRecordVo                           mStudyRecordVo;
    /**
     * Called with the result of adding a FINISH record with UI notify. On success it marks the VO
     * uploaded before notifying, so a second success for the same VO notifies nothing.
     */
    private Function1                               mAddStudyRecordListener = new Function1<Boolean, Unit>() {
        @Override
        public Unit invoke(Boolean aBoolean) {
            if(aBoolean != null && aBoolean && mStudyRecordVo != null && !mStudyRecordVo.isUpload()){
                LogUtils.i("study_record", "getService notifyAddStudyRecordFinished.............");
                mStudyRecordVo.setUpload(true);
                CCContentService contentService = BridgeServiceManager.getInstance().getService(CCContentService.class);
                if (contentService != null) {
                    contentService.notifyAddStudyRecordFinished();
                }

                ProxyFactory.getInstance().getUINotifyProxy().notifyProgramAddStudyRecordObserver(mStudyRecordVo);
            }
            return null;
        }
    };

    /**
     * The service polls this provider for INTERVAL records under the current batch id until
     * unRegisterStudyRecordListener is called with the same id.
     */
    private void registerStudyRecordListener(){
        CCStudyRecordService recordService = BridgeServiceManager.getInstance().getService(CCStudyRecordService.class);
        if(recordService != null){
            recordService.registerStudyRecordListener(mStudyRecordBatchId, new StudyRecordListener() {
                @Override
                public StudyRecord getStudyRecord() {
                    return getCurrentStudyRecord(StudyRecordReportType.INTERVAL.getValue());
                }
            });
        }
    }

    private void unRegisterStudyRecordListener(){
        CCStudyRecordService recordService = BridgeServiceManager.getInstance().getService(CCStudyRecordService.class);
        if(recordService != null){
            recordService.unRegisterStudyRecordListener(mStudyRecordBatchId);
        }
    }

    /**
     * Asks the host for the current VO, saves it locally for guest users, then adds a FINISH
     * record. A record with zero study seconds is not sent, but the local save for guests has
     * already happened.
     */
    void postStudyRecord(boolean needNotifyUI) {
        if(mStudyRecordListener != null){
            mStudyRecordVo  = mStudyRecordListener.onGetStudyRecordVo();
        }
        if(!CCAccountSDK.getInstance().isRegisterUser() && mStudyRecordVo != null){//未登录用户保存到本地
            ProxyFactory.getInstance().getContentProxy().addStudyRecordToDB(mStudyRecordVo);
        }
        CCStudyRecordService recordService = BridgeServiceManager.getInstance().getService(CCStudyRecordService.class);
        if(recordService != null){
            StudyRecord studyRecord = getCurrentStudyRecord(StudyRecordReportType.FINISH.getValue());
            if(studyRecord.getStudyTime() <= 0){
                LogUtils.e("study time is 0 !!! ");
                return;
            }
            if(mStudyRecordVo != null){
                mStudyRecordVo.setStudyTime((int)studyRecord.getStudyPosition());
            }
            recordService.addStudyRecord(studyRecord, needNotifyUI ? mAddStudyRecordListener : null);
        }
    }

    /**
     * Starts from the stored seconds and, while the player's current item is still this lesson and
     * no multi-play reset happened, adds live play time and uses the live total and progress. For
     * example, 30 accumulated seconds plus 45000 ms of live play gives 75; a live total or
     * progress of zero falls back to the stored value.
     */
    private StudyRecord getCurrentStudyRecord(int reportType){
        long studyTimeSpan = mAccumulationStudyTime;
        long studyPosition = mContentDuration;
        long progress      = mProgress;
        if(OCSPlayerBusiness.instance().getCurrentOCSItem() != null
                && OCSPlayerBusiness.instance().getCurrentOCSItem().mLessonID == mLessonId
                && !mIsResetByNewPage){//当前课件仍在播放时取播放器的实时数据
            studyTimeSpan += OCSPlayerBusiness.instance().getSingleUserPlayTime()/1000;
            studyPosition = OCSPlayer.instance().getTotalTime()/1000;
            if(studyPosition == 0){
                studyPosition = mContentDuration;
            }
            progress = OCSPlayer.instance().getProgress()/1000;
            if(progress == 0){
                progress = mProgress;
            }
        }

        return new StudyRecord(mStudyRecordBatchId,//当前批次 id
                System.currentTimeMillis(),//当前时间
                studyTimeSpan,//累积学习时间，单位：秒
                mContentId,//内容 ID
                studyPosition,//内容总时长，单位：秒
                StudyRecordContentType.PROGRAM.getValue(),//内容类型
                progress,//当前位置，单位：秒
                mStudyRecordBatchId,//播放批次 id，用来区分同一内容的多次播放
                reportType,
                CCAccountSDK.getInstance().getUserId()//用户 ID
        );
    }

    /**
     * Sizes the subtitle for the orientation: 22 text size with a 27 dp bottom margin and 94 dp
     * side padding in landscape, and 15 text size with 16 dp and 25 dp in portrait.
     */
    public void adjustSrtTextView(boolean isLandscape){
        if(mSrtTv != null && mSrtBorder != null){
            if (isLandscape) {
                mSrtTv.setTextSize(22);
                mSrtTv.setPadding(DisplayUtils.dp2px(10), DisplayUtils.dp2px(2), DisplayUtils.dp2px(10), DisplayUtils.dp2px(2));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mSrtBorder.getLayoutParams();
                if(params != null){
                    params.bottomMargin = DisplayUtils.dp2px(27);
                    mSrtBorder.setLayoutParams(params);
                }
                mSrtBorder.setPadding(DisplayUtils.dp2px(94), 0, DisplayUtils.dp2px(94), 0);
            } else {
                mSrtTv.setTextSize(15);
                mSrtTv.setPadding(DisplayUtils.dp2px(4), DisplayUtils.dp2px(2), DisplayUtils.dp2px(4), DisplayUtils.dp2px(2));
                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) mSrtBorder.getLayoutParams();
                if(params != null){
                    params.bottomMargin = DisplayUtils.dp2px(16);
                    mSrtBorder.setLayoutParams(params);
                }
                mSrtBorder.setPadding(DisplayUtils.dp2px(25), 0, DisplayUtils.dp2px(25), 0);
            }
        }
    }

    private CCStrokeTextView mSrtTv;
    private RelativeLayout                          mSrtBorder;
    /**
     * Sets the text even when hiding; show only toggles the border between VISIBLE and GONE.
     */
    public void updateSrtTextView(String tip, boolean show){
        if(mSrtTv != null){
            mSrtTv.setText(tip);
        }
        if(mSrtBorder != null){
            mSrtBorder.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setStudyRecordListener(OnStudyRecordListener listener){
        this.mStudyRecordListener = listener;
    }
    public interface OnStudyRecordListener{
        StudyRecordVo onGetStudyRecordVo();
    }
    public void setClearSecureFlagListener(OnClearSecureFlagListener listener){
        this.mClearSecureFlagListener = listener;
    }

    private Function1<Boolean, Unit> mManuListener;
    public void setManuListener(Function1<Boolean, Unit> listener){
        this.mManuListener = listener;
    }

    private Function1<Boolean, Unit> mTrackListener;
    public void setTrackListener(Function1<Boolean, Unit> listener){
        this.mTrackListener = listener;
    }

    private Function1<String, Unit> mSrtSelectListener;
    public void setSrtSelectListener(Function1<String, Unit> listener){
        this.mSrtSelectListener = listener;
    }

    private static final String                 TAG = "ContentPlayer";
    private static final int OCS_DEFAULT_PLAY_POSITION = -1;

    /**
     * Passed through from the UI config the control view was set up with.
     */
    public int[] getTopRightBarLeft() {
        return mContentOCSPlayerUIConfig.getTopRightBarVisibleLeft();
    }

    public void setBlockScreenOrientate(boolean blockScreenOrientate){
        this.mBlockScreenOrientate = blockScreenOrientate;
    }
    private String getUserName(){
        String userName = CCAccountDataManager.getInstance().getUserName();
        if(userName == null || userName.length() == 0){
            userName = CCAccountDataManager.getInstance().getUserName();
        }
        return userName;
    }

    /**
     * Maps a tenant language code to the player's code: "ge" gives "de" and "sp" gives "es", while
     * en, jp and fr pass through. Any other value, including null, gives "unknow".
     */
    public static String getOCSLanguageCode(String tenantLangue){
        if("en".equals(tenantLangue)){
            return "en";//英语
        }else if("jp".equals(tenantLangue)){
            return "jp";//日语
        }else if("ge".equals(tenantLangue)){
            return "de";//德语
        }else if("sp".equals(tenantLangue)){
            return "es";//西班牙语
        }else if("fr".equals(tenantLangue)){
            return "fr";//法语
        }
        return "unknow";//未知
    }

    /**
     * Sends stay duration as the given seconds. Play duration is the control view progress divided
     * by 1000 if the load succeeded, else 0: progress 95400 gives 95.
     */
    private void biReportPlayDuration(String videoId, String programStation, String programType, long duration) {
        int playDuration = isOCSPlaySuccess()?(getProgress()/1000):0;
        BIReportHammer.create().buildEvent(mContext,"cc_program_play_duration")
                .addExtData("programid", videoId)
                .addExtData("programstation", programStation)
                .addExtData("programtype", programType)
                .addExtData("play_duration", String.valueOf(playDuration))
                .addExtData("stay_duration", String.valueOf(duration))
                .commit();
    }
}
