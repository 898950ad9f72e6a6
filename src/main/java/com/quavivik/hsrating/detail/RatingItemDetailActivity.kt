/*
 * Shows the detail of one rating on a content item and lets the content's creator reply to it,
 * stick it or complain about it. onCreate reads the business type, content ID and creator ID that
 * start put in the intent, then calls requestData. requestData fetches the content and, on
 * success, chains to getRatingItem to fetch the rating, so renderData draws the screen only once
 * both results are held. The "more" menu actions call RatingHammer and log BIHammer events. A
 * posted reply refetches the rating through getRatingItem, which re-renders the screen.
 */
package com.quavivik.hsrating.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.quavivik.hsinterface.bi.BIHammer
import com.quavivik.hsinterface.http.HSAPICallback
import com.quavivik.hsrating.R
import com.quavivik.hsrating.RatingBIKey
import com.quavivik.hsrating.RatingConstants
import com.quavivik.hsrating.api.RatingHammer
import com.quavivik.hsrating.legacy.utils.HJTimeUtils
import com.quavivik.hsrating.legacy.utils.isThisYear
import com.quavivik.hsrating.legacy.utils.select
import com.quavivik.hsrating.legacy.view.LoadingDialog
import com.quavivik.hsrating.legacy.view.loading.LoadingStatus
import com.quavivik.hsrating.legacy.view.loading.OnLoadingViewClickListener
import com.quavivik.hsrating.model.IRatingContent
import com.quavivik.hsrating.model.Rating
import com.quavivik.hsrating.model.RatingContentResult
import com.quavivik.hsrating.model.RatingUpdateResult
import com.quavivik.hsrating.view.RatingBottomItemDialog
import com.quavivik.hsrating.view.RatingSingleDialog
import com.rengwuxian.materialedittext.MaterialEditText
import kotlinx.android.synthetic.main.activity_rating_item_detail.*

class RatingItemDetailActivity : FragmentActivity() {


