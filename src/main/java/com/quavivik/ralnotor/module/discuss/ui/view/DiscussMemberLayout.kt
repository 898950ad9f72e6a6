/*
 * Shows a vertical member list panel that starts hidden and is opened by showMemberListView, which
 * sizes a tappable blank strip above the list and then makes the layout visible. Tapping that
 * strip or the close icon hides the panel again. Member data, the group id and single-member
 * updates go straight to a DiscussMemberListAdapter, and setMemberList also tells the adapter
 * whether the panel is currently visible.
 */
package com.quavivik.ralnotor.module.discuss.ui.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.module.discuss.model.DiscussMemberInfo
import com.quavivik.ralnotor.module.discuss.ui.adapter.DiscussMemberListAdapter

/**
 * 圆桌用户列表组件
 */
class DiscussMemberLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val TAG = "DiscussMemberListView"

    private lateinit var mBlankClose: View
    private lateinit var mIvClose: ImageView
    private lateinit var mRvList: RecyclerView

    /**
     * Property initializers run before the init block, so this adapter already exists when
     * initView attaches it to the RecyclerView.
     */
    private val mAdapter = DiscussMemberListAdapter()
    init {
        inflate(context, R.layout.live_discuss_member_list, this)
        orientation = VERTICAL
        visibility = GONE
        initView()
    }

    private fun initView() {
        mBlankClose = findViewById(R.id.live_v_discuss_member_close)
        mIvClose = findViewById(R.id.live_iv_discuss_member_list_close)
        mRvList = findViewById(R.id.live_rv_discuss_member_lis)

        mBlankClose.setOnClickListener { visibility = GONE }
        mIvClose.setOnClickListener { visibility = GONE }

        mRvList.adapter = mAdapter
    }

    fun showMemberListView(blankBottom: Float, showUserName: Boolean) {
        // The height is set before the view leaves GONE, so the layout pass that follows the
        // visibility change picks it up.
        mBlankClose.layoutParams.height = calculateBlankHeight(blankBottom)
        visibility = View.VISIBLE
        mAdapter.setShowUserName(showUserName)
    }

    fun setMemberList(list: List<DiscussMemberInfo>) {
        mAdapter.setMemberList(list, visibility == View.VISIBLE)
    }

    fun setGroupId(groupId: Long) {
        mAdapter.setGroupId(groupId)
    }

    /**
     * 计算用户列表顶部的空白区域的高度
     * @param blankBottom 空白区域的底部坐标
     * @return 空白区域的高度 px
     */
    private fun calculateBlankHeight(blankBottom: Float): Int {
        LogUtils.d(TAG, "viewX $blankBottom")
        // A bottom of zero or less falls back to a third of the display height, truncated: a 2340
        // px tall display gives 772 px. A positive value such as 850.7 is truncated to 850.
        return if (blankBottom <= 0) {
            val point = Point()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).run {
                defaultDisplay.getSize(point)
            }
            (point.y * 0.33).toInt()
        } else blankBottom.toInt()
    }

    fun updateMemberList(memberInfo: DiscussMemberInfo) {
        mAdapter.updateMemberList(memberInfo)
    }
}
