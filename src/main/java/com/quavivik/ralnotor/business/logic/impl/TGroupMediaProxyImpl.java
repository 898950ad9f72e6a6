/*
 * Wraps one media engine behind the TGroupMediaProxy interface, together with the server calls
 * that fetch and set a group's media settings. initMediaService must run first: it releases any
 * earlier engine, builds a RalnoTorMediaImpl from the given MediaConfig, shares it with the video
 * proxy and installs MediaEventHandler, which passes each engine event to every registered
 * listener. Most other methods forward to the engine and do nothing, or return a fixed value,
 * while mMedia is null. The config's version field picks the path through preview and channel
 * entry, and releaseService undoes initMediaService, restoring the front camera first.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.content.Context;
import android.text.TextUtils;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;
import raltedor.pb.tgroup.media.RalteDorTGroupMedia;
import raltedor.pb.tgroup.setting.RalteDorTGroupSetting;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.logic.TGroupMediaProxy;
import com.quavivik.ralnotor.business.logic.TGroupVideoProxy;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.business.report.PointBI;
import com.quavivik.ralnotor.business.report.ServicePointBIUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.remote.RemoteServiceFactory;
import com.quavivik.medialibrary.ChangeRoleListener;
import com.quavivik.medialibrary.IMedia;
import com.quavivik.medialibrary.MediaConfig;
import com.quavivik.medialibrary.MediaEvenListener;
import com.quavivik.medialibrary.StreamState;
import com.quavivik.medialibrary.extra.RalnoTorMediaImpl;
import com.quavivik.medialibrary.mediaImpl.aliyun.AliMediaAuthInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class TGroupMediaProxyImpl implements TGroupMediaProxy {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile TGroupMediaProxyImpl sInstance = null;
    /**
     * The engine built by initMediaService. It is null before that call and after releaseService,
     * and most methods test it before forwarding.
     */
    private IMedia mMedia = null;
    /**
     * Starts as a default MediaConfig from the constructor and is replaced by the config passed to
     * initMediaService. Its version decides the branches in isAliEngine, startPreview, stopPreview
     * and enterMediaService.
     */
    private MediaConfig mMediaConfig = null;
    private final String TAG = "c.h.c.TGroupMedia";

    /**
     * A copy-on-write set: adding a listener twice keeps one entry, and each event loop walks a
     * snapshot, so a listener may unregister itself during dispatch without breaking the loop.
     */
    private Set<MediaEvenListener> evenListeners = new CopyOnWriteArraySet<>();

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops two threads
     * that both saw null from each building one. The constructor is public, so callers that use
     * new get their own instance with its own listeners.
     */
    public static TGroupMediaProxyImpl getInstance() {
        if (sInstance == null) {
            synchronized (TGroupMediaProxyImpl.class) {
                if (sInstance == null) {
                    sInstance = new TGroupMediaProxyImpl();
                }
            }
        }
        return sInstance;
    }

    /**
     * The video proxy is created here without an engine and only gets one when initMediaService
     * calls setMedia.
     */
    public TGroupMediaProxyImpl() {
        mMediaConfig = new MediaConfig();
        mVideoProxy = new TGroupVideoProxyImpl();
    }

    private TGroupVideoProxyImpl mVideoProxy;

    public TGroupVideoProxy getVideoProxy() {
        return mVideoProxy;
    }

    @Override
    public boolean initMediaService(MediaConfig config, Context context) {
        try {
            LogUtils.d(TAG, "init media service...");
            if (mMedia != null) {
                releaseService();
            }
            RalnoTorMediaImpl mediaImpl = new RalnoTorMediaImpl(config);
            mMedia = mediaImpl;
            mMediaConfig = config;
            mVideoProxy.setMedia(mediaImpl);
            LogUtils.d("TAG!!!", "initMediaService");
            mMedia.setEventListener(new MediaEventHandler());
            return mMedia.init(config, context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void switchRole(boolean isBroadcast) {
        if (mMedia != null) {
            // 1 = broadcaster, 2 = audience
            mMedia.changeRole(isBroadcast ? 1 : 2);
        }
    }

    @Deprecated
    @Override
    public void muteLocalAudio(boolean mute) {
        // The parameterless overload below can only mute, so unmuting the local stream through
        // this class needs this deprecated overload.
        if (mMedia != null) {
            mMedia.muteLocalAudioStream(mute);
        }
    }

    @Override
    public void muteLocalAudio() {
        if (mMedia != null) {
            mMedia.muteLocalAudioStream(true);
        }
    }

    @Override
    public void setDeviceOrientationMode(int mode) {
        if (mMedia != null) {
            mMedia.setDeviceOrientationMode(mode);
        }
    }

    @Override
    public void muteAllAudio(boolean mute) {
        // Mutes or unmutes playback of remote audio and then the local microphone, both through
        // the guarded methods, so with no engine neither call does anything.
        muteRemoteAudio(mute);
        muteMicroPhone(mute);
    }

    @Override
    public void muteMicroPhone(boolean mute) {
        if (mMedia != null) {
            mMedia.muteMicroPhone(mute);
        }
    }

    @Override
    public void muteRemoteAudio(boolean mute) {
        if (mMedia != null) {
            mMedia.muteRemoteAudioStream(-1, mute);
        }
    }

    @Override
    public int getMediaVersion() {
        // Returns 0 only when mMediaConfig is null; otherwise it returns the version of the
        // default config or of the last config passed in.
        if (mMediaConfig != null) {
            return mMediaConfig.version;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isAliEngine() {
        // True exactly when the config version is 3, the same value for which enterMediaService
        // builds an AliMediaAuthInfo.
        return mMediaConfig != null && mMediaConfig.version == 3;
    }

    @Override
    public boolean startLocalAudio(ChangeRoleListener changeRoleListener) {
        // Without an engine this reports true, as do the other start and stop local media methods
        // below, while the switchRemoteStreamType methods return false instead.
        if (mMedia != null) {
            return mMedia.startLocalAudio(changeRoleListener);
        }
        return true;
    }

    @Override
    public boolean stopLocalAudio(ChangeRoleListener changeRoleListener, int role) {
        if (mMedia != null) {
            return mMedia.stopLocalAudio(changeRoleListener, role);
        }
        return true;
    }

    @Override
    public boolean startLocalVideo(ChangeRoleListener changeRoleListener) {
        // Returns true in every case; the result of the engine call is not used.
        if (mMedia != null) {
            mMedia.startLocalVideo(changeRoleListener);
        }
        return true;
    }

    @Override
    public boolean stopLocalVideo(ChangeRoleListener changeRoleListener, int role) {
        if (mMedia != null) {
            return mMedia.stopLocalVideo(changeRoleListener, role);
        }
        return true;
    }

    @Override
    public boolean startLocalVideoAndAudio(ChangeRoleListener changeRoleListener) {
        if (mMedia != null) {
            return mMedia.startLocalVideoAndAudio(changeRoleListener);
        }
        return true;
    }

    @Override
    public boolean stopLocalVideoAndAudio(ChangeRoleListener changeRoleListener, int role) {
        if (mMedia != null) {
            return mMedia.stopLocalVideoAndAudio(changeRoleListener, role);
        }
        return true;
    }

    @Override
    public boolean switchRemoteStreamTypeNormal(int uid) {
        if (mMedia != null) {
            return mMedia.switchRemoteStreamTypeNormal(uid);
        }
        return false;
    }

    @Override
    public boolean switchRemoteStreamTypeSmall(int uid) {
        if (mMedia != null) {
            return mMedia.switchRemoteStreamTypeSmall(uid);
        }
        return false;
    }

    @Override
    public boolean switchAgoraMode(int preMode, int type) {
        // Like the local start and stop methods, reports true when no engine exists.
        if (mMedia != null) {
            return mMedia.switchAgoraMode(preMode, type);
        }
        return true;
    }

    @Override
    public boolean startPreview() {
        // For version 3 the preview starts directly. For every other version the role is first
        // switched to broadcaster through switchRole(true), and the preview is started after that.
        // Returns false when there is no engine.
        boolean ret = false;
        if (mMedia != null) {
            if (isAliEngine()) {
                ret = mMedia.startPreview();
                LogUtils.d(TAG, "changeRoleAliyun startPreview: result = " + ret);
            } else {
                switchRole(true);
                ret = mMedia.startPreview();
                LogUtils.d(TAG, "startPreview: result = " + ret);
            }
        } else {
            LogUtils.d(TAG, "startPreview: mMedia = null");
        }
        return ret;
    }

    @Override
    public boolean stopPreview() {
        // Follows startPreview: for versions other than 3 the local video stream is also muted
        // after the preview stops, and the method returns the stop result, not the mute. The role
        // is not switched back here.
        boolean ret = false;
        if (mMedia != null) {
            if (isAliEngine()) {
                ret = mMedia.stopPreview();
                LogUtils.d(TAG, "changeRoleAliyun stopPreview: result = " + ret);
            } else {
                ret = mMedia.stopPreview();
                muteLocalVideo(true);
                LogUtils.d(TAG, "stopPreview: result = " + ret);
            }
        } else {
            LogUtils.d(TAG, "stopPreview: mMedia = null");
        }
        return ret;
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        if (mMedia != null) {
            // The second argument is 0 in each call in this class, here and in muteAllRemoteVideo.
            mMedia.muteLocalVideoStream(mute, 0);
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        if (null != mMedia) {
            mMedia.muteRemoteVideoStream(-1, mute, 0);
        }
    }


    @Override
    public void switchCamera() {
        if (mMedia != null) {
            mMedia.switchCamera();
        }
    }

    @Override
    public boolean configVideo(int width, int height, int bitRate, int frameRate) {
        // Packs the four values into a nested map, {"config_video": {width, height, bit rate,
        // frame rate}}, and lets the engine's configMedia apply it. For example, 640, 360, 800 and
        // 15 yield one inner map with those four entries. Returns false when there is no engine.
        boolean result = false;
        if (mMedia != null) {
            Map<String, Object> configMap = new HashMap<>();
            Map<String, Object> videoMap = new HashMap<>();
            videoMap.put("config_video_width", width);
            videoMap.put("config_video_height", height);
            videoMap.put("config_video_bit_rate", bitRate);
            videoMap.put("config_video_frame_rate", frameRate);
            configMap.put("config_video", videoMap);
            result = mMedia.configMedia(configMap);
        }
        return result;
    }

    @Override
    public void requestMediaInfo(int groupId, final ProxyCallBack<MediaInfo> callBack) {
        // Sends an asynchronous media-info request for the group with mask 127 and an empty JSON
        // object. It reports the parsed MediaInfo, or a failure code, through callBack, which may
        // be null.
        RalteDorTGroupMedia.TGroupMediaInfoRequest.Builder builder = RalteDorTGroupMedia.TGroupMediaInfoRequest.newBuilder();
        builder.setMediaInfoMask(127);
        builder.setJson("{}");
        RemoteServiceFactory.getInstance().getTGroupService().
                requestGroupMediaInfo(groupId, builder.build(), new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
                    @Override
                    public void onSuccess(RalteDorTGroupBase.TGroupCommandBase response) {
                        try {
                            MediaInfo mediaInfo = null;
                            // A missing response, or one without the mediaInfoResponse extension,
                            // is reported as code -400 with an empty message.
                            if (response == null || !response.hasExtension(RalteDorTGroupMedia.mediaInfoResponse)) {
                                LogUtils.d("cmd = 12,sudCmd = 34304,the response is null");
                                if (callBack != null) {
                                    callBack.onFailure(-400, "");
                                }
                                return;
                            }
                            RalteDorTGroupMedia.TGroupMediaInfoResponse mediaResponse = response.getExtension(RalteDorTGroupMedia.mediaInfoResponse);
                            try {
                                LogUtils.d("requestMediaInfo: json = " + mediaResponse.getJson());
                                // Gson returns null for an empty JSON string, so the next
                                // assignment then throws NullPointerException. The catch below
                                // turns that into a failure carrying the server's retCode, as it
                                // does for malformed JSON.
                                mediaInfo = new Gson().fromJson(mediaResponse.getJson(), MediaInfo.class);
                                // retCode and mask are set from the protobuf response after
                                // parsing, so they carry the server's values.
                                mediaInfo.code = mediaResponse.getRetCode();
                                mediaInfo.mask = mediaResponse.getMediaInfoMask();
                            } catch (JsonSyntaxException | NullPointerException e1) {
                                e1.printStackTrace();
                                if (callBack != null) {
                                    callBack.onFailure(mediaResponse.getRetCode(), "");
                                }
                                return;
                            }
                            if (callBack != null) {
                                callBack.onSuccess(mediaInfo);
                            }
                        } catch (ClassCastException e2) {
                            LogUtils.d("TGroupCommandBase ClassCastException");
                            if (callBack != null) {
                                callBack.onFailure(-400, "");
                            }
                        }


                    }

                    @Override
                    public void onFailure(Integer code, String desc) {
                        if (callBack != null) {
                            callBack.onFailure(code, desc);
                        }
                    }
                });
        // Runs right after the request is sent, not inside a callback: a media BI point named
        // "get_address_timeout" with id 2 is passed to makeBITimeout.
        PointBI bi = ServicePointBIUtils.makeMediaBI(groupId, "get_address_timeout");
        bi.id = 2;
        ServicePointBIUtils.getInstance().makeBITimeout(bi);
    }

    @Override
    public void requestSpeakList(int groupId) {
		
    }

    @Override
    public boolean switchChannel(int elapsed, long uid, int agoraMode) {

        return false;
    }

    private String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    @Override
    public boolean enterMediaService(MediaInfo.MediaAddress mediaAddress) {
        boolean result = false;
        if (mMedia != null) {
            String channelKey = "", channelName = "";
            // Versions above 0 take the key and name straight from the address. Version 0 and
            // below leave the key empty, use the numeric media channel as the name, and write the
            // server IP and port into the shared mMediaConfig, where they stay until the next
            // initMediaService.
            if (mMediaConfig.version > 0) {
                channelKey = mediaAddress.getChannelkey();
                channelName = mediaAddress.getChannelname();
            } else {
                channelName = String.valueOf(mediaAddress.getMediachannel());
                // getIp is cast to int, which keeps its low 32 bits, before conversion to dotted
                // form.
                mMediaConfig.ip = intToIp((int) mediaAddress.getIp());
                mMediaConfig.port = mediaAddress.getPort();
            }
            LogUtils.d(TAG, "enter media service channel:" + channelKey, " ip:" + mediaAddress.getIp() + " port:" + mediaAddress.getPort() + " agoraMode:" + mediaAddress.getAgora_mode());
            if (mMediaConfig.version == 3) {
                AliMediaAuthInfo aliMediaAuthInfo = new AliMediaAuthInfo();
                aliMediaAuthInfo.setAppid(mediaAddress.getApp_id());
                aliMediaAuthInfo.setChannelId(mediaAddress.getChannelname());
                aliMediaAuthInfo.setGslb(mediaAddress.getGslb());
                aliMediaAuthInfo.setNonce(String.valueOf(mediaAddress.getNonce()));
                aliMediaAuthInfo.setToken(mediaAddress.getChannelkey());
                aliMediaAuthInfo.setTimestamp(mediaAddress.getTimestamp());
                aliMediaAuthInfo.setUserId(String.valueOf(mediaAddress.getUser_id()));
                result = mMedia.enterChannel(aliMediaAuthInfo);
            } else if (mMediaConfig.version == 1) {
                LogUtils.e("AGORA_TEST", "enter media service channel:" + channelKey, " ip:" + mediaAddress.getIp() + " port:" + mediaAddress.getPort() + " agoraMode:" + mediaAddress.getAgora_mode());
                result = mMedia.enterChannel(channelKey, channelName, mMediaConfig.user, mediaAddress.getAgora_mode());
            } else {
                result = mMedia.enterChannel(channelKey, channelName, mMediaConfig.user);
            }
        }
        return result;
    }

    @Override
    public boolean exitMediaService() {
        LogUtils.d(TAG, "exit media service...");
        if (mMedia != null) {
            // Leaves the channel but keeps the engine, so a later enterMediaService can rejoin
            // without initMediaService.
            return mMedia.leaveChannel();
        }
        return false;
    }

    @Override
    public void shutdown() {
        // Shutdown resets the front-camera flag and sends a "media_shut_down" report. Unlike
        // releaseService it leaves mMedia set, so later calls still reach the shut-down engine. It
        // only acts when the engine is a RalnoTorMediaImpl.
        if (mMedia != null && mMedia instanceof RalnoTorMediaImpl) {
            ((RalnoTorMediaImpl) mMedia).shutDown();
            GroupStatusManager.getInstance().setFrontCamera(true);
            BIReportHammer.create().buildEvent(LogicContext.getInstance()
                    .getContext(), "media_shut_down", "2500").commit();
        }
    }

    @Override
    public void setMediaReceive(int groupId, boolean isReceiveAll, final ProxyCallBack<Boolean> proxyCallBack) {
        RalteDorTGroupSetting.TGroupSetReceiveMediaRequest.Builder builder = RalteDorTGroupSetting.TGroupSetReceiveMediaRequest.newBuilder();
        // The mask is 127 to receive all media and 1 otherwise. A null proxyCallBack still sends
        // the request, with a null service callback, so no result is reported.
        builder.setRecvMediaMask(isReceiveAll ? 127 : 1);
        ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase> callBack = null;
        if (proxyCallBack != null) {
            callBack = new ServiceCallBack<RalteDorTGroupBase.TGroupCommandBase>() {
                @Override
                public void onSuccess(RalteDorTGroupBase.TGroupCommandBase response) {
                    RalteDorTGroupSetting.TGroupSetReceiveMediaResponse rsp = response.
                            getExtension(RalteDorTGroupSetting.setReceiveMediaResponse);
                    // When rsp is null the method returns without calling either callback method,
                    // so the caller hears nothing.
                    if (rsp == null) {
                        return;
                    }
                    // Success means retCode 0; any other retCode arrives as onSuccess(false), not
                    // as onFailure.
                    proxyCallBack.onSuccess(rsp.getRetCode() == 0);
                }

                @Override
                public void onFailure(Integer code, String desc) {
                    proxyCallBack.onFailure(code, desc);
                }
            };
        }
        RemoteServiceFactory.getInstance().getTGroupService().setMediaReceive(groupId, builder.build(), callBack);
    }

    @Override
    public MediaInfo initMediaInfo(String mediaInfo) {
        LogUtils.d(TAG, String.format("init media info data[%s]", mediaInfo));
        MediaInfo tgroupMediaInfo = new MediaInfo();
        if (!TextUtils.isEmpty(mediaInfo)) {
            JSONObject medias;
            try {
                medias = new JSONObject(mediaInfo);
                JSONObject mediaJson = medias.optJSONObject("media_addr");
                if (mediaJson != null) {
                    tgroupMediaInfo.setAddress(new Gson().
                            fromJson(mediaJson.toString(), MediaInfo.MediaAddress.class));
                }
                mediaJson = medias.optJSONObject("desktop_para");
                if (mediaJson != null) {
                    tgroupMediaInfo.setDesktopParameter(new Gson().
                            fromJson(mediaJson.toString(), MediaInfo.DesktopParameter.class));
                }
                mediaJson = medias.optJSONObject("video_para");
                if (mediaJson != null) {
                    tgroupMediaInfo.setVideoParameter(new Gson().
                            fromJson(mediaJson.toString(), MediaInfo.VideoParameter.class));
                }
                mediaJson = medias.optJSONObject("voice_para");
                if (mediaJson != null) {
                    tgroupMediaInfo.setVoiceParameter(new Gson().
                            fromJson(mediaJson.toString(), MediaInfo.VoiceParameter.class));
                }
                mediaJson = medias.optJSONObject("video_para_m");
                // The mobile video section is parsed into the same VideoParameter type as
                // "video_para" but is stored separately.
                if (mediaJson != null) {
                    tgroupMediaInfo.setVideoMobileParameter(
                            new Gson().fromJson(mediaJson.toString(), MediaInfo.VideoParameter.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tgroupMediaInfo;
    }

    @Override
    public void releaseService() {
        if (mMedia != null) {
            try {
                LogUtils.d("TAG!!!", "releaseService");
                if (!GroupStatusManager.getInstance().isFrontCamera()) {
                    switchCamera();
                    GroupStatusManager.getInstance().setFrontCamera(true);
                }
                mMedia.release();
                mMedia.setEventListener(null);
                mMedia = null;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                mMedia = null;
            }
        }
    }

    @Override
    public void registerMediaEvent(MediaEvenListener evenListener) {
        if (evenListener != null) {
            evenListeners.add(evenListener);
        }
    }

    @Override
    public void unRegisterMediaEvent(MediaEvenListener evenListener) {
        if (evenListener != null) {
            evenListeners.remove(evenListener);
        }
    }

    /**
     * Installed on each new engine by initMediaService. Each callback forwards its arguments
     * unchanged to every listener in evenListeners, in insertion order, on the calling thread. A
     * listener that throws stops delivery to the listeners after it.
     */
    public class MediaEventHandler implements MediaEvenListener {

        @Override
        public void onEnterChannel(String peerId, int channelId, int rst) {
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onEnterChannel(peerId, channelId, rst);
            }
        }

        @Override
        public void onError(int err) {
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onError(err);
            }
        }

        @Override
        public void onUserVideoStreamChange(int uid, StreamState state) {
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onUserVideoStreamChange(uid, state);
            }
        }


        @Override
        public void onUserAudioStreamChange(int uid, StreamState state) {
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onUserAudioStreamChange(uid, state);
            }
        }

        @Override
        public void onAudioVolume(List<Volume> uids, int totalVolume) {
            // The same uids list object goes to every listener, so a listener that changes it
            // affects the listeners after it.
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onAudioVolume(uids, totalVolume);
            }
        }

        @Override
        public void onVideoStatistics(int txBitRate, float lostPackages, float cpu, long rtt) {
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onVideoStatistics(txBitRate, lostPackages, cpu, rtt);
            }
        }

        @Override
        public void onNetworkQuality(int userId, int uplinkQuality, int downlinkQuality) {
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onNetworkQuality(userId, uplinkQuality, downlinkQuality);
            }
        }

        @Override
        public void onRelease() {
            // releaseService does not clear evenListeners, so the same listeners keep receiving
            // events from the next engine.
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onRelease();
            }
        }

        @Override
        public void onFirstRemoteVideoFrame(Object name) {
            // Only this method and onFirstLocalVideoFrame log before forwarding; the untyped
            // argument is passed through as it is.
            LogUtils.d("TAG!!!", "Proxy onFirstRemoteVideoFrame");
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onFirstRemoteVideoFrame(name);
            }
        }

        @Override
        public void onFirstLocalVideoFrame(Object frame) {
            LogUtils.d("TAG!!!", "Proxy onFirstLocalVideoFrame");
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onFirstLocalVideoFrame(frame);
            }
        }

        @Override
        public void onLogEvent(int cmd, String msg) {
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onLogEvent(cmd, msg);
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onLastmileQuality(quality);
            }
        }

        @Override
        public void onConnectionLost() {
            // This event and onConnectionInterrupted are forwarded separately, and neither changes
            // mMedia here.
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onConnectionLost();
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onConnectionInterrupted() {
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onConnectionInterrupted();
            }
        }
        
		@Override
		public void onWarn(int warn) {
			// Warning codes are forwarded like onError codes; this class neither logs nor acts on
			// either.
			for (MediaEvenListener evenListener : evenListeners) {
				evenListener.onWarn(warn);
			}
			
		}

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            // As with every dispatch method, the event is dropped when no listener is registered.
            for (MediaEvenListener evenListener : evenListeners) {
                evenListener.onRejoinChannelSuccess(channel, uid, elapsed);
            }
		}
    }
}
