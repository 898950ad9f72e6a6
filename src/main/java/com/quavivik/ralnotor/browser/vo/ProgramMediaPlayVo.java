package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * The page started playing its media; no data. Read from the page's JSON by the JS bridge.
 */
public class ProgramMediaPlayVo implements BaseJSModelData {
}
