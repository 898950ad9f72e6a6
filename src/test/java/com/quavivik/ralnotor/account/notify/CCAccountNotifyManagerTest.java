package com.quavivik.ralnotor.account.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import com.quavivik.ralnotor.account.network.NetworkStatus;
import com.quavivik.ralnotor.account.network.guarder.NetworkGuarder21PlusImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class CCAccountNotifyManagerTest {
    private final CCAccountNotifyManager manager = CCAccountNotifyManager.getInstance();
    private final List<String> calls = new ArrayList<>();
    private final List<OnConnectChangedListener> registered = new ArrayList<>();

    @After
    public void tearDown() {
        for (OnConnectChangedListener l : registered) manager.unregisterConnectChangedListener(l);
        manager.destroy();
    }

    private OnConnectChangedListener connectListener(final String name, ListenerPriority priority, final boolean fails) {
        OnConnectChangedListener l = new OnConnectChangedListener(priority) {
            @Override
            public void connected() {
                calls.add(name);
                if (fails) throw new IllegalStateException(name);
            }
        };
        registered.add(l);
        manager.registerConnectChangedListener(l);
        return l;
    }

    @Test
    public void listenersHearInPriorityOrderAndAFailingOneDoesNotStopTheRest() {
        connectListener("lowest", ListenerPriority.LOWEST, false);
        connectListener("highest", ListenerPriority.HIGHEST, true);
        OnConnectChangedListener low = connectListener("low", ListenerPriority.LOW, false);

        manager.notifyConnected();
        assertEquals(Arrays.asList("highest", "low", "lowest"), calls);

        calls.clear();
        manager.unregisterConnectChangedListener(low);
        manager.registerConnectChangedListener(registered.get(0));
        manager.notifyConnected();
        assertEquals(Arrays.asList("highest", "lowest"), calls);
    }

    @Test
    public void networkListenersGetTheStatusUntilTheManagerIsDestroyed() {
        final List<NetworkStatus> seen = new ArrayList<>();
        manager.registerNetworkStatusChangedListener(new OnNetworkStatusChangedListener(ListenerPriority.LOW) {
            @Override
            public void onNetworkStatusChanged(Context ctx, NetworkStatus networkStatus) {
                seen.add(networkStatus);
            }
        });
        Context ctx = RuntimeEnvironment.getApplication();
        manager.notifyNetworkStatusChanged(ctx, NetworkStatus.wifi);
        manager.destroy();
        manager.notifyNetworkStatusChanged(ctx, NetworkStatus.none);
        assertEquals(Arrays.asList(NetworkStatus.wifi), seen);
    }

    @Test
    public void wifiLostWhileMobileStaysConnectedReportsMobile() throws Exception {
        final List<NetworkStatus> seen = new ArrayList<>();
        manager.registerNetworkStatusChangedListener(new OnNetworkStatusChangedListener(ListenerPriority.LOW) {
            @Override
            public void onNetworkStatusChanged(Context ctx, NetworkStatus networkStatus) {
                seen.add(networkStatus);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network wifi = ShadowNetwork.newInstance(100);
        shadowOf(cm).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(101), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        NetworkGuarder21PlusImpl guarder = new NetworkGuarder21PlusImpl(app);
        guarder.startGuarder(app);
        try {
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                callback.onLost(wifi);
            }
            // the guarder passes on the last status of each 300 ms to the main thread
            Thread.sleep(800);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            guarder.stopGuarder(app);
        }
        assertEquals(Arrays.asList(NetworkStatus.mobile), seen);
    }
}
