/*
 * Shows a rating dialog for one piece of content and submits the user's comment, star value and
 * tags when the dialog hands them back. startDialog must run first. It stores the business type,
 * content ID and any existing rating, builds the dialog, and wires the dialog's submit callback to
 * onSubmit. onSubmit builds an analytics event and sends the create-or-update request. On success
 * it shows a toast, notifies rating listeners, sets the activity result and dismisses the dialog,
 * and the event is committed with either a success or a failure result.
 */
package com.quavivik.hsrating.create

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.quavivik.ralnotor.widget.SimpleScoreToast
import com.quavivik.hsinterface.bi.BIHammer
import com.quavivik.hsinterface.http.HSAPICallback
import com.quavivik.hsrating.R
import com.quavivik.hsrating.RatingBIKey.CONTENT_ID
import com.quavivik.hsrating.RatingBIKey.EVALUATION_DIALOGUE_SUBMIT
import com.quavivik.hsrating.RatingBIKey.FAIL
import com.quavivik.hsrating.RatingBIKey.LABEL
import com.quavivik.hsrating.RatingBIKey.LABEL_WORD
import com.quavivik.hsrating.RatingBIKey.NO
import com.quavivik.hsrating.RatingBIKey.RESULT
import com.quavivik.hsrating.RatingBIKey.STAR
import com.quavivik.hsrating.RatingBIKey.SUCCESS
import com.quavivik.hsrating.RatingBIKey.USER_ID
import com.quavivik.hsrating.RatingBIKey.WORD
import com.quavivik.hsrating.RatingBIKey.YES
import com.quavivik.hsrating.RatingChangeManager
import com.quavivik.hsrating.RatingConstants.ACTION_RATING_OBJ
import com.quavivik.hsrating.RatingConstants.RATING_CHANGE
import com.quavivik.hsrating.api.RatingHammer
import com.quavivik.hsrating.legacy.utils.select
import com.quavivik.hsrating.legacy.view.LoadingDialog
import com.quavivik.hsrating.model.Rating
import com.quavivik.hsrating.model.RatingTag
import com.quavivik.hsrating.model.RatingUpdateResult

/**
 * description ： 评分创建、修改
 */
class RatingCreateHelper {

    var businessType : Int = 0
    var contentID : String = ""
    /**
     * Assigned only in startDialog; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: RatingViewDialog
    /**
     * Null when the user had no rating yet; this decides the created flag and the base for the
     * star difference.
     */
    var mRating: Rating? = null

    fun startDialog(
        businessType : Int,
        contentID : String,
        activity: FragmentActivity?,
        rating: Rating?,
        tagList: List<RatingTag>,
        title: String? = null,
        score: Int
    ) {
        // Returns without storing anything or showing a dialog when there is no live activity.
        if (activity == null || activity.isFinishing) {
            return
        }
        this.businessType = businessType
        this.contentID = contentID
        this.mRating = rating
        // Copies the tags into a new ArrayList so the dialog does not share the caller's list.
        val _tagList = ArrayList<RatingTag>()
        _tagList.addAll(tagList)
        dialog = RatingViewDialog(businessType, rating, _tagList, title, score).apply {
            mOnSubmitCallback = { comment, star, tags ->
                onSubmit(activity, comment, star, tags)
            }
        }
        // show can throw IllegalStateException, for example after the activity has saved its
        // state; the error is only logged, so no dialog appears.
        try {
            dialog.show(activity.supportFragmentManager, "")
        } catch (e: IllegalStateException) {
            Log.d("startDialog", "dialog show error")
        }
    }

    private fun onSubmit(activity: FragmentActivity, comment: String, star: Float, tags: List<RatingTag>) {
        // Built before the request is sent; only the callbacks add the result and commit it, so
        // nothing is committed while the request is pending.
        val submitBI = BIHammer.INSTANCE.buildEvent(dialog.activity, EVALUATION_DIALOGUE_SUBMIT)
            .addExtData(
                WORD,
                select(TextUtils.isEmpty(comment), NO, YES)
            )
            .addExtData(STAR, "$star")
            .addExtData(
                LABEL,
                select(tags.isEmpty(), NO, YES)
            )
            .addExtData(LABEL_WORD, tags.map { it.title }.joinToString(","))
            .addExtData(USER_ID, RatingHammer.getCurrentUserID())
            .addExtData(CONTENT_ID, contentID)

        // dialog.activity!! throws if the dialog is no longer attached when the user submits.
        RatingHammer.createOrUpdateRating(
            dialog.activity!!,
            businessType,
            contentID,
            comment,
            star,
            tags,
            object : HSAPICallback<RatingUpdateResult>() {
                override fun onRequestStart() {
                    super.onRequestStart()
                    LoadingDialog.Instance().show(dialog.activity!!)
                }

                override fun onRequestSuccess(
                    data: RatingUpdateResult,
                    httpStatus: Int
                ) {
                    super.onRequestSuccess(data, httpStatus)
                    // Skips all toasts, notifications and result setting once the activity is gone
                    // or finishing.
                    if(dialog.activity ==null || dialog.activity!!.isFinishing) return
                    // A positive score from the server shows the score toast; a score of zero or
                    // below shows a plain text toast.
                    if (data.score > 0) {
                        val str: String = dialog.activity!!.getResources()
                            .getString(R.string.rating_success_toast)
                        SimpleScoreToast.showToast(dialog.activity!!, str, data.score)
                    } else {
                        Toast.makeText(activity, R.string.rating_success_toast, Toast.LENGTH_SHORT)
                            .show()
                    }
                    // Sends the star change relative to the previous rating; the last argument is
                    // true when no rating existed before.
                    RatingChangeManager.notifyAllListener(
                        RatingChangeManager.ACTION_TYPE_CHANGED,
                        contentID,
                        getRatingChange(star),
                        mRating == null
                    )
                    RatingChangeManager.notifyAllListener(
                        RatingChangeManager.ACTION_TYPE_CREATED,
                        contentID,
                        data.data
                    )
                    val intent = Intent()
                    intent.putExtra(ACTION_RATING_OBJ, data.data)
                    dialog.activity!!.setResult(RATING_CHANGE, intent)

                    submitBI.addExtData(RESULT, SUCCESS).commit()

                    // Only four stars or more open the share flow, so 4.0 shares and 3.5 does not.
                    if (star >= 4) {
                        goToShare(star)
                    }
                    dialog.dismissAllowingStateLoss()
                }

                // Hides the loading dialog that onRequestStart showed.
                override fun onRequestFinish() {
                    super.onRequestFinish()
                    LoadingDialog.Instance().dismiss()
                }

                override fun onRequestFail(
                    data: RatingUpdateResult,
                    httpStatus: Int
                ): Boolean {
                    // Commits the failure result before the default failure handling runs.
                    submitBI.addExtData(RESULT, FAIL).commit()
                    return super.onRequestFail(data, httpStatus)
                }
            }
        )
    }

    private fun goToShare(star: Float) {
        RatingHammer.gotoShare(
            dialog.activity!!, businessType, star, contentID
        )
    }

    private fun getRatingChange(star: Float): Float {
        // For example, a previous rating of 3.0 and a new one of 4.5 give 1.5; with no previous
        // rating the full 4.5 is returned.
        return star - (mRating?.star ?: 0f)
    }
}
