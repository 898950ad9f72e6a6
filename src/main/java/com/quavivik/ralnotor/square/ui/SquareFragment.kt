/*
 * Builds the square screen's tabs from the result of loading follow dynamics. An empty list or a
 * failed load gives two tabs (types 1 and 4); any other result gives four (types 1 to 4).
 * onViewCreated collects DynamicViewModel.uiState for as long as the view lives, starts the first
 * load, and registers an account listener that reloads on user change; onDestroyView unregisters
 * it. Each updateView call rebuilds the titles, fragments and adapter, picks the starting tab and
 * replaces the page listener, which pauses video in pages the user leaves.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnUserChangedListener
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.view.viewpager.CustomScrollViewPager
import com.quavivik.ralnotor.square.ui.view.widget.tablayout.SlidingTabLayout
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicViewModel
import com.quavivik.ralnotor.square.ui.web.viewmodel.UIState
import kotlinx.coroutines.launch

class SquareFragment : BaseFragment() {

    companion object {
        private val TAG = "SquareFragment"
    }

    private var tabLayout: SlidingTabLayout? = null
    private var viewPager: CustomScrollViewPager? = null

    private val mTitles = ArrayList<String>()
    private val mFragments = ArrayList<BaseSquareFragment>()
    /**
     * Holds the layout last chosen by updateView; pauseVideoByPosition reads it to decide which
     * pages can hold video.
     */
    private var followsIsEmpty = true
    /**
     * Kept so updateView can remove the old listener before adding a new one; without this, each
     * rebuild would stack another listener.
     */
    private var mPageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_square
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabLayout = layoutView!!.findViewById<SlidingTabLayout?>(R.id.tl)
        viewPager = layoutView!!.findViewById<CustomScrollViewPager?>(R.id.vp_square)
        dynamicVM = ViewModelProvider(this).get(DynamicViewModel::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view's lifecycle, not the fragment's, and is cancelled
            // once the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // If dynamicVM is null, this run of the block ends without collecting.
                val vm = dynamicVM ?: return@repeatOnLifecycle
                vm.uiState?.collect {
                    when (it) {
                        is UIState.DynamicDataUISuccessState -> {
                            val data = it.data
                            val list = data?.list
                            // Only non-null data with a non-null, empty list selects the two-tab
                            // layout; null data or a null list falls to four tabs, as does a list
                            // of 3 items.
                            if (data != null && list != null && list.size == 0) {
                                updateView(true)
                            } else {
                                updateView(false)
                            }
                        }

                        is UIState.DynamicDataUIFailState -> {
                            // A failed load is treated like an empty follow list, giving the
                            // two-tab layout.
                            updateView(true)
                        }

                        else -> {}
                    }
                }
            }
        }

        // The result of this load reaches updateView only through the uiState collector above.
        dynamicVM?.getFollowDynanmicData(false, 10, "")
        CCAccountNotifyManager.getInstance()
            .registerUserChangedListener(mAccountChangedListener)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so a recreated view does not leave a
        // second listener registered.
        CCAccountNotifyManager.getInstance()
            .unregisterUserChangedListener(mAccountChangedListener)
    }

    var dynamicVM: DynamicViewModel? = null

    private val mAccountChangedListener: OnUserChangedListener =
        object : OnUserChangedListener(ListenerPriority.LOWEST) {
            // On each user change, the follow data reloads with the same arguments as the first
            // load, and the tabs rebuild through uiState.
            override fun onUserChanged() {
                super.onUserChanged()
                dynamicVM?.getFollowDynanmicData(false, 10, "")
            }
        }

    /**
     * Reads mTitles and mFragments live, so it reflects whatever updateView last put in them.
     */
    private inner class MyPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments.get(position)
        }

        override fun getItemId(position: Int): Long {
            // The item id comes from the "type" argument, so a position holding the same type
            // keeps its id across rebuilds and FragmentPagerAdapter can reuse a fragment it
            // already has; missing arguments give 0.
            return mFragments[position].arguments?.getInt("type", 0)?.toLong() ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            (item as? BaseSquareFragment)?.let { mFragments[position] = it }
            return item
        }
    }

    fun updateView(followsIsEmpty: Boolean) {
        this.followsIsEmpty = followsIsEmpty
        if (followsIsEmpty) {
            mTitles.clear()
            mTitles.add(resources.getString(R.string.cc_square_group_dynamic)) //小组动态
            mTitles.add(resources.getString(R.string.cc_square_recommend_follow)) //推荐关注
            mFragments.clear()
            mFragments.add(BaseSquareFragment.newInstance(1))
            mFragments.add(BaseSquareFragment.newInstance(4))
        } else {
            mTitles.clear()
            mTitles.add(resources.getString(R.string.cc_square_group_dynamic)) //小组动态
            mTitles.add(resources.getString(R.string.cc_square_my_group))//我的小组
            mTitles.add(resources.getString(R.string.cc_square_my_follow)) //我的关注
            mTitles.add(resources.getString(R.string.cc_square_more_recommend)) //更多推荐
            mFragments.clear()
            mFragments.add(BaseSquareFragment.newInstance(1))
            mFragments.add(BaseSquareFragment.newInstance(2))
            mFragments.add(BaseSquareFragment.newInstance(3))
            mFragments.add(BaseSquareFragment.newInstance(4))
        }
        // A limit of 3 keeps up to three pages on each side of the current one, so all four tabs
        // stay created.
        viewPager?.setOffscreenPageLimit(3)
        viewPager?.setScrollble(false)
        val adapter = MyPagerAdapter(childFragmentManager)
        viewPager?.setAdapter(adapter)
        // Throws if viewPager is null, which is possible only before onViewCreated has found the
        // views.
        tabLayout?.setViewPager(viewPager!!)
        // firstPage "1" always opens the first tab; otherwise the four-tab layout opens index 1
        // and the two-tab layout opens index 0.
        if (SPDefaultContext.getInstance().firstPage == "1") {
            tabLayout?.setCurrentTab(0)
        } else {
            tabLayout?.setCurrentTab(if (followsIsEmpty) 0 else 1)
        }
        mPageChangeListener?.let { viewPager?.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                pauseVideoByPosition(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        mPageChangeListener = listener
        viewPager?.addOnPageChangeListener(listener)
    }

    private fun pauseVideoByPosition(position: Int) {
        // In the two-tab layout only index 0 is paused, when another page is selected; index 1 is
        // not touched.
        if (followsIsEmpty) {
            if (position != 0) {
                try {
                    mFragments.getOrNull(0)?.pauseVideoWhenSwitchPage()
                } catch (e: Exception) {
                    Log.e(TAG, "暂停小组动态页视频失败", e)
                }
            }
            return
        }

        // In the four-tab layout, indexes 0 and 1 are paused unless selected: selecting 2 pauses
        // both, and selecting 1 pauses only 0.
        if (position != 0) {
            try {
                // Each pause is caught and logged separately, so a failure on one page still lets
                // the other page pause.
                mFragments.getOrNull(0)?.pauseVideoWhenSwitchPage()
            } catch (e: Exception) {
                Log.e(TAG, "暂停小组动态页视频失败", e)
            }
        }
        if (position != 1) {
            try {
                mFragments.getOrNull(1)?.pauseVideoWhenSwitchPage()
            } catch (e: Exception) {
                Log.e(TAG, "暂停关注页视频失败", e)
            }
        }
    }

    /**
     * 页面切换时暂停视频
     */
    fun pauseVideoWhenSwitchPage() {
        // Uses the page currently shown, or 0 when viewPager is null, so only pages other than
        // that one are paused.
        pauseVideoByPosition(viewPager?.currentItem ?: 0)
    }
}
