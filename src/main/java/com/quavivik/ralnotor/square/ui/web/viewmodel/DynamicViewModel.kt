/*
 * Fetches share info and several feed lists from DynamicReponsitory and publishes each outcome as
 * one UIState on a single StateFlow. Share info arrives through an RxJava subscription kept in a
 * CompositeDisposable that onCleared clears. The list loaders run as coroutines on the main
 * dispatcher and wait on repository calls. Every list result overwrites the same state, so a
 * collector sees only the latest value and must tell results apart by their subtype. The share
 * state is reset to NullUIState right after it is set, so it acts as a one-shot event.
 */
package com.quavivik.ralnotor.square.ui.web.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quavivik.ralnotor.share.SharePopWindow
import com.quavivik.ralnotor.share.model.CCMiniProgramShareMedia
import com.quavivik.ralnotor.share.model.CCShareModel
import com.quavivik.ralnotor.square.remote.DynamicReponsitory
import com.quavivik.ralnotor.square.ui.web.viewmodel.UIState.DynamicDataUIFailState
import com.quavivik.ralnotor.square.ui.web.viewmodel.UIState.DynamicDataUISuccessState
import com.quavivik.ralnotor.square.ui.web.viewmodel.UIState.NullUIState
import com.quavivik.ralnotor.square.ui.web.viewmodel.UIState.RecommandFollowersDataUISuccessState
import com.quavivik.ralnotor.square.ui.web.viewmodel.UIState.RecommendAssembleUIFailState
import com.quavivik.ralnotor.square.ui.web.viewmodel.UIState.RecommendAssembleUISuccessState
import com.quavivik.ralnotor.square.ui.web.viewmodel.UIState.ShareRalnoTorVideoDataUISuccessState
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class DynamicViewModel : ViewModel() {

    /**
     * Created on first access, then reused by every loader in this ViewModel.
     */
    val mModel: DynamicReponsitory by lazy { DynamicReponsitory() }

    /**
     * Starts as NullUIState, which is also the value the share flow resets to after its one-shot
     * event.
     */
    private val _uiState = MutableStateFlow<UIState>(NullUIState())
    val uiState: StateFlow<UIState> = _uiState

    /**
     * Holds only the Rx subscriptions from getPromoteShareInfo; the coroutines are tied to
     * viewModelScope instead.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        // Clearing disposes every added subscription, so share callbacks stop arriving once this
        // ViewModel is destroyed.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Subscribes with no scheduler given here, so the callbacks run on whatever thread the
     * repository's stream uses; the state write is therefore moved into a main-dispatcher
     * coroutine below.
     */
    fun getPromoteShareInfo(videoId: String, groupId: String, vidoeStatus: Int) {
        val shareDisposable = mModel.getPromoteShareInfo(videoId, groupId).subscribe({ shareInfoVo ->
            val shareMode = CCShareModel().apply {
                shareTitle = shareInfoVo.title
                description = shareInfoVo.content
                imageUrl = shareInfoVo.imgUrl
                link = shareInfoVo.shareUrl
                ralnotorLink = shareInfoVo.ralnotorShareUrl
                mTag = groupId
                promotePosterUrl = shareInfoVo.promotePosterUrl
                contentId = videoId
                distributionType = 0
                // A null wxMiniProgramInfo falls back to false through the elvis, so mini-program
                // media is attached only when the info exists and reports support; the !! reads
                // below depend on this check.
                if (shareInfoVo.wxMiniProgramInfo?.supportWXMiniProgramShare() ?: false) {
                    CCMiniProgramShareMedia().let {
                        it.userName = shareInfoVo.wxMiniProgramInfo!!.miniProgramInfoName
                        it.path = shareInfoVo.wxMiniProgramInfo!!.miniProgramInfoPage
                        it.webpageUrl = shareInfoVo.shareUrl
                        shareMedia = it
                    }
                }
            }
            // Maps the caller's status to a share type, for example 1 gives 101, 2 gives 102, and
            // any other value, including 0, gives 103.
            shareMode.type = when (vidoeStatus) {
                1 -> 101
                2 -> 102
                else -> 103
            }
            val shareWindowBuilder = SharePopWindow.Builder()
                .setShareModel(shareMode)
                .setExtra(shareInfoVo.detail)

            // Sets the success state and then yields, giving collectors on the main dispatcher a
            // chance to read the builder before the state is reset to NullUIState. The reset keeps
            // a later collector from receiving the same share event again.
            viewModelScope.launch(Dispatchers.Main) {
                _uiState.value = ShareRalnoTorVideoDataUISuccessState(shareWindowBuilder)
                yield()
                _uiState.value = NullUIState()
            }

        }, { throwable ->
            throwable.printStackTrace()
        })
        // Tracked so that onCleared can dispose it if the request is still pending.
        disposables.add(shareDisposable)
    }

    fun getRecommendAssemble(tagId: String = "") {
        viewModelScope.launch(Dispatchers.Main) {
            val response = mModel.getRecommendAssemble(tagId)
            // A code of 0 is the only success case; any other code emits a failure state carrying
            // the server's message and code.
            if (response.code == 0) {
                _uiState.emit(RecommendAssembleUISuccessState(response.data!!))
            } else {
                _uiState.value = RecommendAssembleUIFailState(response.message, response.code)
            }
        }
    }

    /**
     * Page numbers start at 1, and pageNum > 1 marks the result as a load-more, so page 1 gives
     * false and page 3 gives true.
     */
    fun getRecommendDynamicList(
        isRefresh: Boolean,
        pageSize: Int,
        pageNum: Int = 1,
        deviceId: String = ""
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            val response = mModel.getDynamicList(pageSize, pageNum, isRefresh, deviceId)
            if (response.code == 0) {
                _uiState.value =
                    DynamicDataUISuccessState(response.data, isRefresh, pageNum > 1)
            } else {
                _uiState.value = DynamicDataUIFailState(
                    response.message,
                    isRefresh,
                    pageNum > 1,
                    response.code
                )
            }
        }
    }

    /**
     * An empty lastDynamicId means the first page; any non-empty id marks the result as appended,
     * so "" gives false and "abc" gives true.
     */
    fun getDynamicListByTag(isRefresh: Boolean, pageSize: Int, lastDynamicId :String = "", tagId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            val response = mModel.getDynamicListByTag(pageSize, lastDynamicId, tagId)
            if (response.code == 0) {
                _uiState.value =
                    DynamicDataUISuccessState(response.data, isRefresh, lastDynamicId != "")
            } else {
                _uiState.value = DynamicDataUIFailState(
                    response.message,
                    isRefresh,
                    lastDynamicId != "",
                    response.code
                )
            }
        }
    }

    fun getGroupDynamicData(
        isRefresh: Boolean,
        pageSize: Int,
        lastDynamicId : String = ""
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            // The response is serialized with Gson only for logging. A serialization exception is
            // caught so that it cannot stop the state update that follows.
            val response = mModel.getGroupDynanmicData(pageSize, lastDynamicId)
            try {
                Log.d(
                    "FollowApi",
                    "getGroupDynamicData response (isRefresh=$isRefresh, lastDynamicId=$lastDynamicId) = ${Gson().toJson(
                        response
                    )}"
                )
            } catch (e: Exception) {
                Log.e("FollowApi", "serialize follow response error", e)
            }
            // Like the other feed loaders, the load-more flag comes from whether a lastDynamicId
            // cursor was passed.
            if (response.code == 0) {
                _uiState.value =
                    DynamicDataUISuccessState(response.data, isRefresh, lastDynamicId != "")
            } else {
                _uiState.value = DynamicDataUIFailState(
                    response.message,
                    isRefresh,
                    lastDynamicId != "",
                    response.code
                )
            }
        }
    }

    fun getMyGroupDynamicData(
        isRefresh: Boolean,
        pageSize: Int,
        lastDynamicId : String = ""
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            // The same flow as getGroupDynamicData, but it calls the repository's my-group
            // endpoint.
            val response = mModel.getMyGroupDynanmicData(pageSize, lastDynamicId)
            try {
                Log.d(
                    "FollowApi",
                    "getMyGroupDynamicData response (isRefresh=$isRefresh, lastDynamicId=$lastDynamicId) = ${Gson().toJson(
                        response
                    )}"
                )
            } catch (e: Exception) {
                Log.e("FollowApi", "serialize follow response error", e)
            }
            if (response.code == 0) {
                _uiState.value =
                    DynamicDataUISuccessState(response.data, isRefresh, lastDynamicId != "")
            } else {
                _uiState.value = DynamicDataUIFailState(
                    response.message,
                    isRefresh,
                    lastDynamicId != "",
                    response.code
                )
            }
        }
    }

    fun getFollowDynanmicData(
        isRefresh: Boolean,
        pageSize: Int,
        lastDynamicId: String = ""
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            val response = mModel.getFollowDynanmicData(pageSize, lastDynamicId)
            try {
                // Each log call below writes one chunk of at most chunkSize characters, because
                // logcat truncates very long single messages.
                val json = Gson().toJson(response)
                val prefix = "getFollowDynanmicData (isRefresh=$isRefresh, lastDynamicId=$lastDynamicId)"
                Log.d("FollowApi", prefix + " totalLength=" + json.length)
                // Log the JSON in numbered parts of at most chunkSize characters
                var index = 0
                var part = 1
                val chunkSize = 3000
                // Walks the JSON in fixed windows, and the last window is shortened by
                // coerceAtMost. For example, 7000 characters log as part 1 [0,3000), part 2
                // [3000,6000) and part 3 [6000,7000). An empty JSON string skips the loop and logs
                // only the total length.
                while (index < json.length) {
                    val end = (index + chunkSize).coerceAtMost(json.length)
                    Log.d("FollowApi", prefix + " [part " + part + "] " + json.substring(index, end))
                    index = end
                    part++
                }
            } catch (e: Exception) {
                Log.e("FollowApi", "serialize follow response error", e)
            }
            if (response.code == 0) {
                _uiState.value =
                    DynamicDataUISuccessState(response.data, isRefresh, lastDynamicId != "")
            } else {
                _uiState.value = DynamicDataUIFailState(
                    response.message,
                    isRefresh,
                    lastDynamicId != "",
                    response.code
                )
            }
        }
    }

    fun getRecommandFollowerData(isRefresh: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            val response = mModel.getRecommandFollowerData()
            if (response.code == 0) {
                // A missing data object or a missing user list both become an empty list, so the
                // collector never receives null here.
                if (response.data == null || response.data?.userList == null) {
                    _uiState.value =
                        RecommandFollowersDataUISuccessState(emptyList(), isRefresh)
                } else {
                    _uiState.value =
                        RecommandFollowersDataUISuccessState(response.data?.userList!!, isRefresh)
                }
            } else {
                // A non-zero code also emits a success state with an empty list, so this request
                // never produces a failure state for the UI.
                _uiState.value = RecommandFollowersDataUISuccessState(emptyList(), isRefresh)
            }
        }
    }
}
