/*
 * Builds a preference key tied to the running app's version name and code, and reads the boolean
 * stored under it through PreferenceHelper, with false when nothing is stored yet.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DeviceUtils;

public class BindInstallManager {

    public static final String SP_BINDINSTALL_ALREADY_SHOW = "bindinstall_show";

    public static void init(Context context, String content) {
        PreferenceHelper preferenceHelper = PreferenceHelper.instance(context);
        boolean flag = preferenceHelper.getBoolean(getHasShowSpFlag(context), false);
    }

    /**
     * Joins the package name, version name, version code and the constant with underscores, so a
     * new version name or code yields a different key and starts again from the false default.
     */
    public static String getHasShowSpFlag(Context context){
        return BindInstallManager.class.getPackage().getName()+"_"+ DeviceUtils.getVersionName(context) +"_"+DeviceUtils.getVersionCode(context)+"_"+ SP_BINDINSTALL_ALREADY_SHOW;
    }
}
