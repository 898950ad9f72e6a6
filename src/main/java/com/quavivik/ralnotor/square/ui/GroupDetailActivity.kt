/*
 * Shows one group's avatar, name and member count and lets the user confirm it, returning its id
 * and name to the caller as an activity result. The id and name arrive as intent extras written by
 * start, are read in onCreate, and the name is shown at once. The group list request then fills
 * the screen through updateGroupInfo. groupInfo links the request callback and the confirm button:
 * it stays null until the request answers, by success or failure, so confirming earlier only shows
 * a toast. All three click listeners ignore repeat taps through a shared timestamp map keyed by
 * the view's string form.
 */
package com.quavivik.ralnotor.square.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.quavivik.ralnotor.comment.remote.GroupApi
import com.quavivik.ralnotor.comment.remote.model.GroupListResult
import com.quavivik.ralnotor.comment.remote.model.vo.GroupVO
import com.quavivik.ralnotor.common.callback.ServiceCallBack
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.utils.DebounceUtil
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.square.utils.UnifiedToastUtils
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.common.util.LogUtils

/**
 * 小组详情页
 */
class GroupDetailActivity : AbstractActivity() {

    companion object {
        private const val TAG = "GroupDetailActivity"
        /**
         * initData reads these keys, and start writes both of them, so any other launcher must put
         * the same keys.
         */
        const val EXTRA_GROUP_ID = "extra_group_id"
        const val EXTRA_GROUP_NAME = "extra_group_name"
        
        /**
         * Uses plain startActivity. groupName may be null, and then initView leaves the name view
         * as laid out until updateGroupInfo fills it.
         */
        fun start(activity: Activity, groupId: Long, groupName: String?) {
            val intent = Intent(activity, GroupDetailActivity::class.java).apply {
                putExtra(EXTRA_GROUP_ID, groupId)
                putExtra(EXTRA_GROUP_NAME, groupName)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * -1 is the fallback when the extra is missing. It is still used for the list lookup and
     * copied into the fallback GroupVO.
     */
    private var groupId = -1L
    private var groupName: String? = null
    
    /**
     * Null until a loadGroupDetail callback assigns it, whether the request succeeds or fails. The
     * confirm button reads it before building the result.
     */
    private var groupInfo: GroupVO? = null

    // UI 组件
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var ivGroupAvatar: ImageView
    private lateinit var tvGroupName: TextView
    private lateinit var tvGroupDescription: TextView
    private lateinit var tvMemberInfo: TextView
    private lateinit var rbSelect: RadioButton
    private lateinit var tvConfirm: TextView

    /**
     * The order matters: initView needs groupName from initData, the listeners use the lateinit
     * views, and the request callbacks write to those views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ralnotor_app_activity_group_detail)
        
        initData()
        initView()
        initListener()
        loadGroupDetail()
    }

    private fun initData() {
        groupId = intent.getLongExtra(EXTRA_GROUP_ID, -1L)
        groupName = intent.getStringExtra(EXTRA_GROUP_NAME)
    }

    private fun initView() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        ivGroupAvatar = findViewById(R.id.iv_group_avatar)
        tvGroupName = findViewById(R.id.tv_group_name)
        tvGroupDescription = findViewById(R.id.tv_group_description)
        tvMemberInfo = findViewById(R.id.tv_member_info)
        rbSelect = findViewById(R.id.rb_select)
        tvConfirm = findViewById(R.id.tv_confirm)
        
        tvTitle.text = getString(R.string.ralnotor_app_deliver_group)
        groupName?.let { tvGroupName.text = it }
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            // 500ms 内的重复点击忽略
            val key = it.toString()
            if (DebounceUtil.debounce[key] == null) {
                DebounceUtil.debounce[key] = System.currentTimeMillis()
            } else {
                if (System.currentTimeMillis() - DebounceUtil.debounce[key]!! <= 500L) {
                    DebounceUtil.debounce[key] = System.currentTimeMillis()
                    return@setOnClickListener
                }
                DebounceUtil.debounce[key] = System.currentTimeMillis()
            }
            finish()
        }
        
        // Sets the button back to checked on every accepted tap, so once tapped it stays selected.
        rbSelect.setOnClickListener {
            // 500ms 内的重复点击忽略
            val key = it.toString()
            if (DebounceUtil.debounce[key] == null) {
                DebounceUtil.debounce[key] = System.currentTimeMillis()
            } else {
                if (System.currentTimeMillis() - DebounceUtil.debounce[key]!! <= 500L) {
                    DebounceUtil.debounce[key] = System.currentTimeMillis()
                    return@setOnClickListener
                }
                DebounceUtil.debounce[key] = System.currentTimeMillis()
            }

            // 保持radiobutton的选中状态
            rbSelect.isChecked = true
        }
        
        tvConfirm.setOnClickListener {
            // 500ms 内的重复点击忽略
            val key = it.toString()
            if (DebounceUtil.debounce[key] == null) {
                DebounceUtil.debounce[key] = System.currentTimeMillis()
            } else {
                if (System.currentTimeMillis() - DebounceUtil.debounce[key]!! <= 500L) {
                    DebounceUtil.debounce[key] = System.currentTimeMillis()
                    return@setOnClickListener
                }
                DebounceUtil.debounce[key] = System.currentTimeMillis()
            }

            // 确认按钮：rbSelect处于选中状态且已有小组信息时才返回结果，否则提示先选择
            if (rbSelect.isChecked && groupInfo != null) {
                // 返回选中的小组信息给上级页面
                val resultIntent = Intent().apply {
                    // The non-null assertions follow the groupInfo check in the if condition. The
                    // caller must read these exact literal keys.
                    putExtra("result_group_id", groupInfo!!.groupId)
                    putExtra("result_group_name", groupInfo!!.groupName)
                }
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } else {
                UnifiedToastUtils.show(this, "请先选择小组")
            }
        }
    }

    private fun loadGroupDetail() {
        // 调用后端接口 GroupApi.selfGroupList 来展示
        
        // 使用较大的 pageSize 来尽可能获取所有小组，然后在代码中过滤
        // 注意：如果小组数量超过 100，可能会获取不到
        GroupApi.selfGroupList(100, 0, object : ServiceCallBack<GroupListResult> {
            // items may be null at any level. A null list gives a null currentGroup, which leads
            // to the same fallback as a missing match.
            override fun onSuccess(result: GroupListResult?) {
                
                val groups = result?.getData()?.items
                // 在返回的数据列表中找到相同 groupId 的小组
                val currentGroup = groups?.find { it.groupId == groupId }
                
                if (currentGroup != null) {
                    // 找到对应的小组，显示详细信息
                    groupInfo = currentGroup
                    updateGroupInfo()
                } else {
                    // 未找到对应的小组，使用传入的默认数据
                    groupInfo = GroupVO().apply {
                        // The qualified this is needed because GroupVO has properties with the
                        // same names, and plain names would assign them to themselves.
                        this.groupId = this@GroupDetailActivity.groupId
                        this.groupName = this@GroupDetailActivity.groupName
                    }
                    updateGroupInfo()
                }
            }
            
            // Builds the same fallback as a missing match, so after a failure the screen and the
            // confirm button behave as if the group was not found.
            override fun onFailure(result: Int?, resultMsg: String?) {
                LogUtils.e(TAG, "加载小组详情失败: result=$result, resultMsg=$resultMsg")
                
                // 加载失败时，使用传入的默认数据显示
                groupInfo = GroupVO().apply {
                    this.groupId = this@GroupDetailActivity.groupId
                    this.groupName = this@GroupDetailActivity.groupName
                }
                updateGroupInfo()
            }
        })
    }

    /**
     * Does nothing while groupInfo is null. Only the two request callbacks call it, after they
     * assign groupInfo.
     */
    private fun updateGroupInfo() {
        groupInfo?.let { group ->
            // 更新头像
            val avatarUrl = group.avatar
            if (!avatarUrl.isNullOrEmpty()) {
                // Passes 8dp converted to pixels together with the default avatar drawable. An
                // empty or null URL skips loading and sets the drawable directly.
                ivGroupAvatar.displayRoundImage(avatarUrl, DisplayUtil.dp2px(8f), R.drawable.ic_default_avatar)
            } else {
                ivGroupAvatar.setImageResource(R.drawable.ic_default_avatar)
            }
            
            // 更新小组名称
            val displayName = group.groupName ?: groupName ?: "未知小组"
            tvGroupName.text = displayName
            
            // 使用固定的描述文本
            tvGroupDescription.text = "约见美好世界,享受精彩人生!"
            
            // 更新成员信息
            val memberCount = group.memberCount
            // For example, memberCount 12 shows 12 in the joined text. Zero or negative counts,
            // including an unset count on a fallback GroupVO, show the fixed text.
            if (memberCount > 0) {
                tvMemberInfo.text = "${memberCount}人已加入"
            } else {
                tvMemberInfo.text = "蟪蛄春秋萤火已加入"
            }
        }
    }
}
