/*
 * Sealed set of states that a screen can switch on exhaustively. Success states carry their
 * payload, plus refresh or load-more flags where paging applies. Every failure state extends
 * ErrorUIState, so one branch can handle them all through message and code.
 */
package com.quavivik.ralnotor.square.ui.web.viewmodel

import com.quavivik.ralnotor.share.SharePopWindow
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.PageData
import com.quavivik.ralnotor.square.remote.model.RecommandFollower
import com.quavivik.ralnotor.square.remote.model.RecommendAssemble

sealed class UIState {

    /**
     * Declared open so that the failure states below can extend it; message defaults to empty.
     */
    open class ErrorUIState(val message: String = "", val code: Int) : UIState()

    class ShareRalnoTorVideoDataUISuccessState(val data: SharePopWindow.Builder) : UIState()

    class RecommendAssembleUIFailState(message: String, code: Int) : ErrorUIState(message, code)

    class RecommendAssembleUISuccessState(var data: RecommendAssemble) : UIState()

    /**
     * data may be null, and the two flags let the consumer tell a refresh result from a load-more
     * result.
     */
    class DynamicDataUISuccessState(
            val data: PageData<DynamicCommonItem>?,
            val isRefresh: Boolean,
            val isLoadMore: Boolean
    ) : UIState()

    class RecommandFollowersDataUISuccessState(
            val data: List<RecommandFollower>,
            val isRefresh: Boolean,
    ) : UIState()

    /**
     * A null message becomes an empty string before it reaches ErrorUIState.
     */
    class DynamicDataUIFailState(message: String?, val isRefresh: Boolean, val isLoadMore: Boolean, code: Int) : ErrorUIState(message ?: "", code)

    /**
     * Carries no data.
     */
    class NullUIState : UIState()
}
