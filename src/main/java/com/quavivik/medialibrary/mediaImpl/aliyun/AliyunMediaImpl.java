/*
 * Adapts an AliRtc engine to the media interface: init builds one engine, wires its callbacks and
 * a volume broadcast receiver, and the other methods then join, publish, mute and render through
 * it. Role changes are asynchronous: a call stores a target role and a pending callback, the
 * engine's unpublish and role notifications drive the next step, and that callback finally turns
 * publishing on or off. Speaking levels from the volume observer feed an on-demand cache that
 * getAudioIndication reads and the volume receiver uses to mute or unmute remote speakers.
 * leaveChannel blocks on a lock and condition until the leave callback signals it. init must run
 * first, and release returns the object to a null-engine state in which many methods return false.
 */
package com.quavivik.medialibrary.mediaImpl.aliyun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.device.utils.StringUtils;
import com.quavivik.medialibrary.ChangeRoleListener;
import com.quavivik.medialibrary.IMedia;
import com.quavivik.medialibrary.MediaConfig;
import com.quavivik.medialibrary.MediaEvenListener;
import com.quavivik.medialibrary.mediaImpl.VideoCodecConfig;
import com.quavivik.medialibrary.mediaImpl.VideoCodecMatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.webrtc.sdk.SophonSurfaceView;

public class AliyunMediaImpl implements IMedia {

    private final String TAG = "c.h.medialibrary.Aliyun";
    private AliRtcEngine rtcEngine = null;
    private MediaEvenListener listener;
    private AliRtcEngineEventListenerImpl mRtcEngineEventListenerImpl;
    private AliRtcEngineNotifyImpl mRtcEngineNotifyImpl;
    private String channel;
    /**
     * Milliseconds from enterChannel's start to the join result, sent to the listener with
     * onEnterChannel.
     */
    private int elapsed = 0;
    /**
     * Speaking level per user id on a 0 to 10 scale. It stays null, and the observer skips it,
     * until getAudioIndication first asks for a level; enableAudioIndication(false) sets it back
     * to null.
     */
    private Map<Integer,Integer> indicationCache = null;
    /**
     * Canvases bound for remote users, kept so a subscription change can reapply them.
     * resetLeaveLock sets it to null after a leave, and bindRenderView or
     * checkAudioIndicationCache create it again.
     */
    private Map<Integer,AliRtcEngine.AliVideoCanvas> viewCache = new ConcurrentHashMap<>();
    /**
     * Set by enterChannel and restarted when the join result arrives.
     */
    private long startTime = 0;
    private boolean debug = true;
    /**
     * Last voice-call volume the receiver acted on; -1 means none yet, so the first level above 1
     * still unmutes. release puts it back to -1.
     */
    private int lastVolume = -1;
    private MyVolumeReceiver volumeReceiver;
    private AudioManager audioManager;
    /**
     * Run by onUpdateRoleNotify when the engine confirms a role. It stays stored, so it runs again
     * on any later accepted role notification until the next changeRole call replaces it.
     */
    private ChangeRoleListener mChangeRoleListener;
    private int mUserId;
    /**
     * Target of the current role switch; onUnpublishResult reads it to decide whether to drop the
     * client role to live.
     */
    private int newRole = ROLE_AUDIENCE;
    private Context context;


    /**
     * Pairs leaveChannel's timed wait with the signal sent from resetLeaveLock when the leave
     * result arrives.
     */
    private ReentrantLock lock = new ReentrantLock();
    private Condition leaveChannelCondition = lock.newCondition();



    @Override
    public void setEventListener(MediaEvenListener evenListener) {
        // Inside the anonymous callbacks built in init, the name listener resolves to the field
        // each callback object inherits, not to this one, so both copies must be updated here.
        // Before init only the outer field is set, and init passes it to the constructors.
        this.listener = evenListener;
        if (mRtcEngineNotifyImpl != null) {
            mRtcEngineNotifyImpl.listener = listener;
        }
        if (mRtcEngineEventListenerImpl != null) {
            mRtcEngineEventListenerImpl.listener = listener;
        }
        if (debug) {
            Log.d(TAG,"setEventListener");
        }
    }

