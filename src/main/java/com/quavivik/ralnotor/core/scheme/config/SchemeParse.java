/*
 * Turns a resource model into a UrlMatchingVo by reading the JSON text stored under the
 * scheme_matching config key and parsing it. Any model that is not an
 * HJKitConfigAssembledResourceModel, including null, gives null.
 */
package com.quavivik.ralnotor.core.scheme.config;

import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.mmpkit.CCMMPParse;
import com.quavivik.ralnotor.model.business.UrlMatchingVo;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;

public class SchemeParse implements CCMMPParse<UrlMatchingVo> {
    private static final String MMP_SCHEME_CONFIG_KEY = "scheme_matching";

    public SchemeParse(){

    }

    @Override
    public UrlMatchingVo parse(BaseAssembledResourceModel resourceModel) {
        HJKitConfigAssembledResourceModel hjKitConfigAssembledResourceModel = null;
        // instanceof is already false for null, so the null check does not change the outcome.
        if (resourceModel != null && resourceModel instanceof HJKitConfigAssembledResourceModel){
            hjKitConfigAssembledResourceModel = (HJKitConfigAssembledResourceModel) resourceModel;
        }
        UrlMatchingVo vo = null;
        if (hjKitConfigAssembledResourceModel != null){
            String jsonString = hjKitConfigAssembledResourceModel.getConfig(MMP_SCHEME_CONFIG_KEY);
            LogUtils.d("jsonString: "+jsonString);
            // What a missing or malformed JSON string yields depends on JSONUtils.fromJsonString.
            vo = JSONUtils.fromJsonString(jsonString, UrlMatchingVo.class);
        }
        return vo;
    }
}
