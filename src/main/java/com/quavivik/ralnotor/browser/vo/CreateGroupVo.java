package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * The page's create-group request; it carries no data. Read from the page's JSON by the JS bridge.
 */
public class CreateGroupVo implements BaseJSModelData {
}
