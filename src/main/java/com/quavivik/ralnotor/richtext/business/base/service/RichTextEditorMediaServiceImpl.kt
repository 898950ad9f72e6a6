/*
 * Supplies the rich-text editor's media actions: picking up to nine images, taking a camera photo
 * and reading its size back, and uploading a file with progress. Picked images pass through
 * unchanged when the user keeps originals; otherwise compressImage re-encodes each one into a JPEG
 * capped by screen size. A taken photo's file name is kept between gotoTakePhoto and
 * handleTakePhotoResult, and that file is deleted once its upload succeeds.
 */
package com.quavivik.ralnotor.richtext.business.base.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.message.vo.FileInfoVo
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.core.uitls.ImageUtil
import com.quavivik.ralnotor.photoselector.PhotoSelector
import com.quavivik.ralnotor.remote.UploadCallback
import com.quavivik.ralnotor.remote.http.ImageUploadHost
import com.quavivik.ralnotor.richtext.business.base.vo.MediaInfoVO
import com.quavivik.common.storage.HJStorageHelper
import com.quavivik.imagerequest.utils.ScreenUtils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.ImagePickerOption
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.listeners.ImagePickerCallback

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class RichTextEditorMediaServiceImpl: IMediaService {

    /**
     * Written by gotoTakePhoto and read by handleTakePhotoResult, so both must run on the same
     * instance, in that order. A second gotoTakePhoto replaces the name.
     */
    private var takePhotoFileName: String = ""

    override fun gotoPickPhoto(activity: Activity, pickCallback: (List<MediaInfoVO>?) -> Unit) {
        val builder = ImagePickerOption.Builder()
        builder.setMultiMode(true)
                .setCrop(false)
                .setShowCamera(false)
                .setSelectLimit(9)
        ImagePicker.getInstance().openImagePicker(activity, builder.build(), object : ImagePickerCallback() {
            override fun onSuccess(isOrigin: Boolean, imageItems: MutableList<ImageItem>?) {
                // Original images keep their paths and the sizes the picker reports. onCancel and
                // onFail below never call pickCallback, and a null item list reaches the callback
                // as null.
                if (isOrigin) {
                    pickCallback(imageItems?.map { MediaInfoVO(it.path, it.width, it.height) })
                } else {
                    val screen = ScreenUtils.getScreenSize(activity)
                    // Pixel cap for compression: for example, a 1080x2340 screen gives 980 * 2240
                    // = 2,195,200 pixels.
                    val maxNumOfPixels = (screen.x - 100) * (screen.y - 100)
                    pickCallback(imageItems?.map {
                        compressImage(activity, it.path, -1, maxNumOfPixels)
                    }?.filter {
                        !android.text.TextUtils.isEmpty(it.filePath)
                    })
                }
            }

            override fun onCancel() {

            }

            override fun onFail() {

            }

        })
    }

    override fun gotoTakePhoto(activity: Activity, requestCode: Int) {
        takePhotoFileName = String.format("editor_take_pic_%s.jpg", System.currentTimeMillis())
        PhotoSelector.getInstance().doTakePhoto(activity, activity, requestCode, takePhotoFileName)
    }

    override fun handleTakePhotoResult(activity: Activity, data: Intent?): MediaInfoVO? {
        // The data Intent is not read; the photo is found only by its stored name under the
        // external cache path.
        val sdCardPath = HJStorageHelper.getExternalCachePath(activity)
        val tmpFilePath = sdCardPath + File.separator + takePhotoFileName
        if (File(tmpFilePath).exists()) {
            val option = BitmapFactory.Options()
            option.inJustDecodeBounds = true
            BitmapFactory.decodeFile(tmpFilePath, option)
            return MediaInfoVO(tmpFilePath, option.outWidth, option.outHeight)
        } else {
            return null
        }
    }

    override fun uploadPhoto(filePath: String, percent: (Int) -> Unit, success: (FileInfoVo) -> Unit, fail: (Int, String) -> Unit) {
        var callback = object : ProxyCallBack<FileInfoVo> {
            override fun onSuccess(result: FileInfoVo?) {
                // A missing result or an empty url is routed to onFailure as code -1 with an empty
                // message.
                if (result == null || android.text.TextUtils.isEmpty(result.url)) {
                    onFailure(-1, "")
                    return
                }
                success.invoke(result)
                try {
                    // Only files named by gotoTakePhoto are deleted, and only after success has
                    // been invoked; other paths are left in place.
                    if (filePath.contains("editor_take_pic_")) {
                        File(filePath).delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            override fun onFailure(result: Int?, resultMsg: String?) {
                fail.invoke(result?:-1, resultMsg?:"")
            }
        }
        var uploadCallback = UploadCallback { currentSize, totalSize ->
            // Both callers read progress on a 0..10000 scale (10000 is complete).
            val per = (currentSize.toDouble()/totalSize*100).toInt() * 100
            percent.invoke(per)
        }
        ProxyFactory.getInstance().otherProxy.uploadPicture(ImageUploadHost.ZONE, filePath, callback, uploadCallback)
    }

    /**
     * Decodes in two passes: bounds first, then ImageUtil.computeSampleSize picks inSampleSize
     * before the real decode. The bitmap is saved as JPEG at quality 55 to a new temp file. The
     * returned size is the sampled bitmap's, and any failure yields an empty path with 0 by 0.
     */
    fun compressImage(context: Context, filePath: String, minSideLength: Int, maxNumOfPixels: Int): MediaInfoVO {
        var resultPath = ""
        var width = 0
        var height = 0
        try {
            val tmpFilePath = ImageUtil.getTmpFilePath(context, ".jpg")
            val ops = BitmapFactory.Options()
            ops.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, ops)
            ops.inSampleSize = ImageUtil.computeSampleSize(ops, minSideLength, maxNumOfPixels)
            ops.inJustDecodeBounds = false
            val bitmap = BitmapFactory.decodeFile(filePath, ops) ?: return MediaInfoVO("", 0, 0)
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 55, baos)
            FileOutputStream(tmpFilePath).use { out ->
                out.write(baos.toByteArray())
                out.flush()
            }
            resultPath = tmpFilePath
            width = bitmap.width
            height = bitmap.height
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return MediaInfoVO(resultPath, width, height)
    }

}
