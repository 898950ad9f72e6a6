/*
 * Looks up a group file by group id and file id, emitting a FileVo with its saved flag, local path
 * and link.
 */
package com.quavivik.ralnotor.bridge.service.group.file

import android.content.Context

import com.quavivik.ralnotor.bridge.service.group.file.vo.FileVo

import io.reactivex.Observable

interface CCGroupFileService {

    /**
     * 给定文档id，查找是否存在本地，存在本地的话回调路径和下载链接
     */
    fun checkFileSavedInLocal(context: Context,groupId:Long,fileId:Int):Observable<FileVo>
}
