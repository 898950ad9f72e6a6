/*
 * Search page built on GroupFileBaseFragment: it hides the toolbar and search entry view, shows an
 * inline search bar, and waits for the user to submit a keyword. Submitting stores the keyword,
 * passes 0 to setCurTimeline and calls request(). The cancel button does nothing itself and calls
 * whatever callback the host registered through setOnCancelListener.
 */
package com.quavivik.ralnotor.groupfile.ui

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.groupfile.R

class GroupFileSearchFragment : GroupFileBaseFragment() {

    private var mCancelListener: (() -> Unit)? = null

    override fun initializeView() {
        super.initializeView()
        // listType 1 is read by the base fragment; this fragment only sets it.
        listType = 1
        mLoadingStatusLayout.setEmptyImage(applicationContext.resources.getDrawable(R.drawable.cc_pubres_vacant_05))
        mLoadingStatusLayout.setEmptyText(applicationContext.resources.getString(R.string.cc_group_file_search_empty))
        //拦截事件
        mRootView.setOnTouchListener { v, event -> true }
        mToolBar?.visibility = View.GONE
        searchView.visibility = View.GONE
        searchLayout.visibility = View.VISIBLE

        // Focus and the keyboard wait until the field has a real width; the listener removes
        // itself so this runs once.
        searchEdit.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (searchEdit.width > 0) {
                    searchEdit.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    searchEdit.isFocusable = true
                    searchEdit.requestFocus()
                    // 弹出软键盘
                    KeyboardUtil.showKeyboard(searchEdit)
                }
            }
        })

        val fragment = this

        searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                keyword = searchEdit.text.toString()
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.makeText(fragment.applicationContext, applicationContext.resources.getString(R.string.cc_group_file_search_input_key_words), Toast.LENGTH_SHORT).show()
                    return@setOnEditorActionListener true
                }
                KeyboardUtil.hideKeyboard(searchEdit)
                setCurTimeline(0)
                request()
            }
            // Returns true for every editor action, so the event is always consumed.
            true
        }

        searchClear.setOnClickListener {
            searchEdit.requestFocus()
            KeyboardUtil.showKeyboard(searchEdit)
            searchEdit.setText("")
        }
        searchCancel.setOnClickListener {
            mCancelListener?.invoke()
        }
    }

    override fun showDefaultInitializeView() {
        mLoadingStatusLayout.invisibleChild()
    }

    /**
     * Nothing loads on start; results appear only after a keyword is submitted.
     */
    override fun needRequestWhenInitialize() = false

    fun clearFocus() {
        searchEdit.clearFocus()
        KeyboardUtil.hideKeyboard(searchEdit)
    }

    /**
     * Holds a single callback; passing null removes it.
     */
    fun setOnCancelListener(oncancel: (() -> Unit)?) {
        mCancelListener = oncancel
    }
}
