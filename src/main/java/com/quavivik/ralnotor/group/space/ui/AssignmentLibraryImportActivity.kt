/*
 * Screen for picking one item from a library list and moving on to the settings screen for it. It
 * hosts two instances of the same fragment type, a draft list and a search list, in containers
 * whose visibility showDraftView and showSearchView swap, with isNormalModel recording which is
 * shown. Typing in the search field switches to the search list and passes the text on as keyword,
 * while the clear button sets isCancel so its own clearing does not reopen search. Both fragments
 * report selection through mSelectorChange, which drives the next-step button, and a notify
 * observer registered in onCreate and removed in onDestroy can close the screen.
 */
package com.quavivik.ralnotor.group.space.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO
import com.quavivik.common.util.LogUtils

/**
 * 从作业库导入作业的界面
 */
class AssignmentLibraryImportActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mDraftRootContainer: View
    private lateinit var mSearchRootContainer: View
    private lateinit var mNextStepTextView: TextView
    private lateinit var mDraftFragment: AssignmentLibraryImportFragment
    private lateinit var mSearchFragment: AssignmentLibraryImportFragment
    private lateinit var mEditText: EditText
    private lateinit var mCancelView: View
    private var mGroupId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_group_space_activity_assignment_library_import)
        // Falls back to 0 when the intent carries no "business" extra.
        mGroupId = intent.getLongExtra("business", 0)
        mDraftRootContainer = findViewById(R.id.assignment_container_draft)
        mSearchRootContainer = findViewById(R.id.assignment_container_search)
        mNextStepTextView = findViewById(R.id.text_assignment_next_step)
        mNextStepTextView.setOnClickListener(this)

        // Both fragments get the same two callbacks, so selection and scroll handling behave alike
        // whichever list is visible.
        mDraftFragment = AssignmentLibraryImportFragment.newInstance(false)
        mDraftFragment.selectorChange = mSelectorChange
        mDraftFragment.recyclerViewScrollStateChanged = mRecyclerViewScrollStateChanged
        supportFragmentManager.beginTransaction().replace(R.id.assignment_container_draft, mDraftFragment, "draft")
                .commitAllowingStateLoss()
        mSearchFragment = AssignmentLibraryImportFragment.newInstance(true)
        mSearchFragment.selectorChange = mSelectorChange
        mSearchFragment.recyclerViewScrollStateChanged = mRecyclerViewScrollStateChanged
        supportFragmentManager.beginTransaction().replace(R.id.assignment_container_search, mSearchFragment, "search")
                .commitAllowingStateLoss()

        mEditText = findViewById(R.id.search_edit)
        mCancelView = findViewById(R.id.input_clear_text)
        findViewById<View?>(R.id.image_assignment_back)?.setOnClickListener(this)
        findViewById<View?>(R.id.input_clear_text)?.setOnClickListener(this)
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear button follows the text, shown while it has content and hidden once it
                // becomes empty.
                mCancelView.visibility = if (s?.length != 0) View.VISIBLE else View.GONE
                // isCancel is set by the clear button before setText(""), so that clearing only
                // updates the clear button and does not switch back to search; it stays set until
                // the field gains focus again.
                if (isCancel) {
                    return
                }
                showSearchView()
                mSearchFragment.searchKeyword(s?.toString() ?: "")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        mEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Regaining focus re-enables switching to search on typing and reports a search
                // event.
                isCancel = false
                BIReportHammer.create().buildEvent(this, "search_assignment").commit()
            }
        }

        GroupZoneUINotify.getInstance().registerAssignmentHandleSuccessNotify(mRefreshObserver)
        // Nothing is selected at start, so next step begins disabled.
        updateNextStepEnable(false)
    }

    private var isCancel = false

    override fun onClick(v: View?) {
        if (FastClickLimitUtil.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.image_assignment_back -> finish()
            R.id.input_clear_text -> {
                // Must come before setText so the text watcher skips showSearchView for this
                // change.
                isCancel = true
                mEditText.setText("")
                mEditText.clearFocus()
                KeyboardUtil.hideKeyboard(mEditText)
                showDraftView()
            }
            R.id.text_assignment_next_step -> {
                // Takes the selection from whichever list is shown, so a selection left in the
                // hidden list is ignored.
                val fragment = if (isNormalModel) {
                    mDraftFragment
                } else {
                    mSearchFragment
                }
                val item = fragment.getSelectorItem()
                // With no selection nothing opens and only a debug log is written.
                if (item != null)
                    AssignmentSettingActivity.start(this, item.id, mGroupId, item.type)
                else
                    LogUtils.d("nothing selector")
            }
        }
    }

    private val mRefreshObserver = ConcurrentPublisher.Observer<ZoneNotifyVO> {
        if (it != null) {
            // Only a notify with makeType 1000 closes the screen; null and other types are
            // ignored.
            if (it.makeType == 1000) {
                finish()
            }
        }
    }


    /**
     * A null id gives a null string and disables the button, while an id such as 5 becomes "5" and
     * enables it.
     */
    private val mSelectorChange: (Long?) -> Unit = {
        updateNextStepEnable(!TextUtils.isEmpty(it?.toString()))
    }

    private val mRecyclerViewScrollStateChanged: (Boolean) -> Unit = {
        if (it) {
            mEditText.clearFocus()
            KeyboardUtil.hideKeyboard(mEditText)
        }
    }

    private fun updateNextStepEnable(enable: Boolean) {
        mNextStepTextView.isEnabled = enable
        mNextStepTextView.isActivated = enable
    }

    private var isNormalModel = true
    private fun showDraftView() {
        isNormalModel = true
        mDraftRootContainer.visibility = View.VISIBLE
        mSearchRootContainer.visibility = View.GONE
        // After the search is closed, the button state is recomputed from the draft list, so a
        // selection made during search does not leave next step enabled.
        mSearchFragment.closeSearch()
        mSelectorChange(mDraftFragment.getSelectorId())
    }

    private fun showSearchView() {
        isNormalModel = false
        mDraftRootContainer.visibility = View.GONE
        mSearchRootContainer.visibility = View.VISIBLE
        // The button now follows the search list's own selection.
        mSelectorChange(mSearchFragment.getSelectorId())
    }

    override fun onDestroy() {
        super.onDestroy()
        GroupZoneUINotify.getInstance().unregisterAssignmentHandleSuccessNotify(mRefreshObserver)
    }
}
