/*
 * Base listener for kick-off events. Override onKickOff, and pass a priority whose higher value
 * makes it run earlier.
 */
package com.quavivik.ralnotor.account.notify;

public class OnKickOffListener implements Comparable<OnKickOffListener> {

    private ListenerPriority priority;

    public OnKickOffListener(ListenerPriority priority) {
        this.priority = priority;
    }

    public ListenerPriority getPriority() {
        return this.priority;
    }

    @Override
    public int compareTo(OnKickOffListener onKickOffListener) {
        return onKickOffListener.getPriority().getValue() - this.priority.getValue();
    }

    public void onKickOff() {}
}
