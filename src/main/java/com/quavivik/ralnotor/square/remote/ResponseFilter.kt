/*
 * Rejects a null response by throwing RemoteResultException with code -1; any non-null response is
 * returned unchanged, even one whose isSuccess() is false.
 */
package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseData
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException

class ResponseFilter : Filter<BaseResponseData> {

    override fun apply(data: BaseResponseData?): BaseResponseData? {
        if (data?.isSuccess() != true && data == null) {
            throw RemoteResultException(-1, "result is null")
        }
        return data
    }
}
