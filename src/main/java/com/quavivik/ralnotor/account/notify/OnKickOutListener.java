/*
 * Base listener for kick-out events. kickOut receives the error text from notifyKickOut, and
 * higher priority values are called first.
 */
package com.quavivik.ralnotor.account.notify;

public class OnKickOutListener implements Comparable<OnKickOutListener> {

    private ListenerPriority priority;

    public OnKickOutListener(ListenerPriority priority) {
        this.priority = priority;
    }

    public ListenerPriority getPriority() {
        return this.priority;
    }

    @Override
    public int compareTo(OnKickOutListener o) {
        return o.getPriority().getValue() - this.priority.getValue();
    }

    public void kickOut(String errorInfo) {}
}
