package com.quavivik.browser;

import android.view.View;

/**
 * The app's own action bar icons (up to three, each an image resource and its click listener);
 * with none set, the page's actions or the share icon fill the action bar.
 */
public class ActionBarIconOptions {

    private int mActionID;
    private int mSecondActionID;
    private int mThirdActionID;
    private View.OnClickListener mActionOnClickListener;
    private View.OnClickListener mSecondActionOnClickListener;
    private View.OnClickListener mThirdActionOnClickListener;

    public int getActionID() {
        return mActionID;
    }

    public int getSecondActionID() {
        return mSecondActionID;
    }

    public int getThirdActionID() {
        return mThirdActionID;
    }

    public View.OnClickListener getActionOnClickListener() {
        return mActionOnClickListener;
    }

    public View.OnClickListener getSecondActionOnClickListener() {
        return mSecondActionOnClickListener;
    }

    public View.OnClickListener getThirdActionOnClickListener() {
        return mThirdActionOnClickListener;
    }

    public static class ActionBarOptionsBuilder {
        public ActionBarIconOptions build() {
            return new ActionBarIconOptions();
        }
    }
}
