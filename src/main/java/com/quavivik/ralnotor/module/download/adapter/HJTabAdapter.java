/*
 * Supplies a pager with one fragment per tab, created by class name from mClsses with the matching
 * Bundle from mArgs, or with no arguments when mArgs is null. The page count is the number of tab
 * titles, so mClsses, and mArgs when given, need at least that many entries.
 */
package com.quavivik.ralnotor.module.download.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class HJTabAdapter extends FragmentPagerAdapter {
     private final Context mContext;

    CharSequence[] mTabs;
	Class<?>[] mClsses;
    Bundle[] mArgs;

    public HJTabAdapter(FragmentManager fm, Context context,CharSequence[] tabs,Class<?>[] classes,Bundle[] args) {
        super(fm);
        mContext = context;
        this.mTabs = tabs;
		this.mClsses = classes;
        this.mArgs = args;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        
           if (mTabs.length > 0) {
				// Wraps the position into the title array, so with 3 titles position 4 reads index
				// 1, and an empty array returns null.
				return mTabs[position % mTabs.length];
           }
		
        return null;
    }

    @Override
    public int getCount() {
        return mTabs.length;
    }

    @Override
    public Fragment getItem(int position) {
    	return Fragment.instantiate(mContext, mClsses[position].getName(),mArgs !=null ?mArgs[position]:null);
    }
}
