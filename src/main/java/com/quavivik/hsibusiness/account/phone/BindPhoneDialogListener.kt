package com.quavivik.hsibusiness.account.phone

/**
 * 绑定手机号弹窗监听接口
 */
interface BindPhoneDialogListener {

    /**
     * 弹窗关闭时回调
     */
    fun onDismiss(result: Int)
}
