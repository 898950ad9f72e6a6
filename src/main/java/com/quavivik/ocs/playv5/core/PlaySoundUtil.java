/*
 * Plays short audio files with one MediaPlayer per sound id, kept in two pools: ordinary sounds
 * and trigger sounds. play reuses or creates the pooled player and starts it asynchronously once
 * it is prepared. pause and resume act only on the ordinary pool and remember which players were
 * actually playing. stop and release take players out of the pools and free them.
 */
package com.quavivik.ocs.playv5.core;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 置播放音频的控制器
 */
public class PlaySoundUtil {

	private Map<String, MediaPlayer> mMediaPlayers = new HashMap<String, MediaPlayer>();
	/**
	 * Kept apart from mMediaPlayers, so trigger effects keep playing through pause and are not
	 * restarted by resume.
	 */
	private Map<String, MediaPlayer> mTriggerMediaPlayers = new HashMap<String, MediaPlayer>();
	/**
	 * Holds only the players that pause found playing, so resume restarts those and nothing else;
	 * pause creates the list on first use.
	 */
	private List<MediaPlayer> pausedMediaPlayers;

	MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.start();
		}
	};

	/**
	 * 播放声音
	 * 
	 * @param soundResId 音频资源 id
	 * @param path 音频路径
	 * @param isTriggerSound 是否为触发音效
	 */
	public void play(String soundResId, String path, boolean isTriggerSound) {
		MediaPlayer mediaPlayer = null;
		if (isTriggerSound) {
			mediaPlayer = mTriggerMediaPlayers.get(soundResId);
		} else {
			mediaPlayer = mMediaPlayers.get(soundResId);
		}
		if (mediaPlayer != null) {
			// Reusing the player for the same id restarts that sound: reset returns it to idle so
			// a new data source can be set, cutting off whatever it was playing.
			mediaPlayer.reset();
		} else {
			mediaPlayer = new MediaPlayer();
			if (isTriggerSound) {
				mTriggerMediaPlayers.put(soundResId, mediaPlayer);
			} else {
				mMediaPlayers.put(soundResId, mediaPlayer);
			}
		}

		try {
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(onPreparedListener);
			mediaPlayer.setDataSource(OCSPlayerHost.getElementPath(path));
			// Preparation is asynchronous and the shared listener starts playback when it
			// completes; setup errors are only logged, and the player stays in its pool.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	public void resume() {
		try {
			if (pausedMediaPlayers != null) {
				for (int i = 0; i < pausedMediaPlayers.size(); i++) {
					MediaPlayer mediaPlayer = pausedMediaPlayers.get(i);
					// Each player continues from where pause stopped it rather than starting over.
					mediaPlayer.start();
				}
				pausedMediaPlayers.clear();
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	public void clearPausedPlayers() {
		if (pausedMediaPlayers != null) {
			pausedMediaPlayers.clear();
		}
	}

	public void pause() {
		if (pausedMediaPlayers == null) {
			pausedMediaPlayers = new ArrayList<MediaPlayer>();
		}

		pausedMediaPlayers.clear();

		Iterator<Map.Entry<String, MediaPlayer>> mediaPlayersIterator = mMediaPlayers.entrySet().iterator();
		while (mediaPlayersIterator.hasNext()) {
			MediaPlayer mediaPlayer = mediaPlayersIterator.next().getValue();
			if (null != mediaPlayer) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();

					pausedMediaPlayers.add(mediaPlayer);
				}
			}
		}
	}

	public void stop(String soundResId) {
		if (!TextUtils.isEmpty(soundResId)) {
			MediaPlayer mediaPlayer = null;
			// The ordinary pool is checked first, so an id present in both pools removes only the
			// ordinary player.
			if (mMediaPlayers.containsKey(soundResId)) {
				mediaPlayer = mMediaPlayers.remove(soundResId);
			} else if (mTriggerMediaPlayers.containsKey(soundResId)) {
				mediaPlayer = mTriggerMediaPlayers.remove(soundResId);
			}
			if (mediaPlayer != null) {
				stopAndRelease(mediaPlayer);
			}
		}
	}

	/**
	 * Stops and releases a player. A player whose data source failed throws on stop; that is
	 * logged and the player is still released.
	 */
	private static void stopAndRelease(MediaPlayer mediaPlayer) {
		try {
			mediaPlayer.stop();
		} catch (IllegalStateException e) {
			LogUtils.e(e.getMessage());
		}
		mediaPlayer.release();
	}

	/**
	 * 释放所有播放资源
	 */
	public void release() {
		Iterator<Map.Entry<String, MediaPlayer>> mediaPlayersIterator = mMediaPlayers.entrySet().iterator();
		while (mediaPlayersIterator.hasNext()) {
			MediaPlayer mediaPlayer = mediaPlayersIterator.next().getValue();
			if (mediaPlayer != null) {
				stopAndRelease(mediaPlayer);
			}
		}

		Iterator<Map.Entry<String, MediaPlayer>> mTriggerMediaPlayersIterator = mTriggerMediaPlayers.entrySet().iterator();
		while (mTriggerMediaPlayersIterator.hasNext()) {
			MediaPlayer mediaPlayer = mTriggerMediaPlayersIterator.next().getValue();
			if (mediaPlayer != null) {
				stopAndRelease(mediaPlayer);
			}
		}
		// The maps are cleared only after both loops finish, so no removal disturbs their
		// iterators.
		mMediaPlayers.clear();
		mTriggerMediaPlayers.clear();
		if (pausedMediaPlayers != null) {
			pausedMediaPlayers.clear();
		}
	}
}
