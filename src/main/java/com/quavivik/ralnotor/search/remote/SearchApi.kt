/*
 * Declares a Retrofit endpoint that sends a keyword as the "keyword" query parameter to the
 * search-scene path and emits the wrapped recommendation data as an RxJava Observable.
 */
package com.quavivik.ralnotor.search.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.search.vo.SearchRecommendVO
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApi {

    /**
     * 获取搜索推荐数据
     */
    @GET("/search/v1.1/get_search_scene")
    fun getSearchScene(@Query(PARAM_KEY_WORD) keyword: String): Observable<BaseResponseSingleData<SearchRecommendVO>>


    companion object{
        private const val PARAM_KEY_WORD = "keyword"
    }
}
