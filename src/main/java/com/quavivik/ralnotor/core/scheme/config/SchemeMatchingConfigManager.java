/*
 * Gives access to the URL-to-scheme matching table held under the scheme_matching.json key of the
 * resource manager. It also has calls to drop that file's cached copy and to add or remove the
 * SchemeParse parser for it. One lazily created instance is shared, and every call uses the same
 * file key.
 */
package com.quavivik.ralnotor.core.scheme.config;

import android.content.Context;

import com.quavivik.ralnotor.mmpkit.CCMMPManager;
import com.quavivik.ralnotor.mmpkit.CCMMPParseService;
import com.quavivik.ralnotor.mmpkit.CCMMPResourceType;
import com.quavivik.ralnotor.model.business.UrlMatchingVo;

/**
 * CCTalk网址的scheme映射
 */

public class SchemeMatchingConfigManager {
    private static final String MMP_ASSETS_FILE = "scheme_matching.json";
    private static SchemeMatchingConfigManager instance;
    /**
     * A zero-length array used only as the monitor for creating the instance.
     */
    private static byte[] lock = new byte[0];

    public static SchemeMatchingConfigManager getInstance() {
        // The first check skips the lock once the instance exists. The second, inside the lock,
        // stops two threads that both saw null from each building an instance.
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new SchemeMatchingConfigManager();
                }
            }
        }
        return instance;
    }

    private SchemeMatchingConfigManager() {

    }

    public UrlMatchingVo getSchemeMatchingConfig(Context context) {
        // SchemeConverterImpl treats a null result as no mapping.
        return CCMMPManager.getInstance().loadResource(context, MMP_ASSETS_FILE, CCMMPResourceType.CONFIG, UrlMatchingVo.class);
    }

    public void clearMMPCache(){
        CCMMPManager.getInstance().clearCache(MMP_ASSETS_FILE);
    }

    public void registerParse(){
        CCMMPParseService.getInstance().register(MMP_ASSETS_FILE,new SchemeParse());
    }

    public void unregisterParse(){
        CCMMPParseService.getInstance().unregister(MMP_ASSETS_FILE);
    }
}
