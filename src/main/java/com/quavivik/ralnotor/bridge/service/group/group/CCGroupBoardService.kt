package com.quavivik.ralnotor.bridge.service.group.group

import android.app.Activity

/**
 * finishCallback is nullable, so callers that ignore the Boolean success result may pass null;
 * contentType matches the BOARD_CONTENT_TYPE_ codes.
 */
interface CCGroupBoardService {

    /**
     * 群添加到群看板
     * @param contentType Int   类型
     * @param groupId Long      群id
     * @param contentId String  内容id
     * @param contentName  String  内容名字
     */
    fun addToBoardList(activity: Activity,contentType: Int,groupId:Long, contentId:String,
                        contentName:String,finishCallback:((Boolean)->Unit) ?)

    /**
     * 从群看板删除
     * @param contentType Int   类型
     * @param groupId Long      群id
     * @param contentId String  内容id
     * @param contentName  String  内容名字
     * @param finishCallback 失败/成功的回调
     */
    fun deleteBoard(activity: Activity,contentType: Int,groupId:Long, contentId:String,
                    contentName:String,finishCallback:((Boolean)->Unit) ?)

}
