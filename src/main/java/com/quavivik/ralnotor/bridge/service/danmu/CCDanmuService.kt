/*
 * Per-video danmu contract: load, cache and observe message info by video id, decide whether to
 * show the entry, and build the display fragment. It also takes replay progress and the
 * teacher-only filter.
 */
package com.quavivik.ralnotor.bridge.service.danmu

import androidx.fragment.app.Fragment

import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel

import io.reactivex.Observable

interface CCDanmuService {

    fun loadChatMsgInfo(videoId:Long)

    fun getChatMsgInfo(videoId: Long):DanmuChatMsgInfoModel?

    fun saveToSpHelper(videoId:Long, msgInfoNew:DanmuChatMsgInfoModel?)

    /**
     * 判断是否显示弹幕入口
     */
    fun showEntrance(videoId:Long):Boolean

    /**
     * 仅老师发言
     */
    fun onlyTeacher(isOnlyTeacher:Boolean)

    /**
     * The result is nullable, so callers must handle getting no fragment.
     */
    fun getDanmuFragment(msgInfo:DanmuChatMsgInfoModel, video:Long):Fragment?

    /**
     * 回放进度变更
     */
    fun progressChange(progress:Long)

    fun getMsgInfoObserver(videoId:Long):Observable<DanmuChatMsgInfoModel>
}
