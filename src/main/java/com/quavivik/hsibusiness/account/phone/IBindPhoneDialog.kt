package com.quavivik.hsibusiness.account.phone

import android.content.Context

/**
 * Implementations report closing through listener.onDismiss; the option overload adds extra
 * settings.
 */
interface IBindPhoneDialog {
    /**
     * @param context 上下文
     * @param listener 弹窗关闭回调
     */
    fun showBindPhoneDialog(
        context: Context,
        listener: BindPhoneDialogListener
    )

    /**
     * @param context 上下文
     * @param option 参数选项
     * @param listener 弹窗关闭回调
     */
    fun showBindPhoneDialog(
        context: Context,
        option: BindPhoneDialogOption,
        listener: BindPhoneDialogListener
    )
}
