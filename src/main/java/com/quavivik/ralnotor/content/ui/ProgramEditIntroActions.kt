package com.quavivik.ralnotor.content.ui

import android.text.TextUtils
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.listeners.ImagePickerCallback
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.util.uploader.TaskScheduler
import com.quavivik.ralnotor.model.business.RichTextVo
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback

/**
 * The intro editor's picture jobs (ProgramEditIntroActivity): its upload scheduler, the picker's and
 * the camera's results, and the note shown on the main thread when an upload fails.
 */
internal fun createUploadTaskScheduler(): TaskScheduler = TaskScheduler()

/** Each picture is compressed to a temp JPEG within the screen's pixels, then inserted and uploaded. */
private fun compressAll(activity: ProgramEditIntroActivity, paths: List<String>): List<RichTextVo.ImgContentStruct> {
    val screen = ScreenUtils.getScreenSize(activity)
    val maxNumOfPixels = (screen.x - 100) * (screen.y - 100)
    return paths.filter { !TextUtils.isEmpty(it) }
        .map { activity.compressImage(activity, it, -1, maxNumOfPixels) }
        .filter { !TextUtils.isEmpty(it.src) }
}

internal fun photoResultCallBack(activity: ProgramEditIntroActivity): ImagePickerCallback = object : ImagePickerCallback() {
    override fun onSuccess(isOrigin: Boolean, resultItems: MutableList<ImageItem>?) {
        if (activity.isFinishing || resultItems == null) return
        activity.insertImageFile(compressAll(activity, resultItems.mapNotNull { it.path }))
    }

    override fun onCancel() {
    }

    override fun onFail() {
    }
}

internal fun photoSelectCallback(activity: ProgramEditIntroActivity): PhotoSelectCallback = object : PhotoSelectCallback() {
    override fun onSuccess(photoPath: String?) {
        if (activity.isFinishing || photoPath == null) return
        activity.insertImageFile(compressAll(activity, listOf(photoPath)))
    }

    override fun onFailure(error: String?) {
    }
}

/** The failed upload waits in the fail queue; saving schedules it again. */
internal fun retryOnMainAction(activity: ProgramEditIntroActivity): () -> Unit = {
    if (!activity.isFinishing) {
        ToastUtils.showShortToast(activity.applicationContext, R.string.cc_content_program_editor_intro_upload_failed)
    }
}
