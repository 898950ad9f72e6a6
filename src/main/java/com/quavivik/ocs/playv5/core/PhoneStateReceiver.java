/*
 * Pauses playback when an outgoing call starts or the phone rings or goes off-hook, and resumes it
 * when the phone returns to idle. It resumes only if this receiver did the pausing and the user
 * has not stopped playback through OCSPlayerManager.userAction.
 */
package com.quavivik.ocs.playv5.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.quavivik.common.util.LogUtils;

public class PhoneStateReceiver extends BroadcastReceiver {

	/**
	 * Records that this receiver paused playback. It is cleared only on an actual resume, so it
	 * stays set while the user keeps playback stopped.
	 */
	private boolean mStopByCalling = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		LogUtils.d("PhoneStateReceiver action: " + action);
		LogUtils.d("PhoneStateReceiver getResultData: " + getResultData());

		if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
			String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

			LogUtils.d("PhoneStateReceiver EXTRA_PHONE_NUMBER: " + phoneNumber);

			boolean isPlaying = OCSPlayerManager.getInstance().isPlaying();
			if (isPlaying) {
				OCSPlayerManager.getInstance().pause();
				mStopByCalling = true;
			}
		} else {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			LogUtils.d("PhoneStateReceiver onReceive state: " + state);

			String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

			if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING) || state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
				LogUtils.d("Incoming call from number " + incomingNumber);

				boolean isPlaying = OCSPlayerManager.getInstance().isPlaying();
				if (isPlaying) {
					OCSPlayerManager.getInstance().pause();
					mStopByCalling = true;
				}
			} else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
				LogUtils.d("No phone call activity.  Phone call finished.");

				if (mStopByCalling) {
					boolean pausedByUser = OCSPlayerManager.getInstance().isPausedByUser();
					// A user stop made during the call wins: playback stays paused and the flag is
					// kept for a later idle broadcast.
					if (!pausedByUser) {
						OCSPlayerManager.getInstance().start();
						mStopByCalling = false;
					}
				}
			}
		}
	}
}
