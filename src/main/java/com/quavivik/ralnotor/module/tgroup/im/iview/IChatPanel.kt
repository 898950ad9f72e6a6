/*
 * Declares a chat panel that the host sets up by passing handlers for user info lookup, head
 * clicks and messages, plus a Config. The host forwards touch and key events through the two
 * Boolean-returning methods.
 */
package com.quavivik.ralnotor.module.tgroup.im.iview

import android.view.KeyEvent
import android.view.MotionEvent

interface IChatPanel {

    /**
     * <p>
     * 适配用户信息，业务方来负责
     * </p>
     */
    fun handleUserTransform(handler: UserTransformHandler)

    /**
     * <p>
     * 处理用户信息点击事件，业务方来负责
     * </p>
     */
    fun handleUserHeadClick(handler: UserHeadClickHandler)

    fun handleMessage(handler: MessageHandler)

    /**
     * <p>
     * 配置列表
     * </p>
     */
    fun config(config: Config)

    fun dispatchTouchEvent(event: MotionEvent): Boolean

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
}
