/*
 * Turns what a user enters in the discussion input view into outgoing MessageVo objects: typed
 * rich text, emoticon stickers, gallery images and camera photos. Each one goes to the registered
 * OnSendMessageListener. initView must run after construction and before updateSendMsgPower,
 * because it builds the chat panel held in the lateinit field and wires the panel, emoticon view
 * and chat callbacks into DiscussSendMsgView. Every send path first checks that the account is a
 * registered user, and starts a foreground login instead of sending if it is not. Each message
 * starts from generateMessageVo, which stamps sender and time, and then gets a text, image or
 * sticker payload.
 */
package com.quavivik.ralnotor.module.tgroup.ui

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.message.constant.Constant
import com.quavivik.ralnotor.business.message.vo.AtElement
import com.quavivik.ralnotor.business.message.vo.BaseElement
import com.quavivik.ralnotor.business.message.vo.EmoticonStickerElement
import com.quavivik.ralnotor.business.message.vo.PictureVo
import com.quavivik.ralnotor.business.message.vo.RichText
import com.quavivik.ralnotor.business.message.vo.TextElement
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.uitls.ImageUtil
import com.quavivik.ralnotor.emoticon.core.EmoticonView
import com.quavivik.ralnotor.emoticon.core.bi.BICallback
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.model.business.UserInfoVo
import com.quavivik.ralnotor.module.emotion.utils.ChatEmoUtilsV2
import com.quavivik.ralnotor.photoselector.PhotoSelector
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.widget.ChatPanelView
import com.quavivik.ralnotor.widget.DiscussSendMsgView
import com.quavivik.ralnotor.widget.SendMsgViewV2
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.ImagePickerOption
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.listeners.ImagePickerCallback
import java.io.File
import java.util.Locale

/**
 * 讨论区的发送消息控制类
 * 
 */
class DiscussSendMsgControl {

    private var context: Context

    private var sendMsgView: DiscussSendMsgView
    /**
     * Assigned only in initPanelActions, so reading it before initView has run throws an
     * uninitialized-property error.
     */
    private lateinit var mChatPanelView: ChatPanelView

    /**
     * Holds the panel entries with id 0 for picture and id 1 for take photo; each initView call
     * appends both again.
     */
    private val mPannelInfoLists: MutableList<ChatPanelView.ChatPanelInfoVo> = mutableListOf()

    /**
     * Receives voice toggles forwarded from sendMsgView; while null they are dropped.
     */
    private var mOnDiscussVoiceChangeListener: DiscussSendMsgView.OnDiscussVoiceChangeListener? = null

    /**
     * The only consumer of built messages; while null, messages are built and then discarded.
     */
    private var mOnSendMessageListener: OnSendMessageListener? = null

    /**
     * Limits used only by the text send path: one on the emoticon count reported by
     * ChatEmoUtilsV2, one on display-content length in characters.
     */
    private val SendEmojiMax = Int.MAX_VALUE
    private val SendContentMax = 1000


