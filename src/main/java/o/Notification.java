package o;

/**
 * An event between Lamar's screens (EventBus), on the channel of its kind.
 */
public interface Notification {

    int getChannel();
}
