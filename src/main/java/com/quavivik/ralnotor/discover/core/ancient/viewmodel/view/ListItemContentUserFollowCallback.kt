/*
 * Handles the reply to a follow request sent from a ListItemContentUser row, mirroring the
 * unfollow callback. On success, or on failure with code -42004, it sets followed to true, raises
 * followedMeCount by one and redraws through showFollowed, then shows a toast. userInfo may be
 * null; the safe calls then skip both writes and showFollowed receives null.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.text.TextUtils
import android.widget.Toast
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import org.json.JSONObject

class ListItemContentUserFollowCallback(listItemContentUser: ListItemContentUser, userInfo: JSONObject?) : NetworkResponseCallback<Boolean> {

    private val listItemContentUser = listItemContentUser
    private val userInfo = userInfo

    override fun onSuccess(result: Boolean, fromCache: Boolean) {
        if (listItemContentUser.context == null) {
            return
        }
        try {
            // A missing count reads as 0, so the first follow stores 1; nothing caps the count.
            userInfo?.put("followedMeCount", (userInfo?.optLong("followedMeCount") ?: 0) + 1)
            userInfo?.put("followed", true)
            listItemContentUser.showFollowed(userInfo)
            ToastUtils.makeText(listItemContentUser.context, listItemContentUser.context.getString(R.string.discover_ancient_toast_follow_success), Toast.LENGTH_SHORT).show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


    }

    override fun onFail(code: Int?, error: String?) {
        if (listItemContentUser.context == null) {
            return
        }
        try {
            // Only this failure code applies the followed state; every failure still ends in a
            // toast, with the server's text when it is not empty.
            if (code != null && code == -42004) {
                userInfo?.put("followedMeCount", (userInfo?.optLong("followedMeCount") ?: 0) + 1)
                userInfo?.put("followed", true)
                listItemContentUser.showFollowed(userInfo)
            }

            if (!TextUtils.isEmpty(error)) {
                ToastUtils.makeText(listItemContentUser.context, error, Toast.LENGTH_SHORT).show()
            } else {
                ToastUtils.makeText(listItemContentUser.context, listItemContentUser.context.getString(R.string.discover_ancient_toast_action_fail), Toast.LENGTH_SHORT).show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
