/*
 * Shows a star-rating dialog where the user picks 1–5 stars, writes a comment and, at high
 * ratings, picks tags, then hands the result to mOnSubmitCallback. An existing rating and the tag
 * list come from the constructor or from the saved-state bundle, and onViewCreated copies them
 * into the views. Every star change goes through renderDialog, which shows or hides the tags, sets
 * the tip text and hint, and swaps the comment validator. Tag clicks fill selectedTags, which
 * onSubmit reads after its own empty checks and the validator pass. The lazy view fields can only
 * be read once the view has been inflated.
 */
package com.quavivik.hsrating.create

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.quavivik.common.util.ToastUtils
import com.quavivik.hsinterface.bi.BIHammer
import com.quavivik.hsrating.R
import com.quavivik.hsrating.RatingBIKey
import com.quavivik.hsrating.api.RatingHammer
import com.quavivik.hsrating.legacy.utils.ListUtils
import com.quavivik.hsrating.legacy.utils.select
import com.quavivik.hsrating.legacy.view.ExpandableFlowLayout
import com.quavivik.hsrating.model.Rating
import com.quavivik.hsrating.model.RatingTag
import com.rengwuxian.materialedittext.validation.METValidator

import java.util.ArrayList

/**
 * A title of null falls back to R.string.rating_title in onViewCreated, and score only shows the
 * score line when it is above zero.
 */
