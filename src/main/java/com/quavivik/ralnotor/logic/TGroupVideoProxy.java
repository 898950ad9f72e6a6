package com.quavivik.ralnotor.logic;

import android.content.Context;
import android.view.View;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.object.SpeakChangeNotify;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupRelayVideoVo;
import com.quavivik.pb.PacketBase;

/**
 * The group's video, screen and relay streams: their requests, their render views and their
 * notifications.
 */
public interface TGroupVideoProxy {

    enum VideoType {
        real_time,
        desktop,
        file
    }

    void requestVideoInfo(int playType, ProxyCallBack<TGroupMediaUserVo> proxyCallBack);

    void requestMediaVideoInfo(int playType, ProxyCallBack<TGroupMediaUserVo> proxyCallBack);

    void requestDesktopInfo(int playType, ProxyCallBack<TGroupMediaUserVo> proxyCallBack);

    void requestVideoStart(int birdNumber, ProxyCallBack<Boolean> callBack);

    void requestDesktopStart(int birdNumber, ProxyCallBack<Boolean> callBack);

    void requestVideoStop(int birdNumber, ProxyCallBack<Boolean> callBack);

    void requestDesktopStop(int birdNumber, ProxyCallBack<Boolean> callBack);

    View createRenderView(Context context);

    void addRender(VideoType type, int uid, View render);

    void removeRender(VideoType type, int uid);

    int getAudioIndication(int uid);

    SpeakChangeNotify parseSpeakListNotify(String message);

    void notifyFilmMediaPlayStatusChange(PacketBase.TGroupNotify response);

    void requestRelayVideoInfo(int operatorId, ProxyCallBack<TGroupRelayVideoVo> callBack);

    void notifyStartRelayVideo(PacketBase.TGroupNotify response);

    void notifyRelayVideoUrlUsableStatus(PacketBase.TGroupNotify response);

    void notifyStopRelayVideo(PacketBase.TGroupNotify response);
}