    @Override
    public boolean init(MediaConfig config, Context context) {
        rtcEngine = AliRtcEngine.getInstance(context);
        rtcEngine.configLocalSimulcast(false, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        rtcEngine.setChannelProfile(AliRtcEngine.AliRTCSDK_Channel_Profile.AliRTCSDK_Interactive_live);
        rtcEngine.setAutoPublishSubscribe(false, true);
        mUserId = config.user;
        this.debug = config.debug;

        if (debug) {
            Log.d(TAG, "init aliyun engine with engine:" + rtcEngine + " | engine version: " + AliRtcEngine.getSdkVersion());
        }
        // Each entry's user id is text and goes through Integer.parseInt, which throws on
        // non-numeric ids; the list for the listener is built whether or not the cache exists.
        rtcEngine.registerAudioVolumeObserver(new AliRtcEngine.AliRtcAudioVolumeObserver() {
            @Override
            public void onAudioVolume(List<AliRtcEngine.AliRtcAudioVolume> list, int totalVolume) {
                List<MediaEvenListener.Volume> volumes = new ArrayList<>(totalVolume);
                for (AliRtcEngine.AliRtcAudioVolume volume : list) {
                    volumes.add(new MediaEvenListener.Volume(Integer.parseInt(volume.mUserId), volume.mVolume));
                    if (null != indicationCache) {
                        // Levels are scaled by 10/255 with integer division: 255 becomes 10, 128
                        // becomes 1280/255 = 5, and anything below 26 becomes 0.
                        indicationCache.put(Integer.parseInt(volume.mUserId), volume.mVolume * 10 / 255);
                    }
                }
                if (listener != null) {
                    listener.onAudioVolume(volumes, totalVolume);
                }
            }
        });

        this.mRtcEngineEventListenerImpl = new AliRtcEngineEventListenerImpl(this.listener, debug) {
            // Both timestamps start at 0, so the first network report always passes the throttle.
            long lastNetworkQualityTime = 0;
            long lastMileQualityTime = 0;
            @Override
            public void onJoinChannelResult(int result) {
                super.onJoinChannelResult(result);
                long curTime = System.currentTimeMillis();
                // Measured from the startTime set in enterChannel; startTime is then restarted at
                // this result.
                elapsed = (int) (curTime - startTime);
                startTime = System.currentTimeMillis();
                if (listener != null) {
                    // The entry callback fires only for result 0, while the log event is sent for
                    // any result.
                    if (result == 0) {
                        listener.onEnterChannel(channel,mUserId,elapsed);
                    }
                    listener.onLogEvent(1,"onJoinChannelResult channel:"+channel+" uid:"+mUserId+" elapsed:" +elapsed);
                }
                if (AliyunMediaImpl.this.debug) {
                    Log.d(TAG," join channel success channel:" + channel + " uid:" + mUserId + "，elapsed：" + elapsed);
                }
            }

            @Override
            public void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality upQuality, AliRtcEngine.AliRtcNetworkQuality downQuality) {
                super.onNetworkQualityChanged(uid, upQuality, downQuality);
                if (listener != null) {
                    long currentNetworkQualityReportTimestamp = System.currentTimeMillis();

                    // Reports only when more than 200 whole seconds have passed since the last
                    // one: a gap of 200,999 ms converts to 200 and is dropped, 201,000 ms converts
                    // to 201 and is sent. One timestamp covers all uids, so reports for other
                    // users in between are dropped as well.
                    if(TimeUnit.MILLISECONDS.toSeconds(currentNetworkQualityReportTimestamp - lastNetworkQualityTime) > 200) {
                        lastNetworkQualityTime = currentNetworkQualityReportTimestamp;
                        // An empty uid is reported as the local user; any other uid must be
                        // numeric text for parseInt.
                        if (StringUtils.isEmpty(uid)) {
                            listener.onNetworkQuality(mUserId, upQuality.getValue(), downQuality.getValue());
                        } else {
                            listener.onNetworkQuality(Integer.parseInt(uid), upQuality.getValue(), downQuality.getValue());
                        }
                    }
                }
            }

            @Override
            public void onLeaveChannelResult(int result) {
                super.onLeaveChannelResult(result);
                // Wakes the wait in leaveChannel and discards the cached remote canvases.
                resetLeaveLock();
            }

            @Override
            public void onSubscribeChangedNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
                super.onSubscribeChangedNotify(uid, audioTrack, videoTrack);
                // viewCache is null after a leave until something recreates it; then no canvas is
                // found and only the log runs.
                AliRtcEngine.AliVideoCanvas videoCanvas = null;
                if(null != viewCache) {
                    videoCanvas = viewCache.get(Integer.parseInt(uid));
                }
                if(videoCanvas != null) {
                    videoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill;
                    // Reapplies the canvas bound earlier by bindRenderView, in fill mode, for that
                    // user's camera track after the subscription changes.
                    rtcEngine.setRemoteViewConfig(videoCanvas, String.valueOf(uid), AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
                    Log.i(TAG, "onSubscribeResult，uid=" + uid + "canvas=" + videoCanvas);
                } else {
                    Log.i(TAG, "onSubscribeResult，uid=" + uid + ",canvas is null");
                }
            }

            @Override
            public void onUpdateRoleNotify(AliRtcEngine.AliRTCSDK_Client_Role oldRole, AliRtcEngine.AliRTCSDK_Client_Role newRole) {
                super.onUpdateRoleNotify(oldRole, newRole);
                if (AliyunMediaImpl.this.debug) {
                    Log.i(TAG, "onUpdateRoleNotify oldRole = " + oldRole + ", newRole = " + newRole);
                }
                // Only the interactive and live roles count as a finished switch; any other role
                // is logged and the pending callback is not run.
                if (newRole != AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_Interactive && newRole != AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_live) {
                    if (AliyunMediaImpl.this.debug) {
                        Log.w(TAG, "onUpdateRoleNotify newRole is error, newRole = " + newRole);
                    }
                    return;
                }
                // Both directions end here: a switch to broadcaster arrives straight from
                // setClientRole in changeRole, and a switch to audience arrives after
                // onUnpublishResult sets the live role.
                if (mChangeRoleListener != null) {
                    mChangeRoleListener.onSuccess();
                }
            }

            @Override
            public void onPublishResult(int result, String publishId) {
                super.onPublishResult(result, publishId);
                if (AliyunMediaImpl.this.debug) {
                    Log.i(TAG,"rtcEngine 观众切主播 "+ (result == 0 ?"success":"false"));
                }
            }

            @Override
            public void onUnpublishResult(int result) {
                super.onUnpublishResult(result);
                if (AliyunMediaImpl.this.debug) {
                    Log.i(TAG,"rtcEngine 主播切观众 "+ (result == 0 ?"success":"false"));
                }

                // Second step of the audience switch: when the engine reports a successful
                // unpublish while newRole is audience, the client role is set to live, and its
                // role notification then runs the pending callback. A non-zero result leaves the
                // role unchanged and the callback unrun.
                if (result == 0) {
                    if (newRole == ROLE_AUDIENCE) {
                        int ret = rtcEngine.setClientRole(AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_live);
                        if (AliyunMediaImpl.this.debug) {
                            Log.i(TAG, "rtcEngine.setClientRole : ret = " + ret);
                        }
                    }
                }
            }
        };
        // When a remote track appears, the current voice-call volume decides its audio: level 1
        // mutes it, above 1 unmutes it, and 0 leaves it as it is, the same rule the volume
        // receiver applies to cached speakers.
        this.mRtcEngineNotifyImpl = new AliRtcEngineNotifyImpl(listener) {
            @Override
            public void onRemoteTrackAvailableNotify(String uid, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack) {
                super.onRemoteTrackAvailableNotify(uid, audioTrack, videoTrack);
                Log.i(TAG, "onRemoteTrackAvailableNotify，uid=" + uid);
                int callVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                if(callVolume == 1) {
                    rtcEngine.muteRemoteAudioPlaying(uid, true);
                }
                else if(callVolume > 1){
                    rtcEngine.muteRemoteAudioPlaying(uid, false);
                }
            }
        };
        rtcEngine.setRtcEngineEventListener(mRtcEngineEventListenerImpl);
        rtcEngine.setRtcEngineNotify(mRtcEngineNotifyImpl);
        // The receiver listens for system volume changes; the context is kept so release can
        // unregister it.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volumeReceiver = new MyVolumeReceiver();
        IntentFilter volumeFilter = new IntentFilter();
        volumeFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(volumeReceiver, volumeFilter);
        this.context = context;

        return true;
    }

