/*
 * Shows a discussion's messages in a RecyclerView and turns taps and long presses on them into
 * actions. Callers push messages in through addMessage and updateMessageStatus, which forward to
 * DiscussMsgListAdapter and keep the list scrolled to the newest entry. The layout is also the
 * adapter's item-click listener. Tapping an image opens a photo viewer over every normal image
 * message. Resend stamps a fresh time and hands the message to a listener, and a long press on
 * text or a sticker opens a small popup with a copy or add-to-favorites action. That popup, and
 * any later limit alert, sit in mLongPressActionDialog, which copy, add and destroy dismiss.
 */
package com.quavivik.ralnotor.module.discuss.ui.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.ClipboardManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCoreRouter
import com.quavivik.ralnotor.business.message.constant.Constant
import com.quavivik.ralnotor.business.message.vo.PictureVo
import com.quavivik.ralnotor.business.utils.ChatUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.emoticon.core.AddEmoticonStickersActivity
import com.quavivik.ralnotor.emoticon.core.EmoticonConstants
import com.quavivik.ralnotor.emoticon.core.EmoticonProxyImpl
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonType
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.EmoticonImageLoader
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.module.discuss.ui.adapter.DiscussMsgListAdapter
import com.quavivik.ralnotor.module.discuss.util.DiscussMsgUtils
import com.quavivik.ralnotor.module.emotion.EmoticonVo
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext

/**
 * The layout acts as the adapter's item-click listener and as the click listener for the popup's
 * copy and add buttons; onClick tells the two buttons apart by view id.
 */
class DiscussMsgLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), DiscussMsgListAdapter.OnMessageItemClickListener, View.OnClickListener {

    private val TAG = "DiscussMsgListView"

    private lateinit var mRvList: RecyclerView
    /**
     * The adapter owns the message list; every add, remove, update and lookup by position in this
     * class goes through it.
     */
    private lateinit var mAdapter: DiscussMsgListAdapter

    private var mOnResendMessageClickListener: OnResendMessageClickListener? = null

    /**
     * Starts true so that updateShowUserName only reaches the adapter when the flag really
     * changes; for example, calling it with true first does nothing.
     */
    private var mLastShowUserName = true

    // 长按对话框
    var mLongPressActionDialog: Dialog? = null
    private val CONTENT_MAX_LENGTH = 1000//复制发言的最大长度

    /**
     * The layout must be inflated into this view before initView runs, because initView looks up
     * the RecyclerView by id.
     */
    init {
        FrameLayout.inflate(context, R.layout.live_discuss_msg_list,this)
        initView()
    }

