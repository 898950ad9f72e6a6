/*
 * Pages two study record lists, with courses at position 0 and content at position 1, and takes
 * its tab titles from titleArray. The adapter caches the two fragments, whether getItem created
 * them or the fragment manager restored them in instantiateItem, and passes calls on to them. The
 * host must keep mCurrentTabPosition in step with the selected tab. haveData, onClearAction and
 * the haveDataCallback relay act only on that tab's fragment, while onReloadAction reaches both.
 */
package com.quavivik.ralnotor.content.ui.record.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.quavivik.ralnotor.content.ui.record.ContentStudyRecordFragment
import com.quavivik.ralnotor.content.ui.record.CourseStudyRecordFragment
import com.quavivik.ralnotor.widget.PagerSlidingTabStrip

/**
 * 列表分页适配器
 */
class StudyRecordPageAdapter(
        var titleArray: Array<String>,
        fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager), PagerSlidingTabStrip.RedDotTabProvider {

    /**
     * Receives have-data updates from the fragments, but only from the fragment of the current
     * tab.
     */
    var haveDataCallback: ((Boolean) -> Unit)? = null
    /**
     * Only the caller updates this; the adapter reads it but never changes it.
     */
    var mCurrentTabPosition: Int = 0
    private var courseFragment: CourseStudyRecordFragment? = null
    private var contentFragment: ContentStudyRecordFragment? = null

    override fun getPageTitle(position: Int): CharSequence? {
        // Indexes titleArray directly, so position must be below its size, which getCount also
        // returns. With an empty array, the title comes from super, or is "" when that is null.
        return if (titleArray.isNotEmpty()) titleArray[position]
        else {
            var title: CharSequence? = super.getPageTitle(position)
            if (title == null) {
                title = ""
            }
            title
        }
    }

    /**
     * Reuses a cached fragment. Any position other than 0 or 1 reaches the !! and throws, so
     * titleArray must have no more than two entries.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                if (courseFragment == null) {
                    courseFragment = CourseStudyRecordFragment()
                }
                courseFragment
            }
            1 -> {
                if (contentFragment == null) {
                    contentFragment = ContentStudyRecordFragment()
                }
                contentFragment
            }
            else -> null
        }!!
    }

    /**
     * Caches the page's fragment, whether getItem made it or the fragment manager restored it
     * without calling getItem, and forwards its haveData only while its tab is current.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position)
        when (fragment) {
            is CourseStudyRecordFragment -> {
                courseFragment = fragment
                fragment.haveDataCallback = { haveData ->
                    if (mCurrentTabPosition == 0) {
                        haveDataCallback?.invoke(haveData)
                    }
                }
            }
            is ContentStudyRecordFragment -> {
                contentFragment = fragment
                fragment.haveDataCallback = { haveData ->
                    if (mCurrentTabPosition == 1) {
                        haveDataCallback?.invoke(haveData)
                    }
                }
            }
        }
        return fragment
    }

    override fun getCount(): Int {
        return titleArray.size
    }

    /**
     * Returns false when the current tab's fragment has not been created, or when the position is
     * neither 0 nor 1.
     */
    fun haveData(): Boolean {
        return when (mCurrentTabPosition) {
            0 -> {
                courseFragment?.haveData() == true
            }
            1 -> {
                contentFragment?.haveData() == true
            }
            else -> false
        }
    }

    fun onClearAction() {
        when (mCurrentTabPosition) {
            0 -> courseFragment?.onClearAction()
            1 -> contentFragment?.onClearAction()
        }
    }

    /**
     * Unlike onClearAction, reloading goes to both fragments and skips any that has not been
     * created yet.
     */
    fun onReloadAction() {
        courseFragment?.onReloadAction()
        contentFragment?.onReloadAction()
    }
}
