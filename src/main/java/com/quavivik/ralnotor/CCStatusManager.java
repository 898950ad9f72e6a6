/*
 * Keeps one shared holder of three status values: a screen flag that starts true, an
 * app-maintaining flag that starts false and a search-origin code that starts at 0. getInstance
 * builds the holder lazily on first use.
 */
package com.quavivik.ralnotor;

/**
 * Description: CC直播相关状态管理类
 */
public class CCStatusManager {

    private static volatile CCStatusManager instance = null;

    private boolean screenStatus = true;

    private boolean isAppMaintaining = false;

    private int mSearchFrom;

    private CCStatusManager() {

    }

    public static CCStatusManager getInstance() {
        // The first null test skips the lock once the object exists. The second test inside the
        // lock stops two racing threads from each creating one. Marking instance volatile makes
        // the finished object visible to other threads.
        if (instance == null) {
            synchronized (CCStatusManager.class) {
                if (instance == null) {
                    instance = new CCStatusManager();
                }
            }
        }
        return instance;
    }

    public void setSearchFrom(int searchFrom) {
        mSearchFrom = searchFrom;
    }

    public int getSearchFrom() {
        return mSearchFrom;
    }

    public boolean isScreenStatus() {
        return screenStatus;
    }

    public void setScreenStatus(boolean screenStatus) {
        this.screenStatus = screenStatus;
    }

    public void setAppMaintaining(boolean isMaintaining) {
        this.isAppMaintaining = isMaintaining;
    }

    public boolean getAppMaintaining() {
        return this.isAppMaintaining;
    }

}
