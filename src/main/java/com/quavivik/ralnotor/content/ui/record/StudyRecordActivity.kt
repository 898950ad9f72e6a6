/*
 * Shows the study record screen: a tab strip over a ViewPager whose pages come from
 * StudyRecordPageAdapter, with a delete button and a login prompt bar above them. onCreate builds
 * the views first and then registers an account change listener. onDestroy removes that listener
 * and closes any open dialog. The delete button's enabled state follows the adapter, through its
 * haveDataCallback and on each page selection. Confirming the clear dialog hands off to the
 * adapter's onClearAction. An account change toggles the login bar and asks the adapter to reload,
 * but only after initView has finished.
 */
package com.quavivik.ralnotor.content.ui.record

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.record.adapter.StudyRecordPageAdapter
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.PagerSlidingTabStrip
import com.quavivik.common.util.LogUtils

class StudyRecordActivity : BaseActivity() {

    private lateinit var mTabStrip: PagerSlidingTabStrip
    private lateinit var mViewPager: ViewPager
    private lateinit var mAdapter: StudyRecordPageAdapter
    private lateinit var mBtnDelete: ImageView
    private lateinit var mLoginTipBar: View

    private var mCommonDialog: Dialog? = null
    /**
     * Set only at the end of initView; the account listener checks it so that it never reads the
     * lateinit views before they are assigned.
     */
    private var mIsInit = false
    /**
     * Index of the selected page, written in onPageSelected; showClearActionDialog uses it to
     * choose the confirmation message.
     */
    private var mCurrentTabPosition = 0

    companion object {

        const val KEY_TAB_INDEX = "TAG_INDEX"

        /**
         * Opens the screen on the given tab. A context that is not an Activity gets
         * FLAG_ACTIVITY_NEW_TASK added. The slide-in animation runs only for Activity contexts,
         * after startActivity.
         */
        fun startActvity(context: Context, tab: Int) {
            val intent = Intent(context, StudyRecordActivity::class.java)
            intent.putExtra(KEY_TAB_INDEX, tab)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            if (context is Activity) {
                AnimUtils.startActivityFromRightAnim(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_content_activity_study_record)
        initView()
        // The listener is registered only after the views exist, and onDestroy unregisters it.
        registerListener()
    }

    private fun initView() {

        findViewById<View>(R.id.btn_back).setOnClickListener {
            finish()
            AnimUtils.finishActivityFromRightAnim(this)
        }
        mBtnDelete = findViewById(R.id.btn_delete)
        mBtnDelete.setOnClickListener {
            showClearActionDialog()
        }

        mLoginTipBar = findViewById(R.id.login_tip_bar)
        // Registered users get no login prompt; the account listener applies the same rule again
        // after each change.
        mLoginTipBar.visibility = when (CCAccountSDK.getInstance().isRegisterUser) {
            true -> View.GONE
            else -> View.VISIBLE
        }

        findViewById<View>(R.id.btn_login).setOnClickListener {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null)
            BIReportHammer.create().buildEvent(this, "LearningRecord_login").commit()
        }

        // Falls back to tab 0 when there are no extras or no KEY_TAB_INDEX value.
        var defaultTab = 0
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            defaultTab = bundle.getInt(KEY_TAB_INDEX, 0)
        }
        val titleArray = resources.getStringArray(R.array.cc_content_study_record)

        mTabStrip = findViewById(R.id.tabPageIndicator)
        mViewPager = findViewById(R.id.viewPager)

        val fragmentManager = supportFragmentManager
        mAdapter = StudyRecordPageAdapter(titleArray, fragmentManager)
        // The adapter reports whether the current page has records, so an empty page disables
        // delete.
        mAdapter.haveDataCallback = {
            mBtnDelete.isEnabled = it
        }
        mViewPager.adapter = mAdapter
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        mViewPager.offscreenPageLimit = 2
        mTabStrip.setViewPager(mViewPager)
        mTabStrip.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Activity and adapter both track the position; the delete button is then re-checked
            // against the newly shown page.
            override fun onPageSelected(position: Int) {
                mCurrentTabPosition = position
                mAdapter.mCurrentTabPosition = position
                mBtnDelete.isEnabled = mAdapter.haveData()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Page 0 is already shown, so only 1 to size minus 1 moves the pager. For example, tab 5
        // with three titles stays on page 0.
        if (defaultTab > 0 && defaultTab < titleArray.size) {
            mViewPager.currentItem = defaultTab
        }

        mIsInit = true
    }

    /**
     * 弹出删除的框
     */
    private fun showClearActionDialog() {
        // Any earlier dialog is closed first, so at most one is held in mCommonDialog.
        dismissCommonDialog()
        // Only tabs 0 and 1 have a message; any other position shows an empty one.
        var msg = ""
        if (mCurrentTabPosition == 0) {
            msg = resources.getString(R.string.cc_content_study_record_course_delete_msg)
        } else if (mCurrentTabPosition == 1) {
            msg = resources.getString(R.string.cc_content_study_record_delete_msg)
        }
        // Text sizes are given in sp and converted to pixels before they reach the builder.
        val builder: CCAlertDialog.Builder = CCAlertDialog.Builder()
                .setMessage(msg)
                .setMessageTextSize(DensityUtil.sp2px(this, 16f).toFloat())
                .setSureText(getString(R.string.cc_content_study_record_delete_pos_btn))
                .setSureTextSize(DensityUtil.sp2px(this, 17f).toFloat())
                .setCancelText(getString(R.string.cc_pubres_action_cancel))
                .setCancelTextSize(DensityUtil.sp2px(this, 17f).toFloat())
                .setDialogListener(object : CCAlertDialog.OnDialogListener {
                    // The dialog closes first, then the adapter clears the records of the current
                    // tab.
                    override fun onPositive(dialog: DialogInterface) {
                        dialog.dismiss()
                        onClearAction()
                    }

                    override fun onNegative(dialog: DialogInterface) {
                        dialog.dismiss()
                    }
                })
        // Kept so that dismissCommonDialog and onDestroy can close it later.
        mCommonDialog = builder.create(this)
        mCommonDialog!!.show()
    }

    private fun dismissCommonDialog() {
        // The reference is cleared only when the dialog is still showing; after a button closes
        // it, it stays set until the next call.
        if (mCommonDialog != null && mCommonDialog!!.isShowing) {
            mCommonDialog!!.dismiss()
            mCommonDialog = null
        }
    }

    private fun onClearAction() {
        mAdapter.onClearAction()
    }

    private fun registerListener() {
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener)
    }

    private fun unregisterListener() {
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener)
    }

    /**
     * Runs at LOW priority and returns early once the activity is finishing or destroyed.
     */
    private val accountChangedListener: OnAccountChangedListener = object : OnAccountChangedListener(ListenerPriority.LOW) {
        override fun onAccountChanged() {
            super.onAccountChanged()
            if (isFinishing) {
                return
            }
            // isDestroyed exists only from API 17, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed) {
                return
            }
            if (mIsInit) {
                LogUtils.d("CCModuleBridge", "onAccountChanged --> ")
                mLoginTipBar.visibility = when (CCAccountSDK.getInstance().isRegisterUser) {
                    true -> View.GONE
                    else -> View.VISIBLE
                }
                // Pages reload their data for the current account.
                mAdapter.onReloadAction()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps the singleton manager from holding this activity's listener after
        // destruction.
        unregisterListener()
        dismissCommonDialog()
    }

}
