/*
 * Deprecated base listener for account changes. Subclasses override onAccountChanged, and the
 * priority given at construction sets its place in dispatch, with higher values called first.
 */
package com.quavivik.ralnotor.account.notify;

@Deprecated
public class OnAccountChangedListener implements Comparable<OnAccountChangedListener> {
    private ListenerPriority priority;

    public OnAccountChangedListener(ListenerPriority priority) {
        this.priority = priority;
    }

    public ListenerPriority getPriority() {
        return this.priority;
    }

    @Override
    public int compareTo(OnAccountChangedListener onAccountChangedListener) {
        return onAccountChangedListener.getPriority().getValue() - this.priority.getValue();
    }

    public void onAccountChanged() {}
}
