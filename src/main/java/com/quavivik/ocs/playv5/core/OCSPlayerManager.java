/*
 * Forwards playback commands to OCSPlayerService as start-service Intents and answers state
 * queries from the OCSPlayerProxy registered through init. Each command Intent carries the same
 * TYPE extra and a VALUE naming the action, and seek and speed commands add an EXTRA_KEY payload.
 * Every command except paging is dropped unless OCSPlayerBusiness reports a primary media. Until
 * init is called, queries return -1, false or 1.0f. The public userAction field decides
 * isPausedByUser, which the default seek and the call handling both consult.
 */
package com.quavivik.ocs.playv5.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.OCSRunTime;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.playv5.media.OCSPlayerProxy;
import com.quavivik.ocs.playv5.media.OCSPlayerService;

public class OCSPlayerManager {

	private static OCSPlayerManager instance;
	/**
	 * Stays null until init runs; that null is what makes the query methods return their defaults.
	 */
	private OCSPlayerProxy mPlayer = null;

	public static final int NO_USER_ACTION = 0;
	public static final int USER_START_PLAY = 1;
	public static final int USER_STOP_PLAY = 2;
	/**
	 * Callers write one of the three constants above directly; only USER_STOP_PLAY counts as a
	 * user pause.
	 */
	public int userAction = NO_USER_ACTION;

	private OCSPlayerManager() {
	}

	public static OCSPlayerManager getInstance() {
		if (instance == null) {
			instance = new OCSPlayerManager();
		}
		return instance;
	}

	final public void init(OCSPlayerProxy player) {
		mPlayer = player;
	}

	final public OCSPlayerProxy getPlayer() {
		return mPlayer;
	}

	/**
	 * startService delivers the command asynchronously, so the query methods may not reflect it
	 * yet when this returns.
	 */
	final public void start() {
		if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
			Context context = OCSRunTime.instance().getContext();
			Intent service = new Intent(context, OCSPlayerService.class);
			service.putExtra("TYPE", "com.quavivik.ocs.player.lib.ACTION_PLAYER");
			service.putExtra("VALUE", "PLAY_START");
			safeStartService(service);
		}
	}

	final public void pause() {
		if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
			Context context = OCSRunTime.instance().getContext();
			Intent service = new Intent(context, OCSPlayerService.class);
			service.putExtra("TYPE", "com.quavivik.ocs.player.lib.ACTION_PLAYER");
			service.putExtra("VALUE", "PLAY_PAUSE");
			safeStartService(service);
		}
	}

	final public void reset() {
		if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
			Context context = OCSRunTime.instance().getContext();
			Intent service = new Intent(context, OCSPlayerService.class);
			service.putExtra("TYPE", "com.quavivik.ocs.player.lib.ACTION_PLAYER");
			service.putExtra("VALUE", "PLAY_RESET");
			safeStartService(service);
		}
	}

	final public void stop() {
		if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
			Context context = OCSRunTime.instance().getContext();
			Intent service = new Intent(context, OCSPlayerService.class);
			service.putExtra("TYPE", "com.quavivik.ocs.player.lib.ACTION_PLAYER");
			service.putExtra("VALUE", "PLAY_STOP");
			safeStartService(service);
		}
	}

	public void release() {
		if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
			Context context = OCSRunTime.instance().getContext();
			Intent service = new Intent(context, OCSPlayerService.class);
			service.putExtra("TYPE", "com.quavivik.ocs.player.lib.ACTION_PLAYER");
			service.putExtra("VALUE", "PLAY_DESTROY");
			safeStartService(service);
		}
	}

	final public void seekTo(int position) {
		// Keeps playback going after the seek unless the user stopped it: with userAction
		// USER_STOP_PLAY the seek is sent with isPlaying false, otherwise true.
		seekTo(position, !isPausedByUser());
	}

	final public void seekTo(int position, boolean isPlaying) {
		if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
			Context context = OCSRunTime.instance().getContext();
			Intent service = new Intent(context, OCSPlayerService.class);
			service.putExtra("TYPE", "com.quavivik.ocs.player.lib.ACTION_PLAYER");
			service.putExtra("VALUE", "PLAY_SEEK");
			Bundle bundle = new Bundle();
			bundle.putInt("EXTRA_PLAYING_POSITION", position);
			// These key strings are used exactly as written, including EXTRA_IS_PLAING, and any
			// reader of the Bundle has to match them.
			bundle.putBoolean("EXTRA_IS_PLAING", isPlaying);
			service.putExtra("EXTRA_KEY", bundle);
			safeStartService(service);
		}
	}

	final public void speedPlay(float speed) {
		if (OCSPlayerBusiness.instance().hasPrimaryMedia()) {
			Context context = OCSRunTime.instance().getContext();
			Intent service = new Intent(context, OCSPlayerService.class);
			service.putExtra("TYPE", "com.quavivik.ocs.player.lib.ACTION_PLAYER");
			service.putExtra("VALUE", "PLAY_SPEED");
			// Unlike seeking, the payload under EXTRA_KEY here is a bare float rather than a
			// Bundle, so the VALUE extra is what tells a reader which type to expect.
			service.putExtra("EXTRA_KEY", speed);
			safeStartService(service);
		}
	}

	/**
	 * Paging skips the primary-media check that guards the playback commands.
	 */
	final public void pageForward() {
		Context context = OCSRunTime.instance().getContext();
		Intent service = new Intent(context, OCSPlayerService.class);
		service.putExtra("TYPE", "com.quavivik.ocs.player.lib.ACTION_PLAYER");
		service.putExtra("VALUE", "PAGE_FORWARD");
		safeStartService(service);
	}

	final public void pageBackward() {
		Context context = OCSRunTime.instance().getContext();
		Intent service = new Intent(context, OCSPlayerService.class);
		service.putExtra("TYPE", "com.quavivik.ocs.player.lib.ACTION_PLAYER");
		service.putExtra("VALUE", "PAGE_BACKWARD");
		safeStartService(service);
	}

	/**
	 * Any exception from startService is only logged and not rethrown, so a caller cannot tell
	 * whether the command reached the service.
	 */
	final private void safeStartService(Intent service) {
		Context context = OCSRunTime.instance().getContext();
		try {
			context.startService(service);
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
	}

	/**
	 * Returns -1 when no player is registered; the timer treats that value as an out-of-range
	 * position.
	 */
	public int getProgress() {
		if (mPlayer == null) {
			return -1;
		}

		return mPlayer.getCurrentPosition();
	}

	public int getDuration() {
		if (mPlayer == null) {
			return -1;
		}

		return mPlayer.getDuration();
	}

	/**
	 * Returns normal speed when no player is registered, so the timer's duration scaling and
	 * play-time accounting are unchanged.
	 */
	public float getSpeed() {
		if (mPlayer != null) {
			return mPlayer.getSpeed();
		}
		return 1.0f;
	}

	public boolean isPlaying() {
		if (mPlayer == null) {
			return false;
		}
		return mPlayer.isPlaying();
	}

	public boolean isInPreparing() {
		if (mPlayer == null) {
			return false;
		}

		return mPlayer.isInPreparing();
	}

	public boolean isInPlaybackState() {
		if (mPlayer == null) {
			return false;
		}

		return mPlayer.isInPlaybackState();
	}

	public boolean isInErrorState() {
		if (mPlayer == null) {
			return false;
		}

		return mPlayer.isInErrorState();
	}

	public boolean isPausedByUser() {
		if (USER_STOP_PLAY == userAction) {
			return true;
		}

		return false;
	}
}
