/*
 * Supplies a view pager with a given list of fragments, plus the tab labels and tip texts a
 * sliding tab strip shows for them. The tab list sets the page count, and the fragment list is
 * indexed by the same positions. Calling notifyDataSetChanged sets a counter that getItemPosition
 * then uses up, so existing pages are dropped and recreated.
 */
package com.quavivik.ralnotor.content.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.widget.PagerSlidingTabStrip;

import java.util.List;

import common.CollectionHelper;
import common.ContentTab;

public class ContentPagerAdapter extends FragmentPagerAdapter
    implements PagerSlidingTabStrip.ContentTabProvider {

    private List<Fragment> fragments;

    private List<ContentTab> tabInfos;
    /**
     * Number of getItemPosition calls still to answer with POSITION_NONE. Zero means normal
     * behaviour.
     */
    private int pendingRefreshCount = 0;

    public ContentPagerAdapter(FragmentManager manager, List<ContentTab> tabInfos, List<Fragment> fragments) {
        super(manager);
        this.tabInfos = tabInfos;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the end of the fragment list return null instead of throwing, because
        // getCount follows the tab list and not the fragments.
        if (CollectionHelper.isEmpty(fragments) || position >= fragments.size()) {
            return null;
        }

        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabInfos.get(position).getName();
    }

    @Override
    public int getCount() {
        return tabInfos != null ? tabInfos.size() : 0;
    }

    @Override
    public String getTabName(int position) {
        return tabInfos.get(position).getName();
    }

    @Override
    public String getTabTips(int position) {
        return tabInfos.get(position).getTips();
    }

    @Override
    public int getTabTipsBgResId() {
        return R.drawable.cc_content_evaluate_notice_bg;
    }


    @Override
    public void notifyDataSetChanged() {
        // Set before the super call, because the pager's refresh then asks getItemPosition about
        // each existing page. Example: three tabs set the counter to 3, so the next three calls
        // return POSITION_NONE.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    // Reports every page as changed once after notifyDataSetChanged so the pages get rebuilt.
    @Override
    public int getItemPosition(Object object) {
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }
}
