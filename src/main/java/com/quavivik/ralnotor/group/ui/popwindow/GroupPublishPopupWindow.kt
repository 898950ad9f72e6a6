/*
 * Builds a bottom-anchored, full-width publish chooser dialog once, at construction, and turns
 * taps on its options into a MODE passed to a caller-supplied callback. The init block inflates
 * the layout, points every tappable view at this object's onClick, then hands the view to
 * createDialog. show, dismiss and isShowing just delegate to that dialog. Only the close image
 * dismisses it, so a callback that wants the dialog gone after a choice must call dismiss itself.
 */
package com.quavivik.ralnotor.group.ui.popwindow

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.quavivik.ralnotor.group.R

/**
 * 社群发布弹出框
 */
@Suppress("DEPRECATION")
class GroupPublishPopupWindow(
        val context: Context?
) : View.OnClickListener {
    private var image_homework: ImageView
    private var image_post: ImageView
    private var dialog: Dialog? = null
    private var image_notice: ImageView
    /**
     * Public, so callers can reach the notice row directly; nothing in this class changes it after
     * the lookup.
     */
    var linearNoticeContainer: LinearLayout
    /**
     * Receives the chosen MODE; while it is null, option taps do nothing and only close has an
     * effect.
     */
    private var selectCallback: ((MODE) -> Unit)? = null

    init {
        // A null context makes this cast throw, so a real context is needed despite the nullable
        // parameter.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.cc_group_popwindow_group_publish, null)
        image_homework = view.findViewById<View>(R.id.image_homework) as ImageView
        image_post = view.findViewById<View>(R.id.image_post) as ImageView
        image_notice = view.findViewById<View>(R.id.image_notice) as ImageView
        linearNoticeContainer = view.findViewById<View>(R.id.linear_notice_container) as LinearLayout
        // The image and text views of the same option share this listener, so either one selects
        // the option; onClick tells them apart by id.
        image_homework.setOnClickListener(this)
        image_post.setOnClickListener(this)
        image_notice.setOnClickListener(this)
        val imageClose = view.findViewById<View>(R.id.image_close)
        val textHomework = view.findViewById<View>(R.id.text_homework)
        val imagePost = view.findViewById<View>(R.id.text_post)
        imageClose.setOnClickListener(this)
        textHomework.setOnClickListener(this)
        imagePost.setOnClickListener(this)
        dialog = createDialog(context, view)
    }


    private fun createDialog(context: Context?, contentView: View): Dialog {
        val dialog = Dialog(context)
        // This call must come before setContentView, since Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(contentView)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(com.quavivik.ralnotor.share.R.style.cc_share_pop_window_anim)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // The attributes are read, changed and assigned back so the window takes the full width
        // and its content's height.
        val attributes = dialog.window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = attributes
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }


    /**
     * A disabled image no longer delivers clicks to onClick; the text views for post and homework
     * keep their listeners either way.
     */
    fun setMute(isMute: Boolean) {
        if (isMute) {
            image_post.isEnabled = false
            image_homework.isEnabled = false
            image_post.setImageResource(R.drawable.cc_group_icon_post_normal)
            image_homework.setImageResource(R.drawable.cc_group_icon_task_normal)
        } else {
            image_post.isEnabled = true
            image_homework.isEnabled = true
            image_post.setImageResource(R.drawable.cc_group_icon_post_normal)
            image_homework.setImageResource(R.drawable.cc_group_icon_task_normal)
        }


    }


    override fun onClick(v: View?) {
        val id = v?.id
        // A null view gives a null id, which matches no branch, so nothing happens.
        val isHomework = id == R.id.text_homework || id == R.id.image_homework

        if (isHomework) {
            selectCallback?.invoke(MODE.HOMEWORK)
            return
        }

        val isPost = id == R.id.text_post || id == R.id.image_post

        if (isPost) {
            selectCallback?.invoke(MODE.POST)
            return
        }

        val isAnnouncement = id == R.id.text_notice || id == R.id.image_notice

        if (isAnnouncement) {
            selectCallback?.invoke(MODE.NOTICE)
            return
        }

        val isClose = id == R.id.image_close

        if (isClose) {
            dialog?.dismiss()
            return
        }
    }

    fun show() {
        dialog?.show()
    }


    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    fun dismiss() {
        dialog?.dismiss()
    }


    fun setSelectCallback(selectCallback: ((MODE) -> Unit)?) {
        this.selectCallback = selectCallback
    }

    fun getSelectCallback(): ((MODE) -> Unit)? {
        return selectCallback
    }

    enum class MODE {
        HOMEWORK, POST, NOTICE
    }

}
