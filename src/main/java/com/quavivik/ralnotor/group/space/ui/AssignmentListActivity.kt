/*
 * Shows an assignment list screen. start() packs a business id and a group name into the Intent,
 * and onCreate reads them back. initView then sets the action bar title and hosts an
 * AssignmentListFragment built from the same two values. A business id of 0, which is also the
 * default when the extra is missing, gets the all-assignments title; any other id shows the group
 * name, or a group-wide fallback title when the name is empty. Back finishes the activity and then
 * applies the right-slide exit animation.
 */
package com.quavivik.ralnotor.group.space.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.kotlinthree.andex.component.findView

/**
 * 查看作业列表
 * 标题为{groupName}或全部作业
 *
 */
class AssignmentListActivity : BaseActivity(), View.OnClickListener {


    /**
     * These keys are shared by start() and onCreate, so renaming one side alone makes onCreate
     * fall back to 0 and an empty name.
     */
    companion object {
        const val KEY_BUSINESS_ID = "business_id"
        const val KEY_GROUP_NAME = "group_name"
        fun start(context: Context, businessId: Int, groupName: String) {
            val intent = Intent(context, AssignmentListActivity::class.java)
            intent.putExtra(KEY_BUSINESS_ID, businessId)
            intent.putExtra(KEY_GROUP_NAME, groupName)
            context.startActivity(intent)
            // The entry animation is applied only when the caller is an Activity; from any other
            // Context the screen starts without it.
            if (context is Activity) {
                AnimUtils.startActivityFromRightAnim(context);
            }
        }
    }

    private var mBusinessId: Int = 0
    private var mGroupName: String = ""
    private lateinit var mBtnBack: View
    private lateinit var mActionbarTitle: TextView

    /**
     * Sets the navigation bar to the page background colour directly, as a side effect, before
     * returning false to the base class.
     */
    override fun isConfigNavigationBarColor(): Boolean {
        setNavigationBarColor(resources.getColor(R.color.cc_core_page_bg));
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_space_activity_assignment_list)
        // The defaults 0 and "" lead initView to the all-assignments title.
        mBusinessId = intent.getIntExtra(KEY_BUSINESS_ID, 0)
        mGroupName = intent.getStringExtra(KEY_GROUP_NAME) ?: ""
        initView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_back -> {
                backAction()
            }
        }
    }

    private fun backAction() {
        // Finish runs first and the exit animation is applied right after it.
        finish()
        AnimUtils.finishActivityFromRightAnim(this)
    }


    private fun initView() {
        mBtnBack = findView(R.id.image_back)
        mActionbarTitle = findView(R.id.actionbar_title)
        mBtnBack.setOnClickListener(this)
        // Example: id 0 shows the all-assignments string whatever the name; id 5 with name ""
        // shows the group-wide string; id 5 with name "Class A" shows "Class A".
        if (mBusinessId == 0) {
            mActionbarTitle.text = getString(R.string.cc_group_space_all_assignment)
        } else {
            mActionbarTitle.text = if (TextUtils.isEmpty(mGroupName)) getString(R.string.cc_group_space_group_all_assignment) else mGroupName
        }
        // A recreation keeps the fragment that was restored into the container.
        if (supportFragmentManager.findFragmentById(R.id.assignment_container) == null) {
            // The fragment gets the same id and name that chose the title, so the list and the
            // header describe the same scope.
            supportFragmentManager.beginTransaction().replace(R.id.assignment_container, AssignmentListFragment.newInstance(mBusinessId, mGroupName)).commit()
        }
    }
}
