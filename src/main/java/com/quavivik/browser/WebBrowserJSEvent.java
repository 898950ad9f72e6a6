/*
 * Supplies the concrete data processors for the page JS events, one override per event hook
 * declared by AbsWebBrowserJSEvent. Each getter builds a new processor on every call, so no
 * processor state is shared between calls. Changing how one event is handled here means returning
 * a different processor from that getter.
 */
package com.quavivik.browser;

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
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * Web页面的JS处理事件
 */
public class WebBrowserJSEvent extends AbsWebBrowserJSEvent {
    @Override
    protected BaseDataProcessor getTracetNoProcessor() {
        // Hands out HNFPProcessor for the getTracetNoProcessor hook, typed only as
        // BaseDataProcessor.
        return new HNFPProcessor();
    }
    /**
     * HNShowActionBar事件对应的数据处理类
     *
     * @return {@link BaseShowActionBarDataProcessor}
     */
    @Override
    protected BaseShowActionBarDataProcessor getShowActionBarDataProcessor() {
        // Returns the action bar show processor as its base type, so a subclass can substitute its
        // own.
        return new ShowActionBarDataProcessor();
    }

    /**
     * HNHideActionBar事件对应的数据处理类
     *
     * @return {@link BaseHideActionBarDataProcessor}
     */
    @Override
    protected BaseHideActionBarDataProcessor getHideActionBarDataProcessor() {
        return new HideActionBarDataProcessor();
    }

    /**
     * HNSetBackgroundTransparent事件对应的数据处理类
     *
     * @return {@link BaseSetBackgroundTransparentDataProcessor}
     */
    @Override
    protected BaseSetBackgroundTransparentDataProcessor getSetBackgroundTransparentDataProcessor() {

        // The transparent and non-transparent background handlers are separate classes, each
        // returned by its own hook.
        return new SetBackgroundTransparentDataProcessor();
    }

    /**
     * HNSetBackgroundNotTransparent事件对应的数据处理类
     *
     * @return {@link BaseSetBackgroundNotTransparentDataProcessor}
     */
    @Override
    protected BaseSetBackgroundNotTransparentDataProcessor getSetBackgroundNotTransparentDataProcessor() {

        return new SetBackgroundNotTransparentDataProcessor();
    }

    /**
     * HNHideLoading事件对应的数据处理类
     *
     * @return {@link BaseHideLoadingDataProcessor}
     */
    @Override
    protected BaseHideLoadingDataProcessor getHideLoadingDataProcessor() {

        return new HideLoadingDataProcessor();
    }

    /**
     * HNShowLoading事件对应的数据处理类
     *
     * @return {@link BaseShowLoadingDataProcessor}
     */
    @Override
    protected BaseShowLoadingDataProcessor getShowLoadingDataProcessor() {
        return new ShowLoadingDataProcessor();
    }


    /**
     * 服务环境切换事件对应的数据处理类
     */
    @Override
    protected BaseDataProcessor getServiceEnvironmentDataProcessor() {
        // Typed as plain BaseDataProcessor like the first hook, with no narrower base type.
        return new ServiceEnvironmentDataProcessor();
    }

}
