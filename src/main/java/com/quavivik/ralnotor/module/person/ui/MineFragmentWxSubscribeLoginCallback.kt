/*
 * Login callback for the WeChat subscribe entry. After a successful login it fetches the WeChat
 * config and reports the click twice. Before the previous page finishes, it calls onFinish
 * immediately.
 */
package com.quavivik.ralnotor.module.person.ui

import com.quavivik.ralnotor.account.OnLoginCallback

internal class MineFragmentWxSubscribeLoginCallback(
    private val fragment: MineFragment
) : OnLoginCallback.SimpleLoginCallback() {

    override fun onLoginSuccess() {
        fragment.getWechatConfig()
        fragment.biReportNoSourceUser("my_wechat_click")
        fragment.biForSubscribeWeChatClick("click")
    }

    override fun onPrePageFinish(callback: OnLoginCallback.OnPrePageFinishCallback) {
        callback.onFinish()
    }
}
