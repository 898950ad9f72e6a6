/*
 * Bound Android Service that owns a single MediaProxy for the current lesson. Clients bind, reach
 * this instance through ServiceBinder.getService, call setAudioContent to create a VideoProxy or
 * AudioProxy and load a file, then drive playback through methods that delegate to that proxy,
 * finishing with releaseAudio. Loading and releasing also call OCSPlayerUtils with data taken from
 * OCSPlayerBusiness's current item, using the item's mMediaPath joined with MEDIA_FILE_NAME.
 */
package com.quavivik.ocs.player.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.view.SurfaceView;

import com.quavivik.common.util.NumberUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.OCSPlayerUtils;
import com.quavivik.trunk.TrunkFileUtils;

public class OCSPlayerAudioService extends Service {

	private ServiceBinder mServiceBinder = new ServiceBinder();
	private boolean mIsVideo;
	private MediaProxy mMediaProxy;
	private Context mContext;

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Hands bound clients this service instance, so all calls run in-process on the same object.
	 */
	public class ServiceBinder extends Binder {
		public OCSPlayerAudioService getService() {
			return OCSPlayerAudioService.this;
		}
	}
	
	/**
	 * mContext is set before fillbackData because that step passes mContext on. A new proxy is
	 * created on every call, and the listener is attached only when non-null.
	 */
	public void setAudioContent(Context context, String audioFile, boolean isVideo, MediaProxy.MediaProxyListener listener) {
		mIsVideo = isVideo;
		mContext = context;
		fillbackData();
		if (mIsVideo) {
			mMediaProxy = new VideoProxy(context);
		} else {
			mMediaProxy = new AudioProxy();
		}
		mMediaProxy.setAudioContent(audioFile);
		if (listener != null) {
			mMediaProxy.setMediaProxyListener(listener);
		}
	}
	
	/**
	 * Unlike the null-checked methods below, getCurrentProgress, getDuration and isCompleted
	 * dereference mMediaProxy directly, so they need setAudioContent to have run first.
	 */
	public int getCurrentProgress() {
		return mMediaProxy.getCurrentPosition();
	}
	
	public int getDuration() {
		return mMediaProxy.getDuration();
	}
	
	public void seekTo(int pos) {
		if (mMediaProxy != null) {
			mMediaProxy.seekTo(pos);
		}
	}

	public void startAudio() {
		if (mMediaProxy != null) {
			mMediaProxy.startAudio();
		}
	}
	
	public void pauseAudio() {
		if (mMediaProxy != null) {
			mMediaProxy.pauseAudio();
		}
	}

	public SurfaceView getSurfaceView() {
		if (mMediaProxy != null) {
			return mMediaProxy.getSurfaceView();
		}
		return null;
	}
	
	public boolean isPlaying() {
		if (mMediaProxy != null) {
			return mMediaProxy.isPlaying();
		}
		return false;
	}
	
	/**
	 * digoutData runs only for video sessions and before mContext is cleared, since it reads both
	 * mIsVideo and mContext.
	 */
	public void  releaseAudio() {
		if (mMediaProxy != null) {
			mMediaProxy.releaseAudio();
		}
		
		if (mIsVideo) {
			digoutData();
		}
		mIsVideo = false;
		mContext = null;
	}
	
	public boolean isCompleted() {
		return mMediaProxy.isCompleted();
	}
	
	/**
	 * Does nothing when there is no current item. Otherwise it passes the user's trunk file path
	 * and true for audio or false for video on to OCSPlayerUtils.
	 */
	private void fillbackData() {
		OCSItemEntity itemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
		
		if (itemEntity == null) {
			return;
		}
		
		String userId = itemEntity.mUserID;
		String recordPath = TrunkFileUtils.getTrunkFile(userId);
		OCSPlayerUtils.fillbackData(mContext, NumberUtils.toString(itemEntity.mLessonID),
				userId, itemEntity.mUserToken,
				itemEntity.mMediaPath + "/" + OCSItemEntity.MEDIA_FILE_NAME, recordPath, !mIsVideo);
	}
	
	private void digoutData() {
		OCSItemEntity itemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
		
		if (itemEntity == null) {
			return;
		}
		
		String userId = itemEntity.mUserID;
		
		OCSPlayerUtils.digoutData(mContext, NumberUtils.toString(itemEntity.mLessonID),
				userId, itemEntity.mUserToken,
				itemEntity.mMediaPath + "/" + OCSItemEntity.MEDIA_FILE_NAME, !mIsVideo);
	}
}
