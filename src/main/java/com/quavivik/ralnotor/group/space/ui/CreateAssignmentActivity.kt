/*
 * Shows the entry page for creating an assignment, where only the close and online options respond
 * and the library import option is drawn disabled. onCreate reads the group id and an optional
 * business type from the intent, and onClick hands both to the CCGroupZoneRouter service. An
 * observer registered with GroupZoneUINotify in onCreate and removed in onDestroy closes the page
 * when a matching notification arrives. Every exit runs through the overridden finish, which plays
 * the slide-out transition.
 */
package com.quavivik.ralnotor.group.space.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO
import com.quavivik.ralnotor.widget.LoadingStatusLayout

/**
 * 创建作业入口选择页面
 */
class CreateAssignmentActivity : BaseActivity(), View.OnClickListener {
    private var mLoadingStatusLayout: LoadingStatusLayout? = null
    private var mContentView: View? = null
    private var mCloseView: View? = null
    private var mOnlineView: View? = null
    private var mLibraryImportView: View? = null
    private var hasGotoWeb: Boolean = false
    private var isSeller: Boolean = false

    /**
     * 群ID
     */
    private var mGroupId: Long = 0

    /**
     * Stays -1 when the intent lacks the extra, and onClick treats any negative value as absent.
     */
    private var mBusinessInfoType: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.cc_group_space_activity_create_assignment)
        mLoadingStatusLayout = this.findViewById<View>(R.id.loading_layout) as? LoadingStatusLayout
        mContentView = findViewById(R.id.content_view)
        mCloseView = findViewById(R.id.cc_group_space_view_create_assignment_close)
        mOnlineView = findViewById(R.id.cc_group_space_create_assignment_online)
        mLibraryImportView = findViewById(R.id.cc_group_space_create_assignment_import)

        (mLibraryImportView?.findViewById<View>(R.id.image) as? ImageView)?.setImageDrawable(resources.getDrawable(R.drawable.cc_group_space_create_assignment_import_disable))
        (mLibraryImportView?.findViewById<View>(R.id.title) as? TextView)?.text = getString(R.string.cc_group_space_create_assignment_import_title)
        (mLibraryImportView?.findViewById<View>(R.id.title) as? TextView)?.setTextColor(resources.getColor(R.color.cc_group_space_create_assignment_import_title_disable))
        (mLibraryImportView?.findViewById<View>(R.id.subtitle) as? TextView)?.text = getString(R.string.cc_group_space_create_assignment_import_subtitle_disable)
        (mLibraryImportView?.findViewById<View>(R.id.subtitle) as? TextView)?.setTextColor(resources.getColor(R.color.cc_group_space_create_assignment_import_title_disable))

        mCloseView?.setOnClickListener(this)
        mOnlineView?.setOnClickListener(this)
        // A null listener leaves the import entry inert, which matches the disabled image, colors
        // and subtitle set above.
        mLibraryImportView?.setOnClickListener(null)

        // The retry callback is empty, so retry taps do nothing here.
        mLoadingStatusLayout?.setOnRetryListener { }

        mGroupId = intent.getLongExtra("business", 0)
        mBusinessInfoType = intent.getIntExtra("businessInfoType", -1)

        // This pairs with the unregister in onDestroy. mRefreshObserver is a property set at
        // construction, so it is already non-null here.
        GroupZoneUINotify.getInstance().registerAssignmentHandleSuccessNotify(mRefreshObserver)
    }

    override fun onClick(v: View?) {
        if (FastClickLimitUtil.isFastClick()) {
            return
        }

        val id = v?.id

        if (id == R.id.cc_group_space_view_create_assignment_close) {
            finish()
        } else if (id == R.id.cc_group_space_create_assignment_online) {
            val router = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
            // If no router service is registered, nothing happens and the page stays open.
            if (router != null) {
                if (mBusinessInfoType < 0) {
                    router.gotoCreateAssignment(null, this, mGroupId)
                } else {
                    // When a business type is present, the call adds a fixed "1" and that type, so
                    // type 2 passes "1" and 2.
                    router.gotoCreateAssignment(null, this, mGroupId, "1", mBusinessInfoType)
                }
                this.finish()
            }
        }
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish, so the exit animation applies to close taps, router
        // launches and observer-driven closes alike.
        this.overridePendingTransition(R.anim.cc_comment_anim_intent_nothing, R.anim.cc_comment_anim_intent_out_to_bottom)
    }

    override fun onDestroy() {
        super.onDestroy()

        GroupZoneUINotify.getInstance().unregisterAssignmentHandleSuccessNotify(mRefreshObserver)
    }

    /**
     * A null payload or any makeType other than 1000 is ignored, and the page stays open.
     */
    private val mRefreshObserver = ConcurrentPublisher.Observer<ZoneNotifyVO> { t ->
        if (t != null) {
            // 作业处理成功后关闭入口页
            if (t.makeType == 1000) {
                finish()
            }
        }
    }
}
