/*
 * Supplies this module's browser specs: getBrowserSpec maps the single name "enter_weike_page" to
 * EnterWeiKeVo as its data model and to EnterWeiKeProcessor as its handler.
 */
package com.quavivik.ralnotor.weike.browser;

import com.quavivik.ralnotor.browser.BrowserSpec;
import com.quavivik.ralnotor.browser.OnBrowserDelegate;
import com.quavivik.ralnotor.browser.vo.EnterWeiKeVo;
import com.quavivik.ralnotor.weike.browser.processor.EnterWeiKeProcessor;

import java.util.Arrays;
import java.util.List;

/**
 * OnBrowser 委托， 主要是维护一些 weike的事务
 */

public class WeiKeBrowserDelegate extends OnBrowserDelegate
{

    @Override
    public List<BrowserSpec> getBrowserSpec()
    {
        // Arrays.asList returns a fixed-size list, so callers cannot add entries to it.
        List<BrowserSpec> browserSpecs = Arrays.asList(
                new BrowserSpec("enter_weike_page", new EnterWeiKeVo(), new EnterWeiKeProcessor())
        );

        return browserSpecs;
    }
}
