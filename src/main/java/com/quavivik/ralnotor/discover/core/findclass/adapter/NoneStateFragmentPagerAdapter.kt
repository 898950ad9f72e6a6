package com.quavivik.ralnotor.discover.core.findclass.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * A pager of fragments that keeps no saved state for them: a page that leaves and comes back is
 * the fragment kept under its item id (getItemId), made anew by getItem only for a new id.
 */
abstract class NoneStateFragmentPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
