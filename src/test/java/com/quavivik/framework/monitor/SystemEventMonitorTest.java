package com.quavivik.framework.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavivik.framework.app.RunTimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemEventMonitorTest {

    @Test
    public void networkListenersHearConnectivityChangesUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        final List<Boolean> heard = new ArrayList<Boolean>();
        NetworkEventListener listener = new NetworkEventListener() {
            @Override
            public void onNetworkStatusChanged(NetworkInfo networkInfo) {
                heard.add(networkInfo != null && networkInfo.isConnected());
            }
        };

        SystemEventMonitor.instance().addListener(listener);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.shadowMainLooper().idle();
        SystemEventMonitor.instance().removeListener(listener);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.shadowMainLooper().idle();

        assertEquals(1, heard.size());
    }
}
