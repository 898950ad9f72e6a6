package common;

import android.os.Handler;
import android.os.Looper;

/** A handler of the main thread, for delayed steps of the UI. */
public class TaskHandler extends Handler {

    public TaskHandler() {
        super(Looper.getMainLooper());
    }
}
