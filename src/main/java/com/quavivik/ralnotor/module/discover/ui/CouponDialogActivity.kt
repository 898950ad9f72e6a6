/*
 * Shows a full-screen, modal coupon popup built from a list of CouponVo passed as a serializable
 * intent extra. onCreate stretches the window and binds the views. loadData then picks one of
 * three layouts by list size and fills either the single-coupon view or the recycler list, and an
 * empty list closes the screen at once. Clicking a coupon opens its link with a tracking suffix
 * through CCSchemeSDK, reports the use and closes the popup, while the close button reports and
 * closes with the bottom animation. A kick-off listener, registered in onCreate and removed in
 * onDestroy, also closes the popup.
 */
package com.quavivik.ralnotor.module.discover.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnKickOffListener
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.module.discover.CouponActionListener
import com.quavivik.ralnotor.module.discover.adapter.CouponListAdapter
import com.quavivik.ralnotor.module.main.vo.CouponVo
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.common.util.ArrayUtils
import java.io.Serializable

/**
 *  文件描述：优惠券列表Activity
 */
class CouponDialogActivity : BaseActivity(), View.OnClickListener {

    companion object {
        fun startActivity(activity: Activity, couponVoList: List<CouponVo>) {
            val intent = Intent(activity, CouponDialogActivity::class.java)
            // Cast to Serializable so the list fits in the intent; loadData reads it back under
            // KEY.
            intent.putExtra(KEY, couponVoList as Serializable)
            activity.startActivity(intent)
            AnimUtils.startActivityFromBottomAnim(activity)
        }

        const val KEY = "COUPON_LIST"
    }

