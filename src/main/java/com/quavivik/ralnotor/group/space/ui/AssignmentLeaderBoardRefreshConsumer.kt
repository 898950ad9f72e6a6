/*
 * Handles a failed leader board refresh by ending the refresh layout's refreshing state, and shows
 * the error view only when the activity holds no items yet.
 */
package com.quavivik.ralnotor.group.space.ui

import android.content.Context

import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer

class AssignmentLeaderBoardRefreshConsumer(val activity: AssignmentLeaderBoardActivity, subTag: Context) : RemoteCommonConsumer(subTag, "cc_group_space_web") {

    override fun onFail(errorCode: Int, errorMessage: String?): Boolean {
        activity.mRefreshLayout?.refreshComplete(false)
        if (activity.mDataList.size == 0) {
            activity.mLoadingStatusLayout?.showError()
        }
        return false
    }
}
