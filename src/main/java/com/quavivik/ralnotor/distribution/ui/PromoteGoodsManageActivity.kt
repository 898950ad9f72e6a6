/*
 * Shows promoted goods management as two tabs, spreading and unspread, in a pager with a tab
 * indicator. onCreate applies the indicator theme before inflating the layout. setView then looks
 * up the views, and setData builds the adapter, attaches it to the pager and binds the indicator,
 * so setData relies on setView having run first. The back button finishes the activity, and start
 * launches it from any Context.
 */
package com.quavivik.ralnotor.distribution.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.distribution.R
import com.quavivik.ralnotor.distribution.adapter.PromoteGoodsPageAdapter
import com.quavivik.ralnotor.widget.HJViewPager
import com.viewpagerindicator.TabPageIndicator

/**
 * 推广商品管理
 */
class PromoteGoodsManageActivity : BaseActivity(), View.OnClickListener {

    //back button
    private lateinit var mIvBack: ImageView
    private lateinit var mTabPageIndicateor: TabPageIndicator
    private lateinit var mViewPager: HJViewPager
    private lateinit var mPromoteGoodsPageAdapter: PromoteGoodsPageAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme has to be set before setContentView so the inflated indicator picks up the
        // styled attributes.
        setTheme(R.style.PromoteSearchStyledIndicators)
        setContentView(R.layout.promote_activity_goods_manage)

        setView()
        setData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.igb_msg_detail_back -> finish()
            else -> {
            }
        }
    }

    private fun setView() {
        mIvBack = findViewById<View>(R.id.igb_msg_detail_back) as ImageView
        mIvBack.setOnClickListener(this)
        mTabPageIndicateor = findViewById<View>(R.id.tap_page_indicator) as TabPageIndicator
        mViewPager = findViewById<View>(R.id.viewpager) as HJViewPager
    }


    private fun setData() {
        val titles = arrayOf(SpannableStringBuilder(getString(R.string.promote_goods_spreading)), SpannableStringBuilder(getString(R.string.promote_goods_unspread)))
        mPromoteGoodsPageAdapter = PromoteGoodsPageAdapter(this, supportFragmentManager, titles)
        // The pager gets its adapter before the indicator is attached, because the indicator
        // builds its tabs from the pager's adapter and the two titles given here.
        mViewPager.setAdapter(mPromoteGoodsPageAdapter)
        mTabPageIndicateor.setViewPager(mViewPager)
        mTabPageIndicateor.notifyDataSetChanged()
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, PromoteGoodsManageActivity::class.java)
            context.startActivity(intent)
        }
    }
}
