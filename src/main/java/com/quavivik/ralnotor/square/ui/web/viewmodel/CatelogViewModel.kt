/*
 * Keeps the category list in a StateFlow that starts empty and is replaced each time getCatalog
 * finishes a repository load.
 */
package com.quavivik.ralnotor.square.ui.web.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavivik.ralnotor.square.remote.CatelogReponsitory
import com.quavivik.ralnotor.square.remote.model.Category

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CatelogViewModel : ViewModel() {
    val mModel: CatelogReponsitory by lazy {
        CatelogReponsitory(viewModelScope)
    }

    private val _catalogUiState = MutableStateFlow<List<Category>>(listOf())
    val catalogUiState: StateFlow<List<Category>> = _catalogUiState

    fun getCatalog(force: Boolean = false) {
        viewModelScope.launch(Dispatchers.Main) {
            // A StateFlow skips a value equal to the current list, so a reload with the same list
            // emits nothing.
            _catalogUiState.value = mModel.getCatalog(force)
        }
    }


}
