/*
 * Sends a Lamar route to the app helper matching the module name; any other module name, null
 * included, is ignored.
 */
package com.quavivik.ralnotor.lamar;

import android.content.Context;

import com.quavivik.ralnotor.module.discover.content.DiscoverUtils;
import com.quavivik.ralnotor.module.person.homepage.HomepageUtils;

/**
 * module router utils
 */

public class LamarRouterUtils {

    public static void router(Context context, String module, String router, String params) {
        // Calling equals on the literal keeps a null module from throwing.
        if ("user_homepage".equals(module)) {
            // 个人中心
            HomepageUtils.processRouter(context, router, params);
        }else if ("discover".equals(module)) {
            // 发现
            DiscoverUtils.processRouter(context, router, params);
        }
    }
}
