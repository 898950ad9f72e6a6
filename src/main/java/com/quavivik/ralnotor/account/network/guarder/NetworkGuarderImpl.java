/*
 * Guards network status through NetworkStatusService. Start stops any running instance first, so
 * the service is recreated and registers its receiver afresh.
 */
package com.quavivik.ralnotor.account.network.guarder;

import android.content.Context;

public class NetworkGuarderImpl implements NetworkStatusGuarder {
    @Override
    public void startGuarder(Context ctx) {
        NetworkStatusService.stopService(ctx);
        NetworkStatusService.startService(ctx);
    }

    @Override
    public void stopGuarder(Context ctx) {
        NetworkStatusService.stopService(ctx);
    }
}
