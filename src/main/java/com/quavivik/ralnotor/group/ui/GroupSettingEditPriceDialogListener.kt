/*
 * Handles the price edit dialog. A positive entry is cleaned of a trailing dot, parsed to a Double
 * and passed to the fragment. onNegative and onConfirm both clear the fragment's mCommonDialog
 * reference and dismiss the dialog.
 */
package com.quavivik.ralnotor.group.ui

import android.content.DialogInterface
import com.quavivik.ralnotor.group.ui.widget.PriceEditDialog

class GroupSettingEditPriceDialogListener internal constructor(
    private val isContentLayoutVisible: Boolean,
    private val fragment: GroupSettingFragment
) : PriceEditDialog.OnDialogListener {
    override fun onPositive(
        dialog: DialogInterface,
        content: String
    ) {
        var newPrice = content
        // 去掉最后一个"."
        if (newPrice.isNotEmpty() && newPrice.endsWith(".")) {
            // For example, "12." becomes "12" before parsing, while "." becomes empty, so no price
            // is sent.
            newPrice = newPrice.substring(0, newPrice.length - 1)
        }
        // Both branches apply the price; only when the content layout is hidden is the click also
        // reported, with the cleaned text.
        if (isContentLayoutVisible) {
            if (newPrice.isNotEmpty()) {
                fragment.changeGroupPrice(newPrice.toDouble(), dialog)
            }
        } else {
            if (newPrice.isNotEmpty()) {
                val price = newPrice.toDouble()
                fragment.changeGroupPrice(price, dialog)
                fragment.biReportClickEditPrice(newPrice)
            }
        }
    }

    override fun onNegative(dialog: DialogInterface) {
        if (fragment.mCommonDialog != null) {
            fragment.mCommonDialog = null
        }
        dialog.dismiss()
    }

    override fun onConfirm(dialog: DialogInterface) {
        if (fragment.mCommonDialog != null) {
            fragment.mCommonDialog = null
        }
        dialog.dismiss()
    }
}
