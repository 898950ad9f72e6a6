/*
 * Entry points for the user homepage bundle. register hooks the bundle into the Lamar setup with a
 * HomepageProcessor. startUserHomePage launches the bundle with a Bundle holding the target id,
 * the own id and whether the page came from a personal chat, then reports the visit. processRouter
 * opens the homepage from JSON parameters when a route name matches the module name.
 */
package com.quavivik.ralnotor.module.person.homepage;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.lamar.CCLamarUitls;
import com.quavivik.common.util.JSONUtils;
import com.quavivik.lamar.core.LamarConfigure;
import com.quavivik.lamar.core.LamarSDK;

import java.util.HashMap;

public class HomepageUtils {
    public static final String BUNDLE_NAME = "user_homepage";
    // 是否开启调试模式
    private static final boolean SUPPORT_DEVELOPER = false;

    /**
     * Same value as BUNDLE_NAME; processRouter compares route names against it.
     */
    private static String MODULE_NAME = BUNDLE_NAME;

    public static void register(Application application) {
        CCLamarUitls.register(application, BUNDLE_NAME, new HomepageProcessor());
    }

    public static void startUserHomePage(Context context, long targetId, int channel) {
        long selfId = Long.valueOf(SystemContext.getInstance().getCurrentUserId());
        // Channel 7 is the only value that sets fromPersonalChat, which makes showPersonalChat
        // finish the page instead of opening a new chat.
        boolean fromPersonalChat =  7 == channel;
        LamarSDK.getInstance().startLamarActivity(context, getHomepageConfigure(targetId, selfId, fromPersonalChat));
        biEnterUserHomePage(context, targetId, channel);
    }

    public static LamarConfigure getHomepageConfigure(long targetId, long selfId, boolean fromPersonalChat) {
        Bundle bundle = new Bundle();
        bundle.putLong("targetId", targetId);
        bundle.putLong("selfId", selfId);
        bundle.putBoolean("fromPersonalChat", fromPersonalChat);
        return CCLamarUitls.getLamarConfigure(BUNDLE_NAME, MODULE_NAME, bundle, SUPPORT_DEVELOPER, new HomepageProcessor());
    }

    public static void processRouter(Context context, String moduleName, String param) {
        if (MODULE_NAME.equals(moduleName)) {
            // Read as int first, and a -1 result triggers a second read as long; if both reads
            // give -1, the page still opens with target -1.
            long targetId = JSONUtils.getInt(param, "targetId", -1);
            if (targetId == -1) {
                targetId = JSONUtils.getLong(param, "targetId", (long)-1);
            }
            // Channel -1 skips the visit report in biEnterUserHomePage.
            startUserHomePage(context, targetId,-1);
        }
    }

    private static void biEnterUserHomePage(Context context,long targetId,int channel){
        // -1 表示无渠道，不上报
        if(channel != -1 ){
            // The report carries the target id, the type "page", the channel and the platform.
            HashMap<String,Object> map=new HashMap<>();

            map.put("userid",targetId);
            map.put("type","page");
            map.put("channel",channel);
            map.put("source", "android");


            BIReportUtils.onEvent(context,"ralnotor_open_user_profile",map);
        }
    }
}
