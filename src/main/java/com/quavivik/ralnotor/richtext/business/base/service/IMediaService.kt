/*
 * Defines the media operations the rich-text editor reaches through the bridge: picking photos
 * with a callback, taking a photo by request code and then reading the result, and uploading with
 * progress, success and failure callbacks.
 */
package com.quavivik.ralnotor.richtext.business.base.service

import android.app.Activity
import android.content.Intent

import com.quavivik.ralnotor.business.message.vo.FileInfoVo
import com.quavivik.ralnotor.richtext.business.base.vo.MediaInfoVO

interface IMediaService {

    fun gotoPickPhoto(activity: Activity, pickCallback: (List<MediaInfoVO>?)->Unit)

    fun gotoTakePhoto(activity: Activity, requestCode: Int)

    fun handleTakePhotoResult(activity: Activity, data: Intent?): MediaInfoVO?

    fun uploadPhoto(filePath: String, percent: (Int) -> Unit, success: (FileInfoVo) -> Unit, fail: (Int, String) -> Unit)

}
