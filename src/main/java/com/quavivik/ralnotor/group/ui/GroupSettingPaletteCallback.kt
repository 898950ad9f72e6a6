/*
 * Takes the dominant color of a loaded bitmap palette, falling back to a default header color. It
 * applies that color to the collapsing toolbar background and the header group name.
 */
package com.quavivik.ralnotor.group.ui

import androidx.palette.graphics.Palette
import com.github.florent37.glidepalette.BitmapPalette
import com.quavivik.ralnotor.group.R

class GroupSettingPaletteCallback internal constructor(private val fragment: GroupSettingFragment) :
    BitmapPalette.CallBack {
    override fun onPaletteLoaded(palette: Palette?) {
        if (fragment.isActivityFinished) {
            return
        }
        val defaultColor = fragment.context!!.resources.getColor(R.color.cc_group_setting_header_bg_default)
        // A null palette, or one without a dominant swatch, yields the default color.
        val dom = palette?.getDominantColor(defaultColor) ?: defaultColor
        fragment.mStatusBarColor = dom
        fragment.mCollapsingToolbarLayout.setBackgroundColor(fragment.mStatusBarColor)
        fragment.updateHeaderGroupName(fragment.mStatusBarColor)
    }
}
