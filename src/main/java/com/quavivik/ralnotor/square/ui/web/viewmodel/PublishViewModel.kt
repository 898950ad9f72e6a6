/*
 * Backs the publishing screen with a PublishReponsitory and LiveData slots for recommended topics
 * and edit info. Both request methods pass their argument straight to the repository and return
 * nothing.
 */
package com.quavivik.ralnotor.square.ui.web.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavivik.ralnotor.square.remote.PublishReponsitory
import com.quavivik.ralnotor.square.remote.model.PublicEditBean
import com.quavivik.ralnotor.square.remote.model.TopicItem
import java.util.ArrayList

class PublishViewModel : ViewModel() {

    /**
     * Public, so callers can reach the repository directly.
     */
    val publishModel = PublishReponsitory()

    private val _topicLiveData = MutableLiveData<ArrayList<TopicItem>>()
    val topicLiveData: LiveData<ArrayList<TopicItem>> = _topicLiveData

    private val _editPublishLiveData= MutableLiveData<PublicEditBean>()
    val editPublishLiveData: LiveData<PublicEditBean> = _editPublishLiveData

    //请求推荐话题
    fun requestTopicRecommend(limit: Int) {
        publishModel.requestTopicRecommend(limit)
    }

    //请求编辑信息
    fun requestEditInfo(dynamicId: Long) {
        publishModel.requestEditInfo(dynamicId)
    }

}