    private fun initView() {
        setBackgroundResource(R.color.live_discuss_msg_list_layout_bg)
        mRvList = findViewById(R.id.live_rv_discuss_msg_lis)
        mAdapter = DiscussMsgListAdapter(context)
        // Registers this layout with the adapter, so item taps come back to onImageClick,
        // onContentLongClick and onResendClick.
        mAdapter.init(this)
        // With no item animator, rows added or updated by status changes show up without
        // animation.
        mRvList.itemAnimator = null
        mRvList.adapter = mAdapter

        // The listener only watches the gesture and does not consume it, so the list still scrolls
        // normally.
        mRvList.setOnTouchListener(View.OnTouchListener setOnTouchListener@{ _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mLastTouchY = event.rawY
            } else if (event.action == MotionEvent.ACTION_UP) {
                // Compares raw screen Y at ACTION_UP with the Y saved at ACTION_DOWN; a move of 10
                // pixels or less, such as 4, counts as a tap.
                val deltaY = Math.abs(event.rawY - mLastTouchY)
                // 未滑动时视为点击
                if (deltaY <= 10) {
                    mOnCoordinationListener?.hideKeyboardAndPanel()
                }
            }

            // Returning false passes every event on to the RecyclerView's own touch handling.
            return@setOnTouchListener false
        })
    }

    /**
     * When isFromResend is true, the earlier copy of the message is removed first, so a resent
     * message appears once, at the end.
     */
    fun addMessage(messageVo: MessageVo, isFromResend: Boolean = false) {
        if (isFromResend) {
            mAdapter.removeMessage(messageVo)
        }
        mAdapter.addMessage(messageVo)
        scrollToLast()
    }

    fun scrollToLast() {
        // Returns early on an empty list, because scrolling to position itemCount - 1 would ask
        // for position -1.
        if (mAdapter.itemCount==0) {
            return
        }
        mRvList.scrollToPosition(mAdapter.itemCount-1)
    }

    fun updateMessageStatus(messageVo: MessageVo) {
        mAdapter.updateMessage(messageVo);
    }

    fun setOnResendMessageClickListener(listener: OnResendMessageClickListener) {
        mOnResendMessageClickListener = listener
    }

    /**
     * Returns silently if the position has no message or no picture path can be found for it.
     */
    override fun onImageClick(position: Int) {
       val messageVo = mAdapter.getMessage(position) ?: return

        val findPictureUrlOrLocalPath = DiscussMsgUtils.getPictureUrlOrLocalPath(context.applicationContext, messageVo)
        if (TextUtils.isEmpty(findPictureUrlOrLocalPath)) {
            return
        }
        // Passes the path of every normal image in the list, so the photo viewer can page through
        // them; the tapped path picks the starting image.
        val picUrlList = getPicUrlList(mAdapter.getAllMessage())
        // If no CCCoreRouter service is registered, the tap does nothing.
        val router = BridgeServiceManager.getInstance().getService(CCCoreRouter::class.java)
        if (router !=null) {
            router.gotoPhotoViewActivity(context,findPictureUrlOrLocalPath,picUrlList)
        }
    }

    private fun getPicUrlList(messageVoList:List<MessageVo>):ArrayList<String> {
        val picUrlList = arrayListOf<String>()
        for (flowTextVo in messageVoList) {
            // Skips image messages whose property is not Normal, as well as all non-image
            // messages.
            if (flowTextVo.contentType == Constant.CONTENT_TYPE_IMAGEURL && flowTextVo.property == MessageVo.PROPERTY.Normal) {
                var findPictureUrlOrLocalPath = DiscussMsgUtils.getPictureUrlOrLocalPath(context.applicationContext, flowTextVo)
                picUrlList.add(findPictureUrlOrLocalPath)
            }
        }
        return picUrlList
    }

    /**
     * Text and rich text open the popup at once; the two sticker types first go through
     * buildVoForSelect, and other content types get no popup.
     */
    override fun onContentLongClick(position: Int) {
        val messageVo = mAdapter.getMessage(position) ?: return

        LogUtils.d(TAG,"copy content ${messageVo.content}")
        if (messageVo.contentType == Constant.CONTENT_TYPE_TEXT || messageVo.contentType == Constant.CONTENT_TYPE_RICH_TEXT) {
            showActionDialog(messageVo, null)
        } else if (messageVo.contentType == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE || messageVo.contentType == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
            //需要添加的表情(复制)
            buildVoForSelect(messageVo)
        }
    }

    /**
     * 构建表情长按后的项
     */
    private fun buildVoForSelect(msg: MessageVo) {
        // Builds the EmoticonVo that later goes on the popup's add button as its tag. Code
        // stickers use the message content as their key, and URL stickers use the PictureVo upload
        // URL.
        val emotionVo = EmoticonVo()
        emotionVo.isHttpEmoticon = msg.contentType != Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE
        val isTapEmotionMsg = msg.contentType == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE
        val isCTPEmotionMsg = msg.contentType == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL
        var pictureVo: PictureVo? = null
        if (isTapEmotionMsg) {
            emotionVo.isHttpEmoticon = false
            emotionVo.emoticonKey = msg.content
        } else if (isCTPEmotionMsg) {
            emotionVo.isHttpEmoticon = true
            val obj = msg.contentObject
            if (obj != null && obj is PictureVo) {
                pictureVo = obj
                emotionVo.emoticonKey = pictureVo.uploadUrl ?: ""
            }
        }
        // Unregistered users get the popup right away, with isCollect false and no emoticon
        // lookup.
        if (!CCAccountSDK.getInstance().isRegisterUser) {
            emotionVo.isCollect = false
            showActionDialog(msg, emotionVo)
            return
        }
        // Stops without a popup when no key could be found, for example a URL sticker whose
        // contentObject is not a PictureVo.
        if (TextUtils.isEmpty(emotionVo.emoticonKey)) {
            return
        }

        var emotion = EmoticonResourceUtils.getEmoticon(emotionVo.emoticonKey)
        // Only URL stickers carry a PictureVo. For them, a missing emoticon is built from the key,
        // and the picture's original and logic sizes are copied onto it.
        if (pictureVo != null) {
            if (emotion == null) {
                emotion = Emoticon()
                if (emotionVo.isHttpEmoticon) {
                    emotion.type = EmoticonType.URL
                    emotion.iconUri = emotionVo.emoticonKey
                } else {
                    emotion.type = EmoticonType.CODE
                    emotion.code = emotionVo.emoticonKey
                }

            }
            emotion.originalWidth = pictureVo.width
            emotion.originalHeight = pictureVo.height
            emotion.logicWidth = pictureVo.logicWidth
            emotion.logicHeight = pictureVo.logicHeight
        }
        emotionVo.emoticon = emotion

        // A sticker that is already a favorite gets isCollect false. Otherwise URL stickers wait
        // for a file-size check, and code stickers are marked collectable at once.
        if (emotion != null && EmoticonProxyImpl.sharedEmoticonProxyImpl.isFavoriteEmoticon(emotion)) {
            emotionVo.isCollect = false
            showActionDialog(msg, emotionVo)
        } else {
            if (emotionVo.isHttpEmoticon) {
                // The popup shows only inside this callback and only on success; if the size
                // cannot be read, no popup appears.
                EmoticonImageLoader.getFileOriginSize(context, emotionVo.emoticonKey) { isSuccess, fileSize ->
                    if (isSuccess == true) {
                        // The limit is 500 * 1024 = 512000 bytes, so a 600 KB file sets isCollect
                        // false and a 300 KB file sets it true.
                        if (fileSize > 500 * 1024) { //500K
                            emotionVo.isCollect = false
                        } else {
                            emotionVo.isCollect = true
                        }
                        showActionDialog(msg, emotionVo)
                    }
                }
            } else {
                emotionVo.isCollect = true
                showActionDialog(msg, emotionVo)
            }
        }
    }

    override fun onResendClick(position: Int) {
        val messageVo = mAdapter.getMessage(position)
        if (messageVo != null) {
            // Gives the message the current time, corrected by the remote offset, before the
            // resend listener gets it; nothing happens without a listener.
            messageVo.createTime = SPDefaultContext.getInstance().currentTimeWithRemoteOffset
            mOnResendMessageClickListener?.resend(messageVo)
        }
    }

    /**
     * 消息长按后弹出的对话框
     */
    internal fun showActionDialog(message: MessageVo, emoticon: EmoticonVo?) {

        // The dialog is rebuilt on every long press, with its content stretched to full width and
        // its window wrapped and centered.
        val view = LayoutInflater.from(context).inflate(R.layout.live_dialog_chat_choose, null)
        val dialog = Dialog(context, R.style.live_transparentFrameWindowStyle)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val dialogWindow = dialog.window
        dialogWindow?.let {
            it.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
        // Stored before the visibility check, so the field points at this dialog even when it
        // returns at 270 without showing it.
        mLongPressActionDialog = dialog

        val llCopy = view.findViewById<LinearLayout>(R.id.ll_copy)
        val tvCopy = view.findViewById<TextView>(R.id.tv_copy)
        val llAdd = view.findViewById<LinearLayout>(R.id.ll_add)
        val tvAdd = view.findViewById<TextView>(R.id.tv_add)
        val llTransmit = view.findViewById<LinearLayout>(R.id.ll_transmit)
        val llRecall = view.findViewById<LinearLayout>(R.id.ll_recall)

        // Forward and recall are never offered here, so only copy or add can make the dialog
        // visible.
        llTransmit.visibility = View.GONE
        llRecall.visibility = View.GONE

        // The message and emoticon are carried as view tags, and onClick reads them back to know
        // what to copy or add.
        tvCopy.tag = message
        tvCopy.setOnClickListener(this)
        // With no EmoticonVo the add button gets no listener, so tapping it does nothing.
        emoticon?.let {
            tvAdd.tag = emoticon
            tvAdd.setOnClickListener(this)
        }

        // Both actions start hidden, then copy is shown for text or rich text and add for either
        // sticker type.
        llCopy.visibility = View.GONE
        llAdd.visibility = View.GONE
        if (message.contentType == Constant.CONTENT_TYPE_TEXT || message.contentType == Constant.CONTENT_TYPE_RICH_TEXT) {
            llCopy.visibility = View.VISIBLE
        } else if (message.contentType == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE || message.contentType == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
            llAdd.visibility = View.VISIBLE
        }

        // When no action is visible, the dialog is never shown.
        if (llCopy.visibility == View.GONE && llTransmit.visibility == View.GONE && llAdd.visibility == View.GONE && llRecall.visibility == View.GONE) {
            return
        }

        mLongPressActionDialog?.let {
            it.setCanceledOnTouchOutside(true)
            it.show()
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        if (v.id == R.id.tv_copy) {
            // A tag of the wrong type, or none at all, makes the click do nothing.
            val messageVo = v.tag as? MessageVo ?: return
            copyContent(messageVo)
        } else if (v.id == R.id.tv_add) {
            val emoticonVo = v.tag as? EmoticonVo ?: return
            addEmoticon(emoticonVo)
        }
    }

    private fun copyContent(messageVo: MessageVo) {
        // Uses the android.text ClipboardManager, whose text property both sets and reads plain
        // text; it returns if the service is not of that type.
        val cmb = (context.getSystemService(Context.CLIPBOARD_SERVICE)) as? ClipboardManager
        if (cmb == null) {
            return
        }
        // For rich text, the copy is the display text and not the raw content. If the rich text
        // cannot be parsed, nothing is copied and no toast shows, but the dialog is still
        // dismissed.
        if (messageVo.contentType == Constant.CONTENT_TYPE_RICH_TEXT) {
            val richText = ChatUtils.getRichText(messageVo)
            if (richText != null) {
                var displayContent = richText.displayContent
                if (richText.isAtAll) {
                    // An at-all message gets the at-all label on a line before its display text.
                    displayContent = """
                            ${context.getString(R.string.live_at_all)}
                            $displayContent
                            """.trimIndent()
                }
                when {
                    // Longer text is cut with substring(0, 999), so a 1200-character message
                    // copies 999 characters; a message of exactly 1000 is copied whole.
                    displayContent.length > CONTENT_MAX_LENGTH -> cmb.text = displayContent.substring(0, CONTENT_MAX_LENGTH - 1)
                    else -> cmb.text = displayContent
                }

                ToastUtils.makeText(context.applicationContext, context.applicationContext.getString(R.string.live_already_copy), Toast.LENGTH_SHORT).show()
            }
        } else if (messageVo.contentType == Constant.CONTENT_TYPE_TEXT) {
            when {
                // Same cut as for rich text: 999 characters once the content is longer than 1000.
                messageVo.content.length > CONTENT_MAX_LENGTH -> cmb.text = messageVo.content.substring(0, CONTENT_MAX_LENGTH - 1)
                else -> cmb.text = messageVo.content
            }

            ToastUtils.makeText(context, context.getString(R.string.live_already_copy), Toast.LENGTH_SHORT).show()
        }
        // Closes the long-press popup whether or not anything was copied.
        mLongPressActionDialog?.dismiss()
    }

    private fun addEmoticon(emoticonVo: EmoticonVo) {
        // The popup is closed before the loading dialog opens, so the two never show together.
        if (mLongPressActionDialog != null && mLongPressActionDialog!!.isShowing) {
            mLongPressActionDialog?.dismiss()
        }
        var emotion = emoticonVo.emoticon
        // The loading dialog is closed only inside the callback, and only if the activity is still
        // alive; the early returns skip its dismissal.
        var dialog = DialogUtils.showLoadingDialog(context, null, false)
        // Builds an emoticon from the key when none was found, the same way buildVoForSelect does
        // for URL stickers.
        if (emotion == null) {
            emotion = Emoticon()
            if (emoticonVo.isHttpEmoticon) {
                emotion.type = EmoticonType.URL
                emotion.iconUri = emoticonVo.emoticonKey
            } else {
                emotion.type = EmoticonType.CODE
                emotion.code = emoticonVo.emoticonKey
            }
        }

        EmoticonProxyImpl.sharedEmoticonProxyImpl.addFavoriteEmoticon(emotion
        ) { statusCode: Int ->
            if (context == null) {
                return@addFavoriteEmoticon
            }
            // Stops before showing any dialog or toast when the activity is finishing or already
            // destroyed.
            if (context is Activity && ((context as Activity).isFinishing || (context as Activity).isDestroyed)) {

                return@addFavoriteEmoticon
            }

            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }

            // Success shows a toast. Hitting the favorites limit opens an alert that gives the
            // current favorite count and offers the sticker manager, and any other code shows a
            // failure toast.
            if (statusCode == EmoticonConstants.TCP_STATUS_CODE_FAVORITE_SUCCESS) {
                ToastUtils.showShortToast(context, R.string.live_action_add_success)
            } else if (statusCode == EmoticonConstants.TCP_STATUS_CODE_FAVORITE_FAIL_MAX_COUNT) {
                // The limit alert takes over mLongPressActionDialog, so destroy and the alert's
                // own buttons dismiss it through that field.
                mLongPressActionDialog = DialogUtils.showCommonAlertDialog(context,
                    context.getString(R.string.live_emoticon_favorite_dialog_title, EmoticonProxyImpl.sharedEmoticonProxyImpl.getFavoriteEmoticons().size.toString()),
                    context.getString(R.string.live_action_emoticon_favorite_manager),
                    context.getString(R.string.live_action_cancel),
                    object : CommonDialogCallback {
                        override fun doPositiveAction() {
                            // Opens the sticker manager, then closes the alert.
                            AddEmoticonStickersActivity.startActivity(context)
                            mLongPressActionDialog?.dismiss()
                        }

                        override fun doNegativeAction() {
                            mLongPressActionDialog?.dismiss()
                        }
                    })
            } else {
                ToastUtils.showShortToast(context, R.string.live_action_emoticon_favorite_fail)
            }
        }
    }

    /**
     * Forwards only real changes, so repeated calls with the same value do not make the adapter
     * redraw.
     */
    fun updateShowUserName(showUserName: Boolean) {
        if (mLastShowUserName != showUserName) {
            mLastShowUserName = showUserName
            mAdapter.updateShowUserName(mLastShowUserName)
        }
    }


    /**
     * Put in place with setOnResendMessageClickListener; onResendClick calls it with the
     * re-stamped message.
     */
    interface OnResendMessageClickListener {
        fun resend(messageVo: MessageVo)
    }

    interface OnGetMessageListener {
        fun getMessageCreateTime(position: Int): Long
        fun getMessageOrNull(position: Int): MessageVo?
    }

    /**
     * Set through setOnRequireCoordinationListener; the touch listener calls it when a touch on
     * the list counts as a tap.
     */
    interface OnCoordinationListener {
        fun hideKeyboardAndPanel()
    }

    private var mOnCoordinationListener: OnCoordinationListener? = null

    public fun setOnRequireCoordinationListener(listener: OnCoordinationListener) {
        mOnCoordinationListener = listener
    }

    /**
     * Raw screen Y of the last ACTION_DOWN on the list; it stays -1 until the first touch.
     */
    private var mLastTouchY = -1f


    /**
     * 页面销毁，对话框销毁
     */
    fun destroy() {
        // Dismisses whichever dialog the field holds, whether the long-press popup or the limit
        // alert, and then clears the reference.
        if (mLongPressActionDialog != null && mLongPressActionDialog!!.isShowing) {
            mLongPressActionDialog?.dismiss()
        }
        mLongPressActionDialog = null
    }
}
