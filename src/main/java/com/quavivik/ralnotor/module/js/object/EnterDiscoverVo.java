package com.quavivik.ralnotor.module.js.object;

import o.JSVo;

/**
 * @Action:
 * 跳转到发现页面
 */

public class EnterDiscoverVo implements JSVo {
}
