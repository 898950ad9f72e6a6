/*
 * Presenter for one discussion inside a group. It checks, shows, uploads, sends and tracks
 * outgoing chat messages through an RxJava chain, and turns server notifications into view
 * updates. sendMessage runs the validators, then adds the message to the view and uploads a
 * picture if there is one. It then converts the message to a DiscussMsgRxVo and sends it, and the
 * outcome finds the original MessageVo again in messageCacheMap by its cache id. Send permissions
 * are kept as group and discuss flag pairs, and the view gets each pair ANDed together. The
 * constructor registers callbacks and an observer; release must be called to unregister them and
 * cancel pending sends.
 */
package com.quavivik.ralnotor.module.discuss.contract.presenter

import android.content.Context

import com.quavivik.ralnotor.business.message.constant.Constant
import com.ralnotor.module.discuss.SendMessageCallback
import com.quavivik.ralnotor.business.LogicContext
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.discuss.vo.DiscussActiveNtfVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussUserInfoVo
import com.quavivik.ralnotor.business.discuss.vo.DiscussUserListNtfVo
import com.quavivik.ralnotor.business.message.vo.FileInfoVo
import com.quavivik.ralnotor.business.message.vo.PictureVo
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable
import com.quavivik.ralnotor.business.utils.ChatUtils
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.library.discuss.service.DiscussServiceImpl
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.model.business.UserInfoVo
import com.quavivik.ralnotor.module.discuss.contract.DiscussContract
import com.quavivik.ralnotor.module.discuss.model.DiscussMemberInfo
import com.quavivik.ralnotor.module.discuss.model.DiscussMsgRxVo
import com.quavivik.ralnotor.module.discuss.util.DiscussMsgCheckError
import com.quavivik.ralnotor.module.discuss.util.DiscussMsgRxError
import com.quavivik.ralnotor.module.discuss.util.valid.AbstractMsgValid
import com.quavivik.ralnotor.module.discuss.util.valid.MsgPowerValid
import com.quavivik.ralnotor.module.discuss.util.valid.MsgTimeShortMsgValid
import com.quavivik.ralnotor.module.tgroup.util.LiveErrorUtil
import com.quavivik.ralnotor.remote.UploadCallback
import com.quavivik.ralnotor.remote.http.ImageUploadHost

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Objects
import java.util.Observer
import java.util.concurrent.ConcurrentHashMap

/**
 * Implements java.util.Observer so that group power changes, pushed through update, can refresh
 * the group-level send flags.
 */
