/*
 * Resolves the name to show for a user by trying, in order, the buddy remark, the nickname from
 * the user proxy, the caller's nick, and then the account. getUserName returns that name alone,
 * while getDisplayName passes it and the account to a format string resource.
 */
package com.quavivik.ralnotor.group.util

import android.content.Context
import android.text.TextUtils
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.model.business.UserInfoVo

/**
 * 昵称获取辅助类
 *
 */
class UserNameHelper {

    companion object {

        /**
         * 获取备注
         */
        private fun getRemark(userId: Int): String? {
            return LogicVoConvertUtils.getBuddyRemark(userId)
        }

        /**
         * 获取用户信息
         */
        private fun getUserVo(userId: Int): UserInfoVo? {
            val userInfoVo = ProxyFactory.getInstance().userProxy.findUser(userId)
            return userInfoVo
        }

        /**
         * 获取昵称（不带账号），优先使用备注，其次用户信息中的昵称，再次传入的昵称，最后为账号
         */
        fun getUserName(userId: Int, nick: String?, account: String?): String? {
            // A local copy shadows the parameter so it can be reassigned.
            var nick: String? = nick
            val remark = getRemark(userId)
            if (TextUtils.isEmpty(remark)) {
                val userVo = getUserVo(userId)
                // The safe calls make a null user record fall through to the nick or account
                // branch.
                if (!TextUtils.isEmpty(userVo?.nickName)) {
                    nick = userVo?.nickName
                } else if (TextUtils.isEmpty(nick)) {
                    nick = account
                }
            } else {
                nick = remark
            }
            // The result can still be null or empty when every source is empty.
            return nick
        }

        /**
         * 获取显示名称，按 cc_group_notice_name_format 格式拼接昵称与账号
         */
        fun getDisplayName(context: Context, userId: Int, nick: String?, account: String?): String {
            var nick: String? = nick
            val remark = getRemark(userId)
            // Unlike getUserName, this looks up the user record even when a remark exists.
            val userVo = getUserVo(userId)
            if (TextUtils.isEmpty(remark)) {
                if (!TextUtils.isEmpty(userVo?.nickName)) {
                    nick = userVo?.nickName
                } else if (TextUtils.isEmpty(nick)) {
                    nick = account
                }
            } else {
                nick = remark
            }
            return context.getString(R.string.cc_group_notice_name_format, nick, account)
        }
    }
}
