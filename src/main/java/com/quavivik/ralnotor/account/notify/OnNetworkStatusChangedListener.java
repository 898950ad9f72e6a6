/*
 * Base listener for network status changes. onNetworkStatusChanged receives a context and a
 * NetworkStatus from either network guarder, and listeners with higher priority values are called
 * first.
 */
package com.quavivik.ralnotor.account.notify;

import android.content.Context;

import com.quavivik.ralnotor.account.network.NetworkStatus;

public class OnNetworkStatusChangedListener implements Comparable<OnNetworkStatusChangedListener> {
    private ListenerPriority priority;

    public OnNetworkStatusChangedListener(ListenerPriority priority) {
        this.priority = priority;
    }

    public ListenerPriority getPriority() {
        return this.priority;
    }

    @Override
    public int compareTo(OnNetworkStatusChangedListener onNetworkStatusChangedListener) {
        // Example: this value 2 and the other's value 7 give 5, so the other sorts ahead.
        return onNetworkStatusChangedListener.getPriority().getValue() - this.priority.getValue();
    }

    public void onNetworkStatusChanged(Context ctx, NetworkStatus networkStatus) {}
}
