/*
 * Hosts a CategoriesFragment under a navigation bar whose back button finishes the activity and
 * whose title comes from a string resource.
 */
package com.quavivik.ralnotor.discover.core.trend

import android.os.Bundle
import android.view.View
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.BaseFragmentActivity
import com.quavivik.ralnotor.discover.core.common.widget.CommonNavigateBar
import com.quavivik.ralnotor.discover.core.trend.fragment.CategoriesFragment

class CategoriesActivity:BaseFragmentActivity() {
    private var bar: CommonNavigateBar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.discover_activity_categories)
        bar = findViewById<View>(R.id.content_bar) as CommonNavigateBar
        bar?.setCallback(object :CommonNavigateBar.CommonNavigateBarCallback{
            override fun onBackClick(v: View) {
                finish()
            }

        })
        bar?.setBarTitle(getString(R.string.discover_activity_categories_title))
        // replace runs on every onCreate, including after recreation, so it swaps in a fresh
        // fragment instead of keeping one restored by the fragment manager.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, CategoriesFragment())
            .commitAllowingStateLoss()

    }

}
