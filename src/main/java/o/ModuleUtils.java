package o;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * What Lamar's native modules share: sending an event to the screen's JS, and the id of the
 * screen (its JS instance) that a module serves.
 */
public class ModuleUtils {

    public static void emit(ReactContext reactContext, String eventName, Object eventData) {
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, eventData);
        }
    }

    /**
     * One id for each JS instance, so that a screen can tell its own storage changes from
     * another's.
     */
    public static String getIdentifier(ReactContext reactContext) {
        return Integer.toHexString(System.identityHashCode(reactContext));
    }
}
