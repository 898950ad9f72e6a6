/*
 * Declares a search service keyed by a string tag. initSearch returns a String, and the other
 * per-search calls take a uniqueTag to set type, origin and listener, fetch the Fragment, forward
 * text changes, and end or cancel that search. Apart from initSearch,
 * filterInvitationCodeAndComplexSearch is the only call without a tag.
 */
package com.quavivik.ralnotor.bridge.service.search;

import android.text.Editable;

import androidx.fragment.app.Fragment;

import com.quavivik.ralnotor.bridge.listener.search.OnSearchListener;

public interface CCSearchService {

    public String initSearch(boolean forCaptain);

    public void cancelSearch(String uniqueTag);

    public void setSearchType(String uniqueTag, int type);

    public Fragment getFragment(String uniqueTag);

    /**
     * Mirrors the TextWatcher beforeTextChanged parameters so a host's watcher can forward them
     * unchanged with the tag.
     */
    public void beforeTextChanged(String uniqueTag, final CharSequence s, final int start, int count, int after);

    public void afterTextChanged(String uniqueTag, final Editable s);

    public void setSearchListener(String uniqueTag, final OnSearchListener listener);

    public void filterInvitationCodeAndComplexSearch(String keyword);

    public void endSearch(String uniqueTag);

    public void setFrom(String uniqueTag, int from);
}
