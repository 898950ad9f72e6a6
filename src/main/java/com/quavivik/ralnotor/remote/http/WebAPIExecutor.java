/*
 * Configures the AsyncHttpClient used by the base APIExecutor. It picks either the default client
 * or a new one, then sets the timeout, retries and redirects. On EMUI it also swaps in a network
 * thread pool. Request logging is turned on only when the app is debuggable.
 */
package com.quavivik.ralnotor.remote.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.RomUtils;
import com.quavivik.common.net.HttpConnectionFactory;
import com.quavivik.framework.api.APIExecutor;
import com.quavivik.framework.app.RunTimeManager;
import com.loopj.android.http.AsyncHttpClient;

public class WebAPIExecutor extends APIExecutor {
    private boolean mIsNeedNewInstance = false;

    private static final int RETRY_TIME = 3;
    private static final int SLEEP_TIME = 1500;

    /**
     * The timeout is in seconds; the default of 10 becomes 10000 ms in onCreateHttpClient.
     */
    private int mTimeOutNumber = 10;

    public WebAPIExecutor() {
        super();
        setShowLog(isDebug());
    }

    public WebAPIExecutor(int timeOutNumber) {
        super();
        mTimeOutNumber = timeOutNumber;
        setShowLog(isDebug());
    }

    @Override
    protected AsyncHttpClient onCreateHttpClient() {
        AsyncHttpClient instance = null;
        // This flag is set through setIsNeedNewInstance, which returns this so the call can be
        // chained after a constructor.
        if (mIsNeedNewInstance) {
            instance = HttpConnectionFactory.newHttpClientInstance();
        } else {
            instance = HttpConnectionFactory.getDefaultHttpClient();
        }
        // timeout is given in seconds
        instance.setTimeout(mTimeOutNumber * 1000);
        // Allows up to 3 retries, with a 1500 ms pause between them.
        instance.setMaxRetriesAndTimeout(RETRY_TIME, SLEEP_TIME);
        // set redirect true
        instance.setEnableRedirects(true, true, true);
        if (RomUtils.isEmui()){
            instance.setThreadPool(HJExecutorManager.getInstance().getNetworkExecutorServices());
        }

        return instance;
    }

    public WebAPIExecutor setIsNeedNewInstance(boolean isNeedNewInstance) {
        this.mIsNeedNewInstance = isNeedNewInstance;
        return this;
    }

    private boolean isDebug() {
        boolean isDebug = false;
        Context context = RunTimeManager.instance().getApplicationContext();
        if (context != null && context.getApplicationInfo() != null) {
            // Tests the FLAG_DEBUGGABLE bit. If there is no context or no application info, the
            // result stays false, so logging stays off.
            isDebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
        return isDebug;
    }
}
