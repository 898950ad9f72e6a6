/*
 * Requests a page of videos from VideoReponsitory with the given paging and filter arguments and
 * publishes the outcome through videoLiveData, which outside code can only read. Each call starts
 * its own coroutine in viewModelScope, so overlapping calls may finish in any order, and the last
 * one to finish sets the value.
 */
package com.quavivik.ralnotor.square.ui.web.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavivik.ralnotor.square.remote.VideoReponsitory
import com.quavivik.ralnotor.square.remote.model.VideoResponse
import com.kunminx.architecture.ui.callback.UnPeekLiveData

import kotlinx.coroutines.launch

class VideoViewModel : ViewModel() {

    /**
     * Created with null values allowed, since result.data is assigned as it is.
     */
    private val _videoLiveData: UnPeekLiveData<VideoResponse> =
        UnPeekLiveData.Builder<VideoResponse>().setAllowNullValue(true).create()

    val videoLiveData: LiveData<VideoResponse> get() = _videoLiveData

    fun videoRequest(
        path: String,
        pageNum: Int,
        pageSize: Int,
        entranceType: Int,
        containLastId: Boolean,
        lastId: String,
        userId: String?,
        orderType: String?,
        keywords: String?,
        topic: String?,
        tagId: String?
    ) {
        viewModelScope.launch {
            val result = model.videoRequest(
                path,
                pageNum,
                pageSize,
                entranceType,
                containLastId,
                lastId,
                userId,
                orderType,
                keywords,
                topic,
                tagId
            )

            if (result.isSuccess) {
                _videoLiveData.value = result.data
            } else {
                // Every finished request updates observers, so a failure looks like an empty page.
                _videoLiveData.value = VideoResponse(emptyList())
            }
        }
    }

    val model = VideoReponsitory()

}
