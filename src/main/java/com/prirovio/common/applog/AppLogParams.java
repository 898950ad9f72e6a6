package com.prirovio.common.applog;

import com.bytedance.applog.UriConfig;

/**
 * The AppLog report server of a region.
 */
public class AppLogParams {
    public static UriConfig getUriConfig(String region) {
        return new UriConfig(region);
    }
}
