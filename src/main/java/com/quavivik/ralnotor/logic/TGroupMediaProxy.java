/*
 * Declares the room audio and video service lifecycle. It covers setup with a MediaConfig and an
 * Android Context, fetching MediaInfo for a group key, entering with one of its addresses,
 * switching channels, and exiting and releasing. It also covers mute switches, listener
 * registration and per-room info requests. The lifecycle steps report success as booleans.
 */
package com.quavivik.ralnotor.logic;

import android.content.Context;

import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.object.MediaInfo;
import com.quavivik.medialibrary.MediaConfig;
import com.quavivik.medialibrary.MediaEvenListener;

public interface TGroupMediaProxy {

	public void releaseService();

	public void muteMicroPhone(boolean turnOnOff);

	public void muteAllAudio(boolean turnOnOff);

	public void muteLocalAudio(boolean turnOnOff);

	public void muteRemoteAudio(boolean turnOnOff);

	public int getMediaVersion();

	public void requestSpeakList(int roomId);
	
	public void requestMediaInfo(int roomId);
	
	/**
	 * Pairs with unRegisterMediaEvent, which takes a MediaEvenListener of the same type to remove.
	 */
	public void registerMediaEvent(MediaEvenListener mMediaEvent);

	public void unRegisterMediaEvent(MediaEvenListener mMediaEvent);
	
	/**
	 * 
	 * 请求音视频信息。用于进房间时获取房间信息、播放器设置、音视频地址
	 */
	public MediaInfo initMediaInfo(String groupKey);
	
	/**
	 * 进音视频
	 */
	public boolean enterMediaService(MediaInfo.MediaAddress address);
	
	/**
	 * 退出音视频       
	 */
	public boolean exitMediaService();
	
	/**
	 * 暂停增加退订音频流
	 */
	public void setMediaReceive(int roomId,boolean isTure,ProxyCallBack<Boolean> callBack);
	
	/**
	 * 初始化音视频
	 */
	public boolean initMediaService(MediaConfig mediaConfig,Context context);
	
	/**
	 * 切换音视频频道
	 */
	public boolean switchChannel(int newChannelId, long oldChannelId, int groupId);

}
