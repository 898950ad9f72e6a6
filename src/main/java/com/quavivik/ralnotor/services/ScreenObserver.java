/*
 * Reports screen on and off changes to one listener and copies each change into the shared
 * CCStatusManager screen flag, which PushReceiver reads. requestScreenStateUpdate stores the
 * listener, registers a receiver for the screen on and off broadcasts, then reports the current
 * state read through a reflected PowerManager.isScreenOn. stopScreenStateUpdate unregisters that
 * receiver, so it must come after a request, because Android rejects unregistering a receiver that
 * was never registered.
 */
package com.quavivik.ralnotor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import com.quavivik.ralnotor.CCStatusManager;

import java.lang.reflect.Method;

public class ScreenObserver {
    private static String TAG = "ScreenObserver";
    private ScreenBroadcastReceiver mScreenReceiver;
    private ScreenStateListener mScreenStateListener;
    /**
     * Static, so every instance shares the most recent lookup; it stays null if the lookup fails.
     */
    private static Method mReflectScreenState;
    private Context mContext;

    public ScreenObserver(Context context) {
        mContext = context;
        mScreenReceiver = new ScreenBroadcastReceiver();
        try {
            mReflectScreenState = PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException nsme) {
            Log.d(TAG, "API < 7," + nsme);
        }
    }

    /**
     * The listener is stored before the receiver is registered, so broadcasts that arrive after
     * this call find it set.
     */
    public void requestScreenStateUpdate(ScreenStateListener listener) {
        mScreenStateListener = listener;
        startScreenBroadcastReceiver();
        // The initial state goes only to the listener; CCStatusManager changes only when a screen
        // broadcast arrives.
        firstGetScreenState();
    }

    private void firstGetScreenState() {
        PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        if (isScreenOn(manager)) {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOn();
            }
        } else {
            if (mScreenStateListener != null) {
                mScreenStateListener.onScreenOff();
            }
        }
    }

    public void stopScreenStateUpdate() {
        mContext.unregisterReceiver(mScreenReceiver);
    }

    private void startScreenBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(mScreenReceiver, filter);
    }

    /**
     * Any failure, including a null reflected method, is swallowed and read as screen off.
     */
    @SuppressWarnings("UnusedDeclaration")
    private static boolean isScreenOn(PowerManager manager) {
        boolean result = false;

        try {
            result = (Boolean) mReflectScreenState.invoke(manager);
        } catch (Exception e) {
        }
        return result;
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores other actions. The listener is notified before the shared status flag is
            // updated.
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mScreenStateListener.onScreenOn();
                CCStatusManager.getInstance().setScreenStatus(true);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mScreenStateListener.onScreenOff();
                CCStatusManager.getInstance().setScreenStatus(false);
            }

        }
    }

    public interface ScreenStateListener {
        /**
         * 屏幕开关事件
         */
        void onScreenOn();

        void onScreenOff();
    }

}
