/*
 * Callback run when the feedback dialog closes. It logs the event and sets the view model's
 * feedback-dialog status to false, without using the video id it receives.
 */
package com.quavivik.ralnotor.content.ui.content

import com.quavivik.ralnotor.common.utils.LogUtils

/**
 * 评价弹窗消失
 */
internal class FeedbackDismissAction(private val fragment: ProgramDetailFragment) : (Long)-> Unit{
    override fun invoke(vid: Long) {
        LogUtils.d("Feedback_CC", "feedbackDialogFragment dismiss")
        fragment.mViewModel.updateFeedbackDialogStatus(false)
    }

}
