/*
 * Shows a PickerContainer inside a CommonDialog and reports the chosen string. Setup makes cancel
 * only dismiss, and makes ok dismiss and then pass on the container's selectItem. Callers set the
 * data and the selection, then showPick stores the callback and opens the dialog.
 */
package com.quavivik.hsview

import android.content.Context
import android.view.View
import com.quavivik.hsview.dialog.CommonDialog

open class Picker(context: Context) {

    var dialog: CommonDialog? = CommonDialog(context)

    var pickView: PickerContainer? = PickerContainer(context)

    var pickResultCallback: (String) -> Unit = {}

    init {
        dialog?.replaceContainerView(pickView)
        dialog?.setLeftButtonRes(R.string.cancel, View.OnClickListener {
            dialog?.dismiss()
        })
        dialog?.setRightButtonRes(R.string.ok, View.OnClickListener {
            dialog?.dismiss()
            // When selectItem is null, no callback is made.
            pickView?.selectItem?.let {
                pickResultCallback(it)
            }
        })
    }

    fun setDataSource(data: List<String>) {
        pickView?.setDataSource(data)
    }

    fun setSelectItem(item: String) {
        pickView?.setSelectItem(item)
    }

    fun showPick(callback: (String) -> Unit) {
        pickResultCallback = callback
        dialog?.show()
    }

}
