/*
 * Hosts a three-page ViewPager of feeds under a sliding tab strip, along with a drop-down menu for
 * finding or creating groups and an in-place search bar. onActivityCreated does the setup. It
 * builds the titles and the page list, attaches the adapter and tab strip, and picks the start
 * page from shared preferences. It then wires every click and text listener and subscribes to two
 * bus events. mFragments is the list that the adapter, tab styling, scrollToTop and the
 * video-pausing paths all read, and index 0 is expected to be the square feed. Menu and search
 * open state live only in view visibilities, which the code reads back instead of keeping flags.
 */
package com.quavivik.ralnotor.square.ui

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.local.EventPublish
import com.quavivik.ralnotor.square.ui.view.viewpager.CustomScrollViewPager
import com.quavivik.ralnotor.square.ui.view.widget.tablayout.SlidingTabLayout
import com.quavivik.ralnotor.square.ui.view.widget.tablayout.listener.OnTabSelectListener
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.square.utils.StatusBarUtils

/**
 * 动态fragment
 */
open class DynamicFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): DynamicFragment {
            return DynamicFragment()
        }
    }

    /**
     * Titles read by MyPagerAdapter.getPageTitle. Each position below mFragments.size is used as
     * an index here, so this array must stay the same length as mFragments. It is lateinit, so no
     * title may be requested before onActivityCreated assigns it.
     */
    private lateinit var mTitles: Array<String>
    internal val TAG = "DynamicFragment"
    /**
     * Pages in pager order: 0 is the square feed, 1 the recommend feed and 2 whatever
     * getDiscoverFragment returns. onPageSelected, onHiddenChanged and scrollToTop all rely on
     * these indexes matching pager positions.
     */
    internal val mFragments = ArrayList<Fragment>()
    /**
     * Page shown before the current selection. onPageSelected reads it for the "where" field of
     * the switch report before overwriting it. For example, a swipe from 0 to 2 reports
     * where=follow, btn=explore.
     */
    var lastPosition = 0

    /**
     * Each view field is looked up once from getLayoutView() on first read and then cached, so the
     * first read must happen after the layout exists.
     */
    val vp_dynamic: CustomScrollViewPager by lazy { getLayoutView().findViewById<CustomScrollViewPager>(R.id.vp_dynamic) }
    val iv_add: ImageView by lazy { getLayoutView().findViewById<ImageView>(R.id.iv_add) }
    val ll_dynamic: LinearLayout by lazy { getLayoutView().findViewById<LinearLayout>(R.id.ll_dynamic) }
    // 点击标签时上报埋点
    val tl: SlidingTabLayout by lazy {
        // The select listener is installed inside the lazy block, so it only exists after
        // something first reads tl. In onActivityCreated that first read is setViewPager. Only
        // onTabSelect reports; reselecting a tab sends nothing.
        getLayoutView().findViewById<SlidingTabLayout>(R.id.tl).apply { setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                BIReportHammer.create().buildEvent(context, "moments_explore_click").commit()
            }

            override fun onTabReselect(position: Int) {

            }
        }) }
    }
    // 添加菜单相关视图
    val fl_add_menu_container: FrameLayout by lazy { getLayoutView().findViewById<FrameLayout>(R.id.fl_add_menu_container) }
    val v_add_menu_mask: View by lazy { getLayoutView().findViewById<View>(R.id.v_add_menu_mask) }
    val add_menu_panel: View by lazy { getLayoutView().findViewById<View>(R.id.add_menu_panel) }
    val ll_find_group: LinearLayout by lazy { getLayoutView().findViewById<LinearLayout>(R.id.ll_find_group) }
    val ll_create_group: LinearLayout by lazy { getLayoutView().findViewById<LinearLayout>(R.id.ll_create_group) }
    // 搜索相关
    val iv_search: ImageView by lazy { getLayoutView().findViewById<ImageView>(R.id.iv_search) }
    /**
     * The visibility of this container is the only record of whether search is open;
     * applySearchVisibility reads it back.
     */
    val mSearchView: LinearLayout by lazy { getLayoutView().findViewById<LinearLayout>(R.id.square_search_header_ll) }
    val mSearchEditText: EditText by lazy { getLayoutView().findViewById<EditText>(R.id.square_search_edit) }
    val mSearchCancelText: TextView by lazy { getLayoutView().findViewById<TextView>(R.id.square_search_cancel_text) }
    /**
     * Shown only while the search text is non-empty; the text watcher switches it on each change.
     */
    val mTvClear: TextView by lazy { getLayoutView().findViewById<TextView>(R.id.square_search_clear_text) }

    //搜索框开启和关闭的监听事件
    var onSquareSearchListener : OnSquareSearchListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic
    }

    private fun initStatusBar() {
        StatusBarUtils.setImmerseLayout(ll_dynamic)
    }

    /**
     * 切换添加菜单显示/隐藏
     */
    internal fun toggleAddMenu() {
        // With no separate flag, the container's visibility decides the toggle. The mask is always
        // shown and hidden together with the container.
        if (fl_add_menu_container.visibility == View.VISIBLE) {
            hideAddMenu()
        } else {
            showAddMenu()
        }
    }

    /**
     * 显示添加菜单面板及蒙层
     */
    private fun showAddMenu() {
        // The mask becomes visible along with the panel, and tapping it calls hideAddMenu, so a
        // tap outside the panel closes the menu.
        v_add_menu_mask.visibility = View.VISIBLE
        fl_add_menu_container.visibility = View.VISIBLE
        // 确保容器在界面最上层
        fl_add_menu_container.bringToFront()
        // 在布局完成后计算面板位置，使其位于加号按钮下方
        fl_add_menu_container.post {
            // This runs after the next layout pass, so the freshly shown container has a window
            // position and iv_add has its height. Both locations are window coordinates, so
            // subtracting them gives the button's offset inside the container. Example at density
            // 3: button top 100px, container top 40px, button height 96px and 12dp = 36px give y =
            // 60 + 96 - 36 = 120px.
            val buttonLoc = IntArray(2)
            val containerLoc = IntArray(2)
            iv_add.getLocationInWindow(buttonLoc)
            fl_add_menu_container.getLocationInWindow(containerLoc)

            // 面板 y = 按钮相对容器的顶部 + 按钮高度 - 偏移量
            val spaceDp = dp2px(12f)
            val targetPanelY = (buttonLoc[1] - containerLoc[1]) + iv_add.height - spaceDp
            add_menu_panel.y = targetPanelY.toFloat()
            // Pins the panel to the container's left edge on every show, whatever x it had before.
            add_menu_panel.x = 0f
        }
    }

    /**
     * dp -> px 转换 helper
     */
    private fun dp2px(dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 12dp at density
        // 2.625 is 31.5 + 0.5 = 32px.
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * 隐藏添加菜单面板（直接隐藏，无动画）
     */
    internal fun hideAddMenu() {
        // GONE makes the container and mask take no layout space. The menu item listeners call
        // this after their action, so the menu closes even after an activity starts.
        fl_add_menu_container.visibility = View.GONE
        v_add_menu_mask.visibility = View.GONE
    }

    /**
     * 添加菜单项点击事件
     */
    open fun onFindGroupClick() {
        // 跳转到发现小组页面
        startActivity(Intent(requireContext(), DiscoverGroupActivity::class.java))
    }

    /**
     * If starting the activity throws, the exception is caught, logged and shown as a short toast
     * rather than propagating to the click listener.
     */
    open fun onCreateGroupClick() {
        try {
            startActivity(Intent(requireContext(), CreateGroupActivity::class.java))
        } catch (e: Exception) {
            Log.e(TAG, "Failed to start CreateGroupActivity", e)
            Toast.makeText(requireContext(), "无法打开创建小组页面", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 初始化搜索视图
     */
    private fun initSearchView() {
        // 添加按钮点击事件
        iv_add.setOnClickListener {
            Log.d(TAG, "iv_add clicked")
            toggleAddMenu()
        }

        // 发现小组点击事件
        ll_find_group.setOnClickListener {
            onFindGroupClick()
            hideAddMenu()
        }

        // 创建小组点击事件
        ll_create_group.setOnClickListener {
            onCreateGroupClick()
            hideAddMenu()
        }

        // 蒙层点击事件
        v_add_menu_mask.setOnClickListener {
            hideAddMenu()
        }

        // 搜索按钮点击事件
        iv_search.setOnClickListener {
            onSearchStart()
            onSquareSearchListener?.onSearchStart(mSearchEditText)
        }

        // 取消按钮点击事件
        mSearchCancelText.setOnClickListener {
            onSearchEnd()
            onSquareSearchListener?.onSearchEnd()
        }

        // 清除按钮点击事件
        mTvClear.setOnClickListener {
            mSearchEditText.requestFocus()
            showSoftInput()
            mSearchEditText.setText("")
        }

        // 搜索框文本变化监听
        mSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Fires for both typed input and programmatic setText, so clearing the field also
            // hides mTvClear.
            override fun afterTextChanged(s: Editable?) {
                // 只有当文本不为空时才显示清除按钮
                if (!TextUtils.isEmpty(s.toString())) {
                    mTvClear.visibility = View.VISIBLE
                } else {
                    mTvClear.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Supplies page 2. It is open so a subclass can return a real page; the base returns a plain
     * Fragment, which creates no view, so the third tab is blank.
     */
    open fun getDiscoverFragment() : Fragment {
        // 返回空Fragment
        return Fragment()
    }

    private fun initDataView() {
        val square = getString(R.string.ralnotor_app_square)
        val recomment = getString(R.string.ralnotor_app_recommend)
        val recommend = getString(R.string.ralnotor_app_featured)
        mTitles = arrayOf(square, recomment, recommend)
        vp_dynamic.offscreenPageLimit = 3
        vp_dynamic.setScrollble(true)
        mFragments.clear()
        mFragments.add(createFragment(vp_dynamic, 0, SquareFragment()))
        mFragments.add(createFragment(vp_dynamic, 1, NewRecommendFragment.newInstance()))
        mFragments.add(createFragment(vp_dynamic, 2, getDiscoverFragment()))
        vp_dynamic.adapter = MyPagerAdapter(childFragmentManager)
        tl.setViewPager(vp_dynamic)
        vp_dynamic.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                updateTabSelection(position)
                BIReportHammer.create().buildEvent(context, "moments_switchexploreorfollow")
                        .addExtData("uid", CCAccountSDK.getInstance().getUserId())
                        .addExtData("where", if (lastPosition == 0) "follow" else "explore")
                        .addExtData("btn", if (position != 0) "explore" else "follow")
                        .commit()

                // 如果用户切换到非第一项（非广场页面），暂停广场页面的所有视频
                if (position != 0) {
                    try {
                        val squareFragment = mFragments.getOrNull(0)
                        if (squareFragment is SquareFragment) {
                            squareFragment.pauseVideoWhenSwitchPage()
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("DynamicFragment", "暂停广场页所有视频失败", e)
                    }
                }

                if (position == 0) {
                    val message = tl.getMsgView(0)
                    when (message.getVisibility()) {
                        View.VISIBLE -> {
                        }
                    }
                }

                // 根据页面更新搜索图标显示
                applySearchVisibility(position)

                lastPosition = position
                isFirstInit = false
            }
        })
        //从配置文件判断从哪一个页面进入，再进行显示哪一个页面
        val defaultPage = SPDefaultContext.getInstance().getFirstPage()
        if (defaultPage.equals("2")) {
            vp_dynamic.setCurrentItem(1)
        } else {
            vp_dynamic.setCurrentItem(0)
        }
        lastPosition = vp_dynamic.currentItem
        // 设置初始可见性
        applySearchVisibility(vp_dynamic.currentItem)
    }

    private fun initBus() {
        // Tied to viewLifecycleOwner, so the observer goes away with the view. true puts a dot on
        // tab 0 with a 5dp margin, and false hides it.
        ClassXDataBus.with<Boolean>("event_follow_dot").observe(viewLifecycleOwner, Observer {
            if (it) {
                tl.showDot(0)
                tl.setMsgMargin(0, DisplayUtil.dp2px(5f), 0f)
            } else {
                tl.hideMsg(0)
            }
        })
        ClassXDataBus.with<EventPublish>("event_publish_result").observerSticky(viewLifecycleOwner, true, Observer<EventPublish> { eventPublish ->
            if (eventPublish.status == 1) {
                vp_dynamic.currentItem = 0
            }

        })
    }

    /**
     * Starts true and is cleared at the end of the first onPageSelected.
     */
    internal var isFirstInit: Boolean = true
    /**
     * Runs once the view is built, so this is where the lazy view fields are first read. The
     * adapter must be set before setCurrentItem below, because selection needs a populated pager.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        StatusBarUtils.setImmerseLayout(ll_dynamic)
        val square = getString(R.string.ralnotor_app_square)
        val recomment = getString(R.string.ralnotor_app_recommend)
        val recommend = getString(R.string.ralnotor_app_featured)
        mTitles = arrayOf(square, recomment, recommend)
        // With three pages, a limit of 3 keeps every page's fragment attached once created, so
        // swiping never destroys a neighbour's view. The adapter's
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT still lets only the selected page reach RESUMED.
        vp_dynamic.offscreenPageLimit = 3
        vp_dynamic.setScrollble(true)
        // Clearing first makes a repeated call rebuild the list at three entries instead of
        // growing it.
        mFragments.clear()
        mFragments.add(createFragment(vp_dynamic, 0, SquareFragment()))
        mFragments.add(createFragment(vp_dynamic, 1, NewRecommendFragment.newInstance()))
        mFragments.add(createFragment(vp_dynamic, 2, getDiscoverFragment()))
        vp_dynamic.adapter = MyPagerAdapter(childFragmentManager)
        // This is the first read of tl, so the lazy block installs the tab-click report here.
        tl.setViewPager(vp_dynamic)
        vp_dynamic.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Styling runs first, then the report. The report reads lastPosition while it
                // still holds the old page, for example where=explore, btn=follow for a swipe from
                // 1 to 0.
                updateTabSelection(position)
                BIReportHammer.create().buildEvent(context, "moments_switchexploreorfollow")
                        .addExtData("uid", CCAccountSDK.getInstance().getUserId())
                        .addExtData("where", if (lastPosition == 0) "follow" else "explore")
                        .addExtData("btn", if (position != 0) "explore" else "follow")
                        .commit()

                // 如果用户切换到非第一项（非广场页面），暂停广场页面的所有视频
                if (position != 0) {
                    // Any non-zero page pauses the square feed, so a swipe from 1 to 2 calls it
                    // again even though page 0 was not showing. Exceptions are only logged, so the
                    // rest of this callback still runs.
                    try {
                        val squareFragment = mFragments.getOrNull(0)
                        if (squareFragment is SquareFragment) {
                            squareFragment.pauseVideoWhenSwitchPage()
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("DynamicFragment", "暂停广场页所有视频失败", e)
                    }
                }

                if (position == 0) {
                    val message = tl.getMsgView(0)
                    when (message.getVisibility()) {
                        View.VISIBLE -> {
                        }
                    }
                }

                // 根据页面更新搜索图标显示
                applySearchVisibility(position)

                // Updated last so that the report above sees the page being left.
                lastPosition = position
                isFirstInit = false
            }
        })
        //从配置文件判断从哪一个页面进入，再进行显示哪一个页面
        val defaultPage = SPDefaultContext.getInstance().getFirstPage()
        // A stored value of "2" opens page 1 (recommend); any other value opens page 0. Moving to
        // page 1 here changes the pager's item, so onPageSelected fires once with lastPosition 0:
        // it sends a switch report and pauses the square videos.
        if (defaultPage.equals("2")) {
            vp_dynamic.setCurrentItem(1)
        } else {
            vp_dynamic.setCurrentItem(0)
        }
        // This runs after setCurrentItem, so it replaces whatever the listener stored. The first
        // switch after start reports the page shown at start as the previous page.
        lastPosition = vp_dynamic.currentItem
        // 设置初始可见性
        applySearchVisibility(vp_dynamic.currentItem)

        // 添加按钮点击事件
        iv_add.setOnClickListener {
            Log.d(TAG, "iv_add clicked")
            toggleAddMenu()
        }

        // 发现小组点击事件
        ll_find_group.setOnClickListener {
            onFindGroupClick()
            hideAddMenu()
        }

        // 创建小组点击事件
        ll_create_group.setOnClickListener {
            onCreateGroupClick()
            hideAddMenu()
        }

        // 蒙层点击事件
        v_add_menu_mask.setOnClickListener {
            hideAddMenu()
        }

        // 搜索按钮点击事件
        iv_search.setOnClickListener {
            // The overridable onSearchStart runs first and the listener is told afterwards. The
            // listener receives the edit field itself.
            onSearchStart()
            onSquareSearchListener?.onSearchStart(mSearchEditText)
        }

        // 取消按钮点击事件
        mSearchCancelText.setOnClickListener {
            // Closes the bar through onSearchEnd, which also empties the text and hides the
            // keyboard, before notifying the listener.
            onSearchEnd()
            onSquareSearchListener?.onSearchEnd()
        }

        // 清除按钮点击事件
        mTvClear.setOnClickListener {
            // Focus and keyboard come before clearing so the field stays ready for typing. The
            // empty setText then hides mTvClear through the watcher.
            mSearchEditText.requestFocus()
            showSoftInput()
            mSearchEditText.setText("")
        }

        // 搜索框文本变化监听
        mSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // 只有当文本不为空时才显示清除按钮
                if (!TextUtils.isEmpty(s.toString())) {
                    mTvClear.visibility = View.VISIBLE
                } else {
                    mTvClear.visibility = View.GONE
                }
            }
        })

        // 订阅事件
        ClassXDataBus.with<Boolean>("event_follow_dot").observe(viewLifecycleOwner, Observer {
            if (it) {
                tl.showDot(0)
                tl.setMsgMargin(0, DisplayUtil.dp2px(5f), 0f)
            } else {
                tl.hideMsg(0)
            }
        })
        // Status 1 moves the pager to page 0. If another page was showing, this runs
        // onPageSelected just like a user swipe, including the switch report.
        ClassXDataBus.with<EventPublish>("event_publish_result").observerSticky(
            viewLifecycleOwner,
            true,
            Observer<EventPublish> { eventPublish ->
                if (eventPublish.status == 1) {
                    vp_dynamic.currentItem = 0
                }
            })
    }

    /**
     * Only a hide pauses the square videos; showing the fragment again resumes nothing here. The
     * empty check covers calls made before onActivityCreated has filled mFragments.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // 当fragment隐藏时，停止广场页的所有视频
            if (mFragments.isEmpty()) {
                return
            }
            try {
                val squareFragment = mFragments.getOrNull(0)
                if (squareFragment is SquareFragment) {
                    squareFragment.pauseVideoWhenSwitchPage()
                }
            } catch (e: Exception) {
                android.util.Log.e("DynamicFragment", "onHiddenChanged 暂停广场页所有视频失败", e)
            }
        }
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * The bar is made visible before requestFocus because a GONE view cannot take focus.
     */
    open fun onSearchStart() {
        mSearchView.visibility = View.VISIBLE
        mSearchEditText.requestFocus()
        showSoftInput()
    }

    /**
     * Focus is cleared before the text is emptied, and the keyboard is hidden using the field's
     * window token. The token is null while the field is detached, and then hideSoftInput skips
     * the call.
     */
    open fun onSearchEnd(){
        mSearchView.visibility = View.GONE
        mSearchEditText.clearFocus()
        mSearchEditText.setText("")
        hideSoftInput(mSearchEditText.windowToken)
    }

    open fun setSearchHint(hint : String){
        mSearchEditText.hint = hint
    }

    private fun hideSoftInput(token: IBinder?) {
        if (token != null) {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            // showSoftInput below passes flags 0, so this call can close it.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    internal fun showSoftInput() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mSearchEditText, 0)
    }

    /**
     * Page 2 always closes the bar. On pages 0 and 1 an open bar stays open and a closed one stays
     * GONE. Example: open on page 1, swipe to 2 closes it, swipe back to 1 leaves it closed.
     * Closing here only changes visibility; text, focus, keyboard and onSquareSearchListener are
     * left as they were.
     */
    internal fun applySearchVisibility(position: Int) {
        // 搜索按钮在所有页面都可见
        iv_search.visibility = View.VISIBLE
        // 如果搜索栏已经打开，不改变其可见性（保持用户操作状态）
        if (position == 2) {
            // 发现页面（第3个标签）隐藏搜索相关视图
            mSearchView.visibility = View.GONE
        } else if (mSearchView.visibility != View.VISIBLE) {
            // 其他页面：如果搜索栏未打开，隐藏它
            mSearchView.visibility = View.GONE
        }
    }

    /**
     * As an inner class it reads the fragment's current mFragments and mTitles on every call. fm
     * must be non-null, because the !! throws otherwise.
     */
    inner class MyPagerAdapter(fm: FragmentManager?) :
        FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        /**
         * FragmentPagerAdapter calls getItem only when no fragment is already attached under that
         * position's tag, so this instance is used only on first creation.
         */
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }
    }

    private fun createFragment(
        viewPager: ViewPager,
        position: Int,
        defaultResult: Fragment
    ): Fragment {
        // This matches FragmentPagerAdapter's tag format with the position as item id, for example
        // "android:switcher:" + pager id + ":1" for page 1. After recreation the child manager
        // already holds the old pages under these tags. Reusing them keeps mFragments pointing at
        // the instances actually shown, not at new ones the adapter would never attach.
        val tag = "android:switcher:" + viewPager.id + ":" + position
        val fragment = childFragmentManager.findFragmentByTag(tag)
        return fragment ?: defaultResult
    }

    /**
     * 更新标签选中状态
     */
    internal fun updateTabSelection(position: Int) {
        // Expects the strip's first child to hold one tab view per page, in mFragments order, each
        // containing tv_tab_title. Example: position 1 sets tab 1 to 20sp and tabs 0 and 2 to
        // 16sp. Both branches set the same typeface, so only the size marks the selected tab.
        val tabLayout = tl
        // 获取内部的 ViewGroup
        val tabContainer = tabLayout.getChildAt(0) as ViewGroup

        // 遍历所有标签，更新字体大小
        for (i in 0 until mFragments.size) {
            val tabView = tabContainer.getChildAt(i)
            val isSelected = (i == position)

            // 获取标签标题视图
            val titleView = tabView.findViewById<View>(R.id.tv_tab_title) as TextView

            // 根据选中状态设置字体大小
            if (isSelected) {
                // 选中的标签：大字体 20sp
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                titleView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            } else {
                // 未选中的标签：小字体 16sp
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                titleView.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            }
        }
    }

    /**
     * 滑动回顶部
     */
    fun scrollToTop() {
        // The size check covers calls made before the list is filled: with mFragments empty and
        // currentItem 0, 0 > 0 is false and nothing happens. Only pages implementing
        // ScrollToTopExtend react.
        if (mFragments.size > vp_dynamic.currentItem) {
            val fragment = mFragments[vp_dynamic.currentItem]
            if (fragment is ScrollToTopExtend) {
                fragment.scrollTop()
            }
        }
    }
}
