/*
 * Shows one channel's content page. Callers start it through startActivity with a params string,
 * and onCreate reads a map from the intent. The page closes at once if that map is missing, empty
 * or lacks "channelId"; otherwise ChannelContentFragment is shown under a navigation bar. The bar
 * title comes from "title", or later from the fragment through UpdateParentTitle.
 */
package com.quavivik.ralnotor.discover.core.ancient

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.extension.getParamsMap
import com.quavivik.ralnotor.discover.core.ancient.fragment.ChannelContentFragment
import com.quavivik.ralnotor.discover.core.common.BaseFragmentActivity
import com.quavivik.ralnotor.discover.core.common.widget.CommonNavigateBar

class ChannelActivity : BaseFragmentActivity(), UpdateParentTitle {

    private var bar: CommonNavigateBar? = null
    /**
     * This stays empty when no "title" is passed, and only then does onUpdateParentTitle change
     * the bar title.
     */
    private var channelName = ""

    companion object {

        /**
         * onCreate reads this extra back through getParamsMap.
         */
        fun startActivity(context: Context, params: String?) {
            val intent = Intent(context, ChannelActivity::class.java)
            intent.putExtra("params", params)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.discover_activity_ancient_channel)

        bar = findViewById<View>(R.id.content_bar) as CommonNavigateBar

        val map = intent.getParamsMap()
        if (map == null || map.isEmpty()) {
            finish()
            return
        }

        // When "channelId" is missing, the page finishes before the back callback or the fragment
        // is set up.
        val channelId = map["channelId"] ?: run {
            finish()
            return
        }

        bar?.callback = object : CommonNavigateBar.CommonNavigateBarCallback {
            override fun onBackClick(view: View) {
                finish()
            }
        }

        channelName = map["title"] ?: ""
        bar?.setBarTitle(channelName)
        val fragment = ChannelContentFragment.newInstance(
            channelId, channelName, false)
        // The commit runs later on the main thread, so the listener assigned next is in place
        // before the fragment starts.
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss()
        fragment.mUpdateParentTitle=this
    }

    /**
     * A non-empty title from the fragment replaces the bar title only when the params gave no
     * title.
     */
    override fun onUpdateParentTitle(title: String?) {
        //更新title
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(channelName))
            bar?.setBarTitle(title)
    }
}
