/*
 * Shows a square page inside a ViewPager2 and offers a popup list of catalog categories.
 * Categories come from CatelogViewModel.catalogUiState. Each emission is stored in catalogList
 * with a recommended entry put first, and then the pager is rebuilt. The catalog is requested
 * again on an event-bus refresh event and whenever the account user changes. The more button opens
 * CatalogPopupWindow over ll_catalog, and the show and dismiss animations turn the button and fade
 * a mask view.
 */
package com.quavivik.ralnotor.square.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.animation.doOnEnd
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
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

class CatelogContainerFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): CatelogContainerFragment {
            return CatelogContainerFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_finding_container
    }

    /**
     * Created lazily and scoped to this fragment, so the getCatalog calls and the catalogUiState
     * collection all go through the same instance.
     */
    private val viewModel: CatelogViewModel by lazy {
        ViewModelProvider(this).get(CatelogViewModel::class.java)
    }

    /**
     * These views are looked up from layoutView on first access and cached after that, so none may
     * be read before the layout exists.
     */
    val ib_more: ImageButton by lazy {
        layoutView.findViewById(R.id.ib_more)
    }

    val tb_catalog: TabLayout by lazy {
        layoutView.findViewById(R.id.tb_catalog)
    }

    val v_mask: View by lazy {
        layoutView.findViewById(R.id.v_mask)
    }

    val ll_catalog: LinearLayoutCompat by lazy {
        layoutView.findViewById(R.id.ll_catalog)
    }

    val vp: ViewPager2 by lazy {
        layoutView.findViewById(R.id.vp)
    }

    val statusLayout: LoadingStatusLayout by lazy {
        layoutView.findViewById(R.id.square_loading_status_layout)
    }

    /**
     * Replaced as a whole on each emission. Index 0 is always the locally built recommended entry,
     * and the pager's item id is taken from it.
     */
    internal var catalogList: List<Category> = mutableListOf()

    private val tabList = mutableListOf<TabLayout.Tab>()

    /**
     * Registration here is paired with removal in onDestroyView, so the listener lives only as
     * long as the view and a recreated view does not register it twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        CCAccountNotifyManager.getInstance().registerUserChangedListener(mAccountChangedListener)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        CCAccountNotifyManager.getInstance().unregisterUserChangedListener(mAccountChangedListener)
        super.onDestroyView()
    }

    /**
     * Listeners and observers are wired before initData sends the first catalog request.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListener()
        initFlowData()
        initData()
    }

    private fun initListener() {
        ib_more.setOnClickListener {
            showPopUp(catalogList)
        }
    }

    private fun initFlowData() {
        // The observer is bound to viewLifecycleOwner, so it stops with the view. The true
        // argument is passed only on this refresh path.
        ClassXDataBus.with("event_refresh_square_type").observe(viewLifecycleOwner) {
            viewModel.getCatalog(true)
        }
        repeatOnResume {
            // collectLatest cancels the handling of an older list when a newer one arrives, so
            // only the most recent list reaches initView.
            viewModel.catalogUiState.collectLatest {
                // The recommended entry always comes first, followed by the loaded categories
                catalogList =
                    mutableListOf<Category>().apply {
                        add(Category(-1, -1, getString(R.string.ralnotor_app_recommand_tag)))
                        addAll(
                            it
                        )
                    }
                initView()
            }
        }
    }

    private fun initData() {
        viewModel.getCatalog()
    }

    /**
     * Called on every emission. It hides the catalog bar, turns off swiping, builds the adapter
     * only once and returns to page 0 without smooth scrolling.
     */
    private fun initView() {
        ll_catalog.visibility = View.GONE

        vp.isUserInputEnabled = false

        if (vp.adapter == null) {
            // Exactly one page is shown, always RemmendSquareUIFragment. Its id is the first
            // entry's categoryId, and FragmentStateAdapter uses getItemId and containsItem to
            // decide whether an existing page fragment is kept after a data change.
            vp.adapter = object : FragmentStateAdapter(this) {
                override fun createFragment(position: Int): Fragment {
                    return RemmendSquareUIFragment.newInstance()
                }

                override fun getItemId(position: Int): Long {
                    return catalogList[0].categoryId
                }

                override fun containsItem(itemId: Long): Boolean {
                    return catalogList[0].categoryId == itemId
                }

                override fun getItemCount(): Int {
                    return 1
                }
            }
        } else {
            // Notifying the existing adapter, instead of replacing it, keeps the current page
            // fragment as long as the first entry's id is unchanged.
            vp.adapter?.notifyDataSetChanged()
        }
        vp.setCurrentItem(0, false)
    }

    /**
     * Restyles every tab in tabList: the selected one is drawn fake-bold in a dark color, the
     * others regular in grey, all at 14sp. The tab's tag is copied onto tb_catalog, where
     * showPopUp reads it as the current Category.
     */
    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            tb_catalog.tag = tab.tag
            tabList.forEach {
                val view = it.customView as TextView
                // The span covers the whole text. Because only updateDrawState changes the paint,
                // bold is toggled without affecting text measurement.
                val builder: SpannableStringBuilder = SpannableStringBuilder(view.text)
                if (it == tab) {
                    builder.setSpan(
                        object : MetricAffectingSpan() {
                            override fun updateMeasureState(textPaint: TextPaint) {}

                            override fun updateDrawState(tp: TextPaint?) {
                                if (tp != null) {
                                    tp.isFakeBoldText = true
                                }
                            }
                        }, 0, view.text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )

                    view.text = builder
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    view.setTextColor(Color.parseColor("#28292A"))
                } else {
                    builder.setSpan(
                        object : MetricAffectingSpan() {
                            override fun updateMeasureState(textPaint: TextPaint) {}

                            override fun updateDrawState(tp: TextPaint?) {
                                if (tp != null) {
                                    tp.isFakeBoldText = false
                                }
                            }
                        }, 0, view.text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )

                    view.text = builder
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    view.setTextColor(Color.parseColor("#9C9BA7"))
                }
            }

            // One analytics event is sent for each tab selection.
            BIReportHammer.create().buildEvent(context, "moments_explore_frontcategory_switch").commit()
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    /**
     * The popup gets its own mutable copy of the list. Picking an item moves the pager to that
     * category's index in the list passed to this method.
     */
    private fun showPopUp(catalogList: List<Category>) {
        CatalogPopupWindow(requireActivity(), catalogList.toMutableList()).apply {
            setBackgroundColor(resources.getColor(R.color.ralnotor_app_color_00FFFFFF))
            // tb_catalog.tag is only assigned in onTabSelected. Until then the first entry of
            // catalogList is taken as the current selection.
            (tb_catalog.tag as? Category ?: catalogList.firstOrNull())?.let { setSelect(it.categoryId) }
            // Stays 0 when no categoryId matches, so an unmatched pick goes to the first page. The
            // loop does not stop at a match, so with duplicate ids the last one wins. For example,
            // with [recommended(-1), A(5), B(9)], picking B gives index 2.
            var selectTabIndex = 0
            setMOnClickItem { category ->
                catalogList.forEachIndexed { index, it ->
                    if (it.categoryId == category.categoryId)
                        selectTabIndex = index
                }
                vp.setCurrentItem(selectTabIndex, false)
            }
            // Before the popup shows, the more button turns from 0 to 180 degrees and the mask
            // fades in, both over 200 ms and in parallel. The callback then returns true.
            setOnBeforeShowCallback { anchorView, offsetX, offestY ->
                var animator__ib_more = ObjectAnimator.ofFloat(ib_more, "rotation", 0f, 180f).apply {
                    duration = 200L
                }
                var animator__v_mask = ObjectAnimator.ofFloat(v_mask, "alpha", 0f, 1f).apply {
                    duration = 200L
                }
                animator__v_mask.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    // Alpha is reset and the mask made visible when the fade-in starts, because
                    // the dismiss animation leaves it GONE.
                    override fun onAnimationStart(animation: Animator) {
                        v_mask.alpha = 0F
                        v_mask.visibility = View.VISIBLE
                    }
                })
                var set = AnimatorSet()
                set.playTogether(animator__ib_more, animator__v_mask)
                set.start()
                return@setOnBeforeShowCallback true
            }.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                // Reverses the show animation. The mask becomes GONE only after its fade-out ends,
                // so it stays drawn while fading.
                override fun onDismiss() {
                    var animator__ib_more = ObjectAnimator.ofFloat(ib_more, "rotation", 180f, 0f).apply {
                        duration = 200L
                    }

                    var animator__v_mask = ObjectAnimator.ofFloat(v_mask, "alpha", 1f, 0f).apply {
                        duration = 200L
                    }
                    animator__v_mask.doOnEnd {
                        v_mask.visibility = View.GONE
                    }
                    var set = AnimatorSet()
                    set.playTogether(animator__ib_more, animator__v_mask)
                    set.start()
                }
            }).showPopupWindow(ll_catalog)
        }
    }

    /**
     * Registered with the LOWEST priority. On a user change it calls initData, which requests the
     * catalog without the true flag used by the bus refresh.
     */
    private val mAccountChangedListener: OnUserChangedListener = object : OnUserChangedListener(
        ListenerPriority.LOWEST
    ) {
        override fun onUserChanged() {
            super.onUserChanged()
            initData()
        }
    }
}
