/*
 * Stateless helpers for showing discussion messages. They decide whether a message sits on the
 * left or right by comparing its sender with the current account, and build display names that are
 * hidden for privacy unless the sender is the current user or a group manager or owner. They also
 * start or stop a loading animation from the send and recall status, choose between a picture's
 * local file and its uploaded URL, and show a timestamp only after a five-minute gap. The
 * remaining helpers rewrite emoticon codes and tint images that failed to load.
 */
package com.quavivik.ralnotor.module.discuss.util

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter
import com.quavivik.ralnotor.business.message.vo.PictureVo
import com.quavivik.ralnotor.business.utils.ChatUtils
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.model.business.UserInfoVo
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.common.storage.HJStorageHelper

import java.io.File
import java.util.regex.Pattern

class DiscussMsgUtils {
    companion object {
        /**
         * Sentinel for "no previous message"; passing it as lastMsgTime always produces a time
         * label.
         */
        const val NO_MSG_CREATE_TIME: Long = -1L
        private const val emoticonPrefix = "\u0001"
        /**
         * Matches tokens of four word characters, '=', four word characters inside brackets, for
         * example "[ab12=cd34]".
         */
        private val emoticonPattern = Pattern.compile("\\[\\w{4}=\\w{4}]")

        /**
         * True only when the sender is not the current account and contentType equals one of the
         * given types; an empty types list gives false.
         */
        fun isLeftType(vo: MessageVo, vararg types: Int): Boolean {
            if (isFromMe(vo.fromId)) {
                return false
            }
            for (type in types) {
                if (vo.contentType == type) {
                    return true
                }
            }
            return false
        }

        /**
         * Mirror of isLeftType: requires the sender to be the current account.
         */
        fun isRightType(vo: MessageVo, vararg types: Int): Boolean {
            if (!isFromMe(vo.fromId)) {
                return false
            }
            for (type in types) {
                if (vo.contentType == type) {
                    return true
                }
            }
            return false
        }

        /**
         * fromObject must be a UserInfoVo or the cast throws. The group nickname from the message
         * is preferred, and the group card cache for subjectId is used only when it is empty. The
         * final flag asks for the name to be hidden only when the sender is someone else,
         * hideByPrivacy is set, and the sender is not a manager or owner.
         */
        fun getShowName(vo: MessageVo, hideByPrivacy: Boolean = false): String {
            val myUserId = CCAccountSDK.getInstance().userId
            val UserId = vo.fromId.toInt()
            val userInfoVo = vo.fromObject as UserInfoVo
            val groupNickName = if (TextUtils.isEmpty(vo.fromGroupNickName)) ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(
                vo.subjectId,
                vo.fromId.toInt()
            ) else vo.fromGroupNickName
            return LogicVoConvertUtils.getUserFilterShowName(
                userInfoVo.userId,
                userInfoVo.userName,
                userInfoVo.nickName,
                userInfoVo.markName,
                groupNickName,
                UserId != myUserId && hideByPrivacy && !isManagerOrOwner(vo.subjectId, UserId)
            )
        }

        /**
         * Overload for callers that have no MessageVo; it passes empty userName and markName and
         * applies the same hiding rule.
         */
        fun getShowName(
            groupId: Long,
            userId: Int,
            nickName: String,
            gNickName: String,
            hideByPrivacy: Boolean
        ): String {
            return LogicVoConvertUtils.getUserFilterShowName(
                userId,
                "",
                nickName,
                "",
                gNickName,
                userId != CCAccountSDK.getInstance().userId && hideByPrivacy && !isManagerOrOwner(
                    groupId,
                    userId
                )
            )
        }

        /**
         * Compares the sender object's userId, unlike isFromMe, which compares the message's
         * fromId.
         */
        fun fromMe(vo: MessageVo): Boolean {
            val userInfoVo = vo.fromObject as UserInfoVo
            return userInfoVo.userId == CCAccountSDK.getInstance().userId
        }

        fun processLoading(loadingView: View, messageVo: MessageVo) {
            LogUtils.d(
                "DiscussMsgUtils",
                "messageStatus ${messageVo.sendStatus}"
            )
            // A message that is still sending or is being recalled gets the loading drawable,
            // which is made visible and started. Any other status stops the animation and clears
            // it.
            if (messageVo.sendStatus === MessageVo.SENDSTATUS.Ing || messageVo.property === MessageVo.PROPERTY.Recalling) {
                loadingView.setBackgroundResource(R.drawable.live_image_loading)
                val animationDrawable = loadingView.background as AnimationDrawable
                loadingView.visibility = View.VISIBLE
                animationDrawable.start()
            } else {

                val animBack = loadingView.background
                // If there is no background, nothing is done, so the view keeps its current
                // visibility. A non-null background must be an AnimationDrawable for the cast to
                // succeed.
                if (animBack != null) {
                    val animationDrawable = animBack as AnimationDrawable
                    if (animationDrawable.isRunning) {
                        animationDrawable.stop()
                    }
                    loadingView.visibility = View.GONE
                    loadingView.background = null
                }
            }
        }

        /**
         * Returns, in order of preference, the local file URI when the file exists, then the
         * picture's uploadUrl, then "". Messages without a picture return their content.
         */
        fun getPictureUrlOrLocalPath(
            context: Context,
            vo: MessageVo
        ): String {
            val pictureVo: PictureVo? = ChatUtils.getPictureResource(vo)
            return if (pictureVo != null) {
                val localUrlStr = convertLocalOldPath(context, pictureVo.localPicPath ?: "")
                if (!TextUtils.isEmpty(localUrlStr)) {
                    val file = File(localUrlStr)
                    if (file.exists()) {
                        val uri = Uri.fromFile(file)
                        Uri.decode(uri.toString())
                    } else {
                        pictureVo.uploadUrl ?: ""
                    }
                } else {
                    pictureVo.uploadUrl ?: ""
                }
            } else vo.content ?: ""
        }

        fun getShowMsgTime(cMsgTime: Long, lastMsgTime: Long = NO_MSG_CREATE_TIME): String {
            var showTime = ""
            // The gap must exceed 300000 ms. Current 1000000 with last 600000 gives 400000, so a
            // label is shown; a gap of exactly 300000 shows none. setShowMsgTime repeats this
            // rule, so change both together.
            if (cMsgTime - lastMsgTime > 5 * 60 * 1000 || lastMsgTime == NO_MSG_CREATE_TIME) {
                showTime = DateTimeUtils.geChatTime(
                    cMsgTime,
                    SPDefaultContext.getInstance().currentTimeWithRemoteOffset
                ) ?: ""
            }
            return showTime
        }

        fun setShowMsgTime(tvTime: TextView, cMsgTime: Long, lastMsgTime: Long = NO_MSG_CREATE_TIME) {
            var showTime: String = ""
            if (cMsgTime - lastMsgTime > 5 * 60 * 1000 || lastMsgTime == NO_MSG_CREATE_TIME) {
                showTime = DateTimeUtils.geChatTime(
                    cMsgTime,
                    SPDefaultContext.getInstance().currentTimeWithRemoteOffset
                ) ?: ""
            }
            // An empty label, either because the gap is too short or the formatter gave nothing,
            // hides the view.
            if (TextUtils.isEmpty(showTime)) {
                tvTime.visibility = View.GONE
            } else {
                tvTime.visibility = View.VISIBLE
                tvTime.text = showTime
            }
        }

        private fun convertLocalOldPath(context: Context, localPath: String): String {
            // Paths containing the marker are relative and are resolved under the external image
            // cache directory; other paths pass through unchanged.
            return if (!TextUtils.isEmpty(localPath) && localPath.contains("local_cache_pic_prefix")) {
                HJStorageHelper.getExternalImageCacheDir(context).absolutePath + "/" + localPath
            } else {
                localPath
            }
        }

        // Identities 1 to 4 are the group's manager and owner roles
        private fun isManagerOrOwner(subjectId: Long, userId: Int): Boolean {
            val identity = GroupIdentityCenter.getIdentity(subjectId, userId)
            return identity == 2 || identity == 1 || identity == 3 || identity == 4
        }

        private fun isFromMe(fromUserId: Long): Boolean {
            // Widens the account's Int id so it can be compared with the Long fromId.
            return fromUserId == CCAccountSDK.getInstance().userId.toLong()
        }

        fun getEmoticonImgPath(context: Context, items: MessageVo): String {
            return if (items.contentObject != null && items.contentObject is PictureVo) {
                getPictureUrlOrLocalPath(context, items)
            } else {
                // For non-picture content, content must be non-null or !! throws; an unknown code
                // yields "".
                EmoticonResourceUtils.getLocalEmoticonResIdByCode(resolveCode(items.content!!)) ?: ""
            }
        }

        fun resolveCode(src: String): String {
            val matcher = emoticonPattern.matcher(src)
            var res = src
            while (matcher.find()) {
                val code = matcher.group(0)
                val temp = code.substring(6, 10)
                // String.replace rewrites every copy of the token at once, so a later match of the
                // same token changes nothing more.
                res = res.replace(code, "$emoticonPrefix$temp")
            }
            return res
        }

        fun setLoadStatusViewColor(targetView: ImageView, loadSuccess: Boolean) {
            if (loadSuccess) {
                targetView.clearColorFilter()
            } else {
                val filterColor = ContextCompat.getColor(targetView.context, R.color.live_discuss_load_img_filter_color)
                val params = targetView.layoutParams

                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                targetView.setColorFilter(filterColor)
            }
        }
    }
}
