package com.quavivik.ralnotor.widget;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * A pager of fragments that keeps no page across a data change: notifyDataSetChanged makes the
 * pager ask for every page again (the tabs of a topic or a channel list that change).
 */
public abstract class NoneStatePagerAdapter extends FragmentStatePagerAdapter {

    public NoneStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
