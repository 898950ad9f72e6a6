/*
 * Binds a Tangram cell to a row with a cover image, a title and a subtitle. When categoryName is
 * non-empty, the subtitle becomes categoryName followed by subTitle, and only the category part is
 * drawn as a rounded tag through RoundBackgroundSpan. Otherwise subTitle is shown alone. Clicks
 * are routed back through the cell.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayListAvatar
import com.quavivik.imagerequest.utils.ScreenUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class TeacherHorizontalCellItem @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    /**
     * These are assigned once in init from the inflated layout, so they are set before every bind.
     */
    private var mImageView: ImageView
    private var mTitleTextView: TextView
    private var mSubTitleTextView: TextView
    private var mTextTag: TextView

    init {
        inflate(context, R.layout.discover_item_teacher, this);
        setBackgroundResource(R.drawable.discover_list_item_normal_selecter);
        mImageView = findViewById<View>(R.id.image) as ImageView;
        mTitleTextView = findViewById<View>(R.id.title) as TextView
        mSubTitleTextView = findViewById<View>(R.id.subtitle) as TextView
        mTextTag = findViewById<View>(R.id.text_tag) as TextView
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
    }

    override fun postBindView(cell: BaseCell<*>?) {
        // Both values are trimmed so surrounding spaces do not widen the tag or the joined
        // subtitle text.
        var lessonType = cell?.optStringParam("categoryName")
        if (lessonType != null) {
            lessonType = lessonType.trim()
        }
        var price = cell?.optStringParam("subTitle")
        if (price != null) {
            price = price.trim()
        }
        mTitleTextView.text = cell?.optStringParam("title")
        if (!TextUtils.isEmpty(lessonType)) {
            //获取标签边框颜色
            val color1 = context.resources.getColor(R.color.discover_recommend_tag_stroke)
            //获取标签背景颜色
            val color2 = context.resources.getColor(R.color.discover_recommend_tag_solid)
            //获取文本颜色
            val color3 = context.resources.getColor(R.color.discover_tag_text_color)
            val ss = SpannableString(lessonType + price)
            //设置圆角样式，并传递背景颜色和文本颜色
            val textSize = ScreenUtils.sp2px(context, 10f)
            val round = ScreenUtils.dp2px(context, 2f)
            val span = RoundBackgroundSpan(color1, color2, color3, textSize.toFloat(), round.toFloat())
            //设置标签文本，使用spannable布局文本
            ss.setSpan(span, 0, lessonType!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mSubTitleTextView.text = ss
        } else {
            mSubTitleTextView.text = price
        }

        mImageView.displayListAvatar(cell?.optStringParam("coverUrl"))

        // The click is registered on the cell with this view and the cell's type, so the cell side
        // handles it.
        cell?.setOnClickListener(this, cell.type)
    }

    override fun cellInited(cell: BaseCell<*>?) {

    }

}
