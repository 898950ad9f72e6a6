/*
 * Keeps per-user and app-wide flags and strings for the main module in preferences through
 * PreferenceHelper. Each setter is paired with a getter that must use the same key and the same
 * overload (with or without SP_NAME) to find the value. Per-user keys append an underscore and the
 * user id to a base key, so key_mine_head_bg with user 42 becomes key_mine_head_bg_42. Every
 * public method returns early, or returns false or null, when the context is null. Pairs of links
 * are packed as one comma-joined string and split back on read, and interest tag ids are packed as
 * underscore-terminated numbers.
 */
package com.quavivik.ralnotor.module.main.utils

import android.content.Context
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.common.preference.PreferenceHelper
import com.quavivik.common.util.LogUtils

/**
 * 主模块的本地偏好存储
 */
object MainSpHelper {
    /**
     * Store name passed to the PreferenceHelper overloads that take one; members calling the
     * shorter overloads do not pass it.
     */
    private const val SP_NAME = "main_preference"

    private const val KEY_MINE_HEAD_BG = "key_mine_head_bg" // 我的页面背景
    private const val KEY_MINE_BANNER_PHONE = "key_mine_banner_phone"
    private const val KEY_MINE_BANNER_PAD = "key_mine_banner_pad"
    private const val KEY_MINE_LIGHT = "key_mine_light"  //引导页
    private const val KEY_MINE_CLASS_ANIM = "key_mine_class"  //用户是否需要展示 我的课程 的动画
    private const val KEY_RESET_LOGIN_STATE = "reset_login_state"   // 重置登录状态

    private const val KEY_MINE_TODAY_CHECK_IN = "MINE_TODAY_CHECK_IN"  //用户当天是否已签到
    private const val KEY_PERSONAL_RECOMMEND = "key_personal_recommend" // 用户个性化推荐配置
    private const val KEY_MY_DOWNLOAD_RED_DOT = "my_download_red_dot" // 我的下载红点
    private const val KEY_POST_NOTIFICATIONS = "key_post_notifications" // 索要通知权限

    /**
     * 设置我的下载红点是否选中
     */
    fun setMyDownloadRedDot(context: Context?, userId: Long, showRedDot: Boolean) {
        context ?: return
        // The key is built inline in the same form as generateUserKey, and the read and the write
        // both go through the SP_NAME store.
        val checkKey = KEY_MY_DOWNLOAD_RED_DOT + "_${userId}"
        PreferenceHelper.instance(context).putBoolean(SP_NAME, checkKey, showRedDot)
    }

    /**
     * 获取我的下载红点是否选中
     */
    fun getMyDownloadRedDot(context: Context?, userId: Long): Boolean {
        // Without a context nothing can be read, so the dot counts as not shown.
        context ?: return false
        val checkKey = KEY_MY_DOWNLOAD_RED_DOT + "_${userId}"
        return PreferenceHelper.instance(context).getBoolean(SP_NAME, checkKey, false)
    }

    /**
     * 设置我的背景
     */
    fun setMineHeadBg(context: Context?, userId: Long, headBg: String, headBgLong: String) {
        context ?: return
        // Both values are joined into one string, so a and b are stored as "a,b"; getMineHeadBg
        // splits them back on the comma.
        PreferenceHelper.instance(context)
            .putString(generateUserKey(KEY_MINE_HEAD_BG, userId), "$headBg,$headBgLong")
    }

    /**
     * 清除我的背景
     */
    fun clearMineHeadBg(context: Context?, userId: Long) {
        context ?: return
        // Clearing writes an empty string rather than removing the key, and getMineHeadBg treats
        // that the same as never set, reporting two empty strings.
        PreferenceHelper.instance(context).putString(generateUserKey(KEY_MINE_HEAD_BG, userId), "")
    }

    /**
     * 获取我的背景
     */
    fun getMineHeadBg(context: Context?, userId: Long, prepareBgUrl: (String, String) -> Unit) {
        context ?: return
        // Read through the overload without SP_NAME, matching setMineHeadBg and clearMineHeadBg.
        val headBgString = PreferenceHelper.instance(context).getString(generateUserKey(KEY_MINE_HEAD_BG, userId), "")
        if (headBgString.isNullOrEmpty()) {
            prepareBgUrl("", "")
        } else {
            val headBg = try {
                headBgString.split(",")
            } catch (exception: Exception) {
                listOf("", "")
            }
            // The parts come back in the order setMineHeadBg joined them: the headBg value first,
            // then the headBgLong value.
            prepareBgUrl(headBg[0], headBg[1])
        }
    }

