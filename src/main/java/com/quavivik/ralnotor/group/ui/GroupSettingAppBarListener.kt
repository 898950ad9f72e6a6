/*
 * Switches the collapsing header between two looks. When the app bar collapses, the toolbar
 * appears and the status bar uses light mode. In every other state, the toolbar is hidden and
 * light mode is turned off.
 */
package com.quavivik.ralnotor.group.ui

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.ralnotor.widget.AppBarStateChangeListener

class GroupSettingAppBarListener internal constructor(
    private val toolbar: View,
    private val fragment: GroupSettingFragment
) : AppBarStateChangeListener() {
    override fun onStateChanged(
        appBarLayout: AppBarLayout,
        state: State
    ) {
        when (state) {
            State.COLLAPSED -> {
                toolbar.visibility = View.VISIBLE
                // The status bar call is skipped once the activity has finished, but the toolbar
                // visibility is still set.
                if (!fragment.isActivityFinished) {
                    StatusBarUtils.setStatusBarLightMode(fragment.activity, true)
                }
            }
            State.EXPANDED -> {
                toolbar.visibility = View.GONE
                if (!fragment.isActivityFinished) {
                    StatusBarUtils.setStatusBarLightMode(fragment.activity, false)
                }
            }
            else -> {
                // Every state other than COLLAPSED and EXPANDED gets the same treatment as
                // EXPANDED.
                toolbar.visibility = View.GONE
                if (!fragment.isActivityFinished) {
                    StatusBarUtils.setStatusBarLightMode(fragment.activity, false)
                }
            }
        }
    }
}
