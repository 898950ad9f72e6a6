/*
 * Loads the list of catalog categories and keeps a JSON copy in SPUtils storage, with a separate
 * copy for each registered user. getCatalog picks the cache key first. When the cache is blank or
 * force is set, it waits on getHttpCatalog and returns that result. Otherwise it returns the
 * cached list at once and starts a refresh on the injected scope. getHttpCatalog runs the
 * DynamicApi call on the IO dispatcher and turns any exception into a response with code -1 and
 * null data.
 */
package com.quavivik.ralnotor.square.remote

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.api.DynamicApi
import com.quavivik.ralnotor.square.remote.model.Category
import com.quavivik.ralnotor.square.remote.model.CategoryList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CatelogReponsitory(val scope: CoroutineScope) {
    companion object {
        const val SP_CATALOG = "ralnotor_catalog"
    }
    private val dynamicApi: DynamicApi = getDynamicApi()

    private suspend fun getHttpCatalog(): BaseResponseSingleData<CategoryList> {
        return withContext(Dispatchers.IO) {
            try {
                val ret: BaseResponseSingleData<CategoryList>
                val response = dynamicApi.getCatalogList()
                response.filter(ResponseFilter())
                ret = response
                ret
            } catch (e: Exception) {
                BaseResponseSingleData<CategoryList>().apply {
                    code = -1
                    data = null
                }
            }
        }
    }

    // Serves the cached catalog when present and refreshes the cache in the background.
    suspend fun getCatalog(force: Boolean = false): List<Category> {
        val gson = Gson()
        var catalogKey = SP_CATALOG
        // Registered users get their id appended, so userId 42 reads and writes
        // "ralnotor_catalog_42" rather than the shared key.
        if (CCAccountSDK.getInstance().isRegisterUser) {
            catalogKey += "_" + CCAccountSDK.getInstance().userId
        }

        val str = SPUtils.getInstance().getString(catalogKey)
        return if (str.isNullOrBlank() || force) {
            val response = withContext(Dispatchers.IO) {
                getHttpCatalog().apply {
                    // A null body yields an empty list and skips the write, so a failed forced
                    // fetch keeps whatever cache was stored.
                    if (data == null) {
                        data = CategoryList(emptyList())
                    } else {
                        SPUtils.getInstance().put(catalogKey, gson.toJson(data.tagList))
                    }
                }
            }
            val list = response.data.tagList
            list
        } else {
            scope.launch(Dispatchers.IO) {
                // Refresh errors are caught and printed here, so the cached result below is still
                // returned.
                try {
                    getHttpCatalog().let {
                        SPUtils.getInstance().put(catalogKey, gson.toJson(it.data.tagList))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // This is the stored copy, so the background refresh only shows up on a later call.
            gson.fromJson(str, object : TypeToken<List<Category>>() {}.type)
        }
    }
}
