package shared;

/**
 * Keys of the flags that the ads keep beside a stored value: the value's key followed by
 * getKey(name), so that a flag never takes the key of the value itself.
 */
public final class PrefKeyHelper {

    private static final String SEPARATOR = "#";

    private PrefKeyHelper() {
    }

    public static String getKey(String name) {
        return SEPARATOR + name;
    }
}
