/*
 * Supplies pager pages from three parallel arrays, matched by index: titles, fragment classes and
 * optional argument bundles. The page count comes from the titles, so the class array, and the
 * bundle array when given, must be at least as long. Each fragment is created by class name when
 * requested.
 */
package com.quavivik.ralnotor.content.download.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * adapter
 * 
 */
public class HJTabAdapter extends FragmentPagerAdapter {
	
	/** 上下文 */
	private final Context mContext;
	
	/** 页面标题 */
	CharSequence[] mTabs;
	
	/** 页面 */
	Class<?>[] mClsses;
	
	/** 页面参数 */
	Bundle[] mArgs;
	
	/**
	 * 构造函数
	 * @param fm FragmentManager
	 * @param context Context
	 * @param tabs CharSequence[]
	 * @param clsses Class<?>[]
	 * @param args Bundle[]
	 */
	public HJTabAdapter(final FragmentManager fm, final Context context,
			final CharSequence[] tabs, final Class<?>[] clsses, final Bundle[] args) {
		super(fm);
		mContext = context;
		mTabs = tabs;
		mClsses = clsses;
		mArgs = args;
	}

	public CharSequence getPageTitle(final int position) {
        final CharSequence ret = null;
        // With no titles, this returns null. Otherwise the index wraps around, so position 5 with
        // 3 titles gives the third title.
        if (mTabs.length > 0) {
        	return mTabs[position % mTabs.length];
        }
        return ret;
    }
	
	public int getCount() {
		return mTabs.length;
	}

	public Fragment getItem(final int position) {
		return Fragment.instantiate(mContext, mClsses[position].getName(), mArgs != null ? mArgs[position] : null);
	}
}
