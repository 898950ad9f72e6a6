/*
 * Runs tag adding and searching in viewModelScope coroutines, which are cancelled when the
 * ViewModel is cleared. Results go into private MutableLiveData and are exposed to the UI only as
 * read-only LiveData.
 */
package com.quavivik.ralnotor.square.ui.web.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavivik.ralnotor.square.remote.TagReponsitory
import com.quavivik.ralnotor.square.remote.model.TagResponseBean

import kotlinx.coroutines.launch

class TagViewModel : ViewModel() {
    val model = TagReponsitory()
    private val addTagMutable = MutableLiveData<Boolean>()
    private val searchTagMutable = MutableLiveData<TagResponseBean>()

    val addTagLiveData: LiveData<Boolean>
        get() = addTagMutable

    val searchTagLiveData: LiveData<TagResponseBean>
        get() = searchTagMutable

    fun addTag(tag: String) {
        // The repository result is posted unchanged, and exceptions from model.addTag are not
        // caught here.
        viewModelScope.launch(block = {
            addTagMutable.value = model.addTag(tag)
        })
    }

    fun searchTag(tag: String) {
        viewModelScope.launch(block = {
            val res = model.searchTag(tag)
            if (res.isSuccess && res.data != null && res.data.topicList != null) {
                // Posts only when the call succeeded and both data and topicList are non-null;
                // otherwise searchTagLiveData keeps its previous value. topicList is copied into a
                // new ArrayList.
                val tagRes = TagResponseBean(ArrayList(res.data.topicList))
                searchTagMutable.value = tagRes
            }

        })
    }
}
