/*
 * Single-item counterpart of the list filter. A successful response returns its data. Code 10001
 * throws RemoteContentErrorException with the redirectUrl value looked up in the message. Any
 * other code throws RemoteResultException.
 */
package com.quavivik.ralnotor.core.http.filter

import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.core.http.exception.RemoteContentErrorException
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import io.reactivex.functions.Function
import java.io.Serializable

/**
 * 判断Content的错误信息Filter
 *
 */
class ContentErrorSingleDataFilter<R : Serializable> : Function<BaseResponseSingleData<R>, R> {

    override fun apply(responseSingleData: BaseResponseSingleData<R>): R {
        if (responseSingleData.isSuccess) {
            // Unlike the list filter, this does not check the data node for null; it is returned
            // as it is.
            return responseSingleData.data
        }
        if (responseSingleData.code == RemoteContentErrorException.ERROR_CODE_SECURITY_REDIRECT_URL) {
            throw RemoteContentErrorException(
                JSONUtils.getString(
                    responseSingleData.message,
                    RemoteContentErrorException.ERROR_KEY_REDIRECT_URL, ""
                )
            )
        }
        throw RemoteResultException(responseSingleData.code, responseSingleData.message)
    }
}
