package common;

import android.app.Activity;

import com.quavivik.bisdk.api.BISDK;

/** Reports each activity's resume and pause to the analytics SDK. */
public class PageTracker {

    private static final PageTracker INSTANCE = new PageTracker();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    public void onResume(Activity activity) {
        BISDK.instance().onResume(activity);
    }

    public void onPause(Activity activity) {
        BISDK.instance().onPause(activity);
    }
}
