package common;

import android.content.Context;

import com.quavivik.bisdk.api.BISDK;

/** Reports pages inside an activity (fragments) to the analytics SDK: start on resume, end on pause. */
public class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void onPageResume(Context context, String pageName) {
        BISDK.instance().onPageStart(pageName);
    }

    public void onPagePause(Context context, String pageName) {
        BISDK.instance().onPageEnd(pageName, null);
    }
}
