/*
 * Checks whether a group file already has a finished download on this device. It fetches the
 * file's info from the server, builds a query key from the server file path and the current
 * account's user id, and asks DownloadTaskManager for matching items. The resulting FileVo says
 * whether a finished local copy exists and carries the server path and any local path. It is
 * delivered on the Android main thread.
 */
package com.quavivik.ralnotor.groupfile

import android.content.Context
import android.text.TextUtils
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.service.group.file.CCGroupFileService
import com.quavivik.ralnotor.bridge.service.group.file.vo.FileVo
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.download.DownloadTaskManager
import com.quavivik.ralnotor.download.vo.DownloadVo
import com.quavivik.ralnotor.groupfile.remote.GroupFileApi
import com.quavivik.ralnotor.http.CCRetrofit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 社群文件服务实现类
 *
 */
class CCGroupFileServiceImpl : CCGroupFileService {

    /**
     * Created once per instance through CCRetrofit's token-interceptor factory and shared by every
     * call.
     */
    private val mGroupFileApi: GroupFileApi = CCRetrofit.createServiceWithTokenInterceptor(GroupFileApi::class.java)

    override fun checkFileSavedInLocal(context: Context, groupId: Long, fileId: Int): Observable<FileVo> {
        // flatMap turns each server response into an Observable that emits one FileVo and
        // completes, or fails with an RxException.
        return mGroupFileApi.getFileInfo(groupId, fileId).flatMap { data ->
            val fileVoObservable = Observable.create<FileVo> { emitter ->
                if (!data.isSuccess) {
                    if (!emitter.isDisposed) {
                        // A failed response becomes an RxException that carries the server's code
                        // and message.
                        emitter.onError(RxException(data.code, data.message))
                    }
                } else {
                    val fileInfoVo = data.data
                    // Missing file info or a missing path is treated as an empty path and reported
                    // below as an error with code 0 and an empty message.
                    val filePath: String = (fileInfoVo?.filePath ?: "")
                    if (TextUtils.isEmpty(filePath)) {
                        if (!emitter.isDisposed) {
                            emitter.onError(RxException(0, ""))
                        }
                    } else {
                        // The key combines the path and the user id, so the lookup is made per
                        // account.
                        val tag = createTag(filePath)
                        DownloadTaskManager.getInstance().queryItem(tag) { type, objects ->
                            if (emitter.isDisposed) {
                                // Once the subscriber is gone, the callback emits nothing.
                                false
                            } else {
                                // Only type 0 with a non-empty list leads to inspecting an item.
                                // Any other callback yields a not-found FileVo.
                                if (type == 0 && objects != null && objects.size > 0) {
                                    var item = objects[0] as DownloadVo?
                                    var exist = false
                                    // Only the first item is checked. It counts as saved only with
                                    // status 6 and a non-empty local path.
                                    if (item != null && !item.filePath.isNullOrEmpty() && item.status == 6) {
                                        val path = item.filePath
                                        emitter.onNext(FileVo(true, filePath, path, 0, ""))
                                        exist = true
                                    }
                                    if (!exist) {
                                        emitter.onNext(FileVo(false, filePath, "", 0, ""))
                                    }
                                    emitter.onComplete()
                                } else {
                                    emitter.onNext(FileVo(false, filePath, "", 0, ""))
                                    emitter.onComplete()
                                }
                                false
                            }
                        }
                    }
                }
            }
            fileVoObservable
        }.observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * 生成地址
     */
    private fun createTag(filePath: String): String {
        // Example: path /a/b.doc with user id 42 gives /a/b.doc?userId=42.
        var taskTag = StringBuffer().append(filePath)
            .append("?")
            .append("userId=")
            .append(CCAccountSDK.getInstance().userId)
            .toString()

        return taskTag
    }
}
