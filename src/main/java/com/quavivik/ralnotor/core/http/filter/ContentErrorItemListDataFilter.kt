/*
 * RxJava mapping step that unwraps a list response into its items, or turns a failed response into
 * an exception.
 */
package com.quavivik.ralnotor.core.http.filter

import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.core.http.exception.RemoteContentErrorException
import com.quavivik.ralnotor.http.model.BaseResponseItemListData
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import io.reactivex.functions.Function
import java.io.Serializable

/**
 * 判断Content的错误信息列表Filter
 *
 */
class ContentErrorItemListDataFilter<R : Serializable> :
    Function<BaseResponseItemListData<R>, List<R>> {

    override fun apply(responseItemListData: BaseResponseItemListData<R>): List<R> {
        if (responseItemListData.isSuccess) {
            // A successful response with no data node fails with code -2 instead of yielding an
            // empty list.
            return if (responseItemListData.data == null) {
                throw RemoteResultException(-2, "data node is null")
            } else {
                responseItemListData.data.items
            }
        }
        // For code 10001, the value under the key redirectUrl in the message goes into
        // RemoteContentErrorException, with an empty string as the default. Any other failure
        // becomes a RemoteResultException with the response's code and message.
        if (responseItemListData.code == RemoteContentErrorException.ERROR_CODE_SECURITY_REDIRECT_URL) {
            throw RemoteContentErrorException(
                JSONUtils.getString(
                    responseItemListData.message,
                    RemoteContentErrorException.ERROR_KEY_REDIRECT_URL, ""
                )
            )
        }
        throw RemoteResultException(responseItemListData.code, responseItemListData.message)
    }
}
