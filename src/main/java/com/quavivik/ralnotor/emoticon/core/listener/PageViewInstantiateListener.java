package com.quavivik.ralnotor.emoticon.core.listener;

import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ralnotor.emoticon.core.data.page.PageEntity;

/**
 * Builds (or hands back) the view of one page of the emoticon pager.
 */
public interface PageViewInstantiateListener<T extends PageEntity> {

    View instantiateItem(ViewGroup container, int position, T pageEntity);
}
