/*
 * Opens a floor list page. startActivity packs the floor id, name, page type and interest page id
 * into the intent and fixes floorType to "3". onCreate then titles the navigation bar with
 * floorName and passes the whole extras bundle to FloorContentListPageFragment. The back button
 * finishes the activity.
 */
package com.quavivik.ralnotor.discover.core.trend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.widget.CommonNavigateBar
import com.quavivik.ralnotor.discover.core.trend.fragment.FloorContentListPageFragment
import com.quavivik.ralnotor.uikit.AbstractActivity

/**
 * @description 楼层列表页 Activity
 */
class CommentListActivity: AbstractActivity()  {
    private var bar: CommonNavigateBar? = null

    companion object {
        /**
         * Use this entry point rather than a bare intent: the fragment receives these extras
         * unchanged, and the bar title reads "floorName" from them.
         */
        fun startActivity(
            context: Context, floorId: String,floorName:String, pageType: String,interestPageId:String
        ) {
            val intent = Intent(context, CommentListActivity::class.java)
            intent.putExtra("floorId", floorId)
            intent.putExtra("floorType", "3")
            intent.putExtra("floorName", floorName)
            intent.putExtra("pageType", pageType)
            intent.putExtra("interestPageId", interestPageId)
            context.startActivity(intent)
        }
    }

    override fun getPath(): String {
        return "https://www.app-host.example/fake_url/jump_from_app?source=1.5.2"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discover_activity_comment_list)

        bar = findViewById<View>(R.id.content_bar) as CommonNavigateBar
        bar?.setCallback(object : CommonNavigateBar.CommonNavigateBarCallback {
            override fun onBackClick(v: View) {
                finish()
            }
        })
        // getStringExtra returns null if the activity was started without "floorName".
        bar?.setBarTitle(intent.getStringExtra("floorName"))
        // The full extras bundle is forwarded, so every key set in startActivity, including
        // floorType "3", reaches the fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, FloorContentListPageFragment.newInstance(intent.extras))
            .commitAllowingStateLoss()
    }
}
