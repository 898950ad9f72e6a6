package com.quavivik.ralnotor.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType;
import com.quavivik.ralnotor.common.tablet.WindowSizeVo;

import java.util.HashMap;

/**
 * The base of the app's fragments, beside {@link AbstractActivity}: each resume and pause of the
 * page is reported to BI as a scene (named by the fragment's class, with the parameters that
 * extraPauseParams adds), and on a tablet a change of the window's size reaches
 * onWindowSizeChanged.
 */
public abstract class AbstractFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (enableBIReport() && activity != null) {
            BIReportHammer.create().onResumeFragment(activity, this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        if (enableBIReport() && activity != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            extraPauseParams(params);
            BIReportHammer.create().onPauseFragment(activity, this, params);
        }
    }

    /**
     * 是否使用bireport,覆盖此方法来控制具体逻辑
     */
    protected boolean enableBIReport() {
        return true;
    }

    /**
     * 页面pause时，子类复写该方法，加入额外的参数
     */
    protected void extraPauseParams(HashMap<String, String> params) {
    }

    /**
     * 子类复写,返回页面有意义的路径
     */
    protected String getPath() {
        return "";
    }

    /** True once the fragment has no activity, or its activity is finishing: views are not to be touched. */
    public boolean isActivityFinished() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    /** The application's context, also while the fragment is not attached. */
    public Context getApplicationContext() {
        Activity activity = getActivity();
        return activity != null ? activity.getApplicationContext()
                : RunTimeManager.instance().getApplicationContext();
    }

    /** The page's context (its activity's) while attached, else the application's. */
    protected Context getCurrentContext() {
        Context context = getContext();
        return context != null ? context : getApplicationContext();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets get window size callbacks.
        if (LargeWindowUtils.isTablet() && getActivity() != null) {
            onWindowSizeChanged(WindowBreakPointType.Companion.getWindowBreakPointType(newConfig.screenWidthDp),
                    LargeWindowUtils.isInMagicWindow(getActivity()), LargeWindowUtils.getWindowRealSize(getActivity()));
        }
    }

    protected void onWindowSizeChanged(WindowBreakPointType pointType, boolean isMagicWindowChanged, WindowSizeVo sizeVo) {
        //子类实现
    }
}
