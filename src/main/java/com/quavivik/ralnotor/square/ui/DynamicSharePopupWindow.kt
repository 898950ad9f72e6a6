/*
 * Builds a bottom share sheet whose items and labels depend on whether the content is the viewer's
 * own and on a numeric type, then passes each tap to an OnShareListener. All wiring happens once
 * in the constructor, so the flags cannot change after creation. Showing the popup dims the host
 * Activity's window, and dismissing it restores full opacity. Every item handler dismisses first,
 * so that dimming is undone before the listener runs.
 */
package com.quavivik.ralnotor.square.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.utils.visible

class DynamicSharePopupWindow(private val mContext: Context,
                              private val isMine: Boolean,
                              private val type: Int,
                              private val mListener: OnShareListener,
                              private val showComplainIfIsMine: Boolean = true
)
    : PopupWindow() {

    /**
     * Runs the whole setup during construction, after the constructor properties are assigned, so
     * mContext and the flags are already available.
     */
    init {
        init()
    }
    /**
     *初始化
     */
    private fun init() {
        // Inflated with a null parent, so the layout root's own size parameters are ignored and
        // the width and height set below decide the size.
        val view = LayoutInflater.from(mContext).inflate(R.layout.flippin_app_pop_dyanmic_share, null)
        //设置弹出窗体的View
        contentView = view
        //设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //设置弹出窗体可点击
        this.isOutsideTouchable = true
        //设置弹出窗体是否获取焦点
        this.isFocusable = true
        this.animationStyle = R.style.flippin_app_anim_style
        //发送
        val tvSend = view.findViewById<TextView>(R.id.tv_send);
        //发送微信好友
        val tvSendWxFriends = view.findViewById<TextView>(R.id.tv_send_wx_friends)
        //发送微信朋友圈
        val tvSendWxCircle = view.findViewById<TextView>(R.id.tv_send_wx_circle)
        //发送QQ好友
        val tvSendQQ = view.findViewById<TextView>(R.id.tv_send_qq)
        //发送微博
        val tvSendWeibo = view.findViewById<TextView>(R.id.tv_send_weibo)
        //复制链接
        val tvCopyLink = view.findViewById<TextView>(R.id.tv_copy_link)
        //投诉
        val tvComplaint = view.findViewById<TextView>(R.id.tv_complaint)
        //设置权限
        val tvPermission = view.findViewById<TextView>(R.id.tv_permission)
        // For own content the complaint item is reused as a delete action and the permission item
        // appears. INVISIBLE rather than GONE keeps a hidden item's space in the layout.
        if (isMine) {
            if (showComplainIfIsMine) {
                tvComplaint.visibility = View.VISIBLE
            } else {
                tvComplaint.visibility = View.INVISIBLE
            }
            tvComplaint.text = tvComplaint.context.getString(R.string.flippin_app_del)
            tvPermission.visibility = View.VISIBLE
        } else {
            tvPermission.visibility = View.INVISIBLE
            tvComplaint.text = tvComplaint.context.getString(R.string.flippin_app_complaint);
        }
        //取消
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        // Types 3 and 4 leave the complaint item as the ownership branch set it. Any other type
        // also passes it through visible() after that branch has run.
        if (type == 3 || type == 4) {
            tvSend.visible()
            tvSendWxFriends.visible()
            tvSendWxCircle.visible()
            tvSendQQ.visible()
            tvCopyLink.visible()
            tvSendWeibo.visible()
        } else {
            tvSend.visible()
            tvSendWxFriends.visible()
            tvSendWxCircle.visible()
            tvSendQQ.visible()
            tvSendWeibo.visible()
            tvCopyLink.visible()
            tvComplaint.visible()
        }
        // Each handler dismisses before notifying the listener, so any window dimming is already
        // undone when the callback starts.
        tvSend.setOnClickListener {
            dismiss()
            mListener.onSendClick()
        }
        tvSendWxFriends.setOnClickListener {
            dismiss()
            mListener.onSendWXFriendClick()
        }
        tvSendWxCircle.setOnClickListener {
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
        tvCopyLink.setOnClickListener {
            // The toast appears here, before onCopyClick, whatever the listener then does with the
            // link.
            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show()
            dismiss()
            mListener.onCopyClick()
        }
        tvComplaint.setOnClickListener {
            dismiss()
            mListener.onComplaintClick()
        }
        // Cancel only closes the sheet and notifies no listener.
        tvCancel.setOnClickListener { dismiss() }
        tvPermission.setOnClickListener{
            dismiss()
            mListener.onPermissionClick()
        }
    }

    /**
     * Every callback has an empty default body, so implementers override only the actions they
     * handle.
     */
    interface OnShareListener{
        fun onSendClick(){

        }
        fun onSendWXFriendClick(){

        }
        fun onSendWxZoneClick(){

        }
        fun onSendQQ(){

        }
        fun onSendWeibo(){

        }
        fun onCopyClick(){

        }
        fun onComplaintClick(){

        }

        fun onPermissionClick() {}
    }

    /**
     * 显示popupWindow
     *
     * @param parent 父布局
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // Dimming applies only when the context is an Activity that is not finishing. With any
        // other context the popup shows without changing the host window.
        var activity : Activity? = null
        if(mContext is Activity){
            activity = mContext;
        }
        if (mContext is Activity && activity != null && !activity.isFinishing) {
            // The attributes are read, edited and written back because only the assignment to
            // window.attributes applies the change. Alpha 0.7 fades the whole Activity window
            // behind the popup.
            val params = activity!!.window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.alpha = 0.7f
            activity.window.attributes = params
        }
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * Overridden so that every dismissal through this method, including each item handler, resets
     * the host window alpha to 1 to undo the 0.7 set in showAtLocation.
     */
    override fun dismiss() {
        var activity : Activity? = null
        if(mContext is Activity){
            activity = mContext;
        }
        if (mContext is Activity && activity != null && !activity.isFinishing) {
            val params = activity!!.window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.alpha = 1f
            activity.window.attributes = params
        }
        super.dismiss()
    }


}
