/*
 * Shows a row of category tabs bound to a ViewPager2, where page 0 is always a fixed recommended
 * page and the other pages come from the catalog list the view model emits. A load is requested by
 * initData, and a refresh is also triggered by an account change or a bus event. Each emission of
 * catalogUiState, collected while the fragment is resumed, prepends a synthetic recommended
 * category, stores the result in catalogList and rebuilds the tabs in initView. The more button
 * opens a popup listing the same categories, and picking one moves the pager. Opening and closing
 * the popup rotate the button and fade a mask view.
 */
package com.quavivik.ralnotor.square.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnUserChangedListener
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.Category
import com.quavivik.ralnotor.square.ui.web.viewmodel.CatelogViewModel
import com.quavivik.ralnotor.widget.LoadingStatusLayout

import kotlinx.coroutines.flow.collectLatest

import razerdp.basepopup.BasePopupWindow

class FeaturedFragment : BaseFragment() {
    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this).
     */
    private val viewModel by lazy { ViewModelProvider(this).get(CatelogViewModel::class.java) }
    /**
     * Each view is looked up once, on first access, through getLayoutView(), and that reference is
     * kept for the life of this fragment instance.
     */
    val ib_more by lazy { getLayoutView().findViewById<ImageButton>(R.id.ib_more) }
    val tb_catalog by lazy { getLayoutView().findViewById<TabLayout>(R.id.tb_catalog) }
    val v_mask by lazy { getLayoutView().findViewById<View>(R.id.v_mask) }
    val ll_catalog by lazy { getLayoutView().findViewById<LinearLayoutCompat>(R.id.ll_catalog) }
    val vp by lazy { getLayoutView().findViewById<ViewPager2>(R.id.vp) }
    val statusLayout by lazy { getLayoutView().findViewById<LoadingStatusLayout>(R.id.square_loading_status_layout) }
    companion object {
        @JvmStatic
        fun newInstance() = FeaturedFragment().apply {
                    arguments = Bundle()
                }
    }
    override fun getLayoutId() = R.layout.fragment_featured
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Paired with the unregister in onDestroyView, so account changes are only heard while the
        // fragment has a view.
        CCAccountNotifyManager.getInstance().registerUserChangedListener(mAccountChangedListener)
        return super.onCreateView(inflater, container, savedInstanceState)
    }
    override fun onDestroyView() {
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(mAccountChangedListener)
        super.onDestroyView()
    }
    /**
     * Registered at LOWEST priority; on a user change it reloads through initData, which calls the
     * non-forced getCatalog().
     */
    private val mAccountChangedListener: OnUserChangedListener =
        object : OnUserChangedListener(ListenerPriority.LOWEST) {
            override fun onUserChanged() {
                super.onUserChanged()
                initData()
            }
        }

    /**
     * Collection of catalogUiState is set up in initFlowData before initData asks for the first
     * load.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListener()
        initFlowData()
        initData()
    }

    private fun initListener() {
        ib_more.setOnClickListener { _ ->
            showPopUp(catalogList)
        }
    }

    private fun initFlowData() {
        // Any Int posted on this key forces a reload with getCatalog(true), whatever its value;
        // the observer is tied to viewLifecycleOwner.
        ClassXDataBus.with<Int>("event_refresh_square_type")
            .observe(viewLifecycleOwner, Observer {
                viewModel.getCatalog(true)
            })
        repeatOnResume {
            // With collectLatest, a new emission cancels work still running for the previous one.
            viewModel.catalogUiState.collectLatest {
                // The first tab is always the recommended one
                var infos = mutableListOf<Category>().apply {
                    add(
                        Category(-1, -1L, getString(R.string.ralnotor_app_recommand_tag))
                    )
                    addAll(it)
                }
                // Assigned before initView because the adapter and mediator read catalogList at
                // call time instead of holding their own copy.
                catalogList = infos
                initView()
            }
        }
    }

    private fun initData() {
        viewModel.getCatalog()
    }

    /**
     * Stays empty until the first emission, so a click on ib_more before then opens the popup with
     * no entries.
     */
    var catalogList: List<Category> = mutableListOf()
    private val tabList = mutableListOf<TabLayout.Tab>()
    private var catalogMediator: TabLayoutMediator? = null
    fun initView() {
        // A size of 1 means only the synthetic recommended entry exists, for example when the view
        // model emits an empty list, so the tab row is hidden.
        if (catalogList.size == 1) {
            ll_catalog.visibility = View.GONE
        } else {
            ll_catalog.visibility = View.VISIBLE
        }
        vp.isUserInputEnabled = true
        // The adapter is built only once; later emissions only call notifyDataSetChanged, and it
        // then reads the updated catalogList.
        if (vp.adapter == null) {
            vp.adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int {
                    return catalogList.size
                }

                override fun createFragment(position: Int): Fragment {
                    return if (position == 0) {
                        RemmendSquareUIFragment.newInstance()
                    } else
                        CatelogSquareUIFragment.newInstance(
                            catalogList[position].categoryId.toString(),
                            catalogList[position].alias
                        )
                }

                // FragmentStateAdapter uses these ids and containsItem to decide which page
                // fragments survive notifyDataSetChanged, so categoryId values need to be
                // distinct, and the recommended page uses -1.
                override fun getItemId(position: Int): Long {
                    return catalogList[position].categoryId
                }

                override fun containsItem(itemId: Long): Boolean {
                    return catalogList.any { it.categoryId == itemId }
                }
            }
        } else {
            vp.adapter?.notifyDataSetChanged()
        }

        // The previous mediator is detached and tabList is emptied so that attaching the new
        // mediator refills it with exactly one tab per page.
        catalogMediator?.detach()
        tabList.clear()
        val tabLayoutMediator =
            TabLayoutMediator(
                tb_catalog,
                vp
            ) { tab, position ->
                tab.customView = TextView(activity).apply {
                    text = catalogList[position].alias
                }
                tab.tag = catalogList[position]
                // Inserting at position relies on the mediator configuring tabs in order starting
                // from 0; a gap would throw.
                tabList.add(position, tab)
            }

        // The tag holds the currently selected Category and is read by showPopUp to preselect an
        // entry. It is reset to the recommended entry, which always exists here because initView
        // runs only after the prepend.
        tb_catalog.tag = catalogList[0]
        tb_catalog.addOnTabSelectedListener(tabListener)
        if (!tabLayoutMediator.isAttached) tabLayoutMediator.detach()
        tabLayoutMediator.attach()
        catalogMediator = tabLayoutMediator

    }

    /**
     * Restyles every tab on each selection: the selected tab gets fake bold text and the darker
     * colour, and the others are drawn regular in the lighter colour, all at 14sp.
     */
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            tb_catalog.tag = tab.tag
            for (it1 in tabList) {
                val tv = it1.customView as TextView
                val sb = SpannableStringBuilder(tv.text).apply {
                    // The span covers the whole label, and its updateMeasureState is empty, so the
                    // bold change affects drawing only and not the measured text width.
                    setSpan(
                        object : MetricAffectingSpan() {
                            override fun updateDrawState(tp: TextPaint) {
                                tp.isFakeBoldText = it1 == tab
                            }

                            override fun updateMeasureState(p: TextPaint) {}
                        },
                        0,
                        tv.text.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    tv.text = this
                }
                if (it1 == tab) {
                    tv.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        14f
                    )
                    tv.setTextColor(Color.parseColor("#28292A"))
                } else {
                    tv.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        14f
                    )
                    tv.setTextColor(Color.parseColor("#9C9BA7"))
                }
            }
            // Fires on every selection, including one caused by the popup moving the pager,
            // because the mediator keeps the selected tab in step with the current page.
            BIReportHammer.create()
                .buildEvent(context, "moments_explore_frontcategory_switch").commit();
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

    }

    private fun showPopUp(catalogList: List<Category>) {
        // The popup receives its own mutable copy of the list.
        CatalogPopupWindow(requireActivity(), catalogList.toMutableList()).apply {
            setBackgroundColor(resources.getColor(R.color.ralnotor_app_color_00FFFFFF))
            (tb_catalog.tag as? Category)?.let { setSelect(it.categoryId) }
            // Example: clicking the category at index 3 sets selectTabIndex to 3 and jumps the
            // pager there without smooth scrolling. If no id matches, the value from the previous
            // click in this popup, or 0, is used.
            var selectTabIndex = 0
            setMOnClickItem { it ->
                catalogList.forEachIndexed { index, catalog ->
                    if (it.categoryId == catalog.categoryId) {
                        selectTabIndex = index
                    }
                }
                vp.setCurrentItem(selectTabIndex, false)
            }
            // Before the popup shows, the button is rotated from 0 to 180 degrees and the mask is
            // faded in, both over 200 ms. The mask becomes visible at alpha 0 when the fade
            // starts.
            setOnBeforeShowCallback { _, _, _ ->
                val rotateAnim = ObjectAnimator.ofFloat(ib_more, "rotation", 0f, 180f).apply {
                    duration = 200
                }
                val alphaAnim = ObjectAnimator.ofFloat(v_mask, "alpha", 0f, 1f).apply {
                    duration = 200
                }
                alphaAnim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        v_mask.alpha = 0f
                        v_mask.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}

                })
                val animSet = AnimatorSet()
                animSet.playTogether(rotateAnim, alphaAnim)
                animSet.start()
                true
            }.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                // Reverses the show animation, and the mask is set to GONE only after the fade-out
                // ends, so it stays visible while it fades.
                override fun onDismiss() {
                    val rotateAnim = ObjectAnimator.ofFloat(ib_more, "rotation", 180f, 0f).apply {
                        duration = 200
                    }
                    val alphaAnim = ObjectAnimator.ofFloat(v_mask, "alpha", 1f, 0f).apply {
                        duration = 200
                    }
                    alphaAnim.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            v_mask.visibility = View.GONE
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}

                    })
                    val animSet = AnimatorSet()
                    animSet.playTogether(rotateAnim, alphaAnim)
                    animSet.start()
                }

            })
        }.showPopupWindow(ll_catalog)
    }
}