    /**
     * 保存我的 banner 和 引导页 完整的超链接
     */
    fun saveMineBannerLight(context: Context?, userId: Long, bannerPhone: String, bannerPad: String, mineLight: String) {
        context ?: return
        // Each of the three links goes under its own per-user key, and each string is expected to
        // hold two comma-joined links that splitAdLink separates on read.
        val helper = PreferenceHelper.instance(context)
        helper.putString(generateUserKey(KEY_MINE_BANNER_PHONE, userId), bannerPhone)
        helper.putString(generateUserKey(KEY_MINE_BANNER_PAD, userId), bannerPad)
        helper.putString(generateUserKey(KEY_MINE_LIGHT, userId), mineLight)
    }

    /**
     * 读取已保存的我的 banner 和 引导页 链接
     */
    fun getMineBannerLight(context: Context?, userId: Long, loadBannerLight: (bannerPhone: Pair<String, String>, bannerPadPair: Pair<String, String>, light: Pair<String, String>) -> Unit) {
        context ?: return
        val helper = PreferenceHelper.instance(context)
        val bannerPhone = helper.getString(generateUserKey(KEY_MINE_BANNER_PHONE, userId), "")
        // A missing value comes back as an empty string, which splitAdLink turns into a pair of
        // empty strings.
        val bannerPhonePair = splitAdLink(bannerPhone)

        val bannerPad = helper.getString(generateUserKey(KEY_MINE_BANNER_PAD, userId), "")
        val bannerPadPair = splitAdLink(bannerPad)

        val light = helper.getString(generateUserKey(KEY_MINE_LIGHT, userId), "")
        val lightPair = splitAdLink(light)

        loadBannerLight(bannerPhonePair, bannerPadPair, lightPair)
    }

    /**
     * 是否能播放 进入我的页面 的我的课程动画
     */
    fun isCanPlayClassAnim(context: Context?, userId: Long): Boolean {
        context ?: return false
        val helper = PreferenceHelper.instance(context)
        // The read defaults to true for a user who never saw the animation, and the flag is
        // cleared at once. The first call for a user therefore returns true, and later calls
        // return false because nothing else writes this key.
        val shouldPlayAnim = helper.getBoolean(generateUserKey(KEY_MINE_CLASS_ANIM, userId), true)
        helper.putBoolean(generateUserKey(KEY_MINE_CLASS_ANIM, userId), false)
        return shouldPlayAnim
    }

    /**
     *  设置重置登录状态
     */
    fun setResetLoginState(context: Context?, shouldResetLoginState: Boolean) {
        context ?: return
        val helper = PreferenceHelper.instance(context)
        // App-wide flag, not keyed by user, held in the SP_NAME store.
        helper.putBoolean(SP_NAME, KEY_RESET_LOGIN_STATE, shouldResetLoginState)
    }

    /**
     * 是否需要重置登录状态
     */
    fun getResetLoginState(context: Context?): Boolean {
        context ?: return false
        val helper = PreferenceHelper.instance(context)
        return helper.getBoolean(SP_NAME, KEY_RESET_LOGIN_STATE, false)
    }

    /**
     *  设置用户个性化推荐
     */
    fun setPersonalRecommend(context: Context?, userId: Long, personalRecommend: Boolean) {
        context ?: return
        val checkKey = KEY_PERSONAL_RECOMMEND + "_$userId"
        // Written through the overload without SP_NAME. getPersonalRecommend reads the same way,
        // so both must change together.
        PreferenceHelper.instance(context).putBoolean(checkKey, personalRecommend)
    }

    /**
     * 获取用户个性化推荐
     *
     * 未设置过时默认开启并保存
     */
    fun getPersonalRecommend(context: Context?, userId: Long): Boolean {
        context ?: return false
        val helper = PreferenceHelper.instance(context)
        val checkKey = KEY_PERSONAL_RECOMMEND + "_$userId"
        // The first read for a user stores true and returns it, so personalized recommendation
        // starts on. After that the stored value is returned, and the false default of getBoolean
        // is not reached because the key now exists.
        if (!helper.contains(checkKey)) {
            helper.putBoolean(checkKey, true)
            return true
        }

        return helper.getBoolean(checkKey, false)
    }