    @Override
    public boolean enterChannel(String token, String channelName, int uid) {
        return false;
    }

    @Override
    public boolean enterChannel(String token, String channelName, int uid, int role) {
        return false;
    }

    @Override
    public boolean enterChannel(AliMediaAuthInfo authInfo) {
        // Read by onJoinChannelResult to compute elapsed.
        startTime = System.currentTimeMillis();
        // Kept for the entry callback and its log text.
        this.channel = authInfo.getChannelId();
        AliRtcAuthInfo rtcAuthInfo = new AliRtcAuthInfo();
        rtcAuthInfo.setAppid(authInfo.getAppid());
        rtcAuthInfo.setNonce(authInfo.getNonce());
        rtcAuthInfo.setTimestamp(authInfo.getTimestamp());
        rtcAuthInfo.setUserId(authInfo.getUserId());
        rtcAuthInfo.setGslb(authInfo.getGslb());
        rtcAuthInfo.setToken(authInfo.getToken());
        // The channel id doubles as the conference id, and joinChannel gets mUserId from the
        // config as text for its second argument.
        rtcAuthInfo.setConferenceId(authInfo.getChannelId());
        rtcEngine.enableSpeakerphone(true);
        rtcEngine.joinChannel(rtcAuthInfo,String.valueOf(mUserId));
        return true;
    }

