package com.quavivik.ralnotor.module.js.object;

import o.JSVo;

/**
 * @Action:
 * 展示 我的课程（我的订单）页面
 */

public class EnterCourseOrderVo implements JSVo {
}
