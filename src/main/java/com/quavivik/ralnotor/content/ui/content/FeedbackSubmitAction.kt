/*
 * Handles a submitted feedback result. It builds a ProgramFeedbackInfoVo from the rating text and
 * the chosen tags, stores it on the cached detail, and then asks the fragment to redraw the
 * feedback state.
 */
package com.quavivik.ralnotor.content.ui.content

import com.quavivik.ralnotor.api.feedback.vo.FeedbackAddOrModifyResultVo
import com.quavivik.ralnotor.api.feedback.vo.FeedbackTagVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramDetailVo
import com.quavivik.ralnotor.content.ui.content.remote.model.ProgramFeedbackInfoVo
import java.util.ArrayList

internal class FeedbackSubmitAction(private val fragment: ProgramDetailFragment, private val detailVo: ProgramDetailVo) : (Long, FeedbackAddOrModifyResultVo?,ArrayList<FeedbackTagVo>?) -> Unit {
    override fun invoke(videoId: Long, vo: FeedbackAddOrModifyResultVo?,list:ArrayList<FeedbackTagVo>?) {
        // A result is ignored if it is null or if its video id differs from the fragment's current
        // mVideoId. Without this check, a late callback could write feedback onto a different
        // program.
        if (fragment.mVideoId == videoId && vo != null) {
            val feedbackInfo = ProgramFeedbackInfoVo()
            // haveFeedback is set to 1 for every accepted submission.
            feedbackInfo.haveFeedback = 1
            feedbackInfo.content = vo.ratingContent
            // The tag list is stored as given, including when it is null.
            feedbackInfo.tags = list
            //更新缓存状态
            detailVo.feedbackInfo = feedbackInfo
            fragment.updateFeedbackStatus(feedbackInfo)
        }
    }
}
