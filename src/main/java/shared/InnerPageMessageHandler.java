package shared;

import android.os.Handler;
import android.os.Looper;

/**
 * The inner page's handler, on the main thread.
 */
public class InnerPageMessageHandler extends Handler {

    public InnerPageMessageHandler() {
        super(Looper.getMainLooper());
    }
}
