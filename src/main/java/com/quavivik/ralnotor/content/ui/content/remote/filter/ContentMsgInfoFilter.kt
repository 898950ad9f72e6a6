/*
 * RxJava mapping function that unwraps the chat message info from a single-data response.
 */
package com.quavivik.ralnotor.content.ui.content.remote.filter

import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramChatMsgInfoVo
import com.quavivik.ralnotor.http.model.BaseResponseSingleData

import io.reactivex.functions.Function

class ContentMsgInfoFilter : Function<BaseResponseSingleData<ProgramChatMsgInfoVo>, ProgramChatMsgInfoVo> {
    @Throws(Exception::class)
    override fun apply(responseSingleData: BaseResponseSingleData<ProgramChatMsgInfoVo>): ProgramChatMsgInfoVo {
        // A failed response becomes a fresh default instance instead of an error, and its isValid
        // is false because version stays -1.
        return if (responseSingleData.isSuccess) {
            responseSingleData.data
        } else ProgramChatMsgInfoVo()
    }
}