class RatingViewDialog @JvmOverloads constructor(
    var businessType: Int = 0, // 业务类型
    var rating: Rating? = null, // 现有评分
    var mTagList: ArrayList<RatingTag> = arrayListOf(), // 所有标签
    val title: String? = "这节课有收获吗？",
    val score: Int = 0 // 原先课程分数
) : DialogFragment() {

    /**
     * Only tag clicks change this list. Tags shown as selected because the existing rating already
     * holds them are not added here.
     */
    val selectedTags = mutableListOf<RatingTag>()
    /**
     * Each lazy field looks up its view on first read and caches it. A first read before the view
     * exists casts null and throws.
     */
    val mRatingBarView: RatingBar by lazy { view?.findViewById<View>(R.id.ratingBar) as RatingBar }
    val mRatingBarDescView: TextView by lazy { view?.findViewById<View>(R.id.rating_bar_desc) as TextView }
    val mTagsLayout: ExpandableFlowLayout by lazy { view?.findViewById<View>(R.id.ratingTags) as ExpandableFlowLayout }
    val mSubmitView: TextView by lazy { view?.findViewById<View>(R.id.submit) as TextView }
    val mRatingDialogRL: RelativeLayout by lazy { view?.findViewById<View>(R.id.ratingDialogRL) as RelativeLayout }
    val ratingDialogLayout: ScrollView by lazy { view?.findViewById<View>(R.id.viewDialogSV) as ScrollView }

    /**
     * Keys for the bundle that onSaveInstanceState writes and onCreate reads back.
     */
    val SAVE_STATE_RATING_KEY = "save_state_rating_key"
    val SAVE_STATE_RATING_TAG_KEY = "save_state_rating_tag_key"

    /**
     * The default does nothing, so nothing happens on submit until a caller assigns this. It
     * receives the trimmed comment, the bar's star value and the chosen tag list.
     */
    var mOnSubmitCallback: (content: String, rating: Float, selectedTags: List<RatingTag>) -> Unit =
        { _, _, _ -> }

    /**
     * State restored here replaces whatever the constructor set, so a recreated dialog keeps its
     * rating and tags.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.RatingDialogStyle)
        if (savedInstanceState != null) {
            // A missing rating stays null, and a missing tag list becomes an empty list.
            rating = savedInstanceState.getSerializable(SAVE_STATE_RATING_KEY) as Rating?
            mTagList = savedInstanceState.getSerializable(SAVE_STATE_RATING_TAG_KEY) as ArrayList<RatingTag>? ?: arrayListOf()
        }
        RatingHammer.onRatingDialogCreated(this@RatingViewDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_reating_view_dialog, container)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both values are serialized so that onCreate can rebuild them after recreation.
        outState.putSerializable(SAVE_STATE_RATING_KEY, rating)
        outState.putSerializable(SAVE_STATE_RATING_TAG_KEY, mTagList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化原先评分
        mRatingBarView.rating = rating?.star ?: 5f
        rating?.let {
            requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).setText(it.comment)
        }

        // 初始化对话框标题
        requireView().findViewById<TextView>(R.id.ratingDialogTitleTV).text = this@RatingViewDialog.title ?: getString(R.string.rating_title)

        // 初始化课程分数信息
        if (score > 0) {
            requireView().findViewById<TextView>(R.id.ratingScoreTv).visibility = View.VISIBLE

            // The colour span starts at index 10, so R.string.rating_score must put the score
            // there. For score 85 the span covers characters 10 to 12.
            val stringContent: CharSequence = resources.getString(R.string.rating_score, score.toString())
            val style = SpannableString(stringContent)
            val color = resources.getColor(R.color.rating_tag_user_bg_color)
            style.setSpan(
                ForegroundColorSpan(color),
                10, 10 + score.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.ratingScoreTv).text = style
        } else {
            requireView().findViewById<TextView>(R.id.ratingScoreTv).visibility = View.GONE
        }

        // 设置评价输入框
        requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).setAutoValidate(true)
        requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).setValidateOnFocusLost(true)
        // This first validator is only a starting value, because renderDialog below clears it and
        // adds one that fits the star count.
        requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).addValidator(HighStarNumLimitedMETValidator(getString(R.string.rating_dialog_content_limit_msg)))
        requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).setRawInputType(InputType.TYPE_CLASS_TEXT)
        // Each validity change restyles the submit button: valid uses the confirm background and
        // sub-theme text, invalid uses the disabled background and white text.
        requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).setEditTextValidListener { isValid ->
            mSubmitView.setBackgroundResource(
                if (isValid) {
                    R.drawable.bg_rating_confirm_center_empty
                } else {
                    R.drawable.rating_submit_btn_unenable_bg
                }
            )
            mSubmitView.setTextColor(
                activity!!.resources.getColor(
                    if (isValid) {
                        R.color.sub_theme_color
                    } else {
                        R.color.white
                    }
                )
            )
        }


        // The starting value is truncated, so a stored 4.5 renders as 4 stars.
        this@RatingViewDialog.renderDialog(mRatingBarView.rating.toInt())
        renderTagsLayout()

        // The label reads as an update whenever an existing rating was passed in.
        mSubmitView.text =
            getString(if (rating == null) R.string.rating_submit else R.string.rating_submit_update)
        mRatingBarView.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            var starNum = (rating + 0.5f).toInt()
            if (starNum < 1) {
                starNum = 1
            }
            if (fromUser) {
                ratingBar.rating = starNum.toFloat()
            }
            renderDialog(starNum)

        }
        (this.view?.findViewById<View>(R.id.close) as View).setOnClickListener {
            // Nothing happens while the activity is missing or finishing.
            // RatingHammer.onCloseDialog returning true keeps the dialog open; otherwise it is
            // dismissed without needing saved state.
            if (activity?.isFinishing == false) {
                if (RatingHammer.onCloseDialog(businessType, this@RatingViewDialog)) {
                    return@setOnClickListener
                }
                dismissAllowingStateLoss()
            }
        }
        (this.view?.findViewById<View>(R.id.submit) as View).setOnClickListener { onSubmit() }
        // Tapping outside the text field drops its focus and hides the keyboard. Returning false
        // lets the touch carry on to normal handling.
        mRatingDialogRL.setOnTouchListener { _, _ ->
            lostFocus()
            false
        }
        ratingDialogLayout.setOnTouchListener { _, _ ->
            lostFocus()
            false
        }
    }

    /**
     * The layout is made focusable so that requestFocus can pull focus away from the comment field
     * before the keyboard is hidden against that field's window.
     */
    private fun lostFocus() {
        mRatingDialogRL.isFocusable = true
        mRatingDialogRL.isFocusableInTouchMode = true
        mRatingDialogRL.requestFocus()

        activity?.let {
            (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).windowToken, 0)
        }
    }

    /**
     * The hint depends on the star count: 3 gives tip_1, below 3 gives tip_3, and 4 or more gives
     * tip_2.
     */
    private fun renderDialog(starNum: Int) {
        showOrHideTags(starNum)
        renderRatingTips(starNum)
        requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).setHint(
            getString(
                if (starNum == 3) {
                    R.string.rating_dialog_input_tip_1

                } else if (starNum < 3) {
                    R.string.rating_dialog_input_tip_3
                } else {
                    R.string.rating_dialog_input_tip_2
                }
            )
        )
    }

    /**
     * Maps the star count to a description and a comment rule. 0–2 stars need a byte length of at
     * least 15 and show a feedback link, 3 stars need any text, and 4, 5 or any other count allow
     * at most 140 characters.
     */
    private fun renderRatingTips(starNum: Int) {
        val limitValid: METValidator
        when {
            starNum in 0..2 -> {
                val tips = getString(R.string.rating_desc_tips1) + "  "
                // Only the second string, after the two padding spaces, becomes the clickable
                // part.
                val linkText = SpannableString(tips + getString(R.string.rating_desc_tips2))
                val linkColor = activity!!.resources.getColor(R.color.theme_color)
                linkText.setSpan(
                    CustomColorClickSpan(linkColor, {
                        dismissAllowingStateLoss()
                        BIHammer.INSTANCE.buildEvent(activity!!, RatingBIKey.EVALUATION_DIALOGUE_FEEDBACK).commit()
                        RatingHammer.gotoFeedback(activity!!)
                    }), tips.length, linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                mRatingBarDescView.text = linkText
                mRatingBarDescView.movementMethod = LinkMovementMethod.getInstance()
                // A transparent highlight hides the press colour on the link.
                mRatingBarDescView.highlightColor = Color.TRANSPARENT
                limitValid = LittleStarNumLimitedMETValidator(getString(R.string.rating_dialog_content_min_limit_msg))
            }
            starNum == 3 -> {
                mRatingBarDescView.text = getString(R.string.rating_desc_just_so_so)
                limitValid = ThreeStarNumLimitedMETValidator("")

            }
            starNum == 4 -> {
                mRatingBarDescView.text = getString(R.string.rating_desc_good)
                limitValid = HighStarNumLimitedMETValidator(getString(R.string.rating_dialog_content_limit_msg))
            }
            starNum == 5 -> {
                mRatingBarDescView.text = getString(R.string.rating_desc_perfect)
                limitValid = HighStarNumLimitedMETValidator(getString(R.string.rating_dialog_content_limit_msg))
            }
            else -> {
                limitValid = HighStarNumLimitedMETValidator(getString(R.string.rating_dialog_content_limit_msg))
            }
        }
        // Clearing first means that only one rule applies at a time. Re-validating straight away
        // updates the error and the submit button for the new star count.
        requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).clearValidators()
        requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).addValidator(limitValid)
        // The flag is set only for the length of this one validate call.
        requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).setIsChangeStar(true)
        requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).validate()
        requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).setIsChangeStar(false)

    }

    private fun showOrHideTags(starNum: Int) {
        // Tags show only at 4 or 5 stars.
        mTagsLayout.visibility = if (starNum > 3) View.VISIBLE else View.GONE
    }

    private fun renderTagsLayout() {
        val context = activity
        // Clearing first stops repeated calls from stacking duplicate tag views.
        mTagsLayout.removeAllViews()
        mTagList.forEach { tag ->
            val ratingTagView =
                LayoutInflater.from(context)
                    .inflate(R.layout.view_rating_tag, null, false) as TextView
            ratingTagView.text = tag.title
            ratingTagView.textSize = 13f
            // Tags can be tapped only when ListUtils.isEmpty reports the existing rating's tags as
            // empty. Tags from a saved tagged rating are shown but locked.
            ratingTagView.isEnabled = ListUtils.isEmpty(rating?.tags)
            if (rating != null && rating!!.tags != null) {
                // A tag counts as previously chosen when its id matches one in the existing
                // rating.
                ratingTagView.isSelected = rating?.tags?.firstOrNull { it.id == tag.id } != null
            }
            ratingTagView.setOnClickListener {
                ratingTagView.isSelected = !ratingTagView.isSelected
                if (ratingTagView.isSelected) {
                    // Adding and removing rely on RatingTag equality, and a view adds its tag only
                    // on a click that turns it selected.
                    selectedTags.add(tag)
                } else {
                    selectedTags.remove(tag)
                }
            }
            mTagsLayout.addView(ratingTagView)
        }

    }

    /**
     * Checks run in order: a zero star count is refused, then an empty comment, then the active
     * validator. The callback runs only when all three pass.
     */
    private fun onSubmit() {
        val ratingContent= requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).text.toString().trim()
        val rating = mRatingBarView.rating
        if (rating <= 0) {
            ToastUtils.show(activity!!, getString(R.string.rating_input_empty_star))
        } else if (TextUtils.isEmpty(ratingContent) && (rating <= 3f || !TextUtils.isEmpty(this.rating?.comment))) {
            ToastUtils.show(activity!!, getString(R.string.rating_input_empty_tips))
        } else {
            // The submit flag stays set after a successful callback and is reset to false only
            // when validation fails.
            requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).setIsSubmit(true)
            if (requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).validate()) {
                // Passes rating ≤ 3 as the condition to select, together with an empty list and
                // selectedTags, to pick the tags that are sent.
                val tags = select(rating <= 3f, emptyList(), selectedTags)
                mOnSubmitCallback(requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).text.toString().trim(), mRatingBarView.rating, tags)
                return
            }

            requireView().findViewById<MaterialValidEditText>(R.id.ratingContentET).setIsSubmit(false)
        }

    }

    /**
     * Accepts any non-empty text and ignores its length.
     */
    class ThreeStarNumLimitedMETValidator(errorMessage: String) : METValidator(errorMessage) {
        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            return !isEmpty
        }

    }
    class LittleStarNumLimitedMETValidator(errorMessage: String) : METValidator(errorMessage) {
        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            // Needs at least 15 by RatingLengthUtils.getStringByteLength, which is not the same as
            // the character count.
            return RatingLengthUtils.getStringByteLength(text.toString()) >= 15
        }

    }
    class HighStarNumLimitedMETValidator(errorMessage: String) : METValidator(errorMessage) {
        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            // Counts UTF-16 chars, so empty text passes and exactly 140 chars is still valid.
            return text.length <= 140
        }
    }
}