class DiscussMessagePresenter(

        /**
         * The mView.
         */
        var mView: DiscussContract.View?,

        /**
         * The Discuss id.
         */
        val mDiscussId: Long,

        /**
         * group id 群组id
         */
        private val mGroupId: Long) : DiscussContract.DiscussMsgPresenter, Observer {

    /**
     * The Log tag.
     */
    private val TAG: String = "DiscussMessagePresenter"

    /**
     * The Screen density.
     */
    internal var mScreenDensity: Float = 1f

    /**
     * The Message cache map.
     */
    internal val messageCacheMap: MutableMap<String, MessageVo> = ConcurrentHashMap()

    /**
     * Group-level send flags start true, and init overwrites them right away through
     * refreshGroupSendMsgPower. MsgPowerValid reads them on every send check.
     */
    private var groupAllowSendText: Boolean = true
    private var groupAllowSendEmoji: Boolean = true
    private var groupAllowSendPic: Boolean = true

    /**
     * Discuss-level flags are not refreshed in init, so they stay true until
     * refreshDiscussSendMsgPower is first called.
     */
    private var discussAllowSendText: Boolean = true
    private var discussAllowSendEmoji: Boolean = true
    private var discussAllowSendPic: Boolean = true

    /**
     * The M last msg time.
     */
    private var mLastMsgTime: Long = 0

    /**
     * The M msg valid list.
     */
    private val mMsgValidList: MutableList<AbstractMsgValid> = mutableListOf()

    /**
     * The M composite disposable.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Incoming messages get subjectId set to the group id, the same as outgoing ones in
     * transformMessageVoToDiscussMsgRxVo, and are added without the text flag or the resend flag.
     */
    private val mNewMessageCallBack = NotifyCallBack<MessageVo> {
        it ?: return@NotifyCallBack

        it.subjectId = mGroupId
        mView?.addNewMessage(it, false, false)
    }

    /**
     * Fires on member join or leave. A null notification is ignored.
     */
    private val mUserListChangeCallback = NotifyCallBack<DiscussUserListNtfVo> {
        it ?: return@NotifyCallBack
        handleUserListChange(it)
    }


    /**
     * Validators must exist before any send. The group power refresh pushes an initial send-power
     * state to mView in which the discuss flags are still true.
     */
    init {
        initMsgValid()
        registerListener()

        refreshGroupSendMsgPower()
    }

    /**
     * Order matters: preCheckSendMessage stops at the first failure, so a too-frequent message
     * reports the frequency error even when power is also missing.
     */
    private fun initMsgValid() {
        val timeShortValid = MsgTimeShortMsgValid()
        val msgPowerValid = MsgPowerValid()
        mMsgValidList.add(timeShortValid)
        mMsgValidList.add(msgPowerValid)
    }

    override fun setScreenDensity(density: Float) {
        mScreenDensity = density
    }

    /**
     * No subscribeOn is used, so the pre-check and addNewMessage run on the calling thread.
     * Conversion and the server send run after the switch to the executor scheduler, and the
     * result handlers run on the main thread. A failed check never shows the message and never
     * caches it.
     */
    override fun sendMessage(discussId: Long, groupId: Long, messageVo: MessageVo, resend: Boolean) {
        val disposable = Observable.create<MessageVo> {
            val preCheckSendMessage = preCheckSendMessage(discussId, groupId, messageVo)
            if (!it.isDisposed) {
                // 5 is the pass code. Any other code is wrapped in DiscussMsgCheckError, and
                // onSendMessageError maps it to a toast.
                if (5 == preCheckSendMessage) {
                    it.onNext(messageVo)
                    it.onComplete()
                } else {
                    it.onError(DiscussMsgCheckError(preCheckSendMessage))
                }
            }

        }.doOnNext {
            /**
             * 检测完前置问题后立即通知上层显示该消息
             */
            val isTextMsg = it.contentType == Constant.CONTENT_TYPE_TEXT || it.contentType == Constant.CONTENT_TYPE_RICH_TEXT

            // The message is shown before any upload or send, and its status is later updated in
            // place via updateMessageVo. isTextMsg is true only for plain and rich text.
            mView?.addNewMessage(it, isTextMsg, resend)
        }.flatMap { messageVo1 ->
            if (messageVo1.contentType == Constant.CONTENT_TYPE_IMAGEURL
                    || messageVo1.contentType == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) {
                // Only image-URL and sticker-URL messages are uploaded first. All other types pass
                // straight on.
                uploadImageOrEmoticonSticker(messageVo1)
            } else {
                Observable.just(messageVo1)
            }
        }.observeOn(HJExecutorManager.executeScheduler()).map {
            // This step also records mLastMsgTime and caches the message, so the frequency check
            // only counts messages that got past the check and the upload.
            transformMessageVoToDiscussMsgRxVo(discussId, groupId, it)
        }.flatMap {
            sendToServer(it)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            /**
             * 发送消息回调成功处理("更新发送成功状态")
             */
            onSendMessageSuccess(it)
        }, {
            /**
             * 发送消息回调失败处理("更新发送失败状态")
             */
            onSendMessageError(it)
        })

        // Holding the disposable lets release() cancel in-flight sends. The emitters check
        // isDisposed and then drop late callbacks.
        mCompositeDisposable.addAll(disposable)
    }

    /**
     * 发送前检查（发送频率检测、权限检测）
     *
     * @param discussId the discuss id
     * @param groupId  the group id
     * @param messageVo message vo
     * @return 5 if all checks pass, otherwise the failing check's error type
     */
    private fun preCheckSendMessage(discussId: Long, groupId: Long, messageVo: MessageVo): Int {
        // Each validator receives the current message and ids, plus state specific to its own
        // type, just before it is asked.
        mMsgValidList.forEach {
            it.setBaseInfo(groupId, discussId, messageVo)

            when (it) {
                is MsgTimeShortMsgValid -> it.lastMsgTime = mLastMsgTime
                is MsgPowerValid -> {
                    it.setGroupPower(groupAllowSendText, groupAllowSendEmoji, groupAllowSendPic)
                    it.setDiscussPower(discussAllowSendText, discussAllowSendEmoji, discussAllowSendPic)
                }
            }

            val isValid: Int = it.isValid()

            // Returns the first non-pass code, and later validators are skipped.
            if (isValid != 5) {
                return isValid
            }
        }

        return 5
    }

    /**
     * 上传图片或表情贴纸
     */
    private fun uploadImageOrEmoticonSticker(messageVo: MessageVo): Observable<MessageVo> {
        // Emits the message once the upload succeeds, or a DiscussMsgRxError carrying a cache id
        // so the error handler can find and mark the message.
        return Observable.create {
            val pictureResource = ChatUtils.getPictureResource(messageVo)
            // Without picture info the message is cached under a fresh id before erroring.
            // Otherwise onSendMessageError could not find it to update the view.
            if (pictureResource == null) {
                if (!it.isDisposed) {
                    val cacheMsgId = generateCacheId(messageVo)
                    messageCacheMap[cacheMsgId] = messageVo
                    val error = DiscussMsgRxError(3,
                            "has no picture info ")
                    error.cacheMsgId = cacheMsgId
                    it.onError(error)
                }
            } else {
                val localPicPath = pictureResource.localPicPath
                // The Uploading status is set on the shared MessageVo that the view already shows.
                messageVo.sendStatus = MessageVo.SENDSTATUS.Uploading

                val callback: ProxyCallBack<FileInfoVo> = object : ProxyCallBack<FileInfoVo> {

                    override fun onSuccess(result: FileInfoVo?) {
                        if (!it.isDisposed) {
                            // The picture resource is read again at callback time. If it is gone,
                            // a new PictureVo is built from the local path captured before the
                            // upload.
                            var pictureResourceVo = ChatUtils.getPictureResource(messageVo)
                            if (pictureResourceVo != null) {
                                pictureResourceVo.uploadUrl = result?.url ?: ""
                            } else {
                                pictureResourceVo = PictureVo()
                                pictureResourceVo.localPicPath = localPicPath
                                pictureResourceVo.uploadUrl = result?.url ?: ""
                            }
                            pictureResourceVo.width = result?.width ?: 0
                            pictureResourceVo.height = result?.height ?: 0
                            // Logical size is pixel size divided by screen density, e.g. 1080 px
                            // at density 3.0 gives 360. If setScreenDensity was never called,
                            // density 1 leaves the sizes unchanged.
                            pictureResourceVo.logicWidth = (pictureResourceVo.width / mScreenDensity).toInt()
                            pictureResourceVo.logicHeight = (pictureResourceVo.height / mScreenDensity).toInt()
                            messageVo.contentObject = pictureResourceVo
                            // content is re-serialized so that the text form matches the updated
                            // contentObject.
                            messageVo.content = JSONUtils.toJsonString(pictureResourceVo)

                            messageVo.sendStatus = MessageVo.SENDSTATUS.Ing
                            it.onNext(messageVo)
                            it.onComplete()
                        }
                    }

                    override fun onFailure(errorCode: Int?, errorMessage: String?) {
                        if (!it.isDisposed) {
                            // errType 1 makes onSendMessageError pass the error code to
                            // LiveErrorUtil as well as marking the message Err. A null code
                            // becomes 0.
                            messageVo.sendStatus = MessageVo.SENDSTATUS.UploadFail
                            val cacheMsgId = generateCacheId(messageVo)
                            messageCacheMap[cacheMsgId] = messageVo

                            val error = DiscussMsgRxError(errorCode
                                    ?: 0, (errorMessage ?: "") + " upload image has wrong")
                            error.cacheMsgId = cacheMsgId
                            error.errType = 1
                            it.onError(error)
                        }
                    }
                }

                // Percent is truncated, e.g. 512 of 2048 bytes gives 25. A value over 100 is
                // logged but still stored and pushed to the view.
                val uploadCallBack = UploadCallback { current, total ->
                    val percent = (current.toDouble() / total * 100).toInt()
                    if (percent > 100) {
                        LogUtils.e(TAG, "upload image load more than 100% " + percent)
                    }

                    val pictureResourceVo = ChatUtils.getPictureResource(messageVo)
                    if (pictureResourceVo != null) {
                        pictureResourceVo.percent = percent
                        messageVo.contentObject = pictureResourceVo
                        mView?.updateMessageVo(messageVo)
                    }
                }

                // The observable finishes only through the success or failure callback above.
                ProxyFactory.getInstance().otherProxy
                        .uploadPicture(ImageUploadHost.CHAT, localPicPath, callback, uploadCallBack)
            }
        }
    }

    /**
     * 转换MessageVo为rxVo
     */
    private fun transformMessageVoToDiscussMsgRxVo(discussId: Long, groupId: Long, messageVo: MessageVo): DiscussMsgRxVo {
        // Runs on the executor scheduler, while preCheckSendMessage reads the same field on the
        // caller's thread.
        mLastMsgTime = messageVo.createTime

        messageVo.subjectId = groupId

        // Each send, resends included, gets a new cache id. The entry is removed only when a
        // success or DiscussMsgRxError result for that id arrives, or on release.
        val msgCacheId = generateCacheId(messageVo)
        messageCacheMap[msgCacheId] = messageVo

        var userName = ""
        var nickName = ""
        if (messageVo.fromObject != null) {
            val userInfoVo = Objects.requireNonNull(messageVo.fromObject,
                    "null cannot be cast to non-null type com.quavivik.ralnotor.model.business.UserInfoVo") as UserInfoVo
            userName = userInfoVo.userName
            nickName = userInfoVo.nickName
        }

        // The card lookup uses subjectId, which was just set to groupId, and fromId narrowed to
        // Int.
        val groupCardCache = ProxyFactory.getInstance().tGroupCardCacheProxy
                .getGroupCardCache(messageVo.subjectId, messageVo.fromId.toInt())

        // Sticker URLs are built with "gif" and image URLs with "png". Types not listed produce
        // empty content.
        val content: String = when (messageVo.contentType) {
            Constant.CONTENT_TYPE_TEXT, Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE -> ChatUtils.buildChatContent(messageVo,
                    messageVo.createTime, userName, nickName, groupCardCache)
            Constant.CONTENT_TYPE_IMAGEURL, Constant.CONTENT_TYPE_EMOTICON_STICKER_URL -> ChatUtils.buildPictureContent(messageVo,
                    userName, nickName, groupCardCache, if (messageVo.contentType == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL) "gif" else "png")
            Constant.CONTENT_TYPE_RICH_TEXT -> ChatUtils.buildChatContent(messageVo,
                    messageVo.createTime, userName, nickName, groupCardCache)
            else -> ""
        }

        // Both sticker types map to 10 and everything else to 0. The value is passed to
        // DiscussMsgRxVo right after the cache id.
        val showType = when (messageVo.contentType) {
            Constant.CONTENT_TYPE_IMAGEURL, Constant.CONTENT_TYPE_TEXT -> 0
            Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE, Constant.CONTENT_TYPE_EMOTICON_STICKER_URL -> 10
            else -> 0
        }

        return DiscussMsgRxVo(discussId, groupId, msgCacheId, showType, content)
    }

    /**
     * 发送消息到服务端
     */
    private fun sendToServer(rxVo: DiscussMsgRxVo): Observable<DiscussMsgRxVo> {
        return Observable.create<DiscussMsgRxVo> {
            // A retCode of 0 counts as success and stores the server id. Any other retCode errors
            // with errNo and the cache id, so the message can be marked failed.
            DiscussServiceImpl.sendMessage(rxVo.discussId, rxVo.groupId, rxVo.contentType,
                    rxVo.content, object : SendMessageCallback() {
                override fun invoke(errNo: Int, retCode: Long, msgId: Long) {
                    if (!it.isDisposed) {
                        if (retCode == 0L) {
                            rxVo.sendSuccess = true
                            rxVo.serverMsgId = msgId
                            it.onNext(rxVo)
                            it.onComplete()
                        } else {
                            val err = DiscussMsgRxError(errNo,
                                    "send discuss msg has wrong errCode $errNo retCode $retCode")
                            err.cacheMsgId = rxVo.cacheMsgId
                            it.onError(err)
                        }
                    }
                }
            })
        }
    }

    /**
     * On send message success.
     */
    private fun onSendMessageSuccess(rxVo: DiscussMsgRxVo?) {
        // A result whose cache entry is already gone, for example after release cleared the map,
        // is dropped silently.
        rxVo ?: return

        val messageVo = messageCacheMap[rxVo.cacheMsgId] ?: return
        // Removing the entry keeps the map from growing with completed sends.
        messageCacheMap.remove(rxVo.cacheMsgId)

        messageVo.serverMsgId = rxVo.serverMsgId
        messageVo.sendStatus = MessageVo.SENDSTATUS.Succ
        mView?.updateMessageVo(messageVo)
    }

    /**
     * On send message error.
     */
    private fun onSendMessageError(throwable: Throwable?) {
        throwable ?: return

        // DiscussMsgRxError marks a cached message, DiscussMsgCheckError only shows a toast, and
        // anything else is just logged.
        when (throwable) {
            is DiscussMsgRxError -> {
                // With no cached message, the view is not updated.
                val messageVo = messageCacheMap[throwable.cacheMsgId] ?: return
                messageCacheMap.remove(throwable.cacheMsgId)

                // errType 1 comes from an upload failure. Other values not listed leave sendStatus
                // unchanged, but the view is still refreshed.
                when (throwable.errType) {
                    2 -> {
                        messageVo.sendStatus = MessageVo.SENDSTATUS.Err
                    }
                    1 -> {
                        messageVo.sendStatus = MessageVo.SENDSTATUS.Err
                        LiveErrorUtil.handleErrorCode(LogicContext.getInstance().context, throwable.result)
                    }
                    3 -> {
                        messageVo.sendStatus = MessageVo.SENDSTATUS.Err
                    }
                }
                mView?.updateMessageVo(messageVo)
            }
            is DiscussMsgCheckError -> {
                // Check failures never reached the cache, so only a toast is shown. Codes outside
                // 1–4 show nothing.
                when {
                    throwable.errorType == 1 -> toast(R.string.live_chat_send_frequently)
                    throwable.errorType == 3 -> toast(R.string.live_only_allow_text)
                    throwable.errorType == 4 -> toast(R.string.live_only_allow_text)
                    throwable.errorType == 2 -> toast(R.string.live_disallow_chat)
                }
            }
            else -> {
                // Other errors leave any cached entry for the message in the map.
                throwable.printStackTrace()
                LogUtils.d(TAG, "send message has wrong " + throwable.message)
            }
        }
    }

    /**
     * Generate cache id string.
     *
     * @param messageVo the message vo
     * @return the string
     */
    internal fun generateCacheId(messageVo: MessageVo): String {
        // Built from createTime, nanoTime and contentType, e.g. 1000, 42 and 1 give "1000_42_1".
        // nanoTime keeps repeated sends of the same message distinct.
        return "" + messageVo.createTime + "_" + System.nanoTime() + "_" + messageVo.contentType
    }

    /**
     * Discuss callbacks are keyed by mDiscussId, and unregisterListener removes them by that id
     * alone.
     */
    private fun registerListener() {
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().
                registerDiscussNewMessageCallback(mDiscussId, mNewMessageCallBack)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().
                registerDiscussMemberInfoChangeCallback(mDiscussId, mUserListChangeCallback)
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().
                getPowerObservable().addObserver(this)
    }

    private fun unregisterListener() {
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().
                unregisterDiscussNewMessageCallback(mDiscussId)
        ProxyFactory.getInstance().getUINotifyProxyForDiscuss().
                unregisterDiscussMemberInfoChangeCallback(mDiscussId)
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().
                getPowerObservable().deleteObserver(this)
    }

    /**
     * Notifications that transformToSystemMessage cannot describe add nothing.
     */
    override fun addSystemMessageByDiscussActiveChange(discussActiveNtfVo: DiscussActiveNtfVo) {
        val messageVo: MessageVo = transformToSystemMessage(discussActiveNtfVo) ?: return
        mView?.addNewMessage(messageVo, false, false)
    }

    /**
     * Clearing the composite disposes pending chains, so their later callbacks are ignored. mView
     * is left as it is.
     */
    internal fun release() {
        unregisterListener()
        messageCacheMap.clear()
        mCompositeDisposable.clear()
    }

    /**
     * Updates the discuss-level flags from DiscussServiceImpl power checks, then pushes the
     * combined state.
     */
    override fun refreshDiscussSendMsgPower() {
        discussAllowSendText = DiscussServiceImpl.hasPower(mDiscussId, mGroupId, 3)
        discussAllowSendEmoji = DiscussServiceImpl.hasPower(mDiscussId, mGroupId, 5)
        discussAllowSendPic = DiscussServiceImpl.hasPower(mDiscussId, mGroupId, 4)
        updateSendMsgViewByPowerChange()
    }

    /**
     * Only GroupPowerObservable triggers a refresh. arg is not used.
     */
    override fun update(o: java.util.Observable?, arg: Any?) {
        o ?: return
        when (o) {
            is GroupPowerObservable -> refreshGroupSendMsgPower()
        }
    }

    private fun refreshGroupSendMsgPower() {
        groupAllowSendText = GroupServiceImpl.hasPower(mGroupId, 63)
        groupAllowSendEmoji = GroupServiceImpl.hasPower(mGroupId, 65)
        groupAllowSendPic = GroupServiceImpl.hasPower(mGroupId, 64)
        updateSendMsgViewByPowerChange()
    }

    /**
     * A kind of message is allowed only if both levels allow it, e.g. group pic true and discuss
     * pic false gives false.
     */
    private fun updateSendMsgViewByPowerChange() {
        mView?.updateSendMsgPower(
                groupAllowSendText && discussAllowSendText,
                groupAllowSendEmoji && discussAllowSendEmoji,
                groupAllowSendPic && discussAllowSendPic)
    }

    /**
     * A join adds a system line with the join text. A leave is only logged. The member list is
     * updated in both cases.
     */
    private fun handleUserListChange(discussUserListNtfVo: DiscussUserListNtfVo) {
        discussUserListNtfVo.userInfList.forEach {
            val generateSystemMessage = generateSystemMessage(it.userId.toLong(), it.account, it.nick, it.gnick)

            if (discussUserListNtfVo.join) {
                generateSystemMessage.content = " ${getString(R.string.live_discuss_user_join)}"
                mView?.addNewMessage(generateSystemMessage, false, false)
            } else {
                LogUtils.d(TAG, "user leave")
            }

            onMemberListChange(it, discussUserListNtfVo.join)
        }
    }

    private fun onMemberListChange(it: DiscussUserInfoVo, isJoin: Boolean) {
        val info = DiscussMemberInfo(it.nick, it.identity)
        // Only the first avatar is used, and a null avatar string becomes "".
        if (!it.avatars.isNullOrEmpty()) {
            info.avatar = it.avatars!![0].avatar ?: ""
        }
        info.id = it.userId.toLong()
        info.gNickName = it.gnick
        info.isJoin = isJoin
        mView?.updateMemberList(info)
    }

    /**
     * Returns a system message only for opType 1 or 2 combined with activeType 1 or 2. Otherwise
     * it returns null.
     */
    private fun transformToSystemMessage(activeNtfVo: DiscussActiveNtfVo): MessageVo? {

        // Without operator details, the operatorId is used with empty names.
        val messageVo: MessageVo = if (activeNtfVo.operatorUserVo != null) {
            generateSystemMessage(
                    activeNtfVo.operatorUserVo!!.userId.toLong(), activeNtfVo.operatorUserVo!!.account,
                    activeNtfVo.operatorUserVo!!.nick, activeNtfVo.operatorUserVo!!.gnick)
        } else {
            generateSystemMessage(
                    activeNtfVo.operatorId.toLong(), "", "", "")
        }

        val content = StringBuilder(" ")
        var canAdd = false
        if (activeNtfVo.opType == 1) {
            canAdd = true
            content.append(getString(R.string.live_discuss_active_status_open))
        } else if (activeNtfVo.opType == 2) {
            canAdd = true
            content.append(getString(R.string.live_discuss_active_status_close))
            // Close always reports video: this changes the notification, e.g. opType 2 with
            // activeType 1 becomes activeType 2.
            activeNtfVo.activeType = 2
        }

        // Only a known operation on a known active type produces a message
        if (activeNtfVo.activeType == 2) {
            content.append(getString(R.string.live_discuss_active_type_video))
        } else if (activeNtfVo.activeType == 1) {
            content.append(getString(R.string.live_discuss_active_type_voice))
        } else {
            canAdd = false
        }

        if (!canAdd) {
            return null
        }

        messageVo.content = content.toString()
        return messageVo
    }

    /**
     * userId holds fromId narrowed to Int, while the message keeps the full Long.
     */
    private fun generateSystemMessage(fromId: Long, userName: String, nickName: String, gNickName: String): MessageVo {
        val messageVo = MessageVo()
        val userInfoVo = UserInfoVo()
        userInfoVo.userId = fromId.toInt()
        userInfoVo.userName = userName
        userInfoVo.nickName = nickName
        messageVo.fromGroupNickName = gNickName
        messageVo.fromObject = userInfoVo
        messageVo.fromId = fromId
        messageVo.contentType = Constant.CONTENT_TYPE_SYSTEM
        messageVo.subjectDomain = MessageVo.DOMAIN.Group
        messageVo.subjectId = mGroupId

        return messageVo
    }

    /**
     * Uses the application context from LogicContext, so it does not depend on mView.
     */
    fun toast(id: Int) {
        ToastUtils.showShortToast(LogicContext.getInstance().context as Context, getString(id))
    }

    fun getString(id: Int): String {
        val string = LogicContext.getInstance().context.getString(id)
        return string
    }
}
