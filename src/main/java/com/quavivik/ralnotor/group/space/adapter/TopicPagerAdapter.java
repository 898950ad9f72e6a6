/*
 * Pager adapter with one tab per title: position 0 gets a PublishFragment and every other position
 * a ReplyFragment, and all tabs share one text style. notifyDataSetChanged stores the page count,
 * so getItemPosition, called for each existing page during the refresh, returns POSITION_NONE that
 * many times and makes those pages be rebuilt.
 */
package com.quavivik.ralnotor.group.space.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.ui.PublishFragment;
import com.quavivik.ralnotor.group.space.ui.ReplyFragment;
import com.quavivik.ralnotor.widget.NoneStatePagerAdapter;
import com.quavivik.ralnotor.widget.PagerSlidingTabStripSenior;

import java.util.List;

public class TopicPagerAdapter extends NoneStatePagerAdapter implements PagerSlidingTabStripSenior.TextTabProvider {

    private List<String> mTitles;
    private int mChildCount = 0;

    public TopicPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        // The list is kept by reference, so its changes appear after notifyDataSetChanged.
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new PublishFragment();
        }
        return new ReplyFragment();
    }

    /**
     * 记录需要重建的页面数
     */
    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }


    /**
     * 刷新后对每个页面返回 POSITION_NONE, 使其重建
     */
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        // Once the counter reaches 0, later calls fall back to the default position.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getTextAppearance(int position) {
        return R.style.cc_group_space_space_date_text_style;
    }
}
