/*
 * Supplies the subscription tabs. Titles come from the array given to the constructor, and each of
 * the first three positions maps to one fragment. Fragments are created lazily and kept in fields,
 * so repeated getItem calls for a position return the same instance. getCount follows the title
 * array and returns 0 when the array is null or empty.
 */
package com.quavivik.ralnotor.content.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavivik.ralnotor.content.ui.CourseSubscribeFragment;
import com.quavivik.ralnotor.content.ui.ProgramSubscribeFragment;
import com.quavivik.ralnotor.content.ui.WeikeSubscribeFragment;
import com.quavivik.ralnotor.widget.PagerSlidingTabStrip;

public class SubscribePagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.RedDotTabProvider {
    private String[] titleArray;
    private ProgramSubscribeFragment programSubscribeFragment;
    private CourseSubscribeFragment mCourseSubscribeFragment;
    private WeikeSubscribeFragment mWeikeSubscribeFragment;
    /**
     * Passed only to the programme fragment at position 0.
     */
    private boolean subscribeTabChange;

    public SubscribePagerAdapter(FragmentManager fm, String[] subscribeTypes, boolean subscribeTabChange) {
        super(fm);
        this.titleArray = subscribeTypes;
        this.subscribeTabChange = subscribeTabChange;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty array falls back to the superclass title; otherwise the position must be
        // within the array.
        if (titleArray != null && titleArray.length > 0) {
            return titleArray[position];
        } else {
            return super.getPageTitle(position);
        }
    }


    @Override
    public Fragment getItem(int position) {
        // Only positions 0 to 2 are mapped; any other position returns null.
        Fragment f = null;
        switch (position) {
            case 0:
                if (programSubscribeFragment == null) {
                    programSubscribeFragment = ProgramSubscribeFragment.newInstance(subscribeTabChange);
                }
                f = programSubscribeFragment;
                break;
            case 1:
                 if(mCourseSubscribeFragment==null) {
                     mCourseSubscribeFragment=new CourseSubscribeFragment();
                 }
                 f=mCourseSubscribeFragment;
                break;
            case 2:
                if (mWeikeSubscribeFragment == null) {
                    mWeikeSubscribeFragment = new WeikeSubscribeFragment();
                }
                f = mWeikeSubscribeFragment;
                break;
            default:
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        if (titleArray != null && titleArray.length > 0) {
            return titleArray.length;
        }
        return 0;
    }
}
