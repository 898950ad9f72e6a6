package o;

/**
 * A change of the app's account for Lamar's screens (AccountModule sends it to the page as the
 * event of its name, with its payload): EventBus channel 3.
 */
public class AccountEvent implements Notification {

    /** The EventBus channel of account events. */
    public static final int CHANNEL = 3;

    private final String name;
    private final Object payload;

    public AccountEvent(String name, Object payload) {
        this.name = name;
        this.payload = payload;
    }

    @Override
    public int getChannel() {
        return CHANNEL;
    }

    public String getName() {
        return name;
    }

    public Object getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return name + " " + payload;
    }
}
