/*
 * Shows an assignment management screen that hosts an AssignmentGroupListFragment. Its back, help
 * and add buttons share one click handler, and every click first passes a fast-click guard. Help
 * reuses a single dialog created in initView. Add records "management" as the assignment creation
 * source on the bridge router service, then opens GroupSelectActivity. initView runs in onCreate
 * before any click can arrive, because the buttons and the dialog are lateinit.
 */
package com.quavivik.ralnotor.group.space.ui

import android.os.Bundle
import android.view.View

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.kotlinthree.andex.component.findView

/**
 * 作业管理
 *
 */
class AssignmentManageActivity : BaseActivity(), View.OnClickListener {


    private lateinit var mBtnBack: View
    private lateinit var mBtnHelp: View
    private lateinit var mBtnAdd: View
    /**
     * Created once in initView and reused for every help click.
     */
    private lateinit var mHelpDialog: AssignmentAddHelpDialog

    override fun isConfigNavigationBarColor(): Boolean {
        setNavigationBarColor(resources.getColor(R.color.cc_core_page_bg));
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_space_activity_assignment_manage)
        initView()
    }

    override fun onClick(v: View?) {
        // Taps that FastClickLimitUtil flags as too quick are dropped for every button, back
        // included.
        if (FastClickLimitUtil.isFastClick()) return
        when (v?.id) {
            R.id.btn_back -> {
                backAction()
            }
            R.id.btn_help -> {
                // An already-visible dialog is dismissed and then shown again, so repeated taps
                // never stack dialogs.
                if (mHelpDialog.isShowing) {
                    mHelpDialog.dismiss()
                }
                mHelpDialog.show()
            }
            R.id.btn_add_assignment -> {
                // If the service lookup returns null, the safe call skips recording the source,
                // but group selection still opens.
                var service = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
                service?.setCreateAssignmentSource("management")
                GroupSelectActivity.start(this)
            }
        }
    }

    private fun backAction() {
        finish()
        AnimUtils.finishActivityFromRightAnim(this)
    }


    private fun initView() {
        mBtnBack = findView(R.id.btn_back)
        mBtnHelp = findView(R.id.btn_help)
        mBtnAdd = findView(R.id.btn_add_assignment)
        mBtnBack.setOnClickListener(this)
        mBtnHelp.setOnClickListener(this)
        mBtnAdd.setOnClickListener(this)

        mHelpDialog = AssignmentAddHelpDialog(this)
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // the one restored by the fragment manager.
        if (supportFragmentManager.findFragmentById(R.id.assignment_container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.assignment_container, AssignmentGroupListFragment()).commit()
        }
    }
}
