/*
 * Lazily created singleton that reports the user's search version. The version is read as an
 * Integer from the search_config.json resource through CCMMPManager and cached in user_version,
 * where -1 means nothing is cached. resetUserVersion clears both this cache and the CCMMP cache,
 * so the next read loads again. registerParse registers SearchParse with CCMMPParseService for
 * that file.
 */
package com.quavivik.ralnotor.search.config;

import android.content.Context;

import com.quavivik.ralnotor.mmpkit.CCMMPManager;
import com.quavivik.ralnotor.mmpkit.CCMMPParseService;
import com.quavivik.ralnotor.mmpkit.CCMMPResourceType;

public class SearchConfigManager {
    private static volatile SearchConfigManager mInstance;
    private static byte[] lock = new byte[] {};

    private static final String MMP_ASSETS_SEARCH_CONFIG_FILE = "search_config.json";

    private int user_version = -1;

    public static final int SEARCH_VERSION_V1 = 1;
    public static final int SEARCH_VERSION_V2 = 2;


    private SearchConfigManager(){

    }

    public static SearchConfigManager getInstance() {
        if(mInstance == null) {
            // This is double-checked locking: the volatile field lets the unlocked first check see
            // a fully built instance.
            synchronized (lock) {
                if(mInstance == null) {
                    mInstance = new SearchConfigManager();
                }
            }
        }

        return mInstance;
    }

    public int getUserVersion(Context context) {
        if(user_version != -1) {
            return user_version;
        }

        // This local shadows the field, so the field is only set through this.user_version below.
        Integer user_version = CCMMPManager.getInstance().loadResource(context, MMP_ASSETS_SEARCH_CONFIG_FILE, CCMMPResourceType.CONFIG, Integer.class);

        if(user_version != null) {
            this.user_version = user_version.intValue();
            return this.user_version;
        }

        // A null load returns version 1 without caching it, so the next call tries the load again.
        return SEARCH_VERSION_V1;
    }

    public void resetUserVersion() {
        this.user_version = -1;

        clearMMPCache();
    }

    public void clearMMPCache() {
        CCMMPManager.getInstance().clearCache(MMP_ASSETS_SEARCH_CONFIG_FILE);
    }

    public void registerParse() {
        CCMMPParseService.getInstance().register(MMP_ASSETS_SEARCH_CONFIG_FILE, new SearchParse());
    }

    public void unregisterParse() {
        CCMMPParseService.getInstance().unregister(MMP_ASSETS_SEARCH_CONFIG_FILE);
    }
}
