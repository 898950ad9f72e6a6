/*
 * Single callback a live room uses to request the login screen.
 */
package com.quavivik.ralnotor.listener;

public interface OnLiveRoomCallbackListener {
	void callLoginActivity();
}
