/*
 * Supplies the pages of a search result pager, one list fragment per tab tag, with the tab titles
 * taken from the given spannables. getItem creates each fragment once, hands it the tag and the
 * current filter and registers the search content fragment as its load listener, then caches it in
 * a table keyed by tag. refreshData and destroy act only on fragments already in that table. The
 * five-argument constructor is needed before getCount or getItem are used, since the other one
 * leaves the titles and tags unset.
 */
package com.quavivik.ralnotor.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.quavivik.ralnotor.fragments.SearchContentFragment;
import com.quavivik.ralnotor.fragments.SearchResultListFragment;

import java.util.Hashtable;

public class SearchResultAdapter extends FragmentPagerAdapter {

    /**
     * Holds fragments keyed by tag, so repeated getItem calls for the same tag return the same
     * instance.
     */
    private Hashtable<String, Fragment> map      = new Hashtable<String, Fragment>();
    private SearchContentFragment       context  = null;
    private Fragment                    fragment = null;
    private String                      filter;
    private String[]                    mTags;
    private SpannableStringBuilder[]    spannables;

    public SearchResultAdapter(FragmentManager fm) {
        super(fm);
    }

    public SearchResultAdapter(FragmentManager fm, SearchContentFragment context, SpannableStringBuilder[] spannables, String[] tags, String filter) {
        super(fm);
        this.context = context;
        mTags = tags;
        this.spannables = spannables;
        this.filter = filter;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (spannables != null && spannables.length > 0) {
            return spannables[position];
        }
        return null;
    }

    @Override
    public Fragment getItem(int index) {
        // An empty tag is treated as "classes", so two empty tags share one fragment.
        String tag = mTags[index];
        if (TextUtils.isEmpty(tag)) {
            tag = "classes";
        }
        if (map.containsKey(tag)) {
            fragment = map.get(tag);
        } else {
            // A new fragment gets its tag and the current filter as arguments, and the search
            // content fragment as its load listener.
            fragment = new SearchResultListFragment();
            Bundle args = new Bundle();
            args.putString("tag", tag);
            args.putString("filter", filter);
            fragment.setArguments(args);
            ((SearchResultListFragment) fragment).setOnDataLoadListener(context);
            map.put(tag, fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count is the number of titles, so mTags needs at least that many entries.
        return spannables.length;
    }

    // Forces pages to be rebuilt on every notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Detaches the listener from every cached fragment.
     */
    public void destroy() {
        // The cast holds because getItem only ever puts SearchResultListFragment instances into
        // the table.
        for (Fragment cached : map.values()) {
            ((SearchResultListFragment) cached).setOnDataLoadListener(null);
        }
    }

    public void refreshData(String filter) {
        // The filter is stored so that fragments created later also start with it; among the
        // cached fragments, only those under "courses" and "classes" are refreshed.
        this.filter = filter;
        if (map.containsKey("courses")) {
            ((SearchResultListFragment) map.get("courses")).refresh(filter, "courses");
        }
        if (map.containsKey("classes")) {
            ((SearchResultListFragment) map.get("classes")).refresh(filter, "classes");
        }
    }
}
