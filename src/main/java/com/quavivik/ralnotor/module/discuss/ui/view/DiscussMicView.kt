/*
 * Renders one on-mic user as an avatar, a display name and a volume level icon. updateView picks
 * the avatar whose size is closest to the 40dp head and decides whether the real name may be
 * shown, using a group id and privacy flag that must be set first. While attached to a window, the
 * view observes a shared voice-change observable, and update() maps the volume reported for its
 * own user to one of eleven drawables.
 */
package com.quavivik.ralnotor.module.discuss.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralnotor.module.discuss.AvatarItem
import com.ralnotor.module.discuss.DiscussUserInfo
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils
import com.quavivik.ralnotor.core.uitls.StringUtils
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.CircleImageViewV3

import java.util.Observable
import java.util.Observer

/**
 * 用户自己的上麦window中表示
 */
class DiscussMicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), Observer {

    /**
     * 小头像
     */
    private val SMALL_USER_HEAD = DensityUtil.dip2px(context, 40f)
    private var mHead: CircleImageViewV3
    private var mVolume: ImageView
    private var mName: TextView
    /**
     * The index is the volume in tens: entry 0 covers volumes 0 to 9, and entry 10 is used only
     * for exactly 100. This is why init must fill all eleven entries.
     */
    private var mVolumeMap: MutableList<Int> = mutableListOf()
    private var mUserId: Int = 0
    private var mGroupId: Long = 0
    private var mHideUserNameByPrivacy = false

    init {
        mVolumeMap.add(0, R.drawable.discuss_mic_volume_00)
        mVolumeMap.add(1, R.drawable.discuss_mic_volume_01)
        mVolumeMap.add(2, R.drawable.discuss_mic_volume_02)
        mVolumeMap.add(3, R.drawable.discuss_mic_volume_03)
        mVolumeMap.add(4, R.drawable.discuss_mic_volume_04)
        mVolumeMap.add(5, R.drawable.discuss_mic_volume_05)
        mVolumeMap.add(6, R.drawable.discuss_mic_volume_06)
        mVolumeMap.add(7, R.drawable.discuss_mic_volume_07)
        mVolumeMap.add(8, R.drawable.discuss_mic_volume_08)
        mVolumeMap.add(9, R.drawable.discuss_mic_volume_09)
        mVolumeMap.add(10, R.drawable.discuss_mic_volume_10)
        var view = LayoutInflater.from(context).inflate(R.layout.discuss_single_mic, this)
        mHead = view.findViewById(R.id.discuss_mic_head)
        mName = view.findViewById(R.id.discuss_mic_name)
        mVolume = view.findViewById(R.id.discuss_mic_volume)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // While attached, every instance observes the shared voice-change observable. update()
        // keeps only the entry for mUserId.
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.discussVoiceChangeObservable.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        // Unregistering on detach stops the shared observable from holding and updating views that
        // are no longer on screen, such as recycled list cells.
        ProxyFactory.getInstance().uiNotifyProxyForDiscuss.discussVoiceChangeObservable.deleteObserver(this)
        super.onDetachedFromWindow()
    }

    fun updateView(userInfo: DiscussUserInfo) {
        mUserId = userInfo.userId
        val userAvatar = getUserAvatar(userInfo.avatars)
        mHead.displayImage(userAvatar?.avatar)
        // The real name is kept when the shown user is the signed-in user, is an owner or manager
        // of mGroupId, or when privacy hiding is off. Only in the remaining case is true passed as
        // the final argument.
        val showOriginName = mUserId == CCAccountSDK.getInstance().userId || GroupIdentityCenter.isOwnerOrManager(mGroupId, mUserId) || !mHideUserNameByPrivacy
        val showName = LogicVoConvertUtils.getUserFilterShowName(userInfo.userId, userInfo.account, userInfo.nick, "", userInfo.gnick, !showOriginName)
        mName.text = StringUtils.subSequence(showName, 6)
    }

    /**
     * 获取最接近的头像
     */
    private fun getUserAvatar(avatarList: List<AvatarItem>): AvatarItem? {
        var closest = Integer.MAX_VALUE
        var userAvatar: AvatarItem? = null
        // An exact size match returns at once. Otherwise the first item with the smallest
        // difference wins, because a tie never replaces it, and an empty list returns null. For a
        // 120 px target, sizes 100, 150 and 140 give differences of 20, 30 and 20, so 100 is
        // picked.
        for (avatarItem in avatarList) {
            if (avatarItem.size == SMALL_USER_HEAD) {
                return avatarItem
            }
            val diff = Math.abs(avatarItem.size - SMALL_USER_HEAD)
            if (closest > diff) {
                closest = diff
                userAvatar = avatarItem
            }
        }
        return userAvatar
    }

    /**
     * 刷新音量
     */
    override fun update(o: Observable?, arg: Any?) {
        // Only notifications of type 25 from a CommonChangeObservable are handled. A missing
        // argument, or one that is not a SparseIntArray, is treated as an empty map, so the level
        // drops to 0.
        if (o is CommonChangeObservable && o.type == 25) {
            val map = if (arg != null && arg is SparseIntArray) {
                arg
            } else {
                SparseIntArray()
            }
            var volume = map.get(mUserId, 0)
            // Clamping to the range 0 to 100 keeps volume / 10 within the list's indices 0 to 10.
            // For example, 57 selects entry 5, and 130 is cut to 100 and selects entry 10.
            if (volume < 0) {
                volume = 0
            }
            if (volume > 100) {
                volume = 100
            }
            if (volume <= 100) {
                mVolume.setImageResource(mVolumeMap[volume / 10])
            }
        }
    }

    fun setGroupId(groupId: Long) {
        mGroupId = groupId
    }

    fun setHideUserNameByPrivacy(hide: Boolean) {
        mHideUserNameByPrivacy = hide
    }
}
