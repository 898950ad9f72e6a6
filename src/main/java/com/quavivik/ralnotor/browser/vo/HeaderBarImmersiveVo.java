package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Sets whether the page draws under the header bar. Read from the page's JSON by the JS bridge.
 */
public class HeaderBarImmersiveVo implements BaseJSModelData {
    private boolean immersive;

    public boolean isImmersive() {
        return immersive;
    }
}
