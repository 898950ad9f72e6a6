/*
 * Customizes the dynamic square page so that search events from its search box reach the hosting
 * activity when that activity implements OnSearchListener, and so that the search hint comes from
 * cached hot-word data. onAttach captures the listener, and onCreate installs the search callback
 * before the base class's creation runs. Each onResume reads hot words from LogicStatusManager and
 * passes the chosen word to setSearchHint, which applies it only when SearchConfigManager reports
 * user version 2. The base class is given NativeDiscoverFragment as its discover page.
 */
package com.quavivik.ralnotor.module.square

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.quavivik.ralnotor.business.LogicStatusManager
import com.quavivik.ralnotor.listener.OnSearchListener
import com.quavivik.ralnotor.module.discover.ui.NativeDiscoverFragment
import com.quavivik.ralnotor.search.config.SearchConfigManager
import com.quavivik.ralnotor.square.ui.DynamicFragment
import com.quavivik.ralnotor.square.ui.OnSquareSearchListener

/**
 * <p>
 * 动态的fragment，做了一点本地包的定制
 */
class NativeSquareFragment : DynamicFragment() {

    /**
     * Set only in onAttach, and only when the activity implements OnSearchListener; while it stays
     * null, every search event is dropped without notice.
     */
    private var mOnSearchListener: OnSearchListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The callback is assigned before super.onCreate, so it is already in place for any use
        // the base class makes of it during creation.
        onSquareSearchListener = object : OnSquareSearchListener {

            override fun onSearchStart(editText: EditText) {
                if (null != mOnSearchListener) {
                    // The activity gets the edit text and the current hot-word data before the
                    // start notice, so it is set up by the time the search begins.
                    mOnSearchListener!!.onSearchInit(editText, 0,
                            LogicStatusManager.getInstance().hotWordData)
                    mOnSearchListener!!.onSearchStart(0)
                }
            }

            override fun onSearchEnd() {
                if (null != mOnSearchListener) {
                    // The search is cancelled first and then reported as ended, both with the same
                    // argument 0 used on start.
                    mOnSearchListener!!.onCancelSearch()
                    mOnSearchListener!!.onSearchEnd(0)
                }
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The hint is recomputed on every resume, so hot-word data that changed while the page was
        // hidden shows up on return.
        getHotWord()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (activity is OnSearchListener) {
            mOnSearchListener = activity
        }
    }

    override fun onSearchEnd() {
        // If the activity is finishing, both the activity notice and the base class handling are
        // skipped.
        if (isActivityFinished) {
            return
        }
        if (null != mOnSearchListener) {
            mOnSearchListener!!.onSearchEnd(2)
        }
        super.onSearchEnd()

    }

    override fun setSearchHint(hint: String) {

        // Any other user version ignores the call and leaves the existing hint; requireActivity
        // throws if the fragment is not attached.
        if (SearchConfigManager.getInstance().getUserVersion(requireActivity()) == 2) {
            super.setSearchHint(hint)
        }
    }

    /**
     * Prefers the default keyword, then the first entry of hotWords; with no data, neither field
     * set, or an empty list, the hint stays empty.
     */
    private fun getHotWord() {
        val hotWordData = LogicStatusManager.getInstance().hotWordData
        var hotWord = ""
        if (null != hotWordData) {
            if (null != hotWordData.defaultKeyword) {
                hotWord = hotWordData.defaultKeyword!!.hotWord
            } else if (null != hotWordData.hotWords && hotWordData.hotWords!!.size > 0) {
                hotWord = hotWordData.hotWords!![0].hotWord
            }
        }
        setSearchHint(hotWord)
    }

    override fun getDiscoverFragment(): Fragment {
        return NativeDiscoverFragment()
    }

}
