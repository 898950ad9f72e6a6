package com.quavivik.hsrating.page

import android.view.View
import androidx.annotation.IdRes

/**
 * 按 id 查找 View 并转换为指定类型
 */
private inline fun <reified T : View> View.findView(@IdRes idRes: Int): T =
    findViewById<View>(idRes) as T
