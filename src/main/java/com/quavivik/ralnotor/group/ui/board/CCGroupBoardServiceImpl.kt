/*
 * Implements CCGroupBoardService by creating a new BoardController for each call and passing the
 * arguments through unchanged. Because of this, no dialog, api or callback state is shared between
 * two calls.
 */
package com.quavivik.ralnotor.group.ui.board

import android.app.Activity
import com.quavivik.ralnotor.bridge.service.group.group.CCGroupBoardService

class CCGroupBoardServiceImpl : CCGroupBoardService {
    /**
     * 添加收藏
     * @activity 所在的Activity
     * @contentType 内容类型
     * @groupId 学群Id
     * @contentId 内容Id
     * @contentName 内容标题
     * @finishCallback 添加是否成功
     */
    override fun addToBoardList(
        activity: Activity,
        contentType: Int,
        groupId: Long,
        contentId: String,
        contentName: String,
        finishCallback: ((Boolean) -> Unit)?
    ) {
        // Adding goes through addOrReplaceToBoardList, so a full board can lead to the replace
        // dialog rather than a plain add.
        BoardController().apply {
            addOrReplaceToBoardList(activity, contentType, groupId, contentId, contentName, finishCallback)
        }
    }

    override fun deleteBoard(
        activity: Activity,
        contentType: Int,
        groupId: Long,
        contentId: String,
        contentName: String,
        finishCallback: ((Boolean) -> Unit)?
    ) {
        BoardController().apply {
            deleteBoard(activity, contentType, groupId, contentId, contentName, finishCallback)
        }
    }

}
