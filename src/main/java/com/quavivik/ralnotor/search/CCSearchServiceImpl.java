/*
 * Manages search fragments, one per session key. initSearch builds the key from the current time
 * in milliseconds and adds an "optimize_" prefix for optimized searches. getFragment creates a
 * fragment for a key on first use and caches it: a SearchFragment when the key contains
 * "optimize", otherwise a LocalSearchFragment. The remaining methods look up the cached fragment
 * and forward the call according to its type, and do nothing for an unknown key. endSearch drops
 * the fragment from the cache.
 */
package com.quavivik.ralnotor.search;

import android.text.Editable;

import androidx.fragment.app.Fragment;

import com.quavivik.ralnotor.bridge.listener.search.OnSearchListener;
import com.quavivik.ralnotor.bridge.service.search.CCSearchService;
import com.quavivik.ralnotor.search.ui.LocalSearchFragment;
import com.quavivik.ralnotor.search.ui.SearchFragment;

import java.util.HashMap;
import java.util.Map;

public class CCSearchServiceImpl implements CCSearchService {
    /**
     * This is a plain HashMap. Entries stay until endSearch removes them.
     */
    private Map<String, Fragment> searchFragmentMap = new HashMap<>();

    private static final String OPTIMIZE = "optimize";

    @Override
    public String initSearch(boolean isOptimize) {
        if (isOptimize) {
            // For example, at 12345 ms this returns "optimize_12345". Two calls within the same
            // millisecond get the same key and so share one fragment.
            return OPTIMIZE + "_" + String.valueOf(System.currentTimeMillis());
        }
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public Fragment getFragment(String key) {
        Fragment fragment;
        // The test matches "optimize" anywhere in the key. A null key throws a
        // NullPointerException here.
        if (!key.contains(OPTIMIZE)){
            fragment = searchFragmentMap.get(key);
            if (fragment == null){
                fragment = new LocalSearchFragment();
            }
            // The fragment is put back even when it was already cached; this only overwrites the
            // entry with the same object.
            searchFragmentMap.put(key,fragment);
        }  else{
            fragment = searchFragmentMap.get(key);
            if (fragment == null){
                fragment = new SearchFragment();
            }
            searchFragmentMap.put(key,fragment);
        }
        return fragment;
    }

    @Override
    public void endSearch(String key) {
        Fragment fragment = searchFragmentMap.get(key);
        if (fragment!=null){
            // Only the map entry is removed; the fragment itself is not told anything.
            searchFragmentMap.remove(key);
        }
    }

    @Override
    public void setSearchType(String key, int newType) {
        Fragment fragment = searchFragmentMap.get(key);
        if (fragment != null) {
            // The search type only affects LocalSearchFragment; calls for a SearchFragment key are
            // ignored.
            if (fragment instanceof LocalSearchFragment) {
                ((LocalSearchFragment) fragment).setSearchType(newType);
            } else if (fragment instanceof SearchFragment) {
                //do nothing
            }
        }
    }

    @Override
    public void setFrom(String key, int newFrom) {
        Fragment fragment = searchFragmentMap.get(key);
        if (fragment != null) {
            // Like setSearchType, this only reaches LocalSearchFragment.
            if (fragment instanceof LocalSearchFragment) {
                ((LocalSearchFragment) fragment).setFrom(newFrom);
            } else if (fragment instanceof SearchFragment) {
                //do nothing
            }
        }
    }

    @Override
    public void afterTextChanged(String key, Editable editable) {
        Fragment fragment = searchFragmentMap.get(key);
        if (fragment != null) {
            if (fragment instanceof LocalSearchFragment) {
                ((LocalSearchFragment) fragment).afterTextChanged(editable);
            } else if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).afterTextChanged(editable);
            }
        }
    }

    @Override
    public void beforeTextChanged(String key, CharSequence charSequence, int start, int count, int after) {
        Fragment fragment = searchFragmentMap.get(key);
        if (fragment != null) {
            // Only SearchFragment receives beforeTextChanged. afterTextChanged, by contrast, goes
            // to both fragment types.
            if (fragment instanceof LocalSearchFragment) {
                //do nothing
            } else if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).beforeTextChanged(charSequence, start, count, after);
            }
        }
    }

    @Override
    public void cancelSearch(String key) {
        Fragment  fragment = searchFragmentMap.get(key);
        if (fragment != null) {
            // Cancelling ends the search only on a SearchFragment, and the map entry is kept until
            // endSearch.
            if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).searchEnd();
            }
        }
    }

    @Override
    public void filterInvitationCodeAndComplexSearch(String key) {
        Fragment fragment = searchFragmentMap.get(key);
        if (fragment != null) {
            if (fragment instanceof LocalSearchFragment) {
                ((LocalSearchFragment) fragment).filterInvitationCodeAndComplexSearch();
            } else if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).filterInvitationCodeAndComplexSearch();
            }
        }
    }

    @Override
    public void setSearchListener(String key, OnSearchListener onSearchListener) {
        Fragment fragment = searchFragmentMap.get(key);
        // The listener is forwarded only if getFragment has already been called for this key;
        // otherwise it is silently dropped.
        if (fragment != null) {
            if (fragment instanceof LocalSearchFragment) {
                ((LocalSearchFragment) fragment).setOnSearchListener(onSearchListener);
            } else if (fragment instanceof SearchFragment) {
                ((SearchFragment) fragment).setOnSearchListener(onSearchListener);
            }
        }
    }
}
