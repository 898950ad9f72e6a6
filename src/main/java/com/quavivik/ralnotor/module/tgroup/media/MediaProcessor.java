/*
 * Drives a group's media session on a MediaProxy engine: configure, initialize, fetch channel
 * info, join and tear down. startMedia picks the entry point from mediaStartMethod. With 1 it
 * loads the group config, cached or fetched on a background task, builds an EngineConfig,
 * initializes the engine with up to three attempts and, if 2 is also set, then requests media
 * info; with only 2 it requests media info directly. Media info arrives in parts through notify
 * observers 1 and 9, which merge into the shared mediaInfo and join the channel once an address
 * and a voice parameter are known. destroyMedia undoes all of it and handles the engine log file,
 * while releaseMedia only leaves the channel.
 */
package com.quavivik.ralnotor.module.tgroup.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.services.GroupLiveService;
import com.quavivik.medialibrary.MediaEvenListener;
import com.quavivik.medialibrary.StreamState;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import common.LoginManager;
import common.UserInfoManager;
import common.ApiManager;
import common.MediaProxy;
import common.TaskExecutor;
import common.MediaStatistics;
import common.ResponseCallback;
import common.ValueCallback;
import common.CallbackWrapper;
import common.EventReporter;
import common.EventTracker;
import common.NetworkUtils;
import common.ActionLogger;
import common.AppConfig;
import common.MediaStartMethod;
import common.MediaStatusCallback;
import common.EngineConfig;
import common.MediaErrorEvent;

/**
 * Callers set source type, group id, start method and status callback before startMedia, because
 * initMedia and enterMediaChannel use statusCallback and mediaStartMethod without null checks.
 */
public class MediaProcessor {
    private static final String TAG = MediaProcessor.class.getName();
    private Context context;
    private int sourceType;
    /**
     * Used for the config lookup, the media info request, the log file name, event reports and the
     * restart intent.
     */
    private int groupId;
    private MediaProxy mediaProxy;
    private EngineConfig engineConfig;
    private MediaStatusCallback statusCallback;
    private MediaStartMethod mediaStartMethod;
    /**
     * Built up part by part; while it is null both notify listeners ignore updates.
     */
    private MediaInfo mediaInfo;
    /**
     * Set when the config is applied and read again at destroy time to upload or rename that same
     * file.
     */
    private String logFilePath = null;
    /**
     * True only after a successful init; destroyMedia clears it, but releaseMedia does not because
     * the engine stays alive.
     */
    private boolean engineReady = false;
    private boolean channelEntered = false;