    // Read from the intent in onCreate and passed unchanged to every RatingHammer call; it is 0
    // when the extra is absent.
    private var businessType: Int = 0
    // Assigned in onCreate before the first request; the !! there throws if the launching intent
    // lacks the extra.
    private lateinit var contentID: String
    private lateinit var creatorID: String
    // Filled by requestData's success. Its creatorID goes into the next requestData call, so the
    // first call passes null. renderData compares it to reply authors and to the current user.
    private var _ratingContent: IRatingContent? = null
    // Filled by getRatingItem's success; renderData and postReply read it.
    private var _rating: Rating? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rating_item_detail)
        ratingItemDetailLoadingView.setBackgroundColor(resources!!.getColor(R.color.main_background))
        // Tapping the loading view in any status restarts the whole chain from requestData, so a
        // failed rating fetch also refetches the content.
        ratingItemDetailLoadingView.setOnLoadingViewClickListener(object : OnLoadingViewClickListener {
            override fun onLoadingViewClicked(status: LoadingStatus?) {
                requestData()
            }
        })
        ratingItemActionBarBack.setOnClickListener {
            finish()
        }
        businessType = intent.getIntExtra(RatingConstants.ACTION_RATING_BUSINESS_TYPE, 0)
        contentID = intent.getStringExtra(RatingConstants.ACTION_RATING_CONTENT_ID)!!
        creatorID = intent.getStringExtra(RatingConstants.ACTION_RATING_CREATOR_ID)!!
        requestData()


    }

    // Sets the loading status on start but not success on success: the view stays loading until
    // getRatingItem finishes. On failure it shows the server message, and a tap retries.
    private fun requestData() {
        RatingHammer.getRatingContent(businessType, -1, contentID, _ratingContent?.creatorID, object : HSAPICallback<RatingContentResult<out IRatingContent>>() {

            override fun onRequestStart() {

                ratingItemDetailLoadingView.updateStatus(LoadingStatus.STATUS_LOADING)

            }

            override fun onRequestSuccess(data: RatingContentResult<out IRatingContent>, httpStatus: Int, fromCache: Boolean) {
                super.onRequestSuccess(data, httpStatus, fromCache)
                // Stored before getRatingItem runs so that renderData finds both results.
                _ratingContent = data.data
                getRatingItem()
            }

            override fun onRequestFail(data: RatingContentResult<out IRatingContent>, httpStatus: Int): Boolean {
                ratingItemDetailLoadingView.updateStatus(LoadingStatus.STATUS_ERROR, data.message)
                return super.onRequestFail(data, httpStatus)
            }


        })

    }

    private fun getRatingItem() {
        // Uses creatorID from the intent, not from the content. It has no onRequestStart, so a
        // refetch after a reply does not switch the loading view back to loading.
        RatingHammer.getRatingItemDetail(businessType, contentID, creatorID, object : HSAPICallback<RatingUpdateResult>() {

            override fun onRequestSuccess(data: RatingUpdateResult, httpStatus: Int, fromCache: Boolean) {
                super.onRequestSuccess(data, httpStatus, fromCache)
                _rating = data.data
                ratingItemDetailLoadingView.updateStatus(LoadingStatus.STATUS_SUCCESS)

                renderData()
            }

            override fun onRequestFail(data: RatingUpdateResult, httpStatus: Int): Boolean {
                ratingItemDetailLoadingView.updateStatus(LoadingStatus.STATUS_ERROR, data.message)
                return super.onRequestFail(data, httpStatus)
            }


        })

    }

    // Returns without drawing unless both results are present. It runs again after every
    // successful refetch, and each run replaces the click listeners and texts.
    private fun renderData() {
        if (_rating == null || _ratingContent == null) {
            return
        }
        val rating = _rating as Rating
        val ratingContent = _ratingContent as IRatingContent

        ratingSourceTitle.text = getString(R.string.rating_item_detail_source_pre) + ratingContent.contentTitle
        ratingSourceTitle.setOnClickListener {
            RatingHammer.gotoContentDetail(this, businessType, contentID)
        }

        ratingsItemAuthor.setUserInfo(rating.creator?.name, rating.creator?.hujiangid.toString())
        // Picks the pattern by year: a date in the current year prints as month and day, any other
        // also prints the year.
        ratingsItemTime.text = " - " + HJTimeUtils.formatUtcTime(rating.lastUpdateDate,
                select(isThisYear(rating!!.lastUpdateDate), "MM月dd日", "yyyy年MM月dd日"))
        ratingItemContentTV.text = rating.comment
        ratingsItemStar.rating = rating.star

        // first reply written by the content's creator
        val teacherReply = rating.replies?.firstOrNull {
            // Authors are matched by comparing the reply's hujiangid as a string with the
            // content's creatorID. When replies is null or nothing matches, teacherReply is null.
            it.hujiangid.toString() == ratingContent.creatorID
        }


        ratingTeacherReplyTV.visibility = if (teacherReply == null) View.GONE else View.VISIBLE

        teacherReply?.let {
            // The reply prefix string and the reply content are joined and parsed as HTML.
            ratingTeacherReplyTV.text = Html.fromHtml(getString(R.string.rating_item_teacher_reply_pry) + it.content)
        }

        ratingReplyBT.setOnClickListener { postReply() }

        // Tapping the cover closes the input panel only while that panel is visible.
        ratingReplyInputCover.setOnClickListener {
            val view = findViewById<LinearLayout>(R.id.ratingReplyInput)
            if (view.visibility == View.VISIBLE) {
                hideReplyInputView()
            }
        }
        RatingHammer.displayCreatorAvatar(findViewById<ImageView>(R.id.ratingsItemAvatar), rating.creator?.imageUrl ?: "")
        ratingsItemAvatar.setOnClickListener {
            RatingHammer.onUserNameClick(findViewById<ImageView>(R.id.ratingsItemAvatar) as View, rating.creator?.name
                    ?: "", (rating.creator?.hujiangid ?: 0L).toString())
        }

        // The "more" button shows only when the current user is the content's creator. The stick
        // badge needs that and a stuck rating.
        ratingsItemMore.visibility = if (ratingContent.creatorID == RatingHammer.getCurrentUserID()) View.VISIBLE else View.GONE
        ratingsItemStick.visibility = if (ratingContent.creatorID == RatingHammer.getCurrentUserID() && rating.isStick) View.VISIBLE else View.GONE
        ratingsItemMore.setOnClickListener {
            BIHammer.INSTANCE.buildEvent(this@RatingItemDetailActivity, RatingBIKey.EVALUATION_DETAIL_MORE).commit()
            showMoreDialog(rating, teacherReply)
        }
    }

    // Four menu arrays are picked by whether a reply exists and whether the rating is stuck. For
    // example, a reply plus a stuck rating gives rating_more_action_all, and neither gives
    // rating_more_action. Their labels differ, but click positions are fixed: 0 opens the reply
    // input with the existing reply, 1 toggles stick, 2 opens the complaint list, and any other
    // position does nothing.
    private fun showMoreDialog(rating: Rating, reply: Rating.RatingReply? = null) {
        val builder = RatingBottomItemDialog.Builder()
        var displays: Array<String?>


        displays = if (reply != null && rating.isStick) {
            resources.getStringArray(R.array.rating_more_action_all)
        } else if (reply != null) {
            resources.getStringArray(R.array.rating_more_action_edit_reply)
        } else if (rating.isStick) {
            resources.getStringArray(R.array.rating_more_action_unstick)
        } else {
            resources.getStringArray(R.array.rating_more_action)
        }

        builder.setContext(this).setItems(displays).setLineHeight(5).setOnItemClickListener(object : RatingBottomItemDialog.OnItemClickListener {
            override fun onItemClick(position: Int) {
                when (position) {
                    0 -> showInput(reply)
                    1 -> onStickItemClick(rating)
                    2 -> showComplainDialog(rating)
                    else -> {
                    }
                }

            }
        }).build().show()
    }

    // Positions 0 to 3 send the matching entry of the upload array with type position + 1. For
    // example, position 2 sends uploadValue[2] with type 3. Later positions send nothing, so the
    // upload array needs at least four entries.
    private fun showComplainDialog(rating: Rating) {
        val builder = RatingBottomItemDialog.Builder()
        builder.setContext(this).setTitle(resources.getString(R.string.rating_complain_title))
                .setItems(resources.getStringArray(R.array.rating_complain_display_array))
                .setLineHeight(5)
                .setOnItemClickListener(object : RatingBottomItemDialog.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        if (position < 4) {
                            val uploadValue = resources.getStringArray(R.array.rating_complain_upload_array)
                            complain(uploadValue[position], position + 1, rating)
                        }

                    }

                }).build().show()
    }


    private fun complain(complainContent: String, complainType: Int, rating: Rating?) {

        // Types 1, 2 and 3 get their own BI keys; any other type, such as the 4 from the last
        // complaint row, is logged as OTHER.
        var type = when (complainType) {

            1 -> RatingBIKey.ADVERTISING_INSTIGATION
            2 -> RatingBIKey.PORNOGRAPHY_FRAUD
            3 -> RatingBIKey.ABUSE
            else -> RatingBIKey.OTHER
        }

        // The BI event is committed before the request is sent, whatever its outcome.
        BIHammer.INSTANCE.buildEvent(this, RatingBIKey.EVALUATION_DETAIL_MORE_APPEAL)
                .addExtData(RatingBIKey.USER_ID, RatingHammer.getCurrentUserID())
                .addExtData(RatingBIKey.CONTENT_ID, contentID)
                .addExtData(RatingBIKey.DEFENDANT_ID, rating?.creator?.hujiangid.toString())
                .addExtData(RatingBIKey.TYPE, type).commit()


        // Only success is handled here, and it shows the confirmation dialog; failure falls to the
        // callback's default handling.
        RatingHammer.complainRating(businessType, complainContent, complainType, rating?.creator?.hujiangid.toString(), contentID, object : HSAPICallback<RatingUpdateResult>() {
            override fun onRequestSuccess(data: RatingUpdateResult, httpStatus: Int) {
                super.onRequestSuccess(data, httpStatus)
                showComplainSuccessDialog()
            }
        })

    }

    // Sends unstick for a stuck rating and stick otherwise. Success updates the local Rating and
    // the badge without refetching, so the next showMoreDialog picks its menu array from the new
    // state.
    private fun onStickItemClick(rating: Rating) {
        if (rating.isStick) {
            RatingHammer.unStickRating(businessType, rating.creator?.hujiangid.toString(), contentID, object : HSAPICallback<RatingUpdateResult>() {
                override fun onRequestSuccess(data: RatingUpdateResult, httpStatus: Int) {
                    super.onRequestSuccess(data, httpStatus)
                    rating.isStick = false
                    findViewById<ImageView>(R.id.ratingsItemStick).visibility = View.GONE
                }
            })
        } else {
            RatingHammer.stickRating(businessType, rating.creator?.hujiangid.toString(), contentID, object : HSAPICallback<RatingUpdateResult>() {
                override fun onRequestSuccess(data: RatingUpdateResult, httpStatus: Int) {
                    super.onRequestSuccess(data, httpStatus)
                    rating.isStick = true
                    findViewById<ImageView>(R.id.ratingsItemStick).visibility = View.VISIBLE
                }
            })
        }
        // Read from isStick as it stands here: a stuck rating is logged as CANCEL and an unstuck
        // one as STICK.
        var action = if (rating.isStick) RatingBIKey.CANCEL else RatingBIKey.STICK
        BIHammer.INSTANCE.buildEvent(this, RatingBIKey.EVALUATION_DETAIL_MORE_STICK)
                .addExtData(RatingBIKey.ACTION, action)
                .addExtData(RatingBIKey.USER_ID, rating.creator?.hujiangid.toString())
                .addExtData(RatingBIKey.CONTENT_ID, contentID)
                .commit()
    }

    private fun showComplainSuccessDialog() {
        RatingSingleDialog.Builder(this)
                .setTitle(resources.getString(R.string.rating_complain_title))
                .setMessage(resources.getString(R.string.rating_complain_will_deal))
                .setBtnText(resources.getString(R.string.rating_we_know))
                .build().show()
    }

    private fun postReply() {
        val commentTV = findViewById<MaterialEditText>(R.id.ratingReplyET)
        val comment = commentTV.text
        // A null Editable or blank text stops the request. The text is trimmed before it is sent.
        if (comment == null || comment.isBlank()) {
            return
        }
        // The reply is sent for the rating's creator, taken from _rating.
        RatingHammer.createOrUpdateRatingReply(this, businessType, contentID, comment.toString().trim(), _rating?.creator?.hujiangid.toString(), object : HSAPICallback<RatingUpdateResult>() {
            override fun onRequestStart() {
                super.onRequestStart()
                // The loading dialog shown here is cancelled in onRequestFinish.
                LoadingDialog.Instance().show(this@RatingItemDetailActivity, false)
            }


            override fun onRequestSuccess(data: RatingUpdateResult, httpStatus: Int, fromCache: Boolean) {
                super.onRequestSuccess(data, httpStatus, fromCache)

                // Refetching the rating re-renders the screen, so the new or edited reply appears
                // in the reply view.
                getRatingItem()
            }

            override fun onRequestFail(data: RatingUpdateResult, httpStatus: Int): Boolean {
                return super.onRequestFail(data, httpStatus)
            }

            // Runs on success and on failure, so the input panel closes and the loading dialog
            // goes away either way.
            override fun onRequestFinish() {
                super.onRequestFinish()
                hideReplyInputView()
                LoadingDialog.Instance().cancel()
            }

        })
    }

    // Logs START when the reply content is null or empty and EDIT otherwise. It then shows the
    // panel and its cover, focuses the field and raises the keyboard.
    private fun showInput(reply: Rating.RatingReply?) {

        BIHammer.INSTANCE.buildEvent(this, RatingBIKey.EVALUATION_DETAIL_MORE_REPLY)
                .addExtData(RatingBIKey.ACTION, select(TextUtils.isEmpty(reply?.content), RatingBIKey.START, RatingBIKey.EDIT))
                .addExtData(RatingBIKey.USER_ID, reply?.hujiangid.toString())
                .addExtData(RatingBIKey.CONTENT_ID, contentID).commit()
        findViewById<LinearLayout>(R.id.ratingReplyInput).visibility = View.VISIBLE
        findViewById<View>(R.id.ratingReplyInputCover).visibility = View.VISIBLE
        findViewById<MaterialEditText>(R.id.ratingReplyET).requestFocus()
        changeTextInputFocus(true)
        if (reply != null) {
            findViewById<MaterialEditText>(R.id.ratingReplyET).setText(reply.content)
            // Prefills the existing reply and puts the cursor at its end, capped at 140. For
            // example, a 200-character reply leaves the cursor at 140.
            findViewById<MaterialEditText>(R.id.ratingReplyET).setSelection(Math.min(reply.content.length, 140))
        }


    }

    // Clears the text and focus, hides the panel and the cover, and drops the keyboard. The cover
    // tap and postReply's onRequestFinish both call it.
    fun hideReplyInputView() {
        findViewById<MaterialEditText>(R.id.ratingReplyET).setText(null)
        findViewById<MaterialEditText>(R.id.ratingReplyET).clearFocus()
        findViewById<LinearLayout>(R.id.ratingReplyInput).visibility = View.GONE
        findViewById<View>(R.id.ratingReplyInputCover).visibility = View.GONE
        changeTextInputFocus(false)
    }

    // true asks for the keyboard on the reply field with SHOW_IMPLICIT; false hides it using that
    // field's window token.
    private fun changeTextInputFocus(focus: Boolean) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (focus) {
            imm.showSoftInput(findViewById<MaterialEditText>(R.id.ratingReplyET), InputMethodManager.SHOW_IMPLICIT)
        } else {
            imm.hideSoftInputFromWindow(findViewById<MaterialEditText>(R.id.ratingReplyET).windowToken, 0)
        }
    }

    companion object {
        /**
         * Builds the intent with exactly the three extras that onCreate reads. contentID and
         * creatorID are non-null here, which keeps onCreate's !! from failing.
         */
        @JvmStatic
        fun start(context: Context,
                  businessType: Int,
                  contentID: String,
                  creatorID: String) {
            val intent = Intent(context, RatingItemDetailActivity::class.java)
            intent.putExtra(RatingConstants.ACTION_RATING_BUSINESS_TYPE, businessType)
            intent.putExtra(RatingConstants.ACTION_RATING_CONTENT_ID, contentID)
            intent.putExtra(RatingConstants.ACTION_RATING_CREATOR_ID, creatorID)
            context.startActivity(intent)
        }
    }
}
