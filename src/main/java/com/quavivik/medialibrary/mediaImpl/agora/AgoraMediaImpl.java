/*
 * Adapts the Agora RtcEngine to the IMedia interface. init builds the engine with an event
 * handler, applies video, stream and audio settings, and leaves all local and remote streams
 * muted. After that, enterChannel joins a room and the start/stop methods move the user between
 * broadcaster and audience roles. Calls that use the engine instance first check that it exists
 * and otherwise return false, 0 or an empty string, so they only act between init and release.
 * Engine callbacks feed shared state: volume reports fill indicationCache, a join unmutes remote
 * streams, and a leave signals the condition that leaveChannel waits on.
 */
package com.quavivik.medialibrary.mediaImpl.agora;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

import com.quavivik.medialibrary.ChangeRoleListener;
import com.quavivik.medialibrary.IMedia;
import com.quavivik.medialibrary.MediaConfig;
import com.quavivik.medialibrary.MediaEvenListener;
import com.quavivik.medialibrary.mediaImpl.VideoCodecConfig;
import com.quavivik.medialibrary.mediaImpl.VideoCodecMatcher;
import com.quavivik.medialibrary.mediaImpl.aliyun.AliMediaAuthInfo;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;
import io.agora.rtc.models.ClientRoleOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance owns one engine reference; release destroys it and nulls the field, and a later
 * init creates a fresh one.
 */
public class AgoraMediaImpl implements IMedia {
    private final String                TAG             = "c.h.medialibrary.Agora";
    private final String                vendorKey;
    /**
     * Starts as true so logging happens before init, which then replaces it with config.debug.
     */
    private boolean                     debug           = true;
    /**
     * The local user id taken from config.user in init; render binding and getAudioIndication
     * compare against it to tell the local user from remote ones, and enterChannel's uid argument
     * does not update it.
     */
    private int                         uid;
    private RtcEngine                   rtcEngine        = null;
    private MessageHandler              messageHandler;
    private MediaEvenListener           listener;
    /**
     * Null means volume reporting is off; it maps a uid to a level from 0 to 10, written by the
     * volume callback and read by getAudioIndication, hence the concurrent map.
     */
    private Map<Integer, Integer>       indicationCache  = null;
    /**
     * Paired with lock: leaveChannel waits on it and the onLeaveChannel callback signals it
     * through resetLeaveLock.
     */
    private final Condition             leaveChannelCondition;
    private final ReentrantLock         lock;

    public AgoraMediaImpl(String vendorKey) {
        this.vendorKey = vendorKey;
        this.lock = new ReentrantLock();
        leaveChannelCondition = lock.newCondition();
    }

    @Override
    public boolean switchCamera() {
        if (rtcEngine == null) return false;
        boolean ret = (rtcEngine.switchCamera() == 0);
        if (debug) { Log.d(TAG, "switchCamera ret:" + ret); }
        logEvent("switchCamera:" + ret);
        return ret;
    }

    @Override
    public void setEventListener(MediaEvenListener listener) {
        this.listener = listener;
        // Pushes the new listener into a handler that already exists; a listener set before init
        // is picked up when init builds the handler.
        if (messageHandler != null) {
            messageHandler.listener = listener;
        }
        if (debug) { Log.d(TAG, "setEventListener"); }
    }

