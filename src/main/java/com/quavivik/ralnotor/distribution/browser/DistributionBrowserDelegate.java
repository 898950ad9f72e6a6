/*
 * Registers two web-to-native actions for the browser layer: each BrowserSpec pairs an action name
 * with an EnterPromoteManageVo data model and the processor that handles it. One action opens
 * promoter management and the other opens promoted-goods management.
 */
package com.quavivik.ralnotor.distribution.browser;

import com.quavivik.ralnotor.browser.BrowserSpec;
import com.quavivik.ralnotor.browser.OnBrowserDelegate;
import com.quavivik.ralnotor.browser.vo.EnterPromoteManageVo;
import com.quavivik.ralnotor.distribution.browser.processor.EnterPromoteGoodsManageProcessor;
import com.quavivik.ralnotor.distribution.browser.processor.EnterPromoterManegeProcessor;

import java.util.Arrays;
import java.util.List;

/**
 * 分销相关的 web 交互
 * */
public class DistributionBrowserDelegate extends OnBrowserDelegate {

    @Override
    public List<BrowserSpec> getBrowserSpec() {
        // Arrays.asList returns a fixed-size list, so callers can read the specs but cannot add or
        // remove any. Fresh processor and model instances are built on every call.
        List<BrowserSpec> specList = Arrays.asList(
                new BrowserSpec(
                        "enter_promoter_manage",
                        new EnterPromoteManageVo(),
                        new EnterPromoterManegeProcessor()),
                new BrowserSpec(
                        "enter_promote_goods_manage",
                        new EnterPromoteManageVo(),
                        new EnterPromoteGoodsManageProcessor())
        );
        return specList;
    }
}
