/*
 * Forwards each message this handler receives to an OnHandleMessage listener it references only
 * weakly; once the listener has been garbage-collected, incoming messages are silently dropped.
 */
package com.quavivik.ocs.player.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler extends Handler {
	WeakReference<OnHandleMessage> mRef = null;

	public interface OnHandleMessage {
		void onHandleMessage(Message msg);
	}

	public WeakReferenceHandler(OnHandleMessage context) {
		mRef = new WeakReference<OnHandleMessage>(context);
	}

	@Override
	public void handleMessage(Message msg) {
		OnHandleMessage context = mRef.get();
		if (context != null) {
			context.onHandleMessage(msg);
		}
	}
}