    @Override
    public boolean init(final MediaConfig config, Context mContext) {
        this.uid = config.user;
        this.debug = config.debug;
        if (debug) { Log.d(TAG, "init agora engine with engine:" + rtcEngine); }
        // The handler is built before the engine because it is passed in as the engine's event
        // handler; it captures whatever listener is set at this moment.
        messageHandler = new MessageHandler(listener, debug) {
            @Override
            public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
                for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                    // Reads the field into a local per speaker so that
                    // enableAudioIndication(false) nulling it cannot cause a null dereference
                    // between the check and the put.
                    Map<Integer, Integer> cache = indicationCache;
                    if (cache != null) {
                        // Scales the raw 0–255 volume to 0–10 with integer arithmetic: 255 gives
                        // 10, 128 gives 1280/255 = 5, and anything below 26 gives 0.
                        cache.put(speaker.uid, speaker.volume * 10 / 255);
                    }
                }
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                // init mutes all remote audio and video, so remote streams are heard and seen only
                // after a successful join; uid -1 addresses every remote user.
                muteRemoteAudioStream(-1, false);
                muteRemoteVideoStream(-1, false, 0);
            }
            @Override
            public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats){
                super.onLeaveChannel(stats);
                // Wakes a leaveChannel call that is blocked waiting for this callback.
                resetLeaveLock();
            }
        };
        try {
            RtcEngineConfig.LogConfig logConfig = new RtcEngineConfig.LogConfig();
            // Defaults the log path to agora.log in the app's private "log" directory when the
            // config gives none, and writes the chosen path back into config.
            if (TextUtils.isEmpty(config.logFile)) {
                config.logFile = mContext.getDir("log", 0).getAbsolutePath() + "/agora.log";
            }
            String logfile = config.logFile;
            if (TextUtils.isEmpty(logfile)) {
                config.logFile = mContext.getDir("log", 0).getAbsolutePath() + "/agora.log";
            }
            // The log path and a size limit of 2 * 1024 = 2048 go into the engine's log settings.
            logConfig.filePath = logfile;
            logConfig.fileSize = 2 *1024;
            RtcEngineConfig rtcEngineConfig = new RtcEngineConfig();
            rtcEngineConfig.mContext = mContext;
            rtcEngineConfig.mLogConfig = logConfig;
            rtcEngineConfig.mAppId = vendorKey;
            rtcEngineConfig.mEventHandler = messageHandler;
            // If create throws, or returns null so that the setLogFile call below throws, the
            // catch turns it into a false result.
            rtcEngine = RtcEngine.create(rtcEngineConfig);
            logEvent("RtcEngine create ret:" + (rtcEngine != null) + " |version:" + RtcEngine.getSdkVersion());
            if (TextUtils.isEmpty(config.logFile)) {
                config.logFile = mContext.getDir("log", 0).getAbsolutePath() + "/agora.log";
            }
            logEvent("setLogFile :" + config.logFile + " ret:" + rtcEngine.setLogFile(config.logFile));
            VideoEncoderConfiguration videoEncoderConfiguration;
            // The default profile supplies the initial encoder size and bitrate, while the frame
            // rate is fixed at FPS_30 and orientation at landscape here.
            VideoCodecConfig defaultVideoProfile = getDefaultCodecConfig();
            videoEncoderConfiguration = new VideoEncoderConfiguration(defaultVideoProfile.getWidth(), defaultVideoProfile.getHeight(), VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30, defaultVideoProfile.getBitRate(), VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE);
            // 1: CHANNEL_PROFILE_LIVE_BROADCASTING
            logEvent("setChannelProfile CHANNEL_PROFILE_LIVE_BROADCASTING ret:" + rtcEngine.setChannelProfile(1));
            // enableVideo reads rtcEngine, so it only works after create has set it.
            enableVideo(config.videoEnable);
            logEvent("setVideoEncoderConfiguration ret:" + rtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration));
            logEvent("setLocalRenderMode ret:" + rtcEngine.setLocalRenderMode(1));
            // Dual-stream publishing combined with default remote type 1 (the value
            // switchRemoteStreamTypeSmall uses) means remote video arrives as the small stream
            // until switchRemoteStreamTypeNormal is called for a user.
            logEvent("enableDualStreamMode ret:" + rtcEngine.enableDualStreamMode(true));
            logEvent("setRemoteDefaultVideoStreamType ret:" + rtcEngine.setRemoteDefaultVideoStreamType(1));
            logEvent("setRemoteSubscribeFallbackOption ret:" + rtcEngine.setRemoteSubscribeFallbackOption(0));
            // From here all streams start muted and local capture is off; onJoinChannelSuccess
            // unmutes remote streams and the start methods unmute local ones.
            muteRemoteAudioStream(-1, true);
            muteRemoteVideoStream(-1, true, 0);
            muteLocalAudioStream(true);
            muteLocalVideoStream(true, 0);
            enableLocalVideo(false);
            rtcEngine.setParameters("{\"che.audio.override_apm\":true}");
            rtcEngine.setParameters("{\"che.audio.enable.ns\":true}");
            rtcEngine.setParameters("{\"che.audio.enable.agc\":true}");
            // Shapes the secondary stream published in dual-stream mode: 160x120 at 15 fps with
            // bitrate 120.
            rtcEngine.setParameters("{\"che.video.lowBitRateStreamParameter\":{" +
                    "\"width\":160,\"height\":120,\"frameRate\":15,\"bitRate\":120}}");
        } catch (Exception e) {
            e.printStackTrace();
            logEvent("RtcEngine create failed!!!");
            return false;
        }
        // The result is true once the engine was created and configured.
        return true;
    }

    /**
     * Applies the audio profile and deep-learning denoise before each join; the denoise result is
     * only logged.
     */
    @Override
    public boolean enterChannel(String token, String channel, int uid) {
        if (rtcEngine == null) return false;
        boolean ret = false;
        rtcEngine.setAudioProfile(2, 3);
        int resultCode = rtcEngine.enableDeepLearningDenoise(true);
        if (debug) { Log.d(TAG, "enableDeepLearningDenoise result:"+resultCode); }

        // joinChannel returning 0 means the request was accepted; the join itself is reported
        // later through onJoinChannelSuccess.
        if (rtcEngine.joinChannel(token, channel, "", uid) == 0){
            ret = true;
        }
        //进入频道后先mute mic
        rtcEngine.muteLocalAudioStream(true);
        if (debug) { Log.d(TAG, "joinChannel key:" + token + " name:" + channel + " uid:" + uid + " ret:" + ret); }
        logEvent("joinChannel key:" + token + " name:" + channel + " uid:" + uid + " ret:" + ret) ;
        return ret;
    }

    /**
     * Joins like the three-argument variant but leaves the local mute state as it was, then sets
     * the audience role again with a latency level derived from agoraMode. The result reflects
     * only the join; the switchAgoraMode outcome is logged.
     */
    @Override
    public boolean enterChannel(String token, String channel, int uid, int agoraMode) {
        if (rtcEngine == null) return false;
        boolean ret = false;
        rtcEngine.setAudioProfile(2, 3);
        int resultCode = rtcEngine.enableDeepLearningDenoise(true);
        if (debug) { Log.d(TAG, "enableDeepLearningDenoise result:"+resultCode); }

        if (rtcEngine.joinChannel(token, channel, "", uid) == 0){
            ret = true;
        }
        if (debug) { Log.d(TAG, "joinChannel key:" + token + " name:" + channel + " uid:" + uid + " ret:" + ret); }
        logEvent("joinChannel key:" + token + " name:" + channel + " uid:" + uid + " ret:" + ret) ;
        boolean agoraModeRet = switchAgoraMode(ROLE_AUDIENCE, agoraMode);
        if (debug) { Log.d(TAG, "switchAgoraMode result:"+agoraModeRet); }
        return ret;
    }

    /**
     * Signals under the same lock leaveChannel holds, so a callback arriving before the wait
     * starts blocks on lock() until await releases it, and its signal is not lost.
     */
    private void resetLeaveLock() {
        try{
            lock.lock();
            leaveChannelCondition.signal();
        }finally{
            lock.unlock();
        }
    }

    /**
     * Synchronized, so concurrent leave calls run one after another. The lock is taken before the
     * engine's leave call so the callback cannot signal before the wait begins.
     */
    @Override
    public synchronized boolean leaveChannel() {
        boolean ret = false;
        if (rtcEngine == null) return ret;
        try{
            lock.lock();
            // ret reflects only the engine's immediate return code, not whether the leave callback
            // arrived.
            if (rtcEngine.leaveChannel() == 0){
                ret = true;
            }
            // await releases the lock while waiting, letting resetLeaveLock run; it returns on the
            // signal or after 3 seconds, and a timeout is not reported. A failed leave still waits
            // the full period unless a callback arrives.
            leaveChannelCondition.await(3, TimeUnit.SECONDS);
        }catch (InterruptedException e){
            // An interrupt ends the wait early; ret keeps the value set before it.
            e.printStackTrace();
        }finally{
            lock.unlock();
        }
        if (debug) { Log.d(TAG, "leaveChannel ret:" + ret); }
        logEvent("leaveChannel ret:" + ret);
        return ret;
    }

    @Override
    public boolean changeRole(int role) {
        if (rtcEngine == null) return false;
        boolean ret = false;
        // Audience switches local capture off and passes audienceLatencyLevel 2; any other role
        // uses the plain setClientRole and does not switch local video back on.
        if (role == ROLE_AUDIENCE) {
            rtcEngine.enableLocalVideo(false);
            ClientRoleOptions clientRoleOptions = new ClientRoleOptions();
            clientRoleOptions.audienceLatencyLevel = 2;
            if (rtcEngine.setClientRole(role, clientRoleOptions) == 0) ret = true;
        } else {
            if (rtcEngine.setClientRole(role) == 0) ret = true;
        }
        if (debug) { Log.d(TAG, "change role [1 CLIENT_ROLE_BROADCASTER, 2 CLIENT_ROLE_AUDIENCE]:" + role + " ret:" + ret); }
        logEvent("change role [1 CLIENT_ROLE_BROADCASTER, 2 CLIENT_ROLE_AUDIENCE]:" + role + " ret:" + ret);
        return ret;
    }

    @Override
    public boolean muteLocalAudioStream(boolean mute) {
        if (rtcEngine == null) return false;
        boolean ret = (rtcEngine.muteLocalAudioStream(mute) == 0);
        if (debug) { Log.d(TAG, "muteLocalAudioStream mute:" + mute + " ret:" + ret); }
        logEvent("muteLocalAudioStream mute:" + mute + " ret:" + ret);
        return ret;
    }

    @Override
    public boolean muteRemoteAudioStream(int uid, boolean mute) {
        if (rtcEngine == null) return false;
        boolean ret;
        // -1 addresses every remote user at once; any other value targets that uid only.
        if (uid == -1) {
            ret = (rtcEngine.muteAllRemoteAudioStreams(mute) == 0);
        } else {
            ret = (rtcEngine.muteRemoteAudioStream(uid, mute) == 0);
        }
        if (debug) { Log.d(TAG, "muteRemoteAudioStream uid:" + uid + " mute:" + mute + " ret:" + ret); }
        logEvent("muteRemoteAudioStream uid:" + uid + " mute:" + mute + " ret:" + ret);
        return ret;
    }

    @Override
    public boolean muteLocalVideoStream(boolean mute, int position) {
        if (rtcEngine == null) return false;
        boolean ret;
        ret= (rtcEngine.muteLocalVideoStream(mute) == 0);
        if (debug) { Log.d(TAG, "muteLocalVideoStream mute:" + mute +" route:" +position+ " ret:" + ret); }
        logEvent("muteLocalVideoStream mute:" + mute + " route:" +position+ " ret:" + ret);
        return ret;
    }

    /**
     * Makes the same engine call as muteLocalAudioStream; only the log text differs.
     */
    @Override
    public boolean muteMicroPhone(boolean mute) {
        if (rtcEngine == null) return false;
        boolean ret;
        ret= (rtcEngine.muteLocalAudioStream(mute) == 0);
        if (debug) { Log.d(TAG, "muteMicroPhone mute:" + mute + " ret:" + ret); }
        logEvent("muteMicroPhone mute:" + mute + " ret:" + ret);
        return ret;
    }

    @Override
    public boolean muteRemoteVideoStream(int uid, boolean mute, int position) {
        if (rtcEngine == null) return false;
        boolean ret;
        if (uid == -1) {
            ret= (rtcEngine.muteAllRemoteVideoStreams(mute) == 0);
        } else {
            ret= (rtcEngine.muteRemoteVideoStream(uid, mute) == 0);
        }
        if (debug) { Log.d(TAG, "muteRemoteVideoStream uid:" + uid + " mute:" + mute + " route:" +position+ " ret:" + ret); }
        logEvent("muteRemoteVideoStream uid:" + uid + " mute:" + mute+ " route:" +position + " ret:" + ret);
        return ret;
    }

    @Override
    public View createRenderView(Context context) {
        if (debug) { Log.d(TAG, "createRenderView"); }
        logEvent("createRenderView ret:true");
        // Static factory, so it works without an engine and does not check rtcEngine.
        return RtcEngine.CreateRendererView(context);
    }

    @Override
    public boolean bindRenderView(View view, int uid, int position) {
        if (rtcEngine == null) return false;
        boolean ret;
        // The view must be a SurfaceView, such as one from createRenderView, or the cast throws. A
        // uid equal to this.uid binds the local preview; any other uid binds that remote user.
        if (this.uid == uid) {
            ret = (rtcEngine.setupLocalVideo(new VideoCanvas((SurfaceView) view, 2, uid)) == 0);
        } else {
            ret = (rtcEngine.setupRemoteVideo(new VideoCanvas((SurfaceView) view, 2, uid)) == 0);
        }
        if (debug) { Log.d(TAG, "bindRenderView uid:" + uid + " route:" +position + " ret:" + ret); }
        logEvent("bindRenderView uid:" + uid + "this.uid" + this.uid+ " route:" +position + " ret:" + ret);
        return ret;
    }

    @Override
    public boolean unbindRenderView(int uid, int position) {
        if (rtcEngine == null) return false;
        boolean ret;
        if (this.uid == uid) {
            // Local unbinding passes no canvas; remote unbinding passes a canvas with a null view
            // for that uid.
            ret = (rtcEngine.setupLocalVideo(null) == 0);
        } else {
            ret = (rtcEngine.setupRemoteVideo(new VideoCanvas(null, 1, uid)) == 0);
        }
        if (debug) { Log.d(TAG, "unbindRenderView uid:" + uid + " route:" +position + " ret:" + ret); }
        logEvent("unbindRenderView uid:" + uid+ " route:" +position + " ret:" + ret);
        // The result is true whenever an engine exists; ret feeds only the logs.
        return true;
    }

    public boolean testNetWork(boolean test) {
        if (rtcEngine == null) return false;
        boolean ret;
        if (test) {
            // Toggles the engine's last-mile network probe; 0 from the engine counts as success.
            ret = (rtcEngine.enableLastmileTest() == 0);
        } else {
            ret = (rtcEngine.disableLastmileTest() == 0);
        }
        return ret;
    }

    @Override
    public boolean enableVideo(boolean enable) {
        if (rtcEngine == null) return false;
        boolean ret;
        if (enable) {
            // Success here is any non-negative return, unlike the == 0 checks used elsewhere.
            ret = (rtcEngine.enableVideo() >= 0);
        } else {
            ret = (rtcEngine.disableVideo() >= 0);
        }
        if (debug) { Log.d(TAG, "enableVideo :" + enable + " ret:" + ret); }
        logEvent("enableVideo :" +enable + " ret:" + ret);
        return ret;
    }

    public boolean enableLocalVideo(boolean enable){
        if (rtcEngine == null) return false;
        boolean ret;
        ret = (rtcEngine.enableLocalVideo(enable) >= 0);
        if (debug) { Log.d(TAG, "enableLocalVideo :" + enable + " ret:" + ret); }
        logEvent("enableLocalVideo :" +enable + " ret:" + ret);
        return ret;
    }

    @Override
    public String getVersion() {
        // Returns an empty string before init or after release, even though the version call
        // itself is static.
        if (rtcEngine == null) return "";
        return RtcEngine.getSdkVersion();
    }

    @Override
    public void release() {
        if (rtcEngine != null) {
            // destroy is static; nulling indicationCache means that, after a new init, the next
            // getAudioIndication starts reporting again.
            RtcEngine.destroy();
            if (debug) { Log.d(TAG, "destroy media!!!"); }
            logEvent("destroy");
            rtcEngine = null;
            indicationCache = null;
        }
    }

    public boolean enableAudioIndication(boolean enable) {
        if (rtcEngine == null) return false;
        // Disabling drops the cache so stale levels vanish and the next getAudioIndication
        // re-enables reporting; enabling here does not create the cache.
        if (!enable && indicationCache != null) {
            indicationCache.clear();
            indicationCache = null;
        }
        if (debug) { Log.d(TAG, "enableAudioIndication!!! enable: " + enable); }
        // 300 is the report interval in milliseconds and 3 the smoothing factor; an interval of 0
        // turns reports off.
        return rtcEngine.enableAudioVolumeIndication(enable ? 300 : 0, 3, false) >= 0;
    }

    @Override
    public int getAudioIndication(int uid) {
        if(rtcEngine == null) return 0;
        // The first call creates the cache and starts reports, so it returns 0 until the first
        // report arrives.
        checkAudioIndicationCache();
        // Volume reports list the local user under uid 0, so a lookup for the own uid is
        // redirected there.
        uid = this.uid == uid ? 0 : uid;
        Integer i = indicationCache.get(uid);
        return i == null ? 0 : i;
    }


    @Override
    public boolean startPreview() {
        if(rtcEngine == null) return false;
        // Turns on the video module and local capture first, since init left local video off.
        enableVideo(true);
        enableLocalVideo(true);
        logEvent("setLocalRenderMode ret:" + rtcEngine.setLocalRenderMode(1));
        boolean ret = rtcEngine.startPreview() == 0;
        if(debug) { Log.d(TAG, "startPreview ret:" + ret); }
        logEvent("startPreview ret:" + ret);
        return ret;
    }

    @Override
    public boolean stopPreview() {
        if(rtcEngine == null) return false;
        // Stops local capture before the preview; the video module stays enabled.
        enableLocalVideo(false);
        boolean ret = rtcEngine.stopPreview() == 0;
        if(debug) { Log.d(TAG, "stopPreview ret:" + ret); }
        logEvent("stopPreview ret:" + ret);
        return ret;
    }

    @Override
    public boolean configMedia(Map<String, Object> config) {
        if (rtcEngine == null) return false;
        if (config == null) return false;
        Set<String> configNames = config.keySet();
        for (String configName : configNames) {
            // Only the exact key "config_video" matches. The loop stops at that key, and a value
            // that is not a Map gives false.
            if ("config_video".equals(configName)) {
                if (config.get(configName) != null && config.get(configName) instanceof Map) {
                    return configVideo((Map<String, Object>) config.get(configName));
                }
                break;
            }
        }
        return false;
    }

    /**
     * Switches to broadcaster and unmutes the mic. Engine return codes are only logged, and the
     * result is true whenever an engine exists.
     */
    @Override
    public boolean startLocalAudio(ChangeRoleListener changeRoleListener) {
        if(rtcEngine == null) return false;
        int setClientRoleRet = rtcEngine.setClientRole(ROLE_BROADCASTER);
        int muteLocalAudioStreamRet = rtcEngine.muteLocalAudioStream(false);
        if(debug) {
            Log.d(TAG, "setClientRole role: BROADCASTER   | ret: " + setClientRoleRet);
            Log.d(TAG, "muteLocalAudioStream mute: false  | ret: " + muteLocalAudioStreamRet);
        }
        return true;
    }

    /**
     * Returns to audience with the latency level from agoraMode and mutes the mic; the result is
     * true whenever an engine exists.
     */
    @Override
    public boolean stopLocalAudio(ChangeRoleListener changeRoleListener, int agoraMode) {
        if(rtcEngine == null) return false;
        ClientRoleOptions clientRoleOptions = new ClientRoleOptions();
        clientRoleOptions.audienceLatencyLevel = getAudienceLatencyLevel(agoraMode);
        int setClientRoleRet = rtcEngine.setClientRole(ROLE_AUDIENCE,
                clientRoleOptions);
        int muteLocalAudioStreamRet = rtcEngine.muteLocalAudioStream(true);
        if(debug) {
            Log.d(TAG, "setClientRole role: AUDIENCE      | ret: " + setClientRoleRet);
            Log.d(TAG, "muteLocalAudioStream mute: true   | ret: " + muteLocalAudioStreamRet);
            Log.d(TAG, "switchAgoraMode [1 ULTRA_LOW_LATENCY, 2 LOW_LATENCY]:" + agoraMode + " ret:" + setClientRoleRet);
        }
        return true;
    }

    /**
     * Switches to broadcaster, turns capture on, then unmutes video; the result is true whenever
     * an engine exists.
     */
    @Override
    public boolean startLocalVideo(ChangeRoleListener changeRoleListener) {
        if (rtcEngine == null) return false;
        int setClientRoleRet = rtcEngine.setClientRole(ROLE_BROADCASTER);
        int enableLocalVideoRet = rtcEngine.enableLocalVideo(true);
        int muteLocalVideoStreamRet = rtcEngine.muteLocalVideoStream(false);
        if (debug) {
            Log.d(TAG, "setClientRole role: BROADCASTER   | ret: " + setClientRoleRet);
            Log.d(TAG, "enableLocalVideo enable: true     | ret: " + enableLocalVideoRet);
            Log.d(TAG, "muteLocalVideoStream mute: false  | ret: " + muteLocalVideoStreamRet);
        }
        return true;
    }

    /**
     * Reverses startLocalVideo in the same order: audience role with the agoraMode latency level,
     * capture off, video muted.
     */
    @Override
    public boolean stopLocalVideo(ChangeRoleListener changeRoleListener, int agoraMode) {
        if (rtcEngine == null) return false;
        ClientRoleOptions clientRoleOptions = new ClientRoleOptions();
        clientRoleOptions.audienceLatencyLevel = getAudienceLatencyLevel(agoraMode);
        int setClientRoleRet = rtcEngine.setClientRole(ROLE_AUDIENCE,
                clientRoleOptions);
        int enableLocalVideoRet = rtcEngine.enableLocalVideo(false);
        int muteLocalVideoStreamRet = rtcEngine.muteLocalVideoStream(true);
        if (debug) {
            Log.d(TAG, "setClientRole role: AUDIENCE      | ret: " + setClientRoleRet);
            Log.d(TAG, "enableLocalVideo enable: false    | ret: " + enableLocalVideoRet);
            Log.d(TAG, "muteLocalVideoStream mute: true   | ret: " + muteLocalVideoStreamRet);
            Log.d(TAG, "switchAgoraMode [1 ULTRA_LOW_LATENCY, 2 LOW_LATENCY]:" + agoraMode + " ret:" + setClientRoleRet);
        }
        return true;
    }

    /**
     * Combines the audio and video start steps under one broadcaster switch; the result is true
     * whenever an engine exists.
     */
    @Override
    public boolean startLocalVideoAndAudio(ChangeRoleListener changeRoleListener) {
        if (rtcEngine == null) return false;
        int setClientRoleRet = rtcEngine.setClientRole(ROLE_BROADCASTER);
        int enableLocalVideoRet = rtcEngine.enableLocalVideo(true);
        int muteLocalAudioStreamRet = rtcEngine.muteLocalAudioStream(false);
        int muteLocalVideoStreamRet = rtcEngine.muteLocalVideoStream(false);
        if (debug) {
            Log.d(TAG, "setClientRole role: AUDIENCE      | ret: " + setClientRoleRet);
            Log.d(TAG, "enableLocalVideo enable: true    | ret: " + enableLocalVideoRet);
            Log.d(TAG, "muteLocalAudioStream mute: false   | ret: " + muteLocalAudioStreamRet);
            Log.d(TAG, "muteLocalVideoStream mute: false   | ret: " + muteLocalVideoStreamRet);
        }
        return true;
    }

    /**
     * Combines the audio and video stop steps under one audience switch with the agoraMode latency
     * level.
     */
    @Override
    public boolean stopLocalVideoAndAudio(ChangeRoleListener changeRoleListener, int agoraMode) {
        if (rtcEngine == null) return false;
        ClientRoleOptions clientRoleOptions = new ClientRoleOptions();
        clientRoleOptions.audienceLatencyLevel = getAudienceLatencyLevel(agoraMode);
        int setClientRoleRet = rtcEngine.setClientRole(ROLE_AUDIENCE,
                clientRoleOptions);
        int enableLocalVideoRet = rtcEngine.enableLocalVideo(false);
        int muteLocalAudioStreamRet = rtcEngine.muteLocalAudioStream(true);
        int muteLocalVideoStreamRet = rtcEngine.muteLocalVideoStream(true);
        if (debug) {
            Log.d(TAG, "setClientRole role: AUDIENCE      | ret: " + setClientRoleRet);
            Log.d(TAG, "enableLocalVideo enable: false    | ret: " + enableLocalVideoRet);
            Log.d(TAG, "muteLocalAudioStream mute: true   | ret: " + muteLocalAudioStreamRet);
            Log.d(TAG, "muteLocalVideoStream mute: true   | ret: " + muteLocalVideoStreamRet);
            Log.d(TAG, "switchAgoraMode [1 ULTRA_LOW_LATENCY, 2 LOW_LATENCY]:" + agoraMode + " ret:" + setClientRoleRet);
        }
        return true;
    }

    /**
     * Type 0 asks for that user's normal stream and type 1 (switchRemoteStreamTypeSmall) for its
     * small stream, both published because init enables dual-stream mode.
     */
    @Override
    public boolean switchRemoteStreamTypeNormal(int uid) {
        if (rtcEngine == null) return false;
        int ret = rtcEngine.setRemoteVideoStreamType(uid, 0);
        if (debug) { Log.d(TAG, "switchRemoteStreamTypeNormal ret:" + ret); }
        return ret == 0;
    }

    @Override
    public boolean switchRemoteStreamTypeSmall(int uid) {
        if (rtcEngine == null) return false;
        int ret = rtcEngine.setRemoteVideoStreamType(uid, 1);
        if (debug) { Log.d(TAG, "switchRemoteStreamTypeNormal ret:" + ret); }
        return ret == 0;
    }

    /**
     * Rejects broadcasters; any other role is set again unchanged with a new audienceLatencyLevel,
     * and the result is false if the engine refuses.
     */
    @Override
    public boolean switchAgoraMode(int currentRole, int agoraMode) {
        if(rtcEngine == null) return false;
        boolean ret = true;

        if (currentRole == ROLE_BROADCASTER) {
            if(debug){ Log.d(TAG, "ROLE_BROADCASTER unsupported switch agora mode"); }
            return false;
        }
        ClientRoleOptions clientRoleOptions = new ClientRoleOptions();
        clientRoleOptions.audienceLatencyLevel = getAudienceLatencyLevel(agoraMode);
        if (rtcEngine.setClientRole(currentRole, clientRoleOptions) != 0)
            ret = false;
        if (debug) {
            Log.d(TAG, "switchAgoraMode [1 ULTRA_LOW_LATENCY, 2 LOW_LATENCY]:" + agoraMode + " ret:" + ret);
        }
        logEvent("switchAgoraMode [1 ULTRA_LOW_LATENCY, 2 LOW_LATENCY]:" + agoraMode + " ret:" + ret);
        return ret;
    }

    /**
     * Lazily starts volume reporting on the first read; enableAudioIndication(true) keeps the new
     * map in place.
     */
    private void  checkAudioIndicationCache() {
        if (indicationCache == null) {
            indicationCache = new ConcurrentHashMap<>();
            enableAudioIndication(true);
        }
    }

    private void logEvent(String event) {
        // Events are dropped while no listener is set; every event is passed to onLogEvent with 1
        // as its first argument.
        if (listener != null) {
            listener.onLogEvent(1,event);
        }
    }

    private boolean configVideo(Map<String, Object> conf) {
        if (conf == null) return false;

        // Missing keys become -1 for the matcher; present values are cast to Integer, so each must
        // be one.
        int width = conf.containsKey("config_video_width") ? (Integer) conf.get("config_video_width") : -1;
        int height = conf.containsKey("config_video_height") ? (Integer) conf.get("config_video_height") : -1;
        int bitrate = conf.containsKey("config_video_bit_rate") ? (Integer) conf.get("config_video_bit_rate") : -1;
        int framerate = conf.containsKey("config_video_frame_rate") ? (Integer) conf.get("config_video_frame_rate") : -1;
        // The matcher gets the supported list and the default profile; a null match leaves the
        // encoder unchanged and yields false.
        VideoCodecMatcher matcher = new VideoCodecMatcher(getSupportCodecConfigList(), getDefaultCodecConfig());
        //match the requested config against the supported profiles
        VideoCodecConfig config = matcher.getMatchedCodecConfig(width, height, bitrate, framerate);

        if (config != null) {
            logEvent("getMatchedCodecConfig ret:" + config);
            VideoEncoderConfiguration.FRAME_RATE frameRate;
            // Rounds the matched rate up to the next engine value: 12 gives FPS_15, 24 gives
            // FPS_24, and anything above 30 falls back to FPS_7.
            if (config.getFrameRate() <= 7) {
                frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
            } else if (config.getFrameRate() <= 10) {
                frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
            } else if (config.getFrameRate() <= 15) {
                frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
            } else if (config.getFrameRate() <= 24) {
                frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
            } else if (config.getFrameRate() <= 30) {
                frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
            } else {
                frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
            }

            VideoEncoderConfiguration eConfig = new VideoEncoderConfiguration(config.getWidth(), config.getHeight(), frameRate, config.getBitRate(), VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE);
            logEvent("setVideoProfile ret:" + rtcEngine.setVideoEncoderConfiguration(eConfig));
            return true;
        }

        return false;
    }

    /**
     * Rebuilt on every call; these five profiles are the candidates VideoCodecMatcher chooses
     * from.
     */
    private List<VideoCodecConfig> getSupportCodecConfigList() {
        List<VideoCodecConfig> list = new ArrayList<>();
        list.add(new VideoCodecConfig(240, 180, 120, 15, 13));
        list.add(new VideoCodecConfig(320, 240, 200, 15, 20));
        list.add(new VideoCodecConfig(640, 480, 500, 15, 40));
        list.add(new VideoCodecConfig(960, 720, 910, 15, 54));
        list.add(new VideoCodecConfig(960, 720, 1380, 30, 55));
        return list;
    }

    /**
     * Used both for the initial encoder in init and as the matcher's default in configVideo.
     */
    private VideoCodecConfig getDefaultCodecConfig() {
        return new VideoCodecConfig(640, 480, 750, 30, 40);
    }

    /**
     * agoraMode 2 maps to level 1 and every other value to 2, so mode 1 gives 2.
     */
    private int getAudienceLatencyLevel(int agoraMode) {
        return agoraMode == 2 ? 1 : 2;
    }
    /**
     * Only the token-based join variants are handled here; this overload always returns false.
     */
    @Override
    public boolean enterChannel(AliMediaAuthInfo authInfo) {
        return false;
    }
    @Override
    public void setDeviceOrientationMode(int i) {

    }

}
