// Stand-in for the maker's video engine event hub (org.hjav.videoengine), which no registry serves:
// the engine's native library sends its events through it. Only the members that the project calls;
// no engine runs here, so no event is ever sent to the registered listeners.
package org.hjav.videoengine;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {

    /** Receives the engine's events: a type and the engine's arguments for it. */
    public interface EventListener {
        void onEvent(int eventType, Object args);
    }

    private static final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static void registerEventListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unRegisterEventListener(EventListener listener) {
        listeners.remove(listener);
    }
}
