/*
 * Base listener for connection state. Subclasses override any of the three empty callbacks, and
 * one instance receives connected, broken and connecting events, ordered by its construction-time
 * priority with higher values first.
 */
package com.quavivik.ralnotor.account.notify;

public class OnConnectChangedListener implements Comparable<OnConnectChangedListener> {
    private ListenerPriority priority;

    public OnConnectChangedListener(ListenerPriority priority) {
        this.priority = priority;
    }

    public ListenerPriority getPriority() {
        return this.priority;
    }

    @Override
    public int compareTo(OnConnectChangedListener onConnectChangedListener) {
        return onConnectChangedListener.getPriority().getValue() - this.priority.getValue();
    }

    public void connectBroken() {}

    public void connected() {}

    public void connectIng() {}
}
