package com.quavivik.ralnotor.module;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * 带业务逻辑的ActivityRouter扩展
 */
public class ActivityRouterLogicProxy {

    /**
     * Static helpers only, never instantiated.
     */
    private ActivityRouterLogicProxy() {

    }

    /**
     * 首次启动IndexActivity
     *
     * @param context        上下文
     * @param bundleOfMember 附加信息
     * @param schemeUri      schemeUri
     */
    public static void startIndexActivityAtFirstTime(Context context, Bundle bundleOfMember, Uri schemeUri) {
        // Opens the first tab with search cleared. It is still blocked while kicked off.
        ActivityRouter.goIndexActivity(context, 0, bundleOfMember, schemeUri, true);
    }

}
