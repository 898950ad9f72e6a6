/*
 * Shows a course list screen that hosts a WeikeListFragment ordered by HOT, with a title in two
 * text sizes and a category filter drop-down. onCreate wires the views, installs the fragment and
 * starts fetchList. fetchList loads the categories through ServerApi into lits and passes them to
 * the FilterSelectView. Tapping the filter label or its arrow toggles the drop-down, but only once
 * lits is non-empty. Picking an item hides the drop-down, updates the label and tells the fragment
 * to filter by that category id, and closing the drop-down resets the arrow icon.
 */
package com.quavivik.ralnotor.discover.core.weike

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ReplacementSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.common.BaseFragmentActivity
import com.quavivik.ralnotor.discover.core.common.service.UIThreadAnyNetworkResponseCallback
import com.quavivik.ralnotor.discover.core.common.widget.CommonNavigateBar
import com.quavivik.ralnotor.discover.core.weike.data.ServerApi
import com.quavivik.ralnotor.discover.core.weike.data.model.CategoryResult
import com.quavivik.ralnotor.discover.core.weike.data.model.CategoryVo
import com.quavivik.ralnotor.discover.core.weike.fragment.WeikeListFragment
import com.quavivik.ralnotor.discover.widget.FilterSelectView

class WeikeListActivity : BaseFragmentActivity(), View.OnClickListener, FilterSelectView.OnItemSelectListener, FilterSelectView.OnDismissListener {

    private var bar: CommonNavigateBar? = null
    private var filterName: TextView? = null
    private var filterImage: ImageView? = null
    private var filterView: FilterSelectView? = null
    private var weikeFragment: WeikeListFragment? = null
    /**
     * Categories from the last successful fetch. It stays null until one arrives, and while it is
     * null or empty a filter tap shows a loading toast instead of opening the drop-down.
     */
    private var lits : List<CategoryVo>? = null
    /**
     * True while a category request is in flight, so onClick does not start a second one.
     */
    private var fetching = false

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, WeikeListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * FilterSelectView calls this when the drop-down closes, and it restores the down arrow so the
     * icon matches the hidden state.
     */
    override fun onDismiss() {
        filterImage?.setImageResource(R.drawable.discover_filter_down_icon)
    }

    /**
     * The category id goes to the fragment so it can reload its list. The name becomes the filter
     * label and is reported to BICenter.
     */
    override fun onSlect(categoryId: Long, name: String?) {

        filterView?.hide()
        filterName?.text = name

        weikeFragment?.filterData(categoryId)
        BICenter.onSelectWeikeFilterItem(this, name)
    }

