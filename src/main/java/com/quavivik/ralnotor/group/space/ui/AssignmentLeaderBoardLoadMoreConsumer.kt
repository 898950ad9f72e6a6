/*
 * Handles a failed load-more request on the leader board screen by marking the activity's refresh
 * layout load as finished without success, then returns false.
 */
package com.quavivik.ralnotor.group.space.ui

import android.content.Context

import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer

class AssignmentLeaderBoardLoadMoreConsumer(val activity: AssignmentLeaderBoardActivity, subTag: Context) : RemoteCommonConsumer(subTag, "cc_group_space_web") {

    override fun onFail(errorCode: Int, errorMessage: String?): Boolean {
        activity.mRefreshLayout?.loadMoreComplete(false)
        activity.mRefreshLayout?.loadMoreCompleted(false, true)
        return false
    }
}
