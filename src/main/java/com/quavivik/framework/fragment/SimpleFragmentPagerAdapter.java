/*
 * Serves a fixed array of fragments to a ViewPager, position by position. FragmentPagerAdapter
 * keeps the fragments it creates in the FragmentManager and only detaches those that leave the
 * page window. Each lifecycle override just calls super.
 */
package com.quavivik.framework.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter
{
    private Fragment[] mFragments;

    public SimpleFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments)
    {
        super(fm);
        if (null == fragments && fragments.length <= 0)
        {
            throw new IllegalArgumentException("fragments should not be null and should be > 0");
        }
        // The array is kept by reference, so later writes to the caller's array show through
        // getItem.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Position must be within 0..length-1, or the array access throws.
        return mFragments[position];
    }

    @Override
    public int getCount()
    {
        // The page count is fixed at the array length.
        return mFragments.length;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container)
    {
        super.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {
        super.finishUpdate(container);
    }
}
