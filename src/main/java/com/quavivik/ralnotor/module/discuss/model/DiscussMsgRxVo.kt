/*
 * Carries one discussion message with its local cache id, then records the send result, server id
 * and error text.
 */
package com.quavivik.ralnotor.module.discuss.model

class DiscussMsgRxVo(
        val discussId: Long,
        val groupId: Long,
        val cacheMsgId: String,
        val contentType: Int,
        val content: String ) {

    var sendSuccess: Boolean = false

    var serverMsgId: Long = 0L

    var errorMsg: String = ""

}
