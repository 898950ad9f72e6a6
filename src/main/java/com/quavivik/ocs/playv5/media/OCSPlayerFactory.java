/*
 * Chooses and builds the playback engine for the current lesson from state held by the
 * OCSPlayerBusiness singleton. getPlayer picks the platform-based OCSMediaPlayer or
 * OCSIJKMediaPlayer from the current item's player type, and isVideo tells either one whether the
 * lesson is video.
 */
package com.quavivik.ocs.playv5.media;

import android.content.Context;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.LessonInfo;
import com.quavivik.ocs.player.djinni.MediaType;
import com.quavivik.ocs.player.entity.OCSItemEntity;

public class OCSPlayerFactory {

	/**
	 * Returns null when no lesson info is available; otherwise an item mPlayerType of 0 selects
	 * OCSMediaPlayer, and any other value selects OCSIJKMediaPlayer. Calls are synchronized on the
	 * class.
	 */
	public static synchronized IMediaPlayer getPlayer(Context context, OCSPlayerConfig config){
		LessonInfo lessonInfo = OCSPlayerBusiness.instance().getLessonInfo();
		if (lessonInfo == null) {
			return null;
		}
		LessonInfo item = OCSPlayerBusiness.instance().getLessonInfo();
		if (item == null) {
			return null;
		}
		
		OCSItemEntity itemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
		OCSPlayerType playerType = OCSPlayerType.IJK_PLAYER;
		boolean isVideo = isVideo();
		
		if(itemEntity.mPlayerType == 0){
			playerType = OCSPlayerType.MEDIA_PLAYER;
		}
		
		IMediaPlayer mMediaPlayer = null;
		if(playerType == OCSPlayerType.MEDIA_PLAYER){
			mMediaPlayer = new OCSMediaPlayer(context, isVideo);
		}else if(playerType == OCSPlayerType.IJK_PLAYER){
			mMediaPlayer = new OCSIJKMediaPlayer(config, isVideo);
		}
		
		return mMediaPlayer;
	}
	
	/**
	 * False when no lesson info exists; otherwise true only for the VIDEO and OCS5 media types.
	 */
	public static boolean isVideo(){
		LessonInfo lessonInfo = OCSPlayerBusiness.instance().getLessonInfo();
		if(lessonInfo == null){
			return false;
		}
		MediaType mediaType = lessonInfo.getLessonMediaType();
		return (mediaType == MediaType.VIDEO || mediaType == MediaType.OCS5);
	}
}
