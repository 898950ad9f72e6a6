/*
 * Implements IMedia on top of MediaService, mostly by forwarding each call and turning an
 * IllegalStateException into a false or 0 result. init must run before enterChannel,
 * bindRenderView and getAudioIndication, because they read the stored config and would fail while
 * it is still null. init also registers an engine event listener that passes only
 * first-remote-frame events to the listener set through setEventListener. release frees the
 * service and removes that registration. Many interface methods, such as role changes, stream
 * switching and the AliMediaAuthInfo channel entry, just return false.
 */
package com.quavivik.medialibrary.mediaImpl.cc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quavivik.ralnotor.media.MediaService;
import com.quavivik.ralnotor.media.MediaType;
import com.quavivik.medialibrary.ChangeRoleListener;
import com.quavivik.medialibrary.IMedia;
import com.quavivik.medialibrary.MediaConfig;
import com.quavivik.medialibrary.MediaEvenListener;
import com.quavivik.medialibrary.mediaImpl.aliyun.AliMediaAuthInfo;

import java.util.Map;

import org.hjav.videoengine.EventManager;

public class CCMediaImpl implements IMedia {

    private final String TAG = "c.h.medialibrary.cc";

    private MediaConfig config;

    private MediaEvenListener listener;

    private MediaService service;

    /**
     * The listener field is read at each event, so a later setEventListener call still takes
     * effect. Events that arrive while it is null, and every event type other than 1, are dropped,
     * and args is passed on unchanged.
     */
    private EventManager.EventListener eventListener = new EventManager.EventListener() {

        @Override
        public void onEvent(int eventType, Object args) {
            if (listener == null) {
                return;
            }
            // 1：远端视频首帧
            if (eventType == 1) {
                listener.onFirstRemoteVideoFrame(args);
            }
        }
    };

    public CCMediaImpl() {
        service = new MediaService();
    }

    @Override
    public void setEventListener(MediaEvenListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean init(MediaConfig config, Context context) {
        try {
            this.config = config;
            // Registration happens before service.init, so if init then throws, the listener stays
            // registered until release is called.
            EventManager.registerEventListener(eventListener);
            // An empty or null logFile is replaced with avengine.log in the app's private "log"
            // directory, and the path is written back into the caller's config object.
            if(TextUtils.isEmpty(config.logFile)){
                String dir=context.getDir("log", Context.MODE_PRIVATE).getAbsolutePath();
                config.logFile= dir+"/avengine.log";
            }
            boolean result = service.init(config.user, config.logFile, config.videoEnable, context);
            // After init, remote audio is unmuted for uid -1 and local audio is muted. Their
            // results are ignored, so the method returns only the init result.
            service.muteRemoteAudioStream(-1, false);
            service.muteLocalAudioStream(true);
            return result;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean enterChannel( String token , String channelId,int role) {
        try {
            if (TextUtils.isEmpty(channelId)) {
                if (config.debug) {
                    Log.d(TAG, "channel name is null");
                }
                return false;
            }
            // The cast to short keeps only the low 16 bits of the port, so 40000, for example, is
            // passed as -25536.
            return service.enterChannel(Integer.parseInt(channelId), config.ip, (short)config.port, config.tcp);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public boolean enterChannel(String token, String channelId, int user, int role) {

        return false;
    }

    @Override
    public boolean changeRole(int role) {
        return false;
    }

    @Override
    public boolean leaveChannel() {
        try {
            return service.leaveChannel();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean muteLocalAudioStream(boolean mute) {
        try {
            return service.muteLocalAudioStream(mute);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean muteRemoteAudioStream(int uid, boolean mute) {
        try {
            return service.muteRemoteAudioStream(uid, mute);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean muteLocalVideoStream(boolean mute, int type) {
        try {
            // type indexes MediaType directly, so an out-of-range value throws
            // ArrayIndexOutOfBoundsException, which is not caught here. bindRenderView, by
            // contrast, reduces type modulo 3.
            return service.muteLocalVideoStream(mute, MediaType.values()[type]);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean muteRemoteVideoStream(int uid, boolean mute, int type) {
        try {
            return service.muteRemoteVideoStream(uid, mute, MediaType.values()[type]);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean enableAudioIndication(boolean enabled) {
        return false;
    }

    @Override
    public View createRenderView(Context context) {
        return service.createRenderView(context);
    }

    @Override
    public boolean bindRenderView(View surface, int user, int type) {
        try {
            // Reads config.debug, so this check needs init to have run first.
            if (surface == null) {
                if (config.debug) {
                    Log.d(TAG, "surfaceView is null");
                }
                return false;
            }
            // For example, type 4 gives 1 and 5 gives 2. A negative type keeps its sign (-1 % 3 is
            // -1) and then fails the array lookup.
            int i=type%3;//类型映射到MediaType的前三种
            return service.bindRenderView(surface, user, MediaType.values()[i]);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean unbindRenderView(int user, int type) {
        try {
            int i=type%3;//类型映射到MediaType的前三种
            return service.unbindRenderView(user, MediaType.values()[i]);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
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

    public boolean testNetWork(boolean enable) {
        return false;
    }

    @Override
    public boolean switchCamera() {
        try {
            return service.switchCamera();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean startPreview() {
        // This method and the next two log an error on every call, while the other methods that
        // just return false do so silently.
        Log.e(TAG,"CCMediaImpl is not support startPreview");
        return false;
    }

    @Override
    public boolean stopPreview() {
        Log.e(TAG,"CCMediaImpl is not support stopPreview");
        return false;
    }

    @Override
    public boolean configMedia(Map<String, Object> map) {
        Log.e(TAG,"CCMediaImpl is not support configMedia");
        return false;
    }

    @Override
    public boolean enterChannel(AliMediaAuthInfo mediaAuthInfo) {
        return false;
    }

    @Override
    public String getVersion() {
        return service.getVersion();
    }

    /**
     * 释放占用的资源
     */
    @Override
    public void release() {
        service.release();
        // Removes the listener from EventManager, so engine events no longer reach this instance
        // after release.
        EventManager.unRegisterEventListener(eventListener);
    }

    @Override
    public int getAudioIndication(int uid) {
        try {
            // The configured user id selects the local level, and any other uid is looked up as a
            // remote user. 0 is returned when the service throws IllegalStateException.
            if(uid==config.user){
                return service.getLocalAudioIndication();
            }
            return service.getRemoteAudioIndication(uid);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean startLocalAudio(ChangeRoleListener listener) {
        return false;
    }

    @Override
    public boolean stopLocalAudio(ChangeRoleListener listener,int role) {
        return false;
    }

    @Override
    public boolean startLocalVideo(ChangeRoleListener listener) {
        return false;
    }

    @Override
    public boolean stopLocalVideo(ChangeRoleListener listener,int role) {
        return false;
    }

    @Override
    public boolean startLocalVideoAndAudio(ChangeRoleListener listener) {
        return false;
    }

    @Override
    public boolean stopLocalVideoAndAudio(ChangeRoleListener listener,int role) {
        return false;
    }

    @Override
    public boolean switchAgoraMode(int media, int role) {
        return false;
    }

    @Override
    public boolean muteMicroPhone(boolean mute) {
        try {
            return service.muteMicroPhone(mute);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setDeviceOrientationMode(int mode) {

    }

    @Override
    public boolean enableVideo(boolean enable) {
        return true;
    }
}
