/*
 * Model that passes a group's media requests on to proxies and reports results through the
 * supplied ProxyCallBack instead of returning them. Video, file and desktop lookups use the
 * TGroupVideoProxy given to the constructor. Converting to voice and finishing local video fetch
 * the mic-and-hand-up proxy from the ProxyFactory singleton on each call.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupVideoProxy;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;

/**
 * 媒体管理
 *
 */
public class MediaModel {
    TGroupVideoProxy mVideoProxy;

    /**
     * The proxy is not null-checked here. A null proxy only fails, with a NullPointerException,
     * when one of the three lookup methods runs.
     */
    public MediaModel(TGroupVideoProxy videoProxy) {
        mVideoProxy = videoProxy;
    }

    public void requestMedia() {
    }

    /**
     * 获取视频
     *
     * @param groupID
     * @param callBack
     */
    public void requestVideoInfo(int groupID, ProxyCallBack<TGroupMediaUserVo> callBack) {
        mVideoProxy.requestVideoInfo(groupID, callBack);
    }

    /**
     * 获取文件
     *
     * @param groupID
     * @param callBack
     */
    public void requestFileInfo(int groupID, ProxyCallBack<TGroupMediaUserVo> callBack) {
        // File info is fetched through the proxy's requestMediaVideoInfo, not a method named for
        // files.
        mVideoProxy.requestMediaVideoInfo(groupID, callBack);
    }

    public void requestDesktopInfo(int groupID, ProxyCallBack<TGroupMediaUserVo> callBack) {
        mVideoProxy.requestDesktopInfo(groupID, callBack);

    }

    /**
     * 转为音频
     *
     * @param groupID
     * @param callBack
     */
    public void convertToVoice(int groupID, ProxyCallBack<Integer> callBack) {
        // Ignores mVideoProxy and looks the proxy up from ProxyFactory on each call.
        ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().convertToVoice(groupID, callBack);
    }

    /**
     * 关闭视频
     *
     * @param groupID
     * @param callBack
     */
    public void finishLocalVideoAndVoice(int groupID, ProxyCallBack<Integer> callBack) {
        ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().finishLocalVideoAndVoice(groupID, callBack);
    }

}
