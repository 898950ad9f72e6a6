/*
 * Renders one course review list item inside a Tangram list by copying a bound cell's params and
 * its "extend" JSON object into child views. Construction inflates the layout and looks up the
 * child views. Each postBindView then sets the title, play count, price, author, tag badges,
 * cover, click handling and trial badge. Every visibility is set on each bind, because the same
 * view is reused for different cells. The unbind and init lifecycle callbacks do nothing.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayListCover
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import org.json.JSONArray
import org.json.JSONObject

/**
 * 课程点评的itemview
 */
class CourseReviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), ITangramViewLifeCycle {

    /**
     * Child views are looked up once in init() from the inflated layout; they are lateinit, so
     * postBindView must not run before construction has finished.
     */
    private lateinit var imageView: ImageView
    private lateinit var textTitle: TextView
    private lateinit var textName: TextView
    private lateinit var textTopTeacher: TextView
    private lateinit var textClassics: TextView
    private lateinit var viewLine: View
    private lateinit var textCount: TextView
    private lateinit var textMoney: TextView
    private lateinit var imgTag:ImageView

    /**
     * Runs during construction, so every lateinit view field is assigned before Tangram can bind a
     * cell.
     */
    init {
        init()
    }

    /**
     * A null cell still clears the count and price and hides the price, tags, divider and trial
     * badge. The optional calls then leave the title and cover with null values.
     */
    override fun postBindView(cell: BaseCell<*>?) {
        val extend = cell?.optJsonObjectParam("extend")
        textTitle.text = cell?.optStringParam("title")

        var countString = ""
        var priceString = ""
        var isCharge = 0;
        if (extend != null) {
            if (extend.has("playCount")) {
                val countStr: String
                // The formatted count is written back into the cell's own extend object, so later
                // binds of the same cell reuse it instead of calling NumberUtils again.
                if (extend.has("cache_playCount")) {
                    countStr = extend.getString("cache_playCount")
                } else {
                    countStr = NumberUtils.getConvertedNumber(context, extend.getLong("playCount"))
                    extend.put("cache_playCount", countStr);
                }
                countString = context.getString(R.string.discover_format_ancient_list_item_content_play, countStr)
            }

            if (extend.has("price")) {
                priceString = context.getString(R.string.discover_program_price, NumberUtils.formatPrice(extend.getString("price")));
            }

            // isCharge stays 0 when the key is missing, which hides the price at the visibility
            // assignment below even if a price string was built.
            if (extend.has("isCharge")) {
                isCharge = extend.getInt("isCharge")
            }
        }
        textCount.text = countString
        textMoney.text = priceString
        textMoney.visibility = if (isCharge==1) View.VISIBLE else View.GONE

        setTagView(cell,extend)
        //设置图片
        imageView.displayListCover(cell?.optStringParam("coverUrl"))
        cell?.setOnClickListener(this, cell.type)
        // Reset to GONE before the check, so a recycled view that showed the trial badge for a
        // previous cell hides it again unless tryStudy is exactly 1.
        imgTag.visibility = View.GONE
        if (extend != null && extend.has("tryStudy")) {
            if (extend.optInt("tryStudy") == 1) {
                imgTag.visibility = View.VISIBLE
                imgTag.setImageResource(R.drawable.discover_trystudy)
            }
        }
    }

    /**
     * Compares each contentTag entry with two localized tag strings and shows the matching badges.
     * It also fills in the author name and decides whether the divider between badges and name
     * appears.
     */
    private fun setTagView(cell: BaseCell<*>?, extend: JSONObject?) {
        val jsonArray: JSONArray? = cell?.optJsonArrayParam("contentTag")
        var isTop = false
        var isClassic = false
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                // Entries are compared with String equality, so non-string entries never match
                // either tag.
                val jsonStr = jsonArray[i]
                if (jsonStr == context.resources.getString(R.string.discover_top_teacher_tag)) {
                    isTop = true
                }
                if (jsonStr == context.resources.getString(R.string.discover_classics_tag)) {
                    isClassic = true
                }
            }
        }
        val name: String = if (extend != null && extend.has("author")) extend.getString("author") else ""
        textName.text = name
        textTopTeacher.visibility = if (isTop) View.VISIBLE else View.GONE
        textClassics.visibility = if (isClassic) View.VISIBLE else View.GONE
        // For example, with only the top-teacher tag and author "" the badge shows but the divider
        // stays hidden; it needs at least one badge and a non-empty name.
        viewLine.visibility = if ((isTop || isClassic) && !TextUtils.isEmpty(name)) View.VISIBLE else View.GONE
    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }

    override fun cellInited(cell: BaseCell<*>?) {

    }


    private fun init() {
        View.inflate(context, R.layout.discover_item_coursereview, this)
        orientation = LinearLayout.VERTICAL

        setBackgroundResource(R.drawable.discover_list_item_normal_selecter)

        imageView = findViewById(R.id.image)
        textTitle = findViewById(R.id.text_title)
        textName = findViewById(R.id.text_name)
        textTopTeacher = findViewById(R.id.text_top_teacher)
        textClassics = findViewById(R.id.text_classics)
        viewLine = findViewById(R.id.view_divider_line)
        textCount = findViewById(R.id.text_play_count)
        textMoney = findViewById(R.id.text_money)
        imgTag = findViewById(R.id.imgTag)
    }
}
