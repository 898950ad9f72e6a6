/*
 * Shows a bottom dialog where the user picks between content mode and chat mode for a group.
 * Construction inflates the layout, wires each button, its matching image and the close icon to
 * onClick, and builds the dialog once. showAtLocation highlights the given mode and shows the
 * dialog. Picking the other mode restyles the buttons, passes that mode to selectCallback and
 * closes the dialog. Picking the mode that is already current does nothing and leaves the dialog
 * open.
 */
package com.quavivik.ralnotor.group.ui.popwindow

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import com.quavivik.ralnotor.group.R

class GroupOpenModePopupWindow(val context: Context?) : View.OnClickListener {

    enum class MODE {
        CONTENT, CHAT
    }

    /**
     * The highlighted mode, written only by updateView, so showAtLocation replaces this starting
     * value before the dialog appears.
     */
    private var currentMode = MODE.CONTENT


    private val mode_bt_chat: Button
    private val mode_bt_content: Button

    private val dialog: Dialog

    /**
     * Receives the newly picked mode; when it is null, a pick still restyles the buttons and
     * closes the dialog.
     */
    var selectCallback: ((MODE) -> Unit)? = null


    init {

        // A null context makes this cast fail, so construction needs a real context.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.cc_group_popwindow_group_open_mode, null)

        mode_bt_content = contentView.findViewById<Button>(R.id.btn_mode_content)
        mode_bt_chat = contentView.findViewById<Button>(R.id.btn_mode_chat)

        mode_bt_content.setOnClickListener(this)
        mode_bt_chat.setOnClickListener(this)
        contentView.findViewById<View>(R.id.image_close).setOnClickListener(this)
        contentView.findViewById<View>(R.id.img_mode_content).setOnClickListener(this)
        contentView.findViewById<View>(R.id.img_mode_chat).setOnClickListener(this)

        dialog = createDialog(context, contentView)

    }

    private fun createDialog(context: Context?, contentView: View): Dialog {

        val dialog = Dialog(context)
        // Must come before setContentView, because Android requires window features to be
        // requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(contentView)
        val dialogWindow = dialog.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        dialogWindow.setWindowAnimations(com.quavivik.ralnotor.share.R.style.cc_share_pop_window_anim)// 添加动画
        // The transparent window background leaves the layout's own background visible, and the
        // width matches the screen while the height wraps the content.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = dialog.window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.attributes = lp
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_mode_content, R.id.btn_mode_content -> {
                // Tapping the mode already shown returns early, so neither the callback nor
                // dismiss runs.
                if (currentMode == MODE.CONTENT) {
                    return
                }
                updateView(MODE.CONTENT)
                selectCallback?.invoke(MODE.CONTENT)
                dialog.dismiss()
            }
            R.id.img_mode_chat, R.id.btn_mode_chat -> {
                if (currentMode == MODE.CHAT) {
                    return
                }
                updateView(MODE.CHAT)
                selectCallback?.invoke(MODE.CHAT)
                dialog.dismiss()
            }
            R.id.image_close -> {
                dialog.dismiss()
            }
        }
    }


    fun showAtLocation(mode: MODE, parent: View, gravity: Int, x: Int, y: Int) {
        updateView(mode)
        dialog.show()
    }

    private fun updateView(mode: MODE) {
        // Stored first so that the next onClick compares against this mode.
        currentMode = mode
        // The selected button gets the confirm selector with white text, and the other button gets
        // the cancle selector with the parsed color as its text color.
        when (mode) {
            MODE.CONTENT -> {
                mode_bt_content.setBackgroundDrawable(context?.resources?.getDrawable(R.drawable.cc_group_btn_dialog_confirm_selector))
                mode_bt_chat.setBackgroundDrawable(context?.resources?.getDrawable(R.drawable.cc_group_btn_dialog_cancle_selector))
                mode_bt_chat.setTextColor(Color.parseColor("#ff2f5aff"))
                mode_bt_content.setTextColor(Color.WHITE)
            }
            MODE.CHAT -> {
                mode_bt_content.setBackgroundDrawable(context?.resources?.getDrawable(R.drawable.cc_group_btn_dialog_cancle_selector))
                mode_bt_chat.setBackgroundDrawable(context?.resources?.getDrawable(R.drawable.cc_group_btn_dialog_confirm_selector))
                mode_bt_content.setTextColor(Color.parseColor("#ff2f5aff"))
                mode_bt_chat.setTextColor(Color.WHITE)
            }
        }
    }

}
