/*
 * Renders a paid-group entry in a list as a RelativeLayout inflated from its own layout. showView
 * fills the avatar, title, description, price and member count from a BaseListItemModel and keeps
 * the model as the cell used for click logging. showAllData then replaces the title with a tagged
 * version taken from the first subContentList entry and, in inner mode, sets up the pay or joined
 * button. setInnerView has to run before showAllData because showAllData reads the flag it sets,
 * and willDisAppear drops the kept cell.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.BaseListItemModel
import com.quavivik.ralnotor.discover.core.common.extension.displayListAvatar
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONObject

class ListItemPayGroup@JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Each of these views is looked up in init, and init throws if an id is missing or has another
     * view type, so after construction every one is set.
     */
    private var teacherAvatarImageView: ImageView? = null
    private var titleTextView: TextView? = null
    private var countMemberTextView: TextView? = null
    private var descTextView: TextView? = null
    private var priceTextView: TextView? = null
    private var priceActionView: TextView? = null

    init {
        RelativeLayout.inflate(context, R.layout.discover_item_ancient_list_pay_group, this)
        teacherAvatarImageView = findViewById<View>(R.id.list_item_teacher_image) as ImageView
        titleTextView = findViewById<View>(R.id.list_item_title) as TextView
        countMemberTextView = findViewById<View>(R.id.list_item_count_member) as TextView
        descTextView = findViewById<View>(R.id.list_item_desc) as TextView
        priceTextView = findViewById<View>(R.id.list_item_price) as TextView
        priceActionView = findViewById<View>(R.id.list_item_action_tx) as TextView
    }

    /**
     * Cell passed to BI logging when the action button is tapped; it is null before showView and
     * after willDisAppear.
     */
    protected var mBaseCell: BaseCell<*>? = null

    fun showView(data: BaseListItemModel<*>) {
        // The model must also be a BaseCell, or this cast throws before anything is shown.
        mBaseCell = data as BaseCell<*>

        teacherAvatarImageView?.displayListAvatar(data.coverUrl)

        titleTextView!!.setText(data.title)

        descTextView!!.setText(data.desc)
        // An empty or null description hides the line so that it takes no space.
        descTextView!!.visibility = if (TextUtils.isEmpty(data.desc)) View.GONE else View.VISIBLE
        try {
            // A price of 0.0 or below hides the price, so 0.0 is hidden and 9.9 is shown; the text
            // is still set in both cases.
            if (data.price <= 0.0) {
                priceTextView?.visibility = View.GONE
            } else {
                priceTextView?.visibility = View.VISIBLE
            }
            priceTextView?.text = context.getString(R.string.discover_program_price, "" + NumberUtils.formatPrice(data.price))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        countMemberTextView?.text = context.getString(R.string.discover_format_ancient_list_item_content_group_member_count, data.memberCount)
    }

    fun showAllData(data: JSONObject?) {
        try {
            // A missing data object, a missing array or an empty array returns early and leaves
            // what showView drew untouched.
            val subContentList = data?.optJSONArray("subContentList") ?: return
            if (subContentList.length() == 0) {
                return
            }
            // Only the first entry is read.
            val subContentData = subContentList.getJSONObject(0)

            // showPayTag is false, so a charged entry gets no pay icon here, while the top,
            // recommend and vip icons still apply.
            titleTextView!!.text = SpanHelper.buildTagSpan(context, subContentData.optString("title"), subContentData, false)

            // Outside inner mode the button is neither relabelled nor given a listener.
            if (isInnerView) {
                if (subContentData?.optBoolean("isMember") == true) {
                    priceActionView!!.text = context.getString(R.string.discover_ancient_user_payed)
                    priceActionView!!.setTextColor(Color.WHITE)
                    priceActionView!!.setBackgroundResource(R.drawable.discover_xml_cotent_item_user_payed)
                } else {
                    priceActionView!!.text = context.getString(R.string.discover_ancient_user_pay)
                    priceActionView!!.setTextColor(Color.WHITE)
                    priceActionView!!.setBackgroundResource(R.drawable.discover_xml_cotent_item_user_pay)
                }
                // A tap first runs the whole item's own click handling, then logs with type
                // entergroup for members and pay otherwise.
                priceActionView?.setOnClickListener {
                    this@ListItemPayGroup.performClick()
                    val btnType = if (subContentData?.optBoolean("isMember") == true) "entergroup" else "pay"
                    BICenter.onChannelContentItemClick(context, 1041, mBaseCell, btnType)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun willDisAppear() {
        mBaseCell = null
    }

    /**
     * Starts false, so showAllData leaves the button alone until setInnerView(true) is called.
     */
    private var isInnerView = false

    /**
     * Also shows or hides the button, so visibility follows the flag even before any data is
     * bound.
     */
    fun setInnerView(isInnerView: Boolean) {
        this.isInnerView = isInnerView
        if (isInnerView) {
            priceActionView!!.visibility = View.VISIBLE
        } else {
            priceActionView!!.visibility = View.GONE
        }
    }
}
