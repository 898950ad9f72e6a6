package com.quavivik.ralnotor.group.ui

import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback
import java.lang.ref.WeakReference

/**
 * The photo picked for a group's avatar on the create/edit screen: it is uploaded as upload type 1
 * (the screen's uploadPicSuccess shows it); no photo or a failed pick is told as a failed upload.
 * The picker keeps its callback, so the screen is held weakly.
 */
class AvatarPhotoSelectCallback(activity: CreateEditGroupActivity) : PhotoSelectCallback() {

    private val activityRef = WeakReference(activity)

    override fun onSuccess(photoPath: String?) {
        val activity = activityRef.get() ?: return
        if (activity.isFinishing) {
            return
        }
        if (photoPath.isNullOrEmpty()) {
            onFailure(null)
            return
        }
        activity.startLoadingAnim(true)
        activity.mGroupPresenter.uploadPic(activity, photoPath, 1)
    }

    override fun onFailure(error: String?) {
        val activity = activityRef.get() ?: return
        ToastUtils.showShortToast(activity, R.string.cc_core_upload_fail)
    }
}
