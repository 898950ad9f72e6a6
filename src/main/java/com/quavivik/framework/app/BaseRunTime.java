/*
 * Deprecated base for per-process runtime objects whose lifetime is driven by RunTimeManager
 * through load and unload. Between those calls it holds the Application, and the environment and
 * user agent are always fetched from the RunTimeManager singleton.
 */
package com.quavivik.framework.app;

import android.app.Application;
import android.content.Context;

import com.quavivik.framework.env.HJEnvironment;

@Deprecated
public abstract class BaseRunTime {
    private Application mApplication;

    /**
     * @return 获取当前进程的Context对象
     */
    public Context getContext() {
        // Null before load and after unload.
        return mApplication == null ? null : mApplication.getApplicationContext();
    }

    /**
     * @return 获取当前进程的Application对象
     */
    public Application getApplication() {
        return mApplication;
    }

    /**
     * @return 获取当前进程的{@link HJEnvironment}对象
     */
    public HJEnvironment getEnvironment() {
        return RunTimeManager.instance().getEnvironment();
    }

    /**
     * @return 获取当前进程的UA
     */
    public String getUserAgent() {
        return RunTimeManager.instance().getUserAgent();
    }

    /**
     * 由{@link RunTimeManager} 来对对象进行初始化
     */
    final void load(RunTimeManager runTimeManager) {
        // Assigned before onLoad so a subclass can already call getContext inside it.
        mApplication = runTimeManager.getApplication();
        onLoad(mApplication);
    }

    protected abstract void onLoad(Application application);

    /**
     * 由{@link RunTimeManager} 来对对象进行释放
     */
    final void unload() {
        // onUnload runs before the field is cleared, so the subclass can still reach the
        // Application while releasing.
        onUnload();
        mApplication = null;
    }

    protected abstract void onUnload();
}
