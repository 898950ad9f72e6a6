/*
 * Fills the activity's two follow-count labels with NumberUtils-formatted numbers when the request
 * succeeds, and only logs a failure.
 */
package com.quavivik.ralnotor.personal.ui

import com.quavivik.ralnotor.business.person.`object`.PersonFollowCountVo
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.uitls.NumberUtils

class FollowCountCallback(private val activity: HomePageActivity) : ProxyCallBack<PersonFollowCountVo> {

    override fun onSuccess(result: PersonFollowCountVo?) {
        // A null result leaves both labels as they were.
        if (result == null) return
        // followedMeCount goes to mFollowCount, and meFollowedCount goes to mMeFollowCount.
        activity.mFollowCount.text = NumberUtils.processCountNumber(activity, result.followedMeCount)
        activity.mMeFollowCount.text = NumberUtils.processCountNumber(activity, result.meFollowedCount)

    }

    override fun onFailure(failureCode: Int?, failureInfo: String?) {
        LogUtils.e("onFailure", "onFailure")
    }
}
