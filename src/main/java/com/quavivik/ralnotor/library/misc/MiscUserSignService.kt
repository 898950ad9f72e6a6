/*
 * Declares two ways to get user-sign records: a stream of results for several content ids, or a
 * blocking call for one id that may return null.
 */
package com.quavivik.ralnotor.library.misc

import com.ralnotor.module.misc.UserSignInfo
import io.reactivex.Observable

interface MiscUserSignService {

    fun getUserSignObserver(contentType: Int, contentIds: ArrayList<String>, requestType: Int): Observable<ArrayList<UserSignInfo>>

    fun requestSingUserSignBySync(contentType: Int, contentId: String, requestType: Int): UserSignInfo?
}
