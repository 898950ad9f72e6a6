/*
 * Builds a standalone View for each bean in dataList, choosing the layout from the bean's integer
 * type code and wiring its click listeners. Callers fill dataList through addData and then call
 * getAllGridView, which creates new views from the list as it stands at that moment. The position
 * helpers scan dataList and return -1 when nothing matches. removeReminder, removeBanner and the
 * isCanUpdate methods act on those positions, while changeBadgeText and setGridRedDot change
 * existing beans or badge views in place.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.square.utils.MainHandler
import com.quavivik.ralnotor.widget.bean.BaseMineGridBean
import com.quavivik.ralnotor.widget.bean.MineBannerBean
import com.quavivik.ralnotor.widget.bean.MineGridBadgeBean
import com.quavivik.ralnotor.widget.bean.MineGridBean
import com.quavivik.ralnotor.widget.bean.MineReminderBean
import com.quavivik.ralnotor.widget.bean.MineTittleBean
import com.quavivik.common.util.DisplayUtils
import com.quavivik.common.util.LogUtils

class MineGridMenuAdapter(private val mContext: Context) {

    /**
     * Created once from the given context and shared by the reminder and banner builders.
     */
    private val mLayoutInflater = LayoutInflater.from(mContext)

    /**
     * The order of this list is the order of the views returned by getAllGridView, and it is the
     * index space used by every position method below.
     */
    var dataList: MutableList<BaseMineGridBean> = mutableListOf()

    /**
     * Calls getViewAndInit for every bean in list order, so each call builds new views rather than
     * reusing earlier ones; an empty list gives an empty result.
     */
    fun getAllGridView(): List<View> {
        val resultList = mutableListOf<View>()
        dataList.forEach {
            resultList.add(getViewAndInit(it))
        }
        return resultList
    }

    // Item types: 1 grid, 2 grid with badge, 3 title, 4 reminder, 5 banner
    private fun getViewAndInit(baseMineGridBean: BaseMineGridBean): View {
        // Each cast follows the type code, so a bean whose class does not match its type throws
        // ClassCastException; unknown codes fall back to the plain grid and therefore need a
        // MineGridBean.
        return when (baseMineGridBean.type) {
            1 -> {
                createGrid(baseMineGridBean as MineGridBean)
            }
            2 -> {
                // Badge items get the same grid view as type 1; their separate badge view is
                // reached through getBadgeViewList and getBadgeView.
                createGrid(baseMineGridBean as MineGridBadgeBean)
            }
            3 -> {
                createGridTitle(baseMineGridBean as MineTittleBean)
            }
            4 -> {
                createGridReminder(baseMineGridBean as MineReminderBean)
            }
            5 -> {
                createGridBanner(baseMineGridBean as MineBannerBean)
            }
            else -> {
                createGrid(baseMineGridBean as MineGridBean)
            }
        }
    }

    private fun createGridReminder(bean: MineReminderBean): View {
        // Inflated without a parent, so the root's XML layout attributes are not applied; the
        // MarginLayoutParams set below supply width, height and margin instead.
        val view = mLayoutInflater.inflate(R.layout.item_mine_line_reminder, null)
        val reminderInfo = view.findViewById<TextView>(R.id.tv_reminder_info)
        if (!bean.reminderText.isNullOrEmpty()) {
            reminderInfo.text = bean.reminderText
        }
        // Applied after the plain text, so a nonzero reminderTextResId overrides reminderText;
        // with neither set, the layout's own text remains.
        if (bean.reminderTextResId != 0) {
            reminderInfo.setText(bean.reminderTextResId)
        }
        val reminderAction = view.findViewById<TextView>(R.id.tv_reminder)
        // Only the action text is clickable, not the whole reminder row.
        reminderAction.setOnClickListener {
            LogUtils.d("微信提醒点击")
            bean.clickListener?.onClick(it)
        }
        if (!bean.reminderActionText.isNullOrEmpty()) {
            reminderAction.text = bean.reminderActionText
        }
        if (bean.reminderActionTextResId != 0) {
            reminderAction.setText(bean.reminderActionTextResId)
        }

        val ly = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // This is the same 24dp top gap that the banner and title items use.
        ly.topMargin = DisplayUtils.dp2px(24f)
        view.layoutParams = ly
        return view
    }

    private fun createGridBanner(bean: MineBannerBean): View {
        val view = mLayoutInflater.inflate(R.layout.item_mine_line_banner, null, false)
        val ly = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ly.topMargin = DisplayUtils.dp2px(24f)
        view.layoutParams = ly
        val bannerImage = view.findViewById<ImageView>(R.id.iv_line_banner)
        if (!bean.imgUrl.isNullOrEmpty()) {
            // The image load is posted to the main handler, so it runs after this method has
            // returned the view.
            MainHandler.post {
                bannerImage.displayImage(bean.imgUrl, R.drawable.img_mine_banner_placeholder,
                    R.drawable.img_mine_banner_placeholder)
            }
        }
        // The whole banner view is the click target.
        view.setOnClickListener {
            bean.clickListener?.onClick(it)
        }
        return view
    }

    private fun createGridTitle(bean: MineTittleBean): View {
        return generateTitle(bean.titleResId, bean.title)
    }

    private fun createGrid(bean: MineGridBean): View {
        // Grid items are built in code as MineGridItemView, not inflated from a layout.
        val view = MineGridItemView(mContext)
        view.iconId = bean.iconId
        if (bean.nameResId != 0) {
            view.setNameResId(bean.nameResId)
            // Only the entry using the feedback string resource gets this tag, which separates it
            // from the other grid views.
            if (bean.nameResId == R.string.mine_grid_feedback) {
                view.tag = "feedback"
            }
        }
        // Set after the resource name, so a non-empty name wins over nameResId, which is the
        // opposite precedence to the title and reminder builders.
        if (!bean.name.isNullOrEmpty()) {
            view.nameText = bean.name
        }

        view.showRed = bean.isShowRedDot
        view.descText = bean.desc
        view.setOnClickListener { clickedView ->
            if (bean.interceptorFastClick() || !FastClickLimitUtil.isFastClick()) {
                val validListener = bean.validListener
                // With no validListener, or when preCheck passes, clickListener runs; otherwise
                // validListener.action runs instead. commonListener runs in both cases.
                if (validListener == null || validListener.preCheck()) {
                    bean.clickListener?.onClick(clickedView)
                } else {
                    validListener.action()
                }
                bean.commonListener?.action()
            }
        }
        return view
    }

    /**
     * The string is set first and the resource id second, so a nonzero textValueId wins.
     */
    private fun generateTitle(textValueId: Int, textValue: String?): TextView {
        val tvTittle = TextView(mContext)
        val ly = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ly.topMargin = DisplayUtils.dp2px(24f)
        tvTittle.layoutParams = ly
        tvTittle.textSize = 16f
        if (!textValue.isNullOrEmpty()) {
            tvTittle.text = textValue
        }
        if (textValueId != 0) {
            tvTittle.setText(textValueId)
        }
        tvTittle.setTypeface(null, Typeface.BOLD)
        tvTittle.setTextColor(Color.parseColor("#2f3742"))
        return tvTittle
    }

    fun addData(baseMineGridBean: BaseMineGridBean) {
        dataList.add(baseMineGridBean)
    }

    /**
     * A negative index appends to the end; an index greater than the list size throws from
     * MutableList.add.
     */
    fun addData(index: Int, baseMineGridBean: BaseMineGridBean) {
        if (index < 0) {
            dataList.add(baseMineGridBean)
            return
        }
        dataList.add(index, baseMineGridBean)
    }

    /**
     * isBadge has already checked that badgeView is non-null, so the !! below cannot fail.
     */
    fun getBadgeViewList(): List<View> {
        val badgeViewList = mutableListOf<View>()
        dataList.forEachIndexed { index, _ ->
            if (isBadge(index)) {
                val badge = (dataList[index] as MineGridBadgeBean).badgeView!!
                badgeViewList.add(badge)
            }
        }
        return badgeViewList
    }

    /**
     * Counts the same entries that getBadgeViewList returns. For example, types [1, 2, 2, 3] where
     * one type-2 bean has a null badgeView give 1.
     */
    fun getBadgeViewCount(): Int {
        var count = 0
        dataList.forEachIndexed { index, _ ->
            if (isBadge(index)) {
                count += 1
            }
        }
        return count
    }

    /**
     * An out-of-range position throws, and a type-2 bean must be a MineGridBadgeBean.
     */
    fun isBadge(position: Int): Boolean {
        return ((dataList[position].type == 2)
                && ((dataList[position] as MineGridBadgeBean).badgeView != null))
    }

    /**
     * Has no checks of its own; call isBadge first, because a non-badge bean or a null badgeView
     * throws.
     */
    fun getBadgeView(position: Int): View {
        return (dataList[position] as MineGridBadgeBean).badgeView!!
    }

    /**
     * Only type-1 beans are compared, so a type-2 item with the same nameResId never matches.
     */
    fun gridViewByInitTextResId(nameResId: Int): Int {
        dataList.forEach {
            if (it.type == 1) {
                val gridItem = it as MineGridBean
                if (gridItem.nameResId == nameResId) {
                    return dataList.indexOf(it)
                }
            }
        }
        return -1
    }

    /**
     * Out-of-range positions and non-type-1 beans are ignored without error.
     */
    fun setGridRedDot(position: Int, redDot: Int) {
        if (position < 0 || position >= dataList.size) {
            return
        }
        val gridItem = dataList[position]
        if (gridItem.type == 1) {
            (gridItem as MineGridBean).redDot = redDot
        }
    }

    /**
     * Returns -1 when the list is empty.
     */
    fun lastPosition(): Int {
        return dataList.size - 1
    }

    /**
     * The loop overwrites position on every type-4 match, so the last reminder wins. For example,
     * types [4, 1, 4] with distinct beans give 2.
     */
    fun getReminderPosition(): Int {
        var position = -1
        if (dataList.isNotEmpty() && dataList[0].type == 4) {
            position = 0
        }
        dataList.forEach {
            if (it.type == 4) {
                position = dataList.indexOf(it)
            }
        }
        return position
    }

    /**
     * Like getReminderPosition, this returns the last type-5 index.
     */
    fun getBannerPosition(): Int {
        var position = -1
        dataList.forEach {
            if (it.type == 5) {
                position = dataList.indexOf(it)
            }
        }
        return position
    }

    /**
     * Removes at most one reminder and reports whether one was found.
     */
    fun removeReminder(): Boolean {
        val position = getReminderPosition()
        if (position == -1) {
            return false
        }
        dataList.removeAt(position)
        return true
    }

    /**
     * The returns inside this forEach exit changeBadgeText itself. A matching bean with a null
     * badgeView stops the scan, and so does empty text after it hides the first match.
     */
    fun changeBadgeText(initTextResId: Int, badgeText: String) {
        dataList.forEach {
            if (it.type == 2
                    && (it as MineGridBadgeBean).nameResId == initTextResId) {
                val view = it.badgeView ?: return
                if (badgeText.isEmpty()) {
                    // INVISIBLE keeps the badge's space in the layout.
                    view.visibility = View.INVISIBLE
                    return
                } else {
                    if (view.visibility != View.VISIBLE) {
                        view.visibility = View.VISIBLE
                    }
                    // A badge view that is not a TextView is only shown, never given text; the
                    // text is set only when it differs.
                    if (view is TextView && view.text != badgeText) {
                        view.text = badgeText
                    }
                }
            }
        }
    }

    fun removeBanner() {
        val position = getBannerPosition()
        if (position == -1) {
            return
        }
        dataList.removeAt(position)
    }

    /**
     * Swaps in the new bean only when a banner already exists and the two beans are not equal; it
     * never adds a missing banner. A true result means dataList changed.
     */
    fun isCanUpdateBanner(bean: MineBannerBean): Boolean {
        val position = getBannerPosition()
        if (position == -1) {
            return false
        }
        if (bean != dataList[position]) {
            dataList[position] = bean
            return true
        }
        return false
    }

    /**
     * Applies the same replace-if-different rule as isCanUpdateBanner, but at the reminder
     * position.
     */
    fun isCanUpdateReminder(bean: MineReminderBean): Boolean {
        val position = getReminderPosition()
        if (position == -1) {
            return false
        }
        if (bean != dataList[position]) {
            dataList[position] = bean
            return true
        }
        return false
    }

}
