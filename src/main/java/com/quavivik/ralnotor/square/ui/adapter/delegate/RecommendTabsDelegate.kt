/*
 * Renders one RecyclerView row that holds a TabLayout over a ViewPager2 of recommended groups and
 * users. onCreateViewHolder inflates the row into a RecommendTabsHolder. On the first bind of that
 * holder, onBindViewHolder resolves a LifecycleOwner, creates a TabsRecyclerViewAdapter, links the
 * tabs to the pager and registers a selection listener. On later binds it only passes the
 * placeholder's groups and users to the existing adapter. Whether the ViewPager2 already has an
 * adapter is the state that tells first bind from rebind, and applyTabStyles restyles every tab,
 * using findTextViewInView to reach each tab's label.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem

/**
 * 推荐页面 Tab + ViewPager2 Delegate
 * 将 Tab + ViewPager2 作为一个 item 加入 RecyclerView
 */
class RecommendTabsDelegate @JvmOverloads constructor(
    context: Context,
    viewPool: RecyclerView.RecycledViewPool? = null
) : SquareNewBaseItemDelegate(context, viewPool) {

    companion object {
        private const val TAG = "RecommendTabsDelegate"
        // 推荐 Tab 占位 item 的类型常量
        const val TYPE_RALNOTOR_RECOMMEND_TABS = 8175617
    }

    /**
     * Matching goes by itemType alone, so any item reporting TYPE_RALNOTOR_RECOMMEND_TABS is routed
     * here, whether or not it is a placeholder.
     */
    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean {
        val matched = item.itemType == TYPE_RALNOTOR_RECOMMEND_TABS
        if (matched) {
            Log.d(TAG, "isForViewType: ✅ 匹配到 RecommendTabsPlaceholder! position=$position")
        }
        return matched
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The layout is inflated with mContext rather than parent.context, and attachToRoot is
        // false because RecyclerView attaches the row itself; RecommendTabsHolder looks up both
        // child views by id when it is constructed.
        val view = LayoutInflater.from(mContext).inflate(R.layout.ralnotor_item_recommend_tabs, parent, false)
        Log.d(TAG, "onCreateViewHolder: 创建 ViewHolder, view: $view")
        val holder = RecommendTabsHolder(view)
        Log.d(TAG, "onCreateViewHolder: TabLayout=${holder.tabLayout}, ViewPager2=${holder.viewPager}")
        return holder
    }

    override fun onBindViewHolder(
        item: MutiTypeItem,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Unchecked cast: bind assumes the holder was made by onCreateViewHolder above and throws
        // ClassCastException for any other holder type.
        val tabsHolder = holder as RecommendTabsHolder
        // An item of the matching type that is not a RecommendTabsPlaceholder gives null here, so
        // the row is logged as an error and left unbound.
        val placeholder = item as? RecommendTabsPlaceholder
        if (placeholder == null) {
            Log.e(TAG, "onBindViewHolder: item is not RecommendTabsPlaceholder")
            return
        }

        Log.d(TAG, "onBindViewHolder: groups=${placeholder.groups.size}, users=${placeholder.users.size}")

        // 只在第一次绑定时初始化 Tab + ViewPager2
        if (tabsHolder.viewPager.adapter == null) {
            Log.d(TAG, "初始化 Tab + ViewPager2")
            Log.d(TAG, "TabLayout: ${tabsHolder.tabLayout}, ViewPager2: ${tabsHolder.viewPager}")
            
            // 设置 LifecycleOwner
            // 优先使用 findViewTreeLifecycleOwner()，如果失败则尝试从 context 获取
            var lifecycleOwner: LifecycleOwner? = holder.itemView.findViewTreeLifecycleOwner()
            Log.d(TAG, "findViewTreeLifecycleOwner: $lifecycleOwner")
            
            // Order of the fallbacks matters: FragmentActivity is itself a ContextWrapper, so it
            // has to be tested before the general ContextWrapper branch or that branch would catch
            // it first.
            if (lifecycleOwner == null) {
                // 尝试从 context 获取 (FragmentActivity 实现了 LifecycleOwner)
                val context = holder.itemView.context
                when (context) {
                    is androidx.fragment.app.FragmentActivity -> {
                        lifecycleOwner = context
                        Log.d(TAG, "从 context 获取 LifecycleOwner: $lifecycleOwner")
                    }
                    is android.content.ContextWrapper -> {
                        // 如果 context 是 ContextWrapper，尝试获取 baseContext
                        var baseContext = context.baseContext
                        // Unwraps one layer per pass and stops at the first FragmentActivity; for
                        // example, a ContextThemeWrapper around an activity finds the activity on
                        // the first pass, while a chain with no activity ends when a non-wrapper
                        // base context is reached.
                        while (baseContext is android.content.ContextWrapper) {
                            if (baseContext is androidx.fragment.app.FragmentActivity) {
                                lifecycleOwner = baseContext
                                Log.d(TAG, "从 baseContext 获取 LifecycleOwner: $lifecycleOwner")
                                break
                            }
                            baseContext = baseContext.baseContext
                        }
                    }
                }
            }
            
            // 如果还是获取不到，尝试从 Fragment 获取
            if (lifecycleOwner == null) {
                Log.e(TAG, "无法获取 LifecycleOwner，尝试从 Fragment 获取")
                var fragment: androidx.fragment.app.Fragment? = null
                // Any exception while reading the fragment list is swallowed and handled like
                // having no fragment; with an empty list, firstOrNull leaves fragment null too.
                try {
                    val context = holder.itemView.context
                    val activity = context as? androidx.fragment.app.FragmentActivity
                    
                    // 从 FragmentManager 获取第一个 Fragment
                    if (activity != null) {
                        val fragmentManager = activity.supportFragmentManager
                        val fragments = fragmentManager.fragments
                        fragment = fragments.firstOrNull()
                    }
                } catch (e: Exception) {
                    fragment = null
                }
                
                if (fragment != null) {
                    // 使用 viewLifecycleOwner
                    lifecycleOwner = fragment.viewLifecycleOwner
                    Log.d(TAG, "从 Fragment 获取 LifecycleOwner: $lifecycleOwner")
                }
            }
            
            // 如果仍然无法获取 LifecycleOwner，创建一个默认的
            val finalLifecycleOwner = lifecycleOwner ?: object : LifecycleOwner {
                // Each time lifecycle is read, the getter forces the registry to CREATED, so
                // observers that the pager adapter adds to this owner move up to CREATED and never
                // get start, resume or destroy events.
                private val lifecycleRegistry = androidx.lifecycle.LifecycleRegistry(this)
                
                override val lifecycle: androidx.lifecycle.Lifecycle
                    get() {
                        lifecycleRegistry.currentState = androidx.lifecycle.Lifecycle.State.CREATED
                        return lifecycleRegistry
                    }
            }
            
            // 设置 ViewPager2 的 offscreenPageLimit
            tabsHolder.viewPager.offscreenPageLimit = 2

            // 创建 ViewPager2 适配器
            val viewPagerAdapter = TabsRecyclerViewAdapter(
                mContext,
                finalLifecycleOwner,
                ArrayList(), // 初始数据为空
                ArrayList()  // 初始数据为空
            )
            // 先设置适配器
            tabsHolder.viewPager.adapter = viewPagerAdapter
            // Groups are pushed before users, the same order the rebind branch uses below.
            viewPagerAdapter.updateGroups(placeholder.groups)
            viewPagerAdapter.updateUsers(placeholder.users)
            // The adapter must be set before TabLayoutMediator.attach() below, which throws when
            // the ViewPager2 has no adapter. It starts with empty lists, and groups and users
            // are passed to it right after it is set, and through the update branch on later binds.
            Log.d(TAG, "ViewPager2 adapter 已设置: ${tabsHolder.viewPager.adapter}")
            
            // 获取 context 用于设置 Tab 文字
            val tabsContext = holder.itemView.context
            
            // 设置整个 RecyclerView item 的背景为白色
            holder.itemView.setBackgroundColor(Color.WHITE)
            
            // 将 TabLayout 附加到 ViewPager2
            // 使用 TabLayoutMediator 管理 TabLayout 和 ViewPager2
            TabLayoutMediator(
                tabsHolder.tabLayout,
                tabsHolder.viewPager,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    tab.text = if (position == 0) {
                        // Position 0 gets the group label and every other position gets the user
                        // label; if the adapter reported three pages, tabs 1 and 2 would both read
                        // as users.
                        tabsContext.getString(R.string.ralnotor_app_recommend_tabs_group)
                    } else {
                        tabsContext.getString(R.string.ralnotor_app_recommend_tabs_user)
                    }
                }
            ).attach()
            
            // 监听 Tab 选中状态变化，更新选中文字样式
            tabsHolder.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Every callback restyles all tabs, not just the one passed in, so the selected
                // and unselected looks cannot drift apart.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    applyTabStyles(holder)
                }
                
                // On a switch both this and onTabSelected run, so the tabs are restyled twice; the
                // second pass sees the final selection.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    applyTabStyles(holder)
                }
                
                // When tab 0 is already selected as the mediator attaches, the select() call below
                // lands here instead of onTabSelected, and restyling in this callback is what
                // gives the first bind its bold label; if the pager has no pages there is no tab 0
                // and nothing is styled.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    applyTabStyles(holder)
                }
            })
            
            // 确保第一个 Tab 被选中并设置默认选中文字样式为加粗
            tabsHolder.tabLayout.getTabAt(0)?.select()
            
            // 确保 TabLayout 和 ViewPager2 可见
            tabsHolder.tabLayout.visibility = View.VISIBLE
            tabsHolder.viewPager.visibility = View.VISIBLE
            
            Log.d(TAG, "Tab + ViewPager2 初始化完成，TabLayout tab 数量: ${tabsHolder.tabLayout.tabCount}, ViewPager2 adapter: ${tabsHolder.viewPager.adapter}")
            
            // 延迟检查，确保 ViewPager2 正确显示
            tabsHolder.viewPager.post {
                // Runs from the view's message queue after this bind returns, so the count it logs
                // is taken once the data pushed above has reached the adapter.
                Log.d(TAG, "ViewPager2 post: adapter=${tabsHolder.viewPager.adapter}, itemCount=${tabsHolder.viewPager.adapter?.itemCount}")
            }
        } else {
            // The lifecycle owner, mediator and listener from the first bind are kept; a rebind
            // never repeats that setup, so the owner chosen then serves this holder for as long as
            // it lives.
            Log.d(TAG, "更新 Tab 数据")
            
            // 更新 ViewPager2 适配器的数据
            val viewPagerAdapter = tabsHolder.viewPager.adapter as? TabsRecyclerViewAdapter
            // If the pager holds some other adapter type, the cast above yields null and both
            // updates are skipped.
            viewPagerAdapter?.updateGroups(placeholder.groups)
            viewPagerAdapter?.updateUsers(placeholder.users)
        }
    }
    
    /**
     * 应用 Tab 样式：选中加粗+黑色，未选中常规+灰色
     */
    private fun applyTabStyles(holder: RecyclerView.ViewHolder) {
        // Tabs whose view is null are skipped, and a tab with no TextView inside still gets its
        // background changed but no text styling.
        val tabsHolder = holder as RecommendTabsHolder
        for (i in 0 until tabsHolder.tabLayout.tabCount) {
            val tab = tabsHolder.tabLayout.getTabAt(i)
            tab?.let {
                // 尝试找到 Tab 中的 TextView
                val tabView = it.view
                if (tabView != null) {                    
                    val textView = findTextViewInView(tabView)
                    val isSelected = it.isSelected
                    
                    // 设置背景和样式
                    if (isSelected) {
                        // 选中状态：设置选中背景，加粗深色文字
                        tabView.setBackgroundResource(R.drawable.cc_square_recommend_tab_select_bg)
                        // Fake bold is set on the text paint, so the weight changes without
                        // swapping the typeface.
                        textView?.paint?.isFakeBoldText = true
                        textView?.setTextColor(Color.parseColor("#2F3742"))
                    } else {
                        // 未选中状态：清除背景，设置灰色文字
                        tabView.setBackgroundColor(Color.TRANSPARENT)
                        textView?.paint?.isFakeBoldText = false
                        textView?.setTextColor(Color.parseColor("#687583"))
                    }
                }
            }
        }
    }
    
    /**
     * 在 View 树中查找 TextView
     */
    private fun findTextViewInView(view: View): TextView? {
        // Depth-first search in child order that returns the first TextView found; for a tab view
        // with children [ImageView, TextView], the ImageView is neither a TextView nor a
        // ViewGroup, so the TextView is returned.
        if (view is TextView) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                val result = findTextViewInView(child)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    /**
     * 获取导航栏高度
     */
    private fun getNavigationBarHeight(context: Context): Int {
        return try {
            val resources = context.resources
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0
        } catch (e: Exception) {
            0
        }
    }
}
