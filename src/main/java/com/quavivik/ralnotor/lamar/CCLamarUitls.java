/*
 * Sets up the Lamar SDK singleton and registers modules with it. init installs lifecycle hooks
 * that send each page resume and pause to both BIReportUtils and MobclickAgent page tracking. It
 * also installs an exception handler that only logs. register builds a configuration from the
 * bundle and processor alone: no entry module, no options and developer support off.
 */
package com.quavivik.ralnotor.lamar;

import android.app.Application;
import android.os.Bundle;

import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.lamar.core.LamarConfigure;
import com.quavivik.lamar.core.LamarSDK;
import com.quavivik.lamar.core.module.LamarPackage;
import com.umeng.analytics.MobclickAgent;

import o.vb;
import o.vc;

/**
 * Lamar工具类
 */

public class CCLamarUitls {

    public static void init() {

        LamarSDK.getInstance().setLifecycle(new vc() {
            @Override
            public void onLamarResume(String s) {
                BIReportUtils.onResume(s);
                // MobclickAgent page tracking pairs onPageStart here with onPageEnd under the same
                // page name in onLamarPause.
                MobclickAgent.onPageStart(s);
                LogUtils.d("Lamar_Log", "onLamarResume: " + s);
            }

            @Override
            public void onLamarPause(String s) {
                BIReportUtils.onPause(s);
                MobclickAgent.onPageEnd(s);
                LogUtils.d("Lamar_Log", "onLamarPause: " + s);
            }

            @Override
            public void onLamarDestroy(String s) {
                // Destroy events are only logged, with no report to either analytics tool.
                LogUtils.d("Lamar_Log", "onLamarDestroy: " + s);
            }
        });
        LamarSDK.getInstance().setExceptionHandler(new vb() {
            @Override
            public void handleException(Exception e) {
                // Only the exception message is logged; the stack trace is dropped and nothing is
                // rethrown.
                com.quavivik.ralnotor.utils.LogUtils.d("Lamar_Log", "Exception: " + e.getMessage());
            }
        });
    }

    /**
     * 默认注册Lamar模块
     *
     * @param bundle      模块名
     */
    public static void register(Application application, String bundle, LamarPackage.Processor processor) {
        // Null module and option mean no entry module and no extra parameters.
        LamarSDK.getInstance().registerLamar(application, getLamarConfigure(bundle, null, null, false, processor));
    }

    /**
     * 获得Lamar配置信息
     *
     * @param bundle          加载的包名 Bundle地址
     * @param module          入口模块名称 模块地址
     * @param option          参数
     * @param developerSupport 是否开启开发者模式
     * @param processor       创建模块
     */
    public static LamarConfigure getLamarConfigure(String bundle, String module, Bundle option, boolean developerSupport, LamarPackage.Processor processor) {

        // All five values pass straight into the builder, nulls included.
        LamarConfigure.Builder builder = new LamarConfigure.Builder();
        builder.setBundleName(bundle) // Bundle地址
                .setModuleName(module) // 模块地址
                .setOption(option) // 参数
                .setDeveloperSupport(developerSupport) // 是否开启开发者模式
                .setProcessor(processor); // 创建模块
        return builder.build();
    }
}