    public MediaProcessor(Context context) {
        this.context = context;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setMediaStartMethod(MediaStartMethod mediaStartMethod) {
        this.mediaStartMethod = mediaStartMethod;
    }

    public void setStatusCallback(MediaStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * Returns the object the listeners merge into, or null after destroy or release.
     */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public boolean isEngineReady() {
        return engineReady;
    }

    public boolean isChannelEntered() {
        return channelEntered;
    }

    /**
     * Nothing happens without a start method. Value 1 takes priority over 2; when both are set,
     * media info is requested from initMedia only after the engine initializes.
     */
    public void startMedia() {
        if (mediaStartMethod == null) {
            ActionLogger.info(TAG, "mediaStartMethod = null");
            return;
        }
        if (mediaStartMethod.contains(1)) {
            requestMediaConfig();
        } else if (mediaStartMethod.contains(2)) {
            requestMediaInfo();
        }
    }

    /**
     * Observers are removed first, so notifications arriving during teardown no longer reach the
     * listeners.
     */
    public void destroyMedia() {
        ActionLogger.info(TAG, "destroyMedia");

        channelEntered = false;
        engineReady = false;
        ApiManager.getInstance().getNotifyProxy().removeObserver(1, mediaInfoListener);
        ApiManager.getInstance().getNotifyProxy().removeObserver(9, mediaChangeListener);
        if (mediaProxy != null) {
            mediaProxy.leaveChannel(); // 离开频道逻辑
            mediaProxy.release(); // 释放引擎
            // 移除监听引擎事件回调
            mediaProxy.removeEventListener(agoraEventListener);
        }

        // Must run before mediaInfo and engineConfig are nulled below, since it reads both to
        // choose between upload and rename.
        uploadOrRenameLog();

        if (statusCallback != null) {
            statusCallback.onMediaDestroyed();
        }

        // Dropping the proxy reference turns later mute and request calls into no-ops until the
        // engine is set up again.
        mediaInfo = null;
        engineConfig = null;
        mediaProxy = null;
    }

    /**
     * Leaves the channel but keeps the engine and its event listener, so requestMediaInfo can
     * rejoin without a new init; engineReady is left unchanged.
     */
    public void releaseMedia() {
        if(mediaProxy != null) {
            mediaProxy.leaveChannel();
        }
        if(statusCallback != null) {
            statusCallback.onMediaReleased();
        }
        channelEntered = false;
        mediaInfo = null;
        engineConfig = null;
    }

    /**
     * Groups whose engine type is 1 skip this request, and the result is only logged.
     */
    public void requestMediaWithAllData(final boolean isAllData) {
        GroupVo groupVo = ApiManager.getInstance().getGroupProxy().getGroup(groupId);
        if(groupVo != null && groupVo.getEngine_type() == 1){
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Reading the field once into a local keeps the null check and the call on the
                // same proxy even if destroyMedia clears the field meanwhile.
                final MediaProxy proxy = mediaProxy;
                if(proxy != null) {
                    proxy.requestMediaWithAllData(groupId, isAllData, CallbackWrapper.wrap(new ResponseCallback<Boolean>() {

                        @Override
                        public void onFailure(Integer status, String desc) {
                            ActionLogger.debug(TAG, "requestMediaWithAllData fail with isAllData "+isAllData);
                        }

                        @Override
                        public void onSuccess(Boolean obj) {
                            handleAllDataResult(obj);
                        }

                        public void handleAllDataResult(Boolean obj){
                            if(obj){
                                ActionLogger.debug(TAG, "requestMediaWithAllData success with isAllData"+isAllData);
                            }
                        }
                    }));
                }
            }
        });
    }

    /**
     * Only logs when no engine exists.
     */
    public void muteAllAudio(boolean mute) {
        ActionLogger.info(TAG, "muteAllAudio： mute = " + mute);
        if (mediaProxy != null) {
            mediaProxy.muteAllAudio(mute);
        }else{
            ActionLogger.debug("TEST_MEDIA","mediaProxy = null");
        }
    }

    /**
     * Mutes and also turns off local audio capture; this class has no matching call that turns it
     * back on.
     */
    public void muteLocalAudio() {
        ActionLogger.info(TAG, "muteLocalAudio： mute = ");
        if (mediaProxy != null) {
            mediaProxy.muteLocalAudio();
            mediaProxy.enableLocalAudio(false);
        }
    }

    public void muteRemoteAudio(boolean mute) {
        ActionLogger.info(TAG, "muteRemoteAudio： mute = " + mute);
        if (mediaProxy != null) {
            mediaProxy.muteRemoteAudio(mute);
        }
    }

