package com.quavivik.ui.notification;

/** What every notification config carries: the id the notification is shown under. */
public abstract class NotificationConfig<T extends NotificationConfig<T>> {

    public int notificationId;

    @SuppressWarnings("unchecked")
    public T notificationId(int notificationId) {
        this.notificationId = notificationId;
        return (T) this;
    }
}