    private lateinit var mBtnClose: View
    private lateinit var mContentView: View
    private lateinit var mTitleView: TextView
    private lateinit var mListView: RecyclerView
    private lateinit var mSingleView: CouponSingleView
    private lateinit var mAdapter: CouponListAdapter
    private var mCouponList: List<CouponVo> = listOf()
    /**
     * Query string appended to each coupon link before it is opened in onItemCLick.
     */
    private val go_to_use_suffix = "utr=10023448,10002,0,22865"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon)
        // Together with onKeyDown swallowing the back key, this leaves the close button, a coupon
        // click or a kick-off as the only ways to dismiss the popup.
        setFinishOnTouchOutside(false)
        val windowParams = window.attributes
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = windowParams
        initView()
        // Runs after initView because it writes to the lateinit views and adapter; if it calls
        // finish, onCreate still registers the listener and reports the show event.
        loadData()
        CCAccountNotifyManager.getInstance().registerKickOffListener(kickOffListener)
        biForCouponShow()
    }

    private fun loadData() {
        // A missing or wrongly typed extra becomes an empty list, which the next check turns into
        // finish.
        mCouponList =
            (intent?.getSerializableExtra(KEY) as? List<CouponVo>) ?: emptyList<CouponVo>()
        if (ArrayUtils.isEmpty(mCouponList)) {
            finish()
            return
        }
        // The title wording depends only on the first coupon's hasReceiveNew flag.
        if (mCouponList.get(0)!!.hasReceiveNew) {
            mTitleView.setText(resources.getString(R.string.coupon_list_hint1))
        } else {
            mTitleView.setText(resources.getString(R.string.coupon_list_hint2))
        }

        // Size picks the layout: one coupon uses the single view at 528 dp; two use the list at
        // 416 dp with a 43 dp bottom margin; three or more use the list at 528 dp with a 37 dp
        // margin.
        if (mCouponList.size == 1) {
            // 一张优惠券弹窗
            mContentView.layoutParams.height = DensityUtil.dip2px(this, 528f)
            mContentView.setBackgroundResource(R.drawable.coupon_list_bg_one_three)

            mSingleView.visibility = View.VISIBLE
            mSingleView.updateView(mCouponList.get(0))
            mListView.visibility = View.GONE
        } else if (mCouponList.size == 2) {
            // 两张优惠券弹窗
            mContentView.layoutParams.height = DensityUtil.dip2px(this, 416f)
            mContentView.setBackgroundResource(R.drawable.coupon_list_bg_two)

            mSingleView.visibility = View.GONE

            mListView.visibility = View.VISIBLE
            (mListView.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                DensityUtil.dip2px(this, 43f)
            mAdapter.mDataList.addAll(mCouponList)
            mAdapter.notifyDataSetChanged()

        } else {
            // 3张及以上优惠券弹窗
            mContentView.layoutParams.height = DensityUtil.dip2px(this, 528f)
            mContentView.setBackgroundResource(R.drawable.coupon_list_bg_one_three)

            mSingleView.visibility = View.GONE

            mListView.visibility = View.VISIBLE
            (mListView.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                DensityUtil.dip2px(this, 37f)
            // Only the first three coupons are shown; with five coupons, items 0 to 2 are added
            // and the other two are dropped.
            mAdapter.mDataList.addAll(mCouponList.subList(0, 3))
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun initView() {
        mBtnClose = findViewById(R.id.btnClose)
        mBtnClose.setOnClickListener(this)
        mContentView = findViewById(R.id.contentView)
        mTitleView = findViewById(R.id.coupon_title)

        mSingleView = findViewById(R.id.single_view)

        mListView = findViewById(R.id.recyclerView)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mListView.layoutManager = linearLayoutManager
        // A zero change duration means rebinding an item is not animated.
        mListView.itemAnimator?.changeDuration = 0
        // Adds an 8 dp gap between list items.
        mListView.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(this, 8f)))
        mListView.setHasFixedSize(true)
        mListView.overScrollMode = View.OVER_SCROLL_NEVER
        mAdapter = CouponListAdapter(this)
        mListView.adapter = mAdapter


        // 单个优惠券View的点击事件
        mSingleView.setOnItemClickListener(mCouponActionListener)
        // 多个优惠券View的点击事件
        mAdapter.setOnItemClickListener(mCouponActionListener)
    }


    /**
     * Shared by the single view and the adapter, so both paths open the link, report and close in
     * the same way.
     */
    private val mCouponActionListener = object : CouponActionListener {
        // 点击优惠券
        override fun onItemCLick(vo: CouponVo) {
            if (!TextUtils.isEmpty(vo.linkUrl)) {
                // The tracking suffix is added after "?", or after "&" when the link already has
                // a query. For example, a link "x/pay" becomes "x/pay?utr=...".
                val separator = if (vo.linkUrl?.contains("?") == true) "&" else "?"
                val url = vo.linkUrl + separator + go_to_use_suffix
                CCSchemeSDK.getInstance().processLink(this@CouponDialogActivity, url)
            }

            // 埋点
            biForCouponUse(vo.couponBatchId)
            // Closes even when the link is empty, and without the bottom exit animation that the
            // close button plays.
            this@CouponDialogActivity.finish()
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnClose -> { // 关闭按钮
                // 埋点
                biForCouponClose()
                finish()
                AnimUtils.finishActivityToBottomAnim(this)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            // Returning true consumes the back key so it cannot close the popup; other keys keep
            // default handling.
            KeyEvent.KEYCODE_BACK -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    private val kickOffListener: OnKickOffListener =
        object : OnKickOffListener(ListenerPriority.LOWEST) {
            override fun onKickOff() {
                if (isFinishing) {
                    return
                }
                finish()
            }
        }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so the manager no longer holds a reference to this destroyed activity.
        CCAccountNotifyManager.getInstance().unregisterKickOffListener(kickOffListener)
    }


    /**
     * Reports the clicked coupon's batch id together with the current user id.
     */
    private fun biForCouponUse(couponId: String) {
        BIReportHammer.create().buildEvent(this, "Find_CouponPopup_Use_Click")
            .addExtData("userid", CCAccountSDK.getInstance().userId)
            .addExtData("couponid", couponId)
            .commit()
    }

    private fun biForCouponClose() {
        BIReportHammer.create().buildEvent(this, "Find_CouponPopup_Close_Click")
            .addExtData("userid", CCAccountSDK.getInstance().userId)
            .commit()
    }

    private fun biForCouponShow() {
        BIReportHammer.create().buildEvent(this, "Find _CouponPopup_Show")
            .commit()

    }


    override fun isConfigPadding(): Boolean {
        return false
    }

    override fun isConfigStatusBarColor(): Boolean {
        return false
    }
}
