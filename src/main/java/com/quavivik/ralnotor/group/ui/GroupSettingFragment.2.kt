package com.quavivik.ralnotor.group.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralnotor.support.tool.clickThrottleFirstObservable
import com.ralnotor.support.tool.rxjava.bind
import com.ralnotor.support.tool.subscribe
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.core.imageloader.HJImageLoader
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.nostra13.universalimageloader.core.DisplayImageOptions
import java.util.Observer

class GroupSettingFragment : AbstractFragment(), View.OnClickListener, Observer, CCDataChangeListener {

    /**
     * Stays 0 until bindHeaderView sets it to the default header background color.
     */
    private var mStatusBarColor = 0

    private lateinit var mGroupHeaderMemberText: TextView

    private lateinit var mGroupSellerView: View

    private lateinit var mGroupSellerNameView: TextView

    private lateinit var mGroupSellerAvatarView: ImageView

    private lateinit var mShareView: ImageView

    private lateinit var mHeaderShareView: ImageView

    private lateinit var mEffectiveView: TextView

    /**
     * Null until bindHeaderView fetches the default image options.
     */
    private var imageLoadOptions: DisplayImageOptions? = null

    private lateinit var navigateBarRootView: View

    private lateinit var navigateBarTitleTextView: TextView

    private lateinit var navigateBarBackImageView: ImageView

    private lateinit var navigateBarMoreImageView: ImageView

    private lateinit var headerRootView: View

    private lateinit var headerBackView: View

    private lateinit var headerMoreView: View

    private lateinit var headerGroupAvatarImageView: ImageView

    private lateinit var headerGroupNameTextView: TextView

    private lateinit var headerGroupNumberTextView: TextView

    private lateinit var headerGroupTypeView: ImageView

    private lateinit var headerGroupTypeVipView: ImageView

    /**
     * Must run before any other code reads the lateinit views below, or that access throws.
     * context!! throws if the fragment is not attached.
     */
    private fun bindHeaderView(rootView: View) {
        mStatusBarColor = context!!.resources.getColor(R.color.cc_group_setting_header_bg_default)
        StatusBarUtils.setStatusBarLightMode(activity, false)
        StatusBarUtils.setNavigationBarLightMode(activity)
        navigateBarRootView = rootView.findViewById<View>(R.id.group_setting_toolbar_rl)
        navigateBarTitleTextView =
            rootView.findViewById<View>(R.id.group_setting_toolbar_title) as TextView
        navigateBarBackImageView =
            rootView.findViewById<View>(R.id.group_setting_toolbar_back) as ImageView
        navigateBarMoreImageView =
            rootView.findViewById<View>(R.id.group_setting_toolbar_more) as ImageView

        // Toolbar and header each have their own back and more views, all routed to this
        // fragment's onClick, which must handle every one of these ids.
        navigateBarBackImageView.setOnClickListener(this)
        navigateBarMoreImageView.setOnClickListener(this)
        headerRootView = rootView.findViewById<View>(R.id.group_setting_header_root)
        headerBackView = rootView.findViewById<View>(R.id.group_setting_header_bar_back)
        headerMoreView = rootView.findViewById<View>(R.id.group_setting_header_bar_more)
        headerGroupAvatarImageView = rootView.findViewById<View>(R.id.groupAvatarImageView) as ImageView
        headerGroupNameTextView =
            rootView.findViewById<View>(R.id.group_setting_header_group_name) as TextView
        headerGroupNumberTextView =
            rootView.findViewById<View>(R.id.group_setting_header_group_number) as TextView
        headerGroupTypeView =
            rootView.findViewById<View>(R.id.group_setting_header_group_type) as ImageView
        headerGroupTypeVipView =
            rootView.findViewById<View>(R.id.group_setting_header_group_type_vip) as ImageView

        headerBackView.setOnClickListener(this)
        headerMoreView.setOnClickListener(this)

        //header View
        rootView.findViewById<View>(R.id.group_setting_header_cover_view)
                .setOnClickListener(this)
        imageLoadOptions = HJImageLoader.getInstance_v1().getDefaultImageOptions()

        mShareView = rootView.findViewById<ImageView>(R.id.group_setting_toolbar_share)
        // INVISIBLE keeps the icon's layout space while it is hidden.
        mShareView.setVisibility(View.INVISIBLE)
        // Share clicks go through a throttled observable rather than setOnClickListener, so
        // repeated taps are dropped.
        val shareViewSubscription = clickThrottleFirstObservable(mShareView).subscribe(this)
        // The subscription is bound to the activity, not to this fragment.
        shareViewSubscription.bind(activity)

        mHeaderShareView = rootView.findViewById<ImageView>(R.id.group_setting_header_bar_share)
        mHeaderShareView.setVisibility(View.INVISIBLE)
        val headerShareViewSubscription = clickThrottleFirstObservable(mHeaderShareView).subscribe(this)
        headerShareViewSubscription.bind(activity)

        mEffectiveView = rootView.findViewById<TextView>(R.id.groupEffectiveTextView)
        // GONE removes the view from layout until something shows it.
        mEffectiveView.setVisibility(View.GONE)
        mGroupSellerView = rootView
                .findViewById<View>(R.id.group_setting_header_seller_view)
        mGroupHeaderMemberText = rootView
                .findViewById<View>(R.id.group_setting_header_member_count) as TextView
        mGroupSellerNameView = rootView
                .findViewById<View>(R.id.group_setting_header_seller_name_view) as TextView
        mGroupSellerAvatarView = rootView
                .findViewById<View>(R.id.group_setting_header_seller_avatar_view) as ImageView
        mGroupSellerView.setOnClickListener(this)
    }
}
