/*
 * Registers the discover bundle and opens its screens as Lamar activities. Each public start
 * method gets a LamarConfigure from a private helper, which names the module, puts an optional tab
 * key into a Bundle and attaches a new DiscoverProcessor, then passes it to LamarSDK.
 * processRouter maps a module name string to one of these start methods and reads tabKey from a
 * JSON params string.
 */
package com.quavivik.ralnotor.module.discover.content;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.lamar.CCLamarUitls;
import com.quavivik.lamar.core.LamarConfigure;
import com.quavivik.lamar.core.LamarSDK;

public class DiscoverUtils
{
    /**
     * Passed as the developer flag to every getLamarConfigure call in this class.
     */
    private static final boolean SUPPORT_DEVELOPER = false;

    public static final String BUNDLE_NAME = "discover";

    /**
     * Used both as the JSON field that processRouter reads and as the Bundle key the config
     * helpers write.
     */
    public static final String TAB_KEY = "tabKey";

    /**
     * Values offered to callers; this class passes tabKey through without checking it against
     * them.
     */
    public static final String TAB_KEY_HOT = "hot";
    public static final String TAB_KEY_NEW = "new";

    /**
     * Module names used both in the configs and as the names processRouter matches, except
     * MODULE_DISCOVER, which only getDiscoverConfig uses.
     */
    private static String MODULE_DISCOVER = "discover";
    private static String MODULE_HOT_LIVE_LIST = "hot_live_list";
    private static String MODULE_HOT_PROGRAM_LIST = "hot_program_list";
    private static String MODULE_CHARGE_GROUP_LIST = "charge_group_list";
    private static String MODULE_STUDY_CIRCLE = "study_circle";

    /**
     * 发现模块注册
     *
     * @param baseApplication
     */
    public static void register(Application baseApplication)
    {
        CCLamarUitls.register(baseApplication, BUNDLE_NAME, new DiscoverProcessor());
    }

    /**
     * 打开热门直播
     *
     * @param context
     * @param tabKey
     */
    public static void startHotLiveList(Context context, String tabKey)
    {
        LamarSDK.getInstance().startLamarActivity(context, getLiveListConfig(tabKey));
    }

    /**
     * 打开热门录播
     *
     * @param context
     * @param tabKey
     */
    public static void startHotProgramList(Context context, String tabKey)
    {
        LamarSDK.getInstance().startLamarActivity(context, getProgramListConfig(tabKey));
    }

    /**
     * 打开付费群列表
     *
     * @param context
     * @param tabKey
     */
    public static void startChargeGroupList(Context context, String tabKey)
    {
        LamarSDK.getInstance().startLamarActivity(context, getChargeGroupListConfig(tabKey));
    }

    /**
     * 打开学习圈
     *
     * @param context
     */
    public static void startStudyCircle(Context context)
    {
        LamarSDK.getInstance().startLamarActivity(context, getStudyCircleConfig());
    }

    /**
     * 解析跳转
     *
     * @param context
     * @param moduleName
     * @param params
     */
    public static void processRouter(Context context, String moduleName, String params)
    {
        // Any name that matches none of the four branches, "discover" included, does nothing.
        if (MODULE_CHARGE_GROUP_LIST.equals(moduleName))
        {
            // A missing tabKey field falls back to null, which then reaches the Bundle as a null
            // string.
            String tabKey = JSONUtils.getString(params, TAB_KEY, null);
            startChargeGroupList(context, tabKey);
        }
        else if (MODULE_HOT_LIVE_LIST.equals(moduleName))
        {
            String tabKey = JSONUtils.getString(params, TAB_KEY, null);
            startHotLiveList(context, tabKey);
        }
        else if (MODULE_HOT_PROGRAM_LIST.equals(moduleName))
        {
            String tabKey = JSONUtils.getString(params, TAB_KEY, null);
            startHotProgramList(context, tabKey);
        }
        else if (MODULE_STUDY_CIRCLE.equals(moduleName))
        {
            startStudyCircle(context);
        }
    }

    /**
     * Builds the config for the main discover module with an empty Bundle and no tab key; nothing
     * in this class starts it.
     */
    public static LamarConfigure getDiscoverConfig()
    {
        Bundle bundle = new Bundle();
        return CCLamarUitls.getLamarConfigure(BUNDLE_NAME, MODULE_DISCOVER, bundle, SUPPORT_DEVELOPER, new DiscoverProcessor());
    }

    private static LamarConfigure getLiveListConfig(String tabKey)
    {
        Bundle bundle = new Bundle();
        // putString stores the key even when tabKey is null, so the screen always receives the
        // key.
        bundle.putString(TAB_KEY, tabKey);
        return CCLamarUitls.getLamarConfigure(BUNDLE_NAME, MODULE_HOT_LIVE_LIST, bundle, SUPPORT_DEVELOPER, new DiscoverProcessor());
    }

    private static LamarConfigure getProgramListConfig(String tabKey)
    {
        Bundle bundle = new Bundle();
        bundle.putString(TAB_KEY, tabKey);
        return CCLamarUitls.getLamarConfigure(BUNDLE_NAME, MODULE_HOT_PROGRAM_LIST, bundle, SUPPORT_DEVELOPER, new DiscoverProcessor());
    }

    private static LamarConfigure getChargeGroupListConfig(String tabKey)
    {
        Bundle bundle = new Bundle();
        bundle.putString(TAB_KEY, tabKey);
        return CCLamarUitls.getLamarConfigure(BUNDLE_NAME, MODULE_CHARGE_GROUP_LIST, bundle, SUPPORT_DEVELOPER, new DiscoverProcessor());
    }

    /**
     * The study circle module takes no tab key, so its Bundle stays empty.
     */
    private static LamarConfigure getStudyCircleConfig()
    {
        Bundle bundle = new Bundle();
        return CCLamarUitls.getLamarConfigure(BUNDLE_NAME, MODULE_STUDY_CIRCLE, bundle, SUPPORT_DEVELOPER, new DiscoverProcessor());
    }

}
