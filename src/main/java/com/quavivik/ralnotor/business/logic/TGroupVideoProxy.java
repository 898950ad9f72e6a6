/*
 * Declares requests for a group's video, mic, desktop and relay streams, recording and usable
 * time, each answering through ProxyCallBack, plus render-view management and push handlers.
 * createRenderView builds the views, and addRender and removeRender attach and detach them per
 * VideoType and user id. getAudioIndication and parseSpeakListNotify answer synchronously instead
 * of through a callback.
 */
package com.quavivik.ralnotor.business.logic;

import android.content.Context;
import android.view.View;

import raltedor.pb.tgroup.video.RalteDorTGroupVideo;

import com.quavivik.ralnotor.business.logic.object.SpeakChangeNotify;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRecordInfo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRelayVideoVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoUsableTimeVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.pb.PacketBase;

/**
 * The desktop start and stop requests report a Boolean, while the other start and stop requests
 * report an Integer.
 */
public interface TGroupVideoProxy {
    // 获取视频流数据
    void requestVideoInfo(int groupId, ProxyCallBack<TGroupMediaUserVo> callback);

    // 获取接麦流数据
    void requestMediaVideoInfo(int groupId, ProxyCallBack<TGroupMediaUserVo> callback);

    // 获取桌面流数据
    void requestDesktopInfo(int groupId, ProxyCallBack<TGroupMediaUserVo> callback);

    // 获取recored信息
    void requestRecordInfo(int groupId, ProxyCallBack<TGroupRecordInfo> callback);

    // 中继推流
    void requestRelayVideoInfo(int groupId, ProxyCallBack<TGroupRelayVideoVo> callback);

    // 视频可用流数据
    void requestVideoUsableTime(int groupId, ProxyCallBack<TGroupVideoUsableTimeVo> callback);

    // 录制可用时长
    void requestRecordUsableTime(int groupId, ProxyCallBack<Integer> callback);

    // 开始录制视频
    void requestRecordStart(int groupId, ProxyCallBack<Integer> callback);

    // 停止录制视频
    void requestRecordStop(int groupId, ProxyCallBack<Integer> callback);

    // 开始 上麦
    void requestVideoStart(int groupId, ProxyCallBack<Integer> callback);

    // 停止 上麦
    void requestVideoStop(int groupId, ProxyCallBack<Integer> callback);

    // 麦上互动
    // 开始 桌面流
    void requestDesktopStart(int groupId, ProxyCallBack<Boolean> callback);

    // 停止 桌面流
    void requestDesktopStop(int groupId, ProxyCallBack<Boolean> callback);

    // 获取语音等级
    int getAudioIndication(int groupId);

    /**
     * Builds a View for the given Context; a View of this kind is what addRender takes as its
     * render argument.
     */
    View createRenderView(Context context);

    /**
     * Attaches a render view under a VideoType and an int user id. removeRender takes the same
     * type and user id but no view.
     */
    void addRender(VideoType type, int userId, View render);

    void removeRender(VideoType type, int userId);

    /**
     * Parses a speak-list notification from a String into a SpeakChangeNotify and returns it
     * directly.
     */
    SpeakChangeNotify parseSpeakListNotify(String str);

    /**
     * Kinds of video a render view is attached for, passed to both addRender and removeRender.
     */
    enum VideoType {
        real_time,
        desktop,
        file
    }

    //  outside invoke ,include notify
    // 影片播放状态改变
    void notifyFilmMediaPlayStatusChange(final PacketBase.TGroupNotify notify);

    // 流播放状态改变
    void notifyRelayVideoUrlUsableStatus(final PacketBase.TGroupNotify notify);

    // 开始桌面录制通知
    void notifyStartRelayVideo(final PacketBase.TGroupNotify notify);

    // 停止桌面录制通知
    void notifyStopRelayVideo(final PacketBase.TGroupNotify notify);

    // 推送usableTime
    void notifyVideoUsableTime(int groupId, RalteDorTGroupVideo.TGroupVsUsableTimeNotify notify);
}
