package o;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events between Lamar's screens: a module listens on the channel of the events it wants (2
 * storage, 3 account), and an event posted reaches every listener of its channel, in the order
 * they registered, on the poster's thread.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Map<Integer, List<EventListener>> mListeners = new ConcurrentHashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(int channel, EventListener listener) {
        List<EventListener> listeners = mListeners.get(channel);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            mListeners.put(channel, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(int channel, EventListener listener) {
        List<EventListener> listeners = mListeners.get(channel);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Notification event) {
        List<EventListener> listeners = mListeners.get(event.getChannel());
        if (listeners != null) {
            for (EventListener listener : listeners) {
                listener.onNotify(event);
            }
        }
    }
}
