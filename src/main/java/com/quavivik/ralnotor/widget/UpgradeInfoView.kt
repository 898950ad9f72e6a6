/*
 * Shows an upgrade notice that appears only in the first instance created while the stored
 * preference flag is still unset. Construction checks the flag, then sets it to false, so later
 * instances start hidden. The close button hides the view. The btn_know button also hides it and
 * then opens a detail screen through the router service from BridgeServiceManager.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.common.preference.PreferenceHelper

class UpgradeInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Preference key with a default of true, so an absent key counts as the notice not having been
     * shown yet.
     */
    private val KEY_NEED_SHOW_UPGRADE_VIEW = "KEY_NEED_SHOW_UPGRADE_VIEW"


    init {
        LayoutInflater.from(context).inflate(R.layout.view_upgrade_layout, this)

        // consume clicks so they don't reach the views below
        setOnClickListener {

        }

        // The safe call with apply skips the listener when the inflated layout has no view with
        // this id; the same holds for btn_know below.
        findViewById<View>(R.id.close)?.apply {
            setOnClickListener {
                this@UpgradeInfoView.setVisibility(GONE)
            }
        }

        findViewById<View>(R.id.btn_know)?.apply {
            setOnClickListener {
                this@UpgradeInfoView.setVisibility(GONE)

                // The view is hidden before navigation starts, with a fixed id string and -1
                // passed to gotoDetailActivity.
                BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
                        .gotoDetailActivity(context, "430029987064637", -1)
            }
        }

        // The flag is written false at construction, not on dismissal, so the notice is never
        // shown again even if the user never taps either button.
        if (PreferenceHelper.instance(context).getBoolean(KEY_NEED_SHOW_UPGRADE_VIEW, true)) {
            setVisibility(VISIBLE)
            PreferenceHelper.instance(context).putBoolean(KEY_NEED_SHOW_UPGRADE_VIEW, false)
        } else {
            setVisibility(GONE)
        }

    }
}
