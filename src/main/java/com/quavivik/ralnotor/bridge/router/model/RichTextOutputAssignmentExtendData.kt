package com.quavivik.ralnotor.bridge.router.model

import java.io.Serializable

/**
 * 富文本编辑输出实体
 * {
"businessId": "1868675",
"businessType": "ASSIGNMENT", //业务类型
"title": "..", //标题
"content": "..", //html格式的完整内容
"simpleContent": "..", //文本时的简要描述
"partContent": "..",//部分html内容
 *
 * "availableViewStatus": [
"PRIVATE",
"PUBLIC",
],
"currentViewStatus": "PUBLIC",
 *
 * "availableReplyViewStatus": [
"PRIVATE",
"PUBLIC",
],
"currentReplyViewStatus": "PUBLIC"
 *
 * "topicId":"1868675",
 * "type":1
 *
 */
data class RichTextOutputAssignmentExtendData(val topicId: Long,
                                              val viewNeedReply: String?,
                                              val businessId: Long,
                                              val businessType: String,
                                              val content: String,
                                              val partContent: String?,
                                              val simpleContent: String,
                                              val title: String,
                                              val type: Int,
                                              val availableViewStatus: List<RichTextEditorIntentOption.RichTextEditorArticleViewStatus>,
                                              var currentViewStatus: RichTextEditorIntentOption.RichTextEditorArticleViewStatus,
                                              val availableReplyViewStatus: List<RichTextEditorIntentOption.RichTextEditorArticleReplyStatus>,
                                              var currentReplyViewStatus: RichTextEditorIntentOption.RichTextEditorArticleReplyStatus,
                                              var sourceId: Long? ,
                                              var sourceInfo: String?,
                                              var publishStatus: Int?,
                                              var sourceType: Int?
) : Serializable
