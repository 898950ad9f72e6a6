/*
 * Carries the splash view's listener and countdown timing on top of the shared ad options.
 */
package com.quavivik.ads.module.splash;

import com.quavivik.ads.HJAdsOptions;

/**
 * 配置项
 */

public class SplashOptions extends HJAdsOptions {

    public SplashView.SplashViewListener mSplashViewListener;
    //显示时长 默认 3000
    public long timerCount = 3000;
    //间隔时长 默认1000
    public long timerIntervalCount = 1000;

}