    override fun onClick(v: View?) {
        // Any click retries the category fetch when no list is held and no request is pending, for
        // example after the first request failed.
        if (lits == null && !fetching) {
            fetchList()
        }
        when(v?.id){
            R.id.tv_filter_name -> {
                // An empty list is handled like a missing one, so the drop-down opens only when it
                // has categories to show.
                if(lits == null || lits!!.isEmpty()) {
                    ToastUtils.showShortToast(this, R.string.discover_network_loading_tips_text)
                }else if (lits!!.isNotEmpty()) {
                    // The arrow icon switches together with the drop-down, pointing up while it is
                    // open and down while it is hidden.
                    if (filterView?.isShow() == true) {
                        filterView?.hide()
                        filterImage?.setImageResource(R.drawable.discover_filter_down_icon)
                    } else {
                        filterView?.show()
                        filterImage?.setImageResource(R.drawable.discover_filter_up_icon)
                    }
                }else {
                    ToastUtils.showShortToast(this, R.string.discover_network_loading_tips_text)
                }
                // The tap is reported whether or not the drop-down actually opened.
                BICenter.onClickWeikeFilterItem(this)
            }
            // The arrow runs the same logic as the label, so both act as tap targets for the
            // drop-down.
            R.id.iv_filter_down -> {
                if(lits == null || lits!!.isEmpty()) {
                    ToastUtils.showShortToast(this, R.string.discover_network_loading_tips_text)
                }else if (lits!!.isNotEmpty()) {
                    if (filterView?.isShow() == true) {
                        filterView?.hide()
                        filterImage?.setImageResource(R.drawable.discover_filter_down_icon)
                    } else {
                        filterView?.show()
                        filterImage?.setImageResource(R.drawable.discover_filter_up_icon)
                    }
                }else {
                    ToastUtils.showShortToast(this, R.string.discover_network_loading_tips_text)
                }
                BICenter.onClickWeikeFilterItem(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discover_activity_weikelist)

        bar = findViewById<CommonNavigateBar>(R.id.content_bar)
        bar?.setCallback(object : CommonNavigateBar.CommonNavigateBarCallback {
            override fun onBackClick(view: View) {
                finish()
            }
        })

        val title = findViewById<TextView>(R.id.tv_title)
        title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

        filterName = findViewById(R.id.tv_filter_name)
        filterName?.setOnClickListener(this)

        filterView = findViewById(R.id.content_filter_select)
        filterView?.setOnItemSelectListener(this)
        filterView?.setOnDismissListener(this)

        filterImage = findViewById(R.id.iv_filter_down)
        filterImage?.setOnClickListener(this)

        // Characters 0 to 5 get bold text at 55 px and characters 5 to 13 get normal text at 38
        // px. The string resource must be at least 13 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        val spannable = SpannableString(getString(R.string.discover_weike_title))

        val boldStyle = StyleSpan(Typeface.BOLD)
        spannable.setSpan(boldStyle, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val boldStyle02 = StyleSpan(Typeface.NORMAL)
        spannable.setSpan(boldStyle02, 5, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val sizeSpan = AbsoluteSizeSpan(55)
        spannable.setSpan(sizeSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // This replacement span draws its characters with its own paint, centred on the line
        // instead of sitting on the larger text's baseline.
        val sizeSpan2 = CustomVerticalCenterSpan(38)
        spannable.setSpan(sizeSpan2, 5, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        title.text = spannable

        weikeFragment = WeikeListFragment.newInstance(WeikeListFragment.OrderType.HOT)

        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.content, weikeFragment!!).commitAllowingStateLoss()

        // The request starts at creation, so the categories are usually ready before the first
        // filter tap.
        fetchList()
    }

    /**
     * fetching is set before the request starts. A response with isSuccess false is routed to
     * onMainThreadFail, which clears fetching and leaves lits unchanged.
     */
    fun fetchList() {
        fetching = true
        ServerApi.getCategroyList(object : UIThreadAnyNetworkResponseCallback<CategoryResult>() {
            // On failure lits keeps its previous value; the next filter click requests the list
            // again.
            override fun onMainThreadFail(httpCode: Int?, message: String?) {
                fetching = false
            }

            override fun onMainThreadSuccess(result: CategoryResult, fromCache: Boolean) {
                if (!result.isSuccess) {
                    onMainThreadFail(result.code, result.message)
                    return
                }

                fetching = false
                // Null data becomes an empty list. Because lits is then non-null, later taps show
                // the loading toast without requesting the list again.
                lits = result.data ?: emptyList()


                filterView?.setData(lits)
            }
        })
    }

    /**
     * Draws its text at fontSizeSp as a raw pixel size, centred vertically in the line. getSize
     * measures the width with the same resized paint, so the width reserved in layout matches what
     * draw paints. getSize leaves fm untouched, so the line height comes from the surrounding
     * text.
     */
    internal class CustomVerticalCenterSpan(private val fontSizeSp: Int) : ReplacementSpan() {
        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val subSequence = text.subSequence(start, end)
            val copy = getCustomTextPaint(paint)
            val fm = copy.fontMetricsInt
            // Shift the baseline so the text sits vertically centred between top and bottom
            val transY = y - ((fm.descent + y + y + fm.ascent) / 2 - (bottom + top) / 2)
            canvas.drawText(subSequence.toString(), x, transY.toFloat(), copy)
        }

        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val subSequence = text.subSequence(start, end)
            val copy = getCustomTextPaint(paint)
            return copy.measureText(subSequence.toString()).toInt()
        }

        private fun getCustomTextPaint(srcPaint: Paint): TextPaint {
            val paint = TextPaint(srcPaint)
            // The value goes straight into textSize without sp scaling. Working on a copy leaves
            // the layout's own paint unchanged.
            paint.textSize = fontSizeSp.toFloat()
            return paint
        }
    }
}
