/*
 * Renders a group card from a Tangram cell's parameters: cover, title, an optional category tag,
 * subtitle, member count, up to three member avatars and a paid marker. The child views come from
 * a layout inflated once in init. postBindView writes all content and resets every optional view
 * on each bind, so nothing from an earlier bind remains. Unbinding does nothing.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayListAvatar
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

import org.json.JSONArray
import org.json.JSONObject

class GroupHorizontalCellItem @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private lateinit var mImageView: ImageView
    private lateinit var mImageMoney: ImageView

    private lateinit var mTextTitle: TextView
    private lateinit var mTextSubTitle: TextView
    private lateinit var mTextCount: TextView
    private lateinit var mTextTag: TextView
    private lateinit var mImage1: ImageView
    private lateinit var mImage2: ImageView
    private lateinit var mImage3: ImageView

    /**
     * Inflates discover_item_study into this FrameLayout and caches its children in the lateinit
     * fields.
     */
    private fun initView() {
        View.inflate(context, R.layout.discover_item_study, this)
        mImageView = findViewById(R.id.image)
        mImageMoney = findViewById(R.id.image_money)
        mImage1 = findViewById(R.id.image_study_first)
        mImage2 = findViewById(R.id.image_study_second)
        mImage3 = findViewById(R.id.image_study_third)
        mTextTitle = findViewById(R.id.text_title)
        mTextSubTitle = findViewById(R.id.text_subtitle)
        mTextCount = findViewById(R.id.text_count)
        mTextTag = findViewById(R.id.text_tag)
    }

    override fun postBindView(cell: BaseCell<*>?) {
        val categoryName = cell?.optStringParam("categoryName")
        val subTitle = cell?.optStringParam("subTitle")
        // Trimming means a category made only of spaces counts as empty.
        val centerName = categoryName?.trim()
        val subTitleValue = subTitle?.trim()
        val extend = cell?.optJsonObjectParam("extend")
        mTextTitle.text = cell?.optStringParam("title")
        // A non-empty category shows the tag view. The subtitle is then prefixed with a second tag
        // string drawn in color 0 (fully transparent) at 0.83 size. That prefix reserves
        // horizontal space, so the visible subtitle text starts after the gap.
        if (!TextUtils.isEmpty(centerName)) {
            mTextTag.visibility = View.VISIBLE
            mTextTag.text = context.getString(R.string.discover_recommend_tag, centerName)
            val tag = context.getString(R.string.discover_recommend_tag_invisible, centerName)
            val spannableStringBuilder = SpannableString(tag + subTitleValue)
            spannableStringBuilder.setSpan(ForegroundColorSpan(0), 0, tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(RelativeSizeSpan(0.83f), 0, tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mTextSubTitle.text = spannableStringBuilder
        } else {
            mTextTag.visibility = View.GONE
            mTextSubTitle.text = subTitleValue
        }
        // These defaults mean no count text, no paid icon and no avatars when extend or its keys
        // are absent.
        var countFinal = ""
        var isCharge = 0
        var memberList: JSONArray? = null
        if (extend != null) {
            // The formatted count is written back into extend as cache_memberCount. A later bind
            // that reads the same JSON object uses that value instead of formatting memberCount
            // again.
            if (extend.has("memberCount")) {
                var countText: String? = null
                if (extend.has("cache_memberCount")) {
                    countText = extend.getString("cache_memberCount")
                } else {
                    countText = NumberUtils.getConvertedNumber(context, extend.getLong("memberCount"))
                    extend.put("cache_memberCount", countText)
                }
                countFinal = context.getString(R.string.discover_member_count, countText)
            }
            if (extend.has("isCharge")) {
                isCharge = extend.getInt("isCharge")
            }
            memberList = extend.optJSONArray("memberList")
        }
        mTextCount.text = countFinal
        // An empty or missing coverUrl falls back to the bundled group cover.
        if (TextUtils.isEmpty(cell?.optStringParam("coverUrl"))) {
            mImageView.setImageResource(R.drawable.discover_group_cover)
        } else {
            mImageView.displayListAvatar(cell?.optStringParam("coverUrl"))
        }
        // All avatars are hidden first, then the first one to three are shown in order. A
        // two-member list shows only image_study_first and image_study_second.
        mImage1.visibility = View.GONE
        mImage2.visibility = View.GONE
        mImage3.visibility = View.GONE
        if (memberList != null) {
            if (memberList.length() > 0) {
                mImage1.visibility = View.VISIBLE
                mImage1.displayListAvatar((memberList[0] as JSONObject).getString("avatar"))
            }
            if (memberList.length() > 1) {
                mImage2.visibility = View.VISIBLE
                mImage2.displayListAvatar((memberList[1] as JSONObject).getString("avatar"))
            }
            if (memberList.length() > 2) {
                mImage3.visibility = View.VISIBLE
                mImage3.displayListAvatar((memberList[2] as JSONObject).getString("avatar"))
            }
        }
        // Only isCharge 1 shows the money icon; a missing key leaves it at 0.
        mImageMoney.visibility = if (isCharge == 1) View.VISIBLE else View.GONE
        // A click anywhere on the card goes to the cell's handler.
        cell?.setOnClickListener(this, cell.type)
    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }

    override fun cellInited(cell: BaseCell<*>?) {
    }

    /**
     * Runs after the field declarations; because they are lateinit, initView must finish before
     * any bind touches them.
     */
    init {
        initView()
    }
}
