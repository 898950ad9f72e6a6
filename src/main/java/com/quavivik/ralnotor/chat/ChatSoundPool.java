/*
 * Loads a fixed set of raw sound resources into one SoundPool and plays each by the string key it
 * was registered under; ChatManager calls play with the sound field of incoming voice chat
 * messages. getIntance hands out a single shared instance, and after clearAll releases the pool,
 * the next play reloads everything through initSounds before playing.
 */
package com.quavivik.ralnotor.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quavivik.ralnotor.R;

import java.util.HashMap;

public class ChatSoundPool {
	private Context context = null;
	private SoundPool soundPool;
	private HashMap<String, Integer> soundPoolMap;
	int streamVolume;
	private static ChatSoundPool _inChatSoundPool = null;

	public ChatSoundPool(Context _context) {
		context = _context;
		initSounds();
	}
	
	public static ChatSoundPool getIntance(Context _context){
		if(_inChatSoundPool == null){
			_inChatSoundPool = new ChatSoundPool(_context);
		}
		return _inChatSoundPool;
	}
	
	public void initSounds() {
		soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<String, Integer>();
		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Read once here, this music stream volume is then used for both channels on every play.
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		initSfxs();
	}

	private void initSfxs() {
		loadSfx(R.raw.s7, 7, "audio/7.wav");
		loadSfx(R.raw.s11, 11, "audio/11.wav");
		loadSfx(R.raw.s12, 12, "audio/12.wav");
		loadSfx(R.raw.s13, 13, "audio/13.wav");
		loadSfx(R.raw.s14, 14, "audio/14.wav");
		loadSfx(R.raw.s15, 15, "audio/15.wav");
		loadSfx(R.raw.s16, 16, "audio/16.wav");
		loadSfx(R.raw.s17, 17, "audio/17.wav");
		loadSfx(R.raw.s18, 18, "audio/18.wav");
		loadSfx(R.raw.s19, 19, "audio/19.wav");
		loadSfx(R.raw.s20, 20, "audio/20.wav");
		loadSfx(R.raw.s21, 21, "audio/21.wav");
	}

	/**
	 * clear all sounds
	 */
	public void clearAll() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		if (soundPoolMap != null) {
			soundPoolMap.clear();
			soundPoolMap = null;
		}
	}

	private void loadSfx(int resID, int SoundID, String key) {
		// The map keeps the sample ID that SoundPool returns for each key, and play hands it back
		// to the pool.
		soundPoolMap.put(key, soundPool.load(context, resID, SoundID));
	}

	public void play(String key) {
		try {
			if (soundPoolMap == null) {
				initSounds();
			}
			// A key that is not in the map gives null, and unboxing it throws into the catch, so
			// nothing plays. The arguments 1, 0, 1 mean priority 1, no looping and normal rate.
			soundPool.play(soundPoolMap.get(key), streamVolume, streamVolume, 1,
					0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
