/*
 * Supplies the JS-event processors for the account login browser, choosing for each one between an
 * X5 variant and a standard variant according to the account option's X5 flag. Every getter reads
 * the flag through the SDK singleton on each call and returns a new processor, so a change to the
 * option takes effect at the next lookup.
 */
package com.quavivik.account.html5;

import com.quavivik.account.HJAccountSDK;
import com.quavivik.browser.AbsWebBrowserJSEvent;
import com.quavivik.browser.processor.BaseHideActionBarDataProcessor;
import com.quavivik.browser.processor.BaseHideLoadingDataProcessor;
import com.quavivik.browser.processor.BaseSetBackgroundNotTransparentDataProcessor;
import com.quavivik.browser.processor.BaseSetBackgroundTransparentDataProcessor;
import com.quavivik.browser.processor.BaseShowActionBarDataProcessor;
import com.quavivik.browser.processor.BaseShowLoadingDataProcessor;
import com.quavivik.browser.processor.HNFPProcessor;
import com.quavivik.browser.processor.HideActionBarDataProcessor;
import com.quavivik.browser.processor.HideLoadingDataProcessor;
import com.quavivik.browser.processor.ServiceEnvironmentDataProcessor;
import com.quavivik.browser.processor.SetBackgroundNotTransparentDataProcessor;
import com.quavivik.browser.processor.SetBackgroundTransparentDataProcessor;
import com.quavivik.browser.processor.ShowActionBarDataProcessor;
import com.quavivik.browser.processor.ShowLoadingDataProcessor;
import com.quavivik.browser.processor.X5HNFPProcessor;
import com.quavivik.browser.processor.X5HideActionBarDataProcessor;
import com.quavivik.browser.processor.X5HideLoadingDataProcessor;
import com.quavivik.browser.processor.X5ServiceEnvironmentDataProcessor;
import com.quavivik.browser.processor.X5SetBackgroundNotTransparentDataProcessor;
import com.quavivik.browser.processor.X5SetBackgroundTransparentDataProcessor;
import com.quavivik.browser.processor.X5ShowActionBarDataProcessor;
import com.quavivik.browser.processor.X5ShowLoadingDataProcessor;
import com.quavivik.common.util.LogUtils;
import com.quavivik.js.processor.BaseDataProcessor;

public class WebBrowserJSEventLoginImpl extends AbsWebBrowserJSEvent {

    @Override
    protected BaseDataProcessor getTracetNoProcessor() {
        // getAccountOption is dereferenced without a check, so it must not return null when the
        // processors are looked up.
        boolean enableX5 = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
        if (enableX5) {
            // Unlike the getters below, this one does not log the flag.
            return new X5HNFPProcessor();
        } else {
            return new HNFPProcessor();
        }
    }

    @Override
    protected BaseShowActionBarDataProcessor getShowActionBarDataProcessor() {
        boolean enableX5 = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
        LogUtils.d("AccountOption -- X5Enable: " + enableX5);
        if (enableX5) {
            return new X5ShowActionBarDataProcessor();
        } else {
            return new ShowActionBarDataProcessor();
        }
    }

    @Override
    protected BaseHideActionBarDataProcessor getHideActionBarDataProcessor() {
        boolean enableX5 = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
        LogUtils.d("AccountOption -- X5Enable: " + enableX5);
        if (enableX5) {
            return new X5HideActionBarDataProcessor();
        } else {
            return new HideActionBarDataProcessor();
        }
    }

    @Override
    protected BaseSetBackgroundTransparentDataProcessor getSetBackgroundTransparentDataProcessor() {
        boolean enableX5 = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
        LogUtils.d("AccountOption -- X5Enable: " + enableX5);
        if (enableX5) {
            return new X5SetBackgroundTransparentDataProcessor();
        } else {
            return new SetBackgroundTransparentDataProcessor();
        }
    }

    @Override
    protected BaseSetBackgroundNotTransparentDataProcessor getSetBackgroundNotTransparentDataProcessor() {
        boolean enableX5 = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
        LogUtils.d("AccountOption -- X5Enable: " + enableX5);
        if (enableX5) {
            return new X5SetBackgroundNotTransparentDataProcessor();
        } else {
            return new SetBackgroundNotTransparentDataProcessor();
        }
    }

    @Override
    protected BaseHideLoadingDataProcessor getHideLoadingDataProcessor() {
        boolean enableX5 = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
        LogUtils.d("AccountOption -- X5Enable: " + enableX5);
        if (enableX5) {
            return new X5HideLoadingDataProcessor();
        } else {
            return new HideLoadingDataProcessor();
        }
    }

    @Override
    protected BaseShowLoadingDataProcessor getShowLoadingDataProcessor() {
        boolean enableX5 = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
        LogUtils.d("AccountOption -- X5Enable: " + enableX5);
        if (enableX5) {
            return new X5ShowLoadingDataProcessor();
        } else {
            return new ShowLoadingDataProcessor();
        }
    }

    @Override
    protected BaseDataProcessor getServiceEnvironmentDataProcessor() {
        boolean enableX5 = HJAccountSDK.getInstance().getAccountOption().isX5Enable();
        LogUtils.d("AccountOption -- X5Enable: " + enableX5);
        if (enableX5) {
            return new X5ServiceEnvironmentDataProcessor();
        } else {
            return new ServiceEnvironmentDataProcessor();
        }
    }
}
