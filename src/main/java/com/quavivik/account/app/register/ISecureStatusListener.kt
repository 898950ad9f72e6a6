package com.quavivik.account.app.register

/**
 *
 * 登录密码、支付密码以及实名认证修改之后的状态回调
 *
 */
interface ISecureStatusListener {

    /**
     *
     * 支付密码状态回调
     */
    fun onPayPasswordChanged(isPayPasswordChanged: Boolean)


    /**
     *
     * 登录密码状态回调
     */
    fun onPasswordChanged(isPasswordChanged: Boolean)

  /**
     * 实名认证状态回调
     *
     * @param isRealNameAuthChanged 修改的结果
     */

    fun onRealNameAuthChanged(isRealNameAuthChanged: Boolean)
}
