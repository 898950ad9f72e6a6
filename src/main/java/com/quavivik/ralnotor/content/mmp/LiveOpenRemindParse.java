/*
 * Reads the live-open remind delay from a config model, where it is stored in seconds, and returns
 * it in milliseconds. It returns -1 when the model is null, is of another type, or holds an empty
 * value.
 */
package com.quavivik.ralnotor.content.mmp;

import android.text.TextUtils;

import com.quavivik.ralnotor.mmpkit.CCMMPParse;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;

/**
 * 直播开启提醒配置解析
 */
public class LiveOpenRemindParse implements CCMMPParse<Long> {

    private final static String MMP_LIVE_OPEN_REMIND_CONFIG_KEY = "live_open_remind_show_delay";

    @Override
    public Long parse(BaseAssembledResourceModel baseAssembledResourceModel) {
        HJKitConfigAssembledResourceModel hjKitConfigAssembledResourceModel = null;
        if (baseAssembledResourceModel!=null && baseAssembledResourceModel instanceof HJKitConfigAssembledResourceModel) {
            hjKitConfigAssembledResourceModel = (HJKitConfigAssembledResourceModel) baseAssembledResourceModel;
        }
        if (hjKitConfigAssembledResourceModel!=null) {
            String time = hjKitConfigAssembledResourceModel.getConfig(MMP_LIVE_OPEN_REMIND_CONFIG_KEY);
            // For example "5" becomes 5000 ms; text that is not a whole number makes Long.valueOf
            // throw NumberFormatException.
            if (!TextUtils.isEmpty(time)) {
                // 配置值为秒，转换为毫秒
                return Long.valueOf(time)*1000;
            }
        }
        // -1 marks a missing value, so callers that unbox the result get a number rather than
        // null.
        return -1l;
    }
}
