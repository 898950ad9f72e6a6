/*
 * Turns an MMP resource model into the notch device list. Only HJKitConfigAssembledResourceModel
 * inputs are used: the JSON string stored under notch_device_matching is read from them, logged at
 * debug level, and deserialized with JSONUtils into NotchDeviceMatchingVo. A null input or any
 * other model type gives null.
 */
package com.quavivik.ralnotor.core.notch.config;

import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.mmpkit.CCMMPParse;
import com.quavivik.ralnotor.model.business.NotchDeviceMatchingVo;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;

/**
 * 对MMP文件进行解析
 */
public class NotchDeviceParse implements CCMMPParse<NotchDeviceMatchingVo> {

    private final static String MMP_SCHEME_CONFIG_KEY = "notch_device_matching";


    @Override
    public NotchDeviceMatchingVo parse(BaseAssembledResourceModel baseAssembledResourceModel) {
        HJKitConfigAssembledResourceModel hjKitConfigAssembledResourceModel = null;
        // instanceof is already false for null, so the result is the same without the null check.
        if (baseAssembledResourceModel != null && baseAssembledResourceModel instanceof HJKitConfigAssembledResourceModel) {
            hjKitConfigAssembledResourceModel = (HJKitConfigAssembledResourceModel) baseAssembledResourceModel;
        }
        NotchDeviceMatchingVo deviceMatchingVo = null;
        if (hjKitConfigAssembledResourceModel != null) {
            String s = hjKitConfigAssembledResourceModel.getConfig(MMP_SCHEME_CONFIG_KEY);
            LogUtils.d("jsonString: " + s);
            deviceMatchingVo = JSONUtils.fromJsonString(s, NotchDeviceMatchingVo.class);
        }
        return deviceMatchingVo;
    }
}
