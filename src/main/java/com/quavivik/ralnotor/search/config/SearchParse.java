/*
 * Turns an assembled MMP config model into the search version number. It reads the search_config
 * entry as a JSON string and takes its use_version integer, with SEARCH_VERSION_V1 as the fallback
 * in every other case.
 */
package com.quavivik.ralnotor.search.config;

import android.text.TextUtils;

import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.mmpkit.CCMMPParse;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;

public class SearchParse implements CCMMPParse<Integer> {
    private static final String MMP_SEARCH_CONFIG_KEY = "search_config";
    private static final String MMP_ASSETS_USER_VERSION = "use_version";

    @Override
    public Integer parse(BaseAssembledResourceModel model) {
        HJKitConfigAssembledResourceModel hjConfigModel = null;

        if (model != null && model instanceof HJKitConfigAssembledResourceModel) {
            hjConfigModel = (HJKitConfigAssembledResourceModel) model;
        }

        // A null model, or a model of another type, falls through to version 1.
        if ( hjConfigModel != null) {
            String jsonStr = hjConfigModel.getConfig(MMP_SEARCH_CONFIG_KEY);

            // An empty entry also yields 1; for non-empty JSON, JSONUtils.getInt is given 1 as its
            // default.
            if(!TextUtils.isEmpty(jsonStr)) {
                int v = JSONUtils.getInt(jsonStr, MMP_ASSETS_USER_VERSION, SearchConfigManager.SEARCH_VERSION_V1);

                return v;
            }
        }

        return SearchConfigManager.SEARCH_VERSION_V1;
    }
}
