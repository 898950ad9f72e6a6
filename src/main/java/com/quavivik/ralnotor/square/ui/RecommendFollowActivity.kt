package com.quavivik.ralnotor.square.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.uikit.AbstractActivity

/**
 * 推荐关注页：关注页头部的按钮打开它，两个标签页分别是推荐小组（RecommendGroupFragment）和推荐用户
 * （RecommendUserFragment）。
 */
class RecommendFollowActivity : AbstractActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, RecommendFollowActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ralnotor_app_activity_recommend_follow)
        val viewPager: ViewPager2 = findViewById(R.id.view_pager)
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment =
                if (position == 0) RecommendGroupFragment.newInstance() else RecommendUserFragment.newInstance()
        }
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.ralnotor_app_recommend_tabs_group else R.string.ralnotor_app_recommend_tabs_user)
        }.attach()
    }
}
