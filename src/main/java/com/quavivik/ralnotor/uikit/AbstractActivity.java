/*
 * Base activity that styles the status and navigation bars on creation, as far as subclass hooks
 * allow. On resume and pause it reports to BIReportHammer when enabled and records a path in
 * PathStorage. It keeps text at font scale 1 whatever the system setting. On tablets it passes
 * each configuration change on as a window breakpoint through onWindowSizeChanged.
 */
package com.quavivik.ralnotor.uikit;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType;
import com.quavivik.ralnotor.common.tablet.WindowSizeVo;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.uikit.utils.FragmentFixer;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.common.util.PathStorage;

import java.util.HashMap;

public abstract class AbstractActivity extends FragmentActivity {
    /**
     * 状态栏颜色
     */
    private int mStatusBarColor = -1;

    /**
     * 底部导航条颜色
     */
    private int mNavigationBarColor = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 子类是否可以使用透明状态栏
     */
    protected boolean isConfigTransparencyBar() {
        return true;
    }

    /**
     * 子类是否可以设置控件布局到状态栏高宽度
     */
    protected boolean isConfigPadding() {
        return true;
    }

    /**
     * 子类是否可以设置状态栏颜色
     */
    protected boolean isConfigStatusBarColor() {
        return true;
    }

    /**
     * 子类是否可以设置底部条 颜色
     */
    protected boolean isConfigNavigationBarColor() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it sees savedInstanceState before the superclass handles
        // it.
        FragmentFixer.INSTANCE.stateFix(this, savedInstanceState);
        super.onCreate(savedInstanceState);

        // When either check fails, none of the padding, color or light-mode steps run, and the
        // other hooks are never consulted.
        if (StatusBarUtils.isSupportSetiing() && isConfigTransparencyBar()) {
            StatusBarUtils.setTransparencyBar(this);
            StatusBarUtils.setStatusBarLightMode(this, true);
            if (isConfigPadding())
                StatusBarUtils.setWindowsPadding(this, true);
            if (isConfigStatusBarColor()) {
                // Unless a subclass overrides getStatusBarColor, this passes the field's starting
                // value of -1.
                setStatusBarColor(getStatusBarColor());
            }
            if (isConfigNavigationBarColor()) {
                setNavigationBarColor(getNavigationBarColor());
            }
            StatusBarUtils.setNavigationBarLightMode(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // enableBIReport returns true unless overridden.
        if (enableBIReport()) {
            BIReportHammer.create().onResumeActivity(this);
        }
        // getPath returns "" by default, so an empty path is stored for subclasses that don't
        // override it.
        savePath(getPath());
    }

    /**
     * 子类复写,返回活动有意义的路径
     */
    protected String getPath() {
        return "";
    }

    /**
     * The entry returned by getLastPath is removed first, so each resume swaps the previous window
     * trace for the new one.
     */
    protected void savePath(String path) {
        //删除上一个window trace
        PathStorage.get().removePath(PathStorage.get().getLastPath());
        // 添加一个新的window trace
        PathStorage.get().addPath(path);
    }


    @Override
    protected void onPause() {
        // The elapsed milliseconds cover super.onPause plus the report, and are logged under the
        // tag use_time.
        long startTime = System.currentTimeMillis();
        super.onPause();
        if (enableBIReport()) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Subclasses add entries here before the map is handed to onPauseActivity.
            extraPauseParams(params);
            BIReportHammer.create().onPauseActivity(this, params);
        }
        long endTime = System.currentTimeMillis();
        long usetime = endTime - startTime;
        LogUtils.d("use_time",
                String.format("onResume() use time:[%d]", usetime));
    }

    /**
     * 是否使用bireport,覆盖此方法来控制具体逻辑
     */
    protected boolean enableBIReport() {
        return true;
    }


    /**
     * 活动pause时，子类复写该方法，加入额外的参数
     */
    protected void extraPauseParams(HashMap<String, String> params) {

    }


    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColor(int color) {
        mStatusBarColor = color;
        StatusBarUtils.setStatusBarColor(this, getStatusBarColor());
    }

    /**
     * 获取状态栏颜色
     */
    protected int getStatusBarColor() {
        return mStatusBarColor;
    }

    /**
     * 设置底部 条颜色
     */
    protected void setNavigationBarColor(int color) {
        mNavigationBarColor = color;
        StatusBarUtils.setNavigationBarColor(this, getNavigationBarColor());
    }

    /**
     * 获取导航条颜色
     */
    protected int getNavigationBarColor() {
        return mNavigationBarColor;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling the getResources override below puts fontScale back to 1 before super handles
        // the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
        int screenWidthDp = 0;
        // On non-tablets screenWidthDp stays 0 and onWindowSizeChanged is never called.
        if (LargeWindowUtils.isTablet()) {
            screenWidthDp = newConfig.screenWidthDp;
            onWindowSizeChanged(WindowBreakPointType.Companion.getWindowBreakPointType(screenWidthDp), LargeWindowUtils.isInMagicWindow(this), LargeWindowUtils.getWindowRealSize(this));
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        final Configuration configuration = resources.getConfiguration();
        // The scale is pinned on the resources' own Configuration and pushed through
        // updateConfiguration. For example, a system scale of 1.3 becomes 1 and text keeps its
        // unscaled size.
        if (configuration.fontScale != 1) {
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Hook with an empty body, reached only from onConfigurationChanged on tablets, with the
     * breakpoint derived from screenWidthDp.
     */
    protected void onWindowSizeChanged(WindowBreakPointType pointType, boolean isMagicWindowChanged, WindowSizeVo sizeVo) {
        //子类实现
    }

}
