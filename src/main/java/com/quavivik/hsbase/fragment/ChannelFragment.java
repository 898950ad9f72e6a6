/*
 * Base fragment that pairs a TabHost strip with a ViewPager, one tab per SettingItem from
 * getChannels and one page per fragment class in the ChannelPagerAdapter from createPagerAdapter.
 * onCreateView sets up the TabHost, builds the adapter and attaches it to the pager, then adds the
 * tabs; tab contents come from DumpTabContentFactory. onTabChanged moves the pager to the selected
 * tab, and onPageSelected moves the tab to the shown page. Because both use the same index, the
 * channel list and the adapter's class list must be in the same order.
 */
package com.quavivik.hsbase.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.quavivik.framework.app.DumpTabContentFactory;
import com.quavivik.hsbase.R;

import java.util.List;

import common.Logger2;
import common.SettingItem;

/**
 * You will need to do :
 * <p>
 * 1. implementation of getChannels() to tell which page should shown
 * <p>
 * 2. implementation of createPagerAdapter() to create corecponding fragment
 * <p>
 * 3. call setBadgeCount to show TextView of unread message / count number on the Indicator
 * <p>
 * ADDITIONAL: <br>
 * 1. use getActivity() to get hosted host activity <br>
 * 2. use tabHost to get current position. <br>
 * 3. use viewPager to get current fragment.
 */
public abstract class ChannelFragment extends HSBaseFragment implements TabHost.OnTabChangeListener,
        ViewPager.OnPageChangeListener {
    private static final String TAG = "ChannelFragment";
    protected ViewPager viewPager;
    protected TabHost tabHost;

    protected ChannelPagerAdapter pagerAdapter;
    /**
     * Last pixel offset reported by onPageScrolled, read by isScrolling.
     */
    private int scrollOffsetPixels;
    private static final String KEY_FRAGMENTS = "fragments_key";
    private static final String KEY_ITEMS = "items_key";

    /**
     * Read once in onCreateView; a null list leaves the TabHost without tabs.
     */
    protected List<SettingItem> channels;

    protected abstract List<SettingItem> getChannels();

    protected abstract ChannelPagerAdapter createPagerAdapter();

    @Override
    protected void onLoadData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle eventBundle) {

        View contentView = inflater.inflate(R.layout.fragment_channel, null, false);
        tabHost = (TabHost) contentView.findViewById(android.R.id.tabhost);
        // setup must run before tabs are added, since this TabHost is found in an inflated layout
        // rather than supplied by a TabActivity.
        tabHost.setup();
        tabHost.setOnTabChangedListener(this);

        // Created before initViewPager, because that method reads pagerAdapter and, when it is
        // null, logs and leaves viewPager unset.
        pagerAdapter = createPagerAdapter();

        initViewPager(contentView);

        channels = getChannels();
        addTabs();

        return contentView;
    }


    private void addTabs() {
        if (this.channels == null) return;
        for (SettingItem item : this.channels) {
            View indicator = LayoutInflater.from(getActivity()).inflate(R.layout.channel_indicator_layout, null, false);
            TextView title = (TextView) indicator.findViewById(R.id.channel_indicator_title);
            title.setText(item.getTitle());
            // The indicator carries the item's type as its tag, and the tab id is the item's id as
            // a string, so getId must not return null.
            indicator.setTag(item.getType());
            tabHost.addTab(tabHost.newTabSpec(item.getId().toString()).setIndicator(indicator)
                    .setContent(new DumpTabContentFactory(getActivity()))
            );
        }
    }

    /**
     * to show a badger number on the indicator at the given index
     */
    public void setBadgeCount(int index, int number) {
        // index is the tab position in the order of getChannels; the badge view inside that tab's
        // indicator layout receives the number as text.
        View tabView = tabHost.getTabWidget().getChildTabViewAt(index);
        TextView badge = (TextView) tabView.findViewById(R.id.channel_indicator_badger);
        badge.setText(String.valueOf(number));
        badge.setVisibility(View.VISIBLE);
    }

    /**
     *  to hide the badger delayed
     */
    public void hideBadgeDelayed(int index) {
        View tabView = tabHost.getTabWidget().getChildTabViewAt(index);
        final TextView badge = (TextView) tabView.findViewById(R.id.channel_indicator_badger);
        // Posting on the badge view runs the hide on the UI thread after 1500 ms; the badge keeps
        // its last text and is only hidden.
        badge.postDelayed(new Runnable() {
            @Override
            public void run() {
                badge.setVisibility(View.GONE);
            }
        }, 1500);
    }

    /**
     * go to the target page.
     */
    public void setCurrentPage(int page) {
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    protected void initViewPager(View contentView) {
        if (pagerAdapter == null) {
            Logger2.log(TAG, "mPageAdapter is null unexcepted ... ");
            return;
        }

        viewPager = (ViewPager) contentView.findViewById(R.id.fragment_channel_viewpager);
        // The fragment listens to page changes, so onPageSelected can move the tab and
        // onPageScrolled can track the offset.
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab index is used as the page index, which relies on tabs and pages sharing one
        // order.
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Zero once a page is fully settled, which makes isScrolling return false.
        scrollOffsetPixels = positionOffsetPixels;
    }

    @Override
    public void onPageSelected(int position) {
        tabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    // True while the pager sits between two pages.
    public boolean isScrolling() {
        return this.scrollOffsetPixels != 0;
    }


    /**
     * Builds each page by instantiating its fragment class by reflection, and records the fragment
     * currently shown.
     */
    public class ChannelPagerAdapter extends FragmentPagerAdapter {

        private List<Class<? extends Fragment>> fragmentClasses;

        private Fragment currentFragment;

        /**
         * A null fragmentCls is treated by getCount as zero pages; otherwise its order sets the
         * page order.
         */
        public ChannelPagerAdapter(FragmentManager fm, List<Class<? extends Fragment>> fragmentCls) {
            super(fm);
            fragmentClasses = fragmentCls;
        }

        /**
         * FragmentPagerAdapter calls this only when it has no fragment stored for the position, so
         * a new instance is made at that point.
         */
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            try {
                // Needs a public no-arg constructor. Any failure is logged and rethrown with its cause.
                fragment = fragmentClasses.get(position).newInstance();
            } catch (Exception e) {
                Logger2.log(TAG, "ChannelPagerAdapter create fragment failed position = " + position);
                throw new IllegalStateException("ChannelPagerAdapter create fragment failed position = " + position, e);
            }

            return fragment;
        }


        @Override
        public int getCount() {
            return (fragmentClasses == null) ? 0 : fragmentClasses.size();
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        /**
         * The pager passes the fragment for the position now shown; storing it lets
         * getCurrentFragment return the visible page.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (getCurrentFragment() != object) {
                currentFragment = (Fragment) object;
            }
            super.setPrimaryItem(container, position, object);
        }
    }

}
