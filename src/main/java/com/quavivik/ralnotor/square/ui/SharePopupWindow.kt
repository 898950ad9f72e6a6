/*
 * Builds a full-width popup of share and action entries, choosing which entries appear from the
 * integer type and from whether the content belongs to the current user. Construction inflates the
 * layout and runs init once. init sets each entry's visibility and some labels in one when block,
 * then wires each entry to dismiss the popup and call one OnShareListener method. Showing the
 * popup through showAtLocation dims the host Activity window to alpha 0.7, and the overridden
 * dismiss sets it back to 1, so the two calls work as a pair.
 */
package com.quavivik.ralnotor.square.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.utils.gone
import com.quavivik.ralnotor.square.utils.visible

/**
 * isMine switches between the owner entries (delete, edit) and the non-owner entries (complaint,
 * shield user). shieldType is read only by type 1 and may be null, which compares unequal to 2.
 */
class SharePopupWindow(
    private val mContext: Context,
    private val isMine: Boolean,
    private val type: Int, private val mListener: OnShareListener,
    private val shieldType: Int? = 0
) : PopupWindow() {

    /**
     * Constructor properties are assigned before this block runs, so init can read mContext, type,
     * isMine and shieldType.
     */
    init {
        init()
    }

    /**
     * The popup spans the full width and wraps its content height. isFocusable plus
     * isOutsideTouchable lets a tap outside the popup close it.
     */
    private fun init() {
        // Inflating with a null root drops the layout root's own layout params, which is why width
        // and height are set on the popup right after.
        val view = LayoutInflater.from(mContext).inflate(R.layout.flippin_app_pop_share, null)
        contentView = view
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        animationStyle = R.style.flippin_app_anim_style
        val tvSend = view.findViewById<TextView>(R.id.tv_send)
        val tvSendWxFriend = view.findViewById<TextView>(R.id.tv_send_wx_friends)
        val tvSendWxZone = view.findViewById<TextView>(R.id.tv_send_wx_circle)
        val tvSendQQ = view.findViewById<TextView>(R.id.tv_send_qq)
        val tvSendWeibo = view.findViewById<TextView>(R.id.tv_send_weibo)
        val tvCopyLink = view.findViewById<TextView>(R.id.tv_copy_link)
        val tvComplaint = view.findViewById<TextView>(R.id.tv_complaint)
        val tvShieldUser = view.findViewById<TextView>(R.id.tv_shield_user)
        val tvShieldContent = view.findViewById<TextView>(R.id.tv_shield_content)
        val tvDel = view.findViewById<TextView>(R.id.tv_del)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val viewLine = view.findViewById<View>(R.id.view_line)
        val tvEditContent = view.findViewById<TextView>(R.id.tv_edit_content)
        // Each type shows a different set of share and action entries
        when (type) {
            // Type 1 shows tvSend, and for content that is not the user's it also shows the
            // complaint entry, the shield-user entry and the divider. For example, isMine false
            // with shieldType 2 shows send, complaint, a shield entry labelled
            // flippin_app_cancel_shield, and the line.
            1 -> {
                tvSend.visible()
                tvSendWxFriend.gone()
                tvSendWxZone.gone()
                tvSendQQ.gone()
                tvSendWeibo.gone()
                tvCopyLink.gone()
                if (isMine) {
                    tvComplaint.gone()
                } else {
                    tvComplaint.visible()
                }
                if (isMine) {
                    tvShieldUser.gone()
                } else {
                    tvShieldUser.visible()
                    // Any shieldType other than 2, including the default 0 and null, gives the
                    // flippin_app_shield_user label.
                    if (shieldType != 2) {
                        tvShieldUser.text = mContext.getString(R.string.flippin_app_shield_user)
                    } else {
                        tvShieldUser.text = mContext.getString(R.string.flippin_app_cancel_shield)
                    }
                }
                tvDel.gone()
                tvEditContent.gone()
                if (isMine) {
                    viewLine.gone()
                } else {
                    viewLine.visible()
                }
                tvCopyLink.gone()
                tvShieldContent.gone()
            }
            // Type 2 shows send, tvSendWxFriend, tvSendWxZone and copy link. The owner also gets
            // delete and edit, while others get complaint instead.
            2 -> {
                tvSend.visible()
                tvSendWxFriend.visible()
                tvSendWxZone.visible()
                tvSendQQ.gone()
                tvSendWeibo.gone()
                tvCopyLink.visible()
                if (isMine) {
                    tvComplaint.gone()
                } else {
                    tvComplaint.visible()
                }
                tvShieldUser.gone()
                if (isMine) {
                    tvDel.visible()
                } else {
                    tvDel.gone()
                }
                if (isMine) {
                    tvEditContent.visible()
                } else {
                    tvEditContent.gone()
                }
                viewLine.visible()
                tvShieldContent.gone()
                // This literal label replaces the layout text only for types 2, 3 and 4. Type 7
                // uses the flippin_app_delete resource, and the other types keep the layout's
                // text.
                tvDel.text = "删除动态"
            }
            // Types 3 and 4 share one branch. It differs from type 2 only in also showing the QQ
            // and Weibo entries.
            3, 4 -> {
                tvSend.visible()
                tvSendWxFriend.visible()
                tvSendWxZone.visible()
                tvSendQQ.visible()
                tvCopyLink.visible()
                tvSendWeibo.visible()
                if (isMine) {
                    tvComplaint.gone()
                } else {
                    tvComplaint.visible()
                }
                tvShieldUser.gone()
                if (isMine) {
                    tvDel.visible()
                } else {
                    tvDel.gone()
                }
                if (isMine) {
                    tvEditContent.visible()
                } else {
                    tvEditContent.gone()
                }
                viewLine.visible()
                tvShieldContent.gone()
                tvDel.text = "删除动态"
            }
            // Type 5 hides every share entry. For a non-owner, every entry this branch controls is
            // hidden. For the owner, only delete and edit appear.
            5 -> {
                tvSend.gone()
                tvSendWxFriend.gone()
                tvSendWxZone.gone()
                tvSendWeibo.gone()
                tvSendQQ.gone()
                tvCopyLink.gone()
                tvComplaint.gone()
                tvShieldUser.gone()
                if (isMine) {
                    tvDel.visible()
                } else {
                    tvDel.gone()
                }
                if (isMine) {
                    tvEditContent.visible()
                } else {
                    tvEditContent.gone()
                }
                viewLine.gone()
                tvShieldContent.gone()
            }
            // Type 6 shows only tvSend, whatever isMine and shieldType are.
            6 -> {
                tvSend.visible()
                tvSendWxFriend.gone()
                tvSendWxZone.gone()
                tvSendQQ.gone()
                tvSendWeibo.gone()
                tvCopyLink.gone()
                tvComplaint.gone()
                tvShieldUser.gone()
                tvDel.gone()
                tvEditContent.gone()
                viewLine.gone()
                tvShieldContent.gone()
            }
            // The label is set before visibility is decided. It has no effect when tvDel ends up
            // hidden for non-owners.
            7 -> {
                tvDel.text = mContext.getString(R.string.flippin_app_delete)
                tvSend.visible()
                tvSendWxFriend.visible()
                tvSendWxZone.visible()
                tvSendQQ.gone()
                tvSendWeibo.gone()
                tvCopyLink.visible()
                // Unlike type 2, type 7 never shows complaint, even to non-owners.
                tvComplaint.gone()
                tvShieldUser.gone()
                if (isMine) {
                    tvDel.visible()
                } else {
                    tvDel.gone()
                }
                if (isMine) {
                    tvEditContent.visible()
                } else {
                    tvEditContent.gone()
                }
                viewLine.visible()
                tvShieldContent.gone()
            }
            else -> {
                tvSend.visible()
                tvSendWxFriend.visible()
                tvSendWxZone.visible()
                tvSendQQ.visible()
                tvSendWeibo.visible()
                tvCopyLink.visible()
                tvComplaint.visible()
                tvShieldUser.visible()
                tvShieldContent.gone()
                tvDel.visible()
                tvEditContent.visible()
                viewLine.visible()
            }
        }
        // Each entry calls dismiss before its callback, so the window alpha is already back to 1
        // when the listener runs.
        tvSend.setOnClickListener {
            dismiss()
            mListener.onSendClick()
        }
        tvSendWxFriend.setOnClickListener {
            dismiss()
            mListener.onSendWXFriendClick()
        }
        tvSendWxZone.setOnClickListener {
            dismiss()
            mListener.onSendWxZoneClick()
        }
        tvSendQQ.setOnClickListener {
            dismiss()
            mListener.onSendQQ()
        }
        tvSendWeibo.setOnClickListener {
            dismiss()
            mListener.onSendWeibo()
        }
        // The toast appears before the popup closes and before onCopyClick runs, so its text does
        // not depend on what the listener does.
        tvCopyLink.setOnClickListener {
            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show()
            dismiss()
            mListener.onCopyClick()
        }

        tvComplaint.setOnClickListener {
            dismiss()
            mListener.onComplaintClick()
        }

        tvDel.setOnClickListener {
            dismiss()
            mListener.onDelClick()
        }

        tvEditContent.setOnClickListener {
            dismiss()
            mListener.onEditClick()
        }

        // Cancel only closes the popup and sends no callback to the listener.
        tvCancel.setOnClickListener { dismiss() }

        tvShieldUser.setOnClickListener {
            dismiss()
            mListener.onShieldUserClick()
        }

        tvShieldContent.setOnClickListener {
            dismiss()
            mListener.onShieldContentClick()
        }
    }

    /**
     * Dimming applies only when mContext is an Activity that is not finishing. Any other Context
     * shows the popup with the window left unchanged. Setting alpha to 0.7 makes the whole
     * Activity window 70% opaque behind the popup.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        val activity = if (mContext is Activity) mContext else null
        if (mContext is Activity && activity != null && !activity.isFinishing) {
            val lp = activity.window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            lp.alpha = 0.7f
            activity.window.attributes = lp
        }
        // The window attributes are changed before the popup is added, so the dim is in place when
        // it appears.
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * The guard matches the one in showAtLocation, so alpha returns to 1 under the same condition
     * that lowered it.
     */
    override fun dismiss() {
        val activity = if (mContext is Activity) mContext else null
        if (mContext is Activity && activity != null && !activity.isFinishing) {
            val lp = activity.window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            lp.alpha = 1f
            activity.window.attributes = lp
        }
        // The Activity attributes are restored before super.dismiss runs. This order holds for
        // every path that goes through this override.
        super.dismiss()
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks for
     * entries its chosen type can show.
     */
    interface OnShareListener {
        fun onLoadIcon() {}

        fun onSendClick() {

        }

        fun onSendWXFriendClick() {

        }

        fun onSendWxZoneClick() {

        }

        fun onSendQQ() {

        }

        fun onSendWeibo() {

        }

        fun onCopyClick() {

        }

        fun onComplaintClick() {
        }

        fun onDelClick() {

        }

        fun onEditClick() {

        }

        fun onShieldUserClick() {

        }

        fun onShieldContentClick() {

        }

    }
}
