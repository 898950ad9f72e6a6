/*
 * Base listener for user changes. Override onUserChanged; higher priority values run first, and
 * the manager's destroy does not remove these listeners.
 */
package com.quavivik.ralnotor.account.notify;

public class OnUserChangedListener implements Comparable<OnUserChangedListener> {

    private ListenerPriority priority;

    public OnUserChangedListener(ListenerPriority priority) {
        this.priority = priority;
    }

    public ListenerPriority getPriority() {
        return this.priority;
    }

    @Override
    public int compareTo(OnUserChangedListener o) {
        return o.getPriority().getValue() - this.priority.getValue();
    }

    public void onUserChanged() {

    }
}
