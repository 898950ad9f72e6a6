/*
 * Start and stop contract that each network status watcher implements.
 */
package com.quavivik.ralnotor.account.network.guarder;

import android.content.Context;

public interface NetworkStatusGuarder {
    void startGuarder(Context ctx);
    void stopGuarder(Context ctx);
}