    /**
     * 提取字符串中前后链接
     */
    private fun splitAdLink(composeInfo: String?): Pair<String, String> {
        // Null or empty input gives two empty strings. Otherwise the first two comma-separated
        // parts become the pair, so "x,y" gives (x, y).
        return if (composeInfo.isNullOrEmpty()) {
            Pair("", "")
        } else {
            val result = try {
                composeInfo.split(",")
            } catch (exception: Exception) {
                listOf("", "")
            }

            Pair(result[0], result[1])
        }
    }

    /**
     * Builds per-user keys, so key_mine_light and user 7 give key_mine_light_7.
     */
    private fun generateUserKey(key: String, userId: Long) = "${key}_${userId}"

    /**
     * 获取 通知权限 是否已经请求过了
     */
    fun getPostNotifications(context: Context?): Boolean {
        context ?: return false
        // The key holds no user id, so once the flag is set it applies to every account.
        return PreferenceHelper.instance(context).getBoolean(KEY_POST_NOTIFICATIONS, false)
    }

    /**
     * 设置 通知权限 是否已经请求过了
     */
    fun setPostNotifications(context: Context?, haveRequestPostNotification: Boolean) {
        context ?: return
        PreferenceHelper.instance(context).putBoolean(KEY_POST_NOTIFICATIONS, haveRequestPostNotification)
    }

    private const val KEY_USER_INTEREST_TAG = "user_interest_tag";
    public fun setUserInterestTag(context: Context?, tagIds: List<Int>?) {
        context ?: return
        // Each id is followed by an underscore, so [3, 7] becomes "3_7_"; null or empty input
        // stores an empty string.
        val buffer = StringBuffer()
        if (!tagIds.isNullOrEmpty()) {
            tagIds.forEach { tagId->
                buffer.append(tagId)
                buffer.append("_")
            }
        }
        LogUtils.e("InterestGuide", "setUserInterestTag: $buffer")
        // The key takes the user id from CCAccountSDK at call time, so the tags are saved for
        // whichever account is current then.
        PreferenceHelper.instance(context).putString(SP_NAME, generateUserKey(KEY_USER_INTEREST_TAG, CCAccountSDK.getInstance().userId.toLong()), buffer.toString())
    }

    public fun getUserInterestTag(context: Context?): MutableList<Int>? {
        context ?: return null
        val tagList = mutableListOf<Int>()
        val tagStr = PreferenceHelper.instance(context).getString(SP_NAME, generateUserKey(KEY_USER_INTEREST_TAG, CCAccountSDK.getInstance().userId.toLong()), "")
        // Splitting "3_7_" gives 3, 7 and a trailing empty part. Empty parts are skipped and
        // non-numeric parts are dropped by toIntOrNull, giving [3, 7]. An empty stored string
        // gives an empty list, so null comes back only when there is no context.
        tagStr.split("_").forEach {
            if (it.isNotEmpty()) {
                it.toIntOrNull()?.let { tagId -> tagList.add(tagId) }
            }
        }
        return tagList
    }

    public fun setAnonymousInterestTag(context: Context?, tagIds: List<Int>?) {
        context ?: return
        val buffer = StringBuffer()
        if (!tagIds.isNullOrEmpty()) {
            tagIds.forEach { tagId->
                buffer.append(tagId)
                buffer.append("_")
            }
        }
        LogUtils.e("InterestGuide", "setUserInterestTag: $buffer")
        // Anonymous tags use the bare base key with no user id, which keeps them apart from the
        // per-user keys written by setUserInterestTag.
        PreferenceHelper.instance(context).putString(SP_NAME, KEY_USER_INTEREST_TAG, buffer.toString())
    }

    public fun getAnonymousInterestTag(context: Context?): MutableList<Int>? {
        context ?: return null
        val tagList = mutableListOf<Int>()
        val tagStr = PreferenceHelper.instance(context).getString(SP_NAME, KEY_USER_INTEREST_TAG, "")
        tagStr.split("_").forEach {
            if (it.isNotEmpty()) {
                it.toIntOrNull()?.let { tagId -> tagList.add(tagId) }
            }
        }
        return tagList
    }

    public fun clearAnonymousInterestTag(context: Context?) {
        context ?: return
        // Removes the key rather than writing an empty string. getAnonymousInterestTag then reads
        // its empty default and returns an empty list.
        PreferenceHelper.instance(context).remove(SP_NAME, KEY_USER_INTEREST_TAG)
    }
}
