package com.quavivik.framework.monitor;

/** Told of the phone's call state: idle, off the hook (in a call), ringing. */
public interface TelephonyEventListener {

    void onCallStateIdle();

    void onCallStateOffHook();

    void onCallStateRinging();
}
