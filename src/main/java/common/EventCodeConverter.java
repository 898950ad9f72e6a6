package common;

/**
 * Sorts the native engine's event codes into the types that NotificationNativeMessageProxyImpl
 * routes on: the class-room events (the class evaluation, 185) are type 2 and go to the room
 * proxy; any other code is a type of its own.
 */
public final class EventCodeConverter {

    public static final int TYPE_ROOM = 2;

    private static final int EVENT_EVALUATE_CLASS = 185;

    private EventCodeConverter() {
    }

    public static int toEventType(int eventCode) {
        return eventCode == EVENT_EVALUATE_CLASS ? TYPE_ROOM : eventCode;
    }
}
