package o;

/**
 * Hears the events of one EventBus channel.
 */
public interface EventListener<T extends Notification> {

    void onNotify(T event);
}
