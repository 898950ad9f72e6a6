/*
 * Forwards both bind-phone dialog overloads, arguments unchanged, to an implementation supplied at
 * runtime through inject.
 */
package com.quavivik.hsibusiness.account.phone

import android.content.Context

object BindPhoneDialogHammer : IBindPhoneDialog {

    /**
     * Must be set by inject before either show call, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mIBindPhoneDialogImpl: IBindPhoneDialog

    /**
     * A later call replaces the earlier implementation.
     */
    fun inject(iBindPhoneDialogImpl: IBindPhoneDialog) {
        this.mIBindPhoneDialogImpl = iBindPhoneDialogImpl
    }

    override fun showBindPhoneDialog(context: Context, listener: BindPhoneDialogListener) {
        mIBindPhoneDialogImpl.showBindPhoneDialog(context, listener)
    }

    override fun showBindPhoneDialog(context: Context, option: BindPhoneDialogOption, listener: BindPhoneDialogListener) {
        mIBindPhoneDialogImpl.showBindPhoneDialog(context, option, listener)
    }
}