    @Override
    public boolean leaveChannel() {
        if (rtcEngine == null) {
            return false;
        }
        boolean result = false;
        try {
            // The lock is taken before leaveChannel so resetLeaveLock, which needs the same lock,
            // cannot signal until await has released it; a leave result arriving on another thread
            // before the wait starts is therefore still seen.
            lock.lock();
            rtcEngine.leaveChannel();
            // wait up to 3 seconds for onLeaveChannelResult to signal
            leaveChannelCondition.await(3, TimeUnit.SECONDS);
            // Set whether the signal arrived or the three seconds ran out; only an interrupt
            // leaves it false.
            result = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        if (debug) {
            Log.d(TAG,"leaveChannel ret:" + result);
        }
        logEvent("leaveChannel ret:" + result);
        return result;
    }

    @Override
    public boolean changeRole(int role) {
        if (rtcEngine == null) {
            return false;
        }
        // Broadcaster: only the client role is set here; publishing starts later in the callback
        // that onUpdateRoleNotify runs.
        if (role == ROLE_BROADCASTER) {
            if (debug) {
                Log.d(TAG,"changeRole 观众切主播 setClientRole");
            }
            int ret = rtcEngine.setClientRole(AliRtcEngine.AliRTCSDK_Client_Role.AliRTCSDK_Interactive);
            if (debug) {
                Log.i(TAG, "rtcEngine.setClientRole : ret = " + ret);
            }
        } else if(role == ROLE_AUDIENCE) {
            // Audience: audio, camera and screen publishing are all turned off and that empty set
            // is published; the drop to the live role waits for onUnpublishResult.
            rtcEngine.configLocalAudioPublish(false);
            rtcEngine.configLocalCameraPublish(false);
            rtcEngine.configLocalScreenPublish(false);
            if (debug) {
                Log.d(TAG,"changeRole 主播切观众 rtcEngine.getCurrentClientRole() publish之前:" + rtcEngine.getCurrentClientRole());
            }
            rtcEngine.publish();
        }
        if (debug) {
            Log.d(TAG,"change role [1 CLIENT_ROLE_BROADCASTER, 2 CLIENT_ROLE_AUDIENCE]:" + role + " ret:" );
        }
        logEvent("change role [1 CLIENT_ROLE_BROADCASTER, 2 CLIENT_ROLE_AUDIENCE]:" + role + " ret:" );
        // Returns true once the request is sent; the outcome only reaches the caller through the
        // role callbacks.
        return true;
    }

    @Override
    public boolean muteLocalAudioStream(boolean mute) {
        if (rtcEngine == null) {
            return false;
        }
        // isLocalAudioPublishEnabled() equal to mute means the current state is the opposite of
        // the request, so only then is publishing reconfigured: mute=true with publishing on turns
        // it off and republishes, while mute=true with publishing already off does nothing.
        if (rtcEngine.isLocalAudioPublishEnabled() == mute) {
            rtcEngine.configLocalAudioPublish(!mute);
            rtcEngine.publish();
            if (debug) {
                Log.d(TAG,"muteLocalAudioStream mute:" + !mute);
            }
            logEvent("muteLocalAudioStream mute:" + !mute);
        }
        return true;
    }

    @Override
    public boolean muteLocalVideoStream(boolean mute,int route) {
        if (rtcEngine == null) {
            return false;
        }
        // Same check as muteLocalAudioStream, for the camera track; the log below runs whether or
        // not anything changed.
        if (rtcEngine.isLocalCameraPublishEnabled() == mute) {
            rtcEngine.configLocalCameraPublish(!mute);
            rtcEngine.publish();
        }
        if (debug) {
            Log.d(TAG,"muteLocalVideoStream uid:"+mUserId +" | mute:" + mute);
        }
        logEvent("muteLocalVideoStream uid:"+mUserId +"mute:" + mute);
        return true;
    }

    /**
     * Stores the callback for onUpdateRoleNotify, then starts the switch.
     */
    private boolean changeRole(int role, ChangeRoleListener listener) {
        mChangeRoleListener = listener;
        changeRole(role);
        return true;
    }

    @Override
    public boolean startLocalAudio(ChangeRoleListener listener) {
        // newRole is set before the switch starts so onUnpublishResult sees the current target.
        this.newRole = ROLE_BROADCASTER;
        if (debug) {
            Log.d(TAG,"startLocalAudio newRole:" + newRole);
        }
        // The callback runs only after the broadcaster role is confirmed, and only then turns
        // audio publishing on.
        changeRole(ROLE_BROADCASTER, new ChangeRoleListener() {
            @Override
            public void onSuccess() {
                rtcEngine.configLocalAudioPublish(true);
                rtcEngine.publish();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        return true;
    }

    @Override
    public boolean stopLocalAudio(ChangeRoleListener listener,int route) {
        this.newRole = ROLE_AUDIENCE;
        if (debug) {
            Log.d(TAG,"stopLocalAudio newRole:" + newRole);
        }
        // For the audience switch this runs after the live role is confirmed, when changeRole has
        // already turned every local track off; it turns audio off again and republishes before
        // telling the caller.
        changeRole(ROLE_AUDIENCE, new ChangeRoleListener() {
            @Override
            public void onSuccess() {
                rtcEngine.configLocalAudioPublish(false);
                rtcEngine.publish();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        return true;
    }

    @Override
    public boolean startLocalVideo(ChangeRoleListener listener) {
        this.newRole = ROLE_BROADCASTER;
        if (debug) {
            Log.d(TAG,"startLocalVideo newRole:" + newRole);
        }
        changeRole(ROLE_BROADCASTER, new ChangeRoleListener() {
            @Override
            public void onSuccess() {
                rtcEngine.configLocalCameraPublish(true);
                rtcEngine.publish();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        return true;
    }

    @Override
    public boolean stopLocalVideo(ChangeRoleListener listener,int route) {
        if (debug) {
            Log.d(TAG,"stopLocalVideo newRole:" + newRole);
        }
        if (rtcEngine == null) {
            return false;
        }
        // Keeps the current role and newRole untouched; only camera publishing stops, and the
        // listener is called at once instead of after a role notification.
        rtcEngine.configLocalCameraPublish(false);
        rtcEngine.publish();
        if (listener != null) {
            listener.onSuccess();
        }
        return true;

    }

    @Override
    public boolean startLocalVideoAndAudio(ChangeRoleListener listener) {
        this.newRole = ROLE_BROADCASTER;
        if (debug) {
            Log.d(TAG,"stopLocalVideoTotally newRole:" + newRole);
        }
        // Same broadcaster flow as startLocalAudio, turning audio and camera publishing on
        // together once the role is confirmed.
        changeRole(ROLE_BROADCASTER, new ChangeRoleListener() {
            @Override
            public void onSuccess() {
                rtcEngine.configLocalAudioPublish(true);
                rtcEngine.configLocalCameraPublish(true);
                rtcEngine.publish();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        return true;
    }

    @Override
    public boolean stopLocalVideoAndAudio(ChangeRoleListener listener,int route) {
        this.newRole = ROLE_AUDIENCE;
        if (debug) {
            Log.d(TAG,"stopLocalVideoTotally newRole:" + newRole);
        }
        // Same audience flow as stopLocalAudio, with both audio and camera turned off in the
        // callback.
        changeRole(ROLE_AUDIENCE, new ChangeRoleListener() {
            @Override
            public void onSuccess() {
                rtcEngine.configLocalAudioPublish(false);
                rtcEngine.configLocalCameraPublish(false);
                rtcEngine.publish();
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
        return true;
    }

    @Override
    public boolean muteRemoteAudioStream(int uid, boolean mute) {
        if (rtcEngine == null) {
            return false;
        }
        int ret = -1;
        // uid -1 means all remote users; success is an engine return of 0.
        if (uid == -1) {
            ret = rtcEngine.muteAllRemoteAudioPlaying(mute);
        } else {
            ret = rtcEngine.muteRemoteAudioPlaying(String.valueOf(uid), mute);
        }
        boolean bSuccess = ret == 0;
        if (debug) {
            Log.d(TAG,"muteRemoteAudioStream uid:"+uid +" mute:" + mute + " ret:" + bSuccess);
        }
        return bSuccess;
    }

    @Override
    public boolean muteRemoteVideoStream(int uid, boolean mute, int route) {
        if (rtcEngine == null) {
            return false;
        }
        // uid -1 mutes rendering for all remote video. Otherwise that user's camera track is
        // reconfigured, with route 0 passing true as the second argument, and then subscribed
        // again.
        if (uid == -1) {
            rtcEngine.muteAllRemoteVideoRendering(mute);
        } else {
            rtcEngine.configRemoteCameraTrack(String.valueOf(uid),route == 0, !mute);
            rtcEngine.subscribe(String.valueOf(uid));
        }
        logEvent("muteRemoteVideoStream mute:" + !mute + "uid:" + uid);
        return true;
    }

    @Override
    public boolean muteMicroPhone(boolean mute) {
        if (rtcEngine == null) {
            return false;
        }
        boolean bSuccess = rtcEngine.muteLocalMic(mute) == 0;
        if (debug) {
            Log.d(TAG,"muteMicroPhone mute:" + mute + " ret:" + bSuccess);
        }
        logEvent("muteMicroPhone mute:" + mute + " ret:" +bSuccess);
        return bSuccess;
    }

    @Override
    public View createRenderView(Context context) {
        // The view is placed on top in Z order and as a media overlay; bindRenderView expects this
        // view type.
        SophonSurfaceView sv = new SophonSurfaceView(context);
        sv.setZOrderOnTop(true);
        sv.setZOrderMediaOverlay(true);
        logEvent("createRenderView ret:true");
        if (debug) {
            Log.d(TAG,"createRenderView" + sv);
        }
        return sv;
    }

    @Override
    public boolean bindRenderView(View view, int uid, int route) {
        boolean bSuccess =  rtcEngine != null;
        if (!bSuccess){
            return false;
        }
        AliRtcEngine.AliVideoCanvas videoCanvas = new AliRtcEngine.AliVideoCanvas();
        // A view not created by createRenderView fails this cast with ClassCastException.
        videoCanvas.view = (SophonSurfaceView) view;
        // The local user gets clip mode with front-camera mirroring; remote users get fill mode,
        // and their canvas is cached so onSubscribeChangedNotify can reapply it.
        if(mUserId == uid){
            videoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeClip;
            videoCanvas.mirrorMode = AliRtcEngine.AliRtcRenderMirrorMode.AliRtcRenderMirrorModeOnlyFront;
            rtcEngine.setLocalViewConfig(videoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        } else {
            if (null == viewCache) {
                viewCache = new ConcurrentHashMap<>();
            }
            viewCache.put(uid,videoCanvas);
            videoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeFill;
            rtcEngine.setRemoteViewConfig(videoCanvas, String.valueOf(uid), AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        }
        if (debug) {
            Log.d(TAG,"bindRenderView uid:"+ uid + " route:" + route + " ret:" +bSuccess + " videoCanvas.view=" + videoCanvas.view  + "SurfaceWidth"+ videoCanvas.view.getWidth() + "SurfaceHeight"+videoCanvas.view.getHeight());
        }
        logEvent("bindRenderView uid:"+ uid + "this.uid"+mUserId+ " route:" + route + " ret:" +bSuccess);
        return bSuccess;
    }

    @Override
    public boolean unbindRenderView(int uid, int route) {
        if (debug) {
            Log.d(TAG,"unbindRenderView uid:"+ uid + " route:" + route + " ret:"+ true);
        }
        logEvent("unbindRenderView uid:"+ uid + " route:" + route + " ret:"+ true);
        return true;
    }

    @Override
    public int getAudioIndication(int uid) {
        // The first call creates the cache, so levels reported before it are not kept, and every
        // uid reads 0 until the observer reports again.
        checkAudioIndicationCache();
        int key = uid;
        // The local user is read from key 0 rather than its own id; a missing entry gives 0,
        // stored values lie in 0 to 10.
        if (uid == mUserId) {
            key = 0;
        }
        Integer val = indicationCache.get(key);
        if(val == null){
            return 0;
        }
        return val;
    }

    @Override
    public boolean switchCamera() {
        if (rtcEngine == null) {
            return false;
        }
        boolean bSuccess = rtcEngine.switchCamera() == 0;
        if (debug) {
            Log.d(TAG,"switchCamera ret:" + bSuccess);
        }
        logEvent("switchCamera:" + bSuccess);
        return bSuccess;
    }

    @Override
    public boolean startPreview() {
        if (rtcEngine == null) {
            return false;
        }
        rtcEngine.setPreCameraType(1);//前置摄像头预览
        boolean bSuccess = rtcEngine.startPreview() == 0;
        if (debug) {
            Log.d(TAG,"startPreview ret:" + bSuccess);
        }
        logEvent("startPreview ret:" + bSuccess);
        return bSuccess;
    }

    @Override
    public boolean switchAgoraMode(int fps, int resolution) {
        return false;
    }

    @Override
    public boolean switchRemoteStreamTypeNormal(int uid) {
        return false;
    }

    @Override
    public boolean switchRemoteStreamTypeSmall(int uid) {
        return false;
    }

    @Override
    public boolean stopPreview() {
        if (rtcEngine == null) {
            return false;
        }
        // enableLocalVideo only logs here, so the result depends on stopPreview alone.
        enableLocalVideo(false);
        boolean bSuccess =  rtcEngine.stopPreview() == 0;
        if (debug) {
            Log.d(TAG,"stopPreview ret:" + bSuccess);
        }
        logEvent("stopPreview ret:" + bSuccess);
        return bSuccess;
    }

    @Override
    public boolean configMedia(Map<String, Object> args) {
        if (rtcEngine == null) {
            return false;
        }
        if(args == null){
            return false;
        }
        Iterator<String> iterator = args.keySet().iterator();
        String videoKey = null;
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Picks the key "config_video". Its value must be a Map, or the call returns false.
            if ("config_video".equals(key)) {
                videoKey = key;
                break;
            }
        }
        // Only video settings are handled; a map without that key, or with a non-Map value,
        // returns false.
        if (videoKey != null) {
            if (args.get(videoKey) != null && args.get(videoKey) instanceof Map) {
                return configVideo((Map<String, Object>) args.get(videoKey));
            }
        }
        return false;
    }

    @Override
    public String getVersion() {
        return AliRtcEngine.getSdkVersion();
    }

    @Override
    public void release() {
        if (rtcEngine != null) {
            // After destroy the engine field is nulled, so a repeated release does nothing and the
            // null-checked methods return false until init runs again.
            rtcEngine.unRegisterAudioVolumeObserver();
            rtcEngine.enableSpeakerphone(false);
            rtcEngine.destroy();
            if (debug) {
                Log.d(TAG,"destroy media!!!");
            }
            logEvent("destroy");
            // The receiver field is nulled after unregistering, so it is unregistered only once.
            if (volumeReceiver != null && context != null) {
                Log.d(TAG,"unregisterReceiver!!!");
                context.unregisterReceiver(volumeReceiver);
                volumeReceiver = null;
            }
            lastVolume = -1;
            rtcEngine = null;
        }
    }

    @Override
    public boolean enableVideo(boolean enable) {
        if (rtcEngine == null) {
            return false;
        }
        boolean bSuccess = true;
        logEvent("enableVideo :" + enable + " ret:" +bSuccess);
        return bSuccess;
    }

    public boolean enableLocalVideo(boolean enable) {
        if (rtcEngine == null) {
            return false;
        }
        boolean bSuccess = false;
        logEvent("enableLocalVideo :" + enable + " ret:" +bSuccess);
        return bSuccess;
    }

    @Override
    public void setDeviceOrientationMode(int orientationMode) {
        if (rtcEngine == null) {
            return;
        }
        // Any value other than 1, 0, 8 and 4 leaves the orientation unchanged.
        if (orientationMode == 1) {
//            ANDROID_PORTRAIT(1)
            rtcEngine.setDeviceOrientationMode(AliRtcEngine.AliRtcOrientationMode.AliRtcOrientationModePortrait);
        } else if(orientationMode == 0) {
//            ANDROID_LANDSCAPE(0)
            rtcEngine.setDeviceOrientationMode(AliRtcEngine.AliRtcOrientationMode.AliRtcOrientationModeLandscapeLeft);
        } else if(orientationMode == 8){
//            ANDROID_LANDSCAPE_REVERSE(8)
            rtcEngine.setDeviceOrientationMode(AliRtcEngine.AliRtcOrientationMode.AliRtcOrientationModeLandscapeRight);
        } else if(orientationMode == 4) {
//            ANDROID_FOLLOW_SENSORS(4)
            rtcEngine.setDeviceOrientationMode(AliRtcEngine.AliRtcOrientationMode.AliRtcOrientationModeAuto);
        }
    }

    /**
     * Sends the text at level 1 to the listener; it is dropped when no listener is set.
     */
    private void logEvent(String log) {
        if (listener != null) {
            listener.onLogEvent(1,log);
        }
    }

    /**
     * Runs from onLeaveChannelResult. viewCache is cleared and nulled so remote canvases from the
     * left channel are not reapplied; signal wakes at most one waiting leaveChannel.
     */
    private void resetLeaveLock() {
        try {
            lock.lock();
            if (null != viewCache) {
                viewCache.clear();
                viewCache = null;
            }
            leaveChannelCondition.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Creating indicationCache is what turns on level storage, since the observer and receiver act
     * only while it is non-null. viewCache is recreated here too because a leave sets it to null.
     */
    private void checkAudioIndicationCache() {
        if (indicationCache == null) {
            indicationCache = new ConcurrentHashMap<>();
            enableAudioIndication(true);
        }
        if (null == viewCache) {
            viewCache = new ConcurrentHashMap<>();
        }
    }

    /**
     * Only disabling has an effect: dropping the cache stops the observer storing levels and the
     * receiver acting. Enabling does nothing beyond the engine check, and false is returned only
     * when the engine is null.
     */
    public boolean enableAudioIndication(boolean enable){
        if (rtcEngine == null) {
            return false;
        }
        boolean bSuccess = true;
        if(!enable && indicationCache != null){
            indicationCache.clear();
            indicationCache = null;
        }
        return bSuccess;
    }

    private boolean configVideo(Map<String, Object> videoConfig) {
        if (videoConfig == null) {
            return false;
        }
        int width = -1;
        int height = -1;
        int bitRate = -1;
        int frameRate = -1;
        // Absent keys stay -1 and go to the matcher as-is. Present values must be Integer: the
        // cast unboxes, throwing NullPointerException for null and ClassCastException for other
        // types.
        if(videoConfig.containsKey("config_video_width")){
            width = (int)videoConfig.get("config_video_width");
        }
        if(videoConfig.containsKey("config_video_height")){
            height = (int)videoConfig.get("config_video_height");
        }
        if(videoConfig.containsKey("config_video_bit_rate")){
            bitRate = (int)videoConfig.get("config_video_bit_rate");
        }
        if(videoConfig.containsKey("config_video_frame_rate")){
            frameRate = (int)videoConfig.get("config_video_frame_rate");
        }
        // The matcher chooses among the five supported configs, with code 40 as default; a null
        // match makes the call return false.
        VideoCodecMatcher videoCodecMatcher = new VideoCodecMatcher(getSupportCodecConfigList(), getDefaultCodecConfig());
        VideoCodecConfig matchedConfig = videoCodecMatcher.getMatchedCodecConfig(width, height, bitRate, frameRate);
        if (matchedConfig != null) {
            logEvent("getMatchedCodecConfig ret:"+matchedConfig.toString());
            // The matched profile code picks the SDK profile: 13, 20, 40, 54 and 55 each map to
            // one constant, for example 55 gives 720_960P_30, and any other code keeps the
            // 480_640P_15 starting value.
            AliRtcEngine.AliRtcVideoProfile AliRtcVideoProfile = AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_480_640P_15;
            if(matchedConfig.getVideoProfile() == 13){
                AliRtcVideoProfile = AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_180_240P_15;
            } else if(matchedConfig.getVideoProfile() == 20){
                AliRtcVideoProfile = AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_240_320P_15;
            } else if(matchedConfig.getVideoProfile() == 40){
                AliRtcVideoProfile = AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_480_640P_15;
            } else if(matchedConfig.getVideoProfile() == 54){
                AliRtcVideoProfile = AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_720_960P_15;
            }else if(matchedConfig.getVideoProfile() == 55){
                AliRtcVideoProfile = AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_720_960P_30;
            }
            // Width and height swapping is switched on for the camera track before the profile is
            // applied.
            rtcEngine.setVideoSwapWidthAndHeight(true, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            rtcEngine.setVideoProfile(AliRtcVideoProfile, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            logEvent("setVideoProfile ret:");
            return true;
        }
        return false;
    }

    /**
     * A fresh list each call; the last argument of each entry is one of the five profile codes
     * configVideo maps to an SDK profile.
     */
    private List<VideoCodecConfig> getSupportCodecConfigList() {
        List<VideoCodecConfig> configList = new ArrayList<>();

        VideoCodecConfig config = new VideoCodecConfig(240, 180, 120, 15, 13);
        configList.add(config);

        config = new VideoCodecConfig(320, 240, 200, 15, 20);
        configList.add(config);

        config = new VideoCodecConfig(640, 480, 500, 15, 40);
        configList.add(config);

        config = new VideoCodecConfig(960, 720, 910, 15, 54);
        configList.add(config);

        config = new VideoCodecConfig(960, 720, 1380, 30, 55);
        configList.add(config);

        return configList;
    }

    /**
     * Same values as the third supported entry, profile code 40.
     */
    private VideoCodecConfig getDefaultCodecConfig() {
        return new VideoCodecConfig(640, 480, 500, 15, 40);
    }

    /**
     * Acts only when the voice-call volume crosses the boundary at 1. Trace: lastVolume -1, volume
     * 5 unmutes all and stores 5; 4 does nothing; 1 mutes all and stores 1; 1 again does nothing;
     * 3 unmutes and stores 3. Volume 0 matches neither branch.
     */
    private class MyVolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no cached speakers nothing is done, and lastVolume is not updated either.
            if (indicationCache == null || indicationCache.size() == 0) {
                return;
            }
            String volumeChanged = "android.media.VOLUME_CHANGED_ACTION";
            if (volumeChanged.equals(intent.getAction())) {
                int callVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                Log.d(TAG, "callVolume: " + callVolume);
                if(callVolume == 1&& lastVolume != 1) {
                    lastVolume = 1;
                    setAllStreamVolume(callVolume);
                } else if(callVolume > 1&& lastVolume <= 1){
                    lastVolume = callVolume;
                    setAllStreamVolume(callVolume);
                }
            }
        }
    };

    /**
     * Mutes every cached remote speaker when callVolume is 1 and unmutes them otherwise. Keys 0
     * and below, which include the local user's key 0, are skipped.
     */
    private void setAllStreamVolume(Integer callVolume) {
        if (indicationCache == null) return;
        Set<Map.Entry<Integer, Integer>> entries = indicationCache.entrySet();
        for (Map.Entry<Integer, Integer> entry : entries) {
            Integer key = entry.getKey();
            if(key > 0){
                // The mute call sits inside the log text, so it runs on every pass regardless of
                // the debug flag.
                Log.d(TAG, "muteRemoteAudioPlaying -> '" + (callVolume == 1) + "' | result : " + rtcEngine.muteRemoteAudioPlaying(key + "", callVolume == 1));
            }
        }
    }
}
