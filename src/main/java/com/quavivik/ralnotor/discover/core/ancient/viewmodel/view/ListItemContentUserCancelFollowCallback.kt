/*
 * Handles the reply to an unfollow request sent from a ListItemContentUser row. On success, and on
 * failure with code -42002, it changes the shared userInfo JSON in place to not followed, lowers
 * followedMeCount by one without going below zero, and redraws the row through showFollowed. It
 * then shows a toast with a success text, the server's error or a generic failure text.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.text.TextUtils
import android.widget.Toast
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import org.json.JSONObject

class ListItemContentUserCancelFollowCallback(listItemContentUser: ListItemContentUser, userInfo: JSONObject) : NetworkResponseCallback<Boolean> {

    private val listItemContentUser = listItemContentUser
    private val userInfo = userInfo

    override fun onSuccess(result: Boolean, fromCache: Boolean) {
        try {
            // Without a context neither the string lookup nor the toast can run, so the reply is
            // dropped and userInfo is left unchanged.
            if (listItemContentUser.context == null) {
                return
            }

            userInfo.put("followed", false)
            var count = userInfo.optLong("followedMeCount")
            // optLong gives 0 for a missing key, and the floor keeps it there: 5 becomes 4, and 0
            // stays 0.
            count = Math.max(0L, count - 1)
            userInfo.put("followedMeCount", count)
            listItemContentUser.showFollowed(userInfo)

            ToastUtils.makeText(listItemContentUser.context, listItemContentUser.context.getString(R.string.discover_ancient_toast_cancel_follow_success), Toast.LENGTH_SHORT).show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


    }

    override fun onFail(code: Int?, error: String?) {
        if (listItemContentUser.context == null) {
            return
        }
        try {
            // This code gets the same local unfollow as success, yet the error toast below is
            // still shown.
            if (code != null && code == -42002) {
                userInfo.put("followed", false)
                var count = userInfo.optLong("followedMeCount")
                count = Math.max(0L, count - 1)
                userInfo.put("followedMeCount", count)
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
