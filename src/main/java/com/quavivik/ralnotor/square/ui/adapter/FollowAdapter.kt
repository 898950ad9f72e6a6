/*
 * Sets up the adapter for the follow tab. Its init block creates one RecycledViewPool, registers
 * six delegates with mDelegatesManager and passes that pool to each of them. It then passes a list
 * of child view ids to addchildClickView. Of the constructor arguments, only DynamicFollowDelegate
 * receives type. That delegate instance is also kept in a public field so callers can reach it
 * directly.
 */
package com.quavivik.ralnotor.square.ui.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.adapter.delegate.RalnoTorVideoFollowDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.DynamicFollowDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.FollowEmptyDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.OnFollowClickListener
import com.quavivik.ralnotor.square.ui.adapter.delegate.RecommandFollowDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.RecommendTabsDelegate
import com.quavivik.ralnotor.square.ui.adapter.delegate.TitleDelegate

/**
 * 首页-关注tab适配器
 *
 * 说明：
 * - 这是【首页-关注tab】使用的适配器
 * - 包含推荐关注Tab的Delegate
 */
class FollowAdapter(context: Context, list: MutableList<MutiTypeItem>, type: Int, private val onFollowClickListener: OnFollowClickListener? = null) :
        HeaderFooterMutiAdapter<MutiTypeItem>(context, list) {
    
    /**
     * This val is assigned inside the apply lambda in init. Kotlin accepts that because apply is
     * inline and runs its block exactly once, so the field is always set before construction ends.
     */
    val dynamicFollowDelegate: DynamicFollowDelegate

    init {
        android.util.Log.d("FollowAdapter", "FollowAdapter 初始化 - 这是首页关注Tab使用的Adapter")
        
        // One pool instance is handed to every delegate below, so all six share the same recycled
        // view storage.
        val recycledViewPool = RecyclerView.RecycledViewPool()
        mDelegatesManager.apply {
            // RecommendTabs
            addDelegate(RecommendTabsDelegate(context, recycledViewPool))
            android.util.Log.d("FollowAdapter", "已注册 RecommendTabsDelegate")
            // Title
            addDelegate(TitleDelegate(context, recycledViewPool))
            // Dynamic
            dynamicFollowDelegate = DynamicFollowDelegate(context, type, recycledViewPool)
            addDelegate(dynamicFollowDelegate)
            // RalnoTor
            addDelegate(RalnoTorVideoFollowDelegate(context, recycledViewPool))
            // FollowEmpty
            addDelegate(FollowEmptyDelegate(context, recycledViewPool))
            // RecommandFollow
            addDelegate(RecommandFollowDelegate(context, recycledViewPool))
        }

        addchildClickView(R.id.tv_content,R.id.iv_group_avatar,R.id.tv_group_nickname,R.id.iv_avatar,R.id.tv_nickname,R.id.tv_like,R.id.ll_like,R.id.tv_collect,R.id.ll_collect, R.id.iv_more, R.id.rl_ralnotor,R.id.tv_follow,R.id.tv_comment,R.id.ll_comment)
    }
}
