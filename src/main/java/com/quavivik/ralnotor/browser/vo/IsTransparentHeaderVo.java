package com.quavivik.ralnotor.browser.vo;

import com.quavivik.js.BaseJSModelData;

/**
 * Description : the jsbridge vo to identify is transparent header.
 */

public class IsTransparentHeaderVo implements BaseJSModelData {
}