    /**
     * Sends each picked image with a non-empty path as its own message, in the order returned, so
     * picking three images sends three messages. isOrigin is passed on and decides whether
     * compression is skipped.
     */
    private val mImagePickerCallback: ImagePickerCallback = object : ImagePickerCallback() {
        override fun onSuccess(isOrigin: Boolean, imageItems: MutableList<ImageItem>?) {
            if (imageItems == null) {
                return
            }

            LogUtils.d(TAG, "select image size " + imageItems.size)

            for (item in imageItems) {
                if (!TextUtils.isEmpty(item.path)) {
                    sendPicture(item.path, isOrigin)
                }
            }
        }

        override fun onCancel() {
        }

        // A picker failure only shows a toast; nothing is sent.
        override fun onFail() {
            ToastUtils.makeText(context, context.getString(R.string.live_send_pic_null), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Camera photos always pass false for isOrigin, so they always go through compression in
     * buildImageMessageVo.
     */
    private val mTakePhotoCallback: PhotoSelectCallback = object : PhotoSelectCallback() {
        override fun onSuccess(path: String?) {
            path?.let {
                if (path.isNullOrEmpty()) {
                    return
                }

                LogUtils.d(TAG, "take photo path $path")

                sendPicture(path, false)
            }
        }

        override fun onCancel() {
            super.onCancel()
        }

        // Camera failures are ignored without feedback.
        override fun onFailure(message: String?) {
        }
    }


    /**
     * Only selectPhoto and takePhoto act here, each behind the login check. The other callbacks do
     * nothing, and initPanelActions turns off mic and filter support.
     */
    private val mDiscussChatPanelListenerImpl: ChatPanelView.OnChatPanelListener = object : ChatPanelView.OnChatPanelListener {
        override fun onMic() {

        }

        override fun onFilter(isFilter: Boolean) {

        }

        override fun onSendReply(reply_content: String?) {

        }

        override fun selectPhoto() {
            if (isNotLoginUser()) {
                foregroundLogin()
                return
            }

            gotoPickImages()
        }

        override fun takePhoto() {
            if (isNotLoginUser()) {
                foregroundLogin()
                return
            }

            PhotoSelector.getInstance().doTakePhoto(context, false, mTakePhotoCallback)
        }

        override fun onPrepareLive() {

        }

        override fun gotoFeedback() {

        }

        override fun onCommonReply() {

        }

        // Allows multi-select of up to 9 images with no crop and no camera tile, since the camera
        // has its own panel entry. Results arrive in mImagePickerCallback.
        private fun gotoPickImages() {
            val builder = ImagePickerOption.Builder()
            builder.setMultiMode(true)
                    .setCrop(false)
                    .setShowCamera(false)
                    .setSelectLimit(9)
                    .setTitle(context.getString(R.string.cc_core_select_image_title))
                    .setActionText(context.getString(R.string.live_action_send))

            ImagePicker.getInstance().openImagePicker(context, builder.build(), mImagePickerCallback)
        }
    }

    /**
     * Only stores the references; no views are built until initView.
     */
    constructor(context: Context, sendMsgView: DiscussSendMsgView) {
        this.context = context
        this.sendMsgView = sendMsgView
    }

    fun initView() {
        // Runs first so that mChatPanelView exists and is registered before the rest of the input
        // view is set up.
        initPanelActions()

        initEmoticonPanel()

        sendMsgView.initInputLayout(false)
        sendMsgView.setOnDiscussVoiceChangeListener(object : DiscussSendMsgView.OnDiscussVoiceChangeListener {
            override fun onChanged(on: Boolean) {
                mOnDiscussVoiceChangeListener?.onChanged(on)
            }
        })

        sendMsgView.setOnChatListener(object : SendMsgViewV2.OnChatListener {
            // Drops null input, prompts login for non-registered users, and ignores blank text.
            // For example, "   " trims to empty and sends nothing.
            override fun sendMessage(richText: RichText?, sendType: Int) {
                if (richText == null) {
                    return
                }

                if (isNotLoginUser()) {
                    CCAccountSDK.getInstance().foregroundLogin(context, false, null)
                    return
                }

                val chatContent = richText.getDisplayContent()
                if (TextUtils.isEmpty(chatContent) || TextUtils.isEmpty(chatContent.trim())) {
                    return
                }

                // The first element of the filter result is parsed as the emoticon count; a null
                // list or a non-numeric first element throws here.
                val list = ChatEmoUtilsV2.filterEmo(chatContent)
                val count: Int = list!![0].toInt()
                if (count > SendEmojiMax) {
                    ToastUtils.makeText(context.getApplicationContext(), context.getApplicationContext().getString(R.string.live_emoji_frined_max_error), Toast.LENGTH_SHORT).show()
                    return
                }

                // Counts characters of the display content; a 1001-character message shows a toast
                // and is not sent.
                if (chatContent.length > SendContentMax) {
                    ToastUtils.makeText(context.getApplicationContext(), context.getApplicationContext().getString(R.string.live_chat_content_length_too_long), Toast.LENGTH_SHORT).show()
                    return
                }

                val messageVo = buildMessageVo(richText, sendType, chatContent)
                mOnSendMessageListener?.sendMessage(messageVo)
            }

            // Sticker path: no length or count checks apply, only the null and login checks.
            override fun sendMessage(emoticonElement: EmoticonStickerElement?) {
                if (emoticonElement == null) {
                    return
                }

                if (isNotLoginUser()) {
                    foregroundLogin()
                    return
                }

                val messageVo = buildEmoticonMessageVo(emoticonElement)

                mOnSendMessageListener?.sendMessage(messageVo)
            }
        })
    }

    private fun initEmoticonPanel() {
        // Its analytics callback only logs the event key and data.
        val sEmoticonView = EmoticonView(context, null, 0, true)
        sEmoticonView.registerBIImpl(object : BICallback {
            override fun onBICallback(eventKey: String, data: HashMap<String, String>) {
                if (data == null) {
                    return
                }
                LogUtils.d(TAG, "EmoticonBiCallback $eventKey data $data")
            }
        })
        sendMsgView.registerChatEmojiView(sEmoticonView)
    }

    private fun initPanelActions() {
        // The ids 0 and 1 identify the picture and take-photo entries. The flags below enable
        // those two actions and disable the rest. updateChatPanel runs after registration so the
        // panel reflects these flags.
        mPannelInfoLists.add(ChatPanelView.ChatPanelInfoVo(0, R.string.live_panel_picture, R.drawable.live_btn_select_picture_selector_discuss))
        mPannelInfoLists.add(ChatPanelView.ChatPanelInfoVo(1, R.string.live_panel_take_photo, R.drawable.live_btn_takephoto_selector_discuss))

        mChatPanelView = ChatPanelView(context, mPannelInfoLists)
        mChatPanelView.setIsSupportPicture(true)
        mChatPanelView.setIsSupportCamera(true)
        mChatPanelView.setIsAllowMic(false)
        mChatPanelView.setIsSupportArticle(false)
        mChatPanelView.setIsSupportPostAssignment(false)
        mChatPanelView.setIsSupportFilter(false)
        mChatPanelView.setChatPanelListener(mDiscussChatPanelListenerImpl)

        sendMsgView.registerChatPanelView(mChatPanelView, true)
        sendMsgView.changeDarkModel(true)
        mChatPanelView.updateChatPanel()
    }

    private fun isLoginUser(): Boolean {
        // Counts as logged in only when the account SDK reports a registered user.
        return CCAccountSDK.getInstance().isRegisterUser
    }

    private fun isNotLoginUser(): Boolean {
        return !isLoginUser()
    }

    private fun foregroundLogin() {
        CCAccountSDK.getInstance().foregroundLogin(context, false, null)
    }

    /**
     * The message type is chosen by file extension, ignoring case: "IMG.GIF" becomes 19, "a.jpg"
     * stays 4. If buildImageMessageVo returns null (missing file or error), nothing is sent.
     */
    private fun sendPicture(imagePath: String, isOrigin: Boolean) {
        if (TextUtils.isEmpty(imagePath)) {
            return
        }

        // 4: image, 19: gif image
        var type = 4
        val imgPath = imagePath.lowercase(Locale.getDefault())
        if (imgPath.endsWith(".gif")) {
            type = 19
        }

        val messageVo = buildImageMessageVo(type, imagePath, isOrigin)
        if (messageVo != null) {
            mOnSendMessageListener?.sendMessage(messageVo)
        }
    }

    fun onDestroy() {
        // Releases the input view; the controller should not be used afterward.
        sendMsgView.destroy()
    }

    fun setOnSendMessageListener(listener: OnSendMessageListener) {
        mOnSendMessageListener = listener
    }

    fun setOnVoiceStatusChangeListener(listener: DiscussSendMsgView.OnDiscussVoiceChangeListener) {
        mOnDiscussVoiceChangeListener = listener
    }

    fun changeVoiceStatus(on: Boolean) {
        sendMsgView.changeVoiceStatus(on)
    }

    /**
     * Applies send permissions: sendText false shows the mute state, and sendEmoticon false mutes
     * the emoji view. The single sendPicture flag gates both the gallery and camera entries, and
     * updateChatPanel refreshes them. It needs initView to have run first.
     */
    fun updateSendMsgPower(sendText: Boolean, sendEmoticon: Boolean, sendPicture: Boolean) {
        if (sendText) sendMsgView.hideMute() else sendMsgView.showMute()
        sendMsgView.setMuteSendEmojiView(!sendEmoticon)
        mChatPanelView.setIsSupportPicture(sendPicture)
        mChatPanelView.setIsSupportCamera(sendPicture)
        mChatPanelView.updateChatPanel()
    }

    /**
     * For type 12, the whole RichText is serialised with the BaseElement, TextElement and
     * AtElement classes passed to JSONUtils, and the object is kept as contentObject. Any other
     * type sends the plain display string. Bytes are UTF-8, Kotlin's default for toByteArray.
     */
    private fun buildMessageVo(richText: RichText, type: Int, chatContent:String): MessageVo {
        val messageVo: MessageVo = generateMessageVo(type)
        // 12: rich text
        if (type == 12) {
            val content = JSONUtils.toJsonString(richText, BaseElement::class.java, TextElement::class.java, AtElement::class.java)
            messageVo.setContent(content)
            messageVo.setContentByte(content.toByteArray())
            messageVo.contentObject = richText
        } else {
            messageVo.setContent(chatContent)
            messageVo.setContentByte(chatContent.toByteArray())
        }
        return messageVo
    }

    /**
     * Returns null when the file does not exist or any step throws. Otherwise content is the JSON
     * of a PictureVo holding the local path, and the content bytes stay null.
     */
    private fun buildImageMessageVo(type: Int, filePath: String, isOrigin: Boolean): MessageVo? {
        val messageVo: MessageVo = generateMessageVo(type)
        messageVo.setContent("")
        messageVo.setContentByte(null)
        messageVo.setContentType(type)
        try {
            if (!File(filePath).exists()) {
                return null
            }

            LogUtils.d("sendMsgImage", "filePath: $filePath")

            var resultPath = filePath
            if (!isOrigin) {
                // Unless the original was requested, the image is compressed with the 1600 * 1024
                // argument. An empty result keeps the original path rather than failing.
                val path = ImageUtil.compressImage(context.getApplicationContext(), filePath, -1, 1600 * 1024)
                if (!TextUtils.isEmpty(path)) {
                    resultPath = path
                }
            }

            LogUtils.d("sendMsgImage", "resultPath: $resultPath")

            val pictureVo = PictureVo()
            pictureVo.setLocalPicPath(resultPath)
            messageVo.contentObject = pictureVo
            val content: String = JSONUtils.toJsonString(pictureVo)
            messageVo.setContent(content)
            return messageVo
        } catch (e: Exception) {
            LogUtils.d(TAG, "buildImage MessageVo wrong " + e.message)
            e.printStackTrace()
        }

        return null
    }

    private fun buildEmoticonMessageVo(emoticonElement: EmoticonStickerElement): MessageVo {
        // 19: gif image, 18: emoji
        val messageVo: MessageVo = generateMessageVo(19)
        // Type 1 stickers are sent as a serialised PictureVo carrying URL and sizes; all others
        // are sent by code. Both branches overwrite the content type set by generateMessageVo(19).
        if (emoticonElement.getType() == 1) {
            val pictureVo = PictureVo()
            pictureVo.setUploadUrl(emoticonElement.getUrl())
            pictureVo.setWidth(emoticonElement.getOriginalWidth())
            pictureVo.setHeight(emoticonElement.getOriginalHeight())
            pictureVo.setLogicWidth(emoticonElement.getLogicWidth())
            pictureVo.setLogicHeight(emoticonElement.getLogicHeight())

            val content = JSONUtils.toJsonString(pictureVo)
            messageVo.contentObject = pictureVo
            messageVo.setContent(content)
            messageVo.setContentByte(content.toByteArray())
            messageVo.setContentType(Constant.CONTENT_TYPE_EMOTICON_STICKER_URL)

        } else {
            messageVo.setContent(emoticonElement.getCode())
            // Throws if a non-URL sticker has a null code.
            messageVo.setContentByte(emoticonElement.getCode()!!.toByteArray())
            messageVo.setContentType(Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE)
        }

        return messageVo
    }

    /**
     * Builds the common header: creation time from the remote-offset clock, marked read and in
     * sending state. Sender details come from the account SDK and data manager, and fromId is the
     * numeric form of the user id.
     */
    private fun generateMessageVo(type: Int): MessageVo {
        val messageVo = MessageVo()
        messageVo.setContentType(type)
        messageVo.setCreateTime(SPDefaultContext.getInstance().currentTimeWithRemoteOffset)
        messageVo.setReadStatus(MessageVo.READSTATUS.Read)
        messageVo.setSendStatus(MessageVo.SENDSTATUS.Ing)

        val fromInfoVo = UserInfoVo()
        fromInfoVo.setUserId(CCAccountSDK.getInstance().userId)
        fromInfoVo.setUserName(CCAccountDataManager.getInstance().userName)
        fromInfoVo.setNickName(CCAccountDataManager.getInstance().nickName)
        fromInfoVo.setAvatar(CCAccountDataManager.getInstance().avatar)
        messageVo.setFromObject(fromInfoVo)

        messageVo.setFromId(CCAccountSDK.getInstance().userId.toLong())
        return messageVo
    }

    /**
     * Implemented by the host to deliver each fully built message.
     */
    interface OnSendMessageListener {
        fun sendMessage(messageVo: MessageVo)
    }

    companion object {
        private const val TAG = "DiscussSendMsgControl"
    }

}
