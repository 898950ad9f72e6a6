package com.quavivik.ralnotor.emoticon.core.data.page;

import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ralnotor.emoticon.core.listener.PageViewInstantiateListener;

/**
 * One page of the emoticon pager: a view given as it is, or one that its instantiate listener
 * builds on first show (and keeps as the root view).
 */
public class PageEntity<T extends PageEntity> implements PageViewInstantiateListener<T> {

    /**
     * The page that a page set without pages shows (the set's empty view); shared by every set.
     */
    public static final PageEntity EMPTY_PageEntity = new PageEntity();

    protected View mRootView;

    protected PageViewInstantiateListener<T> mPageViewInstantiateListener;

    protected boolean mDarkMode;

    public PageEntity() {
    }

    public PageEntity(View view) {
        mRootView = view;
    }

    public void setIPageViewInstantiateItem(PageViewInstantiateListener<T> pageViewInstantiateListener) {
        mPageViewInstantiateListener = pageViewInstantiateListener;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setRootView(View rootView) {
        mRootView = rootView;
    }

    public boolean isLightDarkMode() {
        return mDarkMode;
    }

    public void setLightDarkMode(boolean darkMode) {
        mDarkMode = darkMode;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View instantiateItem(ViewGroup container, int position, T pageEntity) {
        if (mPageViewInstantiateListener != null) {
            return mPageViewInstantiateListener.instantiateItem(container, position, (T) this);
        }
        return mRootView;
    }
}
