/*
 * Singleton facade over the MMP resource notch_device_matching.json. It loads the notch device
 * list as NotchDeviceMatchingVo through CCMMPManager, clears that resource's cache, and registers
 * or unregisters NotchDeviceParse with CCMMPParseService. The same file name is used as the key in
 * all three services, which ties loading, caching and parsing to one resource.
 */
package com.quavivik.ralnotor.core.notch.config;

import android.content.Context;

import com.quavivik.ralnotor.mmpkit.CCMMPManager;
import com.quavivik.ralnotor.mmpkit.CCMMPParseService;
import com.quavivik.ralnotor.mmpkit.CCMMPResourceType;
import com.quavivik.ralnotor.model.business.NotchDeviceMatchingVo;

/**
 * 刘海手机配置,支持MMP
 */
public class NotchDeviceConfigManager {

    /**
     * Empty array used only as the monitor for creating the instance.
     */
    private static byte[] lock = new byte[0];
    private static NotchDeviceConfigManager instance;
    private static final String MMP_ASSETS_FILE = "notch_device_matching.json";

    private NotchDeviceConfigManager() {
    }

    /**
     * The first null check skips the lock once the instance exists. The second, made inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static NotchDeviceConfigManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NotchDeviceConfigManager();
                }
                return instance;
            }
        }
        return instance;
    }

    /**
     * Delegates to CCMMPManager as a CONFIG resource. NotchUtils treats a null result as an empty
     * list.
     */
    public NotchDeviceMatchingVo getNotchDeviceConfig(final Context context) {
        return CCMMPManager.getInstance().loadResource(context, MMP_ASSETS_FILE, CCMMPResourceType.CONFIG, NotchDeviceMatchingVo.class);
    }

    public void clearMMPCache() {
        CCMMPManager.getInstance().clearCache(MMP_ASSETS_FILE);
    }

    public void registerParse() {
        CCMMPParseService.getInstance().register(MMP_ASSETS_FILE, new NotchDeviceParse());
    }

    public void unregisterParse() {
        CCMMPParseService.getInstance().unregister(MMP_ASSETS_FILE);
    }
}