    /**
     * A cached group that supports full config is applied on the calling thread. Otherwise the
     * group is fetched on a TaskExecutor thread and applied from the success callback, and a
     * failure is only logged, which ends the start sequence.
     */
    private void requestMediaConfig() {
        ActionLogger.debug(TAG, "requestMediaConfig");
        GroupVo groupVo = ApiManager.getInstance().getGroupProxy().getGroup(groupId);
        if (groupVo != null && groupVo.supportFull()) {
            applyMediaConfig(groupVo);
        } else {
            final ResponseCallback<GroupVo> callback = new ResponseCallback<GroupVo>() {
                @Override
                public void onFailure(Integer status, String desc) {
                    ActionLogger.debug(TAG, "requestMediaConfig onFailure");
                }

                @Override
                public void onSuccess(GroupVo result) {
                    handleMediaConfig(result);
                }

                public void handleMediaConfig(GroupVo result) {
                    ActionLogger.debug(TAG, "requestMediaConfig onSuccess:result = " + result);
                    applyMediaConfig(result);
                }
            };

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ApiManager.getInstance().getGroupProxy().requestGroup(groupId, CallbackWrapper.wrap(callback));
                }
            });
        }
    }

    private void applyMediaConfig(GroupVo groupVo) {
        // A null group leaves the current engine untouched.
        if (groupVo != null) {
            if (mediaProxy != null) {
                // Destroying first tears down the old engine and handles its log under the old
                // config, before engineConfig is replaced below.
                destroyMedia();
            }
            engineConfig = new EngineConfig();
            engineConfig.vendorKey = groupVo.getVendorKey();
            engineConfig.engineType = groupVo.getEngine_type();
            engineConfig.autoSubscribeAudio = true;  // 自动订阅音频
            engineConfig.presenterViewEnabled = false; // 打开演示者视图
            engineConfig.source = sourceType;
            engineConfig.agoraLogEnabled = true; // 开启agora log
            // Needs engineConfig set above, because isEngineConfigured reads its engineType.
            // Example: type 2 gives a name of the form time-android-network-groupId-sourceType.txt
            // in the app's log directory, while type 0 gives the fixed avengin.log.
            logFilePath = buildLogFilePath(isEngineConfigured());
            engineConfig.logFilePath = logFilePath; // log文件路径
            // The stored option defaults to "2"; a non-numeric value is caught and printed, and
            // the environment field is left unset.
            String environment = AppConfig.getInstance().getString("environment_option", "2");
            if (!TextUtils.isEmpty(environment)) {
                try {
                    engineConfig.environment = Integer.parseInt(environment);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            initMedia(engineConfig);
        }
    }

    /**
     * Requires non-null statusCallback and mediaStartMethod. applyMediaConfig has already
     * destroyed any previous engine.
     */
    private void initMedia(EngineConfig engineConfig) {
        ActionLogger.debug(TAG, "initMedia");

        // 初始化引擎
        mediaProxy = ApiManager.getInstance().getMediaProxy();
        // 设置引擎事件回调
        mediaProxy.addEventListener(agoraEventListener);
        // Allows at most three init attempts: each failure decrements the count, and the third
        // failure reports false and stops. Example: fail, fail, succeed reports true once.
        int tryCount = 3;
        while (tryCount > 0) {
            engineReady = mediaProxy.init(engineConfig, context);
            if (!engineReady) {
                ActionLogger.debug(TAG, "initMedia failed. recover recount :" + tryCount);
                if (tryCount == 1) {
                    statusCallback.onEngineInitialized(false);
                    break;
                }
                tryCount--;
            } else {
                ActionLogger.debug(TAG, "initMedia success");
                statusCallback.onEngineInitialized(true);
                // 如果引擎初始化成功, 申请音视频信息
                if (mediaStartMethod.contains(2)) {
                    // 申请音视频频道地址信息
                    requestMediaInfo();
                }
                break;
            }
        }
    }

    /**
     * A fresh MediaInfo gives the listeners a target to merge into; replacing it discards any
     * parts from an earlier request.
     */
    private void requestMediaInfo() {
        ActionLogger.debug(TAG, "requestMediaInfo");
        mediaInfo = new MediaInfo();
        // Observer 1 merges the reply and observer 9 handles later changes; destroyMedia removes
        // both.
        ApiManager.getInstance().getNotifyProxy().addObserver(1, mediaInfoListener);
        ApiManager.getInstance().getNotifyProxy().addObserver(9, mediaChangeListener);
        if (mediaProxy != null) {
            mediaProxy.requestMediaInfo(groupId);
        }
    }

    /**
     * channelEntered is reset first, so a missing proxy or a failed join both report false to
     * statusCallback.
     */
    private void enterMediaChannel(MediaInfo mediaInfo) {
        ActionLogger.debug(TAG, "enterMediaChannel");
        channelEntered = false;
        if (mediaProxy != null) {
            channelEntered = mediaProxy.enterChannel(mediaInfo.getAddress());
        }
        ActionLogger.debug(TAG, "enterMediaChannel: isChannelEntered = " + channelEntered);
        statusCallback.onChannelEntered(channelEntered);
    }

    /**
     * Passes the call through to the proxy and returns false when there is no engine.
     */
    private boolean switchChannel(int groupId, long token, int uid) {
        ActionLogger.debug(TAG, "switchChannel");
        if (mediaProxy != null) {
            return mediaProxy.switchChannel(groupId, token, uid);
        }
        return false;
    }

    /**
     * Runs only when an engine type above 0 was configured. With the log switch on, the file is
     * uploaded with a duration of (userId % 500) * 10, so user 1234 gives 234 * 10 = 2340;
     * otherwise the file is renamed to agoraEngine.log in the same directory.
     */
    private void uploadOrRenameLog() {
        if (isEngineConfigured()) {
            if (isAgoraLogEnabled()) {
                ActionLogger.debug(TAG, "upload log file");
                long t;
                // Logged-in users use the login id and other users the user info id.
                if(LoginManager.getInstance().isLogin()){
                    t = LoginManager.getInstance().getUserId();
                }else{
                    t = UserInfoManager.getInstance().getUserId();
                }
                long duration = (t % 500) * 10;
                EventTracker.getInstance().uploadLogFile(context,logFilePath,duration);
            } else {
                File newFile = new File(context.getDir("log", context.MODE_PRIVATE).getAbsolutePath() + "/agoraEngine.log");
                File oldFile = new File(logFilePath);
                if (oldFile.exists()) {
                    oldFile.renameTo(newFile);
                }
            }
        }
    }

    private String buildLogFilePath(boolean isConfigEngine) {
        if (isConfigEngine) {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            return context.getDir("log", context.MODE_PRIVATE).getAbsolutePath() + "/" + format.format(new Date()) + "-android-" + NetworkUtils.getNetworkType(context) + "-" + groupId + "-" + sourceType + ".txt";
        } else {
            return context.getDir("log", context.MODE_PRIVATE).getAbsolutePath() + "/avengin.log";
        }
    }

    private boolean isEngineConfigured() {
        // No config, or an engine type of 0 or below, counts as unconfigured.
        return engineConfig != null ? engineConfig.engineType > 0 : false;
    }

    private boolean isAgoraLogEnabled() {
        // True only when the merged media info carries an agora parameter whose log switch is
        // exactly 1.
        return mediaInfo != null && mediaInfo.getAgoraParameter() != null ? mediaInfo.getAgoraParameter().getLogSwitch() == 1 : false;
    }

    /**
     * Merges reply parts by mask bit: 1 voice, 2 video, 4 desktop, 8 address, 0x20 agora
     * parameter, 0x40 mobile video. Unlike the change listener, it copies a flagged part even when
     * that part is null.
     */
    private ValueCallback<MediaInfo> mediaInfoListener = new ValueCallback<MediaInfo>() {

        @Override
        public void onNotify(MediaInfo t) {
            onMediaInfoReceived(t);
        }

        public void onMediaInfoReceived(MediaInfo info) {
            ActionLogger.debug(TAG, "requestMediaInfo notify------>1");
            if (info != null && mediaInfo != null) {
                if ((info.mask & 8) == 8) {
                    mediaInfo.setAddress(info.getAddress());
                }
                if ((info.mask & 2) == 2) {
                    mediaInfo.setVideoParameter(info.getVideoParameter());
                }
                if ((info.mask & 4) == 4) {
                    mediaInfo.setDesktopParameter(info.getDesktopParameter());
                }
                if ((info.mask & 1) == 1) {
                    mediaInfo.setVoiceParameter(info.getVoiceParameter());
                }
                if ((info.mask & 0x20) == 0x20) {
                    mediaInfo.setAgoraParameter(info.getAgoraParameter());
                }
                if ((info.mask & 0x40) == 0x40) {
                    mediaInfo.setVideoMobileParameter(info.getVideoMobileParameter());
                    applyMediaInfoPart(info.getVideoMobileParameter());
                }
                ActionLogger.debug(TAG, "requestMediaInfo notify------>2");
                // Checked after every notify, so each reply that arrives while address and voice
                // are both present calls enterMediaChannel again. Example: mask 9, which is 8 | 1,
                // brings both at once and joins on that first reply.
                if (mediaInfo.getAddress() != null && mediaInfo.getVoiceParameter() != null) {
                    ActionLogger.debug(TAG, "requestMediaInfo notify------>3");
                    MediaStatistics.getInstance().recordPhase(2);
                    enterMediaChannel(mediaInfo);
                }
            }
        }

    };

    /**
     * Applies later changes: only non-null parts flagged in the mask replace the stored ones. A
     * new address does not rejoin here; instead it asks GroupLiveService to restart media for this
     * group.
     */
    private ValueCallback<MediaInfo> mediaChangeListener = new ValueCallback<MediaInfo>() {
        @Override
        public void onNotify(MediaInfo t) {
            if (t != null && mediaInfo != null) {
                if ((t.mask & 2) == 2
                        && t.getVideoParameter() != null) {
                    mediaInfo.setVideoParameter(t.getVideoParameter());
                }
                if ((t.mask & 4) == 4
                        && t.getDesktopParameter() != null) {
                    mediaInfo.setDesktopParameter(t.getDesktopParameter());
                }
                if ((t.mask & 0x40) == 0x40
                        && t.getVideoMobileParameter() != null) {
                    mediaInfo.setVideoMobileParameter(t.getVideoMobileParameter());
                    applyMediaInfoPart(t.getVideoMobileParameter());
                }
                if ((t.mask & 8) == 8
                        && t.getAddress() != null) {
                    mediaInfo.setAddress(t.getAddress());
                    // The intent carries the command restartMedia, the group id as a long and
                    // start method value 3.
                    Intent intent = new Intent(context, GroupLiveService.class);
                    Bundle extras = new Bundle();
                    extras.putString("extra_command_live_service", "restartMedia");
                    extras.putLong("extra_group_id", groupId);
                    extras.putInt("extra_media_start_method_key", 3);
                    intent.putExtras(extras);
                    GroupLiveService.startServiceSafely(context, intent);
                }
                ActionLogger.debug(TAG, "send notify when media info change");
            }
        }
    };

    /**
     * A null part is ignored; otherwise width, height, frame rate and bitrate are passed to the
     * engine if one exists.
     */
    private void applyMediaInfoPart(MediaInfo.Part info) {
        if (info == null) {
            return;
        }
        ActionLogger.debug(TAG, "requestMediaInfo: "+info.toString());

        if(mediaProxy != null){
            mediaProxy.setVideoMobileParameter(info.getWidth(),info.getHeight(),info.getFrameRate(),info.getBitrate());
        }
    }

    /**
     * Only onEventReport does any work; the other engine callbacks are empty.
     */
    private MediaEvenListener agoraEventListener = new MediaEvenListener() {
        @Override
        public void onConnectionLost() {

        }

        @Override
        public void onCopyParamsReceived(Object copyParams) {

        }

        @Override
        public void onDataReceived(Object data) {

        }

        @Override
        public void onLocalStreamStateChanged(int bytes, StreamState errorCode) {

        }

        @Override
        public void onRemoteStreamStateChanged(int bytes, StreamState errorCode) {

        }

        @Override
        public void onStreamListUpdated(List<StreamInfo> stream, int interval) {

        }

        @Override
        public void onJoinChannelSuccess(String channelName, int uid) {

        }

        @Override
        public void onLeaveChannel(int timeElapsed) {

        }

        @Override
        public void onNetworkQuality(int uid, float qualityReport, float delay, long lastMileDelay) {

        }

        @Override
        public void onEventReport(int errorCode, String statValue) {
            // Reports only when the media info's log switch is 1. Codes 1, 2 and 3 map to
            // CRITICAL, CB_ERROR and SDK_ERROR and any other code to OTHER, so code 2 sends
            // CB_ERROR with the group id and statValue.
            if (isAgoraLogEnabled()) {
                String error = "";
                switch (errorCode) {
                    case 1:
                        error = "CRITICAL";
                        break;
                    case 2:
                        error = "CB_ERROR";
                        break;
                    case 3:
                        error = "SDK_ERROR";
                        break;
                    default:
                        error = "OTHER";
                        break;
                }
                ActionLogger.debug(TAG, "agora event bi:" + statValue);
                EventReporter.report(context, "2390", "2390001", new MediaErrorEvent(groupId, error, statValue).build());
            }
        }

        @Override
        public void onEngineError(int errorCode, int warnCode, int timestamp) {

        }
    };

}
