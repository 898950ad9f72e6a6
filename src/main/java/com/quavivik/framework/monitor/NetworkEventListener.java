package com.quavivik.framework.monitor;

import android.net.NetworkInfo;

/** Told when the network changes, with the active network (null when there is none). */
public interface NetworkEventListener {

    void onNetworkStatusChanged(NetworkInfo networkInfo);
}
